package com.fendenor.adapter.common.runtime.outbound;

import com.fendenor.adapter.common.metadata.ServiceOperation;
import com.fendenor.adapter.common.metadata.T24ServiceXmlMetadata;
import com.fendenor.adapter.common.metadata.outbound.ActionType;
import com.fendenor.adapter.common.metadata.outbound.ServiceXmlSchemaUtil;

import java.util.List;

/**
 * Factory class to create the ServiceXmlRequestConverter object based on the
 * service operation
 * 
 */
public class ServiceXmlRequestConverterFactory {

	/**
	 * Provides the ServiceXmlRequestConverter object based on the service
	 * operation definition of given metadata
	 * 
	 * @param serviceMetadata
	 *            T24ServiceXmlMetadata object
	 * @return a ServiceXmlRequestConverter object - one of
	 *         ServiceXmlEnquiryRequestConverter, ServiceXmlSingleRequestConverter
	 *         and ServiceXmlAaRequestConverter
	 */
	public static ServiceXmlRequestConverter getRequestConverter(
			T24ServiceXmlMetadata serviceMetadata) {
		validate(serviceMetadata);

		ServiceOperation serviceOperation = serviceMetadata
				.getServiceOperation();
		ActionType actionType = ActionType.fromString(serviceOperation
				.getAction());
		// Only ENQUIRY gets its own converter. Every other action is treated as a transaction and
		// is then split into AA or single by the target.
		switch (actionType) {
		case ENQUIRY:
			return new ServiceXmlEnquiryRequestConverter(serviceOperation,
					serviceMetadata.getRequestRootElement());
		default:
			return getTransactionRequestConverter(
					serviceMetadata.getRequestRootElement(), serviceOperation,
					serviceMetadata.getRequestSchemaDocuments());
		}
	}

	private static void validate(T24ServiceXmlMetadata serviceMetadata) {
		// TODO validation code if required
	}

	/**
	 * Provides the ServiceXmlRequestConverter object suitable for single or AA
	 * service
	 * 
	 * @param requestName
	 *            request name which is usually the root element name of the
	 *            service xml request
	 * @param serviceOperation
	 *            service operation
	 * @param inputSchemas
	 *            input schemas
	 * 
	 * @return a ServiceXmlRequestConverter object
	 */
	private static ServiceXmlRequestConverter getTransactionRequestConverter(
			String requestName, ServiceOperation serviceOperation,
			List<String> inputSchemas) {
		// The two constructors take their arguments in different orders: AA takes (operation,
		// schemas, name) and single takes (name, operation, schemas). Targets not recognised as AA
		// fall to the single converter, which uses only the first input schema.
		if (ServiceXmlSchemaUtil.isTargetAaType(serviceOperation.getTarget())) {
			return new ServiceXmlAaRequestConverter(serviceOperation,
					inputSchemas, requestName);
		} else {
			return new ServiceXmlSingleRequestConverter(requestName,
					serviceOperation, inputSchemas);
		}
	}
}
