/*
 * Supplies the asset-usage rules for consolidation: a key comparator for each supported
 * ConsolidateBy value, the asset-usage sorter for the first ordering pass, and the allowed
 * criteria from the ASSET_USAGE export state. Compared with assignments, it adds a TASK key and
 * takes the date from the usage start.
 */
package com.galleto.interfaces.file.sorter;

import com.galleto.enums.ConsolidateBy;
import com.galleto.enums.Entity;
import com.galleto.interfaces.file.dto.AssetUsage;

import java.io.IOException;
import java.util.Comparator;
import java.util.LinkedHashSet;

public class AssetUsageConsolidator extends Consolidator<AssetUsage> {

	@Override
	public Comparator<AssetUsage> createComparator(ConsolidateBy consolidateBy) {
        // Stays null for any ConsolidateBy value without a case, and the combining code in
        // Consolidator skips it.
        Comparator<AssetUsage> comparator = null;
        switch(consolidateBy) {
        	case ASSET:
        		// When the getter throws, the trace is printed and null is used as the key, so the
        		// record joins the null-asset group.
        		comparator = Comparator.comparing(
                		t -> { try { return t.getAsset(); } catch (IOException e) {
                    		e.printStackTrace();
                    		return null; }},
                		Comparator.nullsFirst(Comparator.naturalOrder())
        			);
        		break;
        	case EMPLOYEE:
        		comparator = Comparator.comparing(
                		t -> { try { return t.getEmployee(); } catch (IOException e) {
                    		e.printStackTrace();
                    		return null; }},
                		Comparator.nullsFirst(Comparator.naturalOrder())
	    			);
    			break;
        	case EMPLOYEE_GROUPS:
        		// The employee's consolidated group value serves as one comparable key.
        		comparator = Comparator.comparing(
                		t -> { try { return t.getConsolidatedEmployeeGroups(); } catch (IOException e) {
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
        		// The start-date getter is called with no IOException handling.
        		comparator = Comparator.comparing(
        				t -> { return t.getStartTimestampAsLocalDate();},
                		Comparator.nullsFirst(Comparator.naturalOrder())
            			);
        		break;
        	case TASK:
        		// Task keys use natural order with nulls first, as the other cases do.
        		comparator = Comparator.comparing(
                		t -> { try { return t.getTask(); } catch (IOException e) {
                    		e.printStackTrace();
                    		return null; }},
                		Comparator.nullsFirst(Comparator.naturalOrder())
            			);
        		break;
        }
        return comparator;
	}

	@Override
	public Sorter<AssetUsage> getSorter() {
		// The sorter returned here is the shared instance kept by SortFactory.
		return SortFactory.getAssetUsageSorter();
	}

	@Override
	public LinkedHashSet<ConsolidateBy> getAllowedConsolidateBy() {
		// Any criterion outside this set is removed before any comparator is built.
		return Entity.ASSET_USAGE.getExportCriteriaState().getAllowedConsolidateByOptions();
	}

}
