/*
 * Fetches every custom list with its options expanded, including inactive and deleted ones. It
 * caches each option's value and code in two static maps keyed by option id. The single instance
 * loads on the first getInstance call, and refreshData replaces both maps and fetches again.
 * Lookups read only the cache and return an empty string for ids not present.
 */
package com.galleto.timesuite.datamanagers;

import com.galleto.xpressmax.client.WebApi;
import com.galleto.xpressmax.json.JsonUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.HashMap;

public class CustomListOptionManager {
    private volatile static CustomListOptionManager instance;  
    /**
     * Both maps use option ids as keys and are filled in the same step, so an id found in one is
     * also in the other.
     */
    private static HashMap<String, String> wmCustomListOptionIdValueMap;
    private static HashMap<String, String> wmCustomListOptionIdCodeMap;

    private CustomListOptionManager() {
        refreshData();
    }
    
    public static CustomListOptionManager getInstance() {
        if (instance == null) {
            instance = new CustomListOptionManager();  
        }
        
        return instance;  
    }    
    
    public void refreshData() {
        wmCustomListOptionIdValueMap = new HashMap<String, String>();
        wmCustomListOptionIdCodeMap = new HashMap<String, String>();
        // An IOException is printed and leaves the maps empty or partly filled. Other runtime
        // exceptions reach the caller.
        try {
            httpLoadCustomListOptions();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    private void httpLoadCustomListOptions() throws IOException {
        String customRequest = "/CustomList?$expand=options&includeInactiveData=true&includeDeletedData=true";
        JsonArray customListArray = WebApi.getInstance().httpRestRequest(customRequest);

        for (int elem = 0; elem < customListArray.size(); elem++) {
            JsonObject customListJson = customListArray.get(elem).getAsJsonObject();
            JsonElement optionsElement = customListJson.get("options");
            // A list whose options key is missing, JSON null or not an array is skipped, and the
            // load goes on with the next list.
            if (optionsElement == null || optionsElement.isJsonNull() || !optionsElement.isJsonArray()) {
                continue;
            }
            JsonArray optionsArray = optionsElement.getAsJsonArray();
            for (int i=0; i<optionsArray.size(); i++) {
                JsonElement optionsArrayElement = optionsArray.get(i);
                // Null entries inside an options array are skipped one at a time.
                if (optionsArrayElement == null || optionsArrayElement.isJsonNull()) {
                    continue;
                }
                JsonObject jsonCustomListOption = optionsArrayElement.getAsJsonObject();
                String value = JsonUtils.getAsString(jsonCustomListOption.get("value"));
                String code = JsonUtils.getAsString(jsonCustomListOption.get("code"));
                String id = JsonUtils.getAsString(jsonCustomListOption.get("id"));

                // If an option id appears twice, the value and code from its last occurrence are
                // kept.
                wmCustomListOptionIdValueMap.put(id, value);
                wmCustomListOptionIdCodeMap.put(id, code);
            }
        }        
    }
    
    public String findCustomListOptionValueByUUId(String uuId) {
        // Checks containsKey before get, so an unknown id gives "" instead of a map miss.
        if (wmCustomListOptionIdValueMap.containsKey(uuId)) {
            return wmCustomListOptionIdValueMap.get(uuId);
        } else {
            return "";
        }
    }
    
    public String findCustomListOptionCodeByUUId(String uuId) {
        if (wmCustomListOptionIdCodeMap.containsKey(uuId)) {
            return wmCustomListOptionIdCodeMap.get(uuId);
        } else {
            return "";
        }
    }
}
