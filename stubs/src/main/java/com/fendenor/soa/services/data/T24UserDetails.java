// Replacement for the T24 service framework client (vendor code, not served by any registry).
package com.fendenor.soa.services.data;

/**
 * A user signing on with a password, in a company.
 */
public class T24UserDetails extends UserDetails {
    private final String password;
    private final String company;

    public T24UserDetails(String userName, String password, String company) {
        super(userName);
        this.password = password;
        this.company = company == null ? "" : company;
    }

    public String getPassword() {
        return password;
    }

    public String getCompany() {
        return company;
    }
}
