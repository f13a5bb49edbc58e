/*
 * Declares which sort options, which consolidation options and which division-based exports a
 * given export type allows. DefaultExportCriteriaState answers no to each of them.
 */
package com.galleto.interfaces.file.export;

import com.galleto.enums.ConsolidateBy;
import com.galleto.enums.SortBy;

import java.util.LinkedHashSet;

public interface ExportCriteriaState {
    public boolean isSortByAllowed();
    public LinkedHashSet<SortBy> getAllowedSortByOptions();
    public boolean isConsolidateByAllowed();
    public LinkedHashSet<ConsolidateBy> getAllowedConsolidateByOptions();
    public boolean isExportByEmployeeDivisionAllowed();
    public boolean isExportByLocationDivisionAllowed();
}
