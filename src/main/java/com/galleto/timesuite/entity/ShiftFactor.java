/*
 * Holds one shift configuration: an id and name, then for each of three shifts (index 0 shown as
 * "Day", 1 "Evening", 2 "Night") a start and end Timestamp, a double, and a group of al-prefixed
 * int settings ending in a lunch Timestamp. The single constructor sets every field at once, so
 * callers must pass all 32 values in the declared order; the setters then change them one at a
 * time. Two static helpers turn a shift index into its display name and build the list of the
 * three names in index order. Both helpers rely on the SHIFT_* constants staying 0, 1 and 2.
 */
package com.galleto.timesuite.entity;

import java.sql.Timestamp;
import java.util.Vector;

public class ShiftFactor {

	/**
	 * Shift indices. The same values are positions in getDefaultShiftVector, so position 1 there
	 * holds "Evening", matching getShiftNameFromIndex(1).
	 */
	public static final int SHIFT_MORNING = 0;
	public static final int SHIFT_EVENING = 1;
	public static final int SHIFT_NIGHT = 2;
	
	/**
	 * Display names per shift index; the SHIFT_MORNING shift is shown as "Day", not "Morning".
	 */
	public static final String SHIFT_MORNING_STR = "Day";
	public static final String SHIFT_EVENING_STR = "Evening";
	public static final String SHIFT_NIGHT_STR = "Night";
	
	// ---------------------------------------------------------- FOR SHIFT
	private int shiftFactorId;
	private String shiftFactorName;
	
	// 0
	private Timestamp morningStart;
	private Timestamp morningEnd;
	/**
	 * Kept exactly as passed in; nothing in this class checks it or derives it from morningStart
	 * and morningEnd.
	 */
	private double morningFloat;
	// 1
	private Timestamp eveningStart;
	private Timestamp eveningEnd;
	private double eveningFloat;
	// 2
	private Timestamp nightStart;
	private Timestamp nightEnd;
	private double nightFloat;
	/**
	 * First of seven al fields for the morning shift, ending with alMorningLunchTime; the evening
	 * and night groups repeat the same seven fields in the same order. Hours and minutes are held
	 * as separate ints and never normalized here, so a minute value of 90 stays 90 rather than
	 * becoming 1 hour 30.
	 */
	private int alMorningUse;
	private int alMorningMinHour;
	private int alMorningMinMinute;
	private int alMorningDeductHour;
	private int alMorningDeductMin;
	private int alMorningState;
	private Timestamp alMorningLunchTime;
	// 1
	private int alEveningUse;
	private int alEveningMinHour;
	private int alEveningMinMinute;
	private int alEveningDeductHour;
	private int alEveningDeductMin;
	// 1
	private int alEveningState;
	/**
	 * Like the other two lunch Timestamps, this may be null if the caller passes null; no getter
	 * substitutes a default.
	 */
	private Timestamp alEveningLunchTime;
	// 2
	private int alNightUse;
	private int alNightMinHour;
	private int alNightMinMinute;
	private int alNightDeductHour;
	private int alNightDeductMin;
	// 2
	private int alNightState;
	private Timestamp alNightLunchTime;
	
