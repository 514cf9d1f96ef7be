/*
 * Deprecated provider whose request and response converters return their input string unchanged.
 * Each getter builds a new stateless anonymous converter.
 */
package com.fendenor.adapter.common.runtime.outbound;

@Deprecated
public class OfsMessageConverterProvider implements T24OutboundMessageConverterProvider {
  @Override
  public T24OutboundRequestConverter getRequestConverter() {
    return new T24OutboundRequestConverter() {
      @Override
      public String convertRequest(String request) {
        return request;
      }
    };
  }

  @Override
  public T24OutboundResponseConverter getResponseConverter() {
    return new T24OutboundResponseConverter() {
      @Override
      public String convertResponse(String response) {
        return response;
      }
    };
  }
}
