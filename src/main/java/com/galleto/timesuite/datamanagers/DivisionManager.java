/*
 * Caches divisions from the REST endpoint in two static maps, id to name and name to id, filled in
 * one pass when the single instance is first created. IOException from the fetch is not caught
 * here but propagates through getInstance and refreshData. Name lookups and the sorted names list
 * are served from the cache only.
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
public class DivisionManager {
    private volatile static DivisionManager instance;  
    private static HashMap<String, String> wmDivisionIdNameMap;
    /**
     * The inverse of the id map. If two divisions share a name, the last id fetched wins here,
     * while the id map keeps both.
     */
    private static HashMap<String, String> wmDivisionNameIdMap;

    private DivisionManager() throws IOException {
        refreshData();
    }
    
    public static DivisionManager getInstance() throws IOException {
        if (instance == null) {
            instance = new DivisionManager();  
        }
        return instance;  
    }    
    
    public void refreshData() throws IOException {
        wmDivisionIdNameMap = new HashMap<String, String>();
        wmDivisionNameIdMap = new HashMap<String, String>();
        httpLoadDivisions();
    }

    private void httpLoadDivisions() throws IOException {
        String customRequest = "/Division";
        JsonArray divisions = WebApi.getInstance().httpRestRequest(customRequest);

        for (int elem = 0; elem < divisions.size(); elem++) {
            JsonObject jsonDivision = divisions.get(elem).getAsJsonObject();
            String name = JsonUtils.getAsString(jsonDivision.get("name"));
            String id = JsonUtils.getAsString(jsonDivision.get("id"));

            wmDivisionIdNameMap.put(id, name);
            wmDivisionNameIdMap.put(name, id);
        }
    }    
    
    public String findDivisionByUUId(String uuId) {
        if (wmDivisionIdNameMap.containsKey(uuId)) {
            return wmDivisionIdNameMap.get(uuId);
        } else {
            // Unknown ids give an empty string; findDivisionByName gives null for unknown names
            // instead.
            return "";
        }
    }    

    public String findDivisionByName(String name) {
        // A null name short-circuits to null without touching the map.
        if (name == null) {
            return null;
        }
        if (wmDivisionNameIdMap.containsKey(name)) {
            return wmDivisionNameIdMap.get(name);
        } else {
            return null;
        }
    }
    
    public ArrayList<String> getDivisionNamesAL() {
        // Built from the name keys, so each name appears once. For example, East and Central give
        // ["", "Central", "East"], with the blank entry inserted after sorting.
        ArrayList<String> keySet = new ArrayList<String>(wmDivisionNameIdMap.keySet());
        Collections.sort(keySet);
        keySet.add(0, "");
        return keySet;
    }
}