	/**
	 * The parameters are positional, and many share a type (int or Timestamp), so swapping two,
	 * for example alMorningMinMinute and alMorningDeductHour, still compiles and silently stores
	 * wrong values. Timestamps are kept as the references given, so later changes to a passed
	 * Timestamp through setTime show up in the getters.
	 */
	public ShiftFactor(	int shiftFactorId, String shiftFactorName,
						Timestamp morningStart, Timestamp morningEnd, double morningFloat,
						Timestamp eveningStart, Timestamp eveningEnd, double eveningFloat,
						Timestamp nightStart, Timestamp nightEnd, double nightFloat,
						int alMorningUse, int alMorningMinHour, int alMorningMinMinute, int alMorningDeductHour, int alMorningDeductMin, int alMorningState, Timestamp alMorningLunchTime,
						int alEveningUse, int alEveningMinHour, int alEveningMinMinute, int alEveningDeductHour, int alEveningDeductMin, int alEveningState, Timestamp alEveningLunchTime,
						int alNightUse, int alNightMinHour, int alNightMinMinute, int alNightDeductHour, int alNightDeductMin, int alNightState, Timestamp alNightLunchTime
	){
		this.shiftFactorId = shiftFactorId;
		this.shiftFactorName = shiftFactorName;		
		this.morningStart = morningStart;
		this.morningEnd = morningEnd;
		this.morningFloat = morningFloat;
		this.eveningStart = eveningStart;
		this.eveningEnd = eveningEnd;
		this.eveningFloat = eveningFloat;
		this.nightStart = nightStart;
		this.nightEnd = nightEnd;
		this.nightFloat = nightFloat;
		this.alMorningUse = alMorningUse;
		this.alMorningMinHour = alMorningMinHour;
		this.alMorningMinMinute = alMorningMinMinute;
		this.alMorningDeductHour = alMorningDeductHour;
		this.alMorningDeductMin = alMorningDeductMin;
		this.alMorningState = alMorningState;
		this.alMorningLunchTime = alMorningLunchTime;
		this.alEveningUse = alEveningUse;
		this.alEveningMinHour = alEveningMinHour;
		this.alEveningMinMinute = alEveningMinMinute;
		this.alEveningDeductHour = alEveningDeductHour;
		this.alEveningDeductMin = alEveningDeductMin;
		this.alEveningState = alEveningState;
		this.alEveningLunchTime = alEveningLunchTime;
		this.alNightUse = alNightUse;
		this.alNightMinHour = alNightMinHour;
		this.alNightMinMinute = alNightMinMinute;
		this.alNightDeductHour = alNightDeductHour;
		this.alNightDeductMin = alNightDeductMin;
		this.alNightState = alNightState;
		this.alNightLunchTime = alNightLunchTime;
	}

	public int getShiftFactorId() {
		return shiftFactorId;
	}

	public void setShiftFactorId(int shiftFactorId) {
		this.shiftFactorId = shiftFactorId;
	}

	public String getShiftFactorName() {
		return shiftFactorName;
	}

	public void setShiftFactorName(String shiftFactorName) {
		this.shiftFactorName = shiftFactorName;
	}

	/**
	 * Returns the stored reference, not a copy, so a caller that mutates it changes this shift's
	 * start time too.
	 */
	public Timestamp getMorningStart() {
		return morningStart;
	}

	public void setMorningStart(Timestamp morningStart) {
		this.morningStart = morningStart;
	}

	public Timestamp getMorningEnd() {
		return morningEnd;
	}

	public void setMorningEnd(Timestamp morningEnd) {
		this.morningEnd = morningEnd;
	}

	public double getMorningFloat() {
		return morningFloat;
	}

