/*
 * Entry point that loads settings through TSPref, connects the shared MSSQLDatabase with them, and
 * then either reverses all batches or runs the weekly time and overtime pass. Any command-line
 * argument selects reverse mode. In the normal pass, TimeManager loads raw time records for a
 * window from seven days back to now, compiles them into shifts, and generates completed shifts.
 * It then loads the completed shifts again and hands them to OvertimeManager.
 */
package com.galleto.timesuite;

import com.galleto.timesuite.datamanagers.OvertimeManager;
import com.galleto.timesuite.datamanagers.TimeManager;
import com.galleto.timesuite.db.MSSQLDatabase;
import com.galleto.timesuite.utils.TimeSuiteUtils;

import java.sql.Date;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

public class TimeSuiteDriver 
{
	private static TSPref tsPref = null;
	
	/**
	 * @param args any argument switches to reversing all batches
	 */
	public static void main(String[] args) 
	{
		tsPref = TSPref.getInstance();
		// Only the number of arguments matters and their values are never read, so "x" and
		// "--reverse" both choose reverse mode.
		if (args != null && args.length > 0)
		{
			new TimeSuiteDriver().run(true);
		}
		else
		{
			new TimeSuiteDriver().run(false);
		}
	}
	
	/**
	 * @param reverseBatch
	 */
	private void run(boolean reverseBatch)
	{			
		connectToDB();
		if (reverseBatch)
		{
			reverseBatchAllRecords();			
		}
		else
		{
			handleFullFunctionality();
		}		
	}

	/**
	 * Errors are printed and not rethrown, so run still goes on to its processing step afterwards.
	 */
	private void connectToDB()
	{
		try
		{
			// The arguments go in this order: user name, user password, server, port, database
			// name, database password.
			MSSQLDatabase.getInstance().connect(tsPref.getUserName(),
											  tsPref.getUserPssword(),
											  tsPref.getServer(),
											  tsPref.getPort(),
											  tsPref.getDBName(),
											  tsPref.getDBPass());
		}
		catch (SQLException sqlE)
		{
			sqlE.printStackTrace();
			return;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return;
		}
	}

	/**
	 * Processes the time records of the last seven days and runs overtime on the completed shifts.
	 */
	private void handleFullFunctionality()
	{
		ArrayList completedShiftAL				 = null;
		// The start is today's date reduced by 7 through TimeSuiteUtils.reduceDate, and the end is
		// the current instant, read in a separate call.
		Timestamp sampleStartDate = TimeSuiteUtils.reduceDate(new Date(System.currentTimeMillis()),7);				
		Timestamp sampleEndDate	  = new Timestamp(System.currentTimeMillis());
		System.err.println("Start Date:" + sampleStartDate.toString());
		System.err.println("End Date:" + sampleEndDate.toString());
				
		TimeManager timeManager = TimeManager.getInstance(sampleStartDate, sampleEndDate);	
		ArrayList timeRecordAL = timeManager.loadTimeRecordData(sampleStartDate, sampleEndDate);
		timeManager.printTimeRecords(timeRecordAL);						
		ArrayList timeShiftAL = timeManager.compileShiftTimes(timeRecordAL);
		timeManager.printCompiledTimeRecords(timeShiftAL);
		// These steps run in a fixed sequence. The completed shifts passed to overtime come from a
		// fresh load over the same start and end, not from timeShiftAL.
		timeManager.generateHardCompletedShifts(timeShiftAL);
		completedShiftAL = timeManager.loadExtendedCompletedShiftTimes(null, sampleStartDate, sampleEndDate);
		OvertimeManager overtimeManager = new OvertimeManager(timeManager);
		overtimeManager.runOverTime(completedShiftAL);
	}	
	
	/**
	 * Special case to look for broken batches and reverse them. 
	 */
	private void reverseBatchAllRecords()
	{
		// Built with the no-argument constructor, with no date window.
		TimeManager timeManager = new TimeManager();
		timeManager.reverseAllBatches();
	}	
}
