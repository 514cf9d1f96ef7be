package com.fendenor.adapter.common.runtime.outbound;

import com.fendenor.adapter.common.conf.T24RuntimeConfiguration;
import com.fendenor.adapter.common.metadata.T24ServiceXmlMetadata;
import com.fendenor.adapter.common.runtime.RuntimeType;
import com.fendenor.adapter.common.runtime.T24RuntimeException;

/**
 * Provides various services required to send requests to and receive responses
 * from T24.  Ideally the clients of this class can use the methods provided
 * here to build, send or receive OFS/OFSML messages without understanding the
 * underlying mechanisms involved.  However, the ability to access the services
 * directly is not restricted.
 */
public class T24OutboundServiceProviderImpl implements T24OutboundServiceProvider {
	private RequestType requestType;
	private T24RuntimeConfiguration runtimeConfiguration;
	// Converter provider to use to convert message formats
	private T24OutboundMessageConverterProvider messageConverterProvider;

	/**
	 * Creates an instance of the service provider using the specified request
	 * type and runtime configuration.  Unless the request type is SERVICE_XML,
	 * the service provider is initialized with OFS message converters.
	 * 
	 * @param requestType the format of the request. This determines which
	 * message converters are used.  The request type SERVICE_XML requires
	 * ServiceXML metadata and therefore cannot be used with this constructor.
	 * @param runtimeConfiguration the runtime configuration to use to build the
	 * request executor.  Request executors can be created that are specific
	 * to TAFC or TAFJ environments.
	 */
	public T24OutboundServiceProviderImpl(RequestType requestType, T24RuntimeConfiguration runtimeConfiguration) {
		// Validation runs before any field is set, so a bad argument leaves no half-built
		// instance. Null metadata is passed here, so SERVICE_XML is always rejected with an
		// IllegalArgumentException.
		validateInputAndConstruct(requestType, runtimeConfiguration, null);

		this.requestType = requestType;
		this.runtimeConfiguration = runtimeConfiguration;
	}

	/**
	 * Creates an instance of the service provider using the specified request
	 * type, serviceXML metadata and runtime configuration.  If the request type
	 * is SERVICE_XML, the service provider is initialized with ServiceXML
	 * message converters, otherwise with OFS message converters.
	 * 
	 * @param requestType the format of the request. This determines which
	 * message converters are used.
	 * @param runtimeConfiguration the runtime configuration to use to build the
	 * request executor.  Request executors can be created that are specific
	 * to TAFC or TAFJ environments.
	 * @param serviceXmlMetadata the ServiceXML metadata definition to use when
	 * creating the ServiceXML message converters.
	 */
	public T24OutboundServiceProviderImpl(RequestType requestType, T24RuntimeConfiguration runtimeConfiguration, T24ServiceXmlMetadata serviceXmlMetadata) {
		// Metadata is only checked and used for SERVICE_XML. For every other request type it is
		// ignored and OFS converters are chosen.
		validateInputAndConstruct(requestType, runtimeConfiguration, serviceXmlMetadata);

		this.requestType = requestType;
		this.runtimeConfiguration = runtimeConfiguration;
	}
	
	/**
	 * Returns a context specific request converter.  The request converter can
	 * be used to convert outbound messages from the adapter specific format to
	 * one that is understood by T24.
	 * 
	 * @return context specific request converter
	 * @see com.fendenor.adapter.common.runtime.outbound.T24OutboundRequestConverter
	 */
	public T24OutboundRequestConverter getRequestConverter() {
		return messageConverterProvider.getRequestConverter();
	}

	/**
	 * Returns a context specific request executor.  The request executor is
	 * used to send an outgoing request to T24 and retrieve a response.  The
	 * exact mechanism of communication is usually managed by the request
	 * executor.  Consumers of the executor need not be aware of the underlying
	 * mechanism to send a request and receive a response.
	 * 
	 * @return context specific request executor.
	 * @exception T24RuntimeException if an executor cannot be initialized using
	 * the parameters specified during the invocation of this service.
	 * @see com.fendenor.adapter.common.runtime.outbound.T24OutboundRequestExecutor
	 * @see com.fendenor.adapter.common.runtime.outbound.TafcOutboundRequestExecutor
	 * @see com.fendenor.adapter.common.runtime.outbound.TafjOutboundRequestExecutor
	 */
	public T24OutboundRequestExecutor getRequestExecutor() throws T24RuntimeException {
		// The runtime type is read on each call, and each call builds a new executor provider and
		// a new executor. A null or unknown runtime type falls through to the
		// IllegalArgumentException below, not a T24RuntimeException.
		if (RuntimeType.TAFC.equals(runtimeConfiguration.getRuntimeType())) {
			return new TafcOutboundRequestExecutorProvider(requestType, runtimeConfiguration).getService();
		}
		else if (RuntimeType.TAFJ.equals(runtimeConfiguration.getRuntimeType())) {
			return new TafjOutboundRequestExecutorProvider(requestType, runtimeConfiguration).getService();
		}
		else {
			throw new IllegalArgumentException("Invalid or unsupported runtime type [" + runtimeConfiguration.getRuntimeType() + "]");
		}
	}

	/**
	 * Returns a context specific response converter.  The response converter
	 * is used to convert in-bound responses coming from T24 to a format
	 * understood by the adapter.
	 * 
	 * @return context specific response converter
	 * @see com.fendenor.adapter.common.runtime.outbound.T24OutboundResponseConverter
	 */
	public T24OutboundResponseConverter getResponseConverter() {
		return messageConverterProvider.getResponseConverter();
	}
	
	/**
	 * Sets messageConverterProvider as a side effect. Both constructors rely on this, so on a
	 * successfully built instance the converter getters always have a provider.
	 */
	private void validateInputAndConstruct(RequestType requestType, T24RuntimeConfiguration runtimeConfiguration, T24ServiceXmlMetadata serviceXmlMetadata) {
		if (requestType == null) {
			throw new IllegalArgumentException("Invalid request type [" + requestType + "]");
		}

		if (runtimeConfiguration == null) {
			throw new IllegalArgumentException("Invalid runtime configuration [" + runtimeConfiguration + "]");
		}

		// Only SERVICE_XML selects ServiceXML converters; every other request type shares the OFS
		// converter provider.
		if (RequestType.SERVICE_XML.equals(requestType)) {
			if (serviceXmlMetadata == null) {
				throw new IllegalArgumentException("Service metadata is mandatory for request type [" + RequestType.SERVICE_XML + "]");	
			}
			messageConverterProvider = new ServiceXmlMessageConverterProvider(serviceXmlMetadata);
		}
		else {
			messageConverterProvider = new OfsMessageConverterProvider();
		}
	}
}
