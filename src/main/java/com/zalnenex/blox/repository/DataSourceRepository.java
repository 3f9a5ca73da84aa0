package com.zalnenex.blox.repository;

import com.zalnenex.util.Message;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Properties;

/**
 * The data sources of an install's repository: one properties file each in its datasources
 * folder, named after the data source.
 */
public class DataSourceRepository
{
	/** The folder of the repository that holds the data sources. */
	public static final String DIRECTORY = "datasources";

	private File directory;

	/**
	* Constructor
	* @param	repositoryDirectory	The install's repository folder
	*/
	public DataSourceRepository(String repositoryDirectory)
	{
		directory = new File(repositoryDirectory, DIRECTORY);
	}

	/**
	* Creates a data source of this repository; save() writes it.
	* @param	name		The name of the data source
	* @return	DataSource	The new data source
	*/
	public DataSource createDataSource(String name)
	{
		DataSource dataSource = new DataSourceImpl(directory, new Properties());
		dataSource.setName(name);
		return dataSource;
	}

	/**
	* Reads the data sources. A file that can't be read is logged and left out.
	* @return	DataSource[]	The data sources, in the order of their file names
	*/
	public DataSource[] getDataSources()
	{
		File[] files = directory.listFiles();
		if (files == null)
			return new DataSource[0];
		Arrays.sort(files);
		DataSource[] dataSources = new DataSource[files.length];
		int count = 0;
		for (int i = 0; i < files.length; i++) {
			if (!files[i].getName().endsWith(".properties"))
				continue;
			Properties properties = new Properties();
			try {
				InputStream in = new FileInputStream(files[i]);
				try {
					properties.load(in);
				} finally {
					in.close();
				}
				dataSources[count++] = new DataSourceImpl(directory, properties);
			} catch (IOException e) {
				new Message(6, getClass().getName(), 21809, new Object[] { files[i] }, e).send();
			}
		}
		DataSource[] result = new DataSource[count];
		System.arraycopy(dataSources, 0, result, 0, count);
		return result;
	}
}
