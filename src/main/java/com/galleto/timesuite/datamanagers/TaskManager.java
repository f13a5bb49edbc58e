package com.galleto.timesuite.datamanagers;

import com.galleto.timesuite.entity.Task;
import com.galleto.timesuite.db.MSSQLDatabase;

import java.util.ArrayList;
import java.util.HashMap;

public class TaskManager {
	// defined tasks
	private static final Task IN = new Task(-1, "IN");
	private static final Task OUT = new Task(-2, "OUT");
	
	
	// field vars
	private MSSQLDatabase database;
	private ArrayList<Task> taskAL;
	private HashMap<Integer, Task> taskIdMap;
	private HashMap<String, Task> taskUUIdMap;
	
	// methods
	// constructor
	public TaskManager(MSSQLDatabase database){
		this.database = database;
		taskAL = new ArrayList<>();
		taskIdMap = new HashMap<>();
		taskUUIdMap = new HashMap<>();
		loadTaskData();
	}
	
	// no task data is loaded yet
	private void loadTaskData() {
	}

	public Task findTaskById(int id){
		Task foundTask = null;
		
		// A mapped task with id -1 or -2 takes precedence over IN and OUT.
		foundTask = taskIdMap.get(id);
		
		// return the defined tasks if these are found
		if (foundTask == null){
			// Any other unknown id falls back to IN, so this never returns null.
			if (id == -1) // IN 
				foundTask = IN;
			else if (id == -2) // OUT
				foundTask = OUT;
			else
				foundTask = IN; // default to in
		}
		
		return foundTask;
	}
		
	public Task findTaskByUUId(String uuId){
		Task foundTask = null;
		
		foundTask = taskUUIdMap.get(uuId);
		
		// return the defined tasks if not found
		if (foundTask == null){
			// An unknown or null id also gives IN, so this never returns null.
			foundTask = IN; // default to in
		}
	
		return foundTask;
	}
}
