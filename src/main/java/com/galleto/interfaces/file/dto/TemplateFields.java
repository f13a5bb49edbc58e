/*
 * Reads, writes and updates the list of fields selected for a file template, which is stored in
 * Gson JSON under the key "selectedFieldList". The JSON constructor turns each array element into
 * a Field. It then links each field's print-state field to the list entry with the same id by
 * taking that entry's properties. toJsonObject writes the list back out, and setSelectedFieldList
 * marks every field it receives as selected.
 */
package com.galleto.interfaces.file.dto;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Optional;

/**
 * This class stores the supported fields for a specific file definition.
 */
public class TemplateFields {

    /**
     * Stays null after the no-argument constructor, or when the JSON key is missing or holds an
     * empty array; toJsonObject then leaves the key out.
     */
    private ArrayList<Field> selectedFieldList;

    public TemplateFields() { }

    public TemplateFields(JsonObject json) {
        if (json != null && !json.isJsonNull()) {
            JsonElement jsonElement = json.get("selectedFieldList");
            if (jsonElement != null) {
                // getAsJsonArray throws if the key holds a value that is not an array.
                JsonArray array = jsonElement.getAsJsonArray();

                // An empty array leaves the list null rather than empty, so an input of [] is
                // written back with no "selectedFieldList" key at all.
                if (array.size() > 0) {
                    selectedFieldList = new ArrayList<>(array.size());

                    Field field;
                    for(JsonElement e : array) {
                        field = new Field(e.getAsJsonObject());
                        selectedFieldList.add(field);
                    }

                    // Map printState field values to Batch Print State
                    for (Field field1 : selectedFieldList) {
                        FieldProperties fieldProperties = field1.getProperties();

                        // Map printState field values to Batch Print State
                        Field printStateField = fieldProperties.getPrintStateField();
                        // The print-state field is matched by id against the fields already built.
                        // With duplicate ids the first match wins, and with no match the nested
                        // field keeps the properties it was parsed with.
                        if(printStateField != null) {
                            Optional<Field> optionalPrintStateField = selectedFieldList.stream()
                                    .filter(f -> f.getId().equals(printStateField.getId()))
                                    .findFirst();

                            if(optionalPrintStateField.isPresent()) {
                                Field originalPrintStateField = optionalPrintStateField.get();
                                // Uses the properties of the list entry in place of the nested
                                // field's own properties.
                                printStateField.setProperties(originalPrintStateField.getProperties());
                            }
                        }
                    }
                }
            }
        }
    }

    public JsonObject toJsonObject() {
        JsonObject json = new JsonObject();

        if (selectedFieldList != null) {
            JsonArray array = new JsonArray();

            for (Field field : selectedFieldList) {
                array.add(field.toJsonObject());
            }

            json.add("selectedFieldList", array);
        }

        return json;
    }

    public ArrayList<Field> getSelectedFieldList() {
        return selectedFieldList;
    }

    public void setSelectedFieldList(ArrayList<Field> selectedFieldList) {
        this.selectedFieldList = selectedFieldList;

        // The list is iterated directly, so a null argument throws NullPointerException, and every
        // field ends up selected whatever its earlier state.
        for (Field field : this.selectedFieldList) {
            field.setSelected(true);
        }
    }

    @Override
    public String toString() {
        return "DefinitionFields [" + (selectedFieldList != null ? "selectedFieldList=" + selectedFieldList : "") + "]";
    }

}
