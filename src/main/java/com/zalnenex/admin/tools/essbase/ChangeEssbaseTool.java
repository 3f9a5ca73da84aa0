/*
 * Points the server at an Essbase client installation by copying a native bridge library and
 * rewriting the Essbase setup script. The constructor picks the platform from the directory found
 * under <home>/bin, locates the essbasesetup script there and reads the ARBORPATH it currently
 * sets. Callers then set a version and a client directory and call execute. Execute copies the
 * bridge for that platform and version into the client directory, then rewrites the script so
 * ARBORPATH and ESSBASEPATH name that directory, recording each step's outcome in an events map.
 * Static, lazily cached methods report the loadable native and Java API versions and the supported
 * version list.
 */
package com.zalnenex.admin.tools.essbase;

import com.zalnenex.admin.tools.AdminToolBean;
import com.zalnenex.admin.tools.AdminToolException;
import com.zalnenex.resource.Messages;
import com.zalnenex.server.data.essbase.NativeAPI;
import com.zalnenex.util.FileUtils;
import com.zalnenex.util.Message;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class ChangeEssbaseTool implements AdminToolBean {

    //-------------------------------------------------------------------------
    public static final int ESS_71 = 71;
    /**
     * Each version value is also the name of the subdirectory under bin/<os> that holds its
     * bridge, so ESS_93 selects bin/<os>/93.
     */
    public static final int ESS_90 = 90;
    public static final int ESS_93 = 93;
    public static final int ESS_11 = 11;
    //-------------------------------------------------------------------------
    //constants
    //-------------------------------------------------------------------------
    private static final String WIN="nt";
    /**
     * These are directory names under <zalnenexHome>/bin; which one exists decides the OS type.
     */
    private static final String AIX="aix";
    private static final String REDHAT="redhat";
    private static final String SOLARIS="solaris";
    /**
     * Base name of the setup script; .bat is appended on Windows and .sh on every other platform.
     */
    private static final String ESS_SETUP_SCRIPT="essbasesetup";
    protected static final String WIN_SCRIPT_NAME = ESS_SETUP_SCRIPT + ".bat";
    protected static final String UNIX_SCRIPT_NAME = ESS_SETUP_SCRIPT + ".sh";
    /**
     * The bridge keeps the same file name in its source directory and in the client directory it
     * is copied to.
     */
    protected static final String WIN_BRIDGE_NAME = "EssbaseNative.dll";
    protected static final String UNIX_BRIDGE_NAME = "libEssbaseNative.so";
   //-------------------------------------------------------------------------
    //variables
   //-------------------------------------------------------------------------
    private int essVersion = ESS_93;
    /**
     * Stays null until setClientPath is called; copyBridge and updateEssSetup both throw 21603
     * while it is null.
     */
    private File clientPath = null;
    private String zalnenexHome = null;
    /**
     * Holds one of the four platform directory names once the constructor returns, since a null
     * result makes the constructor throw.
     */
    private String ostype = null;
    private File essSetupScript = null;
    /**
     * Static caches shared by all instances; the synchronized getters fill each one once and never
     * clear it.
     */
    private static String oldEssbaseVersion = null;
    private static String oldEDSVersion = null;
    private static EssbaseVersion [] supportedVersions = null;
    /**
     * ARBORPATH value read from the setup script at construction; it stays empty when no usable
     * line is found or reading fails.
     */
    private String oldClientPath = "";
    /**
     * Maps a localized step message to either "Success" or the AdminToolException it threw;
     * repeated execute calls overwrite the same two keys.
     */
    private Map events = new HashMap();

    //-------------------------------------------------------------------------
    /**
     * Creates the tool for the given Zalnenex home directory.
     */
    public ChangeEssbaseTool(String zalnenexHome) throws AdminToolException {
        this.zalnenexHome = zalnenexHome;
        // getOSType reads zalnenexHome, so that field must be assigned first.
        this.ostype = getOSType();

        // Null means <home>/bin is missing or holds none of the four platform directories.
        if (this.ostype == null) {
            throw new AdminToolException(21600);
        }

        if (isWin()) {
            this.essSetupScript = new File(this.zalnenexHome,
                                                   "bin/" + WIN_SCRIPT_NAME);
        }
        else {
            this.essSetupScript = new File(this.zalnenexHome,
                                                   "bin/" + UNIX_SCRIPT_NAME);
        }

        if (this.essSetupScript == null) {
            throw new AdminToolException(21601);
        }

        // The script has to exist beforehand because determineOldClientPath reads it here and
        // updateEssSetup backs it up before overwriting it.
        if (!this.essSetupScript.exists()) {
            throw new AdminToolException(21601);
        }

        // Read while the script is still untouched, so getOldClientPath reports the setting from
        // before any execute call.
        this.oldClientPath = determineOldClientPath();
    }
    //-------------------------------------------------------------------------
    /**
     * Get the current Essbase version.
     * @return An int representing the current Essbase client version
     */
    public int getEssVersion() {
        return this.essVersion;
    }
    //-------------------------------------------------------------------------
    /**
     * Get the current Essbase version as a string.
     * @return a String representing the current Essbase version.
     */
    public String getEssVersionString() {
        // These strings fill the version argument of error messages; the default branch is reached
        // by no value that setEssVersion accepts.
        switch(this.essVersion) {
            case ESS_71:
                return "7.1";

            case ESS_90:
                return "9.0";

            case ESS_93:
                return "9.3";
            case ESS_11:
            	return "11";
            default:
                return "";
        }
    }
    //-------------------------------------------------------------------------
    /**
     * Set the current Essbase version.
     * @param essVersion An int representing the Essbase client version.  Must
     * be one of the versions specified by this class.
     */
    public void setEssVersion(int essVersion) throws AdminToolException {
        // Rejects anything but the four constants, so copyBridge never builds a path to an unknown
        // version directory.
        if (!isValidEssbaseVersion(essVersion)) {
            throw new AdminToolException(21602,
                                         new Object[] {new Integer(essVersion)} );
        }

        this.essVersion = essVersion;
    }
    //-------------------------------------------------------------------------    
    /**
     * Gets the current path to the Essbase client.
     * @return A File instance representing the current client path.
     */
    public File getClientPath() {
        return this.clientPath;
    }
    //-------------------------------------------------------------------------    
    /**
     * Sets the current path to the Essbase client.
     * @param clientPath A File object representing the client path.
     */
    public void setClientPath(File clientPath) {
        this.clientPath = clientPath;
    }
    //-------------------------------------------------------------------------
    /**
     * Get the setup script.  For Windows, this is the full path to 
     * <zalnenexHome>\bin\essbasesetup.bat, for Unix it is the full path to 
     * <zalnenexHome>/bin/essbasesetup.sh.
     * @return A File object representing the path to the setup script,
     */
    protected File getEssSetupScript() {
        return this.essSetupScript;
    }
    //-------------------------------------------------------------------------
    /**
     * Executes the specified operation.  This will copy the native bridge from
     * the directory under <zalnenexHome>/bin and then update the 
     * essbasesetup.bat or .sh with the specified settings.
     */
    public void execute() {
        // Both messages are fetched up front because they serve as the keys of the events map.
        String copyBridgeMessage = Messages.getDefaultMessage(21612);
        String setupMessage = Messages.getDefaultMessage(21613);
        
        try {
            // A failed copy is recorded and sent as a level-3 message, but the script update below
            // still runs.
            copyBridge();
            this.events.put(copyBridgeMessage, "Success");
        } catch (AdminToolException atex) {
            this.events.put(copyBridgeMessage, atex);
            new Message(3, getPrimaryName(), atex).send();
        }
        
        try {
            updateEssSetup();
            this.events.put(setupMessage, "Success");
        } catch (AdminToolException atex) {
            this.events.put(setupMessage, atex);
            new Message(3, getPrimaryName(), atex).send();
        }
    }
    //-------------------------------------------------------------------------
    public Map getExecuteEvents() {
        return this.events;
    }
    //-------------------------------------------------------------------------
    public String getOldClientPath() {
        return this.oldClientPath;
    }
    //-------------------------------------------------------------------------
    /**
     * Copies the bridge files from the Alpha Blox directory to the loacation
     * specified by the clientPath variable.  If this file already exists, it 
     * will be backed up.
     * @return The backup File 
     * @exception AdminToolException - If an error occurs copying the bridge to 
     * the clientPath
     */
    protected File copyBridge() throws AdminToolException {
        File backup = null;
        // A missing client path is reported with an empty path argument, since there is no path to
        // show.
        if (this.clientPath == null) {
            throw new AdminToolException(21603, new String[] {""});
        }

        if (!this.clientPath.exists()) {
            throw new AdminToolException(21603,
                                         new String[] {clientPath.getAbsolutePath()});
        }

        // Example: home /opt/zx on redhat with version 93 copies
        // /opt/zx/bin/redhat/93/libEssbaseNative.so to <clientPath>/libEssbaseNative.so.
        File bridgeDir = new File(this.zalnenexHome, "bin/" + this.ostype);
        File bridge = null;
        File targetBridge = null;

        if (isWin()) {
            bridge = new File(bridgeDir, this.essVersion + "/" + WIN_BRIDGE_NAME);
            targetBridge = new File(this.clientPath, WIN_BRIDGE_NAME);
        }
        else {
            bridge = new File(bridgeDir, this.essVersion + "/" + UNIX_BRIDGE_NAME);
            targetBridge = new File(this.clientPath, UNIX_BRIDGE_NAME);
        }

        if (!bridge.exists()) {
            throw new AdminToolException(21604,
                                         new String[] {getEssVersionString(),
                                                       bridge.getAbsolutePath()});
        }

        // A failed backup is only logged at level 5; the copy still goes ahead and the returned
        // backup stays null.
        try {
            if (targetBridge.exists()) {
                backup = FileUtils.backupFile(targetBridge);
            }
        } catch (IOException ioex) {
            new Message(5, "ChangeEssbase", 
            	        21605,
                        new String [] {targetBridge.getAbsolutePath()}, ioex).send();
        }

        try {
            // Any existing target is overwritten through the COPY_REPLACE flag; a failure becomes
            // 21606 with the version and target path.
            FileUtils.copyFile(bridge, targetBridge, FileUtils.COPY_REPLACE);
        } catch (IOException ioex) {
            throw new AdminToolException(21606,
                                         new String[] {getEssVersionString(),
                                                       targetBridge.getAbsolutePath()}, ioex);
        }
        
        // Null when there was no earlier bridge in the client directory or its backup failed.
        return backup;
    }
    //-------------------------------------------------------------------------
    /**
     * Updates the essbasesetup.bat or .sh file with the current settings
     * @return The backup File 
     * @exception AdminToolException - If an error occurs modifying the setup 
     * script
     */
    protected File updateEssSetup() throws AdminToolException {
        // Like copyBridge, refuses a missing client path before the script is touched.
        if (this.clientPath == null) {
            throw new AdminToolException(21603, new String[] {""});
        }
        // Writes in the platform default encoding, falling back to UTF-8 when the property is
        // unset.
        final String encoding = System.getProperty("file.encoding", "UTF-8");
        File backup = null;
        try {
            // The backup must come before the FileOutputStream below, which truncates the script;
            // if the backup fails the script is still rewritten without one.
            backup = FileUtils.backupFile(this.essSetupScript);
        } catch (IOException ioex) {
            new Message(5, getPrimaryName(),
                        21607, 
                        new String[] {this.essSetupScript.getAbsolutePath()},
                        ioex).send();
        }
                         
        FileOutputStream out = null;
        OutputStreamWriter writer = null;

        try {
            // Opening the stream empties the file, so from here the previous contents survive only
            // in the backup.
            out = new FileOutputStream(this.essSetupScript);
            writer = new OutputStreamWriter(out, encoding);
        } catch (FileNotFoundException fnfex) {
            throw new AdminToolException(21608,
                                         new String[] {this.essSetupScript.getAbsolutePath()},
                                         fnfex);
        } catch (UnsupportedEncodingException ueex) {
            throw new AdminToolException(21608,
                                         new String[] {this.essSetupScript.getAbsolutePath()},
                                         ueex);
        } 
        
        PrintWriter pw = new PrintWriter(writer);
        
        // The shebang line is written only for the Unix script.
        if (!isWin()) {
            pw.println("#!/bin/sh");
        }
        
        // Example: a client path of C:\ess gives "set ARBORPATH=C:\ess" on Windows, while /opt/ess
        // gives ARBORPATH="/opt/ess" on Unix.
        pw.println(getLineToPrint("ARBORPATH"));
        pw.println(getLineToPrint("ESSBASEPATH"));
        // Only on AIX does the script also set and export ESSLANG.
        if (this.ostype.equals(ChangeEssbaseTool.AIX)) {
        	pw.println("ESSLANG=English_UnitedStates.us-ascii@binary");
        	pw.println("export ESSLANG");
        }
        // Closing flushes the buffered writers; without it the truncated file could stay empty.
        // PrintWriter keeps write errors to itself, so they are read back with checkError.
        pw.close();
        if (pw.checkError()) {
            throw new AdminToolException(21608,
                                         new String[] {this.essSetupScript.getAbsolutePath()});
        }
        
        return backup;
    }
    //-------------------------------------------------------------------------
    private String getOSType() {
        // Returns the first known platform directory in listFiles order; that order is not
        // specified, so with several platform directories present the choice is not fixed.
        File binDir = new File(this.zalnenexHome, "bin");
        if (!binDir.exists()) {
            return null;
        }

        File [] os = binDir.listFiles();

        for (int i = 0; i < os.length; i++) {
            if (os[i].isDirectory()) {
                String name = os[i].getName();

                if (name.equals(ChangeEssbaseTool.WIN)) {
                    return ChangeEssbaseTool.WIN;
                } else if (name.equals(ChangeEssbaseTool.SOLARIS)) {
                    return ChangeEssbaseTool.SOLARIS;
                } else if (name.equals(ChangeEssbaseTool.AIX)) {
                    return ChangeEssbaseTool.AIX;
                } else if (name.equals(ChangeEssbaseTool.REDHAT)) {
                    return ChangeEssbaseTool.REDHAT;
                }
            }
        }

        return null;
    }
    //-------------------------------------------------------------------------
    private String determineOldClientPath() {
        // Scans the script line by line for the first usable ARBORPATH= value and returns it
        // without surrounding quotes.
        String path = "";
        FileReader fr = null;

        try {
            fr = new FileReader(this.essSetupScript);
            BufferedReader br = new BufferedReader(fr);
               String pathTag = "ARBORPATH=";
            String line = br.readLine();

            while (line != null) {
                // don't care about original spaces at the beginning or end
                line = line.trim();
                // The tag may appear anywhere in the trimmed line, so "set ARBORPATH=C:\ess" and
                // "ARBORPATH=/opt/ess" both match.
                int startIndex = line.indexOf(pathTag);

                if (startIndex == -1) {
                    line = br.readLine();
                    continue;
                }

                line = line.substring(startIndex + pathTag.length());

                // The loop resumes on the remainder without reading a new line, so a value
                // mentioning AAS_HOME is skipped unless another ARBORPATH= follows on that line.
                if (line.indexOf("AAS_HOME") >= 0) {
                    // search the rest of this line again
                    continue;
                }

                // An empty value after the tag makes charAt throw, which the catch turns into an
                // empty result; quotes are stripped only when both ends carry one.
                if (line.charAt(0) == '"' && line.endsWith("\"")) {
                    line = line.substring(1, line.length() - 1);
                }

                path = line;
                break;
            }

            br.close();
            fr.close();
        } catch (Exception ex) {
            // if we get any exceptions, just return an empty path
        } finally {
            try {
                if (fr != null) {
                    fr.close();
                }
            } catch (IOException ioex) {
            }
        }

        return path;
    }
    //-------------------------------------------------------------------------
    private String getLineToPrint(String tag) {
        // Depends on clientPath being set; updateEssSetup checks for null before calling this.
        StringBuffer lineToPrint = new StringBuffer();
        String clientPathString = this.clientPath.getAbsolutePath();
        boolean isWin = isWin();

        if (isWin) {
            lineToPrint.append("set ");
        }

        lineToPrint.append(tag);
        lineToPrint.append("=");

        if (!isWin) {
            lineToPrint.append("\"");
        }

        lineToPrint.append(clientPathString);

        if (!isWin) {
            lineToPrint.append("\"");
        }

        return lineToPrint.toString();
    }
    //-------------------------------------------------------------------------
    private boolean isWin() {
        // Treats an unknown platform as Unix; ostype is null only while the constructor is still
        // running getOSType.
        if (this.ostype == null) {
            return false;
        }

        return this.ostype.equals(ChangeEssbaseTool.WIN);
    }
    //-------------------------------------------------------------------------
    private boolean isValidEssbaseVersion(int version) {
        // Accepts exactly the four version constants declared above.
        return ((version == ChangeEssbaseTool.ESS_71) ||
                (version == ChangeEssbaseTool.ESS_90) ||
                (version == ChangeEssbaseTool.ESS_93)) || 
                (version == ChangeEssbaseTool.ESS_11);
    }

    private String getPrimaryName() {
        return "ChangeEssbase Tool";
    }
    //-------------------------------------------------------------------------
    public static synchronized String getOldEssbaseVersion() {
        // Fetched once; any Throwable, for example a native library that fails to load, caches
        // message 21611 instead, and later calls never retry.
        if (oldEssbaseVersion == null) {
            try {
                oldEssbaseVersion = NativeAPI.getAPIVersionString();
            } catch (Throwable thr) {
                oldEssbaseVersion = Messages.getDefaultMessage(21611);
            }
        }

        return oldEssbaseVersion;
    }
    //-------------------------------------------------------------------------
    public static synchronized String getOldEDSVersion() {
        if (oldEDSVersion == null) {
            try {
                // Reads IEssbase.JAPI_VERSION by reflection, so when the class is absent the
                // exception path caches message 21611.
                oldEDSVersion = (String) Class.forName("com.essbase.api.session.IEssbase").getField("JAPI_VERSION").get(null);
            } catch (Exception ex) {
                oldEDSVersion = Messages.getDefaultMessage(21611);
            }
        }

        return oldEDSVersion;
    }
    //-------------------------------------------------------------------------
    public static synchronized EssbaseVersion[] getSupportedEssbaseVersions() {
        if (supportedVersions == null) {
            // Listed newest first; every caller receives this same cached array instance.
            supportedVersions = new EssbaseVersion[4];
            supportedVersions[0] = new EssbaseVersion(ESS_11, "Hyperion Essbase 11");
            supportedVersions[1] = new EssbaseVersion(ESS_93, "Hyperion System 9.3 BI+ Analytic Services");
            supportedVersions[2] = new EssbaseVersion(ESS_90, "Hyperion System 9 BI+ Analytic Services");
            supportedVersions[3] = new EssbaseVersion(ESS_71, "Hyperion Essbase 7.1");
        }

        return supportedVersions;
    }
    /**
     * Pairs a version constant with a display name; the private constructor lets only
     * ChangeEssbaseTool create instances.
     */
    public static class EssbaseVersion {
        private int versionNum;
        private String displayName;

        private EssbaseVersion(int versionNum, String displayName) {
            this.versionNum = versionNum;
            this.displayName = displayName;
        }

        public String getDisplayName() {
            return this.displayName;
        }

        public int getVersionNum() {
            return this.versionNum;
        }
    }
}
