package com.galleto.interfaces.file.datamanager;

import com.galleto.enums.DataEndpoint;
import com.galleto.interfaces.file.dto.Company;
import com.galleto.interfaces.file.dto.Field;
import com.galleto.interfaces.file.parse.CompanyParser;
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
public class CompanyDataManager extends DataManager<Company> {

    /**
     * DataManager singleton object ensures that we only have one object to manage entity data for this entity type
     * This property and constructor setup the singleton class.
     */
    private static volatile CompanyDataManager instance;
    private CompanyDataManager(){ super(); }

    /**
     * Get instance of this singleton class
     * @return instance
     */
    public static CompanyDataManager getInstance() {
        if (instance == null){
            synchronized (CompanyDataManager.class){
                if (instance == null){
                    instance = new CompanyDataManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void destroy() {
        instance = null;
    }

    /**
     * Get the first loaded company record
     * @return the company, or null if none is loaded
     */
    public Company getCompany() throws IOException{
        // getAllData may return null. With several companies loaded, HashSet iteration order
        // decides which one is returned.
        HashSet<Company> toReturn = getAllData();
        Company company = null;

        if (toReturn != null && toReturn.size() > 0)
            company = toReturn.iterator().next();

        return company;

    }

    /**
     * Import data is ignored without error here, unlike the other managers, which throw.
     */
    @Override
    public void loadImportData(ArrayList<Field> temlateFields, ArrayList<String[]> importData){
    }

    @Override
    public String getDataServiceRequestString(){
        // Company requests ask the service to include sensitive fields.
        return new StringBuilder(DataEndpoint.COMPANY.getEndpoint()).append("includeSensitiveData=true").toString();
    }

    @Override
    public String getEntityType(){
        // Company has no entity type name.
        return null;
    }

    /**
     * Company records pull in no related entities.
     */
    @Override
    public void loadAssociatedEntities(ArrayList<Company> companyList, boolean forceReload){
        return;
    }

    @Override
    public Parser<Company> getParser(ArrayList<Company> companyList){
        return new CompanyParser(companyList);
    }



}
