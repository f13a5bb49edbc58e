/*
 * Holds one asset record with identity, rates, maintenance, loan, purchase and mileage data, and
 * takes part in export, import and sorting. Setters for text fields pass the value through the
 * inherited trimString, while ids, rates and dates are stored as given. Derived values are
 * computed on each call. Zoned date getters convert stored Instants through Utils. getParent_id
 * and getExternalId combine an id with division_id through JsonUtils. Division and department are
 * looked up by id through singleton data managers. The mileage getters sort the stored list in
 * place before reading it.
 */
package com.galleto.interfaces.file.dto;

import com.galleto.enums.AssetCondition;
import com.galleto.interfaces.Utils;
import com.galleto.interfaces.file.datamanager.DataManager;
import com.galleto.interfaces.file.datamanager.DepartmentDataManager;
import com.galleto.interfaces.file.datamanager.DivisionDataManager;
import com.galleto.xpressmax.json.JsonUtils;

import java.io.IOException;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Natural order sorts by name, then code, then id, as compareTo shows. equals and hashCode compare
 * every field except mileages and currentAssignment, on top of what WorkMaxDto itself compares.
 */
public class Asset extends WorkMaxDto implements Exportable, Importable, WithCode, WithName, Comparable<Asset> {

	/**
	 * Used by getMileageLog to format entry times. The month has no padding, the day has two
	 * digits, the hour is on a 12-hour clock followed by the AM/PM marker, and 'x' appends the
	 * zone offset.
	 */
	private static final String DateTimePattern = "M/dd/yyyy h:mm a x";

	private String barcode;
	private String code;
	/**
	 * Stays null until it is set or addOrUpdateCustomField creates it.
	 */
	private ArrayList<CustomField> customFields;
	private Double dailyRate;
	private String description;
	private String division_id;
	private Double hourlyRate;
	private String manufacturer;
	private String model;
	private Double monthlyRate;
	private String name;
	private String parent_id;
	/**
	 * price and year are primitives, so an unset value is 0.0 and 0 rather than null, unlike the
	 * Double rate fields.
	 */
	private double price;
	private String serial;
	private Double weeklyRate;
	// Maintenance
	private AssetCondition condition = AssetCondition.WORKING;
	private Instant warrantyExpirationDate;
	private Instant lastServiceDate;
	private String lastServiceReading;
	private Instant nextServiceDate;
	private String nextServiceReading;
	// Loan
	private String vendor_id;
	private Instant rentedDate;
	private Instant returnDate;
	
	private String department_id;
	
	private int year;
	
	private Instant purchasedDate;
	private ArrayList<Note> inventoryNotes;
	private ArrayList<Mileage> mileages;

	private AssetAssignment currentAssignment;

	public String getBarcode() {
		return barcode;
	}

	public void setBarcode(final String barcode) {
		this.barcode = this.trimString(barcode);
	}

	@Override
	public String getCode() {
		return this.code;
	}

	public void setCode(final String code) {
		this.code = this.trimString(code);
	}

	public ArrayList<CustomField> getCustomFields() {
		return this.customFields;
	}

	public void setCustomFields(final ArrayList<CustomField> customFields) {
		this.customFields = customFields;
	}

	/**
	 * A null argument is ignored. A match is found through CustomField.equals, so the field that
	 * replaces the matching entry, at the same index, is whatever that equals treats as the same
	 * field. Any other field is appended at the end of the list.
	 */
	public void addOrUpdateCustomField(final CustomField customField) {
		if (customField != null) {
			if (this.customFields == null) {
				this.customFields = new ArrayList<>();
			}
			if (this.customFields.contains(customField)) {
				int index = this.customFields.indexOf(customField);
				this.customFields.set(index, customField);
			} else {
				this.customFields.add(customField);
			}
		}
	}

	public Double getDailyRate() {
		return this.dailyRate;
	}

