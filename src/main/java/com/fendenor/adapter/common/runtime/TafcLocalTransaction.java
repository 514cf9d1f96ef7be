/*
 * Adapts a JTA UserTransaction to the T24LocalTransaction contract: each operation logs at FINE,
 * delegates to the wrapped transaction, and rethrows the caught failures as T24RuntimeException
 * with the original as cause. Callers follow the usual JTA order, calling begin on the current
 * thread before commit or rollback.
 */
package com.fendenor.adapter.common.runtime;

import java.util.logging.Logger;

import javax.transaction.HeuristicMixedException;
import javax.transaction.HeuristicRollbackException;
import javax.transaction.NotSupportedException;
import javax.transaction.RollbackException;
import javax.transaction.SystemException;
import javax.transaction.UserTransaction;

/**
 * TAFC runtime implementation of T24LocalTransaction
 * Builds on top of JTA's UserTransaction implementation 
 *
 */
public class TafcLocalTransaction implements T24LocalTransaction {

	private UserTransaction userTransaction;
	private static final Logger logger = Logger.getLogger(TafcLocalTransaction.class.getName());
	
	/**
	 * Rejects null eagerly so later calls never need to check the wrapped transaction.
	 */
	public TafcLocalTransaction(UserTransaction userTransaction) {
		if(userTransaction == null) {
			throw new NullPointerException("User transaction is null");
		}
		this.userTransaction = userTransaction;
	}
	
	@Override
	public void begin() throws T24RuntimeException {
		try {
			logger.fine("Calling transaction begin");
			// Only the two checked JTA exceptions are wrapped; an unchecked exception from begin
			// propagates unchanged.
			this.userTransaction.begin();
		} catch (SystemException e) {
			throw new T24RuntimeException("Error executing transaction begin.", e);
		} catch (NotSupportedException e) {
			throw new T24RuntimeException("Error executing transaction begin.", e);
		}
	}

	@Override
	public void commit() throws T24RuntimeException {
		try {
			logger.fine("Calling transaction commit");
			// RollbackException means the transaction was rolled back instead of committed, and
			// the heuristic exceptions mean resources decided outcomes on their own; these and
			// IllegalStateException, thrown when no transaction is active, all surface with one
			// message, so callers must inspect the cause to tell them apart.
			this.userTransaction.commit();		
		} catch (SystemException e) {
			throw new T24RuntimeException("Error executing transaction commit.", e);
		} catch (HeuristicRollbackException e) {
			throw new T24RuntimeException("Error executing transaction commit.", e);
		} catch (HeuristicMixedException e) {
			throw new T24RuntimeException("Error executing transaction commit.", e);
		} catch (RollbackException e) {
			throw new T24RuntimeException("Error executing transaction commit.", e);
		} catch (IllegalStateException e) {
			throw new T24RuntimeException("Error executing transaction commit.", e);
		} catch (SecurityException e) {
			throw new T24RuntimeException("Error executing transaction commit.", e);			
		}
	}

	@Override
	public void rollback() throws T24RuntimeException {
		try {
			logger.fine("Calling transaction rollback");
			this.userTransaction.rollback();
		} catch (SystemException e) {
			throw new T24RuntimeException("Error executing transaction rollback.", e);
		} catch (IllegalStateException e) {
			throw new T24RuntimeException("Error executing transaction rollback.", e);
		} catch (SecurityException e) {
			throw new T24RuntimeException("Error executing transaction rollback.", e);
		} 
	}
}
