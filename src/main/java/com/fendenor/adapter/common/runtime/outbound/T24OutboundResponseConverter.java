package com.fendenor.adapter.common.runtime.outbound;

/**
 * Converts the OFS response to a native response like properties or service xml
 * 
 * 
 */
public interface T24OutboundResponseConverter {

	/**
	 * Converts the OFS response xml to a native response like properties or
	 * HQL/service xml
	 * 
	 * @param responseXml
	 *            OFS response xml
	 * 
	 * @return a string representing the response in the native form like
	 *         properties or HQL/service xml
	 * 
	 * @throws T24ResponseConverterException
	 */
	String convertResponse(String responseXml) throws T24ResponseConverterException;
}
