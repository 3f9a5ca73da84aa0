/*
 * STAND-IN for the WebLogic transaction service behind javax.transaction.UserTransaction, which
 * can't be had here. Own code: a plain transaction that keeps its state and enlists no resources.
 */
package weblogic.jndi;

import javax.transaction.NotSupportedException;
import javax.transaction.RollbackException;
import javax.transaction.Status;
import javax.transaction.UserTransaction;

/**
 * A transaction with the states of javax.transaction.Status: none, active after begin, marked
 * for rollback after setRollbackOnly, and none again after commit or rollback.
 */
class StandInUserTransaction implements UserTransaction
{
	private int status = Status.STATUS_NO_TRANSACTION;
	private int timeout;

	public void begin() throws NotSupportedException
	{
		if (status != Status.STATUS_NO_TRANSACTION)
			throw new NotSupportedException("A transaction is already active; nested transactions are not supported");
		status = Status.STATUS_ACTIVE;
	}

	public void commit() throws RollbackException
	{
		checkActive();
		boolean marked = (status == Status.STATUS_MARKED_ROLLBACK);
		status = Status.STATUS_NO_TRANSACTION;
		if (marked)
			throw new RollbackException("The transaction was marked for rollback and has been rolled back");
	}

	public void rollback()
	{
		checkActive();
		status = Status.STATUS_NO_TRANSACTION;
	}

	public void setRollbackOnly()
	{
		checkActive();
		status = Status.STATUS_MARKED_ROLLBACK;
	}

	public int getStatus() { return status; }

	/** The timeout is kept, not enforced. */
	public void setTransactionTimeout(int seconds) { timeout = seconds; }

	private void checkActive()
	{
		if (status == Status.STATUS_NO_TRANSACTION)
			throw new IllegalStateException("No transaction was begun");
	}
}
