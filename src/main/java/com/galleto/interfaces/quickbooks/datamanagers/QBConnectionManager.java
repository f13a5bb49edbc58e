package com.galleto.interfaces.quickbooks.datamanagers;

import com.galleto.interfaces.quickbooks.jcw2.QBXMLRPLib.RequestProcessor;
import com.galleto.timesuite.utils.TimeSuiteUtils;
import com.galleto.xpressmax.ui.ConnectionIndicatorManager;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * This class is used to control the connecting and disconnecting to the
 * quickbooks file. Also, requests are sent to open connection.
 */
public class QBConnectionManager
{
	//responsible for managing single instance
	private static QBConnectionManager qbConnManager;
	/**
	 * All state is static, so the whole application shares one processor, one session ticket and
	 * one log file.
	 */
	private static RequestProcessor   qbConnection;
	private static String             ticket = "";
	private static boolean            connected = false;
	private static FileOutputStream   fOut;
	private static byte[] responseBytes;
	private static byte[] requestBytes;
	private static boolean            display = false;
	
	private QBConnectionManager()
	{
		
	}
	
	/**
	 * Opens connection to the quickbooks file. By using the request
	 * processor from quickbooks, a connection will be opened from the
	 * file.
	 * @param qbCompanyFile - the path to the file to open
	 * @return the error message if an error occurred, otherwise null.
	 */
	private String connect(String qbCompanyFile)
	{
		String connectionMessage = null;
		
		try 
		{
			// A new processor is created on every connect. On failure it and the manager instance
			// are cleared, so the next openQBConnection starts from scratch.
			qbConnection = new RequestProcessor();
			qbConnection.openConnection( "ConnectMax for QuickBooks", 
										 "ConnectMax for QuickBooks" );
			
			// The returned ticket identifies the session and must be passed to every
			// processRequest and to endSession.
			ticket = qbConnection.beginSession(qbCompanyFile, 2);
			// Set only after the session has begun, so a failure in openConnection or beginSession
			// leaves connected false.
			connected = true;
			ConnectionIndicatorManager.getInstance().setQuickBooksConnectionStatus(true);

		}
		catch(Exception e)
		{
			e.printStackTrace();
			connectionMessage = e.getMessage();		
			connected = false;
			ConnectionIndicatorManager.getInstance().setQuickBooksConnectionStatus(false);
			qbConnManager = null;
			qbConnection = null;
		}	
		if (connectionMessage != null && connectionMessage.indexOf("Error") >= 0)
		{
			connected = false;
			ConnectionIndicatorManager.getInstance().setQuickBooksConnectionStatus(false);
		}

		return connectionMessage;
	}
	
	/**
	 * Opens a connection to the given company file, creating the single
	 * qb connection manager instance first if it does not exist, and
	 * opens the log file.
	 * @param qbCompanyFile - the company file to connect to
	 * @return the error message if the connection failed, otherwise null.
	 */
	public static String openQBConnection(String qbCompanyFile)
	{
		String connectionMessage = null;
		
		if (qbConnManager == null)
		{
			qbConnManager = new QBConnectionManager();
			
			//open connection to quickbooks file
			System.err.println("CompanyFile1:"+qbCompanyFile);
			connectionMessage = qbConnManager.connect(qbCompanyFile);	
			// The log file is opened whether or not the connection succeeded.
			openLogFile();
		}
		else
		{
			//connect to quickbooks file
			System.err.println("CompanyFile2:"+qbCompanyFile);
			connectionMessage = qbConnManager.connect(qbCompanyFile);
			openLogFile();
		}
		
		return connectionMessage;
	}
	
	/**
	 * Method to close the connection to quickbooks external file.
	 * @return 1 if closed, -1 on error
	 */
	public static int closeQBConnection()
	{
		int closed = 0;
		try
		{
			if (qbConnection != null)
			{
				qbConnection.endSession(ticket);
				qbConnection.closeConnection();
				ConnectionIndicatorManager.getInstance().setQuickBooksConnectionStatus(false);
				connected = false;
			}

			qbConnManager = null;
			qbConnection = null;
			// Returns 1 even when no connection was open, since the manager and processor are
			// cleared either way.
			closed = 1;
		}
		catch(Exception e)
		{
			closed = -1;
			ConnectionIndicatorManager.getInstance().setQuickBooksConnectionStatus(false);
			e.printStackTrace();
		}
		finally
		{
			// Runs on success and on failure, so the log file is always closed along with the
			// connection.
			closeLogFile();
		}
		return closed;
	}
	
	/**
	 * Sends a qbXML request to quickbooks, writing request and response
	 * to the log file when logging is on.
	 * @param qbxmlRequest the qbXML request
	 * @param log whether to log request and response
	 * @return the qbXML response, or an empty string on error
	 */
	public static String sendReqToQB(String qbxmlRequest, boolean log)
	{
		String qbxmlResponse = "";
		String requestLine = "\n\n------------REQUEST-----------\n\n";
		String responseLine = "\n\n-----------RESPONSE----------\n\n";
		String turnedOff = "Log was not checked. No logged created.";
		
		try
		{
			if (log)
			{
				writeLogFile(requestLine.getBytes());
				requestBytes = qbxmlRequest.getBytes();
				writeLogFile(requestBytes);
			}
			else if (!display)
			{
				// display is static and never reset, so this notice is written at most once per
				// run, and only if a log file is open.
				writeLogFile(turnedOff.getBytes());
				display = true;
			}
			
			// Without an open session this call throws; the exception is printed and the empty
			// string is returned.
			qbxmlResponse = qbConnection.processRequest(ticket, qbxmlRequest);
			
			if (log)
			{
				writeLogFile(responseLine.getBytes());
				responseBytes = qbxmlResponse.getBytes();
				writeLogFile(responseBytes);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return qbxmlResponse;
	}
	
	/**
	 * Returns whether to application is still connected to the
	 * quickbooks file.
	 * @return true - if connected otherwise false
	 */
	public static boolean isConnected()
	{
		return connected;
	}
	
	/**
	 * Opens the qbXML log file, creating its directories if needed.
	 */
	public static void openLogFile()
	{
		String fileName;
		  
		try
		{
			TimeSuiteUtils.createPathExists("xml");
			TimeSuiteUtils.createPathExists("xml/log");
			
			fileName = new String("xml/log/XMLFile.dat");
			// Opened without append, so each connect truncates the file and starts a fresh log.
			fOut = new FileOutputStream(fileName);
		}
		catch (Exception e)
		{	
			e.printStackTrace();
		}	
	}
	
	/**
	 * Writes the given bytes to the log file.
	 */
	public static void writeLogFile(byte[] responseBytes)
	{
		try
		{
			// Writes are dropped silently when no log file is open.
			if (fOut == null)
				return;
			fOut.write(responseBytes);
			// Flushed after every write so the log holds everything up to the last request, even
			// if the application stops without closing it.
			fOut.flush();
		}
		catch(IOException ioE)
		{
			ioE.printStackTrace();
		}
	}
	
	public static void closeLogFile()
	{
		try 
		{
			if (fOut != null)
				fOut.close();
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
}
