/*
 * Generates an obj.conf fragment for a Netscape-style web server and writes it into the install's
 * conf directory. generateConfigFile writes four sections in order: a header, Init lines that load
 * the WebLogic plug-in, the default object with its NameTrans mappings, and the "weblogic" object
 * that proxies to localhost port 7001. Each NameTrans line routes a path to that object by name. A
 * failure for one application is reported and skipped, so the other mappings are still written.
 * Failures outside that loop are wrapped in a WASAdapterException.
 */
package com.zalnenex.server.adapter.weblogic;

import com.zalnenex.net.URLFactory;
import com.zalnenex.server.Server;
import com.zalnenex.server.adapter.IWASAdapter;
import com.zalnenex.server.adapter.WASAdapterException;
import com.zalnenex.server.adapter.WEBServerConfigFile;
import com.zalnenex.server.application.Application;
import com.zalnenex.util.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

/**
 * Writes obj.conf-zalnenex, a fragment the administrator merges by hand into the web server's
 * obj.conf. It routes Zalnenex paths to the "weblogic" object.
 */
public class NESConfigFile extends WEBServerConfigFile
{
  /**
   * The name of the generated NES obj.conf fragment
   */
  static public String AAS_NES_CONFIG = "obj.conf-zalnenex";
  static public String SEPARATOR_LINE = "###################################################################";


