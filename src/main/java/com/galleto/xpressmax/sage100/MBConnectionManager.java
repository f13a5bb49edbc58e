/*
 * Keeps one shared manager for a native bridge and passes request strings through it. getInstance
 * creates the single instance and a MasterBuilderJNI object held in a static field.
 * openMBConnection has a second instance run connect, which builds a new bridge object and reports
 * the result to ConnectionIndicatorManager. sendReqToMB hands each request, its password and a
 * location to processXML, and isConnected answers from the stored credentials instead.
 */
package com.galleto.xpressmax.sage100;

import com.galleto.interfaces.masterbuilder.jni.MasterBuilderJNI;
import com.galleto.xpressmax.datamanagers.ConnectionManager;
import com.galleto.xpressmax.prefs.XPressPrefs;
import com.galleto.xpressmax.ui.ConnectionIndicatorManager;

public class MBConnectionManager
{

	private MBConnectionManager mbConnManager;
	private String password="";
	private String userName="";
	private String company="";
	/**
	 * Static, so every instance shares it; the bridge object built by connect on the helper
	 * instance replaces the one made in getInstance and is the one sendReqToMB uses.
	 */
	private static MasterBuilderJNI mbJNI;

	private String ticket="";
	private boolean connected=false;
	
	private static volatile MBConnectionManager INSTANCE;

	public static String drive = "";

	
	private MBConnectionManager()
	{
	}
	
	public static MBConnectionManager getInstance()
	{
		if(INSTANCE == null)
		{
			INSTANCE = new MBConnectionManager();
		
			try
			{	
				// If construction throws, the trace is printed and the instance is still returned,
				// with mbJNI left as it was (null on the first run).
				mbJNI = new MasterBuilderJNI();
				System.err.println("HERE");
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		return INSTANCE;
	}

	private String connect(String qbCompanyFile)
	{

		String connectionMessage="";
		try
		{
			mbJNI = new MasterBuilderJNI();
			connected=true;
			ConnectionIndicatorManager.getInstance().setQuickBooksConnectionStatus(true);
		}
		catch(Exception e)
		{
			connectionMessage = e.getMessage();
			e.printStackTrace();	
			connected=false;
			ConnectionIndicatorManager.getInstance().setQuickBooksConnectionStatus(false);
			mbConnManager=null;
		}
		// A caught message containing "Error" forces the disconnected status again; after a
		// successful construction the message is "", so this check does nothing.
		if(connectionMessage.indexOf("Error") >= 0)
		{
			connected=false;
			ConnectionIndicatorManager.getInstance().setQuickBooksConnectionStatus(false);
		}
		return connectionMessage;
		
	}	
	
	public String openMBConnection(String qbCompanyFile)
	{
		String connectionMessage="";
		
		if(mbConnManager == null)
		{
			mbConnManager = new MBConnectionManager();
			connectionMessage=mbConnManager.connect(qbCompanyFile);
			// Copied back from the helper instance so the indicator update below reflects the
			// result of its connect.
			connected=mbConnManager.connected;
		}
		else // already existing connection
		{
			connectionMessage=mbConnManager.connect(qbCompanyFile); 
			connected=mbConnManager.connected;
		}

		if(connected)
		{
			ConnectionIndicatorManager.getInstance().setQuickBooksConnectionStatus(true);
		}
		else
		{
			ConnectionIndicatorManager.getInstance().setQuickBooksConnectionStatus(false);
		}

		return connectionMessage;
	}

	public int closeMBConnection()
	{
		int closed=0;
		try
		{

			closed = 1;
		}
		
		catch(Exception e)
		{
			closed=-1;
			e.printStackTrace();
		}
		
		ConnectionIndicatorManager.getInstance().setQuickBooksConnectionStatus(false);
		return closed;
	}
	
	public String sendReqToMB(String[] mbxmlRequest, String[] mbPassword)
	{
		String mbxmlResponse="";
		try
		{

			for(int i=0;i<mbxmlRequest.length;i++)
			{
				String xml = "<api:MBXML xmlns:api=\"http://masterbuilder.intuit.com/api\"><CompanyNamesGetRq requestID=\"1\" /></api:MBXML>";
				String lcDrive = "C:\\";
				String pass = "password";
				String location="";
				// The legacy preference picks ConnectionManager.drive as the location passed to
				// processXML; otherwise ConnectionManager.server is used.
				if(XPressPrefs.getInstance().mbLegacy())	
				{
					location=ConnectionManager.drive;
				}
				else
				{
					location=ConnectionManager.server;
				}
				// With the bypass preference set, no call is made and "" comes back. Otherwise
				// mbPassword is read at the same index, so it needs at least as many entries as
				// mbxmlRequest, and only the last response is returned.
				if(!XPressPrefs.getInstance().bypassAcctConnection())
				{
					mbxmlResponse = mbJNI.processXML(mbxmlRequest[i],location, mbPassword[i]);
				}
			}

		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		return mbxmlResponse;
	}

	public boolean isConnected()
	{
		// False only when all three trimmed values are empty: userName "  " with the others ""
		// gives false, while a non-blank company alone gives true. The result overwrites
		// connected.
		if (password.trim().equalsIgnoreCase("") && userName.trim().equalsIgnoreCase("") && company.trim().equalsIgnoreCase("")) {
			connected = false;
		} else {
			connected = true;
		}
		return connected;
	}

	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getCompany() {
		return company;
	}
	public void setCompany(String company) {
		this.company = company;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public void clearMBConnection()
	{
		this.password = "";
		this.userName = "";
		this.company = "";
		this.connected = false;
        ConnectionIndicatorManager.getInstance().setQuickBooksConnectionStatus(false);
	}
}
