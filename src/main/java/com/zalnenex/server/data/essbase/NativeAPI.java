package com.zalnenex.server.data.essbase;

/**
 * The JNI bridge to the Essbase client. Loading the class loads the EssbaseNative library, which
 * the Essbase client install provides.
 */
public class NativeAPI
{
	static {
		System.loadLibrary("EssbaseNative");
	}

	/**
	* Gets the version of the Essbase client API.
	* @return	String		The version as the client reports it
	*/
	public static native String getAPIVersionString();
}
