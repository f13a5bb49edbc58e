/*
 * Holds one company's settings for a time-tracking program: address and contact data, pay-period
 * and overtime rules, employer contribution percentages, lunch, evening-shift and clock-time
 * rules, sort and custom-list options, and integration settings. Each field is read and written
 * through a plain getter/setter pair, and the long constructor fills most of them in one call. No
 * setter checks ranges or lengths; setForceEmployeeSync is the only one that converts, turning a
 * boolean into 1 or 0. isEveningSameDay is the one method with real logic: it combines the evening
 * start and end times with the current time through TimeSuiteUtils and compares them.
 */
package com.galleto.timesuite.entity;

import com.galleto.timesuite.utils.TimeSuiteUtils;

import java.sql.Timestamp;

public class Company {

	/**
	 * Codes 0 and 1. Nothing in this class compares a field against them, so callers decide which
	 * int field they describe and must pass one of them.
	 */
	public static final int HOURMIN=0;
	public static final int DECIMAL=1;

	/**
	 * Sort-mode codes. The sort fields below are plain ints that are never checked against these
	 * values, so any int is accepted and stored.
	 */
	public static final int SORT_MANUAL=0;
	public static final int SORT_ALPHA=1;
	public static final int SORT_ALL=2;

	/**
	 * Neither setName nor any constructor checks or truncates the name against this limit, so
	 * callers that need it must apply it themselves.
	 */
	public static final int COMPANY_MAX_LENGTH = 33;
	
	/**
	 * Weather unit codes; setWeatherUnits stores any int without checking it against these two
	 * values.
	 */
	public static final int US_WEATHER_UNITS = 0;
	public static final int METRIC_WEATHER_UNITS = 1;

	
	/**
	 * Stays 0 when the no-argument constructor is used, until setCompanyId is called.
	 */
	private int companyId;
	private String name;
	private String address;
	private String city;
	private String state;
	private String zip;
	private String country;
	private String contact;
	private String contactPhone;
	private String payDay;
	/**
	 * The full constructor stores a clone of the caller's Timestamp, but setPayStartDate and
	 * getPayStartDate pass the reference through unchanged.
	 */
	private Timestamp payStartDate;
	private String payPeriod;
	/**
	 * Most on/off options in this class are ints rather than booleans, so their meaning comes from
	 * the values callers store; only honorTimeRestrictions, exportMappings and forceTaskSync are
	 * real booleans.
	 */
	private int overtime;
	/**
	 * The three cutoffs pair with the three factors below by period (daily, weekly, bi-weekly).
	 * The class only stores them; no calculation here uses them.
	 */
	private int dailyCutoff;
	private int weeklyCutoff;
	private int biWeeklyCutoff;
	private double dailyFactor;
	private double weeklyFactor;
	private double biWeeklyFactor;
	/**
	 * Contribution percentages are stored as given, with no range check, so whether callers use 0
	 * to 100 or 0 to 1 is fixed outside this class.
	 */
	private double medicarePercent;
	private double ficaPercent;
	private double benefitsPercent; 
	private double workersCompPercent;
	private double unemploymentPercent;
	private double miscContribPercent;
	/**
	 * Overtime alert thresholds in hours, per the accessor docs, kept as doubles so fractional
	 * hours such as 7.5 are allowed.
	 */
	private double otShiftAlert;
	private double otDayAlert;
	private String taxId;
	private String license;
	private int autoDate;
	/**
	 * Each use flag is stored separately from its Timestamp; changing the flag never clears or
	 * alters the time.
	 */
	private int useDonatedTime;
	private Timestamp donatedTime;
	private int useDonatedEndTime;
	private Timestamp donatedEndTime;
	private int roundTimeToNearest;
	/**
	 * The full constructor clones these two Timestamps, so later changes to the caller's objects
	 * do not reach this company.
	 */
	private Timestamp minInTime;
	private Timestamp minOutTime;
	private int useDecimal;
	private boolean honorTimeRestrictions;
	
	/**
	 * Lunch and deduct durations are split into whole hours and minutes, so 1 hour 30 minutes is
	 * stored as 1 and 30.
	 */
	private int minLunchHours;
	private int minLunchMinutes;
	private int minDeductHours;
	private int minDeductMinutes;
	private Timestamp autoLunchTime;
	
