/*
 * Builds the comparators used to group time records when consolidating, one per ConsolidateBy
 * option, and supplies the base Consolidator with the time-record sorter and the options allowed
 * for time-record exports. Each key is compared in natural order with null keys placed first.
 */
package com.galleto.interfaces.file.sorter;

import com.galleto.enums.ConsolidateBy;
import com.galleto.enums.Entity;
import com.galleto.interfaces.file.dto.TimeRecord;

import java.io.IOException;
import java.util.Comparator;
import java.util.LinkedHashSet;

public class TimeRecordConsolidator extends Consolidator<TimeRecord> {

	@Override
	public Comparator<TimeRecord> createComparator(ConsolidateBy consolidateBy) {
		// Options with no case below reach the default branch, leave this null, and null is what
		// the method returns.
		Comparator<TimeRecord> comparator = null;

		switch(consolidateBy) {
		case EMPLOYEE:
			comparator = Comparator
			.comparing(t -> {
				try {
					return t.getEmployee();
				} catch (IOException e) {
					e.printStackTrace();
					return null;
				}
			}
	        , Comparator.nullsFirst(Comparator.naturalOrder()));
			
			break;
				

		case EMPLOYEE_GROUPS:
			comparator = Comparator
			.comparing(t -> {
				try {
					return t.getConsolidatedEmployeeGroups();
				} catch (IOException e) {
					e.printStackTrace();
					return null;
				}
			}
	        , Comparator.nullsFirst(Comparator.naturalOrder()));
			
			break;
			
		case LOCATION:			
			comparator = Comparator
			.comparing(t -> {
				try {
					return t.getLocation();
				} catch (IOException e) {
					e.printStackTrace();
					return null;
				}
			}
	        , Comparator.nullsFirst(Comparator.naturalOrder()));
			
			break;
			
		case TASK:			
			comparator = Comparator
			.comparing(t -> {
				try {
					return t.getTask();
				} catch (IOException e) {
					e.printStackTrace();
					return null;
				}
			}
	        , Comparator.nullsFirst(Comparator.naturalOrder()));
			
			break;

			
		case DATE:
			// Compares only the calendar date of the in-timestamp, so records clocked in at 08:00
			// and 17:30 on the same day compare equal and fall in one group.
			comparator = Comparator
			.comparing(TimeRecord::getInTimeStampAsLocalDate
	        , Comparator.nullsFirst(Comparator.naturalOrder()));
			
			break;
			
            
		case PAY_TYPE:
			comparator = Comparator
			.comparing(TimeRecord::getPayType
	        , Comparator.nullsFirst(Comparator.naturalOrder()));
			
			break;
			

		case PAY_CODE:
			comparator = Comparator
			.comparing(TimeRecord::getPayCode
	        , Comparator.nullsFirst(Comparator.naturalOrder()));
			
			break;
						

		default:
			break;
		}
		
		return comparator;
	}

	@Override
	public Sorter<TimeRecord> getSorter() {
		return SortFactory.getTimeRecordSorter();
	}

	@Override
	public LinkedHashSet<ConsolidateBy> getAllowedConsolidateBy() {
		return Entity.TIME_RECORDS.getExportCriteriaState().getAllowedConsolidateByOptions();
	}

}
