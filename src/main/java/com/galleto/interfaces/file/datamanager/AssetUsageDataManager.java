/*
 * Manages asset usage records through a lazily created singleton built on DataManager, overriding
 * its request string, parser and associated-entity loading. The export path starts at
 * getAssetUsageList(Template), which turns the template's timestamps into a date range and fetches
 * records in that range through the inherited getList, keyed on the start timestamp. When the
 * settings ask for non-exported records only, it drops records already in the export list. It then
 * preloads the assets, employees, locations and tasks the records reference, and finally
 * consolidates and sorts them. Import through loadImportData is not supported and throws
 * UnsupportedOperationException.
 */
package com.galleto.interfaces.file.datamanager;

import com.galleto.enums.DataEndpoint;
import com.galleto.interfaces.file.dto.AssetUsage;
import com.galleto.interfaces.file.dto.ExportList;
import com.galleto.interfaces.file.dto.ExportSettings;
import com.galleto.interfaces.file.dto.Field;
import com.galleto.interfaces.file.dto.Note;
import com.galleto.interfaces.file.dto.Template;
import com.galleto.interfaces.file.parse.AssetUsageParser;
import com.galleto.interfaces.file.parse.Parser;
import com.galleto.interfaces.file.sorter.ConsolidatorFactory;
import com.galleto.interfaces.file.sorter.SortFactory;

import java.io.IOException;
import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

/**
 * This class does the following:
 * 1. Loads entity data (all, or by ownerId) from the flat file storage, or WorkMax service
 * 2. Loads/remotes associated entities required by the entity type being managed by this class
 * 3. Provides an in memory data store for the entity type managed by this class
 */
public class AssetUsageDataManager extends DataManager<AssetUsage>{

    /**
     * DataManager singleton object ensures that we only have one object to manage entity data for this entity type
     * This property and constructor setup the singleton class.
     */
    private static volatile AssetUsageDataManager instance;
    /**
     * The constructor is private so that getInstance is the one way to obtain a manager.
     */
    private AssetUsageDataManager(){ super(); }

