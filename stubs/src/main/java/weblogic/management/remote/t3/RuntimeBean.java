/*
 * STAND-IN for the runtime MBeans of a WebLogic server, which can't be had here. Own code: a
 * read-only MBean of the stand-in domain with fixed attribute values.
 */
package weblogic.management.remote.t3;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.AttributeNotFoundException;
import javax.management.DynamicMBean;
import javax.management.MBeanAttributeInfo;
import javax.management.MBeanException;
import javax.management.MBeanInfo;
import javax.management.ReflectionException;

/**
 * A runtime MBean whose attributes (Name, Type and the ones put) are read-only values.
 */
class RuntimeBean implements DynamicMBean
{
	private Map attributes = new LinkedHashMap();

	RuntimeBean(String name, String type)
	{
		attributes.put("Name", name);
		attributes.put("Type", type);
	}

	void put(String attribute, Object value)
	{
		attributes.put(attribute, value);
	}

	public Object getAttribute(String attribute) throws AttributeNotFoundException, MBeanException, ReflectionException
	{
		if (!attributes.containsKey(attribute))
			throw new AttributeNotFoundException(attribute);
		return attributes.get(attribute);
	}

	public AttributeList getAttributes(String[] names)
	{
		AttributeList list = new AttributeList();
		for (int i = 0; i < names.length; i++) {
			try {
				list.add(new Attribute(names[i], getAttribute(names[i])));
			} catch (Exception e) {
				// attributes that can't be read are left out, as the JMX contract says
			}
		}
		return list;
	}

	public void setAttribute(Attribute attribute) throws AttributeNotFoundException
	{
		throw new AttributeNotFoundException(attribute.getName() + " is read-only");
	}

	public AttributeList setAttributes(AttributeList list)
	{
		return new AttributeList();
	}

	public Object invoke(String actionName, Object[] params, String[] signature) throws ReflectionException
	{
		throw new ReflectionException(new NoSuchMethodException(actionName));
	}

	public MBeanInfo getMBeanInfo()
	{
		MBeanAttributeInfo[] infos = new MBeanAttributeInfo[attributes.size()];
		int i = 0;
		for (Iterator it = attributes.entrySet().iterator(); it.hasNext(); i++) {
			Map.Entry e = (Map.Entry)it.next();
			String type = (e.getValue() == null) ? Object.class.getName() : e.getValue().getClass().getName();
			infos[i] = new MBeanAttributeInfo((String)e.getKey(), type, (String)e.getKey(), true, false, false);
		}
		return new MBeanInfo(getClass().getName(), (String)attributes.get("Type"), infos, null, null, null);
	}
}
