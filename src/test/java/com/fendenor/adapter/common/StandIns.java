/*
 * Test helpers that share one lazily started T24Server and build TAFC and TAFJ runtime
 * configurations aimed at its local port. They also read catalog resource files and build a
 * new-customer OFS line. The server field is the only shared state, and server() is the only place
 * that sets it.
 */
package com.fendenor.adapter.common;

import com.fendenor.adapter.common.conf.T24RuntimeConfiguration;
import com.fendenor.adapter.common.conf.T24RuntimeConfigurationFactory;
import com.fendenor.adapter.common.runtime.RuntimeType;
import com.fendenor.adapter.standin.T24Server;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * One T24 server stand-in for the whole test run (the JBoss EJB client context is made once per
 * JVM), and the runtime configurations that point at it.
 */
public final class StandIns {
    private static T24Server server;

    private StandIns() {
    }

    /**
     * Synchronized so that parallel callers cannot start two servers; nothing here stops it, so it
     * runs until the JVM exits.
     */
    public static synchronized T24Server server() throws IOException {
        if (server == null) {
            server = T24Server.start();
        }
        return server;
    }

    public static Properties auth(String password) {
        Properties auth = new Properties();
        auth.setProperty("userName", "INPUTT");
        auth.setProperty("password", password);
        auth.setProperty("companyCode", "GB0010001");
        return auth;
    }

    /**
     * extra takes key and value pairs that are applied after the defaults, so a test can override
     * any of them, for example tafc("SSL", "true").
     */
    public static T24RuntimeConfiguration tafc(String... extra) throws Exception {
        Properties connection = new Properties();
        connection.setProperty("Hosts", "127.0.0.1");
        connection.setProperty("Ports", String.valueOf(server().getPort()));
        connection.setProperty("EnablePooling", "true");
        connection.setProperty("LoadBalancing", "false");
        connection.setProperty("SSL", "false");
        connection.setProperty("NaiveTrustManager", "false");
        connection.setProperty("ActionTimeout", "10");
        put(connection, extra);
        return T24RuntimeConfigurationFactory.buildRuntimeConfiguration(RuntimeType.TAFC, connection, auth("123456"), true);
    }

    public static T24RuntimeConfiguration tafj(String serverType, String... extra) throws Exception {
        Properties connection = new Properties();
        connection.setProperty("RemoteServerType", serverType);
        connection.setProperty("RemoteConnectionHosts", "127.0.0.1");
        connection.setProperty("RemoteConnectionPorts", String.valueOf(server().getPort()));
        connection.setProperty("SecurityPrincipal", "INPUTT");
        connection.setProperty("SecurityCredential", "123456");
        connection.setProperty("JbossNodeNames", "node1");
        put(connection, extra);
        return T24RuntimeConfigurationFactory.buildRuntimeConfiguration(RuntimeType.TAFJ, connection, auth("123456"), true);
    }

    private static void put(Properties properties, String... keysAndValues) {
        // The i + 1 bound drops a trailing key that has no value instead of failing.
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            properties.setProperty(keysAndValues[i], keysAndValues[i + 1]);
        }
    }

    /**
     * A data file of the metadata web service stand-in's catalog.
     */
    public static String catalog(String file) throws IOException {
        // The path is resolved from the classpath root; for a missing file getResourceAsStream
        // returns null, and readAllBytes then throws NullPointerException.
        try (InputStream in = T24Server.class.getResourceAsStream("/standin/catalog/" + file)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * OFS for a new customer with a unique mnemonic.
     */
    public static String newCustomerOfs(String mnemonic) {
        return "CUSTOMER,/I/PROCESS,INPUTT/123456/GB0010001,,MNEMONIC:1:1=" + mnemonic + ",SHORT.NAME:1:1=" + mnemonic + " LTD";
    }
}
