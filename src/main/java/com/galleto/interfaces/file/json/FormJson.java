package com.galleto.interfaces.file.json;

import com.galleto.enums.FieldType;
import com.galleto.interfaces.file.dto.Field;
import com.galleto.interfaces.file.dto.Form;
import com.galleto.xpressmax.json.JsonUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;

public class FormJson extends JsonUtils {

    /**
     * Get a <code>Form</code> object from a <code>JsonObject</code>
     * 
     * @param jsonForm
     *            the json representation of a form
     * @param loadFields
     *            if we need to parse the json form to load the fields and
     *            actual values of form
     * @return <code>Form</code> a form object
     */
    public static Form getFormFromJson(final JsonObject jsonForm, final boolean loadFields) {
        // create the object
        Form form = new Form();

        form = (Form) getAsWorkMaxDto(jsonForm, form);

        // just get the attributes
        form.setName(getAsString(jsonForm.get("name")));

        // only load the field if asked to
        if (loadFields) {
            Gson gson = new Gson();

            ArrayList<Field> formFieldList = new ArrayList<Field>();

            JsonElement definitionElement = jsonForm.get("definition");
            String definition = (definitionElement != null && !definitionElement.isJsonNull())
                    ? definitionElement.getAsString() : null;

            // The definition is itself a JSON string that must hold an array of fields. Null,
            // empty or "{}" leaves the list empty; other non-array content makes Gson throw.
            if (definition != null && !definition.isEmpty() && !definition.equals("{}")) {
                // we have a field value set
                boolean fieldSupported;
                Field[] formFieldArray = gson.fromJson(definition, Field[].class);
                for (Field formField : formFieldArray) {
                    FieldType fieldType = FieldType.findByType(formField.getType());
                    formField.setFieldType(fieldType);
                    // Fields whose type is not in getSupportedTypeList() are dropped; kept fields
                    // stay in definition order.
                    fieldSupported = getSupportedTypeList().contains(fieldType);
                    if (fieldSupported) {
                        formFieldList.add(formField);
                    }
                }

            }

            // Reached only with loadFields; otherwise the form's field list is never set.
            form.setFormFieldList(formFieldList);
        }

        return form;
    }
}
