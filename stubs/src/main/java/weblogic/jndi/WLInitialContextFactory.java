/*
 * STAND-IN for weblogic.jndi.WLInitialContextFactory of the WebLogic client, which can't be had
 * here. Own code written from its callers: a JNDI context of the stand-in domain (see
 * weblogic.StandInDomain), not a network client.
 */
package weblogic.jndi;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Hashtable;
import java.util.Iterator;

import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.naming.OperationNotSupportedException;
import javax.naming.spi.InitialContextFactory;

import org.w3c.dom.Element;

import weblogic.StandInDomain;

/**
 * Opens a read-only JNDI context of the domain. Its names:
 * "javax.transaction.UserTransaction" gives the current thread's transaction
 * (StandInUserTransaction), and the &lt;jndi-name&gt; of each &lt;jdbc-system-resource&gt; in
 * config.xml gives a data source that connects through its &lt;driver-name&gt;, &lt;url&gt;,
 * &lt;user&gt; and &lt;password&gt;, enlisting its connections in that transaction. The
 * data sources are read from config.xml at each lookup. The context checks no credentials.
 */
public class WLInitialContextFactory implements InitialContextFactory
{
	public Context getInitialContext(Hashtable environment) throws NamingException
	{
		final Hashtable env = (environment == null) ? new Hashtable() : (Hashtable)environment.clone();
		InvocationHandler handler = new InvocationHandler() {
			public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
			{
				String name = method.getName();
				if (name.equals("lookup"))
					return lookup(String.valueOf(args[0]));
				if (name.equals("getEnvironment"))
					return env.clone();
				if (name.equals("close"))
					return null;
				if (name.equals("toString"))
					return "WebLogic stand-in context of " + StandInDomain.getRootDirectory();
				if (name.equals("hashCode"))
					return new Integer(System.identityHashCode(proxy));
				if (name.equals("equals"))
					return Boolean.valueOf(proxy == args[0]);
				throw new OperationNotSupportedException(name + " is not supported by the WebLogic stand-in");
			}
		};
		return (Context)Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { Context.class }, handler);
	}

	private static Object lookup(String name) throws NamingException
	{
		if (name.equals("javax.transaction.UserTransaction"))
			return StandInUserTransaction.current();
		Element domain;
		try {
			domain = StandInDomain.readConfig();
		} catch (Exception e) {
			NamingException ne = new NamingException(e.getMessage());
			ne.setRootCause(e);
			throw ne;
		}
		for (Iterator it = StandInDomain.children(domain, "jdbc-system-resource").iterator(); it.hasNext();) {
			Element ds = (Element)it.next();
			if (name.equals(StandInDomain.text(ds, "jndi-name")))
				return new DomainDataSource(StandInDomain.text(ds, "driver-name"), StandInDomain.text(ds, "url"),
					StandInDomain.text(ds, "user"), StandInDomain.text(ds, "password"));
		}
		throw new NameNotFoundException(name + " is not bound in the domain");
	}
}
