package com.galleto.interfaces.file.json;

import com.galleto.interfaces.file.dto.Template;
import com.galleto.xpressmax.json.JsonUtils;
import com.google.gson.JsonObject;

import java.io.IOException;

public class TemplateJson extends JsonUtils {

    /**
     * All parsing and serialising is delegated to Template; this class adds no field mapping of
     * its own.
     */
    public static Template getTemplateFromJson(JsonObject jsonObject) throws IOException {

        Template template = new Template(jsonObject);

        return template;
    }

    public static JsonObject getJsonObjectFromTemplate(Template template) {

        return template.toJsonObject();
    }
}
