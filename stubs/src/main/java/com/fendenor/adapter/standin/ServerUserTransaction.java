// Stand-in for the user transaction of a TAFJ application server (a host no registry serves).
package com.fendenor.adapter.standin;

import com.jbase.jremote.JConnection;
import com.jbase.jremote.JRemoteException;

import javax.transaction.NotSupportedException;
import javax.transaction.Status;
import javax.transaction.SystemException;
import javax.transaction.UserTransaction;

/**
 * Begins, commits and rolls back a transaction on the T24 server stand-in connection the beans
 * of the same naming context use.
 */
public class ServerUserTransaction implements UserTransaction {
    private final JConnection connection;
    private int status = Status.STATUS_NO_TRANSACTION;

    public ServerUserTransaction(JConnection connection) {
        this.connection = connection;
    }

    public void begin() throws NotSupportedException, SystemException {
        if (status == Status.STATUS_ACTIVE) {
            throw new NotSupportedException("A transaction is already active");
        }
        send("TX.BEGIN");
        status = Status.STATUS_ACTIVE;
    }

    public void commit() throws SystemException {
        end("TX.COMMIT");
    }

    public void rollback() throws SystemException {
        end("TX.ROLLBACK");
    }

    /**
     * Marks the transaction for rollback even when none is active, unlike JTA, which throws
     * IllegalStateException in that case.
     */
    public void setRollbackOnly() {
        status = Status.STATUS_MARKED_ROLLBACK;
    }

    public int getStatus() {
        return status;
    }

    /**
     * The timeout is ignored in this stub, unlike JTA, where it limits transactions begun
     * afterwards.
     */
    public void setTransactionTimeout(int seconds) {
    }

    private void end(String subroutine) throws SystemException {
        if (status == Status.STATUS_NO_TRANSACTION) {
            throw new IllegalStateException("No transaction is active");
        }
        status = Status.STATUS_NO_TRANSACTION;
        send(subroutine);
    }

    private void send(String subroutine) throws SystemException {
        try {
            connection.call(subroutine, null);
        } catch (JRemoteException e) {
            SystemException failure = new SystemException(e.getMessage());
            failure.initCause(e);
            throw failure;
        }
    }
}
