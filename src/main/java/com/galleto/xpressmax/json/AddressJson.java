/*
 * Converts addresses between the Address entity and Gson JsonObject in both directions. Reading
 * keeps the raw JSON on the entity and copies id, city, country, postalCode, region and street
 * through the inherited getAsString helper. Writing builds a new object from separate field
 * arguments, takes only the id from an existing Address, and normalises a few spellings of the
 * United States to "US".
 */
package com.galleto.xpressmax.json;

import com.galleto.timesuite.entity.Address;
import com.google.gson.JsonObject;

@Deprecated
public class AddressJson extends JsonUtils {

    public static Address getAddressFromJson(JsonObject jsonAddress) {

        Address newAddress = new Address();
        newAddress.setJsonEntity(jsonAddress);
        newAddress.setAddressUUId(getAsString(jsonAddress.get("id")));
        newAddress.setCity(getAsString(jsonAddress.get("city")));
        newAddress.setCountry(getAsString(jsonAddress.get("country")));
        newAddress.setPostalCode(getAsString(jsonAddress.get("postalCode")));
        newAddress.setRegion(getAsString(jsonAddress.get("region")));
        newAddress.setStreet(getAsString(jsonAddress.get("street")));

        return newAddress;
    }

    public static JsonObject getAddressJSON(Address addr, String street, String city, String state, String zipCode, String country) {

        JsonObject addrJson = new JsonObject();

        // With a null addr the id property is left out entirely, not written as null.
        if (addr != null) {

            addrJson.addProperty("id", addr.getAddressUUId());
        }

        addrJson.addProperty("street", street);
        addrJson.addProperty("city", city);
        // The state argument is stored under the key region, which is the key getAddressFromJson
        // reads back.
        addrJson.addProperty("region", state);
        addrJson.addProperty("postalCode", zipCode);
        String parsedCountry = country;
        // Trimming and case-insensitive matching apply only to this check. For example, " usa "
        // becomes "US", while any other country, such as " Canada ", is written exactly as passed,
        // spaces included.
        if (country != null &&
                (country.trim().equalsIgnoreCase("U.S.A") ||
                        country.trim().equalsIgnoreCase("United States") ||
                        country.trim().equalsIgnoreCase("USA")))
        {
            parsedCountry = "US";
        }
        addrJson.addProperty("country", parsedCountry);

        return addrJson;
    }
}
