package com.fendenor.adapter.common.util;

import java.util.Properties;

/**
 * Checks on configuration values, and masking of sensitive values before logging.
 */
public final class ConfigDataUtil {

	private static final String MASK = "********";

	private static final String[] DEFAULT_SENSITIVE_WORDS = { "password", "credential" };

	private ConfigDataUtil() {
	}

	/**
	 * Null, empty or only white space.
	 */
	public static boolean isNullOrEmpty(String value) {
		return value == null || value.trim().isEmpty();
	}

	public static boolean isNotEmpty(String value) {
		return !isNullOrEmpty(value);
	}

	/**
	 * A whole number above 0; null or text is false.
	 */
	public static boolean isPositiveInt(String value) {
		try {
			return value != null && Integer.parseInt(value.trim()) > 0;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * "true" or "false" in any case; null is not valid.
	 */
	public static boolean isValidBoolean(String value) {
		return "true".equalsIgnoreCase(value) || "false".equalsIgnoreCase(value);
	}

	/**
	 * A copy whose values are masked where the key contains one of the words, ignoring case; with
	 * no words, keys containing password or credential.
	 */
	public static Properties removeSensitiveInfoForLogging(Properties properties, String... words) {
		Properties copy = new Properties();
		if (properties == null) {
			return copy;
		}
		String[] sensitiveWords = words.length == 0 ? DEFAULT_SENSITIVE_WORDS : words;
		for (String key : properties.stringPropertyNames()) {
			String value = properties.getProperty(key);
			for (String word : sensitiveWords) {
				if (key.toLowerCase().contains(word.toLowerCase())) {
					value = MASK;
				}
			}
			copy.setProperty(key, value);
		}
		return copy;
	}
}
