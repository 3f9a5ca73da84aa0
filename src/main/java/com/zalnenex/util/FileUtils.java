package com.zalnenex.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers.
 */
public class FileUtils
{
	/** Copy mode: refuse to overwrite an existing target. */
	public static final int COPY_NEW = 1;
	/** Copy mode: replace an existing target. */
	public static final int COPY_REPLACE = 2;

	/**
	* Copies a file to a new backup name beside it: name.bak, or name.bak1, name.bak2 ... when
	* that is taken.
	* @param	file		The file to back up
	* @return	File		The backup
	* @exception	IOException	If the copy fails
	*/
	public static File backupFile(File file) throws IOException
	{
		File backup = new File(file.getPath() + ".bak");
		for (int i = 1; backup.exists(); i++)
			backup = new File(file.getPath() + ".bak" + i);
		copyFile(file, backup, COPY_NEW);
		return backup;
	}

	/**
	* Copies a file.
	* @param	source		The file to copy
	* @param	target		The file to write
	* @param	mode		COPY_NEW or COPY_REPLACE
	* @exception	IOException	If the copy fails, or the target exists in COPY_NEW mode
	*/
	public static void copyFile(File source, File target, int mode) throws IOException
	{
		if (mode == COPY_NEW && target.exists())
			throw new IOException(target.getAbsolutePath() + " exists");
		InputStream in = new FileInputStream(source);
		try {
			OutputStream out = new FileOutputStream(target);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) > 0)
					out.write(buffer, 0, n);
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}
}
