/*
 * Supplies the asset-assignment rules for consolidation: a key comparator for each supported
 * ConsolidateBy value, the sorter used for the first ordering pass, and the allowed criteria read
 * from the ASSET_ASSIGNMENT export state. Consolidator combines these three pieces to merge
 * records whose chosen keys compare equal.
 */
package com.galleto.interfaces.file.sorter;

import com.galleto.enums.ConsolidateBy;
import com.galleto.enums.Entity;
import com.galleto.interfaces.file.dto.AssetAssignment;

import java.io.IOException;
import java.util.Comparator;
import java.util.LinkedHashSet;

public class AssetAssignmentConsolidator extends Consolidator<AssetAssignment> {

	/**
	 * Each case compares a single key in natural order, with null keys placed before all others.
	 */
	@Override
	public Comparator<AssetAssignment> createComparator(ConsolidateBy consolidateBy) throws IOException {
        // A ConsolidateBy value without a case leaves this null, and Consolidator then ignores
        // that criterion.
        Comparator<AssetAssignment> comparator = null;
        switch(consolidateBy) {
        	case ASSET:
        		// If the getter throws, the stack trace is printed and the key becomes null, so
        		// the record groups with records whose asset is null.
        		comparator = Comparator.comparing(
                		t -> { try { return t.getAsset(); } catch (IOException e) {
                    		e.printStackTrace();
                    		return null; }},
                		Comparator.nullsFirst(Comparator.naturalOrder())
        			);
        		break;
        	case EMPLOYEE:
        		comparator = Comparator.comparing(
                		t -> { try { return t.getAssignedTo(); } catch (IOException e) {
                    		e.printStackTrace();
                    		return null; }},
                		Comparator.nullsFirst(Comparator.naturalOrder())
	    			);
    			break;
        	case EMPLOYEE_GROUPS:
        		// The consolidated group value of the assigned employee acts as one comparable
        		// key.
        		comparator = Comparator.comparing(
                		t -> { try { return t.getConsolidatedAssignedToEmployeeGroups(); } catch (IOException e) {
                    		e.printStackTrace();
                    		return null; }},
                		Comparator.nullsFirst(Comparator.naturalOrder())
	    			);
    			break;
        	case LOCATION:
        		comparator = Comparator.comparing(
                		t -> { try { return t.getLocation(); } catch (IOException e) {
                    		e.printStackTrace();
                    		return null; }},
                		Comparator.nullsFirst(Comparator.naturalOrder())
	    			);
    			break;
        	case DATE:
        		// This getter is called directly, with no IOException handling.
        		comparator = Comparator.comparing(
        				t -> {return t.getAssignedTimestampAsLocalDate(); },
                		Comparator.nullsFirst(Comparator.naturalOrder())
            			);
        		break;
        }
        return comparator;
	}

	@Override
	public Sorter<AssetAssignment> getSorter() {
		// Consolidator runs this sorter before its own stable sort; SortFactory hands back the
		// same shared instance on each call.
		return SortFactory.getAssetAssignmentSorter();
	}

	@Override
	public LinkedHashSet<ConsolidateBy> getAllowedConsolidateBy() {
		// Consolidator's filter keeps only the criteria in this set and drops the rest without
		// notice.
		return Entity.ASSET_ASSIGNMENT.getExportCriteriaState().getAllowedConsolidateByOptions();
	}

}
