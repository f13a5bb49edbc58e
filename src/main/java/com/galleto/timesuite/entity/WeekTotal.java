/*
 * Holds a set of double totals for a week, each starting at 0.0, with plain getters and setters
 * and no arithmetic between them.
 */
package com.galleto.timesuite.entity;

public class WeekTotal {

    /**
     * These package-private fields can be written directly by other classes in this package; a
     * TimeShift and its clone share one instance, so a change made through either is seen by both.
     */
    double weekTotalVal = 0.0;
    double weekTotalOffset = 0.0;
    double saturdayTotal = 0.0;
    double sundayTotal = 0.0;
    double nonProductionTotal = 0.0;
    double otExemptTotal = 0.0;

    public double getWeekTotalVal() {
        return weekTotalVal;
    }

    /**
     * Setters replace the value rather than add to it, so a caller that accumulates must read, add
     * and then set.
     */
    public void setWeekTotalVal(double weekTotalVal) {
        this.weekTotalVal = weekTotalVal;
    }

    public double getWeekTotalOffset() {
        return weekTotalOffset;
    }

    public void setWeekTotalOffset(double weekTotalOffset) {
        this.weekTotalOffset = weekTotalOffset;
    }

    public double getSaturdayTotal() {
        return saturdayTotal;
    }

    public void setSaturdayTotal(double saturdayTotal) {
        this.saturdayTotal = saturdayTotal;
    }

    public double getSundayTotal() {
        return sundayTotal;
    }

    public void setSundayTotal(double sundayTotal) {
        this.sundayTotal = sundayTotal;
    }

    public double getNonProductionTotal() {
        return nonProductionTotal;
    }

    public void setNonProductionTotal(double nonProductionTotal) {
        this.nonProductionTotal = nonProductionTotal;
    }

    public double getOtExemptTotal() {
        return otExemptTotal;
    }

    public void setOtExemptTotal(double otExemptTotal) {
        this.otExemptTotal = otExemptTotal;
    }
}
