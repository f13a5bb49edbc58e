/*
 * Bundles a subtotal's DynamicReports expression, its Calculation and its label, which the
 * constructor takes, with an optional value formatter that starts null and is set only through
 * setValueFormatter. A ReportField refers to one of these through setSubtotal and getSubtotal.
 * Every part can be replaced after construction, so the object is mutable.
 */
package com.galleto.xpressmax.reports;

import net.sf.dynamicreports.report.constant.Calculation;
import net.sf.dynamicreports.report.definition.expression.DRIExpression;
import net.sf.dynamicreports.report.definition.expression.DRIValueFormatter;

public class Subtotal {
	private DRIExpression<?> expression;
	private Calculation calculation;
	private DRIValueFormatter<String, ?> valueFormatter;
	private String label;
	
	public Subtotal(DRIExpression<?> expression, Calculation calculation, String label) {
		this.expression = expression;
		this.calculation = calculation;
		this.label = label;
	}

	public DRIExpression<?> getExpression() {
		return expression;
	}

	public void setExpression(DRIExpression<?> expression) {
		this.expression = expression;
	}

	public Calculation getCalculation() {
		return calculation;
	}

	public void setCalculation(Calculation calculation) {
		this.calculation = calculation;
	}

	public DRIValueFormatter<String, ?> getValueFormatter() {
		return valueFormatter;
	}

	public void setValueFormatter(DRIValueFormatter<String, ?> valueFormatter) {
		this.valueFormatter = valueFormatter;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}
}
