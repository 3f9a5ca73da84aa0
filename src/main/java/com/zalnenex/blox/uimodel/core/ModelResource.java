package com.zalnenex.blox.uimodel.core;

import com.zalnenex.resource.ZalneNex;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Loads named component resources. A resource is the XML file resources/<name>.xml beside this
 * class. Each element below its root is a component: the tag is the simple name of a class of
 * this package, the attribute name its name, the attribute title the key of its title in the
 * strings of the user interface. Elements inside a container element are its children; item
 * elements inside a ListBox are its items, the text as written or, with a key attribute, the
 * localized string of that key.
 */
public class ModelResource
{
	/**
	* Loads a resource and adds its components into a container.
	* @param	name		The name of the resource
	* @param	locales		The locales of the titles, in order of preference
	* @param	container	The container the components are added to
	* @exception	ModelException	If the resource is missing or not valid
	*/
	public static void loadResourceInto(String name, Locale[] locales, ComponentContainer container) throws ModelException
	{
		InputStream in = ModelResource.class.getResourceAsStream("resources/" + name + ".xml");
		if (in == null) {
			throw new ModelException(-8502, new Object[] { name });
		}
		try {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
			for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n instanceof Element) {
					container.add(createComponent((Element) n, locales));
				}
			}
		} catch (ModelException e) {
			throw e;
		} catch (Exception e) {
			throw new ModelException(-8502, new Object[] { name }, e);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
			}
		}
	}

	private static Component createComponent(Element element, Locale[] locales) throws Exception
	{
		Component component = (Component) Class.forName("com.zalnenex.blox.uimodel.core." + element.getTagName()).newInstance();
		if (element.hasAttribute("name")) {
			component.setName(element.getAttribute("name"));
		}
		if (element.hasAttribute("title")) {
			component.setTitle(ZalneNex.getLocalizedString(locales, element.getAttribute("title")));
		}
		for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (!(n instanceof Element)) {
				continue;
			}
			Element child = (Element) n;
			if (child.getTagName().equals("item")) {
				((ListBox) component).add(child.hasAttribute("key") ? ZalneNex.getLocalizedString(locales, child.getAttribute("key")) : child.getTextContent());
			} else {
				((ComponentContainer) component).add(createComponent(child, locales));
			}
		}
		return component;
	}
}
