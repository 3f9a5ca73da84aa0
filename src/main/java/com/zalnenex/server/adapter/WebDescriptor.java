package com.zalnenex.server.adapter;

import java.io.File;

/**
 * What the application server knows of a deployed web module: where its files are.
 */
public class WebDescriptor
{
	private File docBase;

	/**
	* Constructor
	* @param	docBase		The folder of the module's files
	*/
	public WebDescriptor(File docBase)
	{
		this.docBase = docBase;
	}

	public File getDocBase() { return docBase; }
}
