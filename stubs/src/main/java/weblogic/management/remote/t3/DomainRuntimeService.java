/*
 * STAND-IN for the DomainRuntimeService MBean of a WebLogic admin server, which can't be had here.
 * Own code written from its callers: it serves the runtime MBeans of the stand-in domain.
 */
package weblogic.management.remote.t3;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.management.AttributeNotFoundException;
import javax.management.MBeanException;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.ReflectionException;

import org.w3c.dom.Element;

import weblogic.StandInDomain;

/**
 * The root of the domain's runtime MBeans. Each read of its ServerRuntimes attribute reads
 * config.xml again and registers anew: a ServerRuntime (Name, ApplicationRuntimes) for each
 * &lt;server&gt;; on each server an ApplicationRuntime (Name, ComponentRuntimes) for WebLogic's
 * three internal applications and for each &lt;app-deployment&gt; whose &lt;target&gt; names the
 * server; for each application one component (Name, Type) named as the application, a
 * WebAppComponentRuntime with Servlets when its &lt;module-type&gt; is war, else an
 * EJBComponentRuntime; and a ServletRuntime (Name, Type, ContextPath "/" + application name) for
 * each servlet of the module's WEB-INF/web.xml, then the FileServlet every web module has.
 */
class DomainRuntimeService extends RuntimeBean
{
	static final ObjectName NAME = name("Name=DomainRuntimeService,Type=weblogic.management.mbeanservers.domainruntime.DomainRuntimeServiceMBean");

	/** WebLogic's internal applications, deployed on every server: name and module type. */
	private static final String[][] INTERNAL_APPS = {
		{ "bea_wls_internal", "war" }, { "bea_wls9_async_response", "war" }, { "mejb", "ejb" } };

	private MBeanServer mbeanServer;
	private List registered = new ArrayList();

	DomainRuntimeService(MBeanServer mbeanServer)
	{
		super("DomainRuntimeService", "DomainRuntimeService");
		put("ServerRuntimes", new ObjectName[0]);
		this.mbeanServer = mbeanServer;
	}

	public synchronized Object getAttribute(String attribute) throws AttributeNotFoundException, MBeanException, ReflectionException
	{
		if (!attribute.equals("ServerRuntimes"))
			return super.getAttribute(attribute);
		try {
			return readServerRuntimes();
		} catch (Exception e) {
			throw new MBeanException(e, "Can't read the domain: " + e.getMessage());
		}
	}

	private ObjectName[] readServerRuntimes() throws Exception
	{
		Element domain = StandInDomain.readConfig();
		for (Iterator it = registered.iterator(); it.hasNext();) {
			ObjectName n = (ObjectName)it.next();
			if (mbeanServer.isRegistered(n))
				mbeanServer.unregisterMBean(n);
		}
		registered.clear();
		List servers = StandInDomain.children(domain, "server");
		ObjectName[] result = new ObjectName[servers.size()];
		for (int i = 0; i < servers.size(); i++) {
			String server = StandInDomain.text((Element)servers.get(i), "name");
			RuntimeBean bean = new RuntimeBean(server, "ServerRuntime");
			bean.put("ApplicationRuntimes", readApplications(domain, server));
			result[i] = register(bean, "Name=" + ObjectName.quote(server) + ",Type=ServerRuntime");
		}
		return result;
	}

	private ObjectName[] readApplications(Element domain, String server) throws Exception
	{
		List apps = new ArrayList();
		for (int i = 0; i < INTERNAL_APPS.length; i++)
			apps.add(registerApplication(server, INTERNAL_APPS[i][0], INTERNAL_APPS[i][1], null));
		for (Iterator it = StandInDomain.children(domain, "app-deployment").iterator(); it.hasNext();) {
			Element app = (Element)it.next();
			String targets = "," + StandInDomain.text(app, "target").replaceAll("\\s", "") + ",";
			if (targets.indexOf("," + server + ",") >= 0)
				apps.add(registerApplication(server, StandInDomain.text(app, "name"),
					StandInDomain.text(app, "module-type"), StandInDomain.text(app, "source-path")));
		}
		return (ObjectName[])apps.toArray(new ObjectName[apps.size()]);
	}

	private ObjectName registerApplication(String server, String app, String moduleType, String sourcePath) throws Exception
	{
		String keys = ",ServerRuntime=" + ObjectName.quote(server);
		boolean web = "war".equals(moduleType);
		RuntimeBean component = new RuntimeBean(app, web ? "WebAppComponentRuntime" : "EJBComponentRuntime");
		String componentKeys = keys + ",ApplicationRuntime=" + ObjectName.quote(app);
		if (web) {
			List servlets = readServletNames(sourcePath);
			ObjectName[] servletNames = new ObjectName[servlets.size()];
			for (int i = 0; i < servletNames.length; i++) {
				RuntimeBean servlet = new RuntimeBean((String)servlets.get(i), "ServletRuntime");
				servlet.put("ContextPath", "/" + app);
				servletNames[i] = register(servlet, "Name=" + ObjectName.quote((String)servlets.get(i)) + componentKeys
					+ ",WebAppComponentRuntime=" + ObjectName.quote(app) + ",Type=ServletRuntime");
			}
			component.put("Servlets", servletNames);
		}
		ObjectName componentName = register(component, "Name=" + ObjectName.quote(app) + componentKeys + ",Type=" + component.getAttribute("Type"));
		RuntimeBean application = new RuntimeBean(app, "ApplicationRuntime");
		application.put("ComponentRuntimes", new ObjectName[] { componentName });
		return register(application, "Name=" + ObjectName.quote(app) + keys + ",Type=ApplicationRuntime");
	}

	/** The servlet names of a web module's WEB-INF/web.xml, if it has one, then "FileServlet". */
	private static List readServletNames(String sourcePath) throws Exception
	{
		List names = new ArrayList();
		if (sourcePath != null) {
			File dir = new File(sourcePath);
			if (!dir.isAbsolute())
				dir = new File(StandInDomain.getRootDirectory(), sourcePath);
			File webXml = new File(dir, "WEB-INF" + File.separator + "web.xml");
			if (webXml.isFile()) {
				Element webApp = StandInDomain.parse(webXml);
				for (Iterator it = StandInDomain.children(webApp, "servlet").iterator(); it.hasNext();)
					names.add(StandInDomain.text((Element)it.next(), "servlet-name"));
			}
		}
		names.add("FileServlet");
		return names;
	}

	private ObjectName register(RuntimeBean bean, String keys) throws Exception
	{
		ObjectName n = name(keys);
		mbeanServer.registerMBean(bean, n);
		registered.add(n);
		return n;
	}

	private static ObjectName name(String keys)
	{
		try {
			return new ObjectName("com.bea:" + keys);
		} catch (Exception e) {
			throw new IllegalArgumentException(keys + ": " + e);
		}
	}
}
