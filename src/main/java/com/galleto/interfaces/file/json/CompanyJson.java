/*
 * Builds a Company DTO from a JSON company object. After the shared DTO fields, it reads contact,
 * shift, lunch, pay and display settings, custom fields tagged with the COMPANY entity, and a list
 * of key/value custom labels. The address is resolved last. It is either looked up through the
 * AddressDataManager singleton or parsed from an address object embedded in the company JSON.
 */
package com.galleto.interfaces.file.json;

import com.galleto.enums.CustomFieldEntity;
import com.galleto.interfaces.file.datamanager.AddressDataManager;
import com.galleto.interfaces.file.datamanager.DataManager;
import com.galleto.interfaces.file.dto.Address;
import com.galleto.interfaces.file.dto.Company;
import com.galleto.interfaces.file.dto.CustomLabel;
import com.galleto.xpressmax.json.JsonUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;

public class CompanyJson extends JsonUtils {

	public static Company getCompanyFromJson(JsonObject jsonCompany) throws IOException {
		
		Company company = new Company();
		company = (Company) getAsWorkMaxDto(jsonCompany, company);
		company.setAutoCheckInMinutes(getAsInt(jsonCompany.get("autoCheckInMinutes")));
		company.setContactEmail(getAsString(jsonCompany.get("contactEmail")));
		company.setContactFirstName(getAsString(jsonCompany.get("contactFirstName")));
		company.setContactLastName(getAsString(jsonCompany.get("contactLastName")));
		company.setContactPhone(getAsString(jsonCompany.get("contactPhone")));
		company.setContractExpirationTimeStamp(getAsInstant(jsonCompany.get("contractExpirationTimeStamp")));
		company.setCustomFieldList(getAsCustomFields(jsonCompany.get("customFields"), CustomFieldEntity.COMPANY));
		
		
		ArrayList<CustomLabel> customLabelList = new ArrayList<>();
		// A missing or JSON-null customLabels key becomes an empty array, so the company always
		// gets a non-null, possibly empty label list. Each element must be a JSON object, and only
		// its key and value strings are kept.
		JsonArray customLabelsArray = jsonCompany.has("customLabels") && !jsonCompany.get("customLabels").isJsonNull() ? jsonCompany.get("customLabels").getAsJsonArray() : new JsonArray();
		for (int i = 0; i < customLabelsArray.size(); i++) {
			JsonObject jsonObject = customLabelsArray.get(i).getAsJsonObject();
			CustomLabel customLabel = new CustomLabel();
			customLabel.setKey(getAsString(jsonObject.get("key")));
			customLabel.setValue(getAsString(jsonObject.get("value")));
			customLabelList.add(customLabel);
		}
		company.setCustomLabelList(customLabelList);
		
		company.setEarliestInTime(getAsInstant(jsonCompany.get("earliestInTime")));
		company.setEveningShiftInTime(getAsInstant(jsonCompany.get("eveningShiftInTime")));
		company.setEveningShiftOutTime(getAsInstant(jsonCompany.get("eveningShiftOutTime")));
		company.setExtensionTime(getAsInstant(jsonCompany.get("extensionTime")));
		// Several numeric-looking settings, such as the geofence buffer and lunch minutes, are
		// read as strings. autoCheckInMinutes, pinDigitLength, timeFormat and unitSystem are read
		// as integers.
		company.setGeoFenceBuffer(getAsString(jsonCompany.get("geoFenceBuffer")));
		company.setHoursExceededAlertAmount(getAsString(jsonCompany.get("hoursExceededAlertAmount")));
		company.setLatestOutTime(getAsInstant(jsonCompany.get("latestOutTime")));
		company.setLicenseId(getAsString(jsonCompany.get("licenseId")));
		company.setLogoId(getAsString(jsonCompany.get("logo_id")));
		company.setLunchDeductionMinutes(getAsString(jsonCompany.get("lunchDeductionMinutes")));
		company.setLunchDeductionType(getAsString(jsonCompany.get("lunchDeductionType")));
		company.setLunchTime(getAsInstant(jsonCompany.get("lunchTime")));
		company.setMinLunchMinutes(getAsString(jsonCompany.get("minLunchMinutes")));
		company.setName(getAsString(jsonCompany.get("name")));
		company.setPartnerId(getAsString(jsonCompany.get("partner_id")));
		company.setPayGroupId(getAsString(jsonCompany.get("payGroup_id")));
		company.setPayPeriodCutoff(getAsString(jsonCompany.get("payPeriodCutoff")));
		company.setPhone(getAsString(jsonCompany.get("phone")));
		company.setPinDigitLength(getAsInt(jsonCompany.get("pinDigitLength")));
		company.setTaxId(getAsString(jsonCompany.get("taxId")));
		company.setTimeFormat(getAsInt(jsonCompany.get("timeFormat")));
		company.setUnitSystem(getAsInt(jsonCompany.get("unitSystem")));
		
		Address address;
		String addressId = getAsString(jsonCompany.get("address_id"));
		// a company address is either referenced by id or embedded in the company object
		if (!addressId.isEmpty()) {
			// A non-empty address_id wins even when an embedded address is also present. The
			// manager's result is cast to Address, so the lookup must return that type, and
			// whatever it returns is stored as is.
			address = (Address) AddressDataManager.getInstance().getDataByFieldValue(DataManager.ByField.ID, addressId);
		} else {
			// Without an id, an absent or JSON-null address element leaves the company's address
			// null.
			address = AddressJson.getAddressFromJson(jsonCompany.get("address"));
		}
		company.setAddress(address);
		
		return company;
	}
}
