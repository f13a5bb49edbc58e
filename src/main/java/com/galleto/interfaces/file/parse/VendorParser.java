/*
 * Vendor variant of DefaultParser, which passes the vendor list to the base class and builds each
 * Vendor from a JSON object with VendorJson.
 */
package com.galleto.interfaces.file.parse;

import com.galleto.interfaces.file.dto.Vendor;
import com.galleto.interfaces.file.json.VendorJson;
import com.google.gson.JsonObject;

import java.util.ArrayList;

public class VendorParser extends DefaultParser<Vendor> {

    public VendorParser(ArrayList<Vendor> workMaxDtoList) {
        super(workMaxDtoList);
    }

    @Override
    public Vendor parseJsonObject(JsonObject jsonObject) {
        return VendorJson.getVendorFromJson(jsonObject);
    }

}
