/*
 * Builds a PayPeriod from JSON. getAsWorkMaxDto fills the new instance first. Both factors are
 * then read as longs, the auto-midnight flag as a boolean and the overtime start day and type as
 * ints. The name and rounding minutes stay strings.
 */
package com.galleto.interfaces.file.json;

import com.galleto.interfaces.file.dto.PayPeriod;
import com.galleto.xpressmax.json.JsonUtils;
import com.google.gson.JsonObject;

public class PayPeriodJson extends JsonUtils {

    public static PayPeriod getPayPeriodFromJson(JsonObject jsonPayPeriod) {
        PayPeriod payPeriod = new PayPeriod();
        payPeriod = (PayPeriod) getAsWorkMaxDto(jsonPayPeriod, payPeriod);
        payPeriod.setFactor1(getAsLong(jsonPayPeriod.get("factor1")));
        payPeriod.setFactor2(getAsLong(jsonPayPeriod.get("factor2")));
        payPeriod.setAutoMidnight(getAsBoolean(jsonPayPeriod.get("isAutoMidnight")));
        payPeriod.setName(getAsString(jsonPayPeriod.get("name")));
        payPeriod.setOvertimeStartDay(getAsInt(jsonPayPeriod.get("overtimeStartDay")));
        payPeriod.setRoundingMinutes(getAsString(jsonPayPeriod.get("roundingMinutes")));
        payPeriod.setType(getAsInt(jsonPayPeriod.get("type")));
        return payPeriod;
    }
}
