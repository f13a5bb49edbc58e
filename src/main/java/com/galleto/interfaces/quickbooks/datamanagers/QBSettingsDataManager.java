package com.galleto.interfaces.quickbooks.datamanagers;

import com.galleto.xpressmax.prefs.XPressPrefs;

import java.sql.Timestamp;

/**
 * Holds the QuickBooks settings. The int flags default to 0, verbose and log to false, and the
 * timestamps, file path and wage item names stay null until their setters are called.
 */
public class QBSettingsDataManager
{
	private int qbSettingsId = 0;
	private int	useQuickBooksFile = 0;
	private int useCostCode = 0;
	private int useVendor = 0;
	private int includeNonCorspndgEmps = 0;
	private Timestamp lastFrom;
	private Timestamp lastThrough;
	private String companyFilePath;
	private String payrollWageItem;
	private String overtime1;
	private String overtime2;
	private boolean verbose;
	private boolean log;
	

	public QBSettingsDataManager()
	{

	}
	
	/**
	 * Neither update method stores its arguments; values reach this object only through the
	 * setters.
	 */
	public void updateQBSettings(int useQBFile, String companyFilePath, int useCostCode, int useVendor, boolean isLive)
	{
		// intentionally does nothing
	}
	
	public void updateQBPayrollWage(String payrollWage, String overtime1, String overtime2)
	{
		// intentionally does nothing
	}
	
	/**
	 * @return the companyFilePath
	 */
	public String getCompanyFilePath()
	{
		return companyFilePath;
	}

	/**
	 * @param companyFilePath the companyFilePath to set
	 */
	public void setCompanyFilePath(String companyFilePath)
	{
		this.companyFilePath = companyFilePath;
	}


	/**
	 * @return the includeNonCorspndgEmps
	 */
	public int getIncludeNonCorspndgEmps()
	{
		return includeNonCorspndgEmps;
	}

	/**
	 * @param includeNonCorspndgEmps the includeNonCorspndgEmps to set
	 */
	public void setIncludeNonCorspndgEmps(int includeNonCorspndgEmps)
	{
		this.includeNonCorspndgEmps = includeNonCorspndgEmps;
	}

	/**
	 * @return the lastFrom
	 */
	public Timestamp getLastFrom()
	{
		return lastFrom;
	}

	/**
	 * @param lastFrom the lastFrom to set
	 */
	public void setLastFrom(Timestamp lastFrom)
	{
		this.lastFrom = lastFrom;
	}

	/**
	 * @return the lastThrough
	 */
	public Timestamp getLastThrough()
	{
		return lastThrough;
	}

	/**
	 * @param lastThrough the lastThrough to set
	 */
	public void setLastThrough(Timestamp lastThrough)
	{
		this.lastThrough = lastThrough;
	}

	/**
	 * @return the payrollWageItem
	 */
	public String getPayrollWageItem()
	{
		return payrollWageItem;
	}

	/**
	 * @param payrollWageItem the payrollWageItem to set
	 */
	public void setPayrollWageItem(String payrollWageItem)
	{
		this.payrollWageItem = payrollWageItem;
	}

	/**
	 * @return the qbSettingsId
	 */
	public int getQbSettingsId()
	{
		return qbSettingsId;
	}

	/**
	 * @param qbSettingsId the qbSettingsId to set
	 */
	public void setQbSettingsId(int qbSettingsId)
	{
		this.qbSettingsId = qbSettingsId;
	}

	/**
	 * @return the useQuickBooksFile
	 */
	public int getUseQuickBooksFile()
	{
		return useQuickBooksFile;
	}

	/**
	 * @param useQuickBooksFile the useQuickBooksFile to set
	 */
	public void setUseQuickBooksFile(int useQuickBooksFile)
	{
		this.useQuickBooksFile = useQuickBooksFile;
	}

	/**
	 * @return the overtime1
	 */
	public String getOvertime1()
	{
		return overtime1;
	}

	/**
	 * @param overtime1 the overtime1 to set
	 */
	public void setOvertime1(String overtime1)
	{
		this.overtime1 = overtime1;
	}

	/**
	 * @return the overtime2
	 */
	public String getOvertime2()
	{
		return overtime2;
	}

	/**
	 * @param overtime2 the overtime2 to set
	 */
	public void setOvertime2(String overtime2)
	{
		this.overtime2 = overtime2;
	}

	/**
	 * @return the useCostCode
	 */
	public int getUseCostCode()
	{
		return useCostCode;
	}

	/**
	 * @param useCostCode the useCostCode to set
	 */
	public void setUseCostCode(int useCostCode)
	{
		this.useCostCode = useCostCode;
	}

	/**
	 * @return the verbose
	 */
	public boolean isVerbose()
	{
		return verbose;
	}

	/**
	 * @param verbose the verbose to set
	 */
	public void setVerbose(boolean verbose)
	{
		this.verbose = verbose;
	}

	/**
	 * @return the log
	 */
	public boolean isLog()
	{
		return log;
	}

	/**
	 * @param log the log to set
	 */
	public void setLog(boolean log)
	{
		this.log = log;
	}

	/**
	 * @return the useVendor, read from the preferences
	 */
	public int getUseVendor()
	{
		// Read from the preferences on every call, as 1 or 0. The field set by setUseVendor is not
		// used here.
		return XPressPrefs.getInstance().qbVendor()?1:0;
	}

	/**
	 * @param useVendor the useVendor to set
	 */
	public void setUseVendor(int useVendor)
	{
		// Stores the field only; getUseVendor keeps returning the preference value.
		this.useVendor = useVendor;
	}
}
