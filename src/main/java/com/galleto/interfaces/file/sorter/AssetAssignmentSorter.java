/*
 * Builds a comparator for one sort option over asset assignments. The option's SortBy chooses the
 * key, and its SortOrder decides whether the whole comparator is reversed. Sorter chains these
 * per-option comparators in the order the options are given.
 */
package com.galleto.interfaces.file.sorter;

import com.galleto.enums.SortOrder;
import com.galleto.interfaces.file.dto.AssetAssignment;
import com.galleto.interfaces.file.dto.SortOption;

import java.io.IOException;
import java.util.Comparator;

public class AssetAssignmentSorter extends Sorter<AssetAssignment> {

	@Override
	public Comparator<AssetAssignment> createComparator(SortOption sortOption) {
        // Used when SortBy has no case below: the records' own compareTo, with null records first.
        Comparator<AssetAssignment> comparator = Comparator.nullsFirst(Comparator.naturalOrder());
        switch(sortOption.getSortBy()) {
        	case EMPLOYEE_CODE:
        		// Employee codes compare without regard to case, and a getter failure prints the
        		// trace and yields a null key, which sorts first. Ties fall to the assigned
        		// employee id, also compared without regard to case, so codes "ab" and "AB" are
        		// ordered by id.
        		comparator = Comparator.comparing(
    	        	t -> { try { return t.getAssignedToCode(); } catch (IOException e) {
    	        		e.printStackTrace();
    	        		return null; }},
    	        	Comparator.nullsFirst(String.CASE_INSENSITIVE_ORDER)
    	    	);
                // additional condition - second level
    	        comparator = comparator.thenComparing(
    	        		AssetAssignment::getAssignedToId,
    	        		Comparator.nullsFirst(String.CASE_INSENSITIVE_ORDER)
    			);
    	        break;
        	case EMPLOYEE_FIRST_NAME:
        		// This case follows the same pattern: first name is the primary key and the
        		// employee id breaks ties.
        		comparator = Comparator.comparing(
    	        	t -> { try { return t.getAssignedToFirstName(); } catch (IOException e) {
    	        		e.printStackTrace();
    	        		return null; }},
    	        	Comparator.nullsFirst(String.CASE_INSENSITIVE_ORDER)
    	    	);
                // additional condition - second level
    	        comparator = comparator.thenComparing(
    	        		AssetAssignment::getAssignedToId,
    	        		Comparator.nullsFirst(String.CASE_INSENSITIVE_ORDER)
    			);
    	        break;
        	case EMPLOYEE_LAST_NAME:
        		comparator = Comparator.comparing(
    	        	t -> { try { return t.getAssignedToLastName(); } catch (IOException e) {
    	        		e.printStackTrace();
    	        		return null; }},
    	        	Comparator.nullsFirst(String.CASE_INSENSITIVE_ORDER)
    	    	);
                // additional condition - second level
    	        comparator = comparator.thenComparing(
    	        		AssetAssignment::getAssignedToId,
    	        		Comparator.nullsFirst(String.CASE_INSENSITIVE_ORDER)
                );
    	        break;
        	case LOCATION:
        		// Location has no tiebreaker, so records with equal locations fall to the next
        		// option or keep their earlier relative order.
        		comparator = Comparator.comparing(
    	        	t -> { try { return t.getLocation(); } catch (IOException e) {
    	        		e.printStackTrace();
    	        		return null; }},
    	        	Comparator.nullsFirst(Comparator.naturalOrder())
    	    	);
                break;
        }
        // Reversal applies to the whole comparator, including the tiebreaker and the null
        // handling, so null keys come last in descending order.
        if (sortOption.getSortOrder() == SortOrder.DESCENDING) {
        	comparator = comparator.reversed();
        }
        return comparator;
	}

}
