/*
 * Builds the server's VersionInfo from fixed constants on the first call to getServerVersion, then
 * returns that same cached object on later calls.
 */
package com.zalnenex.resource;

import com.zalnenex.util.VersionInfo;

public class ZalneNexVersion {

	private static final int BUILD_NUMBER = 31;

	
	protected static final int MAJOR = 9;
	protected static final int MINOR = 5;
	protected static final int INCREMENT = 7;
	protected static final int FIX_PACK = 2;
	protected static final String BUILD_NAME = "GA";
	
	private static VersionInfo _serverVersion = null;
	
	public static VersionInfo getServerVersion(){
		if(_serverVersion == null){
			// Arguments go in the order major, minor, increment, fix pack, build number, build
			// name.
			_serverVersion = new VersionInfo(MAJOR,MINOR,INCREMENT,FIX_PACK,BUILD_NUMBER,BUILD_NAME);
		}
		return _serverVersion;
	}
	
}
