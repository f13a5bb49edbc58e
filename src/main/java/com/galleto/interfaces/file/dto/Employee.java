/*
 * Holds one employee's profile, payroll, union and access data for the file import and export
 * layer, with plain accessors and a few derived views. Related records are kept as id strings and
 * resolved on demand through the data managers' shared getInstance objects, so those getters query
 * a manager on each call and may throw IOException; only the address is kept once loaded. Instant
 * fields are shown in defaultTimeZone through Utils. A transient fullNameFormat picks how
 * getFullName joins the name parts, and that name leads the ordering in compareTo and appears in
 * toString.
 */
package com.galleto.interfaces.file.dto;

import com.galleto.enums.RoleOption;
import com.galleto.interfaces.Utils;
import com.galleto.interfaces.file.datamanager.AddressDataManager;
import com.galleto.interfaces.file.datamanager.DataManager;
import com.galleto.interfaces.file.datamanager.DepartmentDataManager;
import com.galleto.interfaces.file.datamanager.DivisionDataManager;
import com.galleto.interfaces.file.datamanager.GroupingDataManager;
import com.galleto.interfaces.file.datamanager.PermissionProfileDataManager;
import com.galleto.interfaces.file.datamanager.PermissionSetDataManager;
import com.galleto.interfaces.file.datamanager.RoleDataManager;
import com.galleto.interfaces.file.datamanager.SkillDataManager;
import com.galleto.xpressmax.json.JsonUtils;

import java.io.IOException;
import java.time.Instant;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

/**
 * equals and hashCode cover the superclass state and every field declared here except
 * permissionProfileIds, lastActivityDate and fullNameFormat, while compareTo looks only at full
 * name, code and id. A TreeSet of employees therefore keeps just one of two records that share
 * name, code and id, even when their other fields differ, because TreeSet drops an element that
 * compares as 0.
 */
public class Employee extends WorkMaxDto implements Comparable<Employee>, Exportable, Importable, WithCode {
	private int					alertSettings;
	private String				avatarFileName;
	private Instant				betaAgreementDate;
	private Instant				birthDate;
	private String				cellPhone;
	private String				certifiedClass;
	/**
	 * Trimmed on set; it is the second sort key in compareTo after the full name, and it is
	 * printed by toString.
	 */
	private String				code;
	/**
	 * Created lazily by addOrUpdateCustomField when still null; entries are matched by
	 * CustomField.equals, not by position.
	 */
	private ArrayList<CustomField>	customFields;
	/**
	 * Passed with each Instant field to Utils.getAsZonedDateTime by the AsZonedDateTime getters,
	 * so changing it changes the results of all of those getters at once.
	 */
	private String					defaultTimeZone;
	/**
	 * Resolved through DepartmentDataManager on every call to getDepartment; no Department object
	 * is kept in this class.
	 */
	private String					department_id;
	/**
	 * Read by getDivision and also by getExternalId, so changing it affects the external id as
	 * well as the division lookup.
	 */
	private String					division_id;
	private String					email;
	private String					emergencyContact;
	private String					emergencyContactPhone;
	private String					emergencyContactRelation;
	private Instant					eulaAgreementDate;
	private String					externalAuthId;
	private String					firstName;
	private Instant					hireDate;
	private String					homePhone;
	private boolean					isAdministrator;
	private boolean					isAutoLunched;
	private boolean					isOvertimeExempt;
	private boolean					isTechnician;
	private String					language;
	private String					lastName;
	private Double				lastRaiseAmount;
	private Instant					lastRaiseDate;
	private String					middleName;
	private String					occupation;
	private String					payGroupId;
	private String					perDiem;
	/**
	 * Resolved into PermissionSet objects by getPermissionSets; the setter stores the caller's set
	 * reference as is, so later changes the caller makes to that set show up here.
	 */
	private Set<String>				permissionSetIds;
	private String					pin;
	private ServiceScheduleSettings	serviceScheduleSettings;
	/**
	 * Resolved into Skill objects by getSkills; stored by reference like the other id sets.
	 */
	private Set<String>				skillIds;
	private Instant					terminationDate;
	private String					timeEditorSettings;
	private int						timeTrackingType;
	private int						timeZoneRendering;
	private String					union;
	private String					unionClass;
	private String					unionLocal;
	private String					unionPayGroup_id;
	private String					userId;
	private Double					wage;
	private String					wageType;
	private String					wcState;
	private String					workerClass;
	private String					workPhone;
	/**
	 * Read by getAddress only while address is still null; setting a new id does not clear an
	 * Address already loaded, so call setAddress(null) as well when the id changes.
	 */
	private String					address_id;
	/**
	 * Holds either the Address loaded by getAddress or one set directly; it counts in equals and
	 * hashCode, so the first getAddress call that loads it can change this object's hash.
	 */
	private Address 				address;
	/**
	 * Resolved into Grouping objects by getEmployeeGroups and getConsolidatedEmployeeGroups.
	 */
	private Set<String>				groupingIds;
	/**
	 * Resolved by getRoles, which getRoleName uses when the employee is not an administrator.
	 */
	private Set<String>				roleIds;
	/**
	 * Resolved by getPermissionProfiles; unlike the other id sets it takes no part in equals or
	 * hashCode.
	 */
	private Set<String>				permissionProfileIds;
	/**
	 * A ZonedDateTime rather than an Instant, so defaultTimeZone is not applied to it; it takes no
	 * part in equals or hashCode.
	 */
	private ZonedDateTime			lastActivityDate;
	private int						employeeId;
	private String					employeeFullName;
	private int						payGroupsId;
	private int						otExempt;
	private int						autoLunch;
	private int						origin;
	private int						uniqueBatchId;
	private boolean					touched;
	private String					ssNumber;
	private Integer					privilegeGroup;
	private String					employeeStatus;
	private boolean					newEmployee;
	private Boolean					certified;
	private String					position;
	private String					workerComp;
	private String					regRate;
	private String					otRate;
	private String					ot2Rate;
	private String					workGroup;

	public static final int		OVERTIME			= 0;
	public static final int		OVERTIME_EXEMPT	= 1;

