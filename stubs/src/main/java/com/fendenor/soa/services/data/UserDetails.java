// Replacement for the T24 service framework client (vendor code, not served by any registry).
package com.fendenor.soa.services.data;

/**
 * The T24 user a service call runs as.
 */
public abstract class UserDetails {
    private final String userName;

    protected UserDetails(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    public abstract String getPassword();

    public abstract String getCompany();
}
