/*
 * Holds the application's settings as one shared Properties object read from the file "tsPref" in
 * the working directory. The first getInstance call builds the object: it creates the file if it
 * is absent, fills an empty file with default keys, and loads it. After that, the getters and
 * setters read and change only the in-memory copy, and nothing here writes changes back to disk.
 * The keys used are port, server, dbName, dbPass, userName and userPassword.
 */
package com.galleto.timesuite;

import com.galleto.timesuite.utils.TimeSuiteUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Properties;

public class TSPref
{
	/**
	 * Created lazily by getInstance and null until the first call.
	 */
	private static volatile TSPref prefInstance = null;
	
	private Properties appPrefs = new Properties();

	private TSPref()
	{
		loadPrefs();
	}
	
	/**
	 * Loads the preferences file, writing the default values first if the file is empty.
	 */
	private void loadPrefs()
	{		
		FileReader fileReader = null;
		Reader reader = null;
		try
		{
			TimeSuiteUtils.createUnlessFileExists("tsPref");
			File prefFile = new File("tsPref");
			// A length of zero covers both a file just created and an existing empty one. A file
			// with any content is loaded as it is, even if it lacks some keys, and the getters
			// then return null for those keys.
			if (prefFile.length() == 0)
			{
				try (FileOutputStream fos = new FileOutputStream(prefFile))
				{
					StringBuilder strBuf = new StringBuilder();
					strBuf.append("#--- TimeSuite Preferences ---").append('\r').append('\n');
					strBuf.append("#Sat Oct 16 11:14:55 MST 2010").append('\r').append('\n');
					strBuf.append("port=50001").append('\r').append('\n');
					strBuf.append("server=localhost").append('\r').append('\n');
					strBuf.append("dbName=abtt").append('\r').append('\n');
					strBuf.append("dbPass=YOUR_DB_PASSWORD").append('\r').append('\n');
					strBuf.append("userName=Administrator").append('\r').append('\n');
					strBuf.append("userPassword=password").append('\r').append('\n');
					// The bytes use the platform default charset, which is the same one FileReader
					// uses below to read them back.
					fos.write(strBuf.toString().getBytes());						
				}
				catch (IOException ioE)
				{
					ioE.printStackTrace();
				}
			}
			fileReader = new FileReader(prefFile);
			reader = new BufferedReader(fileReader);
			// If loading fails, the exception is printed and appPrefs stays empty or partly
			// filled, so the constructor does not throw and the getters return null for missing
			// keys.
			appPrefs.load(reader);
			reader.close();
			fileReader.close();			
		}
		catch (IOException ioe)
		{
			ioe.printStackTrace();
		}
		finally
		{
			// This closes the readers again after the explicit closes above, and it also releases
			// them when load throws before reaching those closes.
			if (reader != null)
			{
				try { reader.close(); } catch(IOException ioe) {}
			}					
			if (fileReader != null)
			{
				try { fileReader.close(); } catch(IOException ioe) {}
			}	
		}
	}

	public static TSPref getInstance()
	{
		// Creates the instance on the first call; later calls return that same object.
		if (prefInstance == null)
		{
			prefInstance = new TSPref();
		}
		return prefInstance;
	}
	
	public String getUserName() 
	{
		return appPrefs.getProperty("userName");
	}

	/**
	 * @param newData
	 */
	public void setUserName(String newData) 
	{
		appPrefs.setProperty("userName", newData);
	}
	
	public String getUserPssword() 
	{
		return appPrefs.getProperty("userPassword");
	}

	/**
	 * @param newData
	 */
	public void setUserPassword(String newData) 
	{
		appPrefs.setProperty("userPassword", newData);
	}
	
	public String getServer() 
	{
		return appPrefs.getProperty("server");
	}

	/**
	 * @param newData
	 */
	public void setServer(String newData) 
	{
		appPrefs.setProperty("server", newData);
	}
	
	public String getPort() 
	{
		return appPrefs.getProperty("port");
	}
	
	/**
	 * @param newData
	 */
	public void setPort(String newData) 
	{
		appPrefs.setProperty("port", newData);
	}
	
	public String getDBName() 
	{
		return appPrefs.getProperty("dbName");
	}
	
	/**
	 * @param newData
	 */
	public void setDBName(String newData) 
	{
		appPrefs.setProperty("dbName", newData);
	}
	
	public String getDBPass() 
	{
		return appPrefs.getProperty("dbPass");
	}
	
	/**
	 * @param newData
	 */
	public void setDBPass(String newData) 
	{
		appPrefs.setProperty("dbPass", newData);
	}
}
