/*
 * Builds an Address from a JSON element. It yields null when the element is absent or JSON null.
 * Otherwise it fills the shared DTO fields through getAsWorkMaxDto and then reads city, country,
 * postal code, region and street by key.
 */
package com.galleto.interfaces.file.json;

import com.galleto.interfaces.file.dto.Address;
import com.galleto.xpressmax.json.JsonUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class AddressJson extends JsonUtils {
	
	public static Address getAddressFromJson(JsonElement addressElement) {
		Address address = null;
		if (addressElement != null && !addressElement.isJsonNull()) {
			JsonObject jsonAddress = addressElement.getAsJsonObject();
	
			address = new Address();
			address = (Address) getAsWorkMaxDto(jsonAddress, address);
			address.setCity(getAsString(jsonAddress.get("city")));
			address.setCountry(getAsString(jsonAddress.get("country")));
			address.setPostalCode(getAsString(jsonAddress.get("postalCode")));
			address.setRegion(getAsString(jsonAddress.get("region")));
			address.setStreet(getAsString(jsonAddress.get("street")));
		}
		
		return address;
	}
}