    /**
     * Get instance of this singleton class
     * @return instance
     */
    public static AssetUsageDataManager getInstance() {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two threads that both saw null from each building one. The volatile
        // field makes the new instance visible to other threads.
        if (instance == null){
            synchronized (AssetUsageDataManager.class){
                if (instance == null){
                    instance = new AssetUsageDataManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void destroy() {
        // The next getInstance call builds a fresh manager, while callers still holding the old
        // reference keep using the old object.
        instance = null;
    }

    @Override
    public void loadImportData(ArrayList<Field> temlateFields, ArrayList<String[]> importData){
        // Asset usage cannot be imported, so any import attempt fails here.
        throw new UnsupportedOperationException();
    }

    @Override
    public String getDataServiceRequestString(){
        // Expanding notes brings each record's notes along, and loadAssociatedEntities later reads
        // their author ids.
        return new StringBuilder(DataEndpoint.ASSET_USAGE.getEndpoint())
                .append("$expand=notes")
                .toString();
    }

    @Override
    public String getEntityType(){
        // This is the same text as the literal passed to exportList.isExported in
        // getAssetUsageList.
        return "Asset Usage";
    }

    @Override
    public void loadAssociatedEntities(ArrayList<AssetUsage> assetUsages, boolean forceReload) throws IOException {

        // Sets remove duplicates, so a record shared by many usages is requested once. Null or
        // blank ids are skipped below.
        HashSet<String> assetIds = new HashSet<>();
        HashSet<String> employeeIds = new HashSet<>();
        HashSet<String> locationIds = new HashSet<>();
        HashSet<String> taskIds = new HashSet<>();
        for (AssetUsage assetUsage:assetUsages){
            if (assetUsage.getAssetId() != null && !assetUsage.getAssetId().trim().isEmpty())
                assetIds.add(assetUsage.getAssetId());

            if (assetUsage.getEmployeeId() != null && !assetUsage.getEmployeeId().trim().isEmpty())
                employeeIds.add(assetUsage.getEmployeeId());

            if (assetUsage.getLocationId() != null && !assetUsage.getLocationId().trim().isEmpty())
                locationIds.add(assetUsage.getLocationId());

            // The previous location shares the set with the current location, so both resolve
            // through one LocationDataManager call.
            if (assetUsage.getPreviousLocationId() != null && !assetUsage.getPreviousLocationId().trim().isEmpty())
                locationIds.add(assetUsage.getPreviousLocationId());

            if (assetUsage.getTaskId() != null && !assetUsage.getTaskId().trim().isEmpty())
                taskIds.add(assetUsage.getTaskId());

            // Note authors are looked up as employees, so their ids join employeeIds.
            if (assetUsage.getNotes() != null && assetUsage.getNotes().size() > 0) {

                for (Note note : assetUsage.getNotes())
                    if (note.getAuthorId() != null && !note.getAuthorId().trim().isEmpty())
                        employeeIds.add(note.getAuthorId());
            }
        }

        // An empty set is skipped, so no manager receives an empty lookup. forceReload is passed
        // through unchanged to every manager.
        if (assetIds.size() > 0)
            AssetDataManager.getInstance().loadDataByFieldValues(ByField.ID, assetIds, forceReload);

        if (employeeIds.size() > 0)
            EmployeeDataManager.getInstance().loadDataByFieldValues(ByField.ID, employeeIds, forceReload);

        if (locationIds.size() > 0)
            LocationDataManager.getInstance().loadDataByFieldValues(ByField.ID, locationIds, forceReload);

        if (taskIds.size() > 0)
            TaskDataManager.getInstance().loadDataByFieldValues(ByField.ID, taskIds, forceReload);
    }

    @Override
    public Parser<AssetUsage> getParser(ArrayList<AssetUsage> assetUsageList){
        return new AssetUsageParser(assetUsageList);
    }

    /**
     * Delegates to the inherited getList with the field name "startTimeStamp" and an accessor that
     * returns the start timestamp as a ZonedDateTime. Null bounds are passed on as null.
     */
    public ArrayList<AssetUsage> getAssetUsageList(LocalDateTime fromDate, LocalDateTime throughDate) throws IOException {

        return getList(fromDate, throughDate, "startTimeStamp",
                assetUsage -> assetUsage.getStartTimestampAsZonedDateTime());

    }

    public ArrayList<AssetUsage> getAssetUsageList(Template template) throws IOException{

        Timestamp fromTimestamp = template.getExportTemplate().getFromTimestamp();
        Timestamp throughTimestamp = template.getExportTemplate().getThroughTimestamp();
        // A null template bound stays null instead of failing in toLocalDateTime.
        LocalDateTime fromDate = fromTimestamp != null ? fromTimestamp.toLocalDateTime() : null;
        LocalDateTime throughDate = throughTimestamp != null ? throughTimestamp.toLocalDateTime() : null;
        ArrayList<AssetUsage> assetUsageList = getAssetUsageList(fromDate, throughDate);

        //Filter previously exported records
        if (template.getExportSettings().isNonExportedOnly()){

            ExportList exportList = WorkMaxDataManager.getInstance().getExportList();

            // Removing at index i shifts later items down, so i-- makes the loop check the same
            // index again. For example, with [A, B, C] and A exported, removing A puts B at index
            // 0, i returns to 0, and B is checked next.
            for (int i=0;i<assetUsageList.size();i++){

                AssetUsage assetUsage = assetUsageList.get(i);
                if (exportList.isExported("Asset Usage", assetUsage.getId())){
                    assetUsageList.remove(i);
                    i--;
                }

            }
        }

        //Load associated asset, employee, location, and task records
        loadAssociatedEntities(assetUsageList, false);

        ExportSettings exportSettings = template.getExportSettings();

        // Consolidation runs before sorting and replaces the list with its result, so the sort
        // applies to the consolidated rows.
        if (exportSettings.getConsolidateBy() != null && !exportSettings.getConsolidateBy().isEmpty())
            assetUsageList = ConsolidatorFactory.consolidateAssetUsages(assetUsageList, exportSettings.getConsolidateBy());

        // Without sort options, the list falls back to AssetUsage's natural ordering.
        if (exportSettings.getSortOptions() != null && !exportSettings.getSortOptions().isEmpty())
            SortFactory.sortAssetUsages(assetUsageList, exportSettings.getSortOptions());
        else
            Collections.sort(assetUsageList);
        return assetUsageList;
    }

}
