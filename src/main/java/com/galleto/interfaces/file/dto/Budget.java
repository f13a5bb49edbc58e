/*
 * Holds budgeted hours and units for a location and task pair. Ordering and equality are keyed on
 * location_id and task_id, plus whatever the superclass equals and hashCode cover. budgetHours and
 * budgetUnits play no part in either.
 */
package com.galleto.interfaces.file.dto;

import java.util.Comparator;

@SuppressWarnings("unused")
public class Budget extends WorkMaxDto implements Comparable<Budget> {

    private Double budgetHours;
    private Double budgetUnits;
    private String location_id;
    private String task_id;

    public Budget() {
        super();
    }

    public Double getBudgetHours() {
        return budgetHours;
    }

    public void setBudgetHours(Double budgetHours) {
        this.budgetHours = budgetHours;
    }

    public Double getBudgetUnits() {
        return budgetUnits;
    }

    public void setBudgetUnits(Double budgetUnits) {
        this.budgetUnits = budgetUnits;
    }

    public String getLocation_id() {
        return location_id;
    }

    public void setLocation_id(String location_id) {
        this.location_id = location_id;
    }

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    /**
     * Orders by location_id, then by task_id, with a null id sorting before any string.
     */
    @Override
    public int compareTo(Budget other) {
        Comparator<Budget> comparator = Comparator.comparing(Budget::getLocation_id, Comparator.nullsFirst(Comparator.naturalOrder()));
        comparator = comparator.thenComparing(Budget::getTask_id, Comparator.nullsFirst(Comparator.naturalOrder()));
        return comparator.compare(this, other);
    }

    /**
     * Folds the superclass hash with each id, a null id counting as 0: result = 31 *
     * super.hashCode() + hash(location_id), then 31 * result + hash(task_id).
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + ((location_id == null) ? 0 : location_id.hashCode());
        result = prime * result + ((task_id == null) ? 0 : task_id.hashCode());
        return result;
    }

    /**
     * Budget hours and units are not compared. Two budgets for the same location and task with
     * equal superclass state are therefore equal even when their amounts differ.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!super.equals(obj))
            return false;
        if (getClass() != obj.getClass())
            return false;
        Budget other = (Budget) obj;
        if (location_id == null) {
            if (other.location_id != null)
                return false;
        } else if (!location_id.equals(other.location_id))
            return false;
        if (task_id == null) {
            if (other.task_id != null)
                return false;
        } else if (!task_id.equals(other.task_id))
            return false;
        return true;
    }


}
