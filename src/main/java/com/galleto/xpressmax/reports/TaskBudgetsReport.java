/*
 * Defines the report with fixed id 15 in the INSIGHT group. Its title begins with the custom task
 * label, and its description uses the task and location labels, lowercased.
 */
package com.galleto.xpressmax.reports;

import com.galleto.xpressmax.datamanagers.CustomLabelManager;

public class TaskBudgetsReport extends DefaultWorkMaxReport {
	@Override
	public int getId() {
		return 15;
	}

	@Override
	public String getTitle() {
		return CustomLabelManager.getTaskLabel() + " Budgets";
	}
	
	@Override
	public String getDescription() {
		return "Shows accrued hours vs. budgeted hours and accrued production units vs. budgeted production units for each " +
				CustomLabelManager.getTaskLabel().toLowerCase() + " assigned per " + CustomLabelManager.getLocationLabel().toLowerCase() + ", along with summary information.";
	}
	
	@Override
	public ReportGroup getReportGroup() {
		return ReportGroup.INSIGHT;
	}
}
