/*
 * Enumerates the action kinds with the exact strings used for them and converts between the two by
 * a case-sensitive scan over values().
 */
package com.fendenor.adapter.common.metadata.outbound;

public enum ActionType {
    /**
     * Process actions map to bare strings: NEW_PROCESS is "new" and UPDATE_PROCESS is "update",
     * while the validate forms add "_Validate".
     */
    ENQUIRY("enquiry"), NEW_VALIDATE("new_Validate"), UPDATE_VALIDATE("update_Validate"), NEW_PROCESS("new"), UPDATE_PROCESS(
        "update"), VIEW("view"), DELETE("delete"), VERIFY("verify"), REVERSE("reverse"), APPROVE("approve");

    private String value;

    private ActionType(String value) {
        this.value = value;
    }

    public static boolean isValidActionString(String value) {
        for (ActionType type : values()) {
            if (type.value.equals(value)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Unlike isValidActionString, an unknown or null value throws RuntimeException;
     * "update_Validate" gives UPDATE_VALIDATE, but "Update" throws.
     */
    public static ActionType fromString(String value) {
        for (ActionType type : values()) {
            if (type.value.equals(value)) {
                return type;
            }
        }
        throw new RuntimeException("Invalid action type encountered [" + value + "]");
    }

    public String asString() {
        return this.value;
    }
}
