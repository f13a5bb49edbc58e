package com.galleto.timesuite.entity;

/**
 * Overtime rule set. Its constructors call the implicit PayType(), so payTypeId is 0, the name is
 * null and toString returns "".
 */
public class PayrollFactor extends PayType {
    /**
     * These values are 0 and 1 and are not final. They differ from PayType.OVER_TIME_1 and
     * OVER_TIME_2 (-2 and -3), so do not mix the two sets.
     */
    public static int TYPE_OVERTIME_1 = 0;
    public static int TYPE_OVERTIME_2 = 1;

    private int overTimeType;

    private int useOT;

    /**
     * Each use flag is paired with a cutoff. The cutoffs are doubles, except useConsecCutoff,
     * which is an int.
     */
    private int useWeek;
    private double useWeekCutoff;

    private int useDay;
    private double useDayCutoff;

    private int useConsec;
    private int useConsecCutoff;

    private int useSat;
    private double useSatCutoff;

    private int useSun;
    private double useSunCutoff;

    /**
     * No constructor sets this, so it stays 0 until setShiftOT is called.
     */
    private int shiftOT;

    /*
     * ---------------------------------------------------------------------------------------------------- Constructor
     * ----------------------------------------------------------------------------------------------------
     */

    public PayrollFactor(int overTimeType) {
        // Only the type is set; every flag and cutoff stays 0.
        this.overTimeType = overTimeType;
    }

    /**
     * The order is overtime type, useOT, then flag and cutoff pairs for week, day, consecutive
     * days, Saturday and Sunday. Int values fit the double cutoffs without notice, but a double
     * passed as useConsecCutoff will not compile.
     */
    public PayrollFactor(int overTimeType, int useOT, int useWeek, double useWeekCutoff, int useDay, double useDayCutoff,
            int useConsec, int useConsecCutoff, int useSat, double useSatCutoff, int useSun, double useSunCutoff) {
        this.overTimeType = overTimeType;

        this.useOT = useOT;

        this.useWeek = useWeek;
        this.useWeekCutoff = useWeekCutoff;

        this.useDay = useDay;
        this.useDayCutoff = useDayCutoff;

        this.useConsec = useConsec;
        this.useConsecCutoff = useConsecCutoff;

        this.useSat = useSat;
        this.useSatCutoff = useSatCutoff;

        this.useSun = useSun;
        this.useSunCutoff = useSunCutoff;
    }

    /*
     * ---------------------------------------------------------------------------------------------------- Getters/Setters
     * ----------------------------------------------------------------------------------------------------
     */

    /**
     * @return the overTimeType
     */
    public int getOverTimeType() {
        return overTimeType;
    }

    /**
     * @param overTimeType
     *                the overTimeType to set
     */
    public void setOverTimeType(int overTimeType) {
        this.overTimeType = overTimeType;
    }

    /**
     * @return the useOT
     */
    public int getUseOT() {
        return useOT;
    }

    /**
     * @param useOT
     *                the useOT to set
     */
    public void setUseOT(int useOT) {
        this.useOT = useOT;
    }

    /**
     * @return the useWeek
     */
    public int getUseWeek() {
        return useWeek;
    }

    /**
     * @param useWeek
     *                the useWeek to set
     */
    public void setUseWeek(int useWeek) {
        this.useWeek = useWeek;
    }

    /**
     * @return the useWeekCutoff
     */
    public double getUseWeekCutoff() {
        return useWeekCutoff;
    }

    /**
     * @param useWeekCutoff
     *                the useWeekCutoff to set
     */
    public void setUseWeekCutoff(double useWeekCutoff) {
        this.useWeekCutoff = useWeekCutoff;
    }

    /**
     * @return the useDay
     */
    public int getUseDay() {
        return useDay;
    }

    /**
     * @param useDay
     *                the useDay to set
     */
    public void setUseDay(int useDay) {
        this.useDay = useDay;
    }

    /**
     * @return the useDayCutoff
     */
    public double getUseDayCutoff() {
        return useDayCutoff;
    }

    /**
     * @param useDayCutoff
     *                the useDayCutoff to set
     */
    public void setUseDayCutoff(double useDayCutoff) {
        this.useDayCutoff = useDayCutoff;
    }

    /**
     * @return the useConsec
     */
    public int getUseConsec() {
        return useConsec;
    }

    /**
     * @param useConsec
     *                the useConsec to set
     */
    public void setUseConsec(int useConsec) {
        this.useConsec = useConsec;
    }

    /**
     * @return the useConsecCutoff
     */
    public int getUseConsecCutoff() {
        return useConsecCutoff;
    }

    /**
     * @param useConsecCutoff
     *                the useConsecCutoff to set
     */
    public void setUseConsecCutoff(int useConsecCutoff) {
        this.useConsecCutoff = useConsecCutoff;
    }

    /**
     * @return the useSat
     */
    public int getUseSat() {
        return useSat;
    }

    /**
     * @param useSat
     *                the useSat to set
     */
    public void setUseSat(int useSat) {
        this.useSat = useSat;
    }

    /**
     * @return the useSatCutoff
     */
    public double getUseSatCutoff() {
        return useSatCutoff;
    }

    /**
     * @param useSatCutoff
     *                the useSatCutoff to set
     */
    public void setUseSatCutoff(double useSatCutoff) {
        this.useSatCutoff = useSatCutoff;
    }

    /**
     * @return the useSun
     */
    public int getUseSun() {
        return useSun;
    }

    /**
     * @param useSun
     *                the useSun to set
     */
    public void setUseSun(int useSun) {
        this.useSun = useSun;
    }

    /**
     * @return the useSunCutoff
     */
    public double getUseSunCutoff() {
        return useSunCutoff;
    }

    /**
     * @param useSunCutoff
     *                the useSunCutoff to set
     */
    public void setUseSunCutoff(double useSunCutoff) {
        this.useSunCutoff = useSunCutoff;
    }

    /**
     * @return the shiftOT
     */
    public int getShiftOT() {
        return shiftOT;
    }

    /**
     * @param shiftOT
     *                the shiftOT to set
     */
    public void setShiftOT(int shiftOT) {
        this.shiftOT = shiftOT;
    }

}
