/*
 * Finds the context root of the admin module in the deployed ZalnenexPlatform application on
 * WebSphere. getContextPath first calls getApplicationXmlDir, which reads WasHome, ws.app.profile
 * and ws.app.cell from Zalnenex.properties and builds the ear's META-INF directory. It then parses
 * application.xml in that directory with DOM and uses getTextValue to read the module's
 * context-root element. The result is kept in the shared static contextPath, so a later call that
 * finds nothing returns whatever an earlier call stored. Each parser callback goes to
 * MyErrorHandler, which prints and throws, so even a warning ends the parse.
 */
package com.zalnenex.server.adapter;

import com.zalnenex.server.Server;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class WebSphereDeployer {
	/**
	 * Written by every call that finds a ZalnenexAdmin module, including with null when that
	 * module has no context-root, so its value after a call depends on the last matching module
	 * seen.
	 */
	public static String contextPath;
	public WebSphereDeployer()
	{	
	   super();
	}
	
	/**
	 * Returns the context-root of the first module whose id equals "ZalnenexAdmin", ignoring
	 * case. If no such module is found, or reading fails, it returns the static field as it
	 * stands, which may come from an earlier call or be null.
	 */
	public static String getContextPath()
	{
	   DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
       try {
          // keep external entities and DTDs from being loaded where the parser supports it
          try {
             // One catch covers all three setFeature calls, so if the parser rejects the first
             // feature, the remaining two are never attempted.
             factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
             factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
             factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
          } catch (ParserConfigurationException unsupported) {
          }
          DocumentBuilder builder = factory.newDocumentBuilder();
          // set an ErrorHandler before parsing
          WebSphereDeployer ws = new WebSphereDeployer();
          // MyErrorHandler is an inner, non-static class, so it needs an enclosing instance, which
          // is why a WebSphereDeployer is created here.
          builder.setErrorHandler(ws.new MyErrorHandler());
	      StringBuffer filename = new StringBuffer();	
	      // getApplicationXmlDir always ends with File.separator, so the file name can be appended
	      // directly.
	      filename.append(getApplicationXmlDir());
	      filename.append("application.xml");
	      Document xmlDocument = builder.parse(filename.toString());
	      Element docElement = xmlDocument.getDocumentElement();
	      // getElementsByTagName searches all descendants in document order, so nested module
	      // elements are matched too.
	      NodeList nl = docElement.getElementsByTagName("module");
	      if (nl != null && nl.getLength() > 0) {
		     for (int i = 0; i < nl.getLength();i++) {
			    Element el = (Element)nl.item(i);
			    String moduleName = el.getAttribute("id");
			    // getAttribute returns an empty string when the id attribute is absent, so modules
			    // without an id are skipped rather than failing.
			    if(moduleName.equalsIgnoreCase("ZalnenexAdmin"))
			    {
			       // A null result here does not stop the loop, so a later module with the same id
			       // can still supply the value.
			       contextPath = getTextValue(el,"context-root");
			       if(contextPath != null)
			       {
		    	      return contextPath;
		    	   }
			    }
		     }      		
	     }
       } catch (ParserConfigurationException pce) {
	      // Failures are only printed, never rethrown; control falls through to return the static
	      // field.
	      pce.printStackTrace();
       } catch (SAXException se) {
	      se.printStackTrace();
       } catch (IOException ioe) {
	      ioe.printStackTrace();
       } 
      return contextPath;
	}
	
	 private static String getTextValue(Element ele, String tagName) {
		 String textVal = null;
		 NodeList nl = ele.getElementsByTagName(tagName);
		 if(nl != null && nl.getLength() > 0) {
		    Element el = (Element)nl.item(0);
		    // Reads the first child node of the first matching descendant, e.g.
		    // <context-root>/admin</context-root> yields "/admin".
		    textVal = el.getFirstChild().getNodeValue();
		 }
		 return textVal;
	 }

	/**
	 * Builds
	 * <WasHome>/profiles/<ws.app.profile>/config/cells/<ws.app.cell>/applications/ZalnenexPlatform.ear/deployments/ZalnenexPlatform/META-INF/
	 * from the values in Zalnenex.properties.
	 */
	private static String getApplicationXmlDir() {

		StringBuffer sb = new StringBuffer();
		String wasHome = null;
		String ws_app_cell_name = null;
		String ws_app_profile_name = null;
		
		try {
			// The install directory is joined to "system" with no separator, so it must already
			// end with one.
			File propertiesFile = new File(Server.getServer().getInstallDirectory()+ "system" + File.separator  
					 +"Zalnenex.properties");
			FileInputStream fis = new FileInputStream (propertiesFile);
			InputStreamReader inStreamReader = new InputStreamReader (fis, "UTF-8");
			BufferedReader inReader = new BufferedReader (inStreamReader);
			StringTokenizer stk = null;
			String s = null;
			while ((s = inReader.readLine ()) != null)
			{
				// Matching uses indexOf, so any line containing the key text counts, and a later
				// matching line overwrites an earlier value.
				if (s.indexOf ("WasHome") >= 0)
				{
					stk = new StringTokenizer (s, "=");
					// The first token is the key and is discarded; for "WasHome = /opt/was" the
					// second token " /opt/was" is trimmed to "/opt/was", and a value is cut at its
					// first '=' after the key.
					stk.nextToken();
					if(stk.hasMoreElements())
						wasHome = stk.nextToken().trim();
				}
				
				if (s.indexOf ("ws.app.cell") >= 0)
				{
					stk = new StringTokenizer (s, "=");
					stk.nextToken();
					if(stk.hasMoreElements())
						ws_app_cell_name = stk.nextToken().trim();
				}				
				if (s.indexOf ("ws.app.profile") >= 0)
				{
					stk = new StringTokenizer (s, "=");
					stk.nextToken();
					if(stk.hasMoreElements())
						ws_app_profile_name = stk.nextToken().trim();
				}
			}
			inStreamReader.close ();
			inReader.close ();
		}
		catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		//$WAS_HOME/profiles/$ws.app.profile/config/cells/$ws.app.cell_name/applications
		sb.append(wasHome+ File.separator + "profiles" + File.separator +  ws_app_profile_name + File.separator 
				+ "config" + File.separator+ "cells" + File.separator + ws_app_cell_name + File.separator +
				"applications" + File.separator);
	
        sb.append("ZalnenexPlatform.ear" + File.separator + "deployments" + File.separator + "ZalnenexPlatform"
				+ File.separator + "META-INF" + File.separator);
		return sb.toString();
	}
	
    // Error handler to report errors and warnings
    class MyErrorHandler implements ErrorHandler {
        
        /* (non-Javadoc)
         * @see org.xml.sax.ErrorHandler#warning(org.xml.sax.SAXParseException)
         */
        public void warning(SAXParseException exception) throws SAXException {
        	// Each callback prints line, system id and message to standard output and then throws
        	// a SAXException, which builder.parse passes to getContextPath's SAXException catch.
        	System.out.println("**Parsing Warning**" +"\t" +
                    "  Line:    " + exception.getLineNumber() + "\t" +
                    "  URI:     " + exception.getSystemId() + "\t" +
                    "  Message: " + exception.getMessage()); 
        	
           throw new SAXException("Warning encountered" );
        }
        
        /* (non-Javadoc)
         * @see org.xml.sax.ErrorHandler#error(org.xml.sax.SAXParseException)
         */
        public void error(SAXParseException exception) throws SAXException {
        	System.out.println("**Parsing Error**" +"\t" +
                    "  Line:    " + exception.getLineNumber() + "\t" +
                    "  URI:     " + exception.getSystemId() + "\t" +
                    "  Message: " + exception.getMessage());
        	 	        	
           throw new SAXException("Error encountered");
        }
        
        /* (non-Javadoc)
         * @see org.xml.sax.ErrorHandler#fatalError(org.xml.sax.SAXParseException)
         */
        public void fatalError(SAXParseException exception) throws SAXException {
        	System.out.println("**Parsing Fatal Error**" +"\t" +
                    "  Line:    " + exception.getLineNumber() + "\t" +
                    "  URI:     " + exception.getSystemId() + "\t" +
                    "  Message: " + exception.getMessage()); 
        	
           throw new SAXException("Fatal Error encountered");
        }
    }

}
