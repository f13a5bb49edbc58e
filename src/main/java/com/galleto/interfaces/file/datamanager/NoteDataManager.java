/*
 * Loads time notes on demand from the time note endpoint, has the employee manager fetch each
 * note's author, and turns a set of note ids into a single line of text. Full loading is off, so
 * notes are fetched only when asked for, as getConsolidatedTimeNotes does before reading them.
 */
package com.galleto.interfaces.file.datamanager;

import com.galleto.enums.DataEndpoint;
import com.galleto.interfaces.file.dto.Field;
import com.galleto.interfaces.file.dto.Note;
import com.galleto.interfaces.file.parse.NoteParser;
import com.galleto.interfaces.file.parse.Parser;

import java.io.IOException;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.stream.Collectors;

public class NoteDataManager extends DataManager<Note> {

	// singleton pattern 
    private static volatile NoteDataManager instance; 
    private NoteDataManager() {} 
	
    /**
     * Double-checked locking on the volatile field, so concurrent first calls share one instance.
     */
    public static NoteDataManager getInstance() {
        if (instance == null) { 
            synchronized (NoteDataManager.class) {
        		if(instance == null) {
        			instance = new NoteDataManager();
        		}
            }
        }
        return instance; 
    } 
	
    @Override
	public void destroy() {
    	instance = null;
	}

	@Override
	public boolean disableFullLoading() {
		return true;  // just load TimeNotes that we need...
	}

	@Override
	public void loadImportData(ArrayList<Field> dataDefinitions, ArrayList<String[]> dataList) {
		throw new UnsupportedOperationException();		
	}

	@Override
	public String getDataServiceRequestString() {
		return DataEndpoint.TIME_NOTE.getEndpoint();
	}

	@Override
	public String getEntityType() {
		return null;
	}

	/**
	 * Null or empty input does nothing; otherwise the distinct non-blank author ids go to the
	 * employee manager in one call.
	 */
	@Override
	public void loadAssociatedEntities(ArrayList<Note> notes, boolean forceReload) throws IOException {
		if(notes != null && notes.size() > 0) {
			HashSet<String> employeeIds = new HashSet<String>();
			for(Note note : notes) {
				if(note.getAuthorId() != null && !note.getAuthorId().trim().isEmpty()) {
					employeeIds.add(note.getAuthorId());
				}
			}
			if(employeeIds.size() > 0) {
				EmployeeDataManager.getInstance().loadDataByFieldValues(ByField.ID, employeeIds, forceReload);
			}
		}
	}

	@Override
	public Parser<Note> getParser(ArrayList<Note> notes) {
		return new NoteParser(notes);
	}
	
	/**
	 * Loads any of the ids with forceReload false, then gathers the trimmed, non-blank content of
	 * each note found and skips unknown ids. The parts are joined with delimiter and every line
	 * break is then replaced by a space, delimiter included, so "a\nb" and "c" with "; " give "a
	 * b; c". Order follows the HashSet's iteration, and null or empty input gives an empty string.
	 */
	public String getConsolidatedTimeNotes(HashSet<String> timeNoteIds, String delimiter) throws IOException {
		
		ArrayList<String> notes = new ArrayList<String>();
		
		if(timeNoteIds != null && timeNoteIds.size() > 0) {

			// get all the TimeNotes not already loaded
			loadDataByFieldValues(ByField.ID, timeNoteIds, false);
		
			for(String timeNoteId : timeNoteIds) {
				Note timeNote = getDataByFieldValue(ByField.ID, timeNoteId);
				if(timeNote != null && timeNote.getContent() != null && !timeNote.getContent().trim().isEmpty()) {
					notes.add(timeNote.getContent().trim());
				}
			}
		}
		String note = notes.stream().collect(Collectors.joining(delimiter)).replaceAll("\\R", " ");
		return note;
	}

	/**
	 * Passes getList the server field name date together with the matching getter.
	 */
	public ArrayList<Note> getNoteList(LocalDateTime from, LocalDateTime to) throws IOException {
		return getList(from, to, "date", Note::getDateAsZonedDateTime);
	}
}
