/*
 * Builds a PayGroup from JSON. getAsWorkMaxDto fills the new instance, whose result is cast back.
 * The default shift is then read as an int, along with the name and the IDs of the overtime, pay
 * code, pay period and shift rules.
 */
package com.galleto.interfaces.file.json;

import com.galleto.interfaces.file.dto.PayGroup;
import com.galleto.xpressmax.json.JsonUtils;
import com.google.gson.JsonObject;

public class PayGroupJson extends JsonUtils {

    public static PayGroup getPayGroupFromJson(JsonObject jsonPayGroup) {
        PayGroup payGroup = new PayGroup();
        payGroup = (PayGroup) getAsWorkMaxDto(jsonPayGroup, payGroup);
        payGroup.setDefaultShift(getAsInt(jsonPayGroup.get("defaultShift")));
        payGroup.setName(getAsString(jsonPayGroup.get("name")));
        payGroup.setOvertimeRuleId(getAsString(jsonPayGroup.get("overtimeRule_id")));
        payGroup.setPayCodeRuleId(getAsString(jsonPayGroup.get("payCodeRule_id")));
        payGroup.setPayPeriodId(getAsString(jsonPayGroup.get("payPeriod_id")));
        payGroup.setShiftRuleId(getAsString(jsonPayGroup.get("shiftRule_id")));
        return payGroup;
    }
}