	/**
	 * Evening start and end are read by isEveningSameDay; the other evening fields are only
	 * stored.
	 */
	private int useEveningShift;
	private Timestamp eveningStart;
	private Timestamp eveningEnd;
	private int useTimeExtension;
	private Timestamp timeExtension;
	
	/**
	 * Evening counterparts of the lunch fields above, again split into hours and minutes.
	 */
	private int useEveningAutoLunch;
	private int eveningMinLunchHour;
	private int eveningMinLunchMin;
	private int eveningMinDeductHour;
	private int eveningMinDeductMin;
	private Timestamp eveningAutoLunchTime;
	
	private int factorDay;
	
	private int useGPS;
	
	private int jobSort;
	private int costCodeSort;
	
	private int autoSleepOff;
	
	private int desktopBiometricMode;
	
	private int jobCostCodeBudgeting;
	private String timeZone;
	/**
	 * Hour and minute are kept apart for both bounds, just as the lunch fields are.
	 */
	private int minHour;
    private int minMinute;
    private int maxHour;
    private int maxMinute;
    private boolean exportMappings;
   
    private int generateBudgetHours;
    private Timestamp lastGeneratedBudget;
    
    private int useCustomList1;
    private int useCustomList2;
    private int useCustomList3;
    private String customListDesc1;
    private String customListDesc2;
    private String customListDesc3;
    
    private int defaultEquRevenue;
    
    private int equipmentSort;
    private int clockRegistration;
    
    /**
     * Three parallel groups of name, code, table and where strings, numbered 1 to 3. Each is
     * stored verbatim and nothing here combines them.
     */
    private String dbName1;
    private String dbCode1;
    private String dbTable1;
    private String dbWhere1;
    private String dbName2;
    private String dbCode2;
    private String dbTable2;
    private String dbWhere2;
    private String dbName3;
    private String dbCode3;
    private String dbTable3;
    private String dbWhere3;
    
    private int forceApproval;
    private String wmRegistrationPath;
	private double geoFenceRadius;
	
	private int trackPerDiem;
	private int autoMidnight;
	private int cutPeriodEnd;
	private int periodEndFunction;
	/**
	 * Stored as an int but exposed only as a boolean through isForceEmployeeSync and
	 * setForceEmployeeSync.
	 */
	private int forceEmployeeSync;
	private boolean forceTaskSync;
	private int weatherUnits;
	
	private int payGroupId;
	
	private int customList1Clone;
	private int customList2Clone;
	private int customList3Clone;
	
	/**
	 * Leaves every field at its Java default: ints 0, doubles 0.0, booleans false and references
	 * null. getPayDay and getPayPeriod then return "" rather than null.
	 */
	public Company(){ }

	/**
	 * Sets only the id and name; every other field keeps its default until a setter is called.
	 */
	public Company(int compId, String compName){
		companyId = compId;
		name = compName;
	}

