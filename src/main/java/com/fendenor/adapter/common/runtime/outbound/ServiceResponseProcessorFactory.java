/*
 * Holds service XML metadata given to a deprecated constructor. Each createResponseConverter call
 * asks ServiceXmlResponseConverterFactory for a converter built from that metadata.
 */
package com.fendenor.adapter.common.runtime.outbound;

import com.fendenor.adapter.common.metadata.T24ServiceXmlMetadata;

public class ServiceResponseProcessorFactory implements T24ResponseConverterFactory {

  private T24ServiceXmlMetadata serviceMetadata;

  @Deprecated
  public ServiceResponseProcessorFactory(T24ServiceXmlMetadata serviceMetadata) {
    this.serviceMetadata = serviceMetadata;
  }

  @Override
  public T24OutboundResponseConverter createResponseConverter() {
    return ServiceXmlResponseConverterFactory.getResponseConverter(serviceMetadata);
  }
}
