/*
 * Supplies the skill specifics for DataManager: a shared lazily built instance, requests aimed at
 * DataEndpoint.SKILL and a SkillParser for each list, with imports refused and no associated
 * entities loaded.
 */
package com.galleto.interfaces.file.datamanager;

import com.galleto.enums.DataEndpoint;
import com.galleto.interfaces.file.dto.Field;
import com.galleto.interfaces.file.dto.Skill;
import com.galleto.interfaces.file.parse.Parser;
import com.galleto.interfaces.file.parse.SkillParser;

import java.util.ArrayList;

public class SkillDataManager extends DataManager<Skill> {

	private static volatile SkillDataManager instance = null;
	
	private SkillDataManager() {
		
	}
	
	/**
	 * The lock and second null test ensure a single manager even when several threads make the
	 * first call together.
	 */
	public static SkillDataManager getInstance() {
		
        if (instance == null) { 
        	
        	synchronized(SkillDataManager.class){
        		
                if (instance == null) { 
                	
                	instance = new SkillDataManager();
                } 
            } 
        } 
        return instance; 
    } 
	
	@Override
	public void destroy() {

		// The next getInstance call after this creates a new manager.
		instance = null;
	}

	@Override
	public void loadImportData(ArrayList<Field> fieldList,
			ArrayList<String[]> fieldValues) {
		
		// Skill imports are not handled and always throw.
		throw new UnsupportedOperationException();
	}

	@Override
	public String getDataServiceRequestString() {
		
		return DataEndpoint.SKILL.getEndpoint();
	}

	@Override
	public String getEntityType() {

		return null;
	}

	@Override
	public void loadAssociatedEntities(ArrayList<Skill> skills,
			boolean forceReload) {

	}

	@Override
	public Parser<Skill> getParser(ArrayList<Skill> skills) {
		
		return new SkillParser(skills);
	}

}