  /* (non-Javadoc)
   * @see com.zalnenex.server.adapter.WEBServerConfigFile#generateConfigFile(com.zalnenex.server.adapter.IWASAdapter)
   */
  public void generateConfigFile(IWASAdapter adapter) throws WASAdapterException{

     String aasInstallDir = Server.getServer().getInstallDirectory();
    File confDir = new File(aasInstallDir + "/conf" );
    File confFile = new File(confDir, AAS_NES_CONFIG);
    PrintWriter out = null;
    
    try {

      // mkdirs' result is ignored; a failure surfaces when the output stream is opened and is
      // wrapped.
      confDir.mkdirs();

      // open stream to file
        FileOutputStream fos = new FileOutputStream(confFile.getPath());
        OutputStreamWriter outWriter = new OutputStreamWriter(fos,"UTF-8");
        out = new PrintWriter(outWriter);
        
        // Header
        printHeader( out );
        
        // Init line
        printRedirectorInit( out );

        // Mapping of each context path
        printContextMappings( out );
        
        // The object that proxies the mapped requests to weblogic
        printRedirectorObject( out );

    out.close();
    }
    catch (Exception e) {
        throw new WASAdapterException (e);
    }
    finally {
        // Covers the exception path; a second close of the PrintWriter has no effect.
        if (out != null) out.close();
    }

  }
  
/**
 * Comment-only banner; every line starts with '#', so it has no effect once merged.
 */
private void printHeader( PrintWriter out )
{
	out.println( SEPARATOR_LINE );
	out.println( "# Auto generated configuration file. " );
	out.println( SEPARATOR_LINE );
	out.println();
	out.println( "#" );
	out.println( "# You will need to merge the content of this file with your " );
	out.println( "# regular obj.conf and then restart (=stop + start) your Netscape server. " );
	out.println( "#" );
	out.println();
}

/**
 * The load-modules line registers wl_init and wl_proxy, which the Init fn="wl_init" line and the
 * Service line in printRedirectorObject call; the shlib placeholder must be replaced by the
 * administrator.
 */
private void printRedirectorInit( PrintWriter out )
{
	out.println(SEPARATOR_LINE);
	out.println("# Loading the redirector into your server");
	out.println("# Note: Insert these lines after the other Init commands");
	out.println( "# See http://e-docs.bea.com/wls/platforms/index.html#plugin for the correct library file" );
	out.println(SEPARATOR_LINE);
	out.print( "Init fn=\"load-modules\" funcs=\"wl_init,wl_proxy\" " );
	out.println( "shlib=\"<Complete path to the WebLogic library file>\"" );
	out.println("Init fn=\"wl_init\"");
	out.println();
}

/**
 * Only getApplications can throw out of this method, since per-application failures are caught
 * inside the loop; generateConfigFile wraps what escapes.
 */
private void printContextMappings( PrintWriter out ) throws Exception
{
	
	Application[] allApplications = getApplications();

	// Opens the default object; every mapping up to the closing tag written at the end must stay
	// inside it.
	out.println( "<Object name=\"default\">" );

	out.println(SEPARATOR_LINE);
	out.println("# Zalnenex Application Mappings");
	out.println("# Note: Merge these lines in the default Object");
	out.println("# Ensure they appear before the document-root TransName command");
	out.println(SEPARATOR_LINE);
	out.println();

	// Server and admin context mappings
	out.print( "NameTrans fn=\"assign-name\" from=\"" ); out.print( Server.getServer().getServerContextName()); out.println( "/*\" name=\"weblogic\"" );
	// The server and admin contexts are always proxied as a whole, regardless of the
	// per-application mode.
	out.print( "NameTrans fn=\"assign-name\" from=\"" ); out.print( URLFactory.ADMIN_CONTEXT_PATH ); out.println( "/*\" name=\"weblogic\"" );
	

	for (int i = 0; i < allApplications.length; i++)
	{
		Application application = allApplications[i];

		try
		{
			// All three values are read before anything is printed, so an application whose
			// getters fail leaves no partial lines.
			String j2eeAppName      = application.getModuleName();
			String contextPath      = application.getContextPath();
			String fullContextPath  = application.getDocBase().getPath();
	
			// output context mapping
			out.print( "# Application Context: "); out.println( j2eeAppName );
			// With 3.x page handling, the whole context goes to WebLogic; otherwise only the abx
			// subtree, servlets and JSPs are proxied, and pfx2dir serves the rest from the
			// docBase.
			if ( application.isSupport3xPageHandlingEnabled() )
			{
				out.print( "NameTrans fn=\"assign-name\" from=\"");
				out.print( contextPath );
				out.println( "/*\" name=\"weblogic\"" );
			}
			else
			{
				out.print( "NameTrans fn=\"assign-name\" from=\"" );
				out.print( contextPath );		
				out.print( "/" );
				out.print( "abx" );
				out.println( "/*\" name=\"weblogic\"" );
				out.print( "NameTrans fn=\"assign-name\" from=\"" );
				out.print( contextPath );		
				out.println( "/servlet/*\" name=\"weblogic\"" );
				out.print( "NameTrans fn=\"assign-name\" from=\"" );
				out.print( contextPath );		
				out.println( "/*.jsp\" name=\"weblogic\"" );
				out.print( "NameTrans fn=\"pfx2dir\" from=\"" );
				out.print( contextPath );		
				out.print( "\" dir=\"" );
				out.print( fullContextPath.replace( '\\', '/' ) );
				out.println( "\"" );
			}
			out.println();
		}
		catch ( Exception e )
		{
			// Reports the failing application by primary name and continues with the next one
			// instead of aborting the file.
			Message m = new Message( 5, AAS_NES_CONFIG, 20029, new Object[]{ application.getPrimaryName() }, e );
			m.send();
		}
	}
	
	out.println( "# Protecting the WEB-INF directory." );
	// Applies to every context, including directories exposed through pfx2dir.
	out.println( "PathCheck fn=\"deny-existence\" path=\"*/WEB-INF/*\"" );
	out.println();
	out.println( "</Object>" );
	out.println();
}

private void printRedirectorObject( PrintWriter out )
{
	out.println("# WebLogic Proxy Object");
	// The object name must equal the name="weblogic" used in every NameTrans line written above.
	out.println("<Object name=\"weblogic\">");
	out.println("ObjectType fn=force-type type=text/plain");
	out.println("Service fn=\"wl_proxy\" WebLogicHost=localhost WebLogicPort=7001");
	out.println("</Object>");
}

}
