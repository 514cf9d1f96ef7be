/*
 * Names the keys under which adapter settings are looked up in Properties objects: authentication
 * keys, connection keys for the TAFC runtime, connection and remote-bean keys for the TAFJ
 * runtime, and retry settings. The class holds only string constants and cannot be instantiated,
 * so the keys are read as static fields.
 */
package com.fendenor.adapter.common.conf;

public class AdapterProperties {
    /**
     * The three authentication keys are camelCase, while the connection keys below start with a
     * capital letter; Properties lookups are case-sensitive, so a file must use exactly these
     * spellings.
     */
    public static final String T24_AUTH_USER_NAME = "userName";
    public static final String T24_AUTH_PASSWORD = "password";
    public static final String T24_AUTH_COMPANY = "companyCode";

    public static final String TAFC_USER_NAME = "UserName";
    public static final String TAFC_PASSWORD = "Password";
    public static final String TAFC_HOSTS = "Hosts";
    public static final String TAFC_PORTS = "Ports";
    public static final String TAFC_CHARSET = "Charset";
    public static final String TAFC_ACTION_TIMEOUT = "ActionTimeout";
    public static final String TAFC_BLOCKING_TIMEOUT = "BlockingTimeout";
    public static final String TAFC_IDLE_TIMEOUT = "IdleTimeout";
    public static final String TAFC_POOLING_ENABLED = "EnablePooling";
    public static final String TAFC_LOAD_BALANCING = "LoadBalancing";
    public static final String TAFC_MAX_POOL_SIZE = "MaximumPoolSize";
    public static final String TAFC_MIN_POOL_SIZE = "MinimumPoolSize";
    public static final String TAFC_SSL = "SSL";
    public static final String TAFC_TRUST_MANAGER = "NaiveTrustManager";
    public static final String TAFC_ENV_PROPS = "EnvironmentProperties";

    public static final String TAFJ_REMOTE_SERVER_TYPE = "RemoteServerType";
    public static final String TAFJ_SECURITY_CREDENTIALS = "SecurityCredential";
    public static final String TAFJ_SECURITY_CREDENTIAL_BASE64 = "SecurityCredentialBase64";
    /**
     * Each deprecated single-value key in this group has a plural companion declared just after
     * it.
     */
    @Deprecated
    public static final String TAFJ_REMOTE_CONNECTION_HOST = "RemoteConnectionHost";

    public static final String TAFJ_REMOTE_CONNECTION_HOSTS = "RemoteConnectionHosts";

    public static final String TAFJ_SECURITY_PRINCIPAL = "SecurityPrincipal";
    @Deprecated
    public static final String TAFJ_REMOTE_CONNECTION_PORT = "RemoteConnectionPort";

    public static final String TAFJ_REMOTE_CONNECTION_PORTS = "RemoteConnectionPorts";

    @Deprecated
    public static final String JBOSS_NODE_NAME = "JbossNodeName";

    public static final String JBOSS_NODE_NAMES = "JbossNodeNames";

    public static final String TAFJ_EJB_NAME = "TafjEjbBeanName";
    public static final String TAFJ_EJB_BEAN_STATEFUL = "TafjEjbBeanStateful";

    public static final String RETRY_COUNT = "RetryCount";
    public static final String RETRY_INTERVAL = "RetryInterval";
    

    /**
     * Private so the class cannot be instantiated from outside; it only groups constants.
     */
    private AdapterProperties() {
        
    }
}