	/**
	 * Accepted values of fullNameFormat; getFullName matches them as exact strings, letter case
	 * included.
	 */
	public static final String	FULL_NAME_FORMAT_FIRST_MIDDLE_LAST					= "FirstName MiddleName LastName";
	public static final String	FULL_NAME_FORMAT_FIRST_COMMA_MIDDLE_COMMA_LAST		= "FirstName, MiddleName, LastName";
	public static final String	FULL_NAME_FORMAT_LAST_COMMA_FIRST_MIDDLE			= "LastName, Firstname Middlename";
	public static final String	FULL_NAME_FORMAT_LAST_COMMA_FIRST_COMMA_MIDDLE	= "LastName, FirstName, MiddleName";
	
	/**
	 * Transient and outside equals and hashCode, so it changes only how the name is displayed and
	 * sorted, never whether two employees are equal.
	 */
	private transient String fullNameFormat = FULL_NAME_FORMAT_FIRST_MIDDLE_LAST;

	public int getAlertSettings() {
		return alertSettings;
	}
	public void setAlertSettings(int alertSettings) {
		this.alertSettings = alertSettings;
	}
	public String getAvatarFileName() {
		return avatarFileName;
	}
	public void setAvatarFileName(String avatarFileName) {
		this.avatarFileName = avatarFileName;
	}
	/**
	 * The zone is read from defaultTimeZone at call time; the stored Instant itself is left
	 * unchanged.
	 */
	public ZonedDateTime getBetaAgreementDateAsZonedDateTime() {
		return Utils.getAsZonedDateTime(betaAgreementDate, defaultTimeZone);
	}
	public Instant getBetaAgreementDate() {
		return betaAgreementDate;
	}
	public void setBetaAgreementDate(Instant betaAgreementDate) {
		this.betaAgreementDate = betaAgreementDate;
	}
	public ZonedDateTime getBirthDateAsZonedDateTime() {
		return Utils.getAsZonedDateTime(birthDate, defaultTimeZone);
	}
	public Instant getBirthDate() {
		return birthDate;
	}
	public void setBirthDate(Instant birthDate) {
		this.birthDate = birthDate;
	}
	public String getCellPhone() {
		return cellPhone;
	}
	public void setCellPhone(String cellPhone) {
		// Setters like this one pass the value through trimString, while others such as
		// emergencyContact, language and the id setters store the value exactly as given.
		this.cellPhone = trimString(cellPhone);
	}
	@Override
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = trimString(code);
	}
	public ArrayList<CustomField> getCustomFields() {
		return customFields;
	}
	public void setCustomFields(ArrayList<CustomField> customFields) {
		this.customFields = customFields;
	}
	/**
	 * Ignores a null argument. Otherwise it creates the list if needed, then replaces an equal
	 * entry or appends a new one; for example, with fields [A, B] and an argument equal to B, the
	 * list stays two long with the new object at index 1.
	 */
	public void addOrUpdateCustomField(CustomField customField) {
		if (customField != null) {
			if (customFields == null)
				customFields = new ArrayList<>();

			// contains and indexOf both scan with CustomField.equals, so the first equal element
			// is replaced at its own position and this method never adds a second element equal to
			// one already in the list.
			if (customFields.contains(customField)) {
				int index = customFields.indexOf(customField);
				customFields.set(index, customField);
			} else
				customFields.add(customField);
		}
	}
	public String getDefaultTimeZone() {
		return defaultTimeZone;
	}
	public void setDefaultTimeZone(String defaultTimeZone) {
		this.defaultTimeZone = defaultTimeZone;
	}
	/**
	 * Asks the shared DepartmentDataManager for the record whose ID matches department_id on every
	 * call; the result is not cached, unlike getAddress.
	 */
	public Department getDepartment() throws IOException {
		return DepartmentDataManager.getInstance().getDataByFieldValue(DataManager.ByField.ID, department_id);
	}
	public String getDepartment_id() {
		return department_id;
	}
	public void setDepartment_id(String department_id) {
		this.department_id = department_id;
	}
	/**
	 * Looks up by division_id through DivisionDataManager on each call, with no caching.
	 */
	public Division getDivision() throws IOException {
		return DivisionDataManager.getInstance().getDataByFieldValue(DataManager.ByField.ID, division_id);
	}
	public String getDivision_id() {
		return division_id;
	}
	public void setDivision_id(String division_id) {
		this.division_id = division_id;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = trimString(email);
	}
	public String getEmergencyContact() {
		return emergencyContact;
	}
	public void setEmergencyContact(String emergencyContact) {
		this.emergencyContact = emergencyContact;
	}
	public String getEmergencyContactPhone() {
		return emergencyContactPhone;
	}
	public void setEmergencyContactPhone(String emergencyContactPhone) {
		this.emergencyContactPhone = emergencyContactPhone;
	}
	public String getEmergencyContactRelation() {
		return emergencyContactRelation;
	}
	public void setEmergencyContactRelation(String emergencyContactRelation) {
		this.emergencyContactRelation = emergencyContactRelation;
	}
	public ZonedDateTime getEulaAgreementDateAsZonedDateTime() {
		return Utils.getAsZonedDateTime(eulaAgreementDate, defaultTimeZone);
	}
	public Instant getEulaAgreementDate() {
		return eulaAgreementDate;
	}
	public void setEulaAgreementDate(Instant eulaAgreementDate) {
		this.eulaAgreementDate = eulaAgreementDate;
	}
	public String getExternalAuthId() {
		return externalAuthId;
	}
	public void setExternalAuthId(String externalAuthId) {
		this.externalAuthId = externalAuthId;
	}
	public String getFirstName() {
		return firstName;
	}
	public void setFirstName(String firstName) {
		this.firstName = trimString(firstName);
	}
	public ZonedDateTime getHireDateAsZonedDateTime() {
		return Utils.getAsZonedDateTime(hireDate, defaultTimeZone);
	}
	public Instant getHireDate() {
		return hireDate;
	}
	public void setHireDate(Instant hireDate) {
		this.hireDate = hireDate;
	}
	public String getHomePhone() {
		return homePhone;
	}
	public void setHomePhone(String homePhone) {
		this.homePhone = trimString(homePhone);
	}
	/**
	 * When true, getRoleName returns "Admin" without reading roles.
	 */
	public boolean isAdministrator() {
		return isAdministrator;
	}
	public void setAdministrator(boolean isAdministrator) {
		this.isAdministrator = isAdministrator;
	}
	public boolean isAutoLunched() {
		return isAutoLunched;
	}
	public void setAutoLunched(boolean isAutoLunched) {
		this.isAutoLunched = isAutoLunched;
	}
	public boolean isOvertimeExempt() {
		return isOvertimeExempt;
	}
	public void setOvertimeExempt(boolean isOvertimeExempt) {
		this.isOvertimeExempt = isOvertimeExempt;
	}
	public boolean isTechnician() {
		return isTechnician;
	}
	public void setTechnician(boolean isTechnician) {
		this.isTechnician = isTechnician;
	}
	public String getLanguage() {
		return language;
	}
	public void setLanguage(String language) {
		this.language = language;
	}
	public String getLastName() {
		return lastName;
	}
	public void setLastName(String lastName) {
		this.lastName = trimString(lastName);
	}
	public Double getLastRaiseAmount() {
		return lastRaiseAmount;
	}
	public void setLastRaiseAmount(Double lastRaiseAmount) {
		this.lastRaiseAmount = lastRaiseAmount;
	}
	public ZonedDateTime getLastRaiseDateAsZonedDateTime() {
		return Utils.getAsZonedDateTime(lastRaiseDate, defaultTimeZone);
	}
	public Instant getLastRaiseDate() {
		return lastRaiseDate;
	}
	public void setLastRaiseDate(Instant lastRaiseDate) {
		this.lastRaiseDate = lastRaiseDate;
	}
	public String getMiddleName() {
		return middleName;
	}
	public void setMiddleName(String middleName) {
		this.middleName = trimString(middleName);
	}
	public String getOccupation() {
		return occupation;
	}
	public void setOccupation(String occupation) {
		this.occupation = trimString(occupation);
	}
	public String getPayGroupId() {
		return payGroupId;
	}
	public void setPayGroupId(String payGroupId) {
		this.payGroupId = payGroupId;
	}
	public Integer getPrivilegeGroup() {
		return privilegeGroup;
	}
	public void setPrivilegeGroup(Integer privilegeGroup) {
		this.privilegeGroup = privilegeGroup;
	}
	public String getEmployeeStatus() {
		return employeeStatus;
	}
	public void setEmployeeStatus(String employeeStatus) {
		this.employeeStatus = employeeStatus;
	}
	public boolean isNewEmployee() {
		return newEmployee;
	}
	public void setNewEmployee(boolean newEmployee) {
		this.newEmployee = newEmployee;
	}
	public Boolean getCertified() {
		return certified;
	}
	public void setCertified(Boolean certified) {
		this.certified = certified;
	}
	public String getPosition() {
		return position;
	}
	public void setPosition(String position) {
		this.position = trimString(position);
	}
	public String getWorkerComp() {
		return workerComp;
	}
	public void setWorkerComp(String workerComp) {
		this.workerComp = trimString(workerComp);
	}
	public String getRegRate() {
		return regRate;
	}
	public void setRegRate(String regRate) {
		this.regRate = trimString(regRate);
	}
	public String getOtRate() {
		return otRate;
	}
	public void setOtRate(String otRate) {
		this.otRate = trimString(otRate);
	}
	public String getOt2Rate() {
		return ot2Rate;
	}
	public void setOt2Rate(String ot2Rate) {
		this.ot2Rate = trimString(ot2Rate);
	}
	public String getWorkGroup() {
		return workGroup;
	}
	public void setWorkGroup(String workGroup) {
		this.workGroup = trimString(workGroup);
	}
	public String getPerDiem() {
		return perDiem;
	}
	public void setPerDiem(String perDiem) {
		this.perDiem = perDiem;
	}
	public Set<String> getPermissionSetIds() {
		return permissionSetIds;
	}
	public void setPermissionSetIds(Set<String> permissionSetIds) {
		this.permissionSetIds = permissionSetIds;
	}
	public String getPin() {
		return pin;
	}
	public void setPin(String pin) {
		this.pin = trimString(pin);
	}
	public ServiceScheduleSettings getServiceScheduleSettings() {
		return serviceScheduleSettings;
	}
	public void setServiceScheduleSettings(ServiceScheduleSettings serviceScheduleSettings) {
		this.serviceScheduleSettings = serviceScheduleSettings;
	}
	public Set<String> getSkillIds() {
		return skillIds;
	}
	public void setSkillIds(Set<String> skillIds) {
		this.skillIds = skillIds;
	}
	public ZonedDateTime getTerminationDateAsZonedDateTime() {
		return Utils.getAsZonedDateTime(terminationDate, defaultTimeZone);
	}
	public Instant getTerminationDate() {
		return terminationDate;
	}
	public void setTerminationDate(Instant terminationDate) {
		this.terminationDate = terminationDate;
	}
	public String getTimeEditorSettings() {
		return timeEditorSettings;
	}
	public void setTimeEditorSettings(String timeEditorSettings) {
		this.timeEditorSettings = timeEditorSettings;
	}
	public int getTimeTrackingType() {
		return timeTrackingType;
	}
	public void setTimeTrackingType(int timeTrackingType) {
		this.timeTrackingType = timeTrackingType;
	}
	public int getTimeZoneRendering() {
		return timeZoneRendering;
	}
	public void setTimeZoneRendering(int timeZoneRendering) {
		this.timeZoneRendering = timeZoneRendering;
	}
	public String getUnion() {
		return union;
	}
	public void setUnion(String union) {
		this.union = trimString(union);
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public Double getWage() {
		return wage;
	}
	public void setWage(Double wage) {
		this.wage = wage;
	}
	public String getWageType() {
		return wageType;
	}
	public void setWageType(String wageType) {
		this.wageType = wageType;
	}
	public String getWcState() {
		return wcState;
	}
	public void setWcState(String wcState) {
		this.wcState = trimString(wcState);
	}
	public String getWorkerClass() {
		return workerClass;
	}
	public void setWorkerClass(String workerClass) {
		this.workerClass = trimString(workerClass);
	}
	public String getWorkPhone() {
		return workPhone;
	}
	public void setWorkPhone(String workPhone) {
		this.workPhone = trimString(workPhone);
	}
	public String getAddress_id() {
		return address_id;
	}
	public void setAddress_id(String address_id) {
		this.address_id = address_id;
	}
	/**
	 * Loads the address once through AddressDataManager and keeps it in address; later calls
	 * return the kept object without another lookup, even if address_id has changed since.
	 */
	public Address getAddress() throws IOException {
		// A null, empty or whitespace-only id skips the lookup, so with address_id " " and no
		// address set the method returns null without calling the manager.
		if (address == null && address_id != null && !address_id.trim().isEmpty()) {
			address = AddressDataManager.getInstance().getDataByFieldValue(DataManager.ByField.ID, address_id);
		}

		return address;
	}
	public void setAddress(Address address) {
		this.address = address;
	}
	public String getCertifiedClass() {
		return certifiedClass;
	}
	public void setCertifiedClass(String certifiedClass) {
		this.certifiedClass = trimString(certifiedClass);
	}
	public String getUnionClass() {
		return unionClass;
	}
	public void setUnionClass(String unionClass) {
		this.unionClass = trimString(unionClass);
	}
	public String getUnionLocal() {
		return unionLocal;
	}
	public void setUnionLocal(String unionLocal) {
		this.unionLocal = trimString(unionLocal);
	}
	public String getUnionPayGroup_id() {
		return unionPayGroup_id;
	}
	public void setUnionPayGroup_id(String unionPayGroup_id) {
		this.unionPayGroup_id = unionPayGroup_id;
	}
	public int getEmployeeId() {
		return employeeId;
	}
	public void setEmployeeId(int employeeId) {
		this.employeeId = employeeId;
	}
	public String getEmployeeFullName() {
		return employeeFullName;
	}
	public void setEmployeeFullName(String employeeFullName) {
		this.employeeFullName = trimString(employeeFullName);
	}
	public int getPayGroupsId() {
		return payGroupsId;
	}
	public void setPayGroupsId(int payGroupsId) {
		this.payGroupsId = payGroupsId;
	}
	public int getOtExempt() {
		return otExempt;
	}
	public void setOtExempt(int otExempt) {
		this.otExempt = otExempt;
	}
	public int getAutoLunch() {
		return autoLunch;
	}
	public void setAutoLunch(int autoLunch) {
		this.autoLunch = autoLunch;
	}
	public int getOrigin() {
		return origin;
	}
	public void setOrigin(int origin) {
		this.origin = origin;
	}
	public int getUniqueBatchId() {
		return uniqueBatchId;
	}
	public void setUniqueBatchId(int uniqueBatchId) {
		this.uniqueBatchId = uniqueBatchId;
	}
	public boolean isTouched() {
		return touched;
	}
	public void setTouched(boolean touched) {
		this.touched = touched;
	}
	public String getSsNumber() {
		return ssNumber;
	}
	public void setSsNumber(String ssNumber) {
		this.ssNumber = trimString(ssNumber);
	}
	public Set<String> getGroupingIds() {
		return groupingIds;
	}
	public void setGroupingIds(Set<String> groupingIds) {
		this.groupingIds = groupingIds;
	}
	public Set<String> getRoleIds() {
		return roleIds;
	}
	public void setRoleIds(Set<String> roleIds) {
		this.roleIds = roleIds;
	}
	public Set<String> getPermissionProfileIds() {
		return permissionProfileIds;
	}
	public void setPermissionProfileIds(Set<String> permissionProfileIds) {
		this.permissionProfileIds = permissionProfileIds;
	}
	/**
	 * Copies the manager's result into a TreeSet so the groups come out in Grouping's natural
	 * order; TreeSet needs the elements to be Comparable and throws ClassCastException otherwise.
	 */
	public Set<Grouping> getEmployeeGroups() throws IOException {
		return new TreeSet<>(GroupingDataManager.getInstance().getDataByFieldValues(DataManager.ByField.ID, groupingIds));
	}
	/**
	 * Joins group names with ", " in sorted order; for groups named Day and Night it returns "Day,
	 * Night", and with no groups it returns the empty string.
	 */
	public String getConsolidatedEmployeeGroups() throws IOException {
		String groups = "";

		Set<Grouping> employeeGroups = getEmployeeGroups();

		if (employeeGroups != null && !employeeGroups.isEmpty()) {
			groups = employeeGroups.stream().map(Grouping::getName).collect(Collectors.joining(", "));
		}

		return groups;
	}
	/**
	 * Same lookup pattern as getEmployeeGroups, giving skills in their natural sorted order.
	 */
	public Set<Skill> getSkills() throws IOException {
		return new TreeSet<>(SkillDataManager.getInstance().getDataByFieldValues(DataManager.ByField.ID, skillIds));
	}
	/**
	 * Produces a comma-and-space list of skill names in sorted order, or "" when there are none.
	 */
	public String getConsolidatedSkills() throws IOException {
		String skills = "";

		Set<Skill> employeeSkills = getSkills();

		if (employeeSkills != null && !employeeSkills.isEmpty()) {
			skills = employeeSkills.stream().map(Skill::getName).collect(Collectors.joining(", "));
		}

		return skills;
	}
	/**
	 * Sorted copy of the permission sets whose ids are in permissionSetIds.
	 */
	public Set<PermissionSet> getPermissionSets() throws IOException {
		return new TreeSet<>(PermissionSetDataManager.getInstance().getDataByFieldValues(DataManager.ByField.ID, permissionSetIds));
	}
	/**
	 * Produces a comma-and-space list of permission set names, or "" when there are none.
	 */
	public String getConsolidatedPermissionSets() throws IOException {
		String permissionSets = "";

		Set<PermissionSet> employeePermissionSets = getPermissionSets();

		if (employeePermissionSets != null && !employeePermissionSets.isEmpty()) {
			permissionSets = employeePermissionSets.stream().map(PermissionSet::getName).collect(Collectors.joining(", "));
		}

		return permissionSets;
	}
	/**
	 * Sorted copy of the permission profiles named by permissionProfileIds.
	 */
	public Set<PermissionProfile> getPermissionProfiles() throws IOException {
		return new TreeSet<>(PermissionProfileDataManager.getInstance().getDataByFieldValues(DataManager.ByField.ID, permissionProfileIds));
	}
	/**
	 * Produces a comma-and-space list of profile names, or "" when there are none.
	 */
	public String getConsolidatedPermissionProfiles() throws IOException {
		String permissionProfiles = "";

		Set<PermissionProfile> employeePermissionProfiles = getPermissionProfiles();

		if (employeePermissionProfiles != null && !employeePermissionProfiles.isEmpty()) {
			permissionProfiles = employeePermissionProfiles.stream().map(PermissionProfile::getName).collect(Collectors.joining(", "));
		}

		return permissionProfiles;
	}
	/**
	 * Returns the manager's set directly with no sorted copy, so iteration order is whatever
	 * RoleDataManager provides.
	 */
	public Set<Role> getRoles() throws IOException {
		return RoleDataManager.getInstance().getDataByFieldValues(DataManager.ByField.ID, roleIds);
	}
	/**
	 * Returns "Admin" for administrators; otherwise the name of the first role whose option equals
	 * roleOption, or "" when none matches.
	 */
	public String getRoleName(RoleOption roleOption) throws IOException {
		String roleName = "";

		if (isAdministrator) {
			roleName = "Admin";
		} else {
			Set<Role> roles = getRoles();
			if (roles != null && !roles.isEmpty()) {
				// Stops at the first match, so if two roles share the option, the one returned
				// depends on the iteration order of the set from getRoles.
				for (Role role : roles) {
					if (role.getRoleOption() == roleOption) {
						roleName = role.getName();
						break;
					}
				}
			}
		}

		return roleName;
	}
	public ZonedDateTime getLastActivityDate() {
		return lastActivityDate;
	}

	public void setLastActivityDate(ZonedDateTime recentActivityDate) {
		this.lastActivityDate = recentActivityDate;
	}

	public String getFullNameFormat() {
		return fullNameFormat;
	}

	/**
	 * Any value other than the three non-default constants, including null, makes getFullName use
	 * the first-middle-last order.
	 */
	public void setFullNameFormat(String fullNameFormat) {
		this.fullNameFormat = fullNameFormat;
	}

	/**
	 * Joins first, middle and last names with single spaces; with first "Ann", middle null and
	 * last "Lee" it returns "Ann Lee".
	 */
	private String getFirstMiddleLastName() {
		StringBuilder fullName = new StringBuilder();

		// The first name is appended even when blank; trimmed to "", it adds nothing, and the
		// length checks below then skip the leading separator, so first " ", middle "B" and last
		// "Cole" give "B Cole".
		if (this.firstName != null)
			fullName.append(this.firstName.trim());

		// Middle and last names are checked for blankness after trimming, so a whitespace-only
		// part adds neither text nor a separator.
		if (this.middleName != null && !this.middleName.trim().isEmpty()) {
			if (fullName.length() > 0)
				fullName.append(" ");

			fullName.append(this.middleName.trim());
		}

		if (this.lastName != null && !this.lastName.trim().isEmpty()) {
			if (fullName.length() > 0)
				fullName.append(" ");

			fullName.append(this.lastName.trim());
		}
		return fullName.toString();
	}

	/**
	 * Same part order as getFirstMiddleLastName, but with ", " between parts; first "Ann", middle
	 * "B" and last "Lee" give "Ann, B, Lee".
	 */
	private String getFirstCommaMiddleCommaLastName() {
		StringBuilder fullName = new StringBuilder();

		if (this.firstName != null)
			fullName.append(this.firstName.trim());

		if (this.middleName != null && !this.middleName.trim().isEmpty()) {
			if (fullName.length() > 0)
				fullName.append(", ");

			fullName.append(this.middleName.trim());
		}

		if (this.lastName != null && !this.lastName.trim().isEmpty()) {
			if (fullName.length() > 0)
				fullName.append(", ");

			fullName.append(this.lastName.trim());
		}
		return fullName.toString();
	}

	/**
	 * Puts the last name first, then ", " before the first name and a space before the middle
	 * name; last "Lee", first "Ann" and middle "B" give "Lee, Ann B".
	 */
	private String getLastCommaFirstMiddleName() {
		StringBuilder fullName = new StringBuilder();

		// When the last name is missing the builder stays empty, so the first separator is
		// skipped; last null, first "Ann" and middle "B" give "Ann B".
		if (this.lastName != null)
			fullName.append(this.lastName.trim());

		if (this.firstName != null && !this.firstName.trim().isEmpty()) {
			if (fullName.length() > 0)
				fullName.append(", ");

			fullName.append(this.firstName.trim());
		}

		if (this.middleName != null && !this.middleName.trim().isEmpty()) {
			if (fullName.length() > 0)
				fullName.append(" ");

			fullName.append(this.middleName.trim());
		}

		return fullName.toString();
	}

	/**
	 * Like getLastCommaFirstMiddleName but with ", " before the middle name too; last "Lee", first
	 * "Ann" and middle "B" give "Lee, Ann, B".
	 */
	private String getLastCommaFirstCommaMiddleName() {
		StringBuilder fullName = new StringBuilder();

		if (this.lastName != null)
			fullName.append(this.lastName.trim());

		if (this.firstName != null && !this.firstName.trim().isEmpty()) {
			if (fullName.length() > 0)
				fullName.append(", ");

			fullName.append(this.firstName.trim());
		}

		if (this.middleName != null && !this.middleName.trim().isEmpty()) {
			if (fullName.length() > 0)
				fullName.append(", ");

			fullName.append(this.middleName.trim());
		}

		return fullName.toString();
	}

	/**
	 * Starts from the first-middle-last form and replaces it only when fullNameFormat names
	 * another layout; it never returns null, since each builder returns at least "".
	 */
	public String getFullName() {
		String fullName = getFirstMiddleLastName();
		
		if (this.fullNameFormat != null) {
			// The String switch compares with equals, so the match is exact and case-sensitive.
			// FULL_NAME_FORMAT_FIRST_MIDDLE_LAST falls into default and keeps the value computed
			// above.
			switch (this.fullNameFormat) {
				case FULL_NAME_FORMAT_FIRST_COMMA_MIDDLE_COMMA_LAST:
					fullName = getFirstCommaMiddleCommaLastName();
					break;
				case FULL_NAME_FORMAT_LAST_COMMA_FIRST_MIDDLE:
					fullName = getLastCommaFirstMiddleName();
					break;
				case FULL_NAME_FORMAT_LAST_COMMA_FIRST_COMMA_MIDDLE:
					fullName = getLastCommaFirstCommaMiddleName();
					break;
				default:
					break;
			}
		}

		return fullName;
	}

	/**
	 * Folds the superclass hash and then each field covered by equals into result, multiplying by
	 * 31 at each step; int overflow simply wraps. With a superclass hash of 0 and a null address,
	 * the first step leaves result at 0.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + ((address == null) ? 0 : address.hashCode());
		result = prime * result + ((address_id == null) ? 0 : address_id.hashCode());
		result = prime * result + alertSettings;
		result = prime * result + autoLunch;
		result = prime * result + ((avatarFileName == null) ? 0 : avatarFileName.hashCode());
		result = prime * result + ((betaAgreementDate == null) ? 0 : betaAgreementDate.hashCode());
		result = prime * result + ((birthDate == null) ? 0 : birthDate.hashCode());
		result = prime * result + ((cellPhone == null) ? 0 : cellPhone.hashCode());
		result = prime * result + ((certified == null) ? 0 : certified.hashCode());
		result = prime * result + ((certifiedClass == null) ? 0 : certifiedClass.hashCode());
		result = prime * result + ((code == null) ? 0 : code.hashCode());
		result = prime * result + ((customFields == null) ? 0 : customFields.hashCode());
		result = prime * result + ((defaultTimeZone == null) ? 0 : defaultTimeZone.hashCode());
		result = prime * result + ((department_id == null) ? 0 : department_id.hashCode());
		result = prime * result + ((division_id == null) ? 0 : division_id.hashCode());
		result = prime * result + ((email == null) ? 0 : email.hashCode());
		result = prime * result + ((emergencyContact == null) ? 0 : emergencyContact.hashCode());
		result = prime * result + ((emergencyContactPhone == null) ? 0 : emergencyContactPhone.hashCode());
		result = prime * result + ((emergencyContactRelation == null) ? 0 : emergencyContactRelation.hashCode());
		result = prime * result + ((employeeFullName == null) ? 0 : employeeFullName.hashCode());
		result = prime * result + employeeId;
		result = prime * result + ((employeeStatus == null) ? 0 : employeeStatus.hashCode());
		result = prime * result + ((eulaAgreementDate == null) ? 0 : eulaAgreementDate.hashCode());
		result = prime * result + ((externalAuthId == null) ? 0 : externalAuthId.hashCode());
		result = prime * result + ((firstName == null) ? 0 : firstName.hashCode());
		result = prime * result + ((groupingIds == null) ? 0 : groupingIds.hashCode());
		result = prime * result + ((hireDate == null) ? 0 : hireDate.hashCode());
		result = prime * result + ((homePhone == null) ? 0 : homePhone.hashCode());
		// 1231 and 1237 are the values Boolean.hashCode uses for true and false.
		result = prime * result + (isAdministrator ? 1231 : 1237);
		result = prime * result + (isAutoLunched ? 1231 : 1237);
		result = prime * result + (isOvertimeExempt ? 1231 : 1237);
		result = prime * result + (isTechnician ? 1231 : 1237);
		result = prime * result + ((language == null) ? 0 : language.hashCode());
		result = prime * result + ((lastName == null) ? 0 : lastName.hashCode());
		result = prime * result + ((lastRaiseAmount == null) ? 0 : lastRaiseAmount.hashCode());
		result = prime * result + ((lastRaiseDate == null) ? 0 : lastRaiseDate.hashCode());
		result = prime * result + ((middleName == null) ? 0 : middleName.hashCode());
		result = prime * result + (newEmployee ? 1231 : 1237);
		result = prime * result + ((occupation == null) ? 0 : occupation.hashCode());
		result = prime * result + origin;
		result = prime * result + ((ot2Rate == null) ? 0 : ot2Rate.hashCode());
		result = prime * result + otExempt;
		result = prime * result + ((otRate == null) ? 0 : otRate.hashCode());
		result = prime * result + ((payGroupId == null) ? 0 : payGroupId.hashCode());
		result = prime * result + payGroupsId;
		result = prime * result + ((perDiem == null) ? 0 : perDiem.hashCode());
		result = prime * result + ((permissionSetIds == null) ? 0 : permissionSetIds.hashCode());
		result = prime * result + ((pin == null) ? 0 : pin.hashCode());
		result = prime * result + ((position == null) ? 0 : position.hashCode());
		result = prime * result + ((privilegeGroup == null) ? 0 : privilegeGroup.hashCode());
		result = prime * result + ((regRate == null) ? 0 : regRate.hashCode());
		result = prime * result + ((roleIds == null) ? 0 : roleIds.hashCode());
		result = prime * result + ((serviceScheduleSettings == null) ? 0 : serviceScheduleSettings.hashCode());
		result = prime * result + ((skillIds == null) ? 0 : skillIds.hashCode());
		result = prime * result + ((ssNumber == null) ? 0 : ssNumber.hashCode());
		result = prime * result + ((terminationDate == null) ? 0 : terminationDate.hashCode());
		result = prime * result + ((timeEditorSettings == null) ? 0 : timeEditorSettings.hashCode());
		result = prime * result + timeTrackingType;
		result = prime * result + timeZoneRendering;
		result = prime * result + (touched ? 1231 : 1237);
		result = prime * result + ((union == null) ? 0 : union.hashCode());
		result = prime * result + ((unionClass == null) ? 0 : unionClass.hashCode());
		result = prime * result + ((unionLocal == null) ? 0 : unionLocal.hashCode());
		result = prime * result + ((unionPayGroup_id == null) ? 0 : unionPayGroup_id.hashCode());
		result = prime * result + uniqueBatchId;
		result = prime * result + ((userId == null) ? 0 : userId.hashCode());
		result = prime * result + ((wage == null) ? 0 : wage.hashCode());
		result = prime * result + ((wageType == null) ? 0 : wageType.hashCode());
		result = prime * result + ((wcState == null) ? 0 : wcState.hashCode());
		result = prime * result + ((workGroup == null) ? 0 : workGroup.hashCode());
		result = prime * result + ((workPhone == null) ? 0 : workPhone.hashCode());
		result = prime * result + ((workerClass == null) ? 0 : workerClass.hashCode());
		result = prime * result + ((workerComp == null) ? 0 : workerComp.hashCode());
		return result;
	}

	/**
	 * Compares the same fields that hashCode folds in, so the two methods stay consistent; a field
	 * added to one must also be added to the other.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// Superclass state is checked first, so a difference there returns false before any field
		// of this class is read.
		if (!super.equals(obj)) {
			return false;
		}
		// Requires the exact same runtime class, so an instance of a subclass is never equal to a
		// plain Employee.
		if (getClass() != obj.getClass()) {
			return false;
		}
		Employee other = (Employee) obj;
		if (address == null) {
			if (other.address != null) {
				return false;
			}
		} else if (!address.equals(other.address)) {
			return false;
		}
		if (address_id == null) {
			if (other.address_id != null) {
				return false;
			}
		} else if (!address_id.equals(other.address_id)) {
			return false;
		}
		if (alertSettings != other.alertSettings) {
			return false;
		}
		if (autoLunch != other.autoLunch) {
			return false;
		}
		if (avatarFileName == null) {
			if (other.avatarFileName != null) {
				return false;
			}
		} else if (!avatarFileName.equals(other.avatarFileName)) {
			return false;
		}
		if (betaAgreementDate == null) {
			if (other.betaAgreementDate != null) {
				return false;
			}
		} else if (!betaAgreementDate.equals(other.betaAgreementDate)) {
			return false;
		}
		if (birthDate == null) {
			if (other.birthDate != null) {
				return false;
			}
		} else if (!birthDate.equals(other.birthDate)) {
			return false;
		}
		if (cellPhone == null) {
			if (other.cellPhone != null) {
				return false;
			}
		} else if (!cellPhone.equals(other.cellPhone)) {
			return false;
		}
		if (certified == null) {
			if (other.certified != null) {
				return false;
			}
		} else if (!certified.equals(other.certified)) {
			return false;
		}
		if (certifiedClass == null) {
			if (other.certifiedClass != null) {
				return false;
			}
		} else if (!certifiedClass.equals(other.certifiedClass)) {
			return false;
		}
		if (code == null) {
			if (other.code != null) {
				return false;
			}
		} else if (!code.equals(other.code)) {
			return false;
		}
		if (customFields == null) {
			if (other.customFields != null) {
				return false;
			}
		} else if (!customFields.equals(other.customFields)) {
			return false;
		}
		if (defaultTimeZone == null) {
			if (other.defaultTimeZone != null) {
				return false;
			}
		} else if (!defaultTimeZone.equals(other.defaultTimeZone)) {
			return false;
		}
		if (department_id == null) {
			if (other.department_id != null) {
				return false;
			}
		} else if (!department_id.equals(other.department_id)) {
			return false;
		}
		if (division_id == null) {
			if (other.division_id != null) {
				return false;
			}
		} else if (!division_id.equals(other.division_id)) {
			return false;
		}
		if (email == null) {
			if (other.email != null) {
				return false;
			}
		} else if (!email.equals(other.email)) {
			return false;
		}
		if (emergencyContact == null) {
			if (other.emergencyContact != null) {
				return false;
			}
		} else if (!emergencyContact.equals(other.emergencyContact)) {
			return false;
		}
		if (emergencyContactPhone == null) {
			if (other.emergencyContactPhone != null) {
				return false;
			}
		} else if (!emergencyContactPhone.equals(other.emergencyContactPhone)) {
			return false;
		}
		if (emergencyContactRelation == null) {
			if (other.emergencyContactRelation != null) {
				return false;
			}
		} else if (!emergencyContactRelation.equals(other.emergencyContactRelation)) {
			return false;
		}
		if (employeeFullName == null) {
			if (other.employeeFullName != null) {
				return false;
			}
		} else if (!employeeFullName.equals(other.employeeFullName)) {
			return false;
		}
		if (employeeId != other.employeeId) {
			return false;
		}
		if (employeeStatus == null) {
			if (other.employeeStatus != null) {
				return false;
			}
		} else if (!employeeStatus.equals(other.employeeStatus)) {
			return false;
		}
		if (eulaAgreementDate == null) {
			if (other.eulaAgreementDate != null) {
				return false;
			}
		} else if (!eulaAgreementDate.equals(other.eulaAgreementDate)) {
			return false;
		}
		if (externalAuthId == null) {
			if (other.externalAuthId != null) {
				return false;
			}
		} else if (!externalAuthId.equals(other.externalAuthId)) {
			return false;
		}
		if (firstName == null) {
			if (other.firstName != null) {
				return false;
			}
		} else if (!firstName.equals(other.firstName)) {
			return false;
		}
		if (groupingIds == null) {
			if (other.groupingIds != null) {
				return false;
			}
		} else if (!groupingIds.equals(other.groupingIds)) {
			return false;
		}
		if (hireDate == null) {
			if (other.hireDate != null) {
				return false;
			}
		} else if (!hireDate.equals(other.hireDate)) {
			return false;
		}
		if (homePhone == null) {
			if (other.homePhone != null) {
				return false;
			}
		} else if (!homePhone.equals(other.homePhone)) {
			return false;
		}
		if (isAdministrator != other.isAdministrator) {
			return false;
		}
		if (isAutoLunched != other.isAutoLunched) {
			return false;
		}
		if (isOvertimeExempt != other.isOvertimeExempt) {
			return false;
		}
		if (isTechnician != other.isTechnician) {
			return false;
		}
		if (language == null) {
			if (other.language != null) {
				return false;
			}
		} else if (!language.equals(other.language)) {
			return false;
		}
		if (lastName == null) {
			if (other.lastName != null) {
				return false;
			}
		} else if (!lastName.equals(other.lastName)) {
			return false;
		}
		if (lastRaiseAmount == null) {
			if (other.lastRaiseAmount != null) {
				return false;
			}
		} else if (!lastRaiseAmount.equals(other.lastRaiseAmount)) {
			return false;
		}
		if (lastRaiseDate == null) {
			if (other.lastRaiseDate != null) {
				return false;
			}
		} else if (!lastRaiseDate.equals(other.lastRaiseDate)) {
			return false;
		}
		if (middleName == null) {
			if (other.middleName != null) {
				return false;
			}
		} else if (!middleName.equals(other.middleName)) {
			return false;
		}
		if (newEmployee != other.newEmployee) {
			return false;
		}
		if (occupation == null) {
			if (other.occupation != null) {
				return false;
			}
		} else if (!occupation.equals(other.occupation)) {
			return false;
		}
		if (origin != other.origin) {
			return false;
		}
		if (ot2Rate == null) {
			if (other.ot2Rate != null) {
				return false;
			}
		} else if (!ot2Rate.equals(other.ot2Rate)) {
			return false;
		}
		if (otExempt != other.otExempt) {
			return false;
		}
		if (otRate == null) {
			if (other.otRate != null) {
				return false;
			}
		} else if (!otRate.equals(other.otRate)) {
			return false;
		}
		if (payGroupId == null) {
			if (other.payGroupId != null) {
				return false;
			}
		} else if (!payGroupId.equals(other.payGroupId)) {
			return false;
		}
		if (payGroupsId != other.payGroupsId) {
			return false;
		}
		if (perDiem == null) {
			if (other.perDiem != null) {
				return false;
			}
		} else if (!perDiem.equals(other.perDiem)) {
			return false;
		}
		if (permissionSetIds == null) {
			if (other.permissionSetIds != null) {
				return false;
			}
		} else if (!permissionSetIds.equals(other.permissionSetIds)) {
			return false;
		}
		if (pin == null) {
			if (other.pin != null) {
				return false;
			}
		} else if (!pin.equals(other.pin)) {
			return false;
		}
		if (position == null) {
			if (other.position != null) {
				return false;
			}
		} else if (!position.equals(other.position)) {
			return false;
		}
		if (privilegeGroup == null) {
			if (other.privilegeGroup != null) {
				return false;
			}
		} else if (!privilegeGroup.equals(other.privilegeGroup)) {
			return false;
		}
		if (regRate == null) {
			if (other.regRate != null) {
				return false;
			}
		} else if (!regRate.equals(other.regRate)) {
			return false;
		}
		if (roleIds == null) {
			if (other.roleIds != null) {
				return false;
			}
		} else if (!roleIds.equals(other.roleIds)) {
			return false;
		}
		if (serviceScheduleSettings == null) {
			if (other.serviceScheduleSettings != null) {
				return false;
			}
		} else if (!serviceScheduleSettings.equals(other.serviceScheduleSettings)) {
			return false;
		}
		if (skillIds == null) {
			if (other.skillIds != null) {
				return false;
			}
		} else if (!skillIds.equals(other.skillIds)) {
			return false;
		}
		if (ssNumber == null) {
			if (other.ssNumber != null) {
				return false;
			}
		} else if (!ssNumber.equals(other.ssNumber)) {
			return false;
		}
		if (terminationDate == null) {
			if (other.terminationDate != null) {
				return false;
			}
		} else if (!terminationDate.equals(other.terminationDate)) {
			return false;
		}
		if (timeEditorSettings == null) {
			if (other.timeEditorSettings != null) {
				return false;
			}
		} else if (!timeEditorSettings.equals(other.timeEditorSettings)) {
			return false;
		}
		if (timeTrackingType != other.timeTrackingType) {
			return false;
		}
		if (timeZoneRendering != other.timeZoneRendering) {
			return false;
		}
		if (touched != other.touched) {
			return false;
		}
		if (union == null) {
			if (other.union != null) {
				return false;
			}
		} else if (!union.equals(other.union)) {
			return false;
		}
		if (unionClass == null) {
			if (other.unionClass != null) {
				return false;
			}
		} else if (!unionClass.equals(other.unionClass)) {
			return false;
		}
		if (unionLocal == null) {
			if (other.unionLocal != null) {
				return false;
			}
		} else if (!unionLocal.equals(other.unionLocal)) {
			return false;
		}
		if (unionPayGroup_id == null) {
			if (other.unionPayGroup_id != null) {
				return false;
			}
		} else if (!unionPayGroup_id.equals(other.unionPayGroup_id)) {
			return false;
		}
		if (uniqueBatchId != other.uniqueBatchId) {
			return false;
		}
		if (userId == null) {
			if (other.userId != null) {
				return false;
			}
		} else if (!userId.equals(other.userId)) {
			return false;
		}
		if (wage == null) {
			if (other.wage != null) {
				return false;
			}
		} else if (!wage.equals(other.wage)) {
			return false;
		}
		if (wageType == null) {
			if (other.wageType != null) {
				return false;
			}
		} else if (!wageType.equals(other.wageType)) {
			return false;
		}
		if (wcState == null) {
			if (other.wcState != null) {
				return false;
			}
		} else if (!wcState.equals(other.wcState)) {
			return false;
		}
		if (workGroup == null) {
			if (other.workGroup != null) {
				return false;
			}
		} else if (!workGroup.equals(other.workGroup)) {
			return false;
		}
		if (workPhone == null) {
			if (other.workPhone != null) {
				return false;
			}
		} else if (!workPhone.equals(other.workPhone)) {
			return false;
		}
		if (workerClass == null) {
			if (other.workerClass != null) {
				return false;
			}
		} else if (!workerClass.equals(other.workerClass)) {
			return false;
		}
		if (workerComp == null) {
			if (other.workerComp != null) {
				return false;
			}
		} else if (!workerComp.equals(other.workerComp)) {
			return false;
		}
		return true;
	}

	/**
	 * Orders by full name in the current fullNameFormat, then code, then id, each compared
	 * case-insensitively with nulls first.
	 */
	@Override
	public int compareTo(Employee otherEmployee) {
		// Because getFullName uses each object's own fullNameFormat, two employees with different
		// formats are compared on differently shaped strings; "ann lee" and "Ann Lee" tie here and
		// code decides.
		Comparator<Employee> comparator = Comparator.comparing(Employee::getFullName, Comparator.nullsFirst(String.CASE_INSENSITIVE_ORDER));
		comparator = comparator.thenComparing(Employee::getCode, Comparator.nullsFirst(String.CASE_INSENSITIVE_ORDER));
		// The id from WorkMaxDto breaks ties left after name and code; only when all three match
		// is the result 0.
		comparator = comparator.thenComparing(WorkMaxDto::getId, Comparator.nullsFirst(String.CASE_INSENSITIVE_ORDER));

		return comparator.compare(this, otherEmployee);
	}

	/**
	 * A fixed label identifying this type to the export process.
	 */
	@Override
	public String getExportEntityType() {
		return "Employee";
	}

	/**
	 * Calls getFullName, so the printed name follows the current fullNameFormat.
	 */
	@Override
	public String toString() {
		return "Employee [code=" + code + ", getFullName()=" + getFullName() + ", getId()=" + getId() + "]";
	}

	/**
	 * Built by JsonUtils.getExternalId from the superclass's external id together with
	 * division_id, so both values feed the result.
	 */
	@Override
	public String getExternalId() {
		return JsonUtils.getExternalId(super.getExternalId(), division_id);
	}

}
