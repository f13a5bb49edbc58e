/*
 * Fills a checkbox, Code and Name tree table from the asset criteria set read through
 * ReportDataReader; header positions match AssetCriteriaRow's column indexes, and an IOException
 * reaches the caller.
 */
package com.galleto.xpressmax.reports.ui.table;

import com.galleto.xpressmax.reports.data.ReportDataReader;

import java.io.IOException;

public class AssetCriteriaTableModel extends ReportCriteriaTableModel<AssetCriteriaRow> {

	private static final String[]	COLUMNS	= new String[] { "\u2713", "Code", "Name" };

	public AssetCriteriaTableModel() throws IOException {
		createCriteriaModel(AssetCriteriaRow.class, ReportDataReader.getInstance().getAssetCriteriaSet());
	}

	@Override
	protected String[] getColumns() {
		return COLUMNS;
	}
}
