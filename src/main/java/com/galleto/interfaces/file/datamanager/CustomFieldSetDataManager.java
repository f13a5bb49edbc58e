/*
 * Manages custom field sets through a lazily created singleton on DataManager, fetching each set
 * with its fields expanded. There are no associated entities to load, and import throws
 * UnsupportedOperationException. getCustomFieldSet picks the first active set whose entity type
 * matches, and getActiveField asks that set for a field by id. The static shortcuts fix the entity
 * type for each CustomFieldEntity constant and go through getInstance, so calling one creates the
 * manager if it does not exist yet.
 */
package com.galleto.interfaces.file.datamanager;

import com.galleto.enums.CustomFieldEntity;
import com.galleto.enums.DataEndpoint;
import com.galleto.interfaces.file.dto.CustomFieldSet;
import com.galleto.interfaces.file.dto.Field;
import com.galleto.interfaces.file.parse.CustomFieldSetParser;
import com.galleto.interfaces.file.parse.Parser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Optional;

/**
 * This class does the following:
 * 1. Loads entity data (all, or by ownerId) from the flat file storage, or WorkMax service
 * 2. Loads/remotes associated entities required by the entity type being managed by this class
 * 3. Provides an in memory data store for the entity type managed by this class
 */
public class CustomFieldSetDataManager extends DataManager<CustomFieldSet> {

    /**
     * DataManager singleton object ensures that we only have one object to manage entity data for this entity type
     * This property and constructor setup the singleton class.
     */
    private static volatile CustomFieldSetDataManager instance;
    private CustomFieldSetDataManager(){ super(); }

    /**
     * Get instance of this singleton class
     * @return instance
     */
    public static CustomFieldSetDataManager getInstance() {
        // Double-checked locking: the inner check under the class lock stops two threads from each
        // creating an instance, and the volatile field publishes the result to other threads.
        if (instance == null){
            synchronized (CustomFieldSetDataManager.class){
                if (instance == null){
                    instance = new CustomFieldSetDataManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void destroy() {
        // The next getInstance call builds a new manager, while existing references keep the old
        // one.
        instance = null;
    }

    @Override
    public void loadImportData(ArrayList<Field> temlateFields, ArrayList<String[]> importData){
        // Custom field sets cannot be imported, so any import attempt fails.
        throw new UnsupportedOperationException();
    }

    @Override
    public String getDataServiceRequestString(){
        // Expanding fields loads each set's fields with it, and getActiveField reads from those
        // fields.
        return new StringBuilder(DataEndpoint.CUSTOM_FIELD_SET.getEndpoint()).append("$expand=fields").toString();
    }

    @Override
    public String getEntityType(){
        return null;
    }

    @Override
    public void loadAssociatedEntities(ArrayList<CustomFieldSet> unused, boolean forceReload){
        // Custom field sets reference no other entities, so there is nothing to preload.
        return;
    }

    @Override
    public Parser<CustomFieldSet> getParser(ArrayList<CustomFieldSet> customFieldSets){
        return new CustomFieldSetParser(customFieldSets);
    }

    public CustomFieldSet getCustomFieldSet(CustomFieldEntity customFieldEntity) throws IOException {

        // Only active sets are searched, and == is sufficient because enum constants are compared
        // by identity. If several active sets share a type, the one returned follows the
        // collection's iteration order. Null is returned when none matches.
        Optional<CustomFieldSet> optional = getAllActiveData().stream().filter(c->c.getEntityType() == customFieldEntity).findFirst();
        if (optional.isPresent())
            return optional.get();
        else
            return null;

    }

    /**
     * Returns null when no active set exists for the entity; otherwise the result comes from
     * CustomFieldSet.getActiveField for that id.
     */
    public CustomFieldSet.Field getActiveField(CustomFieldEntity customFieldEntity, Integer fieldId) throws IOException{

        CustomFieldSet customFieldSet = getCustomFieldSet(customFieldEntity);
        if (customFieldSet != null)
            return customFieldSet.getActiveField(fieldId);
        else
            return null;

    }

    /**
     * The static shortcuts let callers skip getInstance, and each one fixes a single
     * CustomFieldEntity constant.
     */
    public static CustomFieldSet getAssetCustomFieldSet() throws IOException {
        return CustomFieldSetDataManager.getInstance().getCustomFieldSet(CustomFieldEntity.ASSET);
    }

    public static CustomFieldSet getCompanyCustomFieldSet() throws IOException {
        return CustomFieldSetDataManager.getInstance().getCustomFieldSet(CustomFieldEntity.COMPANY);
    }

    public static CustomFieldSet getEmployeeCustomFieldSet() throws IOException {
        return CustomFieldSetDataManager.getInstance().getCustomFieldSet(CustomFieldEntity.EMPLOYEE);
    }

    public static CustomFieldSet getLocationCustomFieldSet() throws IOException {
        return CustomFieldSetDataManager.getInstance().getCustomFieldSet(CustomFieldEntity.LOCATION);
    }

    public static CustomFieldSet getTaskCustomFieldSet() throws IOException {
        return CustomFieldSetDataManager.getInstance().getCustomFieldSet(CustomFieldEntity.TASK);
    }

    public static CustomFieldSet getTimeCustomFieldSet() throws IOException {
        return CustomFieldSetDataManager.getInstance().getCustomFieldSet(CustomFieldEntity.TIME);
    }

    /**
     * The field shortcuts mirror the set shortcuts and return null when the entity has no active
     * set.
     */
    public static CustomFieldSet.Field getAssetActiveField(Integer fieldId) throws IOException{
        return CustomFieldSetDataManager.getInstance().getActiveField(CustomFieldEntity.ASSET, fieldId);
    }

    public static CustomFieldSet.Field getCompnayActiveField(Integer fieldId) throws IOException{
        return CustomFieldSetDataManager.getInstance().getActiveField(CustomFieldEntity.COMPANY, fieldId);
    }

    public static CustomFieldSet.Field getEmployeeActiveField(Integer fieldId) throws IOException{
        return CustomFieldSetDataManager.getInstance().getActiveField(CustomFieldEntity.EMPLOYEE, fieldId);
    }

    public static CustomFieldSet.Field getLocationActiveField(Integer fieldId) throws IOException{
        return CustomFieldSetDataManager.getInstance().getActiveField(CustomFieldEntity.LOCATION, fieldId);
    }

    public static CustomFieldSet.Field getTaskActiveField(Integer fieldId) throws IOException{
        return CustomFieldSetDataManager.getInstance().getActiveField(CustomFieldEntity.TASK, fieldId);
    }

    public static CustomFieldSet.Field getTimeActiveField(Integer fieldId) throws IOException{
        return CustomFieldSetDataManager.getInstance().getActiveField(CustomFieldEntity.TIME, fieldId);
    }

}
