package com.galleto.interfaces.file.datamanager;

import com.galleto.enums.DataEndpoint;
import com.galleto.interfaces.file.dto.Department;
import com.galleto.interfaces.file.dto.Field;
import com.galleto.interfaces.file.parse.DepartmentParser;
import com.galleto.interfaces.file.parse.Parser;

import java.util.ArrayList;

/**
 * The singleton data manager for general Departments
 */
public class DepartmentDataManager extends DataManager<Department> {

	private static volatile DepartmentDataManager instance;
	
	private DepartmentDataManager() {
		super();
	}
	
	/**
	 * Singleton DepartmentDataManager instance getter
	 * @return The singleton DepartmentDataManager instance
	 */
	public static DepartmentDataManager getInstance() {
		// Double-checked locking. The volatile field makes a fully constructed instance visible to
		// threads that skip the lock.
		if (instance == null) {
			synchronized (DepartmentDataManager.class) {
				if (instance == null) {
					instance = new DepartmentDataManager(); 
				}
			}
		}
		return instance;
	}

	@Override
	public void destroy() {
		// The next getInstance builds a new manager, which registers itself again through the
		// DataManager constructor.
		instance = null;
	}

	@Override
	public void loadImportData(ArrayList<Field> unused, ArrayList<String[]> unusedAgain) {
		// parseImportData calls this first, so importing through this manager always throws.
		throw new UnsupportedOperationException();
	}
	
	@Override
	public String getDataServiceRequestString() {
		// Inactive and deleted records are requested too, so status filtering is done locally, for
		// example by getAllActiveData or loadAllDataNoDeleted.
		return new StringBuilder(DataEndpoint.DEPARTMENT.getEndpoint())
				.append("includeInactiveData=true&includeDeletedData=true")
				.toString();
	}

	@Override
	public String getEntityType() {
		return "Department";
	}

	@Override
	public void loadAssociatedEntities(ArrayList<Department> departmentList, boolean unused) {
		// Does nothing

	}

	@Override
	public Parser<Department> getParser(ArrayList<Department> departmentList) {
		return new DepartmentParser(departmentList);
	}
	
	/**
	 * Get the name of the Department object; if null, return the empty string
	 * @param department The department whose name to get
	 * @return The department's name
	 */
	public static String getDepartmentName(Department department) {
		// A null department gives "". A non-null department's name is returned as is.
		String name = "";
		if (department != null) {
			name = department.getName();
		}
		return name;
	}
	
	/**
	 * Get the id of the Department object; if null, return the empty string
	 * @param department The department whose id to get
	 * @return The department's id
	 */
	public static String getDepartmentId(Department department) {
		String id = "";
		if (department != null) {
			id = department.getId();
		}
		return id;
	}
}
