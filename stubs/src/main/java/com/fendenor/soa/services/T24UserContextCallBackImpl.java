// Replacement for the T24 service framework client (vendor code, not served by any registry).
package com.fendenor.soa.services;

import com.fendenor.soa.services.data.UserDetails;

/**
 * Supplies the user details a service provider runs its calls as.
 */
public class T24UserContextCallBackImpl {
    private final UserDetails userDetails;

    public T24UserContextCallBackImpl(UserDetails userDetails) {
        this.userDetails = userDetails;
    }

    public UserDetails getUserDetails() {
        return userDetails;
    }
}
