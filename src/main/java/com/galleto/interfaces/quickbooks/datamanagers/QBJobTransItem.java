package com.galleto.interfaces.quickbooks.datamanagers;

/**
 * Pairs a job's id and name with its QuickBooks job name and job type. The QuickBooks fields start
 * as empty strings, not null, until set.
 */
public class QBJobTransItem
{
	private int jobId = 0;
	private String jobName = "";
	private String qbJobName = "";
	private String jobType = "";
	
	/**
	 * Only the id and name are set here.
	 */
	public QBJobTransItem(int jbId, String jobNm)
	{
		this.jobId = jbId;
		this.jobName = jobNm;
	}

	/**
	 * @return the jobId
	 */
	public int getJobId() 
	{
		return jobId;
	}

	/**
	 * @param jbId the jobId to set
	 */
	public void setJobId(int jbId) 
	{
		this.jobId = jbId;
	}

	/**
	 * @return the jobName
	 */
	public String getJobName() 
	{
		return jobName;
	}

	/**
	 * @param jbName the jobName to set
	 */
	public void setJobName(String jbName) 
	{
		this.jobName = jbName;
	}

	/**
	 * @return the qbJobName
	 */
	public String getQbJobName() 
	{
		return qbJobName;
	}

	/**
	 * @param qbJbName the qbJobName to set
	 */
	public void setQbJobName(String qbJbName) 
	{
		this.qbJobName = qbJbName;
	}

	/**
	 * @return the jobType
	 */
	public String getJobType()
	{
		return jobType;
	}

	/**
	 * @param jobType the jobType to set
	 */
	public void setJobType(String jobType)
	{
		this.jobType = jobType;
	}

}
