package com.galleto.interfaces.file.datamanager;

import com.galleto.enums.DataEndpoint;
import com.galleto.interfaces.file.dto.CustomList;
import com.galleto.interfaces.file.dto.CustomListOption;
import com.galleto.interfaces.file.dto.Field;
import com.galleto.interfaces.file.parse.CustomListParser;
import com.galleto.interfaces.file.parse.Parser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * This class does the following:
 * 1. Loads entity data (all, or by ownerId) from the flat file storage, or WorkMax service
 * 2. Loads/remotes associated entities required by the entity type being managed by this class
 * 3. Provides an in memory data store for the entity type managed by this class
 */
public class CustomListDataManager extends DataManager <CustomList> {

    /**
     * DataManager singleton object ensures that we only have one object to manage entity data for this entity type
     * This property and constructor setup the singleton class.
     */
    private static volatile CustomListDataManager instance;
    private CustomListDataManager(){
    }

    /**
     * Get instance of this singleton class
     * @return instance
     */
    public static CustomListDataManager getInstance() {
        if (instance == null){
            synchronized (CustomListDataManager.class){
                if (instance == null){
                    instance = new CustomListDataManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void destroy() {
        instance = null;
    }

    @Override
    public void loadImportData(ArrayList<Field> temlateFields, ArrayList<String[]> importData){
        // Custom lists cannot be imported, so any import attempt throws.
        throw new UnsupportedOperationException();
    }

    @Override
    public String getDataServiceRequestString(){
        // Inactive and deleted lists and options are loaded too, so an option id stored on an
        // older record can still be resolved.
        return new StringBuilder(DataEndpoint.CUSTOM_LIST.getEndpoint())
                .append("$expand=options&includeInactiveData=true&includeDeletedData=true")
                .toString();
    }

    @Override
    public String getEntityType(){
        return null;
    }

    @Override
    public void loadAssociatedEntities(ArrayList<CustomList> customListList, boolean forceReload){
        return;
    }

    @Override
    public Parser<CustomList> getParser(ArrayList<CustomList> customListList){
        return new CustomListParser(customListList);
    }

    public CustomListOption getCustomListOption(String customListOptionId) throws IOException {

        // A null or blank id returns null without loading any data.
        if (customListOptionId != null && !customListOptionId.trim().isEmpty()){

            HashSet<CustomList> customListList = getAllData();
            for(CustomList customList: customListList){

                if (customList.getCustomListOptions() != null ){

                    for (CustomListOption customListOption: customList.getCustomListOptions()){

                        // Ids are compared ignoring case. Every option is expected to have a
                        // non-null id.
                        if (customListOption.getId().equalsIgnoreCase(customListOptionId))
                            return customListOption;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Uses the same search as getCustomListOption but returns the list that owns the matching
     * option.
     */
    public CustomList getCustomListByCustomListOption(String customListOptionId) throws IOException {

        if (customListOptionId != null && !customListOptionId.trim().isEmpty()){
            HashSet<CustomList> customListList = getAllData();
            for(CustomList customList: customListList){

                if (customList.getCustomListOptions() != null ){

                    for (CustomListOption customListOption: customList.getCustomListOptions()){

                        if (customListOption.getId().equalsIgnoreCase(customListOptionId))
                            return customList;
                    }

                }

            }
        }
        return null;
    }

    /**
     * Inactive lists are loaded as well, so the status check keeps them out. If several active
     * lists share a priority, HashSet order decides which one is returned.
     */
    public CustomList getCustomListByPriority(int priority) throws IOException {

        HashSet<CustomList> customListList = getAllData();

        for(CustomList customList: customListList){

            // status 1 marks an active list
            if (customList.getStatus() == 1 && customList.getPriority() == priority){
                return customList;
            }
        }

        return null;
    }

    /**
     * getCustomList1, 2 and 3 return the active lists with priority 1, 2 and 3.
     */
    public CustomList getCustomList1() throws IOException {
        return getCustomListByPriority(1);
    }

    public CustomList getCustomList2() throws IOException {
        return getCustomListByPriority(2);
    }

    public CustomList getCustomList3() throws IOException {
        return getCustomListByPriority(3);
    }

}
