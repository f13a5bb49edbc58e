/*
 * Records which time entries, identified by UUID string, have been exported and when, as a map
 * from UUID to a timestamp string. The map is loaded once when the singleton is created, dropping
 * entries whose export time is not after a purge date. store writes the map back to the same
 * properties file. flagAsExported and clearExportedFlag change only memory until store runs, while
 * clearAllExportedFlags stores at once. flagged lists the UUIDs marked since the last store.
 */
package com.galleto.xpressmax.datamanagers;

import com.galleto.timesuite.utils.TimeSuiteUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Date;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class TimeRecordExportManager {
    private static final String exportLogFilename = "timeExport.log";
    private Map<String,String> timeUUIdMap;
    private ArrayList<String> flagged;
    /**
     * Declared volatile so the double-checked lazy creation in getInstance publishes a fully built
     * instance.
     */
    private static volatile TimeRecordExportManager managerInstance;
    private static final int PURGE_AFTER_DAYS = 60;
    
    private TimeRecordExportManager(){
        init();
    }
    
    public static TimeRecordExportManager getInstance(){
        if(managerInstance == null){
            synchronized(TimeRecordExportManager.class){
                if(managerInstance == null){
                    managerInstance = new TimeRecordExportManager();
                }
            }
        }
        return managerInstance;
    }
    
    private void init(){
        // This cut-off is built from the current time and PURGE_AFTER_DAYS. Entries exported on or
        // before it are left out of the map, and so they vanish from the file on the next store.
        Timestamp purgeDate = TimeSuiteUtils.reduceDate(new Date(System.currentTimeMillis()), PURGE_AFTER_DAYS);
        timeUUIdMap = new HashMap<String,String>();
        flagged = new ArrayList<String>();
        File timeExportFile = getTimeExportFile();
        Timestamp exported;
        if(timeExportFile != null) {
            if (timeExportFile.exists()) {
                Properties timeExportProps = new Properties();
                // If reading fails, the trace is printed and the loop works with whatever
                // properties were loaded.
                try (FileInputStream fis = new FileInputStream(timeExportFile)) {
                    timeExportProps.load(fis);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                for (String key : timeExportProps.stringPropertyNames()) {
                    // A value that is not in the timestamp escape format makes Timestamp.valueOf
                    // throw IllegalArgumentException, which ends init.
                    exported = getTimestamp(timeExportProps.getProperty(key));
                    if (purgeDate.before(exported)) {
                        //Retain entries exported within the last PURGE_AFTER_DAYS days
                        timeUUIdMap.put(key, timeExportProps.getProperty(key));
                    }
                }
                System.err.println("Time Export Entries: "+timeUUIdMap.size());
            }
        }
    }
    
    /**
     * Rewrites the file with the whole map, but only when getTimeExportFile returns a file that
     * exists; flagged is cleared in every case, even if nothing was written.
     */
    public void store(){

        File timeExportFile = getTimeExportFile();
        if(timeExportFile != null) {
            if (timeExportFile.exists()) {
                Properties timeExportProps = new Properties();
                timeExportProps.putAll(timeUUIdMap);
                try (FileOutputStream fos = new FileOutputStream(timeExportFile)) {
                    timeExportProps.store(fos, null);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        flagged.clear();
    }
    
    /**
     * Returns null when the helper throws IOException, which makes init and store skip the file.
     */
    private File getTimeExportFile(){
        File test = null;
        try {
            test = TimeSuiteUtils.createUnlessFileExists(exportLogFilename);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return test;
    }
    
    private Timestamp getTimestamp(String timeStr){
        return Timestamp.valueOf(timeStr);
    }
    
    private String getTimeString(Timestamp time){
        String formattedDate;
        // Timestamp.valueOf can read this pattern back, so stored strings survive the round trip
        // through init; for example, 13:05:09.007 keeps all three millisecond digits.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        formattedDate = sdf.format(time);
        return formattedDate;
    }

    public ArrayList<String> getFlagged() {
        return flagged;
    }

    /**
     * A repeat call for the same UUID overwrites its time but adds the UUID to flagged again.
     */
    public void flagAsExported(String timeUUId, Timestamp exportDate){
        timeUUIdMap.put(timeUUId, getTimeString(exportDate));
        flagged.add(timeUUId);
    }

    public boolean isExported(String timeUUId) {
        return timeUUIdMap.containsKey(timeUUId);
    }

    public String getExportedTime(String timeUUId) {
        String exportDateStr = null;
        if(timeUUIdMap.containsKey(timeUUId)) {
            exportDateStr = timeUUIdMap.get(timeUUId);
        }
        return exportDateStr;
    }

    public void clearExportedFlag(String timeUUId) {
        if(timeUUIdMap.containsKey(timeUUId)) {
            timeUUIdMap.remove(timeUUId);
        }
    }

    /**
     * Unlike clearExportedFlag, this persists at once, leaving the file with no entries if it
     * exists.
     */
    public void clearAllExportedFlags() {
        timeUUIdMap.clear();
        store();
    }
}
