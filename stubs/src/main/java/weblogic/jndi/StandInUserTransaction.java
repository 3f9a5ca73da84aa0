/*
 * STAND-IN for the WebLogic transaction service behind javax.transaction.UserTransaction, which
 * can't be had here. Own code: the transaction of the current thread, which enlists the
 * connections that the domain's data sources hand out while it is active, and commits or rolls
 * them back when it ends.
 */
package weblogic.jndi;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.transaction.NotSupportedException;
import javax.transaction.RollbackException;
import javax.transaction.Status;
import javax.transaction.SystemException;
import javax.transaction.UserTransaction;

/**
 * A transaction with the states of javax.transaction.Status: none, active after begin, marked
 * for rollback after setRollbackOnly, and none again after commit or rollback. Each thread has
 * one. A connection enlisted in it has autocommit off; a close() by the caller takes effect when
 * the transaction ends, and a connection not closed by then is handed back with autocommit on.
 */
class StandInUserTransaction implements UserTransaction
{
	private static final ThreadLocal current = new ThreadLocal();

	private int status = Status.STATUS_NO_TRANSACTION;
	private ArrayList enlisted = new ArrayList();

	/**
	* Gets the transaction of the current thread.
	* @return	StandInUserTransaction	The transaction
	*/
	static StandInUserTransaction current()
	{
		StandInUserTransaction tx = (StandInUserTransaction)current.get();
		if (tx == null) {
			tx = new StandInUserTransaction();
			current.set(tx);
		}
		return tx;
	}

	/**
	* Enlists a connection in the current thread's transaction, if one was begun.
	* @param	conn		A new connection
	* @return	Connection	The enlisted connection, or conn itself without a transaction
	* @exception	SQLException	If autocommit can't be turned off
	*/
	static Connection enlist(Connection conn) throws SQLException
	{
		StandInUserTransaction tx = current();
		if (tx.status == Status.STATUS_NO_TRANSACTION)
			return conn;
		conn.setAutoCommit(false);
		Resource resource = new Resource(conn);
		tx.enlisted.add(resource);
		return (Connection)Proxy.newProxyInstance(Connection.class.getClassLoader(), new Class[] { Connection.class }, resource);
	}

	public void begin() throws NotSupportedException
	{
		if (status != Status.STATUS_NO_TRANSACTION)
			throw new NotSupportedException("A transaction is already active; nested transactions are not supported");
		status = Status.STATUS_ACTIVE;
	}

	public void commit() throws RollbackException, SystemException
	{
		checkActive();
		boolean marked = (status == Status.STATUS_MARKED_ROLLBACK);
		end(!marked);
		if (marked)
			throw new RollbackException("The transaction was marked for rollback and has been rolled back");
	}

	public void rollback() throws SystemException
	{
		checkActive();
		end(false);
	}

	public void setRollbackOnly()
	{
		checkActive();
		status = Status.STATUS_MARKED_ROLLBACK;
	}

	public int getStatus() { return status; }

	/** The timeout is not enforced. */
	public void setTransactionTimeout(int seconds) { }

	private void checkActive()
	{
		if (status == Status.STATUS_NO_TRANSACTION)
			throw new IllegalStateException("No transaction was begun");
	}

	/**
	* Ends the transaction: commits or rolls back each enlisted connection and releases it.
	* @param	commit		True to commit, false to roll back
	* @exception	SystemException	If a connection failed to end its part
	*/
	private void end(boolean commit) throws SystemException
	{
		status = Status.STATUS_NO_TRANSACTION;
		SQLException failure = null;
		for (Iterator it = enlisted.iterator(); it.hasNext();) {
			Resource resource = (Resource)it.next();
			resource.released = true;
			try {
				if (commit)
					resource.conn.commit();
				else
					resource.conn.rollback();
				if (resource.closed)
					resource.conn.close();
				else
					resource.conn.setAutoCommit(true);
			} catch (SQLException e) {
				if (failure == null)
					failure = e;
			}
		}
		enlisted.clear();
		if (failure != null) {
			SystemException se = new SystemException(failure.getMessage());
			se.initCause(failure);
			throw se;
		}
	}

	/** An enlisted connection: its close() waits for the end of the transaction. */
	private static class Resource implements InvocationHandler
	{
		private Connection conn;
		private boolean closed;
		private boolean released;

		Resource(Connection conn)
		{
			this.conn = conn;
		}

		public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
		{
			if (!released && method.getName().equals("close")) {
				closed = true;
				return null;
			}
			try {
				return method.invoke(conn, args);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		}
	}
}
