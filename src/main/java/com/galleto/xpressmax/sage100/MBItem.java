/*
 * Holds one record's values, kept as the text they were read as, filled field by field through
 * setters and read back through matching getters; the four boolean flags start false. Only two
 * members derive anything: compileFullName combines the name parts into fullName, and
 * getRegularPayAmountNumeric parses regularPayAmount on each call. setPhaseId has a side effect
 * the other setters lack: it also sets the phase flag, so when setPhaseId and setPhase are both
 * called, the later call decides the flag. No field is checked or converted when set.
 */
package com.galleto.xpressmax.sage100;

import com.galleto.timesuite.utils.TimeSuiteUtils;

/**
 * One record read from Sage 100 Contractor (MBXMLParser): employee, job, phase, work order, cost code,
 * equipment, department, pay group, budget or change order row. Unread fields stay null.
 */
public class MBItem
{
	/**
	 * Each string field is stored as given, with no trimming or check, so a getter returns exactly
	 * what its setter last received, or null if it was never called.
	 */
	private String objectId;
	private String standardObjectId;
	private String name;
	private String fullName;
	private String firstName;
	private String middleName;
	private String lastName;
	private String address;
	private String city;
	private String state;
	private String zip;
	private String phone;
	private String email;
	private String social;
	private String positionRef;
	private String payGroup;
	/**
	 * Pay, wage, budget and price amounts stay text; only regularPayAmount has a numeric getter,
	 * so the others must be parsed by whoever reads them.
	 */
	private String regularPayAmount;
	private String overtimePayAmount;
	private String premiumPayAmount;
	private String wageMaximumAmount;
	private String workersCompCode1Ref;
	private String workersCompCode2Ref;
	private String departmentRef;
	private String woJobDepartment;
	private String localTaxDistrict;
	private String shortName;
	private String clientRef;
	private String jobId;
	private String phaseId;
	private String costCodeRef;
	private String costTypeRef;
	private String budgetHours;
	private String budgetUnits;
	private String orderNumber;
	private String workOrderId;
	private String empRef;
	private String partRef;
	private String partPrice;
	private String extendedPrice;
	/**
	 * Despite the is- prefix this is text, not a flag; no conversion to boolean happens here.
	 */
	private String isTaxable;
	private String accountRef;
	private String subAccountRef;
	/**
	 * Unlike the strings, these flags have no unset state: a flag that was never set reads false.
	 */
	private boolean certified;
	private boolean equipment;
	private boolean phase;
	private boolean isWorkOrder;

	/**
	 * Builds the full name "Last, First Middle" from the name parts read so far.
	 */
	public void compileFullName()
	{
		// Null parts count as empty and each part is trimmed, so stray spaces in the source never
		// reach the result.
		String first = (firstName == null) ? "" : firstName.trim();
		String middle = (middleName == null) ? "" : middleName.trim();
		String last = (lastName == null) ? "" : lastName.trim();
		// Trimming the joined pair removes the separator when one side is empty: first "Ann" with
		// a null middle gives "Ann", not "Ann ".
		String given = (first + " " + middle).trim();
		// The three cases keep the comma only between two non-empty halves: last "Lee", first
		// "Ann", middle "B" gives "Lee, Ann B"; a last name alone gives "Lee"; all three null
		// gives an empty string, not null.
		if (last.isEmpty())
			fullName = given;
		else if (given.isEmpty())
			fullName = last;
		else
			fullName = last + ", " + given;
	}

	public double getRegularPayAmountNumeric()
	{
		// Parsed from the stored text on every call; what a null or non-numeric amount yields
		// depends on TimeSuiteUtils.convertStringToDouble.
		return TimeSuiteUtils.convertStringToDouble(regularPayAmount);
	}

