package com.galleto.timesuite.utils;

import com.galleto.xpressmax.ui.ExportRecordSelect;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.Locale;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileView;

/**
 * Static date, number, name, file and Swing helpers shared by TimeSuite and ConnectMax.
 */
public class TimeSuiteUtils {

    public static final Color AT_WHITE = new Color(255, 255, 255);
    public static final Color WM_GREEN = new Color(0, 153, 51);
    public static final Color WM_RED = new Color(204, 0, 0);

    /** Calendar.DAY_OF_WEEK numbering. */
    public static final int SUN = Calendar.SUNDAY;
    public static final int FRI = Calendar.FRIDAY;
    public static final int SAT = Calendar.SATURDAY;

    /** Hours after which a punch no longer closes the open shift (ATPPrefs' numHoursCut default). */
    private static final int NUM_HOURS_CUT = 24;

    /** XML log files older than this are removed by cleanXMLLogFiles. */
    private static final int XML_LOG_KEEP_DAYS = 7;

    /**
     * These are long so that products like minutes * MILLIS_PER_MINUTE are done in long
     * arithmetic; in int they would overflow past 35,791 minutes.
     */
    private static final long MILLIS_PER_SECOND = 1000L;
    private static final long MILLIS_PER_MINUTE = 60L * MILLIS_PER_SECOND;
    private static final long MILLIS_PER_HOUR = 60L * MILLIS_PER_MINUTE;

    private TimeSuiteUtils() {
    }

    /* ---------------------------------------------------------------- dates */

    private static Calendar calendarOf(Date date) {
        // Calendar.getInstance uses the JVM default time zone, so every day boundary and hour in
        // this class is in that zone.
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal;
    }

