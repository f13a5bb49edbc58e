/*
 * Sets the export options for asset usage by overriding the all-off defaults. Sorting and
 * consolidation are enabled, each with a fixed and ordered set of options. Both division checks
 * keep the inherited false.
 */
package com.galleto.interfaces.file.export;

import com.galleto.enums.ConsolidateBy;
import com.galleto.enums.SortBy;

import java.util.LinkedHashSet;

public class AssetUsageExportCriteriaState extends DefaultExportCriteriaState {

    @Override
    public boolean isSortByAllowed() {
        return true;
    }

    @Override
    public LinkedHashSet<SortBy> getAllowedSortByOptions() {
        // Seven sort options, returned in insertion order in a new set on each call.
        LinkedHashSet<SortBy> options = new LinkedHashSet<>();

        options.add(SortBy.ASSET);
        options.add(SortBy.EMPLOYEE_CODE);
        options.add(SortBy.EMPLOYEE_FIRST_NAME);
        options.add(SortBy.EMPLOYEE_LAST_NAME);
        options.add(SortBy.LOCATION);
        options.add(SortBy.TASK);
        options.add(SortBy.DATE);

        return options;
    }

    @Override
    public boolean isConsolidateByAllowed() {
        return true;
    }

    @Override
    public LinkedHashSet<ConsolidateBy> getAllowedConsolidateByOptions() {
        // Six consolidation choices. The LinkedHashSet keeps the order in which they are added, so
        // DATE comes before LOCATION here, unlike the asset assignment options.
        LinkedHashSet<ConsolidateBy> consolidateByOptions = new LinkedHashSet<>();

        consolidateByOptions.add(ConsolidateBy.ASSET);
        consolidateByOptions.add(ConsolidateBy.EMPLOYEE);
        consolidateByOptions.add(ConsolidateBy.DATE);
        consolidateByOptions.add(ConsolidateBy.EMPLOYEE_GROUPS);
        consolidateByOptions.add(ConsolidateBy.LOCATION);
        consolidateByOptions.add(ConsolidateBy.TASK);

        return consolidateByOptions;
    }

}
