/*
 * Holds one task's identifiers and names plus workers-comp, wage-maximum and equipment fields as a
 * mutable value object. One constructor sets a task code and the other a numeric task id, each
 * with the name; every other field starts empty, zero or false until its setter is called. Name
 * getters trim on read, and the object id getter turns the stored text into a fixed-scale decimal
 * string.
 */
package com.galleto.xpressmax.db;

import java.math.BigDecimal;

import com.galleto.xpressmax.sage100.MBDataManager;

public class TaskTransItem{
		private int taskId = 0;
		private String taskCode="";
		private String taskName="";
		private String accountingTaskName="";
		private String mbObjectId = "";
		private String workersComp1Id = "";
		private String workersComp2Id = "";
		private String wageMaximumAmount = "";
		
		private boolean isEquipment;
		
		public TaskTransItem(String tskCode, String tskNm){
			this.taskCode = tskCode;
			this.taskName = tskNm;
		}
		
		public TaskTransItem(int tId, String tskNm){
			this.taskId = tId;
			this.taskName = tskNm;
		}
		
		public int getTaskId() {
			return taskId;
		}
		public void setTaskId(int taskId) {
			this.taskId = taskId;
		}
		public String getTaskCode() {
			return taskCode;
		}
		public void setTaskCode(String tskCode) {
			this.taskCode = tskCode;
		}
		public String getTaskName() {
			// Trimmed on each read, so the stored name must not be null, while the field itself
			// keeps any surrounding spaces.
			return taskName.trim();
		}
		public void setTaskName(String tskName) {
			this.taskName = tskName;
		}
		public String getAccountingTaskName() {
			return accountingTaskName.trim();
		}
		public void setAccountingTaskName(String accountingTaskName) {
			this.accountingTaskName = accountingTaskName;
		}
		public String getMbObjectId() {
			// A blank id is replaced by "0" in the field itself, so the object changes on first
			// read; a null id throws here, and non-numeric text makes the BigDecimal constructor
			// throw NumberFormatException.
			if(this.mbObjectId.trim().equalsIgnoreCase("")) this.mbObjectId = "0";
			// Rounds half up to TASK_SCALE places; with a scale of 2, "4.125" would give "4.13"
			// and "0" would give "0.00".
			return new BigDecimal(this.mbObjectId.trim()).setScale(MBDataManager.TASK_SCALE, BigDecimal.ROUND_HALF_UP).toString();
		}
		public void setMbObjectId(String mbObjectId) {
			this.mbObjectId = mbObjectId;
		}
		public String getWorkersComp1Id() {
			return workersComp1Id;
		}
		public void setWorkersComp1Id(String workersCompId) {
			this.workersComp1Id = workersCompId;
		}
		public String getWorkersComp2Id() {
			return workersComp2Id;
		}
		public void setWorkersComp2Id(String workersCompId) {
			this.workersComp2Id = workersCompId;
		}
		public String getWageMaximumAmount() {
			return wageMaximumAmount;
		}
		public void setWageMaximumAmount(String wageMaximumAmount) {
			this.wageMaximumAmount = wageMaximumAmount;
		}
		public boolean isEquipment() {
			return isEquipment;
		}
		public void setEquipment(boolean isEquipment) {
			this.isEquipment = isEquipment;
		}

	}
