/*
 * Reads Note records from JSON through NoteJson, handing the note list to DefaultParser for
 * everything else.
 */
package com.galleto.interfaces.file.parse;

import com.galleto.interfaces.file.dto.Note;
import com.galleto.interfaces.file.json.NoteJson;
import com.google.gson.JsonObject;

import java.util.ArrayList;

public class NoteParser extends DefaultParser<Note> {
	
	public NoteParser(ArrayList<Note> noteList) {
		super(noteList);
	}

	@Override
	public Note parseJsonObject(JsonObject jsonObject) {
		return NoteJson.getNoteFromJson(jsonObject);
	}
	
}
