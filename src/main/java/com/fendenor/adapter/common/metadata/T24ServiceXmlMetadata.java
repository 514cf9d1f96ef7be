/*
 * Groups a service operation with its request and response root elements and their schema
 * documents.
 */
package com.fendenor.adapter.common.metadata;

import java.util.List;

public interface T24ServiceXmlMetadata {

	ServiceOperation getServiceOperation();
	
	String getRequestRootElement();
	
	String getResponseRootElement();
	
    List<String> getRequestSchemaDocuments();
    
    List<String> getResponseSchemaDocuments();
}
