package com.galleto.interfaces.file.json;

import com.galleto.interfaces.file.dto.Vendor;
import com.galleto.xpressmax.json.JsonUtils;
import com.google.gson.JsonObject;

public class VendorJson extends JsonUtils {

    public static Vendor getVendorFromJson(JsonObject jsonVendor) {

        Vendor vendor = new Vendor();

        // Shared base fields are read first; name and sort are the only vendor-specific fields.
        vendor = (Vendor) getAsWorkMaxDto(jsonVendor, vendor);
        vendor.setName(getAsString(jsonVendor.get("name")));
        vendor.setSort(getAsInt(jsonVendor.get("sort")));

        return vendor;
    }
}
