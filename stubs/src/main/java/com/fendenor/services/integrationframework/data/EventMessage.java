// Replacement for the T24 integration framework client (vendor code, not served by any registry).
package com.fendenor.services.integrationframework.data;

import java.io.Serializable;

/**
 * One business event: its id and its XML.
 */
public class EventMessage implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String id;
    private final String xmlMessage;

    public EventMessage(String id, String xmlMessage) {
        this.id = id;
        this.xmlMessage = xmlMessage;
    }

    public String getId() {
        return id;
    }

    public String getXmlMessage() {
        return xmlMessage;
    }
}
