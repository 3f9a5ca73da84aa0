/*
 * STAND-IN for weblogic.management.remote.t3.ClientProvider of the WebLogic client, which can't be
 * had here. Own code written from its callers: the JMX connector provider that
 * JMXConnectorFactory finds for the protocol t3 (package weblogic.management.remote). It connects
 * in-process to the runtime MBeans of the stand-in domain (see DomainRuntimeService), not over a
 * network.
 */
package weblogic.management.remote.t3;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Map;

import javax.management.ListenerNotFoundException;
import javax.management.MBeanServer;
import javax.management.MBeanServerConnection;
import javax.management.MBeanServerFactory;
import javax.management.NotificationBroadcasterSupport;
import javax.management.NotificationFilter;
import javax.management.NotificationListener;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorProvider;
import javax.management.remote.JMXServiceURL;
import javax.security.auth.Subject;

import weblogic.StandInDomain;

/**
 * Makes connectors for t3 URLs on localhost. Credentials are not checked.
 */
public class ClientProvider implements JMXConnectorProvider
{
	public JMXConnector newJMXConnector(JMXServiceURL serviceURL, Map environment) throws IOException
	{
		if (!"t3".equals(serviceURL.getProtocol()))
			throw new MalformedURLException("Not a t3 URL: " + serviceURL);
		if (!"localhost".equalsIgnoreCase(serviceURL.getHost()))
			throw new IOException("The WebLogic stand-in serves only the domain on localhost, not " + serviceURL.getHost());
		return new Connector();
	}

	/**
	 * A connection to a new MBean server that holds the domain runtime service.
	 */
	private static class Connector implements JMXConnector
	{
		private MBeanServer mbeanServer = null;
		private String id = null;
		private NotificationBroadcasterSupport listeners = new NotificationBroadcasterSupport();

		public void connect() throws IOException
		{
			connect(null);
		}

		public synchronized void connect(Map env) throws IOException
		{
			if (mbeanServer != null)
				return;
			StandInDomain.readConfig();
			MBeanServer s = MBeanServerFactory.newMBeanServer();
			try {
				s.registerMBean(new DomainRuntimeService(s), DomainRuntimeService.NAME);
			} catch (Exception e) {
				throw new IOException("Can't start the domain runtime service: " + e, e);
			}
			mbeanServer = s;
			id = "t3://localhost " + System.identityHashCode(this);
		}

		public synchronized MBeanServerConnection getMBeanServerConnection() throws IOException
		{
			if (mbeanServer == null)
				throw new IOException("Not connected");
			return mbeanServer;
		}

		public MBeanServerConnection getMBeanServerConnection(Subject delegationSubject) throws IOException
		{
			return getMBeanServerConnection();
		}

		public synchronized void close()
		{
			mbeanServer = null;
		}

		public void addConnectionNotificationListener(NotificationListener listener, NotificationFilter filter, Object handback)
		{
			listeners.addNotificationListener(listener, filter, handback);
		}

		public void removeConnectionNotificationListener(NotificationListener listener) throws ListenerNotFoundException
		{
			listeners.removeNotificationListener(listener);
		}

		public void removeConnectionNotificationListener(NotificationListener l, NotificationFilter f, Object handback)
		throws ListenerNotFoundException
		{
			listeners.removeNotificationListener(l, f, handback);
		}

		public synchronized String getConnectionId() throws IOException
		{
			if (id == null)
				throw new IOException("Not connected");
			return id;
		}
	}
}
