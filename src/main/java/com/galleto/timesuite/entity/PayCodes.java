/*
 * Bundles one company's pay codes and rates for regular, overtime 1 and 2, evening, night,
 * holiday, sick and vacation time on top of the PayType base. Two of the three constructors pass
 * the regular codes and rate to PayType and also keep them in this class's own payCodes and rate
 * fields, with empty exempt and evening codes on the base. The first constructor sets only the pay
 * type id and company. The remaining fields are plain values with matching getters and setters and
 * no checks or derived values.
 */
package com.galleto.timesuite.entity;

/**
 * Holds the regular, overtime, evening, night, holiday, sick and vacation pay codes and rates in a single object.
 */
public class PayCodes extends PayType {
    /*
     * ---------------------------------------------------------------- Finals
     * ------------------------------------------------------------------
     */

    public static final int MAX_LENGTH = 32;

    /*
     * ------------------------------------------------------------- Properties
     * --------------------------------------------------------------
     */

    private String payCodes;
    /**
     * Each code field is stored exactly as passed, so null stays null here even when PayType's
     * constructor turns a null regular code into an empty one.
     */
    private String payOT1Codes;
    private String payOT2Codes;
    private String eveningCodes;
    private String eveningOT1Codes;
    private String eveningOT2Codes;

    private String nightCodes;
    private String nightOT1Codes;
    private String nightOT2Codes;

    /**
     * Kept apart from PayType's payRate: setRate changes only this field, so getPayRate on the
     * base keeps the value from construction.
     */
    private double rate;
    private double ot1rate;
    private double ot2rate;
    private double eveningRate;
    private double ot1EveningRate;
    private double ot2EveningRate;

    private double nightRate;
    private double nightOT1Rate;
    private double nightOT2Rate;

    /**
     * Holiday, sick and vacation values are set only by the longest constructor; the other two
     * leave these codes null and these rates 0.0.
     */
    private String holidayCode;
    private String sickCode;
    private String vacationCode;

    private double holidayRate;
    private double sickRate;
    private double vacationRate;

    /**
     * Held only here; PayType has no company field.
     */
    private int companyID;

    /*
     * ---------------------------------------------------------- Constructors
     * -----------------------------------------------------------
     */

    public PayCodes(int payTypeId, int companyID) {
        // Only the id reaches PayType, so its name and payCode remain null (getPayCode then
        // returns empty), every code here is null and every rate is 0.0.
        super(payTypeId);

        this.companyID = companyID;
    }

    /**
     * Has no pay type id parameter, so the id stays 0 unless setPayTypeId is called. In the
     * argument order, companyID falls between the evening overtime 2 rate and the night codes, and
     * the night codes and rates come last.
     */
    public PayCodes(String name, String payCodes, String payOT1Codes, String payOT2Codes,
            String eveningCodes, String eveningOT1Codes, String eveningOT2Codes, double rate,
            double ot1rate, double ot2rate, double eveningRate, double ot1EveningRate,
            double ot2EveningRate, int companyID, String nightCodes, String nightOT1Codes,
            String nightOT2Codes, double nightRate, double nightOT1Rate, double nightOT2Rate) {
        // The five-argument PayType constructor keeps payCodes as given, so null stays null in its
        // payCode field even though getPayCode returns empty. It also sets the exempt and evening
        // codes to empty, so PayType.getEveningCode is empty even when eveningCodes here is not.
        super(name, payCodes, rate, "", "");

        // The regular code and rate are stored again here; getPayCodes and getRate read these
        // copies, not PayType's.
        this.payCodes = payCodes;
        this.rate = rate;

        this.payOT1Codes = payOT1Codes;
        this.payOT2Codes = payOT2Codes;
        this.eveningCodes = eveningCodes;
        this.eveningOT1Codes = eveningOT1Codes;
        this.eveningOT2Codes = eveningOT2Codes;

        this.ot1rate = ot1rate;
        this.ot2rate = ot2rate;
        this.eveningRate = eveningRate;

        this.ot1EveningRate = ot1EveningRate;
        this.ot2EveningRate = ot2EveningRate;

        this.companyID = companyID;

        this.nightCodes = nightCodes;
        this.nightOT1Codes = nightOT1Codes;
        this.nightOT2Codes = nightOT2Codes;

        this.nightRate = nightRate;
        this.nightOT1Rate = nightOT1Rate;
        this.nightOT2Rate = nightOT2Rate;
    }

    /**
     * Same layout as the shorter constructor, with the pay type id added first and the holiday,
     * sick and vacation code and rate pairs appended at the end.
     */
    public PayCodes(int payTypeId, String name, String payCodes, String payOT1Codes,
            String payOT2Codes, String eveningCodes, String eveningOT1Codes, String eveningOT2Codes,
            double rate, double ot1rate, double ot2rate, double eveningRate, double ot1EveningRate,
            double ot2EveningRate, int companyID, String nightCodes, String nightOT1Codes,
            String nightOT2Codes, double nightRate, double nightOT1Rate, double nightOT2Rate,
            String holidayCode, double holidayRate, String sickCode, double sickRate,
            String vacationCode, double vacationRate) {
        // The six-argument PayType constructor turns a null payCodes into empty on the base side
        // only, so getPayCode returns empty while getPayCodes returns null.
        super(payTypeId, name, payCodes, rate, "", "");

        this.payCodes = payCodes;
        this.rate = rate;

        this.payOT1Codes = payOT1Codes;
        this.payOT2Codes = payOT2Codes;
        this.eveningCodes = eveningCodes;
        this.eveningOT1Codes = eveningOT1Codes;
        this.eveningOT2Codes = eveningOT2Codes;

        this.ot1rate = ot1rate;
        this.ot2rate = ot2rate;
        this.eveningRate = eveningRate;

        this.ot1EveningRate = ot1EveningRate;
        this.ot2EveningRate = ot2EveningRate;

        this.companyID = companyID;

        this.nightCodes = nightCodes;
        this.nightOT1Codes = nightOT1Codes;
        this.nightOT2Codes = nightOT2Codes;

        this.nightRate = nightRate;
        this.nightOT1Rate = nightOT1Rate;
        this.nightOT2Rate = nightOT2Rate;

        this.holidayCode = holidayCode;
        this.holidayRate = holidayRate;

        this.sickCode = sickCode;
        this.sickRate = sickRate;

        this.vacationCode = vacationCode;
        this.vacationRate = vacationRate;
    }

