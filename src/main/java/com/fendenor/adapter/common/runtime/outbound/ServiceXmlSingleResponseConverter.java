package com.fendenor.adapter.common.runtime.outbound;

import com.fendenor.t24.ofs.OfsConverterFactory;
import com.fendenor.t24.ofs.OfsProcessingException;
import com.fendenor.t24.ofs.OfsTransactionResponseParser;
import com.fendenor.t24.ofs.OfsXmlResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts a T24 response representing single operation to a Service XML
 * response.
 * 
 */
public class ServiceXmlSingleResponseConverter extends ServiceXmlResponseConverter {

	private String schemaName;

	private List<String> outputSchemas;

	/**
	 * Constructor
	 * 
	 * @param outputSchemas
	 * @param responseName
	 *            response name
	 */
	public ServiceXmlSingleResponseConverter(List<String> outputSchemas,
			String responseName) {
		super(responseName);
		this.outputSchemas = outputSchemas;
		// The schema name is derived once. For example, "CustomerResponse" gives "Customer". A
		// name without the suffix is used unchanged.
		this.schemaName = getSchemaName(responseName);
	}

	/**
	 * Converts the T24 transaction response string to a Service XML
	 * response.
	 * 
	 * @param ofsResponse
	 *            T24 transaction OFS response string
	 * 
	 * @return Service XML response string
	 */
	@Override
	public String convertResponse(String ofsResponse)
			throws T24ResponseConverterException {
		return processTransactionResponse(ofsResponse);
	}

	/**
	 * Processes the transaction OFS response and builds the Service XML
	 * response
	 * 
	 * @param ofsResponse
	 * 
	 * @return Service XML response string
	 */
	private String processTransactionResponse(String ofsResponse) throws T24ResponseConverterException {
		// Only the first output schema is used, so the list must be non-empty.
		OfsTransactionResponseParser responseParser = OfsConverterFactory
				.newTransactionResponseParser(outputSchemas.get(0));
		ofsResponse = extractSingleResponse(ofsResponse);
		try {
			OfsXmlResponse response = responseParser
					.parseTransactionOfsResponse(schemaName, ofsResponse);
			// The single fragment is wrapped in a list to reuse the shared builder. An empty
			// fragment is skipped by the builder.
			List<String> responseXmlList = new ArrayList<String>();
			responseXmlList.add(response.getResponseXml());
			return buildResponse(response.getResponseCommonXml(), responseXmlList);
		} catch (OfsProcessingException ofsException) {
			throw new T24ResponseConverterException("Failed to process response", ofsException);
		}

	}

	/**
	 * Returns the schema name for the given response name. It removes
	 * "Response" suffix from the response name to derive the schema name
	 * 
	 * @param responseName
	 * 
	 * @return schema name corresponding to response name
	 */
	private static String getSchemaName(String responseName) {
		if (responseName
				.endsWith("Response")) {
			return responseName.substring(0, responseName.length()
					- "Response".length());
		} else {
			return responseName;
		}
	}

	/**
	 * When the response holds several requests, only the first one is used
	 * and the rest are ignored
	 * 
	 * @param ofsResponse
	 */
	private String extractSingleResponse(String ofsResponse) throws T24ResponseConverterException {
		// For example, "<requests><request>X</request><request>Y</request></requests>" gives "X".
		// A null response, or one not starting with this exact prefix, passes through unchanged.
		String startsWith = "<requests><request>";
		if ((ofsResponse == null) || (!ofsResponse.startsWith(startsWith))) {
			return ofsResponse;
		}

		int firstEndRequestIndex = ofsResponse
				.indexOf("</request>");
		if (firstEndRequestIndex < 0) {
			throw new T24ResponseConverterException("Response has no closing request tag");
		}
		ofsResponse = ofsResponse.substring(0, firstEndRequestIndex);
		return ofsResponse.replaceAll(startsWith, "");

	}
}
