/*
 * Caches addresses fetched from the REST endpoint, including inactive and deleted ones, in a
 * static map keyed by id. The map is built when the single instance is first created. Calling
 * getInstance(true) on an existing instance fetches again and rebuilds the map. Lookups read only
 * the cache and return null for ids not present.
 */
package com.galleto.timesuite.datamanagers;

import com.galleto.timesuite.entity.Address;
import com.galleto.xpressmax.client.WebApi;
import com.galleto.xpressmax.json.AddressJson;
import com.galleto.xpressmax.json.JsonUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.HashMap;

@Deprecated
public class AddressManager {
    private volatile static AddressManager instance;  
    /**
     * Static, so every caller shares one map, and refreshData replaces it with a new map before
     * each fetch.
     */
    private static HashMap<String, Address> wmDivisionIdNameMap;

    private AddressManager() {
        refreshData();
    }
    
    public static AddressManager getInstance() {
        return getInstance(false);
    }
    
    public static AddressManager getInstance(boolean refresh) {
        if (instance == null) {
            // On first creation the refresh flag has no extra effect, because the constructor
            // already loads the data.
            instance = new AddressManager();  
        } else {
            if (refresh) {
                instance.refreshData();
            }
        }
        
        return instance;  
    }    
    
    public void refreshData() {
        wmDivisionIdNameMap = new HashMap<String, Address>();
        // Any exception is printed, leaving the map empty or holding only the entries added before
        // the failure.
        try {
            httpLoadAddress();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void httpLoadAddress() throws IOException {
        String customRequest = "v2.0/Address?includeInactiveData=true&includeDeletedData=true";
        JsonArray addressArr = WebApi.getInstance().httpRestRequest(customRequest);
        
        for (int elem = 0; elem < addressArr.size(); elem++) {
            JsonObject jsonAddress = addressArr.get(elem).getAsJsonObject();
            if (jsonAddress.isJsonNull()) {
                break;
            }
            String id = JsonUtils.getAsString(jsonAddress.get("id"));
            Address addr = AddressJson.getAddressFromJson(jsonAddress);
            // A later entry with the same id overwrites an earlier one.
            wmDivisionIdNameMap.put(id, addr);
        }
    }
 
    public Address findAddressByUUId(String uuId) {
        if (wmDivisionIdNameMap.containsKey(uuId)) {
            return wmDivisionIdNameMap.get(uuId);
        } else {
            return null;
        }
    }    
}