	/**
	 * Fills every field up to desktopBiometricMode plus exportMappings. The fields declared after
	 * desktopBiometricMode (budgeting, time zone, min/max hour and minute, custom lists, db
	 * strings, sync flags, weather units, pay group and clones) keep their defaults, so callers
	 * must set them afterwards.
	 */
	public Company(int compId ,String aName, String adrs, String cty, String st, String zp, String count, String ctc, String ctcPhone, 
			String pyDay, Timestamp payStartDt,String pyPeriod,int payOvertime,
			int dlyCutoff,int wklyCutoff,int biWklyCutoff,double dlyFactor,double wklyFactor,double biWklyFactor,
			double medicarePct, double ficaPct, double benefitsPct, double workersCompPct, double unemploymentPct,double miscContribPct, double otShiftAlrt, double otDayAlrt,
			String txId, String lic, int autoDt, int useDntdTm, Timestamp dntdTm,
			int useDntdEndTm, Timestamp dntdEndTm, int roundTime, Timestamp minIn, Timestamp minOut, int useDec,
			boolean honorTimRestrictns,int minLunchHour, int minLunchMinute, int minDeductHour,int minDeductMinutes,Timestamp autoLunchTime,int useEveningShift,
			Timestamp eveningStart,Timestamp eveningEnd,int useTimeExtension, Timestamp timeExtension,int useEveningAutoLunch,int eveningMinLunchHour, int eveningMinLunchMin, int eveningMinDeductHour,int eveningMinDeductMin,Timestamp eveningAutoLunchTime,
			int factorDay,int useGPS,int jobSort,int costCodeSort, int autoSleepOff, int desktopBioMode, boolean exportMappings) {
		companyId = compId;
		name = aName;
		address = adrs;
		city = cty;
		state = st;
		zip = zp;
		country = count;
		contact = ctc;
		contactPhone = ctcPhone;
		this.payDay = pyDay;
		// Cloning means later changes to the caller's Timestamp do not change this company; a null
		// argument stays null instead of causing an exception.
		payStartDate = payStartDt != null? (Timestamp)payStartDt.clone() : null;
		payPeriod = pyPeriod;
		overtime = payOvertime;
		dailyCutoff = dlyCutoff;
		weeklyCutoff = wklyCutoff;
		biWeeklyCutoff = biWklyCutoff;
		dailyFactor = dlyFactor;
		weeklyFactor = wklyFactor;
		biWeeklyFactor = biWklyFactor;
		medicarePercent = medicarePct;
		ficaPercent = ficaPct;
		benefitsPercent = benefitsPct;
		workersCompPercent = workersCompPct;
		unemploymentPercent = unemploymentPct;
		miscContribPercent = miscContribPct;
		otShiftAlert = otShiftAlrt;
		otDayAlert = otDayAlrt;
		taxId = txId;
		license = lic;
		autoDate = autoDt;
		useDonatedTime = useDntdTm;
		// Unlike payStartDate, minInTime and minOutTime, this and every other Timestamp argument
		// is stored by reference, not copied.
		donatedTime = dntdTm;
		useDonatedEndTime = useDntdEndTm;
		donatedEndTime = dntdEndTm;
		roundTimeToNearest = roundTime;
		minInTime = minIn != null?(Timestamp) minIn.clone():null;
		minOutTime = minOut!= null?(Timestamp) minOut.clone():null;
		useDecimal = useDec;
		honorTimeRestrictions = honorTimRestrictns;
		minLunchHours=minLunchHour;
		minLunchMinutes=minLunchMinute;
		minDeductHours=minDeductHour;
		// The parameter has the same name as the field, so this. is required; without it the
		// assignment would only write the parameter back to itself.
		this.minDeductMinutes = minDeductMinutes;
		this.autoLunchTime=autoLunchTime;
		
		// These parameters all share their field's name, so each assignment from here on depends
		// on the this. prefix.
		this.useEveningShift = useEveningShift;
		this.eveningStart = eveningStart;
		this.eveningEnd = eveningEnd;
		this.useTimeExtension=useTimeExtension;
		this.timeExtension=timeExtension;
		
		this.useEveningAutoLunch=useEveningAutoLunch;
		this.eveningMinLunchHour=eveningMinLunchHour;
		this.eveningMinLunchMin = eveningMinLunchMin;
		this.eveningMinDeductHour=eveningMinDeductHour;
		this.eveningMinDeductMin=eveningMinDeductMin;
		this.eveningAutoLunchTime=eveningAutoLunchTime;
		
		this.factorDay = factorDay;
		this.useGPS=useGPS;
		this.jobSort=jobSort;
		this.costCodeSort=costCodeSort;
		this.autoSleepOff=autoSleepOff;
		desktopBiometricMode = desktopBioMode;
		this.exportMappings = exportMappings;
	}
	
	/**
	 * Return the company name.
	 * @return The company name.
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * Return the company license string.
	 * @return The company license string.
	 */
	public String getLicense() {
		return license;
	}
	
	/**
	 * 
	 * @return The company shift overtime alert hours threshold.
	 */
	public double getOtShiftAlert() {
		return otShiftAlert;
	}
	
	/**
	 * 
	 * @return The company day overtime alert hours threshold.
	 */
	public double getOtDayAlert() {
		return otDayAlert;
	}
	
	/**
	 * Return the Company's Tax ID.
	 * @return The Company's Tax ID.
	 */
	public String getTaxId() {
		return taxId;
	}
	
	/**
	 * 
	 * @param otShiftAlrt The company shift overtime alert hours threshold.
	 */
	public void setOtShiftAlert(double otShiftAlrt) {
		otShiftAlert = otShiftAlrt;
	}
	
	/**
	 * 
	 * @param otDayAlrt The company day overtime alert hours threshold.
	 */
	public void setOtDayAlert(double otDayAlrt) {
		otDayAlert = otDayAlrt;
	}
	