	public void setMorningFloat(double morningFloat) {
		this.morningFloat = morningFloat;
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

	public double getEveningFloat() {
		return eveningFloat;
	}

	public void setEveningFloat(double eveningFloat) {
		this.eveningFloat = eveningFloat;
	}

	public Timestamp getNightStart() {
		return nightStart;
	}

	public void setNightStart(Timestamp nightStart) {
		this.nightStart = nightStart;
	}

	public Timestamp getNightEnd() {
		return nightEnd;
	}

	public void setNightEnd(Timestamp nightEnd) {
		this.nightEnd = nightEnd;
	}

	public double getNightFloat() {
		return nightFloat;
	}

	public void setNightFloat(double nightFloat) {
		this.nightFloat = nightFloat;
	}

	public int getAlMorningUse() {
		return alMorningUse;
	}

	public void setAlMorningUse(int alMorningUse) {
		this.alMorningUse = alMorningUse;
	}

	public int getAlMorningMinHour() {
		return alMorningMinHour;
	}

	public void setAlMorningMinHour(int alMorningMinHour) {
		this.alMorningMinHour = alMorningMinHour;
	}

	public int getAlMorningMinMinute() {
		return alMorningMinMinute;
	}

	public void setAlMorningMinMinute(int alMorningMinMinute) {
		this.alMorningMinMinute = alMorningMinMinute;
	}

	public int getAlMorningDeductHour() {
		return alMorningDeductHour;
	}

	public void setAlMorningDeductHour(int alMorningDeductHour) {
		this.alMorningDeductHour = alMorningDeductHour;
	}

	public int getAlMorningDeductMin() {
		return alMorningDeductMin;
	}

	public void setAlMorningDeductMin(int alMorningDeductMin) {
		this.alMorningDeductMin = alMorningDeductMin;
	}

	public int getAlMorningState() {
		return alMorningState;
	}

	public void setAlMorningState(int alMorningState) {
		this.alMorningState = alMorningState;
	}

	public Timestamp getAlMorningLunchTime() {
		return alMorningLunchTime;
	}

	public void setAlMorningLunchTime(Timestamp alMorningLunchTime) {
		this.alMorningLunchTime = alMorningLunchTime;
	}

	public int getAlEveningUse() {
		return alEveningUse;
	}

	public void setAlEveningUse(int alEveningUse) {
		this.alEveningUse = alEveningUse;
	}

	public int getAlEveningMinHour() {
		return alEveningMinHour;
	}

	public void setAlEveningMinHour(int alEveningMinHour) {
		this.alEveningMinHour = alEveningMinHour;
	}

	public int getAlEveningMinMinute() {
		return alEveningMinMinute;
	}

	public void setAlEveningMinMinute(int alEveningMinMinute) {
		this.alEveningMinMinute = alEveningMinMinute;
	}

	public int getAlEveningDeductHour() {
		return alEveningDeductHour;
	}

	public void setAlEveningDeductHour(int alEveningDeductHour) {
		this.alEveningDeductHour = alEveningDeductHour;
	}

	public int getAlEveningDeductMin() {
		return alEveningDeductMin;
	}

	public void setAlEveningDeductMin(int alEveningDeductMin) {
		this.alEveningDeductMin = alEveningDeductMin;
	}

	public int getAlEveningState() {
		return alEveningState;
	}

	public void setAlEveningState(int alEveningState) {
		this.alEveningState = alEveningState;
	}

	public Timestamp getAlEveningLunchTime() {
		return alEveningLunchTime;
	}

	public void setAlEveningLunchTime(Timestamp alEveningLunchTime) {
		this.alEveningLunchTime = alEveningLunchTime;
	}

	public int getAlNightUse() {
		return alNightUse;
	}

	public void setAlNightUse(int alNightUse) {
		this.alNightUse = alNightUse;
	}

	public int getAlNightMinHour() {
		return alNightMinHour;
	}

	public void setAlNightMinHour(int alNightMinHour) {
		this.alNightMinHour = alNightMinHour;
	}

	public int getAlNightMinMinute() {
		return alNightMinMinute;
	}

	public void setAlNightMinMinute(int alNightMinMinute) {
		this.alNightMinMinute = alNightMinMinute;
	}

	public int getAlNightDeductHour() {
		return alNightDeductHour;
	}

	public void setAlNightDeductHour(int alNightDeductHour) {
		this.alNightDeductHour = alNightDeductHour;
	}

	public int getAlNightDeductMin() {
		return alNightDeductMin;
	}

	public void setAlNightDeductMin(int alNightDeductMin) {
		this.alNightDeductMin = alNightDeductMin;
	}

	public int getAlNightState() {
		return alNightState;
	}

	public void setAlNightState(int alNightState) {
		this.alNightState = alNightState;
	}

	public Timestamp getAlNightLunchTime() {
		return alNightLunchTime;
	}

	public void setAlNightLunchTime(Timestamp alNightLunchTime) {
		this.alNightLunchTime = alNightLunchTime;
	}

	/**
	 * Maps a SHIFT_* index to its display name. Any value outside 0 to 2, for example -1 or 3,
	 * falls to the default branch and returns "Day", so an unknown index never raises an error.
	 */
	public static String getShiftNameFromIndex( int shiftIndex ) {
		switch ( shiftIndex ) {
	    case SHIFT_MORNING:
	      return SHIFT_MORNING_STR;
	    case SHIFT_EVENING:
	      return SHIFT_EVENING_STR;
	    case SHIFT_NIGHT:
	      return SHIFT_NIGHT_STR;
	    // Gives the same result as SHIFT_MORNING, so from the returned name alone a caller cannot
	    // tell index 0 from an out-of-range index.
	    default:
	    	return SHIFT_MORNING_STR;
	  }
	}
	
	/**
	 * Builds a new raw Vector on every call, so a caller may change the returned list without
	 * affecting later calls. Position i holds getShiftNameFromIndex(i) for i from 0 to 2, which
	 * lets a selected position be passed back as a shift index.
	 */
	public static Vector getDefaultShiftVector() {
		Vector locVec = new Vector();
		locVec.add( ShiftFactor.SHIFT_MORNING_STR );
		locVec.add( ShiftFactor.SHIFT_EVENING_STR );
		locVec.add( ShiftFactor.SHIFT_NIGHT_STR );
		return locVec;
	}
	
}
