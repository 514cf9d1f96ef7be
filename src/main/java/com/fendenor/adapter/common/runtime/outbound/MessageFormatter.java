/*
 * Contract for turning input XML into an OFS request and an OFS response back into output text.
 * Each direction has its own checked exception.
 */
package com.fendenor.adapter.common.runtime.outbound;

public interface MessageFormatter {
  String buildOfsRequest(String inputXml) throws T24RequestConverterException;

  String buildFromOfsResponse(String ofsResponse) throws T24ResponseConverterException;
}
