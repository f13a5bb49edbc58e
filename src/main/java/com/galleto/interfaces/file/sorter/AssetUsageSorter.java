/*
 * Builds a comparator for one sort option over asset usages. SortBy selects the key, employee keys
 * add the employee id as a case-insensitive tiebreaker, and DESCENDING reverses the result. Sorter
 * chains one such comparator per option.
 */
package com.galleto.interfaces.file.sorter;

import com.galleto.enums.SortOrder;
import com.galleto.interfaces.file.dto.AssetUsage;
import com.galleto.interfaces.file.dto.SortOption;

import java.io.IOException;
import java.util.Comparator;

public class AssetUsageSorter extends Sorter<AssetUsage> {

	@Override
	public Comparator<AssetUsage> createComparator(SortOption sortOption) {
        // Kept only when SortBy matches no case below; it orders records by their own compareTo,
        // with null records first.
        Comparator<AssetUsage> comparator = Comparator.nullsFirst(Comparator.naturalOrder());
        switch(sortOption.getSortBy()) {
        	case ASSET:
        		// A failing asset getter prints its trace and gives a null key, which sorts before
        		// every real asset.
        		comparator = Comparator.comparing(
    	        	t -> { try { return t.getAsset(); } catch (IOException e) {
    	        		e.printStackTrace();
    	        		return null; }},
    	        	Comparator.nullsFirst(Comparator.naturalOrder())
    	    	);
        		break;
        	case EMPLOYEE_CODE:
        		// Codes compare without regard to case; for equal codes such as "x1" and "X1", the
        		// employee id decides the order.
        		comparator = Comparator.comparing(
    	        	t -> { try { return t.getEmployeeCode(); } catch (IOException e) {
    	        		e.printStackTrace();
    	        		return null; }},
    	        	Comparator.nullsFirst(String.CASE_INSENSITIVE_ORDER)
    	    	);
                // additional condition - second level
    	        comparator = comparator.thenComparing(
    	        		AssetUsage::getEmployeeId,
    	        		Comparator.nullsFirst(String.CASE_INSENSITIVE_ORDER)
    			);
    	        break;
        	case EMPLOYEE_FIRST_NAME:
        		// First name is the primary key, with the employee id as tiebreaker.
        		comparator = Comparator.comparing(
    	        	t -> { try { return t.getEmployeeFirstName(); } catch (IOException e) {
    	        		e.printStackTrace();
    	        		return null; }},
    	        	Comparator.nullsFirst(String.CASE_INSENSITIVE_ORDER)
    	    	);
                // additional condition - second level
    	        comparator = comparator.thenComparing(
    	        		AssetUsage::getEmployeeId,
    	        		Comparator.nullsFirst(String.CASE_INSENSITIVE_ORDER)
    			);
    	        break;
        	case EMPLOYEE_LAST_NAME:
        		// Last name is the primary key, with the employee id as tiebreaker.
        		comparator = Comparator.comparing(
    	        	t -> { try { return t.getEmployeeLastName(); } catch (IOException e) {
    	        		e.printStackTrace();
    	        		return null; }},
    	        	Comparator.nullsFirst(String.CASE_INSENSITIVE_ORDER)
    	    	);
                // additional condition - second level
    	        comparator = comparator.thenComparing(
    	        		AssetUsage::getEmployeeId,
    	        		Comparator.nullsFirst(String.CASE_INSENSITIVE_ORDER)
    			);
    	        break;
        	case DATE:
        		// Sorting here uses the start timestamp from getStartTimestampAsZonedDateTime,
        		// whereas AssetUsageConsolidator groups by getStartTimestampAsLocalDate.
        		comparator = Comparator.comparing(
                		t -> { return t.getStartTimestampAsZonedDateTime(); },
                		Comparator.nullsFirst(Comparator.naturalOrder())
            			);
                break;
        	case LOCATION:
        		// Location and task have no tiebreaker, so equal keys keep the order left by
        		// earlier options or by the stable sort.
        		comparator = Comparator.comparing(
    	        	t -> { try { return t.getLocation(); } catch (IOException e) {
    	        		e.printStackTrace();
    	        		return null; }},
    	        	Comparator.nullsFirst(Comparator.naturalOrder())
    	    	);
                break;
        	case TASK:
        		comparator = Comparator.comparing(
    	        	t -> { try { return t.getTask(); } catch (IOException e) {
    	        		e.printStackTrace();
    	        		return null; }},
    	        	Comparator.nullsFirst(Comparator.naturalOrder())
    	    	);
                break;
        }
        // The reversal covers the whole comparator, so null keys move from first to last.
        if (sortOption.getSortOrder() == SortOrder.DESCENDING) {
        	comparator = comparator.reversed();
        }
        return comparator;
	}

}
