/*
 * Writes the IIS proxy settings file into the install's conf directory. It points the proxy at
 * WebLogic on localhost port 7001 and writes one comma-separated WLForwardPath list: the server
 * context, the admin context, then each application's context path in getApplications order. It
 * also sets the log file path and the timeouts. Any failure, including one from getApplications,
 * is wrapped in a WASAdapterException, and the writer is closed in finally.
 */
package com.zalnenex.server.adapter.weblogic;

import com.zalnenex.net.URLFactory;
import com.zalnenex.server.Server;
import com.zalnenex.server.adapter.IWASAdapter;
import com.zalnenex.server.adapter.WASAdapterException;
import com.zalnenex.server.adapter.WEBServerConfigFile;
import com.zalnenex.server.application.Application;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

/**
 * Writes iisproxy.ini-zalnenex under <install>/conf. It lists every context path the IIS proxy
 * plug-in must forward to WebLogic.
 */
public class IISConfigFile extends WEBServerConfigFile
{
  /**
   * The name of the generated IIS proxy configuration file
   */
  static public String AAS_IIS_CONFIG = "iisproxy.ini-zalnenex";
  static public String SEPARATOR_LINE = "###################################################################";


  /* (non-Javadoc)
   * @see com.zalnenex.server.adapter.WEBServerConfigFile#generateConfigFile(com.zalnenex.server.adapter.IWASAdapter)
   */
  public void generateConfigFile(IWASAdapter adapter) throws WASAdapterException{

    String aasInstallDir = Server.getServer().getInstallDirectory();
    File confDir = new File(aasInstallDir + "/conf" );
    File confFile = new File(confDir, AAS_IIS_CONFIG);
    PrintWriter out = null;
    
    try {

      // The result of mkdirs is ignored; if the directory cannot be created, the FileOutputStream
      // below fails and is wrapped.
      confDir.mkdirs();

      // open stream to file
        FileOutputStream fos = new FileOutputStream(confFile.getPath());
        OutputStreamWriter outWriter = new OutputStreamWriter(fos,"UTF-8");
        out = new PrintWriter(outWriter);
        
        // iterate over all applications we have and generate appropriate lines
        Application[] allApplications = getApplications();

        out.println("WebLogicHost=localhost");
        out.println("WebLogicPort=7001");

        // For server context "/zx", admin path "/admin" and applications "/a" and "/b", this
        // yields WLForwardPath=/zx,/admin,/a,/b.
        out.print("WLForwardPath=");
        out.print(Server.getServer().getServerContextName());
        out.print(",");
        out.print(URLFactory.ADMIN_CONTEXT_PATH);
        
        for (int i = 0; i < allApplications.length; i++)
        {
          Application application = allApplications[i];
          out.print(",");
          out.print(application.getContextPath()); 
        }

        out.println();
        out.println("Debug=OFF");
        out.print("WLLogFile=");
        // Backslashes become slashes and the log name is appended without a separator, e.g. C:\zx\
        // gives C:/zx/iisproxy.log, so the install directory must end with a separator.
        out.print(aasInstallDir.replace('\\', '/'));
        out.println("iisproxy.log");
        out.println("ConnectTimeoutSecs=20");
        out.println("ConnectRetrySecs=2");

    out.close();
    }
    catch (Exception e) {
        throw new WASAdapterException (e);
    }
    finally {
        // Covers the exception path; on success the writer is already closed, and a second close
        // on a PrintWriter has no effect.
        if (out != null) out.close();
    }

  }

}