	public String getObjectId() {
		return objectId;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	public String getStandardObjectId() {
		return standardObjectId;
	}

	public void setStandardObjectId(String standardObjectId) {
		this.standardObjectId = standardObjectId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFullName() {
		return fullName;
	}

	/**
	 * compileFullName overwrites this value, and this overwrites a compiled one; whichever runs
	 * last wins.
	 */
	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public String getFirstName() {
		return firstName;
	}

	/**
	 * compileFullName reads this along with the middle and last names, so call it after all three
	 * are set; later changes leave fullName stale.
	 */
	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getMiddleName() {
		return middleName;
	}

	public void setMiddleName(String middleName) {
		this.middleName = middleName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getZip() {
		return zip;
	}

	public void setZip(String zip) {
		this.zip = zip;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getSocial() {
		return social;
	}

	public void setSocial(String social) {
		this.social = social;
	}

	public String getPositionRef() {
		return positionRef;
	}

	public void setPositionRef(String positionRef) {
		this.positionRef = positionRef;
	}

	public String getPayGroup() {
		return payGroup;
	}

	public void setPayGroup(String payGroup) {
		this.payGroup = payGroup;
	}

	public String getRegularPayAmount() {
		return regularPayAmount;
	}

	/**
	 * The text given here is what getRegularPayAmountNumeric parses later.
	 */
	public void setRegularPayAmount(String regularPayAmount) {
		this.regularPayAmount = regularPayAmount;
	}

	public String getOvertimePayAmount() {
		return overtimePayAmount;
	}

	public void setOvertimePayAmount(String overtimePayAmount) {
		this.overtimePayAmount = overtimePayAmount;
	}

	public String getPremiumPayAmount() {
		return premiumPayAmount;
	}

	public void setPremiumPayAmount(String premiumPayAmount) {
		this.premiumPayAmount = premiumPayAmount;
	}

	public String getWageMaximumAmount() {
		return wageMaximumAmount;
	}

	public void setWageMaximumAmount(String wageMaximumAmount) {
		this.wageMaximumAmount = wageMaximumAmount;
	}

	public String getWorkersCompCode1Ref() {
		return workersCompCode1Ref;
	}

	public void setWorkersCompCode1Ref(String workersCompCode1Ref) {
		this.workersCompCode1Ref = workersCompCode1Ref;
	}

	public String getWorkersCompCode2Ref() {
		return workersCompCode2Ref;
	}

	public void setWorkersCompCode2Ref(String workersCompCode2Ref) {
		this.workersCompCode2Ref = workersCompCode2Ref;
	}

	public String getDepartmentRef() {
		return departmentRef;
	}

	public void setDepartmentRef(String departmentRef) {
		this.departmentRef = departmentRef;
	}

	public String getWoJobDepartment() {
		return woJobDepartment;
	}

	public void setWoJobDepartment(String woJobDepartment) {
		this.woJobDepartment = woJobDepartment;
	}

	public String getLocalTaxDistrict() {
		return localTaxDistrict;
	}

	public void setLocalTaxDistrict(String localTaxDistrict) {
		this.localTaxDistrict = localTaxDistrict;
	}

	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public String getClientRef() {
		return clientRef;
	}

	public void setClientRef(String clientRef) {
		this.clientRef = clientRef;
	}

	public String getJobId() {
		return jobId;
	}

	public void setJobId(String jobId) {
		this.jobId = jobId;
	}

	public String getPhaseId() {
		return phaseId;
	}

	/** A phase id marks the item as a phase (MBDataManager clears the mark again where the id is missing). */
	public void setPhaseId(String phaseId) {
		// The flag is set even when the id passed is null or empty.
		this.phaseId = phaseId;
		this.phase = true;
	}

	public String getCostCodeRef() {
		return costCodeRef;
	}

	public void setCostCodeRef(String costCodeRef) {
		this.costCodeRef = costCodeRef;
	}

	public String getCostTypeRef() {
		return costTypeRef;
	}

	public void setCostTypeRef(String costTypeRef) {
		this.costTypeRef = costTypeRef;
	}

	public String getBudgetHours() {
		return budgetHours;
	}

	public void setBudgetHours(String budgetHours) {
		this.budgetHours = budgetHours;
	}

	public String getBudgetUnits() {
		return budgetUnits;
	}

	public void setBudgetUnits(String budgetUnits) {
		this.budgetUnits = budgetUnits;
	}

	public String getOrderNumber() {
		return orderNumber;
	}

	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}

	public String getWorkOrderId() {
		return workOrderId;
	}

	/**
	 * Unlike setPhaseId, this leaves the isWorkOrder flag alone; setIsWorkOrder sets it on its
	 * own.
	 */
	public void setWorkOrderId(String workOrderId) {
		this.workOrderId = workOrderId;
	}

	public String getEmpRef() {
		return empRef;
	}

	public void setEmpRef(String empRef) {
		this.empRef = empRef;
	}

	public String getPartRef() {
		return partRef;
	}

	public void setPartRef(String partRef) {
		this.partRef = partRef;
	}

	public String getPartPrice() {
		return partPrice;
	}

	public void setPartPrice(String partPrice) {
		this.partPrice = partPrice;
	}

	public String getExtendedPrice() {
		return extendedPrice;
	}

	public void setExtendedPrice(String extendedPrice) {
		this.extendedPrice = extendedPrice;
	}

	public String getIsTaxable() {
		return isTaxable;
	}

	public void setIsTaxable(String isTaxable) {
		this.isTaxable = isTaxable;
	}

	public String getAccountRef() {
		return accountRef;
	}

	public void setAccountRef(String accountRef) {
		this.accountRef = accountRef;
	}

	public String getSubAccountRef() {
		return subAccountRef;
	}

	public void setSubAccountRef(String subAccountRef) {
		this.subAccountRef = subAccountRef;
	}

	public boolean isCertified() {
		return certified;
	}

	public void setCertified(boolean certified) {
		this.certified = certified;
	}

	public boolean isEquipment() {
		return equipment;
	}

	/**
	 * Nothing else in this class touches this flag, so it stays false unless set here.
	 */
	public void setEquipment(boolean equipment) {
		this.equipment = equipment;
	}

	public boolean isPhase() {
		return phase;
	}

	/**
	 * The only way to clear the mark that setPhaseId sets; it must come after setPhaseId to take
	 * effect.
	 */
	public void setPhase(boolean phase) {
		this.phase = phase;
	}

	public boolean getIsWorkOrder() {
		return isWorkOrder;
	}

	/**
	 * Independent of workOrderId: the flag can be true with no id set, or false with one.
	 */
	public void setIsWorkOrder(boolean isWorkOrder) {
		this.isWorkOrder = isWorkOrder;
	}
}
