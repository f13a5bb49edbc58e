/*
 * Builds a TimeRecord from a completed-shift JSON object, which nests a plain time record under
 * "timeRecord" and adds its own shift, pay and sign-off fields around it. The nested record is
 * parsed first by TimeRecordJson, along with its note ids. The outer fields are then written over
 * it. Last, the total hours are copied into the one pay-type bucket that matches the pay type and
 * into each weekday bucket whose check returns true. That order matters: the pay-type switch and
 * the day checks read values set by the outer fields above them.
 */
package com.galleto.interfaces.file.json;

import com.galleto.enums.PayType;
import com.galleto.interfaces.Utils;
import com.galleto.interfaces.file.dto.TimeRecord;
import com.galleto.xpressmax.json.JsonUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;

public class CompletedShiftJson extends JsonUtils {
	public static TimeRecord getTimeRecordFromJson(JsonObject jsonTimeRecord) throws IOException
	{
		TimeRecord timeRecord = new TimeRecord();
		// this is a composite of a timerecord object, a notelist object, and units+payType+payCode,
		// so we'll need to extract the time record object itself first, then
		// completed shift objects will need to process notes and payType+payCode+units
		JsonElement timeRecordElement = jsonTimeRecord.get("timeRecord");
		// When "timeRecord" is absent or JSON null, the fresh TimeRecord created above is used as
		// is, and setNoteIds and resetTime are never called for it.
		if((timeRecordElement != null) && !timeRecordElement.isJsonNull())
		{
			timeRecord = TimeRecordJson.getTimeRecordFromJson(timeRecordElement.getAsJsonObject());
			// capture the note ids attached to the time record
			ArrayList<String> noteIds = new ArrayList<String>(); 
			JsonElement notesElement = timeRecordElement.getAsJsonObject().get("noteIds");
			if((notesElement != null) && !notesElement.isJsonNull())
			{
				JsonArray notesArray = notesElement.getAsJsonArray();
				for(int i = 0; i < notesArray.size(); i++)
				{
					noteIds.add(getAsString(notesArray.get(i)));
				}
			}
			timeRecord.setNoteIds(noteIds);
			// resetTime runs on the nested record before any outer field is applied, so the outer
			// timestamps and totalSeconds set below are not affected by it.
			timeRecord.resetTime();
		}
		
		// getAsWorkMaxDto returns the object it was given as a general type, so the result is cast
		// back and replaces the local reference. Every outer setter below overwrites whatever the
		// nested parse put in the same field.
		timeRecord = (TimeRecord) getAsWorkMaxDto(jsonTimeRecord, timeRecord);
		timeRecord.setCompileState(getAsInt(jsonTimeRecord.get("compileState")));
		
		timeRecord.setCustomList1OptionId(getAsString(jsonTimeRecord.get("customList1Option_id")));
		timeRecord.setCustomList2OptionId(getAsString(jsonTimeRecord.get("customList2Option_id")));
		timeRecord.setCustomList3OptionId(getAsString(jsonTimeRecord.get("customList3Option_id")));

		timeRecord.setDeviceId(getAsString(jsonTimeRecord.get("device_id")));
		timeRecord.setEmployeeId(getAsString(jsonTimeRecord.get("employee_id")));
		timeRecord.setEmployeeSignOffId(getAsString(jsonTimeRecord.get("employeeSignOff_id")));

		timeRecord.setFieldManagerSignOffId(getAsString(jsonTimeRecord.get("fieldManagerSignOff_id")));

		timeRecord.setInLatitude(getAsString(jsonTimeRecord.get("inLat")));
		timeRecord.setInLongitude(getAsString(jsonTimeRecord.get("inLon")));
		timeRecord.setInTimeStamp(getAsInstant(jsonTimeRecord.get("inTimeStamp")));
		timeRecord.setOriginalInTimeStamp(getAsInstant(jsonTimeRecord.get("inTimeStampRaw")));
		timeRecord.setInTimezone(getAsString(jsonTimeRecord.get("inTimeZone")));

		timeRecord.setLocationId(getAsString(jsonTimeRecord.get("location_id")));
		timeRecord.setLunchViolation(getAsInt(jsonTimeRecord.get("lunchViolation")));
		
		timeRecord.setOfficeSignOffOneId(getAsString(jsonTimeRecord.get("officeSignOffOne_id")));
		timeRecord.setOfficeSignOffTwoId(getAsString(jsonTimeRecord.get("officeSignOffTwo_id")));

		timeRecord.setOutLatitude(getAsString(jsonTimeRecord.get("outLat")));
		timeRecord.setOutLongitude(getAsString(jsonTimeRecord.get("outLon")));
		timeRecord.setOutTimeStamp(getAsInstant(jsonTimeRecord.get("outTimeStamp")));
		timeRecord.setOriginalOutTimeStamp(getAsInstant(jsonTimeRecord.get("outTimeStampRaw")));
		timeRecord.setOutTimezone(getAsString(jsonTimeRecord.get("outTimeZone")));

		timeRecord.setPayCode(getAsString(jsonTimeRecord.get("payCode")));
		// The integer "payType" code is mapped to an enum through PayType.of. The switch at the
		// end branches on that enum.
		timeRecord.setPayType(PayType.of(getAsInt(jsonTimeRecord.get("payType"))));
		
		timeRecord.setTaskId(getAsString(jsonTimeRecord.get("task_id")));
		timeRecord.setTimeBatchId(getAsString(jsonTimeRecord.get("timeBatch_id")));
		timeRecord.setUnits(getAsDouble(jsonTimeRecord.get("units")));

		// "shift" is read with the boxed-Integer reader, unlike the getAsInt calls used for the
		// other integer fields.
		timeRecord.setShift(getAsIntegerObject(jsonTimeRecord.get("shift")));
			
		// getTotalTimeHours is read by the pay-type switch and the weekday checks below, so this
		// setter must run before them.
		timeRecord.setTotalTime(getAsLong(jsonTimeRecord.get("totalSeconds")));

		timeRecord.setTimeBatch_ApprovedTimeStamp(getAsInstant(jsonTimeRecord.get("timeBatch_ApprovedTimeStamp")));
		timeRecord.setWasManuallyEdited(getAsBoolean(jsonTimeRecord.get("wasManuallyEdited")));
		timeRecord.setWmRecordType(getAsInt(jsonTimeRecord.get("recordType")));
		
		// Each form-submission id list is set only when its key holds a non-null value. Otherwise
		// its setter is not called at all.
		JsonElement inFormSubmissionIdsElement = jsonTimeRecord.get("inFormSubmissionIds");
		if((inFormSubmissionIdsElement != null) && !inFormSubmissionIdsElement.isJsonNull())
		{
			timeRecord.setInFormSubmissionIds(getAsArrayList(inFormSubmissionIdsElement.getAsJsonArray()));
		}
		JsonElement outFormSubmissionIdsElement = jsonTimeRecord.get("outFormSubmissionIds");
		if((outFormSubmissionIdsElement != null) && !outFormSubmissionIdsElement.isJsonNull())
		{
			timeRecord.setOutFormSubmissionIds(getAsArrayList(outFormSubmissionIdsElement.getAsJsonArray()));
		}

		// The stored "dayOfWeek" integer is converted through Utils.getDayOfWeekFromCSharpValue.
		// The weekday checks further down depend on the result.
		int shiftDayOfWeek = getAsInt(jsonTimeRecord.get("dayOfWeek"));
		timeRecord.setShiftDayOfWeek(Utils.getDayOfWeekFromCSharpValue(shiftDayOfWeek));
		
		// Exactly one bucket is filled for the six listed pay types. For example, a code that
		// PayType.of maps to OVERTIME1 fills only overtime1, and no other bucket is set by this
		// method. Any other pay type falls to default and leaves every bucket untouched.
		switch(timeRecord.getPayType())
		{
			case REGULAR:
				timeRecord.setRegularTime(timeRecord.getTotalTimeHours());
				break;
				
			case OVERTIME1:
				timeRecord.setOvertime1(timeRecord.getTotalTimeHours());
				break;
				
			case OVERTIME2:
				timeRecord.setOvertime2(timeRecord.getTotalTimeHours());
				break;
				
			case HOLIDAY:
				timeRecord.setHolidayTime(timeRecord.getTotalTimeHours());
				break;
				
			case SICK:
				timeRecord.setSickTime(timeRecord.getTotalTimeHours());
				break;
				
			case VACATION:
				timeRecord.setVacationTime(timeRecord.getTotalTimeHours());
				break;
				
			default:
				break;
		}
				
		// These are separate if statements, not an else-if chain, so every weekday check that
		// returns true receives the total hours.
		if(timeRecord.isMonday())
		{
			timeRecord.setMondayTime(timeRecord.getTotalTimeHours());
		}
		
		if(timeRecord.isTuesday())
		{
			timeRecord.setTuesdayTime(timeRecord.getTotalTimeHours());
		}
		
		if(timeRecord.isWednesday())
		{
			timeRecord.setWednesdayTime(timeRecord.getTotalTimeHours());
		}
		
		if(timeRecord.isThursday())
		{
			timeRecord.setThursdayTime(timeRecord.getTotalTimeHours());
		}
		
		if(timeRecord.isFriday())
		{
			timeRecord.setFridayTime(timeRecord.getTotalTimeHours());
		}
			
		if(timeRecord.isSaturday())
		{
			timeRecord.setSaturdayTime(timeRecord.getTotalTimeHours());
		}
		
		if(timeRecord.isSunday())
		{
			timeRecord.setSundayTime(timeRecord.getTotalTimeHours());
		}
		
		return timeRecord;
	}
}
