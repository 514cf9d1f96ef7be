/*
 * Gives typed, defaulted access to TAFC connection settings held in a private Properties copy.
 * Each getter reads one exact key and, for most settings, returns the parsed value only when it
 * passes the matching ConfigDataUtil check, otherwise a fixed default, so invalid text is silently
 * replaced rather than reported as the validator does. User, password and environment variables
 * have no default and come back null when absent.
 */
package com.fendenor.adapter.common.runtime;

import com.fendenor.adapter.common.util.ConfigDataUtil;

import java.util.Properties;

public class TafcRuntimeConnectionProperties {	
	/**
	 * Default value for Hosts
	 */
	private static final String  DEFAULT_HOSTS                         = "127.0.0.1";
	
	/**
	 * Default value for Ports
	 */
	private static final String  DEFAULT_PORTS                         = "20002";
	
	/**
	 * Default value for SSL
	 */
	private static final boolean DEFAULT_SSL                           = false;
	
	/**
	 * Default value for NaiveTrustManager
	 */
	private static final boolean DEFAULT_NAIVETRUSTMANAGER             = false;
	
	/**
	 * Default value for Charset
	 */
	private static final String  DEFAULT_CHARSET                       = "UTF-8";
	
	/**
	 * Default value for LoadBalancing
	 */
	private static final boolean DEFAULT_LOAD_BALANCING                = true;
	
	/**
	 * Default value for PoolingEnabled
	 */
	private static final boolean DEFAULT_POOLING_ENABLED               = true;
	
	/**
	 * Default value for MaxPoolSize
	 */
	private static final int     DEFAULT_MAX_POOL_SIZE                 = 10;
	
	/**
	 * Default value for MinPoolSize
	 */
	private static final int     DEFAULT_MIN_POOL_SIZE                 = 1;
	
	/**
	 * Default value for ActionTimeout. Set to 30 secs.
	 */
	private static final int     DEFAULT_ACTION_TIMEOUT                = 30;
	
	/**
	 * Default value for BlockingTimeout. Set to 30 secs.
	 */
	private static final int     DEFAULT_BLOCKING_TIMEOUT              = 30;
	
	/**
	 * Default value for IdleTimeout
	 */
	private static final int     DEFAULT_IDLE_TIMEOUT                  = 30;		
	
	/**
	 * Default value of RetryCount
	 */
	private static final String  DEFAULT_RETRY_COUNT                   = "0";
	
	/**
	 * Default value of RETRY_INTERVAL
	 */
	private static final String  DEFAULT_RETRY_INTERVAL                = "1000";

	/**
	 * Filled once by a constructor and never modified afterwards, since the class exposes no
	 * setters.
	 */
	private Properties properties;
		
	/**
	 * With an empty set, every defaulted getter returns its default, and user, password and
	 * envVars return null.
	 */
	public TafcRuntimeConnectionProperties() {
		this.properties = new Properties();
	}
	
	public TafcRuntimeConnectionProperties(Properties properties) {
		super();
		
		if(properties == null) {
			throw new NullPointerException("Properties is null");
		}
		
		// Copying means later changes to the caller's Properties are not seen here.
		this.properties = new Properties();
		this.properties.putAll(properties);		
	}

	/**
	 * Get the load balancing settings
	 * @return the load balancing setting, defaults to true
	 */
	public boolean loadBalancingEnabled() {
		String loadBalancingEnabled = this.properties.getProperty("LoadBalancing");		
		
		// Any text isValidBoolean rejects falls back to load balancing enabled.
		if(ConfigDataUtil.isValidBoolean(loadBalancingEnabled)) {
			return Boolean.parseBoolean(loadBalancingEnabled);
		} else { 
			return DEFAULT_LOAD_BALANCING;
		}
	}

	public boolean poolingEnabled() {
		String poolingEnabled = this.properties.getProperty("EnablePooling");		
		
		if (ConfigDataUtil.isValidBoolean(poolingEnabled)) {
			return Boolean.parseBoolean(poolingEnabled);
		} else {
			return DEFAULT_POOLING_ENABLED;
		}
	}
	
	/**
	 * Returned as raw text without a number check, so any non-empty value, numeric or not, is
	 * passed through.
	 */
	public String retryCount(){
		String retryCount = this.properties.getProperty("RetryCount");

		if (ConfigDataUtil.isNotEmpty(retryCount)) {
			return retryCount;
		} else {
			return DEFAULT_RETRY_COUNT;
		}
	}
	
