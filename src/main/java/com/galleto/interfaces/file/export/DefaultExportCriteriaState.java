/*
 * Base criteria state that turns every option off. Both allowed checks and both division checks
 * return false, and the two option getters return null, so a subclass overrides only what its
 * export enables.
 */
package com.galleto.interfaces.file.export;

import com.galleto.enums.ConsolidateBy;
import com.galleto.enums.SortBy;

import java.util.LinkedHashSet;

public class DefaultExportCriteriaState implements ExportCriteriaState {

    @Override
    public boolean isSortByAllowed() {
        return false;
    }

    @Override
    public LinkedHashSet<SortBy> getAllowedSortByOptions() {
        // Returns null rather than an empty set when sorting is not enabled, so callers must check
        // before using the result.
        return null;
    }

    @Override
    public boolean isConsolidateByAllowed() {
        return false;
    }

    @Override
    public LinkedHashSet<ConsolidateBy> getAllowedConsolidateByOptions() {
        return null;
    }

    @Override
    public boolean isExportByEmployeeDivisionAllowed() {
        return false;
    }

    @Override
    public boolean isExportByLocationDivisionAllowed() {
        return false;
    }

}
