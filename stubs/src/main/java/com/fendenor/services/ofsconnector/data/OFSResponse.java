// Replacement for the T24 OFS connector client (vendor code, not served by any registry).
package com.fendenor.services.ofsconnector.data;

import java.io.Serializable;

/**
 * The OFS text T24 answered.
 */
public class OFSResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String ofsResponse;

    public OFSResponse(String ofsResponse) {
        this.ofsResponse = ofsResponse;
    }

    public String getOfsResponse() {
        return ofsResponse;
    }
}