    /*
     * ------------------------------------------------------- Getters/Setters
     * --------------------------------------------------------
     */

    public String getPayOT1Codes() {
        return payOT1Codes;
    }

    public void setPayOT1Codes(String payOT1Codes) {
        this.payOT1Codes = payOT1Codes;
    }

    public String getPayOT2Codes() {
        return payOT2Codes;
    }

    public void setPayOT2Codes(String payOT2Codes) {
        this.payOT2Codes = payOT2Codes;
    }

    public String getEveningCodes() {
        return eveningCodes;
    }

    public void setEveningCodes(String eveningCodes) {
        this.eveningCodes = eveningCodes;
    }

    public String getEveningOT1Codes() {
        return eveningOT1Codes;
    }

    public void setEveningOT1Codes(String eveningOT1Codes) {
        this.eveningOT1Codes = eveningOT1Codes;
    }

    public String getEveningOT2Codes() {
        return eveningOT2Codes;
    }

    public void setEveningOT2Codes(String eveningOT2Codes) {
        this.eveningOT2Codes = eveningOT2Codes;
    }

    public double getOt1rate() {
        return ot1rate;
    }

    public void setOt1rate(double ot1rate) {
        this.ot1rate = ot1rate;
    }

    public double getOt2rate() {
        return ot2rate;
    }

    public void setOt2rate(double ot2rate) {
        this.ot2rate = ot2rate;
    }

    public double getEveningRate() {
        return eveningRate;
    }

    public void setEveningRate(double eveningRate) {
        this.eveningRate = eveningRate;
    }

    public double getOt1EveningRate() {
        return ot1EveningRate;
    }

    public void setOt1EveningRate(double ot1EveningRate) {
        this.ot1EveningRate = ot1EveningRate;
    }

    public double getOt2EveningRate() {
        return ot2EveningRate;
    }

    public void setOt2EveningRate(double ot2EveningRate) {
        this.ot2EveningRate = ot2EveningRate;
    }

    public int getCompanyID() {
        return companyID;
    }

    public void setCompanyID(int companyID) {
        this.companyID = companyID;
    }

    public String getPayCodes() {
        return payCodes;
    }

    /**
     * Updates only this class's field; PayType.getPayCode still returns the value from
     * construction, so callers that need both in step must also call setPayCode.
     */
    public void setPayCodes(String payCodes) {
        this.payCodes = payCodes;
    }

    public String getNightCodes() {
        return nightCodes;
    }

    public void setNightCodes(String nightCodes) {
        this.nightCodes = nightCodes;
    }

    public String getNightOT1Codes() {
        return nightOT1Codes;
    }

    public void setNightOT1Codes(String nightOT1Codes) {
        this.nightOT1Codes = nightOT1Codes;
    }

    public String getNightOT2Codes() {
        return nightOT2Codes;
    }

    public void setNightOT2Codes(String nightOT2Codes) {
        this.nightOT2Codes = nightOT2Codes;
    }

    public double getRate() {
        return rate;
    }

    /**
     * Likewise leaves PayType's payRate unchanged; call setPayRate too where both are read.
     */
    public void setRate(double rate) {
        this.rate = rate;
    }

    public double getNightRate() {
        return nightRate;
    }

    public void setNightRate(double nightRate) {
        this.nightRate = nightRate;
    }

    public double getNightOT1Rate() {
        return nightOT1Rate;
    }

    public void setNightOT1Rate(double nightOT1Rate) {
        this.nightOT1Rate = nightOT1Rate;
    }

    public double getNightOT2Rate() {
        return nightOT2Rate;
    }

    public void setNightOT2Rate(double nightOT2Rate) {
        this.nightOT2Rate = nightOT2Rate;
    }

    public String getHolidayCode() {
        return holidayCode;
    }

    public void setHolidayCode(String holidayCode) {
        this.holidayCode = holidayCode;
    }

    public String getSickCode() {
        return sickCode;
    }

    public void setSickCode(String sickCode) {
        this.sickCode = sickCode;
    }

    public String getVacationCode() {
        return vacationCode;
    }

    public void setVacationCode(String vacationCode) {
        this.vacationCode = vacationCode;
    }

    public double getHolidayRate() {
        return holidayRate;
    }

    public void setHolidayRate(double holidayRate) {
        this.holidayRate = holidayRate;
    }

    public double getSickRate() {
        return sickRate;
    }

    public void setSickRate(double sickRate) {
        this.sickRate = sickRate;
    }

    public double getVacationRate() {
        return vacationRate;
    }

    public void setVacationRate(double vacationRate) {
        this.vacationRate = vacationRate;
    }

}
