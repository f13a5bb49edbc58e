/*
 * Accumulates one employee's hours in regular, first overtime, second overtime and other buckets.
 * The numeric setters add to the totals instead of replacing them. getOt1, getOt2 and getRegular
 * round through TimeSuiteUtils.roundDouble, while getOther returns the raw sum. The Str getters
 * for ot1, ot2 and regular format the rounded hours as a time stamp without seconds, and the other
 * string fields hold plain stored text.
 */
package com.galleto.timesuite.datamanagers;

import com.galleto.timesuite.utils.TimeSuiteUtils;

public class OvertimeTotals 
{
	private String  empName = null;
	private double  regular	= 0.0;
	private double  ot1		= 0.0;
	private double  ot2 	= 0.0;
	private double  other   = 0.0;
	/**
	 * These package-private strings are kept apart from the numeric totals. getHourMinString
	 * returns regularStr and getOtherStr returns otherStr, and neither is derived from the
	 * numbers.
	 */
	String regularStr = "";
	String ot1Str = "";
	String ot2Str ="";
	String otherStr ="";
	
	public OvertimeTotals() 
	{				
	}
	
	/**
	 * @param empName
	 */
	public OvertimeTotals(String empName) 
	{
		this.empName = empName;		
	}

	public String getEmployee() 
	{
		return empName;
	}

	/**
	 * @param empName
	 */
	public void setEmployee(String empName) 
	{
		this.empName = empName;
	}

	public double getOt1() 
	{
		return TimeSuiteUtils.roundDouble(ot1);
	}

	/**
	 * Adds to the running total.
	 * @param ot1
	 */
	public void setOt1(double ot1) 
	{
		this.ot1 += ot1;
	}

	public double getOt2() 
	{
		return TimeSuiteUtils.roundDouble(ot2);
	}

	/**
	 * Adds to the running total.
	 * @param ot2
	 */
	public void setOt2(double ot2) 
	{
		this.ot2 += ot2;
	}
	
	public double getOther() 
	{
		return other;
	}
	
	/**
	 * Adds to the running total.
	 * @param other
	 */
	public void setOther(double other) 
	{
		this.other += other;
	}
	
	public double getRegular() 
	{
		return TimeSuiteUtils.roundDouble(regular);
	}
	
	/**
	 * Adds to the running total.
	 * @param regular
	 */
	public void setRegular(double regular) 
	{
		this.regular += regular;
	}
	
	public String getOt1Str()
	{
		// The rounded value is stored back into ot1, so calling this getter changes the running
		// total that later setOt1 calls add to. parseDoubleItem2 then splits the value into two
		// parts, with false and with true, and passes them to getTotalTimeStampNoSeconds2.
		ot1 = TimeSuiteUtils.roundDouble(ot1);
		return TimeSuiteUtils.getTotalTimeStampNoSeconds2(TimeSuiteUtils.parseDoubleItem2(ot1, false), TimeSuiteUtils.parseDoubleItem2(ot1, true));
	}

	public void setOt1Str(String ot1Str)
	{
		this.ot1Str = ot1Str;
	}

	public String getOt2Str()
	{
		// Like getOt1Str, this overwrites ot2 with its rounded value before formatting.
		ot2 = TimeSuiteUtils.roundDouble(ot2);
		return TimeSuiteUtils.getTotalTimeStampNoSeconds2(TimeSuiteUtils.parseDoubleItem2(ot2, false), TimeSuiteUtils.parseDoubleItem2(ot2, true));
	}

	public void setOt2Str(String ot2Str)
	{
		this.ot2Str = ot2Str;
	}

	public String getOtherStr()
	{
		return otherStr;
	}

	public void setOtherStr(String otherStr)
	{
		this.otherStr = otherStr;
	}

	@Deprecated
	public String getRegularStr()
	{
		// Like getOt1Str, this overwrites regular with its rounded value before formatting.
		regular = TimeSuiteUtils.roundDouble(regular);
		return TimeSuiteUtils.getTotalTimeStampNoSeconds2(TimeSuiteUtils.parseDoubleItem2(regular, false), TimeSuiteUtils.parseDoubleItem2(regular, true));
	}

	/**
	 * Returns only the text set through setRegularStr, not the regular total, so it stays "" until
	 * that setter is called.
	 */
	public String getHourMinString()
	{
		return regularStr;
	}	
	
	public void setRegularStr(String regularStr)
	{
		this.regularStr = regularStr;
	}
}
