/*
 * One import row pairing a Location with a Task, plus budget hours and units as doubles. Equality
 * and hashing combine the base class's result with all four fields.
 */
package com.galleto.interfaces.file.dto;

import java.util.Objects;

/**
 * One row of a location task restrictions import: the task is permitted on the location,
 * with the budget hours and units for it.
 */
public class LocationTask extends WorkMaxDto implements Importable {

	private Location location;
	private Task task;
	private double budgetHours;
	private double budgetUnits;

	public Location getLocation() {
		return location;
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	public Task getTask() {
		return task;
	}

	public void setTask(Task task) {
		this.task = task;
	}

	public double getBudgetHours() {
		return budgetHours;
	}

	public void setBudgetHours(double budgetHours) {
		this.budgetHours = budgetHours;
	}

	public double getBudgetUnits() {
		return budgetUnits;
	}

	public void setBudgetUnits(double budgetUnits) {
		this.budgetUnits = budgetUnits;
	}

	@Override
	public int hashCode() {
		// Objects.hash boxes the doubles, so its hashing agrees with the bit comparison used in
		// equals.
		return 31 * super.hashCode() + Objects.hash(location, task, budgetHours, budgetUnits);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		LocationTask other = (LocationTask) obj;
		// Comparing doubleToLongBits makes NaN equal NaN and treats 0.0 and -0.0 as different,
		// which matches how Double.equals and hashCode behave.
		return Objects.equals(location, other.location) && Objects.equals(task, other.task)
				&& Double.doubleToLongBits(budgetHours) == Double.doubleToLongBits(other.budgetHours)
				&& Double.doubleToLongBits(budgetUnits) == Double.doubleToLongBits(other.budgetUnits);
	}
}
