package com.fendenor.adapter.common.runtime;

public class T24RuntimeConfigurationValidatorFactory {

	private T24RuntimeConfigurationValidatorFactory() {
		// Constructor made private. Cannot be instantiated.
	}

	/**
	 * Get the corresponding runtime configuration validator 
	 * @param runtimeType
	 * @return the T24RuntimeConfigurationValidator
	 */
	public static T24RuntimeConfigurationValidator getValidator(RuntimeType runtimeType) {
		T24RuntimeConfigurationValidator validator;
		
		// Null or any type other than TAFC and TAFJ throws an unchecked RuntimeException. A new
		// validator is built on every call, so nothing is shared between callers.
		if (RuntimeType.TAFC.equals(runtimeType)) {
			validator = new TafcRuntimeConfigurationValidator();
		} else if (RuntimeType.TAFJ.equals(runtimeType)){
			validator = new TafjRuntimeConfigurationValidator();
		} else {
			throw new RuntimeException("Invalid or unsupported runtime type [" + runtimeType + "]");
		}
		
		return validator;
	}
}
