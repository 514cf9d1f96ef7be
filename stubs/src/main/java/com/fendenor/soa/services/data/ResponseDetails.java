// Replacement for the T24 service framework client (vendor code, not served by any registry).
package com.fendenor.soa.services.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A service call's outcome: return code SUCCESS or FAILURE, and its messages.
 */
public class ResponseDetails implements Serializable {
    private static final long serialVersionUID = 1L;

    private String returnCode;
    private final List<Response> responses = new ArrayList<Response>();

    public String getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    public List<Response> getResponses() {
        return responses;
    }

    /**
     * Marks the call failed, with one message naming the operation.
     */
    public void fail(String operation, String text) {
        returnCode = "FAILURE";
        responses.add(new Response("EB-OPERATION.INVOCATION.ERROR", "FATAL_ERROR", operation, text));
    }
}
