/*
 * Holds service XML metadata given to a deprecated constructor. Each createRequestConverter call
 * asks ServiceXmlRequestConverterFactory for a converter built from that metadata.
 */
package com.fendenor.adapter.common.runtime.outbound;

import com.fendenor.adapter.common.metadata.T24ServiceXmlMetadata;

public class ServiceRequestProcessorFactory implements T24RequestConverterFactory {

  private T24ServiceXmlMetadata serviceMetadata;

  @Deprecated
  public ServiceRequestProcessorFactory(T24ServiceXmlMetadata serviceMetadata) {
    this.serviceMetadata = serviceMetadata;
  }

  @Override
  public T24OutboundRequestConverter createRequestConverter() {
    return ServiceXmlRequestConverterFactory.getRequestConverter(serviceMetadata);
  }
}
