/*
 * STAND-IN for the WebLogic server's own domain configuration, which can't be had here. It is not
 * WebLogic code: it reads the stand-in domain that the JNDI and JMX stand-ins of this folder serve.
 */
package weblogic;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The stand-in domain: the folder named by the system property weblogic.RootDirectory (the
 * current folder when it is not set), whose config/config.xml lists the domain's servers
 * (&lt;server&gt;), applications (&lt;app-deployment&gt;) and data sources
 * (&lt;jdbc-system-resource&gt;). It is read anew on every call, so what is written into
 * config.xml is seen at once.
 */
public class StandInDomain
{
	/**
	* Gets the domain folder.
	* @return	File		The folder
	*/
	public static File getRootDirectory()
	{
		return new File(System.getProperty("weblogic.RootDirectory", System.getProperty("user.dir")));
	}

	/**
	* Reads the domain's config.xml.
	* @return	Element		Its &lt;domain&gt; element
	* @exception	IOException	If there is no config.xml or it can't be read
	*/
	public static Element readConfig() throws IOException
	{
		File file = new File(getRootDirectory(), "config" + File.separator + "config.xml");
		if (!file.isFile())
			throw new IOException("No WebLogic domain: " + file + " does not exist");
		return parse(file);
	}

	/**
	* Reads an XML file without fetching its DTD.
	* @param	file		The file
	* @return	Element		Its root element
	* @exception	IOException	If it can't be read
	*/
	public static Element parse(File file) throws IOException
	{
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			return factory.newDocumentBuilder().parse(file).getDocumentElement();
		} catch (Exception e) {
			throw new IOException("Can't read " + file + ": " + e, e);
		}
	}

	/**
	* Gets the child elements of an element that have a tag.
	* @param	parent		The element
	* @param	tag			The tag
	* @return	List		The Elements, in document order
	*/
	public static List children(Element parent, String tag)
	{
		List list = new ArrayList();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && n.getNodeName().equals(tag))
				list.add(n);
		}
		return list;
	}

	/**
	* Gets the text of the first child element with a tag.
	* @param	parent		The element
	* @param	tag			The tag
	* @return	String		The trimmed text, or null when there is no such child
	*/
	public static String text(Element parent, String tag)
	{
		List list = children(parent, tag);
		return list.isEmpty() ? null : ((Element)list.get(0)).getTextContent().trim();
	}
}
