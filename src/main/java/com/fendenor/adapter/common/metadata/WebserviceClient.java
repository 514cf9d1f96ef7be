/*
 * Fetches XML from the configured metadata web service. get appends a path to the base URL, sends
 * basic credentials, requires HTTP 200 and parses the UTF-8 body into a DOM, wrapping each I/O,
 * parse or URL failure in MetadataException. getSchemas builds on get to read the schema texts for
 * one target or flow.
 */
package com.fendenor.adapter.common.metadata;

import com.fendenor.adapter.common.util.T24XmlProcessingException;
import com.fendenor.adapter.common.util.XmlUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * Reads the T24 metadata web service over HTTP with basic authentication.
 */
public class WebserviceClient {
    private WebserviceMetadataConnectionConfiguration configuration;

    public WebserviceClient(WebserviceMetadataConnectionConfiguration configuration) {
        this.configuration = configuration;
    }

    /**
     * GET {url}{path}, parsed as XML.
     */
    public Document get(String path) throws MetadataException {
        try {
            // The path is appended as it is, so it must begin with the separator the base URL
            // lacks. MalformedURLException is an IOException and is reported by the first catch
            // below.
            HttpURLConnection connection = (HttpURLConnection) new URL(configuration.getWebServiceUrl() + path).openConnection();
            String credentials = configuration.getUserName() + ":" + configuration.getPassword();
            // The header value is Basic plus the base64 of user:password in UTF-8; for user a and
            // password b that gives Basic YTpi.
            connection.setRequestProperty("Authorization",
                "Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8)));
            // getResponseCode sends the request; any other status, even another 2xx such as 204,
            // is an error.
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new MetadataException("Metadata web service answered HTTP " + status + " for [" + path + "]");
            }
            // The whole body is read into memory before parsing, and try-with-resources closes the
            // stream.
            try (InputStream body = connection.getInputStream()) {
                return XmlUtil.parseString(new String(body.readAllBytes(), StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            throw new MetadataException("Failed to reach the metadata web service [" + configuration.getWebServiceUrl() + "]", e);
        } catch (T24XmlProcessingException e) {
            throw new MetadataException("Invalid answer from the metadata web service for [" + path + "]", e);
        } catch (IllegalArgumentException e) {
            throw new MetadataException("Invalid metadata web service URL [" + configuration.getWebServiceUrl() + "]", e);
        }
    }

    /**
     * The schema documents served for a target or a flow: kind is "target" or "flow".
     */
    public List<String> getSchemas(String kind, String name) throws MetadataException {
        // Only the name is URL-encoded, so kind must be a plain query key; a name A B is sent as
        // target=A+B.
        NodeList schemaNodes = get("/schemas?" + kind + "=" + URLEncoder.encode(name, StandardCharsets.UTF_8))
            .getElementsByTagName("schema");
        List<String> schemas = new ArrayList<String>();
        for (int schemaPos = 0; schemaPos < schemaNodes.getLength(); schemaPos++) {
            schemas.add(schemaNodes.item(schemaPos).getTextContent());
        }
        // An answer without schema elements fails here, so callers may take get(0) without a size
        // check.
        if (schemas.isEmpty()) {
            throw new MetadataException("No schema served for " + kind + " [" + name + "]");
        }
        return schemas;
    }
}
