/*
 * Deprecated factory whose request converter returns each request unchanged. Every call builds a
 * new stateless anonymous instance.
 */
package com.fendenor.adapter.common.runtime.outbound;

@Deprecated
public class OfsRequestProcessorFactory implements T24RequestConverterFactory {
  @Override
  public T24OutboundRequestConverter createRequestConverter() {
    return getDummyRequestConverter();
  }

  private T24OutboundRequestConverter getDummyRequestConverter() {
    return new T24OutboundRequestConverter() {
      @Override
      public String convertRequest(final String request) {
        return request;
      }
    };
  }
}
