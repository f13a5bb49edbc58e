/*
 * Declares a callback that reruns filtering after the criteria selection changes.
 */
package com.galleto.xpressmax.reports.ui;

public interface Filterable
{
    public void applyFilters();
}
