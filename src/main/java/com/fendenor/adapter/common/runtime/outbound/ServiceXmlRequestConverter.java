package com.fendenor.adapter.common.runtime.outbound;

import com.fendenor.adapter.common.metadata.ServiceOperation;
import com.fendenor.t24.ofs.OfsTransactionOption;

/**
 * Abstract base class containing commonly used methods that all the request
 * converter implementations can reuse.
 * 
 */
public abstract class ServiceXmlRequestConverter implements
		T24OutboundRequestConverter {

	private ServiceOperation serviceOperation;

	private String requestName;

	/**
	 * Constructor
	 * 
	 * @param serviceOperation
	 *            service operation
	 * @param requestName
	 *            request name - usually the name of the root element of the
	 *            service xml request body
	 */
	public ServiceXmlRequestConverter(ServiceOperation serviceOperation,
			String requestName) {
		this.serviceOperation = serviceOperation;
		this.requestName = requestName;
	}

	/**
	 * Builds the OFS transaction option based on given function and process
	 * types
	 * 
	 * @param function
	 * @param processType
	 * 
	 * @return OfsTransactionOption object
	 */
	protected OfsTransactionOption buildOfsTransactionOption(
			final String function, final String processType) {
		// Operation name and version come from the operation target. Function and process type
		// come from the caller, so each subclass chooses them per action.
		OfsTransactionOption option = new OfsTransactionOption();
		option.setProperty("ofs.header.operation.name",
				getT24Application());
		option.setProperty("ofs.header.option.version",
				getT24Version());
		option.setProperty("ofs.header.option.function", function);
		option.setProperty("ofs.header.option.process", processType);
		return option;
	}

	/**
	 * Provides the request name - usually the name of the root element of the
	 * service xml request body
	 * 
	 * @return request name
	 */
	protected String getRequestName() {
		return requestName;
	}

	/**
	 * Provides the T24 application from the service operation definition
	 * 
	 * @return t24 application
	 */
	private String getT24Application() {
		// The target has the form "application,version" and is split at the first comma. For
		// example, "APP,VER" gives "APP". A target with no comma is returned whole. The target
		// must not be null.
		String target = serviceOperation.getTarget();
		int firstCommaIndex = target.indexOf(',');
		if (firstCommaIndex < 0) {
			// no comma
			return target;
		}
		return target.substring(0, firstCommaIndex);
	}

	/**
	 * Provides the T24 application version from the service operation
	 * definition
	 * 
	 * @return t24 application version
	 */
	private String getT24Version() {
		// Everything after the first comma is the version. For example, "APP,V,X" gives "V,X". A
		// target without a comma gives an empty version.
		String target = serviceOperation.getTarget();
		int firstCommaIndex = target.indexOf(',');
		if (firstCommaIndex < 0) {
			// no comma
			return "";
		}
		return target.substring(firstCommaIndex + 1, target.length());
	}
}
