// Replacement for the T24 service framework client (vendor code, not served by any registry).
package com.fendenor.soa.services.data;

/**
 * A user signed on elsewhere (single sign-on): only the name is sent, with no password.
 */
public class SSOUserDetails extends UserDetails {
    public SSOUserDetails(String userName) {
        super(userName);
    }

    public String getPassword() {
        return "";
    }

    public String getCompany() {
        return "";
    }
}