	public String retryInterval(){
		String retryInterval = this.properties.getProperty("RetryInterval");
		if (ConfigDataUtil.isNotEmpty(retryInterval)) {
			return retryInterval;
		} else {
			return DEFAULT_RETRY_INTERVAL;
		}
	}
	
	public int maxPoolSize() {
		String maxPoolSizeStr = this.properties.getProperty("MaximumPoolSize");		
		
		// Only a value passing isPositiveInt is parsed; anything else yields the default of 10,
		// and the same pattern gives 1 for the minimum.
		if (ConfigDataUtil.isPositiveInt(maxPoolSizeStr)) {
			return Integer.parseInt(maxPoolSizeStr);
		} else {
			return DEFAULT_MAX_POOL_SIZE;
		}
	} 
	
	public int minPoolSize() {
		String minPoolSizeStr = this.properties.getProperty("MinimumPoolSize");
		
		if (ConfigDataUtil.isPositiveInt(minPoolSizeStr)) {
			return Integer.parseInt(minPoolSizeStr);
		} else {
			return DEFAULT_MIN_POOL_SIZE;
		}
	}
	
	public int actionTimeoutInMillis() {
		int actionTimeoutSeconds = actionTimeoutInSeconds();
		// Converts seconds to milliseconds in int arithmetic: the default 30 becomes 30000, and a
		// setting above 2147483 seconds exceeds the int range and wraps.
		return actionTimeoutSeconds * 1000;
	}
		
	public int blockingTimeoutinMilliSeconds() {
		// Reads BlockingTimeout in seconds, defaulting to 30, and returns milliseconds, e.g. "45"
		// gives 45000.
		String blockingTimeout = this.properties.getProperty("BlockingTimeout");
		int    blockingTimeoutInSeconds = DEFAULT_BLOCKING_TIMEOUT;
		if (ConfigDataUtil.isPositiveInt(blockingTimeout)) {
			blockingTimeoutInSeconds = Integer.parseInt(blockingTimeout);
		}
		return blockingTimeoutInSeconds * 1000;
	}
	
	public int actionTimeoutInSeconds() {
		String actionTimeoutStr = this.properties.getProperty("ActionTimeout");
		int    actionTimeoutSeconds = DEFAULT_ACTION_TIMEOUT;
		if (ConfigDataUtil.isPositiveInt(actionTimeoutStr)) {
			actionTimeoutSeconds = Integer.parseInt(actionTimeoutStr);
		}
		return actionTimeoutSeconds;
	}
	
	public int idleTimeout() {
		String idleTimeoutStr = this.properties.getProperty("IdleTimeout");
		if (ConfigDataUtil.isPositiveInt(idleTimeoutStr)) {
			// Returned as configured with no unit conversion, unlike the millisecond getters
			// above.
			return Integer.parseInt(idleTimeoutStr);
		} else {
			return DEFAULT_IDLE_TIMEOUT;
		}
	}
	
	public String user() {
		// Reads the key UserName, not User, and returns null when it is absent.
		return this.properties.getProperty("UserName");
	}
	
	public String password() {
		return this.properties.getProperty("Password");
	}
		
	public String hosts() {
		String hosts = this.properties.getProperty("Hosts");
		if(ConfigDataUtil.isNotEmpty(hosts)) {
			return hosts;
		} else {
			return DEFAULT_HOSTS;
		}
	}

	public String ports() {
		String ports = this.properties.getProperty("Ports");		
		if(ConfigDataUtil.isNotEmpty(ports)) {
			return ports;	
		} else {
			return DEFAULT_PORTS;
		}
	}
	
	public String envVars() {
		// Returned as stored, with no default, so callers must handle null.
		return this.properties.getProperty("EnvironmentProperties");
	}
	
	public String charset() {
		String charset = this.properties.getProperty("Charset");
		if(ConfigDataUtil.isNotEmpty(charset)) {
			return charset;
		} else{
			return DEFAULT_CHARSET;
		}
	}
		
	public Boolean ssl() {
		String ssl = this.properties.getProperty("SSL");		
		
		if (ConfigDataUtil.isValidBoolean(ssl)) {
			// Boolean's string constructor yields true only for a case-insensitive "true",
			// matching parseBoolean; a rejected value gives the boxed default false.
			return new Boolean(ssl);
		} else {
			return DEFAULT_SSL;
		}
	}
	
	public Boolean naiveTrustManager() {
		String naiveTrustManager = this.properties.getProperty("NaiveTrustManager");		
		
		if (ConfigDataUtil.isValidBoolean(naiveTrustManager)) {
			return new Boolean(naiveTrustManager);
		} else {
			return DEFAULT_NAIVETRUSTMANAGER;
		}
	}
}
