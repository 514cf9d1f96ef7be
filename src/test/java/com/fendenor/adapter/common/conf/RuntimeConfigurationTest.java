/*
 * Tests runtime configuration building and the ConfigDataUtil checks. Default property sets must
 * load and validate for TAFC and TAFJ. Invalid sets must fail with messages naming each problem.
 * The value checks and the masking for logs must behave correctly at their edges.
 */
package com.fendenor.adapter.common.conf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fendenor.adapter.common.runtime.RuntimeType;
import com.fendenor.adapter.common.runtime.TafjServerType;
import com.fendenor.adapter.common.util.ConfigDataUtil;

import java.util.Properties;

import org.junit.Test;

public class RuntimeConfigurationTest {

    /**
     * Unlike StandIns.put, an odd number of arguments throws ArrayIndexOutOfBoundsException here
     * instead of dropping the last key.
     */
    private static Properties properties(String... keysAndValues) {
        Properties properties = new Properties();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            properties.setProperty(keysAndValues[i], keysAndValues[i + 1]);
        }
        return properties;
    }

    @Test
    public void defaultsLoadAndPassValidation() throws Exception {
        DefaultRuntimeConfiguration defaults = new DefaultRuntimeConfiguration();
        Properties tafc = defaults.getTafcProperties();
        assertEquals("127.0.0.1", tafc.getProperty("Hosts"));
        // The test passes only if building from the defaults with empty auth properties throws
        // nothing.
        T24RuntimeConfigurationFactory.buildRuntimeConfiguration(RuntimeType.TAFC, tafc, new Properties(), true);

        Properties jboss72 = defaults.getTafjProperties(TafjServerType.JBOSS_7_2);
        assertEquals("JBoss 7.2", jboss72.getProperty("RemoteServerType"));
        T24RuntimeConfigurationFactory.buildRuntimeConfiguration(RuntimeType.TAFJ, jboss72, new Properties(), true);
        assertEquals("JBoss 4.2.3", defaults.getTafjProperties(TafjServerType.JBOSS_4_2_3).getProperty("RemoteServerType"));
        // WEBSPHERE_8_5 has no defaults, so an empty Properties is expected rather than an
        // exception.
        assertTrue(defaults.getTafjProperties(TafjServerType.WEBSPHERE_8_5).isEmpty());
    }

    @Test
    public void invalidTafcSetReportsEveryError() {
        // This set holds two errors, an empty Ports and a MaximumPoolSize of 0, while TRUE and
        // False must pass as booleans; the asserts require both errors in one message, not just
        // the first.
        Properties connection = properties("Hosts", "127.0.0.1", "Ports", "", "MaximumPoolSize", "0", "EnablePooling", "true",
            "LoadBalancing", "TRUE", "SSL", "false", "NaiveTrustManager", "False");
        try {
            T24RuntimeConfigurationFactory.buildRuntimeConfiguration(RuntimeType.TAFC, connection, new Properties(), true);
            fail();
        } catch (T24InvalidConfigurationException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("Ports cannot be empty"));
            assertTrue(e.getMessage(), e.getMessage().contains("MaximumPoolSize should be a positive integer"));
            // The absence of any true-or-false message shows that the mixed-case booleans were
            // accepted.
            assertFalse(e.getMessage(), e.getMessage().contains("true or false"));
        }
    }

    @Test
    public void tafjSetWithAnEmptyValueFails() {
        try {
            // A value made only of a space counts as empty, and the message must quote the key
            // name.
            T24RuntimeConfigurationFactory.buildRuntimeConfiguration(RuntimeType.TAFJ,
                properties("RemoteServerType", "JBoss 7.2", "RemoteConnectionHosts", " "), new Properties(), true);
            fail();
        } catch (T24InvalidConfigurationException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("'RemoteConnectionHosts'"));
        }
    }

    @Test
    public void valueChecks() {
        assertTrue(ConfigDataUtil.isPositiveInt("3"));
        // Zero is refused because isPositiveInt needs a value above 0.
        assertFalse(ConfigDataUtil.isPositiveInt("0"));
        assertFalse(ConfigDataUtil.isPositiveInt("abc"));
        assertFalse(ConfigDataUtil.isPositiveInt(null));
        assertFalse(ConfigDataUtil.isValidBoolean(null));
        assertFalse(ConfigDataUtil.isValidBoolean("yes"));

        // The default words match without regard to case: SecurityCredential contains credential
        // and Password contains password, so both are masked while UserName is kept.
        Properties masked = ConfigDataUtil.removeSensitiveInfoForLogging(
            properties("SecurityCredential", "secret", "Password", "pw", "UserName", "INPUTT"));
        assertFalse(masked.toString(), masked.containsValue("secret") || masked.containsValue("pw"));
        assertEquals("INPUTT", masked.getProperty("UserName"));
        // Given words replace the defaults, so with only token the Password value stays unmasked.
        assertEquals("pw", ConfigDataUtil.removeSensitiveInfoForLogging(properties("Password", "pw"), "token").getProperty("Password"));
    }
}
