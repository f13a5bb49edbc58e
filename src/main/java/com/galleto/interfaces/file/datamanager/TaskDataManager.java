/*
 * Manages tasks, which form a parent-child tree and refer to divisions and units of measure.
 * Before an import, loadImportData collects the external ids, codes, division names and unit names
 * found in the incoming rows and force-loads the matching tasks and related records. After tasks
 * are loaded, loadAssociatedEntities fetches their divisions, units and any parents not already in
 * the batch, then gives each task a colon-joined full path name built by walking its parents.
 */
package com.galleto.interfaces.file.datamanager;

import com.galleto.enums.DataEndpoint;
import com.galleto.interfaces.Utils;
import com.galleto.interfaces.file.dto.Field;
import com.galleto.interfaces.file.dto.Task;
import com.galleto.interfaces.file.parse.Parser;
import com.galleto.interfaces.file.parse.TaskParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;

public class TaskDataManager extends DataManager<Task> {

	private static volatile TaskDataManager instance = null;
	
	private TaskDataManager() {
		
	}
	
	public static TaskDataManager getInstance() {
		
        if (instance == null) { 
        	
        	synchronized(TaskDataManager.class){
        		
                if (instance == null) { 
                	
                	instance = new TaskDataManager();
                } 
            } 
        } 
        return instance; 
    } 
	
	@Override
	public void destroy() {

		instance = null;
	}

	@Override
	public void loadImportData(ArrayList<Field> fieldList,
			ArrayList<String[]> fieldValues) throws IOException {
		
		// Sets drop duplicates across rows, so each value is requested once.
		HashSet<String> divisionNames = new HashSet<>();
		HashSet<String> unitMeasureNames = new HashSet<>();
		HashSet<String> taskExternalIds = new HashSet<>();
		HashSet<String> taskCodes = new HashSet<>();
		
		for(String[] taskData : fieldValues) {
			
			// Column i is matched to fieldList entry i, so a row whose value count differs from
			// the field count is skipped whole; e.g. 3 fields and a 2-value row give no lookups.
			if(taskData.length == fieldList.size()) {
				
				for(int i = 0; i < fieldList.size(); i++) {
					
					Field field = fieldList.get(i);
					
					// Columns are recognised by field id: 5 or 25 feed external ids, 8 codes, 10
					// division names and 17 unit names; other columns, and blank values, are
					// ignored.
					if(field.getId().equals("5") || field.getId().equals("25")) {
						
						String externalId = taskData[i];
						
						if(externalId != null && !externalId.trim().isEmpty()) {
							
							taskExternalIds.add(externalId);
						}
						
					} else if (field.getId().equals("8")) {
						
						String code = taskData[i];
						
						if(code != null && !code.trim().isEmpty()) {
							
							taskCodes.add(code);
						}
						
					} else if (field.getId().equals("10")) {
						
						String division = taskData[i];
						
						if(division != null && !division.trim().isEmpty()) {
							
							divisionNames.add(division);
						}
						
					} else if(field.getId().equals("17")) {
						
						String unitMeasure = taskData[i];
						
						if(unitMeasure != null && !unitMeasure.trim().isEmpty()) {
							
							unitMeasureNames.add(unitMeasure);
						}
					}
				}
			}
		}
		
		// Every import lookup passes true for forceReload, and each runs only when its set is
		// non-empty.
		if(taskExternalIds.size() > 0) {
			
			loadDataByFieldValues(ByField.EXTERNAL_ID, taskExternalIds, true);
		}
		
		if(taskCodes.size() > 0) {
			
			loadDataByFieldValues(ByField.CODE, taskCodes, true);
		}
		
		if(divisionNames.size() > 0) {
			
			DivisionDataManager.getInstance().loadDataByFieldValues(ByField.NAME, divisionNames, true);
		}
		
		if(unitMeasureNames.size() > 0) {
			
			UnitMeasureDataManager.getInstance().loadDataByFieldValues(ByField.NAME, unitMeasureNames, true);
		}
	}

	@Override
	public String getDataServiceRequestString() {
		
		// Appends flags asking the service to include inactive and deleted tasks.
		return new StringBuilder(DataEndpoint.TASK.getEndpoint())
				.append("includeInactiveData=true&includeDeletedData=true")
				.toString();
	}

	@Override
	public String getEntityType() {

		return "Task";
	}

	@Override
	public void loadAssociatedEntities(ArrayList<Task> taskList,
			boolean forceReload) throws IOException {
		
		HashSet<String> divisionIds = new HashSet<>();
		HashSet<String> parentTaskIds = new HashSet<>();
		HashSet<String> unitMeasureIds = new HashSet<>();
		// Ids already seen in this batch, so that only parents outside the batch are fetched.
		HashSet<String> processedTaskIds = new HashSet<>();
		
		for(Task task : taskList) {
			
			String task_id = task.getId();
			
			processedTaskIds.add(task_id);
			
			// A task listed after its child was queued as a parent and is now in hand, so it
			// leaves the queue; e.g. [B with parent A, A] queues A at B and removes it at A.
			if(parentTaskIds.contains(task_id)) {
				
				parentTaskIds.remove(task_id);
			}
			
			if(task.getDivision_id() != null && !task.getDivision_id().trim().isEmpty()) {
				
				divisionIds.add(task.getDivision_id());
			}
			
			String parent_id = task.getParent_id();
			
			if(Utils.notEmpty(parent_id) && !processedTaskIds.contains(parent_id)) {
				
				parentTaskIds.add(parent_id);
			}
			
			if(task.getUnitMeasureId() != null && !task.getUnitMeasureId().trim().isEmpty()) {
				
				unitMeasureIds.add(task.getUnitMeasureId());
			}
		}
		
		if(divisionIds.size() > 0) {
			
			DivisionDataManager.getInstance().loadDataByFieldValues(ByField.ID, divisionIds, forceReload);
		}
		
		if(parentTaskIds.size() > 0) {
			
			loadDataByFieldValues(ByField.ID, parentTaskIds, forceReload);
		}
		
		if(unitMeasureIds.size() > 0) {
			
			UnitMeasureDataManager.getInstance().loadDataByFieldValues(ByField.ID, unitMeasureIds, forceReload);
		}
		
		// Runs after the parent load so getFullPathName can find parents that were not in
		// taskList.
		for(Task task : taskList) {
			
			task.setFullName(getFullPathName(task));
		}
	}
	
	/**
	 * Recurses up the parent chain, prefixing each ancestor's name and a colon: Leaf under Child
	 * under Root gives Root:Child:Leaf. The walk stops at a task with no parent id or whose parent
	 * lookup returns null.
	 */
	private String getFullPathName(Task task) throws IOException {
		
		String fullPathName = task.getName();
		
		if(task.getParentId() != null) {
			
			Task parent = getDataByFieldValue(DataManager.ByField.ID, task.getParentId());
			
			if(parent != null) {
				
				fullPathName = getFullPathName(parent) + ":" + fullPathName; 
			}
		}
		
		return fullPathName;
	}

	@Override
	public Parser<Task> getParser(ArrayList<Task> taskList) {
		
		return new TaskParser(taskList);
	}

	@Override
	public boolean disableFullLoading() {

		return true;
	}
}
