// Replacement for the T24 OFS connector client (vendor code, not served by any registry).
package com.fendenor.services.ofsconnector.data.response;

import com.fendenor.services.ofsconnector.data.OFSResponse;
import com.fendenor.soa.services.data.ResponseDetails;

import java.io.Serializable;

public class ProcessOFSResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    private final ResponseDetails responseDetails;
    private final OFSResponse ofsResponse;

    public ProcessOFSResponse(ResponseDetails responseDetails, OFSResponse ofsResponse) {
        this.responseDetails = responseDetails;
        this.ofsResponse = ofsResponse;
    }

    public ResponseDetails getResponseDetails() {
        return responseDetails;
    }

    public OFSResponse getOfsResponse() {
        return ofsResponse;
    }
}
