package com.fendenor.adapter.common.runtime.outbound;

import com.fendenor.adapter.common.metadata.ServiceOperation;
import com.fendenor.adapter.common.metadata.T24ServiceXmlMetadata;
import com.fendenor.adapter.common.metadata.outbound.ActionType;
import com.fendenor.adapter.common.metadata.outbound.ServiceXmlSchemaUtil;

import java.util.List;

/**
 * Factory class to create the ServiceXmlResponseConverter object based on the
 * service operation
 * 
 */
public class ServiceXmlResponseConverterFactory {

	/**
	 * Provides the ServiceXmlResponseConverter object suitable for the given
	 * service operation
	 * 
	 * @param serviceMetadata
	 *            T24ServiceXmlMetadata object
	 * @return a ServiceXmlResponseConverter object - one of
	 *         ServiceXmlEnquiryResponseConverter, ServiceXmlSingleResponseConverter
	 *         and ServiceXmlAaResponseConverter
	 */
	public static ServiceXmlResponseConverter getResponseConverter(
			T24ServiceXmlMetadata serviceMetadata) {
		validate(serviceMetadata);

		ServiceOperation serviceOperation = serviceMetadata
				.getServiceOperation();
		ActionType actionType = ActionType.fromString(serviceOperation
				.getAction());
		// ENQUIRY uses only the first response schema, which must exist or get(0) throws.
		// Transaction converters receive the whole list.
		switch (actionType) {
		case ENQUIRY:
			return new ServiceXmlEnquiryResponseConverter(serviceOperation,
					serviceMetadata.getResponseSchemaDocuments().get(0),
					serviceMetadata.getResponseRootElement());
		default:
			return getTransactionResponseConverter(serviceOperation,
					serviceMetadata.getResponseSchemaDocuments(),
					serviceMetadata.getResponseRootElement());
		}
	}

	private static void validate(T24ServiceXmlMetadata serviceMetadata) {
		// TODO validation code if required
	}

	/**
	 * Provides the ServiceXmlResponseConverter object suitable for transaction
	 * operation
	 * 
	 * @param serviceOperation
	 * @param outputSchemaList
	 * @param responseName
	 * 
	 * @return a ServiceXmlResponseConverter object
	 */
	private static ServiceXmlResponseConverter getTransactionResponseConverter(
			ServiceOperation serviceOperation, List<String> outputSchemaList,
			String responseName) {
		// This is the same target test the request factory uses, so one operation always gets
		// request and response converters of the same kind.
		if (ServiceXmlSchemaUtil.isTargetAaType(serviceOperation.getTarget())) {
			return new ServiceXmlAaResponseConverter(outputSchemaList, responseName);
		} else {
			return new ServiceXmlSingleResponseConverter(outputSchemaList, responseName);
		}
	}
}
