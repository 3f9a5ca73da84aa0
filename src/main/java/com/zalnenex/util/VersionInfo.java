package com.zalnenex.util;

/**
 * A product version: major, minor, increment and fix pack numbers, a build number and a build
 * name such as "GA".
 */
public class VersionInfo
{
	private int major;
	private int minor;
	private int increment;
	private int fixPack;
	private int build;
	private String buildName;

	/**
	* Constructor
	* @param	major		The major version
	* @param	minor		The minor version
	* @param	increment	The increment
	* @param	fixPack		The fix pack
	* @param	build		The build number
	* @param	buildName	The build name
	*/
	public VersionInfo(int major, int minor, int increment, int fixPack, int build, String buildName)
	{
		this.major = major;
		this.minor = minor;
		this.increment = increment;
		this.fixPack = fixPack;
		this.build = build;
		this.buildName = buildName;
	}

	/**
	* Gets the version as a person reads it, e.g. "9.5.7.2 GA (build 31)".
	* @return	String		The version
	*/
	public String toString()
	{
		return major + "." + minor + "." + increment + "." + fixPack + " " + buildName + " (build " + build + ")";
	}
}
