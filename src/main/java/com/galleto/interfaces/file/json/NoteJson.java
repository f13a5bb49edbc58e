/*
 * Builds a Note from JSON: getAsWorkMaxDto fills the new instance, then author, content and date
 * are read. The integer "type" is converted with NoteType.from.
 */
package com.galleto.interfaces.file.json;

import com.galleto.enums.NoteType;
import com.galleto.interfaces.file.dto.Note;
import com.galleto.xpressmax.json.JsonUtils;
import com.google.gson.JsonObject;

public class NoteJson extends JsonUtils {

    public static Note getNoteFromJson(JsonObject jsonNote) {
        Note note = new Note();
        note = (Note) getAsWorkMaxDto(jsonNote, note);
        note.setAuthorId(getAsString(jsonNote.get("author_id")));
        note.setContent(getAsString(jsonNote.get("content")));
        note.setDate( getAsInstant(jsonNote.get("date")) );
        note.setType( NoteType.from(getAsInt(jsonNote.get("type"))) );
        return note;
    }
}
