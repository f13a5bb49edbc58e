/*
 * Binds the generic exporter to the base WorkMaxDto type and is built from a template alone. Both
 * accessor overrides return null rather than a parser or a record list.
 */
package com.galleto.interfaces.file.export;

import com.galleto.interfaces.file.dto.Template;
import com.galleto.interfaces.file.dto.WorkMaxDto;
import com.galleto.interfaces.file.parse.Parser;

import java.util.ArrayList;

public class MultipleExporter extends Exporter<WorkMaxDto> {

    public MultipleExporter(Template template) {
        super(template);
    }

    @Override
    public Parser<WorkMaxDto> getParser() {
        return null;
    }

    @Override
    public ArrayList<WorkMaxDto> getWorkMaxDtoList() {
        return null;
    }
}
