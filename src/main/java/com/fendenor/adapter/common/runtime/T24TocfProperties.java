/*
 * Collects logical property names as string constants: network and authentication keys, network
 * options, load balancing, and connection-pool settings. The class is final and holds only static
 * constants.
 */
package com.fendenor.adapter.common.runtime;

/**
 * Define the TOCF logical property names here. 
 */
public final class T24TocfProperties {
	// For network (client authentication)
	public final static String T24_HOSTS = "hosts";
	public final static String T24_PORTS = "ports";
	public final static String T24_USER = "user";
	public final static String T24_PASSWORD = "password";
	
	// TOCF network options
	public final static String T24_CHARSET = "charset";
	/**
	 * Properties keys are case-sensitive, so this upper-case key only matches entries spelled
	 * exactly SSL.
	 */
	public final static String T24_SSL = "SSL";
	public final static String T24_NAIVE_TRUST_MANAGER = "naiveTrustManager";
	public final static String T24_ENV_VARS = "envVariables";
	public final static String T24_ACTION_TIMEOUT = "actionTimeout";	

	public final static String T24_LOAD_BALANCING = "loadBalancing";
	
		
	////////////////////////////////////////////////////////////
	//
	// TAFC JCA Connection Manager properties
	//
	////////////////////////////////////////////////////////////
	
	public final static String JCA_ENABLE_POOLING = "pooling";
	public final static String JCA_MAX_POOL_SIZE = "poolMaxSize";
	public final static String JCA_MIN_POOL_SIZE = "poolMinSize";
	/**
	 * The wait and idle key texts state their units, milliseconds and minutes, unlike the unitless
	 * timeout key above.
	 */
	public final static String JCA_MAX_WAIT_TIME = "connectionMaxWaitMilliseconds";
	public final static String JCA_MAX_IDLE_TIME = "connectionMaxIdleMinutes";	
}
