package com.galleto.interfaces.quickbooks.datamanagers;

/**
 * Pairs a task's id and name with its QuickBooks task name, which starts as an empty string rather
 * than null until set.
 */
public class QBTaskTransItem
{
	private int taskId = 0;
	private String taskName = "";
	private String qbTaskName = "";
	
	/**
	 * Only the id and name are set here.
	 */
	public QBTaskTransItem(int tskId, String tskNm)
	{
		this.taskId = tskId;
		this.taskName = tskNm;
	}

	/**
	 * @return the taskId
	 */
	public int getTaskId()
	{
		return taskId;
	}

	/**
	 * @param tskId the taskId to set
	 */
	public void setTaskId(int tskId)
	{
		this.taskId = tskId;
	}

	/**
	 * @return the taskName
	 */
	public String getTaskName()
	{
		return taskName;
	}

	/**
	 * @param tskName the taskName to set
	 */
	public void setTaskName(String tskName)
	{
		this.taskName = tskName;
	}

	/**
	 * @return the qbTaskName
	 */
	public String getQbTaskName()
	{
		return qbTaskName;
	}

	/**
	 * @param qbTskName the qbTaskName to set
	 */
	public void setQbTaskName(String qbTskName)
	{
		this.qbTaskName = qbTskName;
	}
	
}
