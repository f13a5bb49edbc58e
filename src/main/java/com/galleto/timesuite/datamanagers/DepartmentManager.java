/*
 * Caches departments from the REST endpoint in two static maps, id to name and name to id, filled
 * together when the single instance is first created. Fetch failures are not caught here. They are
 * thrown as IOException from getInstance and refreshData, and the instance stays null if the first
 * load fails. The list of names is built sorted, with an empty entry first.
 */
package com.galleto.timesuite.datamanagers;

import com.galleto.xpressmax.client.WebApi;
import com.galleto.xpressmax.json.JsonUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

@Deprecated
public class DepartmentManager {
    private volatile static DepartmentManager instance;  
    private static HashMap<String, String> wmDepartmentIdNameMap;
    /**
     * The reverse of the id map. If two departments share a name, only the last id stays here,
     * while both remain in the id map.
     */
    private static HashMap<String, String> wmDepartmentNameIdMap;

    private DepartmentManager() throws IOException {
        refreshData();
    }
    
    public static DepartmentManager getInstance() throws IOException {
        if (instance == null) {
            instance = new DepartmentManager();  
        }
        return instance;  
    }    
    
    public void refreshData() throws IOException {
        wmDepartmentIdNameMap = new HashMap<String, String>();
        wmDepartmentNameIdMap = new HashMap<String, String>();
        httpLoadDepartments();
    }

    private void httpLoadDepartments() throws IOException {
        String customRequest = "/Department";
        JsonArray departments = WebApi.getInstance().httpRestRequest(customRequest);

        for (int elem = 0; elem < departments.size(); elem++) {
            JsonObject jsonDepartment = departments.get(elem).getAsJsonObject();
            String name = JsonUtils.getAsString(jsonDepartment.get("name"));
            String id = JsonUtils.getAsString(jsonDepartment.get("id"));

            wmDepartmentIdNameMap.put(id, name);
            wmDepartmentNameIdMap.put(name, id);
        }
    }    
    
    public String findDepartmentByUUId(String uuId) {
        if (wmDepartmentIdNameMap.containsKey(uuId)) {
            return wmDepartmentIdNameMap.get(uuId);
        } else {
            // Unknown ids return an empty string, while findDepartmentByName returns null for
            // unknown names.
            return "";
        }
    }    

    public String findDepartmentByName(String name) {
        // A null name returns null before the map is consulted.
        if (name == null) {
            return null;
        }
        if (wmDepartmentNameIdMap.containsKey(name)) {
            return wmDepartmentNameIdMap.get(name);
        } else {
            return null;
        }
    }
    
    public ArrayList<String> getDepartmentNamesAL() {
        // The keys come from the name map, so duplicate names appear once. For example, names
        // Sales and Admin give ["", "Admin", "Sales"], sorted in natural String order, which is
        // case-sensitive.
        ArrayList<String> keySet = new ArrayList<String>(wmDepartmentNameIdMap.keySet());
        Collections.sort(keySet);
        keySet.add(0, "");
        return keySet;
    }
}
