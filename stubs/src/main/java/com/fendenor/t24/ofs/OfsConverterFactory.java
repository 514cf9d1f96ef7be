// Replacement for the T24 OFS library (vendor code, not served by any registry).
package com.fendenor.t24.ofs;

import java.util.List;

public final class OfsConverterFactory {
    private OfsConverterFactory() {
    }

    public static OfsEnquiryRequestBuilder newEnquiryRequestBuilder() {
        return new OfsEnquiryRequestBuilder();
    }

    public static OfsEnquiryResponseParser newEnquiryResponseParser(String enquiryName, String outputSchema) {
        return new OfsEnquiryResponseParser(enquiryName, outputSchema);
    }

    public static OfsTransactionRequestBuilder newTransactionInputRequestBuilder(String inputSchema) {
        return new OfsTransactionRequestBuilder(inputSchema);
    }

    public static OfsTransactionRequestBuilder newTransactionChangeRequestBuilder() {
        return new OfsTransactionRequestBuilder(null);
    }

    public static OfsTransactionBulkRequestBuilder newTransactionBulkRequestBuilder(List<String> inputSchemas) {
        return new OfsTransactionBulkRequestBuilder(inputSchemas);
    }

    public static OfsTransactionResponseParser newTransactionResponseParser(String outputSchema) {
        return new OfsTransactionResponseParser(outputSchema);
    }

    public static OfsTransactionBulkResponseParser newTransactionBulkResponseParser(List<String> outputSchemas) {
        return new OfsTransactionBulkResponseParser(outputSchemas);
    }
}
