package com.fendenor.adapter.common.runtime;

/**
 * Represents a local transaction
 * Used to begin, commit and rollback T24 tasks
 */
public interface T24LocalTransaction {

	/**
	 * Opens the unit of work that a later commit or rollback closes.
	 */
	void begin() throws T24RuntimeException;
	
	void commit() throws T24RuntimeException;
	
	void rollback() throws T24RuntimeException;
}
