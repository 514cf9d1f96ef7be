package com.fendenor.adapter.common.runtime.inbound;

/**
 * Represents a T24 based business event
 */
public interface T24Event {

    /**
     * Returns the event identifier
     * 
     * @return the event identifier
     */
    String getId();

    /**
     * Returns the event data
     * 
     * @return the event data
     */
    String getData();
}
