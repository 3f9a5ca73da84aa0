/*
 * STAND-IN for weblogic.jndi.Environment of the WebLogic client, which can't be had here. Own
 * code written from its callers: it builds the environment of a JNDI context of the stand-in
 * domain (see WLInitialContextFactory).
 */
package weblogic.jndi;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * The settings of a JNDI context of the domain: the user and the password it is opened with.
 */
public class Environment
{
	private Hashtable env = new Hashtable();

	public Environment()
	{
		env.put(Context.INITIAL_CONTEXT_FACTORY, WLInitialContextFactory.class.getName());
	}

	public void setSecurityPrincipal(String principal)
	{
		put(Context.SECURITY_PRINCIPAL, principal);
	}

	public void setSecurityCredentials(Object credentials)
	{
		put(Context.SECURITY_CREDENTIALS, credentials);
	}

	/**
	* Opens a JNDI context of the domain with these settings.
	* @return	Context		The context
	* @exception	NamingException	If it can't be opened
	*/
	public Context getInitialContext() throws NamingException
	{
		return new InitialContext(env);
	}

	private void put(String key, Object value)
	{
		if (value == null)
			env.remove(key);
		else
			env.put(key, value);
	}
}
