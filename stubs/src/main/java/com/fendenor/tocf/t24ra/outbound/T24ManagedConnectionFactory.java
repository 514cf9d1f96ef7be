// Replacement for the T24 resource adapter (vendor code, not served by any registry).
package com.fendenor.tocf.t24ra.outbound;

import com.jbase.jremote.JConnection;

import java.io.PrintWriter;
import java.util.Set;

import javax.resource.ResourceException;
import javax.resource.spi.ConnectionManager;
import javax.resource.spi.ConnectionRequestInfo;
import javax.resource.spi.ManagedConnection;
import javax.resource.spi.ManagedConnectionFactory;
import javax.security.auth.Subject;

/**
 * Bean-configured factory of managed connections to the T24 hosts and ports. Charset, SSL, trust
 * manager, environment variables and load balancing are kept as set; connections try the hosts
 * in their configured order.
 */
public class T24ManagedConnectionFactory implements ManagedConnectionFactory {
    private static final long serialVersionUID = 1L;

    private String user;
    private String password;
    private String hosts;
    private String ports;
    private int actionTimeout;
    private String envVariables;
    private String charset;
    private Boolean ssl;
    private Boolean naiveTrustManager;
    private boolean loadBalancing;
    private transient PrintWriter logWriter;

    public Object createConnectionFactory(ConnectionManager connectionManager) {
        return new T24ConnectionFactoryImpl(this, connectionManager);
    }

    public Object createConnectionFactory() throws ResourceException {
        throw new ResourceException("A connection manager is required");
    }

    public ManagedConnection createManagedConnection(Subject subject, ConnectionRequestInfo info) {
        return new T24ManagedConnection(new JConnection(hosts, ports, actionTimeout * 1000));
    }

    public ManagedConnection matchManagedConnections(Set candidates, Subject subject, ConnectionRequestInfo info) {
        for (Object candidate : candidates) {
            if (candidate instanceof T24ManagedConnection) {
                return (ManagedConnection) candidate;
            }
        }
        return null;
    }

    public void setLogWriter(PrintWriter logWriter) {
        this.logWriter = logWriter;
    }

    public PrintWriter getLogWriter() {
        return logWriter;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getHosts() {
        return hosts;
    }

    public void setHosts(String hosts) {
        this.hosts = hosts;
    }

    public String getPorts() {
        return ports;
    }

    public void setPorts(String ports) {
        this.ports = ports;
    }

    public int getActionTimeout() {
        return actionTimeout;
    }

    public void setActionTimeout(int actionTimeout) {
        this.actionTimeout = actionTimeout;
    }

    public String getEnvVariables() {
        return envVariables;
    }

    public void setEnvVariables(String envVariables) {
        this.envVariables = envVariables;
    }

    public String getCharset() {
        return charset;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }

    public Boolean getSSL() {
        return ssl;
    }

    public void setSSL(Boolean ssl) {
        this.ssl = ssl;
    }

    public Boolean getNaiveTrustManager() {
        return naiveTrustManager;
    }

    public void setNaiveTrustManager(Boolean naiveTrustManager) {
        this.naiveTrustManager = naiveTrustManager;
    }

    public boolean isLoadBalancing() {
        return loadBalancing;
    }

    public void setLoadBalancing(boolean loadBalancing) {
        this.loadBalancing = loadBalancing;
    }
}