	/**
	 * Set the company Tax ID.
	 * @param txId Tax ID string.
	 */
	public void setTaxId(String txId) {
		taxId = txId;
	}

	/**
	 * Set the company license number.
	 * @param lic The new license number.
	 */
	public void setLicense(String lic) {
		license = lic;
	}
	
	public void setName(String newname) {
		name = newname;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String newaddress) {
		address = newaddress;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String newcity) {
		city = newcity;
	}

	public String getState() {
		return state;
	}

	public void setState(String newstate) {
		state = newstate;
	}

	public String getZip() {
		return zip;
	}

	public void setZip(String newzip) {
		zip = newzip;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String newcountry) {
		country = newcountry;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String newcontact) {
		contact = newcontact;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public void setContactPhone(String newcontactPhone) {
		contactPhone = newcontactPhone;
	}

	/**
	 * A null payDay, such as after the no-argument constructor or setPayDay(null), comes back as
	 * "" so callers can use the result without a null check.
	 */
	public String getPayDay() {
		if(payDay!=null)
			return payDay;
		else
			return "";
	}

	public void setPayDay(String newpayDay) {
		payDay = newpayDay;
	}

	/**
	 * Returns the stored Timestamp itself; because Timestamp is mutable, changing the returned
	 * object changes this company's value.
	 */
	public Timestamp getPayStartDate() {
		return payStartDate;
	}

	public void setPayStartDate(Timestamp newpayStartDate) {
		payStartDate = newpayStartDate;
	}

	/**
	 * Same null-to-"" rule as getPayDay: an unset period reads as "".
	 */
	public String getPayPeriod() {
		if(payPeriod!=null)
			return payPeriod;
		else
			return "";
	}

	public void setPayPeriod(String newpayPeriod) {
		payPeriod = newpayPeriod;
	}

	public int getOvertime() {
		return overtime;
	}
	
	public void setOvertime(int payOvertime) {
		overtime = payOvertime;
		
	}
	public int getDailyCutoff() {
		return dailyCutoff;
	}

	public void setDailyCutoff(int dlyCutoff) {
		dailyCutoff = dlyCutoff;
		
	}
	
	/**
	 * An int flag with no range check; any value passed to setAutoDate or the constructor is
	 * returned unchanged.
	 */
	public int getAutoDate(){
		return autoDate;
	}
	
	public void setAutoDate(int autoDt) {
		autoDate = autoDt;
		
	}

	public int getWeeklyCutoff() {
		return weeklyCutoff;
	}

	public void setWeeklyCutoff(int wklyCutoff) {
		weeklyCutoff = wklyCutoff;
		
	}

	public int getBiWeeklyCutoff() {
		return biWeeklyCutoff;
	}
	
	public void setBiWeeklyCutoff(int biWklyCutoff) {
		biWeeklyCutoff = biWklyCutoff;
		
	}
	
	public double getDailyFactor() {
		return dailyFactor;
	}

	public void setDailyFactor(double dlyFactor) {
		dailyFactor = dlyFactor;
		
	}

	public double getWeeklyFactor() {
		return weeklyFactor;
	}
	
	public void setWeeklyFactor(double wklyFactor) {
		weeklyFactor = wklyFactor;
		
	}
	
	public double getBiWeeklyFactor() {
		return biWeeklyFactor;
	}
	
	public void setBiWeeklyFactor(double biWklyFactor) {
		biWeeklyFactor = biWklyFactor;
		
	}


	public double getMedicarePercent() {
		return medicarePercent;
	}
	
	public void setMedicarePercent(double newMedicarePercent) {
		medicarePercent = newMedicarePercent;
		
	}
	
	/**
	 * Reads the same ficaPercent field as getFicaPercent; the two spellings are interchangeable,
	 * and so are setFICAPercent and setFicaPercent.
	 */
	public double getFICAPercent() {
		return ficaPercent;
	}
	
	public void setFICAPercent(double newFICAPercent) {
		ficaPercent = newFICAPercent;
		
	}
	
	public double getBenefitsPercent() {
		return benefitsPercent;
	}
	
	public void setBenefitsPercent(double newBenefitsPercent) {
		benefitsPercent = newBenefitsPercent;
		
	}
	
	public double getWorkersCompPercent() {
		return workersCompPercent;
	}
	
	public void setWorkersCompPercent(double newWorkersCompPercent) {
		workersCompPercent = newWorkersCompPercent;
	}
	
	public double getUnemploymentPercent() {
		return unemploymentPercent;
	}
	
	public void setUnemploymentPercent(double newUnemploymentPercent) {
		unemploymentPercent = newUnemploymentPercent;
		
	}
	
	public double getMiscContribPercent() {
		return miscContribPercent;
	}
	
	public void setMiscContribPercent(double newMiscContribPercent) {
		miscContribPercent = newMiscContribPercent;
		
	}

	/**
	 * Only sets the flag; the donated time itself must be set separately with setDonatedTime.
	 */
	public void setUseDonatedTime(int useDntdTm){
		useDonatedTime = useDntdTm;
	}
	
	public void setDonatedTime(Timestamp dntdTm){
		donatedTime=dntdTm;
	}
	
	public void setUseDonatedEndTime(int useDntdTm){
		useDonatedEndTime = useDntdTm;
	}
	
	public void setDonatedEndTime(Timestamp dntdTm){
		donatedEndTime=dntdTm;
	}
	
	public int getUseDonatedTime(){
		return useDonatedTime;
	}
	
	public Timestamp getDonatedTime(){
		return donatedTime;
	}
	
	public int getUseDonatedEndTime(){
		return useDonatedEndTime;
	}
	
	public Timestamp getDonatedEndTime(){
		return donatedEndTime;
	}
	
	public Timestamp getMinInTime() {
		return minInTime;
	}
	
	public void setMinInTime(Timestamp minInTime) {
		this.minInTime = minInTime;
	}
	
	public Timestamp getMinOutTime() {
		return minOutTime;
	}
	
	public void setMinOutTime(Timestamp minOutTime) {
		this.minOutTime = minOutTime;
	}
	
	/**
	 * Stored as any int, including 0 or negative values, with no check here.
	 */
	public int getRoundTimeToNearest() {
		return roundTimeToNearest;
	}
	
	public void setRoundTimeToNearest(int roundTimeToNearest) {
		this.roundTimeToNearest = roundTimeToNearest;
	}
	
	public int getCompanyId() {
		return companyId;
	}
	
	public void setCompanyId(int companyId) {
		this.companyId = companyId;
	}

	public int getUseDecimal() {
		return useDecimal;
	}

	public void setUseDecimal(int useDecimal) {
		this.useDecimal = useDecimal;
	}

	public boolean isHonorTimeRestrictions() {
		return honorTimeRestrictions;
	}

	public void setHonorTimeRestrictions(boolean honorTimeRestrictions) {
		this.honorTimeRestrictions = honorTimeRestrictions;
	}

	/**
	 * Stored and returned by reference, like the evening Timestamps below.
	 */
	public Timestamp getAutoLunchTime() {
		return autoLunchTime;
	}
	public void setAutoLunchTime(Timestamp autoLunchTime) {
		this.autoLunchTime = autoLunchTime;
	}
	public int getMinDeductHours() {
		return minDeductHours;
	}
	public void setMinDeductHours(int minDeductHours) {
		this.minDeductHours = minDeductHours;
	}
	public int getMinDeductMinutes() {
		return minDeductMinutes;
	}
	public void setMinDeductMinutes(int minDeductMinutes) {
		this.minDeductMinutes = minDeductMinutes;
	}
	public int getMinLunchHours() {
		return minLunchHours;
	}
	public void setMinLunchHours(int minLunchHours) {
		this.minLunchHours = minLunchHours;
	}
	public int getMinLunchMinutes() {
		return minLunchMinutes;
	}
	public void setMinLunchMinutes(int minLunchMinutes) {
		this.minLunchMinutes = minLunchMinutes;
	}
	/**
	 * Second accessor for ficaPercent; a value written through setFICAPercent is read here too.
	 */
	public double getFicaPercent() {
		return ficaPercent;
	}
	public void setFicaPercent(double ficaPercent) {
		this.ficaPercent = ficaPercent;
	}
	public int getUseEveningShift() {
		return useEveningShift;
	}
	public void setUseEveningShift(int useEveningShift) {
		this.useEveningShift = useEveningShift;
	}
	public Timestamp getEveningStart() {
		return eveningStart;
	}
	public void setEveningStart(Timestamp eveningStart) {
		this.eveningStart = eveningStart;
	}
	public Timestamp getEveningEnd() {
		return eveningEnd;
	}
	public void setEveningEnd(Timestamp eveningEnd) {
		this.eveningEnd = eveningEnd;
	}
	public int getUseTimeExtension() {
		return useTimeExtension;
	}
	public void setUseTimeExtension(int useTimeExtension) {
		this.useTimeExtension = useTimeExtension;
	}
	public Timestamp getTimeExtension() {
		return timeExtension;
	}
	public void setTimeExtension(Timestamp timeExtension) {
		this.timeExtension = timeExtension;
	}
	public int getUseEveningAutoLunch() {
		return useEveningAutoLunch;
	}
	public void setUseEveningAutoLunch(int useEveningAutoLunch) {
		this.useEveningAutoLunch = useEveningAutoLunch;
	}
	public int getEveningMinLunchHour() {
		return eveningMinLunchHour;
	}
	public void setEveningMinLunchHour(int eveningMinLunchHour) {
		this.eveningMinLunchHour = eveningMinLunchHour;
	}
	public int getEveningMinLunchMin() {
		return eveningMinLunchMin;
	}
	public void setEveningMinLunchMin(int eveningMinLunchMin) {
		this.eveningMinLunchMin = eveningMinLunchMin;
	}
	public int getEveningMinDeductHour() {
		return eveningMinDeductHour;
	}
	public void setEveningMinDeductHour(int eveningMinDeductHour) {
		this.eveningMinDeductHour = eveningMinDeductHour;
	}
	public int getEveningMinDeductMin() {
		return eveningMinDeductMin;
	}
	public void setEveningMinDeductMin(int eveningMinDeductMin) {
		this.eveningMinDeductMin = eveningMinDeductMin;
	}
	public Timestamp getEveningAutoLunchTime() {
		return eveningAutoLunchTime;
	}
	public void setEveningAutoLunchTime(Timestamp eveningAutoLunchTime) {
		this.eveningAutoLunchTime = eveningAutoLunchTime;
	}
	public int getFactorDay() {
		return factorDay;
	}
	public void setFactorDay(int factorDay) {
		this.factorDay = factorDay;
	}
	public int getUseGPS(){
		return useGPS;
	}
	public void setUseGPS(int useGPS){
		this.useGPS=useGPS;
	}
	public int getJobSort(){
		return jobSort;
	}
	public void setJobSort(int jobSort){
		this.jobSort=jobSort;
	}
	public int getCostCodeSort() {
		return costCodeSort;
	}
	public void setCostCodeSort(int costCodeSort) {
		this.costCodeSort = costCodeSort;
	}

	public int getAutoSleepOff() {
		return autoSleepOff;
	}

	public void setAutoSleepOff(int autoSleepOff) {
		this.autoSleepOff = autoSleepOff;
	}

	public int getDesktopBiometricMode() {
		return desktopBiometricMode;
	}

	public void setDesktopBiometricMode(int desktopBiometricMode) {
		this.desktopBiometricMode = desktopBiometricMode;
	}

	/**
	 * Returns true unless both evening times are set and the evening start, once combined with the
	 * current time, lands later than the evening end. When either time is null the shift is
	 * treated as same-day.
	 */
	public boolean isEveningSameDay(){
		boolean isSameDay = true;
		Timestamp tempStart=null;
		Timestamp tempEnd=null;
		// The current time is passed to compileTimeStamps with each evening time, so both results
		// share one reference instant before they are compared.
		Timestamp currTime = new Timestamp(System.currentTimeMillis());
		// Both times must be present; with only one set, neither compiled stamp is built and the
		// null checks below keep isSameDay true.
		if(getEveningStart() != null && getEveningEnd() != null){
			tempStart = TimeSuiteUtils.compileTimeStamps(currTime, getEveningStart());
			tempEnd = TimeSuiteUtils.compileTimeStamps(currTime, getEveningEnd());
		}
		
		// An evening shift that ends before it starts runs past midnight
		if(tempStart != null && tempEnd != null && tempStart.getTime() > tempEnd.getTime()){
			// Assuming both compiled stamps land on the same date, a 22:00 start and a 06:00 end
			// give start greater than end, so the result is false; an 08:00 to 17:00 shift keeps
			// true. Equal times also keep true, because the test is a strict greater-than.
			isSameDay = false;
		}

		return isSameDay;
	}

	public int getJobCostCodeBudgeting() {
		return jobCostCodeBudgeting;
	}

	public void setJobCostCodeBudgeting(int jobCostCodeBudgeting) {
		this.jobCostCodeBudgeting = jobCostCodeBudgeting;
	}

	public String getTimeZone() {
		return timeZone;
	}

	public void setTimeZone(String timeZone) {
		this.timeZone = timeZone;
	}

	public int getMinHour() {
		return minHour;
	}

	public void setMinHour(int minHour) {
		this.minHour = minHour;
	}

	public int getMinMinute() {
		return minMinute;
	}

	public void setMinMinute(int minMinute) {
		this.minMinute = minMinute;
	}

	public int getMaxHour() {
		return maxHour;
	}

	public void setMaxHour(int maxHour) {
		this.maxHour = maxHour;
	}

	public int getMaxMinute() {
		return maxMinute;
	}

	public void setMaxMinute(int maxMinute) {
		this.maxMinute = maxMinute;
	}

	public int getGenerateBudgetHours() {
		return generateBudgetHours;
	}

	public void setGenerateBudgetHours(int generateBudgetHours) {
		this.generateBudgetHours = generateBudgetHours;
	}

	public Timestamp getLastGeneratedBudget() {
		return lastGeneratedBudget;
	}

	public void setLastGeneratedBudget(Timestamp lastGeneratedBudget) {
		this.lastGeneratedBudget = lastGeneratedBudget;
	}

	public boolean isExportMappings() {
		return exportMappings;
	}

	public void setExportMappings(boolean exportMappings) {
		this.exportMappings = exportMappings;
	}

	public int getUseCustomList1() {
		return useCustomList1;
	}

	public void setUseCustomList1(int useIssues) {
		this.useCustomList1 = useIssues;
	}

	public int getUseCustomList2() {
		return useCustomList2;
	}

	public void setUseCustomList2(int useFollowup) {
		this.useCustomList2 = useFollowup;
	}
	
	public int getUseCustomList3() {
		return useCustomList3;
	}

	public void setUseCustomList3(int useIncentive) {
		this.useCustomList3 = useIncentive;
	}

	public String getCustomListDesc1() {
		return customListDesc1;
	}

	public void setCustomListDesc1(String customListDesc1) {
		this.customListDesc1 = customListDesc1;
	}

	public String getCustomListDesc2() {
		return customListDesc2;
	}

	public void setCustomListDesc2(String customListDesc2) {
		this.customListDesc2 = customListDesc2;
	}

	public String getCustomListDesc3() {
		return customListDesc3;
	}

	public void setCustomListDesc3(String customListDesc3) {
		this.customListDesc3 = customListDesc3;
	}

	public int getDefaultEquRevenue() {
		return defaultEquRevenue;
	}

	public void setDefaultEquRevenue(int defaultEquRevenue) {
		this.defaultEquRevenue = defaultEquRevenue;
	}

	public int getEquipmentSort() {
		return equipmentSort;
	}

	public void setEquipmentSort(int equipmentSort) {
		this.equipmentSort = equipmentSort;
	}

	public int getClockRegistration() {
		return clockRegistration;
	}

	public void setClockRegistration(int clockRegistration) {
		this.clockRegistration = clockRegistration;
	}

	public String getDbName1() {
		return dbName1;
	}

	public void setDbName1(String dbName1) {
		this.dbName1 = dbName1;
	}

	public String getDbCode1() {
		return dbCode1;
	}

	public void setDbCode1(String dbCode1) {
		this.dbCode1 = dbCode1;
	}

	public String getDbTable1() {
		return dbTable1;
	}

	public void setDbTable1(String dbTable1) {
		this.dbTable1 = dbTable1;
	}

	public String getDbWhere1() {
		return dbWhere1;
	}

	public void setDbWhere1(String dbWhere1) {
		this.dbWhere1 = dbWhere1;
	}

	public String getDbName2() {
		return dbName2;
	}

	public void setDbName2(String dbName2) {
		this.dbName2 = dbName2;
	}

	public String getDbCode2() {
		return dbCode2;
	}

	public void setDbCode2(String dbCode2) {
		this.dbCode2 = dbCode2;
	}

	public String getDbTable2() {
		return dbTable2;
	}

	public void setDbTable2(String dbTable2) {
		this.dbTable2 = dbTable2;
	}

	public String getDbWhere2() {
		return dbWhere2;
	}

	public void setDbWhere2(String dbWhere2) {
		this.dbWhere2 = dbWhere2;
	}

	public String getDbName3() {
		return dbName3;
	}

	public void setDbName3(String dbName3) {
		this.dbName3 = dbName3;
	}

	public String getDbCode3() {
		return dbCode3;
	}

	public void setDbCode3(String dbCode3) {
		this.dbCode3 = dbCode3;
	}

	public String getDbTable3() {
		return dbTable3;
	}

	public void setDbTable3(String dbTable3) {
		this.dbTable3 = dbTable3;
	}

	public String getDbWhere3() {
		return dbWhere3;
	}

	public void setDbWhere3(String dbWhere3) {
		this.dbWhere3 = dbWhere3;
	}

	public int getForceApproval() {
		return forceApproval;
	}

	public void setForceApproval(int forceApproval) {
		this.forceApproval = forceApproval;
	}

	public String getWmRegistrationPath() {
		return wmRegistrationPath;
	}

	public void setWmRegistrationPath(String wmRegistrationPath) {
		this.wmRegistrationPath = wmRegistrationPath;
	}

	/**
	 * Stored as a double with no unit or range check here.
	 */
	public double getGeoFenceRadius() {
		return geoFenceRadius;
	}

	public void setGeoFenceRadius(double geoFenceRadius) {
		this.geoFenceRadius = geoFenceRadius;
	}

	public int getTrackPerDiem() {
		return trackPerDiem;
	}

	public void setTrackPerDiem(int trackPerDiem) {
		this.trackPerDiem = trackPerDiem;
	}

	public int getAutoMidnight() {
		return autoMidnight;
	}

	public void setAutoMidnight(int autoMidnight) {
		this.autoMidnight = autoMidnight;
	}

	public int getCutPeriodEnd() {
		return cutPeriodEnd;
	}

	public void setCutPeriodEnd(int cutPeriodEnd) {
		this.cutPeriodEnd = cutPeriodEnd;
	}

	public int getPeriodEndFunction() {
		return periodEndFunction;
	}

	public void setPeriodEndFunction(int periodEndFunction) {
		this.periodEndFunction = periodEndFunction;
	}

	/**
	 * Only the value 1 reads as true. The setter writes only 0 or 1, and the no-argument default
	 * of 0 reads as false.
	 */
	public boolean isForceEmployeeSync() {
		return forceEmployeeSync == 1;
	}

	/**
	 * Maps true to 1 and false to 0, so isForceEmployeeSync returns exactly the boolean that was
	 * last set.
	 */
	public void setForceEmployeeSync(boolean forceEmployeeSync) {
		if(forceEmployeeSync){
			this.forceEmployeeSync = 1;
		}else {
			this.forceEmployeeSync = 0;
		}
	}

	public boolean isForceTaskSync() {
		return forceTaskSync;
	}

	public void setForceTaskSync(boolean forceTaskSync) {
		this.forceTaskSync = forceTaskSync;
	}
	
	public int getWeatherUnits() {
		return weatherUnits;
	}
	
	public void setWeatherUnits(int weatherUnits) {
		this.weatherUnits = weatherUnits;
	}
	
	/**
	 * Returns the name alone, which is null when it was never set, for example after the
	 * no-argument constructor.
	 */
	@Override
	public String toString(){
		return this.name;
	}

	public int getPayGroupId() {
		return payGroupId;
	}

	public void setPayGroupId(int payGroupId) {
		this.payGroupId = payGroupId;
	}

	/**
	 * The three clone fields pair with custom lists 1 to 3; each is stored as a plain int.
	 */
	public int getCustomList1Clone() {
		return customList1Clone;
	}

	public void setCustomList1Clone(int customList1Clone) {
		this.customList1Clone = customList1Clone;
	}

	public int getCustomList2Clone() {
		return customList2Clone;
	}

	public void setCustomList2Clone(int customList2Clone) {
		this.customList2Clone = customList2Clone;
	}

	public int getCustomList3Clone() {
		return customList3Clone;
	}

	public void setCustomList3Clone(int customList3Clone) {
		this.customList3Clone = customList3Clone;
	}

}
