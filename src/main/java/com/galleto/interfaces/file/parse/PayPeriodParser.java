/*
 * Plugs PayPeriodJson's JSON reader into DefaultParser for a list of pay periods; everything else
 * comes from DefaultParser.
 */
package com.galleto.interfaces.file.parse;

import com.galleto.interfaces.file.dto.PayPeriod;
import com.galleto.interfaces.file.json.PayPeriodJson;
import com.google.gson.JsonObject;

import java.util.ArrayList;

public class PayPeriodParser extends DefaultParser<PayPeriod> {
    public PayPeriodParser(ArrayList<PayPeriod> payPeriods) {
        super(payPeriods);
    }

    @Override
    public PayPeriod parseJsonObject(JsonObject object) {
        return PayPeriodJson.getPayPeriodFromJson(object);
    }
}
