package com.fendenor.adapter.common.metadata.outbound;

import com.fendenor.adapter.common.util.ConfigDataUtil;

public class ServiceXmlSchemaUtil {
    public static boolean isTargetAaType(String target) {
        // A null target is never AA; matching is by prefix.
        return (target != null) && target.startsWith("AA.ARRANGEMENT.ACTIVITY");
    }

    /*
     * Strips the trailing 'Type' qualifier from the schema type name to get the schema name.
     */
    public static String getSchemaNameFromType(String schemaType) {
	if(ConfigDataUtil.isNullOrEmpty(schemaType)){
            return schemaType;
        }
        if (schemaType.endsWith("Type")) {
            // E.g. "CUSTOMERType" gives "CUSTOMER"; 4 is the length of "Type".
            return schemaType.substring(0, schemaType.length() - 4);
        } else {
            return schemaType;
        }
    }	
	
}
