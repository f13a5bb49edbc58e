package com.galleto.xpressmax.datamanagers;
import com.galleto.interfaces.Utils;
import com.galleto.interfaces.file.datamanager.CustomFieldSetDataManager;
import com.galleto.interfaces.file.datamanager.DataManager;
import com.galleto.interfaces.file.datamanager.LocationDataManager;
import com.galleto.interfaces.file.dto.Address;
import com.galleto.interfaces.file.dto.CustomFieldSet;
import com.galleto.interfaces.file.dto.Location;
import com.galleto.timesuite.db.MSSQLDatabase;
import com.galleto.timesuite.entity.GenericData;
import com.galleto.timesuite.entity.LiveExtra;
import com.galleto.timesuite.entity.LiveLocationTask;
import com.galleto.timesuite.utils.CustomFieldUtils;
import com.galleto.xpressmax.client.WorkMaxJob;
import com.galleto.xpressmax.entity.TemplateProperties;
import com.galleto.xpressmax.json.JsonUtils;
import com.galleto.xpressmax.json.TaskJson;
import com.galleto.xpressmax.prefs.XPressPrefs;
import com.galleto.xpressmax.ui.ImportRecordSelect;
import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class ImportManager{
	private TemplateManager templateManager;
	private TemplateProperties templateProp;
	private XPressPrefs prefs;
	private ArrayList<GenericClass> odbcAppendAL;
	private ArrayList<LiveExtra> odbcExtraAL;
	private boolean isQuickbooks = false;
	private WorkMaxJob wMaxJob;

	public ResultSet selMSSQLEmployees(Statement st) throws SQLException{
		String sql="";
		ResultSet rs = null;
		sql= templateManager.getEmployeeSQL();
		if (sql!= null && !sql.trim().isEmpty()){
			try{
				System.err.println(sql);
				rs = st.executeQuery(sql);
			}catch(SQLException sqlE){
				sqlE.printStackTrace();
			}
		}//end if template property define
		return rs;
	}//end of select employees

	
	public ResultSet selMSSQLAssets(Statement st) throws SQLException{
		String sql="";
		ResultSet rs = null;
		sql= templateManager.getAssetSQL();
		if (sql!= null && !sql.trim().isEmpty()){
			try{
				System.err.println(sql);
				rs = st.executeQuery(sql);
			}catch(SQLException sqlE){
				sqlE.printStackTrace();
			}
		}//end if template property define
		return rs;
	}//end of select Asset (vehicle)

	
	public ArrayList<GenericData> procSelJobBasicAll()throws SQLException{
		ArrayList<GenericData> jobBasicAL=new ArrayList<GenericData>();
		String sql="EXEC SEL_JOB_BASIC_ALL";
		GenericData gd;

		try(PreparedStatement ps = MSSQLDatabase.getInstance().getConn().prepareStatement(sql);
				ResultSet rs = ps.executeQuery();) {
			while(rs.next()){
				gd= new GenericData();
				gd.setId(rs.getInt(1));
				gd.setParentId(rs.getInt(2));
				gd.setCode(rs.getString(3));
				gd.setExtraCode(rs.getString(4));
				gd.setOrigin(rs.getInt(5));
				gd.setDivision(rs.getString(6));
				if(!workOnJob(gd)){
					gd.setLocked(true);
				}
				jobBasicAL.add(gd);
			}
		}catch(SQLException sqlE){
			sqlE.printStackTrace();
		}//end try
		return jobBasicAL;
	}//end of function
	

	public ArrayList<GenericData> procSelJobParentCodeID()throws SQLException{
		ArrayList<GenericData> jobBasicAL=new ArrayList<GenericData>();
		String sql="select jobid, jobcode from job where parentjobid = 0 and active = 1";
		GenericData gd;

		try(PreparedStatement ps = MSSQLDatabase.getInstance().getConn().prepareStatement(sql);
				ResultSet rs = ps.executeQuery();) {
			while(rs.next()){
				gd= new GenericData();
				gd.setId(rs.getInt(1));
				gd.setCode(rs.getString(2));
				jobBasicAL.add(gd);
			}
		}catch(SQLException sqlE){
			sqlE.printStackTrace();
		}//end try
		return jobBasicAL;
	}//end of function
	
	public ArrayList<GenericData> procSelJobBasicAllandName()throws SQLException{
		ArrayList<GenericData> jobBasicAL=new ArrayList<GenericData>();
		String sql="select jobid, parentjobid, jobcode, userDef1, origin, companydatabase, jobName from job";
		GenericData gd;

		try(PreparedStatement ps = MSSQLDatabase.getInstance().getConn().prepareStatement(sql);
				ResultSet rs = ps.executeQuery();) {
			while(rs.next()){
				gd= new GenericData();
				gd.setId(rs.getInt(1));
				gd.setParentId(rs.getInt(2));
				gd.setCode(rs.getString(3));
				gd.setExtraCode(rs.getString(4));
				gd.setOrigin(rs.getInt(5));
				gd.setDivision(rs.getString(6));
				gd.setName(rs.getString(7)); 
				if(!workOnJob(gd)){
					gd.setLocked(true);
				}
				jobBasicAL.add(gd);
			}
		}catch(SQLException sqlE){
			sqlE.printStackTrace();
		}//end try
		return jobBasicAL;
	}//end of function
	
	public void optimizedCostCodeAction(LiveLocationTask liveJobCostCode, ArrayList<GenericData> jobCostCodesAL) throws IOException{
		GenericData act;
		boolean found=false;
		boolean workOnAct = false;
		Iterator<GenericData> iter = jobCostCodesAL.iterator();
		CustomFieldSet taskCustomFieldSet = CustomFieldSetDataManager.getTaskCustomFieldSet();
		String costCodeFormattedName=massageCostCodeNameField(liveJobCostCode);
		while(iter.hasNext()){
			workOnAct=false;
			act=iter.next();
			if(prefs.liveCCIgnoreDesc())
			{		
				workOnAct=isMatchingTemplateDivision(act.getDivision());
				if(equalsIgnoreCase(liveJobCostCode.getExternalId(),act.getExternalId()) && act.getOrigin() == 100 && workOnAct){
					found=true;
					act.setTouched(true);
					if(act.getActive() == 2)
					{
						wMaxJob.addActivation(JsonUtils.getActiveJSON(act.getUuId(), 1));
						act.setStatus(1);
					}
					if(templateProp.isTaskUpdateUserDefined() && CustomFieldUtils.updateNeeded(templateProp.getTaskCustomFieldsProp(), act.getCustomFields(), liveJobCostCode.getCustomFields(), taskCustomFieldSet)){
						wMaxSendTask(liveJobCostCode, act);
						System.err.println("::Updated Cost Code::");
					}//end if
				}//end if
			}else{
				workOnAct=isMatchingTemplateDivision(act.getDivision());
				if(costCodeFormattedName==null) costCodeFormattedName="";
				if(act!=null && liveJobCostCode!=null && equalsIgnoreCase(liveJobCostCode.getExternalId(),act.getExternalId()) && act.getOrigin() == 100 && workOnAct){
					found=true;
					act.setTouched(true);	
					if(act.getActive() == 2)
					{
						wMaxJob.addActivation(JsonUtils.getActiveJSON(act.getUuId(), 1));
					}
					if(templateProp.isTaskUpdateUserDefined() && CustomFieldUtils.updateNeeded(templateProp.getTaskCustomFieldsProp(), act.getCustomFields(), liveJobCostCode.getCustomFields(), taskCustomFieldSet)){
						wMaxSendTask(liveJobCostCode, act);
						System.err.println("::Updated Cost Code::");
					}//end if
				}//end if
			}
		}//end while
		if(!found) wMaxSendTask(liveJobCostCode, null);
	}//end optimizedCostCodeAction

	public boolean optimizedJobAction(Location liveJob, String lcName) throws IOException {
		boolean found = false;			
		if(liveJob!=null && liveJob.getName()!=null && liveJob.getExternalId()!=null) {
			liveJob.setName(lcName);
			ensureLocationDataLoaded();
			Location job = LocationDataManager.getInstance().getDataByFieldValue(DataManager.ByField.EXTERNAL_ID, liveJob.getExternalId());
			if(job!=null) {		
				found = true;
				job.setTouched(true);		
				if(job.getStatus() == 2 && !prefs.blockJobReactivate())
				{
					wMaxJob.addActivation(JsonUtils.getActiveJSON(job.getId(), 1));
					job.setStatus(1);
					liveJob.setStatus(1);
				}
				if(Utils.updateLocationNeeded(job, liveJob)) {
					wMaxSendLocation(liveJob);
				} // end if
			} //end if found		
		} //end if loc is ok
		return found;
	} // end method
	
	private String massageJobNameField(String name, String code)
	{		
		StringBuilder nameBuilder = new StringBuilder ();
		
		if((this.templateProp.getLocNameAppendQueryProp()!=null) && 
				(this.templateProp.getLocNameAppendQueryProp().trim().length() > 3 ))
		{
			String classCode = findClassCode(code);
			
			if((prefs.appendClassCode()) && (classCode != null) && (!classCode.trim().isEmpty()))
			{
				nameBuilder.append("(").append(classCode).append(") ");
			}
		}
		
		if((this.templateProp.getSettingsLocationNameFormatProp()!=null) && 
			(this.templateProp.getSettingsLocationNameFormatProp()).trim().equalsIgnoreCase("Code Only"))
		{
			nameBuilder.append(code);
		}
		else if ((this.templateProp.getSettingsLocationNameFormatProp()!=null) && 
				(this.templateProp.getSettingsLocationNameFormatProp()).trim().equalsIgnoreCase("Code & Description"))
		{
			nameBuilder.append(code).append(" ").append(name);
		}
		else
		{
			nameBuilder.append(name);
		}			
		return nameBuilder.toString().trim();
	}

	
	public String findClassCode(String jobCode){
		GenericClass jobReduction;
		Iterator<GenericClass> iter = odbcAppendAL.iterator();
		while(iter.hasNext()){
			String customString = "";
			jobReduction = iter.next();
			if(jobReduction != null) customString=jobReduction.getJobId();
			if(customString == null) customString = "";
			customString=customString.trim();
			if(customString.compareToIgnoreCase(jobCode) == 0)
				return jobReduction.getClassCode();
		}
		return "";
	}
	
	private void optimizedExtraAction(HashMap<String, Location> liveLocCodeMap) throws IOException{
		// loop through live extras
	
		int n = odbcExtraAL.size();
		
		for(int i = 0; i < n; i++) 
		{		
			// convert live extra to location to do comparison
			LiveExtra liveExtra = odbcExtraAL.get(i);
			Location parentLiveLoc   = liveLocCodeMap.get(liveExtra.getJobExtra());			
			Location liveLocExtra = convertLiveExtraToLocation(liveExtra, parentLiveLoc);
			
			// job name construction
			if((!isQuickbooks) && (liveLocExtra!=null ))
			{			
				String name = (liveLocExtra.getName() != null) ? liveLocExtra.getName().trim(): "";
				String code = (liveLocExtra.getCode() != null) ? liveLocExtra.getCode().trim(): "";
				String lcName=massageJobNameField(name, code);
				liveLocExtra.setName(lcName);
			}
			
			Location matchLocation = findMatchingLocation(liveLocExtra);
			
			if (matchLocation == null){
				wMaxSendLocation(liveLocExtra);
			}else{
				// test for activation / update requirement
				ImportRecordSelect.Action importAction = processMatchingLocation(liveLocExtra, matchLocation);
				
				if(importAction == ImportRecordSelect.Action.ACTIVATE || importAction == ImportRecordSelect.Action.UPDACTIVATE){
					wMaxJob.addActivation(JsonUtils.getActiveJSON(matchLocation.getId(), 1));
					if(importAction == ImportRecordSelect.Action.UPDACTIVATE)liveLocExtra.setStatus(1);
				}//end if		
				if(importAction == ImportRecordSelect.Action.UPDATE || importAction == ImportRecordSelect.Action.UPDACTIVATE){
					wMaxSendLocation(liveLocExtra);
				}//end if
			}//end if		
		}//end for extras
	}
	

	
	@Deprecated
	public void optimizedExtraAction(LiveExtra liveExtra, ArrayList<Location> extraAL) throws IOException{
		Location job;
		boolean found=false;
		CustomFieldSet locCustomFieldSet = CustomFieldSetDataManager.getLocationCustomFieldSet();
		Iterator<Location> iter = extraAL.iterator();
		if(liveExtra.getName()==null) liveExtra.setName("");
		if(liveExtra.getJobExtra()==null) liveExtra.setJobExtra("");
		String lcName=massageJobNameField(liveExtra.getName().trim(), liveExtra.getJobExtra().trim());
		liveExtra.setName(lcName);
		while(iter.hasNext()){
			job=iter.next();
			if(liveExtra.getCode() == null) liveExtra.setCode("");
			if(job.getCustomFieldValue(1) == null) job.setCustomFieldValue("",1);
			if(liveExtra.getCode().trim().equalsIgnoreCase(job.getCode().trim())
					&& liveExtra.getJobExtra().trim().equalsIgnoreCase(job.getCustomFieldValue(1).trim())){
				found=true;
				job.setTouched(true);
				if(job.getStatus() == 2 && !prefs.blockJobReactivate())
				{
					wMaxJob.addActivation(JsonUtils.getActiveJSON(job.getId(), 1));
					job.setStatus(1);
				}
				if(job.getName()==null) job.setName("");
				if(job.getAddress()==null){
					Address address= new Address();
					job.setAddress(address);
				}//end if
				if(job.getAddress().getStreet()==null) job.getAddress().setStreet("");
				if(job.getAddress().getCity()==null) job.getAddress().setCity("");
				if(job.getAddress().getRegion()==null) job.getAddress().setRegion("");
				if(job.getAddress().getCountry()==null) job.getAddress().setCountry("");
				if(job.getAddress().getPostalCode()==null) job.getAddress().setPostalCode("");
				if(job.getLatitude()==null) job.setLatitude("");
				if(job.getLongitude()==null) job.setLongitude("");
				if(liveExtra.getName()==null) liveExtra.setName("");
				if(liveExtra.getAddress()==null) liveExtra.setAddress("");
				if(liveExtra.getCity()==null) liveExtra.setCity("");
				if(liveExtra.getState()==null) liveExtra.setState("");
				if(liveExtra.getZip()==null) liveExtra.setZip("");
				if(liveExtra.getLatitude()==null) liveExtra.setLatitude("");
				if(liveExtra.getLongitude()==null) liveExtra.setLongitude("");
					
				if(job.getName().trim().equalsIgnoreCase(liveExtra.getName().trim()) && 
						job.getAddress().getStreet().trim().equalsIgnoreCase(liveExtra.getAddress().trim()) &&
						job.getAddress().getCity().trim().equalsIgnoreCase(liveExtra.getCity().trim())  && 
						job.getAddress().getRegion().trim().equalsIgnoreCase(liveExtra.getState().trim()) &&
						job.getAddress().getPostalCode().trim().equalsIgnoreCase(liveExtra.getZip().trim()) &&
						job.getLatitude().trim().equalsIgnoreCase(liveExtra.getLatitude().trim()) &&
						job.getLongitude().trim().equalsIgnoreCase(liveExtra.getLongitude().trim()) &&  
						!CustomFieldUtils.updateNeeded(templateProp.getExtraCustomFieldsProp(), job.getCustomFields(), liveExtra.getCustomFields(), locCustomFieldSet)){
					// unchanged, no update needed
				}else {
					wMaxSendExtra(liveExtra, job);
					System.err.println("::Updated Extra::");
				}//end logical check is needs updating
			}//end logical check the code and extra match
		}//end while
		if(!found)wMaxSendExtra(liveExtra, null);
	}//end OptimizedExtraAction
	
	private String massageCostCodeNameField(LiveLocationTask liveTask)
	{
		return TaskJson.getFormattedTaskName(liveTask, templateProp.getSettingsTaskNameFormatProp());
	} 
	
}//end class
