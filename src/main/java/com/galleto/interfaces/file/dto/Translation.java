/*
 * Holds one translation entry: a name, a ValueType for that name, four code values and a flag to
 * retain the original value. Gson JSON is read and written with the same key names.
 * copyTranslation makes a field-by-field copy through the bean getters and setters. isEmpty
 * reports whether the name and all four codes are blank.
 */
package com.galleto.interfaces.file.dto;

import com.galleto.xpressmax.json.JsonUtils;
import com.google.gson.JsonObject;

import java.lang.reflect.InvocationTargetException;

import org.apache.commons.beanutils.PropertyUtils;

public class Translation {

    /**
     * Stored in JSON by its constant name, so renaming a constant stops saved values from
     * matching; an unmatched name falls back to INPUT_VALUE when it is read.
     */
    public enum ValueType {
        INPUT_VALUE,
        ANY_VALUE,
        IS_EMPTY
    };

    /**
     * Returns null for null input. PropertyUtils.copyProperties copies each readable property onto
     * the matching writable one, and every field here has a getter and setter pair, so all seven
     * are copied. The values are strings, an enum and a boolean, so the two objects share no
     * mutable state.
     */
    public static Translation copyTranslation(Translation srcTranslation) {
        Translation newTranslation = null;

        if (srcTranslation != null) {
            newTranslation = new Translation();
            try {
                PropertyUtils.copyProperties(newTranslation, srcTranslation);
            } catch (IllegalAccessException e) {
                // A reflection failure is only printed, and the partly filled copy is still
                // returned.
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }

        return newTranslation;
    }

    private ValueType nameValueType;
    private String name;
    private String code1;
    private String code2;
    private String code3;
    private String code4;

    private boolean retainOriginalValue;

    /**
     * The JSON constructor does not use this default, so it sets INPUT_VALUE itself only when
     * valueOf fails.
     */
    public Translation() {
        nameValueType = ValueType.INPUT_VALUE;
    }

    public Translation(JsonObject jsonObject) {
        // A null or JSON-null object leaves every field at its Java default, including a null
        // nameValueType.
        if (jsonObject != null && !jsonObject.isJsonNull()) {
            try {
                // An unrecognised constant name makes valueOf throw IllegalArgumentException,
                // which is caught so that the type becomes INPUT_VALUE.
                nameValueType = ValueType.valueOf(JsonUtils.getAsString(jsonObject.get("nameValueType")));
            }
            catch (IllegalArgumentException iae) {
                nameValueType = ValueType.INPUT_VALUE;
            }

            name                    = JsonUtils.getAsString(jsonObject.get("name"));
            code1                   = JsonUtils.getAsString(jsonObject.get("code1"));
            code2                   = JsonUtils.getAsString(jsonObject.get("code2"));
            code3                   = JsonUtils.getAsString(jsonObject.get("code3"));
            code4                   = JsonUtils.getAsString(jsonObject.get("code4"));
            retainOriginalValue     = JsonUtils.getAsBoolean(jsonObject.get("retainOriginalValue"));
        }
    }

    public JsonObject toJsonObject() {
        JsonObject jsonObject = new JsonObject();

        // Writes the constant's name, which the JSON constructor reads back with valueOf. This
        // needs a non-null nameValueType.
        jsonObject.addProperty("nameValueType", nameValueType.name());
        // Gson's addProperty writes a null string as JSON null.
        jsonObject.addProperty("name", name);
        jsonObject.addProperty("code1", code1);
        jsonObject.addProperty("code2", code2);
        jsonObject.addProperty("code3", code3);
        jsonObject.addProperty("code4", code4);
        jsonObject.addProperty("retainOriginalValue", retainOriginalValue);

        return jsonObject;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode1() {
        return code1;
    }

    public void setCode1(String code1) {
        this.code1 = code1;
    }

    public String getCode2() {
        return code2;
    }

    public void setCode2(String code2) {
        this.code2 = code2;
    }

    public String getCode3() {
        return code3;
    }

    public void setCode3(String code3) {
        this.code3 = code3;
    }

    public String getCode4() {
        return code4;
    }

    public void setCode4(String code4) {
        this.code4 = code4;
    }

    public boolean isRetainOriginalValue() {
        return retainOriginalValue;
    }

    public void setRetainOriginalValue(boolean retainOriginalValue) {
        this.retainOriginalValue = retainOriginalValue;
    }

    public ValueType getNameValueType() {
        return nameValueType;
    }

    public void setNameValueType(ValueType nameValueType) {
        this.nameValueType = nameValueType;
    }

    /**
     * Whitespace-only strings count as blank, and nameValueType and retainOriginalValue are
     * ignored. For example, a name of "  " with all four codes null gives true.
     */
    public boolean isEmpty() {
        return  (name  == null || name.trim().isEmpty())  &&
                (code1 == null || code1.trim().isEmpty())  &&
                (code2 == null || code2.trim().isEmpty())  &&
                (code3 == null || code3.trim().isEmpty())  &&
                (code4 == null || code4.trim().isEmpty());
    }

}
