// Stand-in for the T24 metadata web service (a host no registry serves), on the JDK's HTTP server.
package com.fendenor.adapter.standin;

import com.fendenor.t24.ofs.common.StringUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Properties;

/**
 * With basic authentication as the T24 user: GET /services lists services and their operations,
 * GET /schemas?target=T the XSD documents of target T, GET /flows the inbound flows and
 * GET /schemas?flow=F a flow's event XSD, each document as text in a schema element. The catalog
 * is the data files under /standin/catalog.
 */
class MetadataService {
    private static final String CATALOG = "/standin/catalog/";

    private final T24Engine engine;
    private final HttpServer server;
    private final Properties catalog = new Properties();

    MetadataService(T24Engine engine, int port) throws IOException {
        this.engine = engine;
        try (InputStream in = MetadataService.class.getResourceAsStream(CATALOG + "catalog.properties")) {
            catalog.load(in);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/t24", this::handle);
        server.start();
    }

    String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/t24";
    }

    void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/t24".length());
        String query = exchange.getRequestURI().getRawQuery();
        String body = null;
        int status = 200;
        if (!authorised(exchange.getRequestHeaders().getFirst("Authorization"))) {
            exchange.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"T24\"");
            status = 401;
            body = "<error>SECURITY VIOLATION</error>";
        } else if ("/services".equals(path)) {
            body = read("services.xml");
        } else if ("/flows".equals(path)) {
            body = read("flows.xml");
        } else if ("/schemas".equals(path) && query != null && query.contains("=")) {
            String[] parameter = query.split("=", 2);
            String files = catalog.getProperty(("flow".equals(parameter[0]) ? "flow." : "schemas.")
                + URLDecoder.decode(parameter[1], StandardCharsets.UTF_8));
            if (files != null) {
                StringBuilder schemas = new StringBuilder("<schemas>");
                for (String file : files.split(",")) {
                    schemas.append("<schema>").append(StringUtil.escapeXml(read(file))).append("</schema>");
                }
                body = schemas.append("</schemas>").toString();
            }
        }
        if (body == null) {
            status = 404;
            body = "<error>NOT FOUND</error>";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/xml; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private boolean authorised(String header) {
        if (header == null || !header.startsWith("Basic ")) {
            return false;
        }
        String[] credentials = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8).split(":", 2);
        return credentials.length == 2 && engine.accepts(credentials[0], credentials[1]);
    }

    private static String read(String file) throws IOException {
        try (InputStream in = MetadataService.class.getResourceAsStream(CATALOG + file)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