	public void setDailyRate(final Double dailyRate) {
		this.dailyRate = dailyRate;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(final String description) {
		this.description = this.trimString(description);
	}

	public String getDivision_id() {
		return this.division_id;
	}

	public void setDivision_id(final String division_id) {
		this.division_id = division_id;
	}

	public Double getHourlyRate() {
		return this.hourlyRate;
	}

	public void setHourlyRate(final Double hourlyRate) {
		this.hourlyRate = hourlyRate;
	}

	public String getManufacturer() {
		return this.manufacturer;
	}

	public void setManufacturer(final String manufacturer) {
		this.manufacturer = this.trimString(manufacturer);
	}

	public String getModel() {
		return this.model;
	}

	public void setModel(final String model) {
		this.model = this.trimString(model);
	}

	public Double getMonthlyRate() {
		return this.monthlyRate;
	}

	public void setMonthlyRate(final Double monthlyRate) {
		this.monthlyRate = monthlyRate;
	}

	@Override
	public String getName() {
		return this.name;
	}

	public void setName(final String name) {
		this.name = this.trimString(name);
	}

	public String getParent_id() {
		// Returns the value JsonUtils derives from the stored parent_id and division_id, not the
		// raw field. equals and hashCode still use the raw field.
		return JsonUtils.getExternalId(this.parent_id, this.division_id);
	}

	public void setParent_id(final String parent_id) {
		this.parent_id = parent_id;
	}

	public double getPrice() {
		return this.price;
	}

	public void setPrice(final double price) {
		this.price = price;
	}

	public String getSerial() {
		return this.serial;
	}

	public void setSerial(final String serial) {
		this.serial = this.trimString(serial);
	}

	public Double getWeeklyRate() {
		return this.weeklyRate;
	}

	public void setWeeklyRate(final Double weeklyRate) {
		this.weeklyRate = weeklyRate;
	}

	public AssetCondition getCondition() {
		return this.condition;
	}

	public void setCondition(final AssetCondition condition) {
		this.condition = condition;
	}
	
	public ZonedDateTime getWarrantyExpirationDateAsZonedDateTime() {
		// A null zone argument is passed here, whereas the rented and return date getters pass the
		// system default zone id.
		return Utils.getAsZonedDateTime(this.warrantyExpirationDate, null);
	}

	public Instant getWarrantyExpirationDate() {
		return this.warrantyExpirationDate;
	}

	public void setWarrantyExpirationDate(final Instant warrantyExpirationDate) {
		this.warrantyExpirationDate = warrantyExpirationDate;
	}
	
	public ZonedDateTime getLastServiceDateAsZonedDateTime() {
		return Utils.getAsZonedDateTime(this.lastServiceDate, null);
	}

	public Instant getLastServiceDate() {
		return this.lastServiceDate;
	}

	public void setLastServiceDate(final Instant lastServiceDate) {
		this.lastServiceDate = lastServiceDate;
	}

	public String getLastServiceReading() {
		return this.lastServiceReading;
	}

	public void setLastServiceReading(final String lastServiceReading) {
		this.lastServiceReading = lastServiceReading;
	}
	
	public ZonedDateTime getNextServiceDateAsZonedDateTime() {
		return Utils.getAsZonedDateTime(this.nextServiceDate, null);
	}

	public Instant getNextServiceDate() {
		return this.nextServiceDate;
	}

	public void setNextServiceDate(final Instant nextServiceDate) {
		this.nextServiceDate = nextServiceDate;
	}

	public String getNextServiceReading() {
		return this.nextServiceReading;
	}

	public void setNextServiceReading(final String nextServiceReading) {
		this.nextServiceReading = nextServiceReading;
	}

	public Instant getPurchasedDate() {
		return purchasedDate;
	}

	public void setPurchasedDate(Instant purchasedDate) {
		this.purchasedDate = purchasedDate;
	}

	public ZonedDateTime getPurchasedDateAsZonedDateTime() {
		return Utils.getAsZonedDateTime(this.purchasedDate, null);
	}
	
	public String getVendor_id() {
		return this.vendor_id;
	}

	public void setVendor_id(final String vendor_id) {
		this.vendor_id = vendor_id;
	}

	public ZonedDateTime getRentedDateAsZonedDateTime() {
		// Uses the JVM's default zone, so the result depends on the host's settings.
		return Utils.getAsZonedDateTime(this.rentedDate, ZoneId.systemDefault().getId());
	}

	public Instant getRentedDate() {
		return this.rentedDate;
	}

	public void setRentedDate(final Instant rentedDate) {
		this.rentedDate = rentedDate;
	}

	public ZonedDateTime getReturnDateAsZonedDateTime() {
		return Utils.getAsZonedDateTime(this.returnDate, ZoneId.systemDefault().getId());
	}

	public Instant getReturnDate() {
		return this.returnDate;
	}

	public void setReturnDate(final Instant returnDate) {
		this.returnDate = returnDate;
	}

	public String getDepartment_id() {
		return this.department_id;
	}

	public void setDepartment_id(final String department_id) {
		this.department_id = department_id;
	}
	
	public int getYear() {
		return this.year;
	}

	public void setYear(final int year) {
		this.year = year;
	}
	
	public ArrayList<Note> getInventoryNotes() {
		return this.inventoryNotes;
	}

	public void setInventoryNotes(final ArrayList<Note> inventoryNotes) {
		this.inventoryNotes = inventoryNotes;
	}
	
	public ArrayList<Mileage> getMileages() {
		return this.mileages;
	}

	public void setMileages(final ArrayList<Mileage> mileages) {
		this.mileages = mileages;
	}

	/**
	 * Sorts the stored list in place by Mileage's natural order and returns the mileage of the
	 * first element. The getter exposes the same list, so callers see the new order. The result is
	 * null when the list is null or empty.
	 */
	public Integer getCurrentMileage() {
		Integer currentMileage = null;
		if (this.mileages != null && !this.mileages.isEmpty()) {
			Collections.sort(this.mileages);
			currentMileage = this.mileages.get(0).getMileage();
		}
		return currentMileage;
	}
	
	/**
	 * Builds a text of up to three entries, taken from the front of the list after an in-place
	 * sort. Each entry is the mileage, then " - code" when the employee's code is not empty, then
	 * " - full name" when an employee is present, then " - date" when a time converts. Entries are
	 * joined by " | ". A null or empty list yields "".
	 */
	public String getMileageLog() throws IOException {
		final int maxLog = 3;
		final String separator = " | ";
		StringBuilder log = new StringBuilder();
		if (this.mileages != null && !this.mileages.isEmpty()) {
			Collections.sort(this.mileages);
			// This is min(size, 3): five entries give a toIndex of 3, and two entries give 2.
			final int toIndex = this.mileages.size() > maxLog ? maxLog : this.mileages.size();
			final List<Mileage> logMileges = this.mileages.subList(0, toIndex );
			for (final Mileage mileage : logMileges) {
				log.append(mileage.getMileage());
				Employee employee = mileage.getUpadtedBy();
				if (employee != null) {
					// The code is optional, but the full name is appended whenever an updating
					// employee exists, even if the code was skipped.
					if (Utils.notEmpty(employee.getCode())) {
						log.append(" - ");
						log.append(employee.getCode());						
					}
					log.append(" - ");
					log.append(employee.getFullName());
				}
				// Each entry is converted with its own stored time zone, not the system default.
				ZonedDateTime entryDate = Utils.getAsZonedDateTime(mileage.getEntryTimeStamp(), mileage.getEntryTimeZone());
				if (entryDate != null) {
					log.append(" - ");
					log.append(entryDate.format(DateTimeFormatter.ofPattern(DateTimePattern)));
				}
				log.append(separator);
			}
			// Drops the separator added after the last entry. This is only reached with at least
			// one entry, so a separator is always there to remove. For example, "120 | 100 | "
			// becomes "120 | 100".
			log.setLength(log.length() - separator.length());
		}
		return log.toString();
	}

	public AssetAssignment getCurrentAssignment() {
		return this.currentAssignment;
	}

	public void setCurrentAssignment(final AssetAssignment currentAssignment) {
		this.currentAssignment = currentAssignment;
	}

	public Division getDivision() throws IOException {
		// Looks up the division whose ID equals division_id through the shared DivisionDataManager
		// instance. Each call repeats the lookup, and the lookup may throw IOException.
		return DivisionDataManager.getInstance().getDataByFieldValue(DataManager.ByField.ID, division_id);
	}

	public String getDivisionName() throws IOException {
		// Stays empty when the lookup returns null, so callers get "" instead of a null pointer.
		String name = "";
		final Division division = this.getDivision();
		if (division != null) {
			name = division.getName();
		}
		return name;
	}

	public Department getDepartment() throws IOException {
		// Same pattern as getDivision, using department_id and the DepartmentDataManager instance.
		return DepartmentDataManager.getInstance().getDataByFieldValue(DataManager.ByField.ID, department_id);
	}

	public String getConditionString() {
		return this.condition != null ? this.condition.getStringValue() : "";
	}

	@Override
	public String getExportEntityType() {
		// A fixed type label for export, the same for every Asset instance.
		return "Asset";
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		// Starts from the superclass hash so that the WorkMaxDto state also counts. It then folds
		// in every field that equals compares, in the usual 31-multiplier pattern, so equal assets
		// always hash alike. Adding a field to equals without adding it here, or the other way
		// round, breaks that rule.
		int result = super.hashCode();
		result = prime * result + (this.barcode == null ? 0 : this.barcode.hashCode());
		result = prime * result + (this.code == null ? 0 : this.code.hashCode());
		result = prime * result + (this.condition == null ? 0 : this.condition.hashCode());
		result = prime * result + (this.customFields == null ? 0 : this.customFields.hashCode());
		result = prime * result + (this.dailyRate == null ? 0 : this.dailyRate.hashCode());
		result = prime * result + (this.department_id == null ? 0 : this.department_id.hashCode());
		result = prime * result + (this.description == null ? 0 : this.description.hashCode());
		result = prime * result + (this.division_id == null ? 0 : this.division_id.hashCode());
		result = prime * result + (this.hourlyRate == null ? 0 : this.hourlyRate.hashCode());
		result = prime * result + (this.inventoryNotes == null ? 0 : this.inventoryNotes.hashCode());
		result = prime * result + (this.lastServiceDate == null ? 0 : this.lastServiceDate.hashCode());
		result = prime * result + (this.lastServiceReading == null ? 0 : this.lastServiceReading.hashCode());
		result = prime * result + (this.manufacturer == null ? 0 : this.manufacturer.hashCode());
		result = prime * result + (this.model == null ? 0 : this.model.hashCode());
		result = prime * result + (this.monthlyRate == null ? 0 : this.monthlyRate.hashCode());
		result = prime * result + (this.name == null ? 0 : this.name.hashCode());
		result = prime * result + (this.nextServiceDate == null ? 0 : this.nextServiceDate.hashCode());
		result = prime * result + (this.nextServiceReading == null ? 0 : this.nextServiceReading.hashCode());
		result = prime * result + (this.parent_id == null ? 0 : this.parent_id.hashCode());
		long temp;
		// The primitive price is hashed from its bit pattern by xor-ing its upper and lower 32
		// bits, the same formula Double.hashCode uses.
		temp = Double.doubleToLongBits(this.price);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		result = prime * result + (this.purchasedDate == null ? 0 : this.purchasedDate.hashCode());
		result = prime * result + (this.rentedDate == null ? 0 : this.rentedDate.hashCode());
		result = prime * result + (this.returnDate == null ? 0 : this.returnDate.hashCode());
		result = prime * result + (this.serial == null ? 0 : this.serial.hashCode());
		result = prime * result + (this.vendor_id == null ? 0 : this.vendor_id.hashCode());
		result = prime * result + (this.warrantyExpirationDate == null ? 0 : this.warrantyExpirationDate.hashCode());
		result = prime * result + (this.weeklyRate == null ? 0 : this.weeklyRate.hashCode());
		result = prime * result + this.year;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// Defers first to WorkMaxDto's equality. The exact class check then makes an Asset never
		// equal to an instance of a subclass.
		if (!super.equals(obj)) {
			return false;
		}
		if (this.getClass() != obj.getClass()) {
			return false;
		}
		Asset other = (Asset) obj;
		if (this.barcode == null) {
			if (other.barcode != null) {
				return false;
			}
		} else if (!this.barcode.equals(other.barcode)) {
			return false;
		}
		if (this.code == null) {
			if (other.code != null) {
				return false;
			}
		} else if (!this.code.equals(other.code)) {
			return false;
		}
		// Enum constants are singletons, so comparing them by reference is enough, and it also
		// handles null on either side.
		if (this.condition != other.condition) {
			return false;
		}
		if (this.customFields == null) {
			if (other.customFields != null) {
				return false;
			}
		} else if (!this.customFields.equals(other.customFields)) {
			return false;
		}
		if (this.dailyRate == null) {
			if (other.dailyRate != null) {
				return false;
			}
		} else if (!this.dailyRate.equals(other.dailyRate)) {
			return false;
		}
		if (this.department_id == null) {
			if (other.department_id != null) {
				return false;
			}
		} else if (!this.department_id.equals(other.department_id)) {
			return false;
		}
		if (this.description == null) {
			if (other.description != null) {
				return false;
			}
		} else if (!this.description.equals(other.description)) {
			return false;
		}
		if (this.division_id == null) {
			if (other.division_id != null) {
				return false;
			}
		} else if (!this.division_id.equals(other.division_id)) {
			return false;
		}
		if (this.hourlyRate == null) {
			if (other.hourlyRate != null) {
				return false;
			}
		} else if (!this.hourlyRate.equals(other.hourlyRate)) {
			return false;
		}
		if (this.inventoryNotes == null) {
			if (other.inventoryNotes != null) {
				return false;
			}
		} else if (!this.inventoryNotes.equals(other.inventoryNotes)) {
			return false;
		}
		if (this.lastServiceDate == null) {
			if (other.lastServiceDate != null) {
				return false;
			}
		} else if (!this.lastServiceDate.equals(other.lastServiceDate)) {
			return false;
		}
		if (this.lastServiceReading == null) {
			if (other.lastServiceReading != null) {
				return false;
			}
		} else if (!this.lastServiceReading.equals(other.lastServiceReading)) {
			return false;
		}
		if (this.manufacturer == null) {
			if (other.manufacturer != null) {
				return false;
			}
		} else if (!this.manufacturer.equals(other.manufacturer)) {
			return false;
		}
		if (this.model == null) {
			if (other.model != null) {
				return false;
			}
		} else if (!this.model.equals(other.model)) {
			return false;
		}
		if (this.monthlyRate == null) {
			if (other.monthlyRate != null) {
				return false;
			}
		} else if (!this.monthlyRate.equals(other.monthlyRate)) {
			return false;
		}
		if (this.name == null) {
			if (other.name != null) {
				return false;
			}
		} else if (!this.name.equals(other.name)) {
			return false;
		}
		if (this.nextServiceDate == null) {
			if (other.nextServiceDate != null) {
				return false;
			}
		} else if (!this.nextServiceDate.equals(other.nextServiceDate)) {
			return false;
		}
		if (this.nextServiceReading == null) {
			if (other.nextServiceReading != null) {
				return false;
			}
		} else if (!this.nextServiceReading.equals(other.nextServiceReading)) {
			return false;
		}
		if (this.parent_id == null) {
			if (other.parent_id != null) {
				return false;
			}
		} else if (!this.parent_id.equals(other.parent_id)) {
			return false;
		}
		// Comparing bit patterns makes NaN equal to NaN and keeps 0.0 and -0.0 apart, which
		// matches the hashing of price above.
		if (Double.doubleToLongBits(this.price) != Double.doubleToLongBits(other.price)) {
			return false;
		}
		if (this.purchasedDate == null) {
			if (other.purchasedDate != null) {
				return false;
			}
		} else if (!this.purchasedDate.equals(other.purchasedDate)) {
			return false;
		}
		if (this.rentedDate == null) {
			if (other.rentedDate != null) {
				return false;
			}
		} else if (!this.rentedDate.equals(other.rentedDate)) {
			return false;
		}
		if (this.returnDate == null) {
			if (other.returnDate != null) {
				return false;
			}
		} else if (!this.returnDate.equals(other.returnDate)) {
			return false;
		}
		if (this.serial == null) {
			if (other.serial != null) {
				return false;
			}
		} else if (!this.serial.equals(other.serial)) {
			return false;
		}
		if (this.vendor_id == null) {
			if (other.vendor_id != null) {
				return false;
			}
		} else if (!this.vendor_id.equals(other.vendor_id)) {
			return false;
		}
		if (this.warrantyExpirationDate == null) {
			if (other.warrantyExpirationDate != null) {
				return false;
			}
		} else if (!this.warrantyExpirationDate.equals(other.warrantyExpirationDate)) {
			return false;
		}
		if (this.weeklyRate == null) {
			if (other.weeklyRate != null) {
				return false;
			}
		} else if (!this.weeklyRate.equals(other.weeklyRate)) {
			return false;
		}
		if (this.year != other.year) {
			return false;
		}
		return true;
	}

	@Override
	public int compareTo(final Asset otherAsset) {
		// Names are compared case-insensitively with null first. "pump" and "Pump" therefore tie
		// and fall through to code, then to id, with the same rules. The comparator is rebuilt on
		// every call.
		Comparator<Asset> comparator = Comparator.comparing(Asset::getName, Comparator.nullsFirst(String.CASE_INSENSITIVE_ORDER));
		comparator = comparator.thenComparing(Asset::getCode, Comparator.nullsFirst(String.CASE_INSENSITIVE_ORDER));
		comparator = comparator.thenComparing(WorkMaxDto::getId, Comparator.nullsFirst(String.CASE_INSENSITIVE_ORDER));
		return comparator.compare(this, otherAsset);
	}

	@Override
	public String getExternalId() {
		// Combines the inherited external id with division_id through JsonUtils, in the same way
		// getParent_id derives the parent id.
		return JsonUtils.getExternalId(super.getExternalId(), this.division_id);
	}

}