    private static Calendar startOfDay(Date date) {
        Calendar cal = calendarOf(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal;
    }

    /** The date moved forward by whole calendar days (time of day kept). */
    public static Timestamp addToDate(Date date, int days) {
        Calendar cal = calendarOf(date);
        // Adding to DAY_OF_MONTH rolls over months and years (Jan 31 + 1 = Feb 1) and keeps the
        // wall-clock time across DST changes.
        cal.add(Calendar.DAY_OF_MONTH, days);
        return new Timestamp(cal.getTimeInMillis());
    }

    /** The date moved back by whole calendar days (time of day kept). */
    public static Timestamp reduceDate(Date date, int days) {
        return addToDate(date, -days);
    }

    /** The calendar day of date with the time of day of time. */
    public static Timestamp compileTimeStamps(Timestamp date, Timestamp time) {
        Calendar timeCal = calendarOf(time);
        // Starting from midnight leaves the milliseconds at 0, so any milliseconds of time are
        // dropped.
        Calendar cal = startOfDay(date);
        cal.set(Calendar.HOUR_OF_DAY, timeCal.get(Calendar.HOUR_OF_DAY));
        cal.set(Calendar.MINUTE, timeCal.get(Calendar.MINUTE));
        cal.set(Calendar.SECOND, timeCal.get(Calendar.SECOND));
        return new Timestamp(cal.getTimeInMillis());
    }

    public static Timestamp getStartOfDatTimestamp(Timestamp time) {
        return new Timestamp(startOfDay(time).getTimeInMillis());
    }

    public static Timestamp getEndOfDatTimestamp(Timestamp time) {
        Calendar cal = startOfDay(time);
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        cal.set(Calendar.MILLISECOND, 999);
        return new Timestamp(cal.getTimeInMillis());
    }

    public static Timestamp getStartOfMinTimestamp(Timestamp time) {
        Calendar cal = calendarOf(time);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return new Timestamp(cal.getTimeInMillis());
    }

    public static Timestamp addMinuteTimeStamp(Timestamp time, int minutes) {
        return new Timestamp(time.getTime() + minutes * MILLIS_PER_MINUTE);
    }

    public static Timestamp deductMinuteTimeStamp(Timestamp time, int minutes) {
        return new Timestamp(time.getTime() - minutes * MILLIS_PER_MINUTE);
    }

    /** The time moved back by a (decimal) number of hours. */
    public static Timestamp reduceTimeStamp(Timestamp time, double hours) {
        return new Timestamp(time.getTime() - Math.round(hours * MILLIS_PER_HOUR));
    }

    /**
     * Start of the latest day, on or before the given time, that falls on the given
     * day of week (Calendar numbering, 1 = Sunday); the day itself for other values.
     */
    public static Timestamp getPreDateBasedOnDay(Timestamp time, int dayOfWeek) {
        Calendar cal = startOfDay(time);
        // Values outside 1..7 never match DAY_OF_WEEK and would loop forever. In range, the loop
        // steps back at most 6 days.
        if (dayOfWeek >= Calendar.SUNDAY && dayOfWeek <= Calendar.SATURDAY) {
            while (cal.get(Calendar.DAY_OF_WEEK) != dayOfWeek) {
                cal.add(Calendar.DAY_OF_MONTH, -1);
            }
        }
        return new Timestamp(cal.getTimeInMillis());
    }

    /** Today at the given time of day "HH:mm:ss" (24 hour clock); null if it cannot be read. */
    public static Timestamp createTimeBasedStamp24H(String time) {
        if (time == null) {
            return null;
        }
        try {
            // A new SimpleDateFormat is made per call because instances are not thread-safe.
            // Parsing is lenient, so "25:00:00" rolls over and gives 01:00:00 today.
            Calendar timeCal = calendarOf(new SimpleDateFormat("HH:mm:ss").parse(time.trim()));
            Calendar cal = startOfDay(new Date());
            cal.set(Calendar.HOUR_OF_DAY, timeCal.get(Calendar.HOUR_OF_DAY));
            cal.set(Calendar.MINUTE, timeCal.get(Calendar.MINUTE));
            cal.set(Calendar.SECOND, timeCal.get(Calendar.SECOND));
            return new Timestamp(cal.getTimeInMillis());
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String formatTimestamp(Timestamp time, String pattern) {
        if (time == null) {
            return "";
        }
        return new SimpleDateFormat(pattern).format(time);
    }

    /** Calendar.DAY_OF_WEEK of the date: 1 = Sunday ... 7 = Saturday. */
    public static int getDayOfWeek(Date date) {
        return calendarOf(date).get(Calendar.DAY_OF_WEEK);
    }

    public static int getMilitaryHour(Timestamp time) {
        return calendarOf(time).get(Calendar.HOUR_OF_DAY);
    }

    public static int getMinute(Timestamp time) {
        return calendarOf(time).get(Calendar.MINUTE);
    }

    /** Calendar days from start to end (negative when end is earlier). */
    public static int calcDayDifference(Timestamp start, Timestamp end) {
        ZoneId zone = ZoneId.systemDefault();
        // Comparing local dates counts calendar days, not 24-hour spans: 23:00 to 01:00 the next
        // day gives 1, and DST days of 23 or 25 hours still count as one.
        return (int) ChronoUnit.DAYS.between(start.toInstant().atZone(zone).toLocalDate(),
                end.toInstant().atZone(zone).toLocalDate());
    }

    /**
     * Splits a duration: type 0 = whole hours, 1 = minutes past the hour, 2 = seconds past the minute.
     */
    public static long calcTimeDifferences(long durationMillis, int type) {
        // Example: 5,025,000 ms gives 1 (hours), 23 (minutes) and 45 (seconds). Any type other
        // than 0 or 1 gives seconds. Negative durations give negative parts: -90,000 ms gives -1
        // minute and -30 seconds.
        switch (type) {
            case 0:
                return durationMillis / MILLIS_PER_HOUR;
            case 1:
                return (durationMillis % MILLIS_PER_HOUR) / MILLIS_PER_MINUTE;
            default:
                return (durationMillis % MILLIS_PER_MINUTE) / MILLIS_PER_SECOND;
        }
    }

    /** calcTimeDifferences of the time between start and end (milliseconds). */
    public static long calcTimeDifferences(long startMillis, long endMillis, int type) {
        return calcTimeDifferences(endMillis - startMillis, type);
    }

    /** calcTimeDifferences of a total in milliseconds. */
    public static long calcTimeDifferencesTotalMilli(long totalMillis, int type) {
        return calcTimeDifferences(totalMillis, type);
    }

    /** The time between start and end as decimal hours (type 0), minutes (1) or seconds (2). */
    public static double calcTimeDifferencesDec(long startMillis, long endMillis, int type) {
        // Converting to double first keeps fractions, so 90 minutes gives 1.5 for type 0.
        double diff = endMillis - startMillis;
        switch (type) {
            case 0:
                return diff / MILLIS_PER_HOUR;
            case 1:
                return diff / MILLIS_PER_MINUTE;
            default:
                return diff / MILLIS_PER_SECOND;
        }
    }

    public static boolean isTimeInSameDay(Timestamp time1, Timestamp time2) {
        if (time1 == null || time2 == null) {
            return false;
        }
        // This compares local midnights, so 23:59 and 00:01 the next day are different days.
        return startOfDay(time1).getTimeInMillis() == startOfDay(time2).getTimeInMillis();
    }

    public static boolean isTimeInSameMinute(Timestamp time1, Timestamp time2) {
        if (time1 == null || time2 == null) {
            return false;
        }
        return getStartOfMinTimestamp(time1).getTime() == getStartOfMinTimestamp(time2).getTime();
    }

    /** True when the two times are less than 24 hours apart. */
    public static boolean isTimeWithinHours(Timestamp time1, Timestamp time2) {
        if (time1 == null || time2 == null) {
            return false;
        }
        // The test is strict: times exactly 24 hours apart give false.
        return Math.abs(time2.getTime() - time1.getTime()) < NUM_HOURS_CUT * MILLIS_PER_HOUR;
    }

    public static boolean isTimeWithinMinutes(Timestamp time1, Timestamp time2, int minutes) {
        if (time1 == null || time2 == null) {
            return false;
        }
        // Unlike isTimeWithinHours, this test is inclusive: exactly minutes apart gives true.
        return Math.abs(time2.getTime() - time1.getTime()) <= minutes * MILLIS_PER_MINUTE;
    }

    /** .NET DayOfWeek (0 = Sunday ... 6 = Saturday) to java.time.DayOfWeek. */
    public static DayOfWeek convertDotNetDayOfWeek(int dotNetDayOfWeek) {
        // floorMod keeps any input within 0..6: 7 gives SUNDAY and -1 gives SATURDAY.
        return DayOfWeek.SUNDAY.plus(Math.floorMod(dotNetDayOfWeek, 7));
    }

    /** "H:MM:SS" of hours + minutes + seconds (minutes/seconds may exceed 59). */
    public static String getTotalTimeStamp(long hours, long minutes, int seconds) {
        // Overflowing parts carry up: (1, 75, 90) is 8,190 s, giving "2:16:30". Hours are neither
        // padded nor capped at 24.
        long totalSeconds = hours * 3600 + minutes * 60 + seconds;
        return String.format("%d:%02d:%02d", totalSeconds / 3600, (totalSeconds % 3600) / 60, totalSeconds % 60);
    }

    /** "H:MM" of hours + minutes (minutes may exceed 59). */
    public static String getTotalTimeStampNoSeconds2(long hours, long minutes) {
        // Example: (0, 135) gives "2:15".
        long totalMinutes = hours * 60 + minutes;
        return String.format("%d:%02d", totalMinutes / 60, totalMinutes % 60);
    }

    /** The whole hours (minutes false) or the remaining minutes (minutes true) of decimal hours. */
    public static long parseDoubleItem2(double decimalHours, boolean minutes) {
        // The cast truncates toward zero: 7.75 gives 7 and 45, and -1.5 gives -1 and -30. Rounding
        // can give 60 minutes, for example 7.995 gives 7 and 60.
        long hours = (long) decimalHours;
        if (!minutes) {
            return hours;
        }
        return Math.round((decimalHours - hours) * 60);
    }

    /** Whole minutes between in and out, as text. */
    public static String prepareMinutesString(Timestamp in, Timestamp out) {
        if (in == null || out == null) {
            return "N/A";
        }
        // Integer division truncates, so 90 seconds gives "1". If out is before in, the result is
        // negative.
        return String.valueOf((out.getTime() - in.getTime()) / MILLIS_PER_MINUTE);
    }

    /* -------------------------------------------------------------- numbers */

    public static double roundDouble(double value) {
        return round(value, 2);
    }

    public static double roundDoubleThreeDigits(double value) {
        return round(value, 3);
    }

    private static double round(double value, int digits) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return value;
        }
        // BigDecimal.valueOf works from the double's shortest decimal text, so 2.675 rounds
        // HALF_UP to 2.68. NaN and infinities are returned unchanged because BigDecimal cannot
        // hold them.
        return BigDecimal.valueOf(value).setScale(digits, RoundingMode.HALF_UP).doubleValue();
    }

    /** The number in the text (currency signs and thousands separators ignored); 0 if there is none. */
    public static double convertStringToDouble(String value) {
        if (value == null) {
            return 0d;
        }
        try {
            // "$1,234.50" gives 1234.5. Every comma is dropped, so "8,5" reads as 85. Empty or
            // other text gives 0.
            return Double.parseDouble(value.replace(",", "").replace("$", "").trim());
        } catch (NumberFormatException nfe) {
            return 0d;
        }
    }

    /** Two decimals, e.g. 8.50. */
    public static String formatDouble(double value) {
        // Locale.US keeps '.' as the decimal separator whatever the default locale is.
        // DecimalFormat rounds HALF_EVEN, so 8.125 gives "8.12".
        return new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(value);
    }

    /** Up to two decimals, no grouping, whole numbers without a fraction: 8, 8.5, 0. */
    public static String formatDoubleIntNoCommaZero(double value) {
        return new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US)).format(value);
    }

    /* -------------------------------------------------------------- strings */

    private static String clean(String value) {
        return value == null ? "" : value.trim();
    }

    private static String join(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            String p = clean(part);
            // Blank parts are skipped, so (" Ann ", null, "Lee") gives "Ann Lee" with no double
            // spaces.
            if (!p.isEmpty()) {
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                sb.append(p);
            }
        }
        return sb.toString();
    }

    /** "First Middle Last" (empty parts left out). */
    public static String prepareEmployeeName(String first, String middle, String last) {
        return join(first, middle, last);
    }

    /** "Last, First Middle" (empty parts left out). */
    public static String prepareCommaEmployeeName(String first, String middle, String last) {
        String given = join(first, middle);
        String family = clean(last);
        if (family.isEmpty()) {
            return given;
        }
        if (given.isEmpty()) {
            return family;
        }
        return family + ", " + given;
    }

    /** First name of "Last, First" or of "First [Middle] Last". */
    public static String parseFirstName(String fullName) {
        String name = clean(fullName);
        // A comma form wins. Otherwise everything before the last space is the first name, so "Ann
        // Marie Lee" gives "Ann Marie".
        int comma = name.indexOf(',');
        if (comma >= 0) {
            return name.substring(comma + 1).trim();
        }
        int space = name.lastIndexOf(' ');
        return space < 0 ? name : name.substring(0, space).trim();
    }

    /** Last name of "Last, First" or of "First [Middle] Last" ("" for a single word). */
    public static String parseLastName(String fullName) {
        String name = clean(fullName);
        int comma = name.indexOf(',');
        if (comma >= 0) {
            return name.substring(0, comma).trim();
        }
        int space = name.lastIndexOf(' ');
        return space < 0 ? "" : name.substring(space + 1).trim();
    }

    /**
     * Splits a "code description" name (location name format "Code &amp; Description") at the
     * first space: the description when namePart is true, else the code. A name without a
     * space is both. trim trims the result.
     */
    public static String parseName(String fullName, boolean namePart, boolean trim) {
        // With trim false and no space, the untrimmed name is kept. Example: "100 Main Office"
        // gives code "100" and description "Main Office".
        String name = fullName == null ? "" : fullName;
        String stripped = name.trim();
        int space = stripped.indexOf(' ');
        String result;
        if (space < 0) {
            result = trim ? stripped : name;
        } else if (namePart) {
            result = stripped.substring(space + 1);
        } else {
            result = stripped.substring(0, space);
        }
        return trim ? result.trim() : result;
    }

    /** Part of "City, ST 12345": 0 = city, 1 = state, 2 = zip ("" when absent). */
    public static String parseAddress(String cityStateZip, int part) {
        String text = clean(cityStateZip);
        String city;
        String rest;
        // The last comma is used. Examples: "Calgary, AB T2P 1J9" gives Calgary, AB and "T2P 1J9";
        // "Salt Lake City UT 84101" gives Salt Lake City, UT and 84101.
        int comma = text.lastIndexOf(',');
        if (comma >= 0) {
            city = text.substring(0, comma).trim();
            rest = text.substring(comma + 1).trim();
        } else {
            city = "";
            rest = text;
        }
        String[] tokens = rest.isEmpty() ? new String[0] : rest.split("\\s+");
        String state = "";
        String zip = "";
        int end = tokens.length;
        // The last token is a zip only if it contains a digit; otherwise it is taken as the state.
        if (end > 0 && tokens[end - 1].matches(".*\\d.*")) {
            zip = tokens[--end];
            // Canadian postal codes come in two parts ("T2P 1J9")
            if (end > 0 && tokens[end - 1].matches("[A-Za-z]\\d[A-Za-z]")) {
                zip = tokens[--end] + " " + zip;
            }
        }
        if (end > 0) {
            state = tokens[--end];
        }
        if (comma < 0) {
            city = String.join(" ", Arrays.copyOfRange(tokens, 0, end));
        } else if (end > 0) {
            // Tokens left before the state after a comma are added to the city.
            city = (city + " " + String.join(" ", Arrays.copyOfRange(tokens, 0, end))).trim();
        }
        switch (part) {
            case 0:
                return city;
            case 1:
                return state;
            default:
                return zip;
        }
    }

    public static String padWithLeadingZeros(String value, int length) {
        StringBuilder sb = new StringBuilder(clean(value));
        // A value already at or over the length is returned unchanged, not cut. Null gives length
        // zeros.
        while (sb.length() < length) {
            sb.insert(0, '0');
        }
        return sb.toString();
    }

    /** The text without leading zeros ("0" stays "0"). */
    public static String trimLeadingZeros(String value) {
        String text = clean(value);
        int i = 0;
        // The scan stops one character short, so "000" gives "0" and "0042" gives "42".
        while (i < text.length() - 1 && text.charAt(i) == '0') {
            i++;
        }
        return text.substring(i);
    }

    private static String lastDigits(String value, int count) {
        // Non-digits are removed before counting: "123-45-6789" with 4 gives "6789", "E12" gives
        // "0012", and a count of 0 or less keeps all digits.
        String digits = clean(value).replaceAll("\\D", "");
        if (count <= 0) {
            return digits;
        }
        if (digits.length() > count) {
            return digits.substring(digits.length() - count);
        }
        return padWithLeadingZeros(digits, count);
    }

    /** PIN from the last digits of the employee code (zero padded to the PIN length). */
    public static String getLastFourEmpCode(String employeeCode, int pinLength) {
        return lastDigits(employeeCode, pinLength);
    }

    /** PIN from the last digits of the social security number (zero padded to the PIN length). */
    public static String getLastFourSocial(String socialNumber, int pinLength) {
        return lastDigits(socialNumber, pinLength);
    }

    /** The last level of a QuickBooks full name "Parent:Child". */
    public static String getQuickBooksChildName(String fullName) {
        String name = fullName == null ? "" : fullName;
        // lastIndexOf splits at the deepest level: "A:B:C" has child "C" and parent "A:B". Null
        // gives "", and no trimming is done.
        int colon = name.lastIndexOf(':');
        return colon < 0 ? name : name.substring(colon + 1);
    }

    /** The full name of the parent of a QuickBooks full name "Parent:Child" ("" at the top level). */
    public static String getQuickBooksParentName(String fullName) {
        String name = fullName == null ? "" : fullName;
        int colon = name.lastIndexOf(':');
        return colon < 0 ? "" : name.substring(0, colon);
    }

    /** Line end for text shown in Swing documents. */
    public static String getEOLChar() {
        return "\n";
    }

    /* ---------------------------------------------------------------- files */

    /** The whole file as text; "" when it is missing or unreadable. */
    public static String readTextFile(String path) {
        File file = new File(path);
        // Folders and missing paths give "" without printing. Malformed UTF-8 bytes are replaced,
        // not rejected.
        if (!file.isFile()) {
            return "";
        }
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException ioe) {
            ioe.printStackTrace();
            return "";
        }
    }

    /** Writes text to dir/name, creating dir when needed. */
    public static void writeFile(String text, String dir, String name) {
        // Failures are only printed, so callers cannot tell that a write failed. An existing file
        // is overwritten.
        createPathExists(dir);
        try {
            Files.write(new File(dir, name).toPath(), (text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

    /** The file, created empty (with its folders) when it does not exist. */
    public static File createUnlessFileExists(String path) throws IOException {
        File file = new File(path);
        if (!file.exists()) {
            // The absolute path gives a bare file name a parent folder. Results of mkdirs are
            // ignored; createNewFile throws if the folder could not be made.
            File parent = file.getAbsoluteFile().getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            file.createNewFile();
        }
        return file;
    }

    /** Creates the folder (and its parents) when it does not exist. */
    public static void createPathExists(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /** Lower case extension of the file name, or null. */
    public static String getExtension(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // dot > 0 skips names like ".profile", and a trailing dot ("report.") gives null.
        if (dot > 0 && dot < name.length() - 1) {
            return name.substring(dot + 1).toLowerCase(Locale.ROOT);
        }
        return null;
    }

    /** Deletes the .xml log files in the folder that are older than a week. */
    public static void cleanXMLLogFiles(File dir) {
        // listFiles returns null when dir is not a readable directory.
        File[] files = dir.listFiles((d, name) -> name.toLowerCase(Locale.ROOT).endsWith(".xml"));
        if (files == null) {
            return;
        }
        // Seven days is 604,800,000 ms, checked against the last-modified time.
        long cutoff = System.currentTimeMillis() - XML_LOG_KEEP_DAYS * 24 * MILLIS_PER_HOUR;
        for (File file : files) {
            if (file.isFile() && file.lastModified() < cutoff && !file.delete()) {
                System.err.println("Could not delete " + file.getPath());
            }
        }
    }

    /* ---------------------------------------------------------------- Swing */

    /** Medium icon button with a tool tip. */
    public static JButton createMedJButton(Icon icon, String toolTip, ActionListener listener) {
        JButton button = new JButton(icon);
        button.setToolTipText(toolTip);
        button.setPreferredSize(new Dimension(40, 28));
        button.addActionListener(listener);
        return button;
    }

    /** Extra large button with icon and text. */
    public static JButton createXLargeJButton(Icon icon, String text, ActionListener listener, String toolTip) {
        JButton button = new JButton(text, icon);
        button.setToolTipText(toolTip);
        button.setPreferredSize(new Dimension(130, 28));
        button.addActionListener(listener);
        return button;
    }

    /** Extra large text button. */
    public static JButton createXLargeNoIconJButton(String text, ActionListener listener, String toolTip) {
        return createXLargeJButton(null, text, listener, toolTip);
    }

    private static JFileChooser createChooser(FileFilter filter, FileView view) {
        JFileChooser chooser = new JFileChooser();
        chooser.setFileFilter(filter);
        chooser.setFileView(view);
        return chooser;
    }

    /** Save dialog starting at the current file; the chosen path or null. */
    public static String askForSaveAsFile(Component parent, FileFilter filter, FileView view, File currentFile) {
        JFileChooser chooser = createChooser(filter, view);
        if (currentFile != null) {
            chooser.setSelectedFile(currentFile);
        }
        if (chooser.showSaveDialog(parent) == JFileChooser.APPROVE_OPTION && chooser.getSelectedFile() != null) {
            return chooser.getSelectedFile().getPath();
        }
        return null;
    }

    /** Open dialog in the current folder; the chosen path or null. */
    public static String askForNewFileFilter(Component parent, FileFilter filter, FileView view) {
        return askForNewFileFilter(parent, filter, view, null);
    }

    /** Open dialog in the folder; the chosen path or null. */
    public static String askForNewFileFilter(Component parent, FileFilter filter, FileView view, File folder) {
        JFileChooser chooser = createChooser(filter, view);
        if (folder != null) {
            chooser.setCurrentDirectory(folder);
        }
        if (chooser.showOpenDialog(parent) == JFileChooser.APPROVE_OPTION && chooser.getSelectedFile() != null) {
            return chooser.getSelectedFile().getPath();
        }
        return null;
    }

    /* ---------------------------------------------------------------- other */

    /** The value of a chain of no-argument getters on the record, "" when there is none. */
    private static String recordValue(Object record, String... getters) {
        Object value = record;
        try {
            for (String getter : getters) {
                if (value == null) {
                    return "";
                }
                // getMethod finds only public methods, inherited ones included. A missing getter,
                // or one that throws, makes the whole value "".
                value = value.getClass().getMethod(getter).invoke(value);
            }
        } catch (ReflectiveOperationException e) {
            return "";
        }
        // The start time is compared as this text. A java.sql.Timestamp prints year first with
        // padded fields, so its text order matches time order.
        return value == null ? "" : value.toString().trim();
    }

    /**
     * Sorts export records by employee (name, then code), then start time: per diem records are
     * built per employee and day. The accounting records (QBRecord, Sage100Record) share these
     * getters but no type; they are read by name so this utility does not depend on them.
     */
    public static void sortTimeRecords(ArrayList<ExportRecordSelect> records) {
        if (records == null) {
            return;
        }
        // Keys are built once per record, so reflection runs n times rather than on every
        // comparison. The map is keyed by reference, so records that are equals() still keep their
        // own keys.
        IdentityHashMap<ExportRecordSelect, String[]> keys = new IdentityHashMap<>();
        for (ExportRecordSelect record : records) {
            Object rec = record.getAbttRec();
            keys.put(record, new String[] { recordValue(rec, "getEmployeeName"),
                    recordValue(rec, "getEmpItem", "getCode"), recordValue(rec, "getStartDateTime") });
        }
        // Names compare case-insensitively, while code and start text compare case-sensitively.
        // List.sort is stable, so records with equal keys keep their input order.
        Comparator<String[]> byKeys = Comparator.<String[], String>comparing(k -> k[0], String.CASE_INSENSITIVE_ORDER)
                .thenComparing(k -> k[1]).thenComparing(k -> k[2]);
        records.sort((r1, r2) -> byKeys.compare(keys.get(r1), keys.get(r2)));
    }

    public static void debugCurrentStackTrace() {
        new Throwable("Current stack trace").printStackTrace();
    }
}
