/*
 * Factory whose response converter returns each response string unchanged. Every call creates a
 * new stateless anonymous instance.
 */
package com.fendenor.adapter.common.runtime.outbound;

public class OfsResponseConverterFactory implements T24ResponseConverterFactory {
  @Override
  public T24OutboundResponseConverter createResponseConverter() {
    return getDummyResponseConverter();
  }

  private static T24OutboundResponseConverter getDummyResponseConverter() {
    return new T24OutboundResponseConverter() {
      @Override
      public String convertResponse(final String response) {
        return response;
      }
    };
  }
}
