package com.fendenor.adapter.common.runtime;

/**
 * Enumeration of TAFJ supported server types.
 */
public enum TafjServerType {

    JBOSS_7_2("JBoss 7.2"),
    JBOSS_4_2_3("JBoss 4.2.3"),
    WEBSPHERE_8_5("Websphere AS 8.5"),
    WEBLOGIC_11G("WebLogic 11g"),
    WEBLOGIC_12C("WebLogic 12c");

    private String value;

    TafjServerType(String value) {
        this.value = value;
    }

    /**
     * @param value to return the enumeration type for
     * @return the type for the given value
     */
    public static TafjServerType fromValue(String value) {
        for (TafjServerType type : TafjServerType.values()) {
            if (type.value.equals(value))
                return type;
        }
        return null;
    }

    @Override
    public String toString() {
        return value;
    }
}
