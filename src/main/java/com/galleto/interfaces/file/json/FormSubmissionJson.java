/*
 * Turns a Gson object describing a form submission into a FormSubmission DTO. Shared fields are
 * filled first, then scalar fields, then the form is looked up by id. The subform id set and the
 * answer list both arrive as JSON text inside string fields, so each is parsed a second time.
 * Every answer entry becomes an AnswerData whose answer list is shaped by the entry's field type.
 * The private helpers build the tables, media, signatures, GPS points and embedded images that
 * those answers hold.
 */
package com.galleto.interfaces.file.json;

import com.galleto.enums.FieldType;
import com.galleto.enums.FormSubmissionStatus;
import com.galleto.interfaces.file.datamanager.DataManager;
import com.galleto.interfaces.file.datamanager.FormDataManager;
import com.galleto.interfaces.file.dto.AnswerData;
import com.galleto.interfaces.file.dto.EmbeddedImage;
import com.galleto.interfaces.file.dto.FormSubmission;
import com.galleto.interfaces.file.dto.FormTable;
import com.galleto.interfaces.file.dto.GPS;
import com.galleto.interfaces.file.dto.Media;
import com.galleto.interfaces.file.dto.Signature;
import com.galleto.interfaces.file.dto.TableColumn;
import com.galleto.xpressmax.json.JsonUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class FormSubmissionJson extends JsonUtils {

	public static FormSubmission getFormSubmissionFromJson(final JsonObject jsonFormSubmission) throws IOException {
		FormSubmission formSubmission = new FormSubmission();
		// The base helper fills the shared fields first, and its result is cast back, so it must
		// return a FormSubmission.
		formSubmission = (FormSubmission) getAsWorkMaxDto(jsonFormSubmission, formSubmission);

		formSubmission.setDescription(getAsString(jsonFormSubmission.get("description")));
		formSubmission.setSubmissionStatus(FormSubmissionStatus.from(getAsInt(jsonFormSubmission.get("submissionStatus"))));

		String formId = getAsString(jsonFormSubmission.get("form_id"));
		// The form is not parsed here; it is fetched by id from the FormDataManager singleton, so
		// the result depends on what that manager holds.
		formSubmission.setForm(FormDataManager.getInstance().getDataByFieldValue(DataManager.ByField.ID, formId));
		formSubmission.setDraftedTimestamp(getAsInstant(jsonFormSubmission.get("draftedTimeStamp")));
		formSubmission.setDraftedTimeZone(getAsString(jsonFormSubmission.get("draftedTimeZone")));
		formSubmission.setEditedTimestamp(getAsInstant(jsonFormSubmission.get("editedTimeStamp")));
		formSubmission.setEditedTimeZone(getAsString(jsonFormSubmission.get("editedTimeZone")));

		formSubmission.setLocationId(getAsString(jsonFormSubmission.get("location_id")));
		formSubmission.setEmployeeId(getAsString(jsonFormSubmission.get("employee_id")));
		formSubmission.setAssetId(getAsString(jsonFormSubmission.get("asset_id")));
		formSubmission.setTaskId(getAsString(jsonFormSubmission.get("task_id")));
		formSubmission.setDeviceId(getAsString(jsonFormSubmission.get("device_id")));

		// Subform submission ids arrive as a JSON array encoded in a string
		String allSubformSubmissionIdsString = getAsString(jsonFormSubmission.get("allSubformSubmissionIds"));
		if (!allSubformSubmissionIdsString.isEmpty()) {
			// Only a decoded array is applied, otherwise the id set is left untouched; for example
			// "[\"a\",\"b\",\"a\"]" yields the set {a, b}, since duplicates collapse.
			JsonElement allSubformSubmissionIdsElement = JsonParser.parseString(allSubformSubmissionIdsString);
			if (allSubformSubmissionIdsElement.isJsonArray()) {
				JsonArray allSubformSubmissionIdsArray = allSubformSubmissionIdsElement.getAsJsonArray();
				Set<String> allSubformSubmissionIds = new HashSet<>();
				for (int i = 0; i < allSubformSubmissionIdsArray.size(); i++) {
					allSubformSubmissionIds.add(allSubformSubmissionIdsArray.get(i).getAsString());
				}
				formSubmission.setAllSubformSubmissionIds(allSubformSubmissionIds);
			}
		}

		// Unlike the other fields, answerData is read without a null guard, so it must be present
		// and hold a string.
		String answerDataString = jsonFormSubmission.get("answerData").getAsString();
		JsonElement answerDataElement = JsonParser.parseString(answerDataString);
		ArrayList<AnswerData> answerDataList = new ArrayList<>();
		// If the decoded text is not an array, an empty answer list is stored.
		if (answerDataElement.isJsonArray()) {
			JsonArray answerDataArray = answerDataElement.getAsJsonArray();
			for (int i = 0; i < answerDataArray.size(); i++) {
				JsonObject answerDataObject = answerDataArray.get(i).getAsJsonObject();
				AnswerData answerData = new AnswerData();

				String formDefinitionId = getAsString(answerDataObject.get("formDefinitionId"));
				String controlId = getAsString(answerDataObject.get("controlId"));
				String type = getAsString(answerDataObject.get("type"));
				String question = getAsString(answerDataObject.get("question"));

			
				answerData.setFormDefinitionId(formDefinitionId);
				answerData.setControlId(controlId);
				answerData.setQuestion(question);
				answerData.setType(FieldType.findByType(type));

				// For check box, file and embedded image fields this list gets one combined entry;
				// for the other array answers it gets one entry per element.
				ArrayList<Object> answerList = new ArrayList<>();
				
				JsonElement answerElement = answerDataObject.get("answer");
				if (answerElement != null) {
					if (answerElement.isJsonArray()) {
						JsonArray answerArray = answerElement.getAsJsonArray();
						// Field type matching here ignores case.
						if (type.equalsIgnoreCase(FieldType.CHECK_BOX.getType())) {
							// Join the checked values with ", " and drop the trailing separator
							StringBuilder answerBuilder = new StringBuilder();
							for (int j = 0; j < answerArray.size(); j++) {
								answerBuilder.append(getAsString(answerArray.get(j))).append(", ");
							}
							// The guard keeps an empty array from deleting characters; for example
							// ["Red","Blue"] builds "Red, Blue, ", and dropping two characters
							// leaves "Red, Blue", while [] adds "".
							if (answerBuilder.length() >= 2) {
								answerBuilder.deleteCharAt(answerBuilder.length()-1);
								answerBuilder.deleteCharAt(answerBuilder.length()-1);
							}
							answerList.add(answerBuilder.toString());
						} else if (type.equalsIgnoreCase(FieldType.FILE.getType())) {
							// All files of one answer go in as a single list entry.
							ArrayList<Media> mediaList = getMediaList(answerArray);
							answerList.add(mediaList);
						} else {
							for (int j = 0; j < answerArray.size(); j++) {
								JsonElement jsonElement = answerArray.get(j);
								// Object elements are converted only for date-time, table,
								// signature and GPS fields; objects of any other type are skipped.
								if (jsonElement.isJsonObject()) {
									JsonObject answerObject = jsonElement.getAsJsonObject();
									if (type.equalsIgnoreCase(FieldType.DATE_TIME.getType())) {
										answerList.add(new FormSubmission.DateTime(answerObject));
									} else if (type.equalsIgnoreCase(FieldType.TABLE.getType())) {
										FormTable formTable = getFormTable(answerObject);
										answerList.add(formTable);
									} else if (type.equalsIgnoreCase(FieldType.SIGNATURE.getType())) {
										Signature signature = getSignature(answerObject);
										answerList.add(signature);
									} else if (type.equalsIgnoreCase(FieldType.GPS.getType())) {
										GPS gps = getGps(answerObject);
										// The map type comes from the answer entry itself, not
										// from the GPS object.
										gps.setMapType(getAsString(answerDataObject.get("mapTypeId")));
										answerList.add(gps);
									}
								} else {
									// Elements that are not objects are stored as plain strings.
									String answer = getAsString(answerArray.get(j));
									answerList.add(answer);
								}
							}
						}
					} else if (answerElement.isJsonObject()) {
						JsonObject answerObject = answerElement.getAsJsonObject();
						// Only embedded image answers are read from a single object; any other
						// object answer leaves the list empty.
						if (type.equalsIgnoreCase(FieldType.EMBEDDED_IMAGE.getType())) {
							ArrayList<EmbeddedImage> embeddedImageList = getEmbeddedImageList(answerObject);
							answerList.add(embeddedImageList);
						}
					}
				}

				// An entry with no answer still gets added, with an empty answer list.
				answerData.setAnswer(answerList);
				answerDataList.add(answerData);
			}
		}

		formSubmission.setAnswerDataList(answerDataList);
		return formSubmission;
	}

	/**
	 * Builds a table with its columns and with one string row per row object, one string per cell.
	 * It needs a "rows" array whose items each hold a "cells" array of objects.
	 */
	private static FormTable getFormTable(JsonObject tableObject) {
		FormTable formTable = new FormTable();
		formTable.setColumnList(getColumnList(tableObject));

		JsonArray rowsArray = tableObject.get("rows").getAsJsonArray();
		for (int row = 0; row < rowsArray.size(); row++) {
			JsonElement rowElement = rowsArray.get(row);
			JsonObject rowObject = rowElement.getAsJsonObject();
			JsonArray cellsArray = rowObject.get("cells").getAsJsonArray();
			ArrayList<String> tableRow = new ArrayList<>();

			for (int cell = 0; cell < cellsArray.size(); cell++) {
				JsonElement cellElement = cellsArray.get(cell);
				JsonObject cellObject = cellElement.getAsJsonObject();
				String value = "";

				String type = getAsString(cellObject.get("type"));
				// Date-time cells are rendered through DateTime.toString; if their value is absent
				// or not an object, the cell stays "".
				if (type.equalsIgnoreCase(FieldType.DATE_TIME.getType())) {
					JsonElement dateTimeElement = cellObject.get("value");
					if (dateTimeElement != null && !dateTimeElement.isJsonNull() && dateTimeElement.isJsonObject()) {
						JsonObject dateTimeObject = dateTimeElement.getAsJsonObject();
						FormSubmission.DateTime dateTime = new FormSubmission.DateTime(dateTimeObject);
						value = dateTime.toString();
					}
				} else {
					value = getAsString(cellObject.get("value"));
				}
				
				tableRow.add(value);
			}
			formTable.addRow(tableRow);
		}

		return formTable;
	}

	/**
	 * Makes one Media for each object entry, reading the nested "file" object and mapping its
	 * "description" to the notes. Entries that are not objects are skipped.
	 */
	private static ArrayList<Media> getMediaList(JsonArray mediaArray) {
		ArrayList<Media> mediaList = new ArrayList<>();

		for (int i = 0; i < mediaArray.size(); i++) {
			JsonElement mediaElement = mediaArray.get(i);

			if (mediaElement.isJsonObject()) {
				JsonObject mediaObject = mediaElement.getAsJsonObject();
				JsonObject fileObject = mediaObject.getAsJsonObject("file");

				Media media = new Media();
				media.setFileName(getAsString(fileObject.get("fileName")));
				media.setMimeType(getAsString(fileObject.get("mimeType")));
				media.setUuid(getAsString(fileObject.get("id")));
				media.setTitle(getAsString(fileObject.get("title")));
				media.setNotes(getAsString(fileObject.get("description")));
				
				mediaList.add(media);
			}
		}
		return mediaList;
	}

	/**
	 * Returns an empty list for a null or non-object input. Otherwise each item of the "media"
	 * array must hold a "file" object, and only its id, file name and mime type are copied.
	 */
	private static ArrayList<EmbeddedImage> getEmbeddedImageList(JsonElement jsonElement) {
		ArrayList<EmbeddedImage> embeddedImageList = new ArrayList<>();

		if (jsonElement != null && !jsonElement.isJsonNull() && jsonElement.isJsonObject()) {
			JsonObject jsonObject = jsonElement.getAsJsonObject();
			JsonArray mediaArray = jsonObject.getAsJsonArray("media");

			for (JsonElement element : mediaArray) {
				JsonObject elementObject = element.getAsJsonObject();
				JsonObject fileObject = elementObject.get("file").getAsJsonObject();

				Media media = new Media();
				media.setUuid(getAsString(fileObject.get("id")));
				media.setFileName(getAsString(fileObject.get("fileName")));
				media.setMimeType(getAsString(fileObject.get("mimeType")));

				EmbeddedImage embeddedImage = new EmbeddedImage();
				embeddedImage.setMedia(media);

				embeddedImageList.add(embeddedImage);
			}
		}

		return embeddedImageList;
	}

	/**
	 * Reads a flat object with id, fileName and mimeType into a Signature's media, and returns
	 * null when the input is null.
	 */
	private static Signature getSignature(JsonObject jsonObject) {
		Signature signature = null;

		if (jsonObject != null && !jsonObject.isJsonNull()) {
			String uuid = getAsString(jsonObject.get("id"));
			String fileName = getAsString(jsonObject.get("fileName"));
			String mimeType = getAsString(jsonObject.get("mimeType"));
			
			Media media = new Media();
			media.setFileName(fileName);
			media.setMimeType(mimeType);
			media.setUuid(uuid);

			signature = new Signature();
			signature.setSignatureMedia(media);
		}

		return signature;
	}

	/**
	 * Always returns a GPS; a null input leaves its id, latitude and longitude unset.
	 */
	private static GPS getGps(JsonObject jsonObject) {
		GPS gps = new GPS();

		if (jsonObject != null && !jsonObject.isJsonNull()) {
			gps.setId(getAsString(jsonObject.get("id")));
			gps.setLatitude(getAsString(jsonObject.get("latitude")));
			gps.setLongitude(getAsString(jsonObject.get("longitude")));
		}
		
		return gps;
	}

	/**
	 * The "columns" key must be present, since its value is tested without a null check. A value
	 * that is not an array gives an empty list, and column entries that are not objects are
	 * skipped.
	 */
	private static ArrayList<TableColumn> getColumnList(JsonObject tableObject) {
		ArrayList<TableColumn> columnList = new ArrayList<>();
		JsonElement columnsElement = tableObject.get("columns");

		if (columnsElement.isJsonArray()) {
			JsonArray columnsArray = columnsElement.getAsJsonArray();
			for (int i = 0; i < columnsArray.size(); i++) {
				JsonElement columnElement = columnsArray.get(i);

				if (columnElement.isJsonObject()) {
					JsonObject columnObject = columnElement.getAsJsonObject();

					TableColumn tableColumn = new TableColumn();
					tableColumn.setName(getAsString(columnObject.get("name")));
					tableColumn.setType(getAsString(columnObject.get("type")));
					columnList.add(tableColumn);
				}
			}
		}

		return columnList;
	}
}
