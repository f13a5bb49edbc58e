/*
 * Builds the comparator for sorting time records by one SortOption, taking the key from getSortBy
 * and the direction from getSortOrder. Employee code and name keys ignore case and fall back to
 * the employee id, asset sorting breaks ties by asset codes, and the other keys use natural order.
 * Every key puts nulls first before any reversal.
 */
package com.galleto.interfaces.file.sorter;

import com.galleto.enums.SortOrder;
import com.galleto.interfaces.file.dto.SortOption;
import com.galleto.interfaces.file.dto.TimeRecord;

import java.io.IOException;
import java.util.Comparator;

public class TimeRecordSorter extends Sorter<TimeRecord> {

	@Override
	public Comparator<TimeRecord> createComparator(SortOption sortOption) {
	    
		// Options with no case below keep this starting value, which orders the records by their
		// own natural ordering, nulls first.
		Comparator<TimeRecord> comparator = Comparator.nullsFirst(Comparator.naturalOrder());
		
		switch(sortOption.getSortBy()) {
		case ASSET:	
			comparator = Comparator
				.comparing(t -> {
					try {
						return t.getConsolidatedAssetNames();
					} catch (IOException e) {
						e.printStackTrace();
						return null;
					}
				}
		        , Comparator.nullsFirst(Comparator.naturalOrder()));
			// Records with equal asset names are then ordered by their asset codes.
			comparator = comparator.thenComparing(t -> {
				try {
					return t.getConsolidatedAssetCodes();
				} catch (IOException e) {
					e.printStackTrace();
					return null;
				}
			}
	        , Comparator.nullsFirst(Comparator.naturalOrder()));
			break;


				
		case EMPLOYEE_CODE:
			// Codes compare without regard to case, so "abc" and "ABC" tie and the employee id
			// decides their order.
			comparator = Comparator
				.comparing(t -> {
					try {
						return t.getEmployeeCode();
					} catch (IOException e) {
						e.printStackTrace();
						return null;
					}
				}
		        , Comparator.nullsFirst(String.CASE_INSENSITIVE_ORDER));
			
			comparator = comparator.thenComparing(TimeRecord::getEmployeeId
		        , Comparator.nullsFirst(String.CASE_INSENSITIVE_ORDER)); 
			
			break;

		
		case EMPLOYEE_FIRST_NAME:
			comparator = Comparator
				.comparing(t -> {
					try {
						return t.getEmployeeFirstName();
					} catch (IOException e) {
						e.printStackTrace();
						return null;
					}
				}
		        , Comparator.nullsFirst(String.CASE_INSENSITIVE_ORDER));
			
			comparator = comparator.thenComparing(TimeRecord::getEmployeeId
		        , Comparator.nullsFirst(String.CASE_INSENSITIVE_ORDER));
			
			break;

			
		case EMPLOYEE_LAST_NAME:
			comparator = Comparator
				.comparing(t -> {
					try {
						return t.getEmployeeLastName();
					} catch (IOException e) {
						e.printStackTrace();
						return null;
					}
				}
		        , Comparator.nullsFirst(String.CASE_INSENSITIVE_ORDER));
			
			comparator = comparator.thenComparing(TimeRecord::getEmployeeId
		        , Comparator.nullsFirst(String.CASE_INSENSITIVE_ORDER));
			
			break;


		case DATE:
			// Sorts on the getTime value in natural order, with null times first.
			comparator = Comparator
			.comparing(TimeRecord::getTime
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
			
		
		default:
			break;
		}
		
		// Reversing flips the whole chain, tie-breaks included, so descending order puts null keys
		// last: keys null, "A", "B" come out as "B", "A", null.
		if (comparator != null && sortOption.getSortOrder() == SortOrder.DESCENDING) {
			comparator = comparator.reversed();
		}
		
		return comparator;
	}
	
	
}
