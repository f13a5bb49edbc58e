package com.galleto.interfaces.file.datamanager;

import com.galleto.interfaces.Utils;
import com.galleto.interfaces.file.dto.Field;
import com.galleto.interfaces.file.dto.WithCode;
import com.galleto.interfaces.file.dto.WithName;
import com.galleto.interfaces.file.dto.WorkMaxDto;
import com.galleto.interfaces.file.parse.Parser;
import com.galleto.xpressmax.client.WebApi;
import com.galleto.xpressmax.client.WorkMaxJob;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Component;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.time.LocalDateTime;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * The base class storing data items of the generic type T.
 *
 * @param <T> The type of data stored within this data manager implementation
 */
public abstract class DataManager<T extends WorkMaxDto> {
	/**
	 * A collection of data items keyed by the items' entity IDs
	 */
	private volatile Map<String, T> dataStore = Collections.synchronizedMap(new HashMap<>());
	/**
	 * A map of entity external IDs to entity IDs
	 */
	private volatile Map<String, String> externalIdMap = Collections.synchronizedMap(new HashMap<>());
	/**
	 * A map of entity codes to entity IDs
	 */
	private volatile Map<String, String> codeMap = Collections.synchronizedMap(new HashMap<>());
	/**
	 * A map of entity names to entity IDs
	 */
	private volatile Map<String, String> nameMap = Collections.synchronizedMap(new HashMap<>());
	/**
	 * A collection of IDs that are known not to represent valid data items
	 */
	private volatile ConcurrentSkipListSet<String> unavailableIds = new ConcurrentSkipListSet<>();
	/**
	 * A collection of external IDs that are known not to represent valid data items
	 */
	private volatile ConcurrentSkipListSet<String> unavailableExternalIds = new ConcurrentSkipListSet<>();
	/**
	 * A collection of codes that are known not to represent valid data items
	 */
	private volatile ConcurrentSkipListSet<String> unavailableCodes = new ConcurrentSkipListSet<>();
	/**
	 * A collection of names that are known not to represent valid data items
	 */
	private volatile ConcurrentSkipListSet<String> unavailableNames = new ConcurrentSkipListSet<>();
	/**
	 * The state of this data manager
	 */
	private volatile State state = State.Init;
	/**
	 * The static ID field name
	 */
	private static final String ID_FIELD_NAME = "id";
	/**
	 * The static external ID field name
	 */
	private static final String EXTERNAL_ID_FIELD_NAME = "externalId";
	/**
	 * The static code field name
	 */
	private static final String CODE_FIELD_NAME = "code";
	/**
	 * The static name field name
	 */
	private static final String NAME_FIELD_NAME = "name";
	/**
	 * The parser used by this data manager to convert WorkMax JSON API entity objects to local DTO class instances
	 */
	private Parser<T> parser;
	
	/**
	 * A set of valid field names used to search for specific data items
	 */
	public enum ByField {
		ID,
		EXTERNAL_ID,
		CODE,
		NAME
	}
	
	/**
	 * The set of valid states to be maintained by this data manager
	 */
	public enum State {
		/**
		 * The set up state when data has not yet been loaded
		 */
		Init,
		/**
		 * The data loaded state for a data manager
		 */
		DataLoaded,
		/**
		 * The data load error state for a data manager
		 */
		Error
	};

	/**
	 * Register the new DataManager with WorkMaxDataManager
	 */
	public DataManager() {
		// This runs inside the superclass constructor, before any subclass field initializer, so a
		// subclass getParser must not depend on its own instance fields. The parser is built once
		// with a null list and kept for every later request.
		parser = getParser(null);
		// The manager registers itself before the subclass constructor body has run, so
		// registration must not rely on subclass state.
		WorkMaxDataManager.getInstance().addToDataManagerRegistry(this);
	}
	
	/**
	 * Get the field name of the code field
	 * 
	 * @return The field name of the code field
	 */
	public String getCodeFieldName() {
		return CODE_FIELD_NAME;
	}
	
	/**
	 * Get the field name of the name field
	 * 
	 * @return The field name of the name field
	 */
	public String getNameFieldName() {
		return NAME_FIELD_NAME;
	}
	
	/**
	 * Get this data manager's data store
	 * 
	 * @return This data manager's data store
	 */
	public Map<String, T> getDataStore() {
		return dataStore;
	}
	
	/**
	 * Get all instances of the data item of type T from this data manager.
	 * <p>
	 * Pull data fresh if the state of this data manager requires.<br /><br />
	 *
	 * @return All instances of the data item of type T from this data manager
	 * @throws IOException If an error occurred parsing the request URL, communicating with the server, or reading the response
	 */
	public HashSet<T> getAllData() throws IOException {
		// Ensure that data has been loaded into the data manager's local data store
		loadAllData(false);

		HashSet<T> allData = new HashSet<>();
		// A synchronizedMap must be locked by hand while iterating its views, because values() is
		// not locked on its own. Copying into a new set lets callers iterate without holding the
		// lock.
		synchronized (dataStore) {
			// Create a set of all values from the data store
			allData = new HashSet<T>(dataStore.values());
		}
		return allData;
	}
	
	/**
	 * Get all instances of data items filtered by status
	 *
	 * @param status The status of data elements to include in the returned set of items
	 * @return A set of items with the target status
	 * @throws IOException If an error occurred parsing the request URL, communicating with the server, or reading the response
	 */
	private HashSet<T> getAllDataByStatus(int status) throws IOException {
		// Ensure data is loaded into the local data store from the WorkMax API
		loadAllData(false);
		
		// Initialize the return set
		HashSet<T> data = new HashSet<T>();
		
		// Merge results into the return set, filtered by the target status value
		synchronized (dataStore) {
			// Same manual lock as in getAllData, since this loop walks values() directly.
			for (T t : dataStore.values()) {
				// Only an exact status match is kept. Status 1 is treated as active and 2 as
				// inactive by the callers below.
				if (t.getStatus() == status) {
					data.add(t);
				}
			}
		}
	
		return data;
	}
	
	/**
	 * Get all instances of active data items from this data manager.
	 * <p>
	 * Requests data from the Web API endpoint if the state of this data manager requires.<br /><br />
	 * 
	 * @return A Set containing active data items of type T
	 * @throws IOException If an error occurred parsing the request URL, communicating with the server, or reading the response
	 */
	public HashSet<T> getAllActiveData() throws IOException {
		return getAllDataByStatus(1);
	}
	
	/**
	 * Get all instances of inactive data items from this data manager.
	 * <p>
	 * Requests data from the Web API endpoint if the state of this data manager requires.<br /><br />
	 * 
	 * @return A Set containing inactive data items of type T
	 * @throws IOException If an error occurred parsing the request URL, communicating with the server, or reading the response
	 */
	public HashSet<T> getAllInactiveData() throws IOException {
		return getAllDataByStatus(2);
	}
	
	/**
	 * Get all instances of active and inactive data items from this data manager.
	 * <p>
	 * Requests data from the Web API endpoint if the state of this data manager requires.<br /><br />
	 * 
	 * @return A Set containing active and inactive data items of type T
	 * @throws IOException If an error occurred parsing the request URL, communicating with the server, or reading the response
	 */
	public HashSet<T> getAllActiveAndInactiveData() throws IOException {
		HashSet<T> data = getAllActiveData();
		// The second call loads nothing new once the state is DataLoaded, so both sets come from
		// the same store contents.
		data.addAll(getAllInactiveData());
		return data;
	}
	
	/**
	 * Get the specified instance of the data item of type T from this data manager if it exists.
	 * <p>
	 * Attempt to load the data for the value specified from the Web API endpoint only if the given value
	 * does not already exist in the data store.<br /><br />
	 * 
	 * @param byField The field to search on - ID, External ID, Code, or Name - using the value specified as the search key
	 * @param value The search key
	 * @return The target data element of the given type matching the given key
	 * @throws IOException If an error occurred parsing the request URL, communicating with the server, or reading the response
	 */
	public T getDataByFieldValue(ByField byField, String value) throws IOException {
		
		T t = null;
		
		// Ensure the search criteria are valid
		if (byField != null && value != null && !value.trim().isEmpty()) { 
		
			// Search for the target data element in the local data store
			t = searchByFieldValue(byField, value);
			
			// A value already known to be unavailable, or any miss once the state is DataLoaded,
			// returns null here without a network request.
			if (t == null) {
				
				// Attempt to load the data using the given value as a filter key against the Web API endpoint
				t = loadDataByFieldValue(byField, value, false);
			}
		}
		return t;
	}

	/**
	 * Returns items whose date lies in the widened range, marked selected. The fetched items are
	 * never merged into the data store or lookup maps. Returns an empty list when either date is
	 * null.
	 */
	public ArrayList<T> getList(LocalDateTime fromDate, LocalDateTime toDate, String dateFieldName, Function<T, ZonedDateTime> dateFunction) throws IOException {

		ArrayList<T> tList = new ArrayList<T>();

		if (fromDate != null && toDate != null) {

			// The range is widened before it is used in both the server filter and the local check
			// below.
			fromDate = Utils.floorDateTime(fromDate);
			toDate = Utils.ceilDateTime(toDate);

			String from = Utils.formatToJsonString(fromDate);
			String to = Utils.formatToJsonString(toDate);


			StringBuilder builder = new StringBuilder();
			// Only the operators are URL-encoded. The field name and formatted dates are appended
			// as given, giving "$filter=(field ge FROM and field le TO)".
			builder.append("$filter=(");
			builder.append(dateFieldName);
			builder.append(Utils.encodeUrl(" ge "));
			builder.append(from);
			builder.append(Utils.encodeUrl(" and "));
			builder.append(dateFieldName);
			builder.append(Utils.encodeUrl(" le "));
			builder.append(to);
			builder.append(")");

			ArrayList<T> data = requestForData(builder.toString());

			for (T t : data) {
				ZonedDateTime dateTime = dateFunction.apply(t);
				// The server result is checked again locally. Items whose date function returns
				// null are dropped.
				if(dateTime != null && Utils.isDateBetween(dateTime.toLocalDateTime(), fromDate, toDate)) {
					t.setSelected(true);
					tList.add(t);
				}
			}
		}

		return tList;

	}

	public HashSet<T> getDataByFieldValues(ByField byField, Set<String> fieldValues) throws IOException {
		
		HashSet<T> data = new HashSet<T>();
		
		// Ensure the search criteria are valid
		if (fieldValues != null && !fieldValues.isEmpty()) {
		
			// Load data for all values not stored locally matching the given search criteria, and 
			// discover the values' IDs while there
			loadDataByFieldValues(byField, fieldValues, false);
			
			for (String fieldValue : fieldValues) {
				
				// Populate a return list with the loaded values from the data store using the discovered IDs
				T t = getDataByFieldValue(byField, fieldValue);
				if (t != null) {
					data.add(t);
				}
			}
		}
		return data;
	}
	
	/**
	 * Get the current state of this data manager
	 * 
	 * @return The current state of this data manager
	 */
	public State getState() {
		return state;
	}
	
	/**
	 * Loads all records from the data service request string provided by this data manager's
	 * implementation of <code>getDataServiceRequestString()</code>
	 * @param forceReload Boolean indicating whether the data load should be forced even if the data 
	 * manager is not in a state that requires it
	 * @throws IOException If an error occurred parsing the request URL, communicating with the server, or reading the response
	 */
	public void loadAllData(boolean forceReload) throws IOException {
		loadAllDataFiltered(forceReload, null);
	}

	/**
	 * Loads all records from the data service request string but removes any entities with a status of deleted.
	 *
	 * @throws IOException If an error occurred parsing the request URL, communicating with the server, or reading the response
	 */
	public void loadAllDataNoDeleted() throws IOException {

		Predicate<T> removeDeleted = new Predicate<T>() {

			@Override
			public boolean test(T t) {
				return t.getStatus() == 3;
			}
		};

		loadAllDataFiltered(false, removeDeleted);
	}
	
	/**
	 * Clear this data manager's data store, and load all records from the data service request string if the state of this data
	 * manager requires it
	 * @param forceReload Boolean indicating whether the data load should be forced even if the data 
	 * manager is not in a state that requires it
	 * @param removeIfFilter Predicate used to remove records from the dataset before loading it
	 * @throws IOException If an error occurred parsing the request URL, communicating with the server, or reading the response
	 */
	private void loadAllDataFiltered(boolean forceReload, Predicate<T> removeIfFilter) throws IOException {		
		
		// With forceReload false and the state already DataLoaded, nothing is requested or
		// cleared.
		if (forceReload || state != State.DataLoaded) {
			synchronized (dataStore) {
				// Only the data store is cleared. The external ID, code and name maps and the
				// unavailable sets keep their entries until clearAllData.
				dataStore.clear();
			}
			
			try {
				ArrayList<T> tList = requestForData(null);
				if(removeIfFilter != null) {
					tList.removeIf(removeIfFilter);
				}
				// The state becomes DataLoaded only after the associated entities have also
				// loaded. A failure anywhere leaves the store possibly empty and the state Error,
				// so the next call retries.
				updateDataStore(tList);
				loadAssociatedEntitiesFiltered(tList, forceReload, removeIfFilter);
				state = State.DataLoaded;
			} catch (IOException e) {
				state = State.Error;
				throw e;
			}
		}		
	}
	
	/**
	 * Load appropriate entities associated with the loaded subclass type T based on the relations present
	 * between T and those entities.
	 * @param tList The list of entities to load associations for. Should be the list of entities that were
	 * loaded for this data manager.
	 * @param forceReload Boolean indicating whether the data load should be forced even if the data 
	 * manager is not in a state that requires it
	 * @param removeIfFilter Predicate used to remove records from the dataset before loading it
	 * @throws IOException If an error occurs while communicating with the WorkMax Web API
	 */
	public void loadAssociatedEntitiesFiltered(ArrayList<T> tList, boolean forceReload, Predicate<T> removeIfFilter) throws IOException {
		// The filter is not passed on. Subclasses only receive the already-filtered list.
		loadAssociatedEntities(tList, forceReload);
	}

	public abstract void loadAssociatedEntities(ArrayList<T> tList, boolean forceReload) throws IOException;
	
	/**
	 * Load a single data element, with the given search field and value criteria, if the state of this
	 * data manager requires it
	 * 
	 * @param byField The field to search on - ID, External ID, Code, or Name - using the value specified as the search key
	 * @param fieldValue The search key
	 * @param forceReload Boolean indicating whether the data load should be forced even if the data
	 * manager is not in a state that requires it
	 * @return The loaded data element matching the given criteria
	 * @throws IOException If an error occurred parsing the request URL, communicating with the server, or reading the response
	 */
	public T loadDataByFieldValue(ByField byField, String fieldValue, boolean forceReload) throws IOException {
		
		T t = null;
		
		// Ensure data is requested only if the state of this data manager requires it
		// Ensure that the given field name and field value are valid
		if ((forceReload || state != State.DataLoaded) && byField != null && fieldValue != null && !fieldValue.trim().isEmpty()) {
			
			HashSet<String> values = new HashSet<String>(1);
			values.add(fieldValue);
			ArrayList<T> loadedTs = loadDataByFieldValues(byField, values, forceReload);
			if (loadedTs != null && loadedTs.size() > 0) {
				t = loadedTs.get(0);
			}
		}
		return t;
	}
	
	/**
	 * Load all data elements with the given field and value criteria, if the state of this data
	 * manager requires it
	 * 
	 * @param byField The field to search on - ID, External ID, Code, or Name - using the values specified as the search key
	 * @param values The search keys
	 * @param forceReload Boolean indicating whether the data load should be forced even if the data 
	 * manager is not in a state that requires it
	 * @return list of the data elements matching the given criteria
	 * @throws IOException If an error occurred parsing the request URL, communicating with the server, or reading the response
	 */
	public ArrayList<T> loadDataByFieldValues(ByField byField, Set<String> values, boolean forceReload) throws IOException {
		return loadDataByFieldValuesFiltered(byField, values, forceReload, null);
	}
	
	/**
	 * Load all data elements with the given field and value criteria, if the state of this data
	 * manager requires it
	 * 
	 * @param byField The field to search on - ID, External ID, Code, or Name - using the values specified as the search key
	 * @param values The search keys
	 * @param forceReload Boolean indicating whether the data load should be forced even if the data 
	 * manager is not in a state that requires it
	 * @param removeIfFilter Predicate used to remove records from the dataset before loading it
	 * @return list of the data elements matching the given criteria
	 * @throws IOException If an error occurred parsing the request URL, communicating with the server, or reading the response
	 */
	public ArrayList<T> loadDataByFieldValuesFiltered(ByField byField, Set<String> values, boolean forceReload, Predicate<T> removeIfFilter) throws IOException {
		
		ArrayList<T> loadedTs = new ArrayList<T>();
		
		// Ensure data is requested only if the state of this data manager requires it
		// Ensure that the given field name and field values are valid
		if ((forceReload || state != State.DataLoaded) && byField != null && values != null && values.size() > 0) {
			
			// Fetch the list of unavailable values for this field
			ConcurrentSkipListSet<String> unavailableData = getUnavailableData(byField);
			
			// Fetch the data elements not already loaded and unavailable
			LinkedList<String> notLoadedValues = new LinkedList<String>(values);
			for (String value : values) {
				
				// Remove the value from the list if it is not usable
				if (value == null || value.trim().isEmpty()) {
					
					notLoadedValues.remove(value);
				}
				
				// Remove the value if it exists as unavailable
				else if (unavailableData != null && unavailableData.contains(value)) {
					
					notLoadedValues.remove(value);
				}
				
				// Do not load the data element if already loaded, unless a force reload is called.
				else if (!forceReload && searchByFieldValue(byField, value) != null) {
					
					notLoadedValues.remove(value);
				}
			}
			
			// Request documents only if there are data elements to be loaded
			if(notLoadedValues.size() > 0) {
				
				// Request documents in chunks filtered by the search field if the data manager does not allow for a full data 
				// load or only a few documents are missing; otherwise load all documents at once
				if (disableFullLoading() || notLoadedValues.size() <= 60) {
					
					ChunkManager chunkManager = new ChunkManager(getFieldName(byField), notLoadedValues);
					while (chunkManager.hasMoreData()) {
						
						String filterString = buildFilterString(getFieldName(byField), chunkManager.nextChunk());
						ArrayList<T> newData = requestForData(filterString);
						if (newData != null && newData.size() > 0) {
							
							loadedTs.addAll(newData);
						}
					}
				}
				else {
					
					ArrayList<T> newData = requestForData(null);
					if (newData != null && newData.size() > 0) {
						
						loadedTs.addAll(newData);
					}
				}
				
				if (removeIfFilter != null) {
					// The filter runs before the store update. A value matching only removed
					// records ends up in the unavailable set below.
					loadedTs.removeIf(removeIfFilter);
				}
				
				updateDataStore(loadedTs);
				loadAssociatedEntities(loadedTs, forceReload);
				
				// Add value to unavailable values list if it could not discovered within the loaded documents
				for (String value : notLoadedValues) {
					
					// Any requested value still missing after the load, whatever the reason, is
					// recorded as unavailable. Later lookups then skip the request until the value
					// is stored or the data is cleared.
					if (searchByFieldValue(byField, value) == null) {
						unavailableData.add(value);
					}
				}
			}
		}
		return loadedTs;
	}
	
	/**
	 * Get the field name related to a search field
	 * @param byField The search field
	 * @return The field name related to the search field
	 */
	private String getFieldName(ByField byField) {
		
		String fieldName = null;
		switch(byField) {
		
		// Code and name go through overridable getters, so a subclass can map them to different
		// server field names. ID and external ID are fixed.
		case CODE:
			fieldName = getCodeFieldName();
			break;
		case EXTERNAL_ID:
			fieldName = EXTERNAL_ID_FIELD_NAME;
			break;
		case ID:
			fieldName = ID_FIELD_NAME;
			break;
		case NAME:
			fieldName = getNameFieldName();
			break;
		default:
			break;
		}
		
		return fieldName;
	}
	
	/**
	 * Get the Unavailable Data set related to a search field
	 * 
	 * @param byField The field by which to search
	 * @return The unavailable data set
	 */
	private ConcurrentSkipListSet<String> getUnavailableData(ByField byField) {
		
		ConcurrentSkipListSet<String> unavailableData = null;
		// Every ByField constant is handled, so for a non-null argument the result is never null.
		switch(byField) {
		
		case CODE:
			unavailableData = unavailableCodes;
			break;
		case EXTERNAL_ID:
			unavailableData = unavailableExternalIds;
			break;
		case ID:
			unavailableData = unavailableIds;
			break;
		case NAME:
			unavailableData = unavailableNames;
			break;
		default:
			break;
		}
		
		return unavailableData;
	}
	
	/**
	 * Load a data element from this data manager using the field provided and the value provided
	 * as the search key
	 * 
	 * @param byField The field by which to search
	 * @param value The value of the field against which to search
	 * @return The data element with the specified field equal to the specified value
	 */
	private T searchByFieldValue(ByField byField, String value) {
		
		T t = null;
		if (byField != null && value != null && !value.trim().isEmpty()) {
			
			switch(byField) {
			
			case CODE:
				t = searchByCode(value);
				break;
			case EXTERNAL_ID:
				t = searchByExternalId(value);
				break;
			case ID:
				t = searchById(value);
				break;
			case NAME:
				t = searchByName(value);
				break;
			default:
				break;
			}
		}
		return t;
	}
	
	/**
	 * Load a data element from this data manager using the ID provided as the search key
	 * @param id The ID to use as the search key
	 * @return The data element with ID equal to the specified value
	 */
	private T searchById(String id) {
		
		T t = null;
		if (id != null && !id.trim().isEmpty()) {
			synchronized (dataStore) {
				t = dataStore.get(id);
			}
		}
		return t;
	}
	
	/**
	 * Load a data element from this data manager using the external ID provided as the search key
	 * @param externalId The external ID to use as the search key
	 * @return The data element with external ID equal to the specified value
	 */
	private T searchByExternalId(String externalId) {
		
		T t = null;
		if (externalId != null && !externalId.trim().isEmpty()) {
			String id = null;
			synchronized (externalIdMap) {
				id = externalIdMap.get(externalId);
			}
			if (id != null) {
				synchronized (dataStore) {
					t = dataStore.get(id);
				}
			}
		}
		return t;
	}
	
	/**
	 * Load a data element from this data manager using the code provided as the search key
	 * @param code The code to use as the search key
	 * @return The data element with code equal to the specified value
	 */
	private T searchByCode(String code) {
		
		T t = null;
		if (code != null && !code.trim().isEmpty()) {
			String id = null;
			synchronized (codeMap) {
				id = codeMap.get(code);
			}
			if (id != null) {
				synchronized (dataStore) {
					t = dataStore.get(id);
				}
			}
		}
		return t;
	}
	
	/**
	 * Load a data element from this data manager using the name provided as the search key
	 * @param name The name to use as the search key
	 * @return The data element with name equal to the specified value
	 */
	private T searchByName(String name) {
		
		T t = null;
		if (name != null && !name.trim().isEmpty()) {
			String id = null;
			synchronized (nameMap) {
				id = nameMap.get(name);			
			}
			if (id != null) {
				synchronized (dataStore) {
					t = dataStore.get(id);
				}
			}
		}
		return t;
	}

	protected void updateDataStore(ArrayList<T> tList) {
		if (tList != null) {
			for (T t : tList) {
				updateDataStore(t);
			}
		}
	}
	
	/**
	 * Merge the contents of a data element into the map object
	 * @param t The data element to add to the data store
	 */
	private void updateDataStore(T t) {

		if (t != null && t.getId() != null) {
			synchronized (dataStore) {
				// A second item with the same ID replaces the first. Each key that resolves is
				// then dropped from its unavailable set, so it can be looked up again.
				dataStore.put(t.getId(), t);
			}
			unavailableIds.remove(t.getId());
			if (t.getExternalId() != null && !t.getExternalId().trim().isEmpty()) {
				synchronized (externalIdMap) {
					String priorId = externalIdMap.put(t.getExternalId(), t.getId());
					// When two IDs share an external ID, code or name, the key first moves to the
					// newer ID. mapToHighestStatus may then move it back.
					if (priorId != null && !priorId.equals(t.getId())) {
						mapToHighestStatus(externalIdMap, t.getExternalId(), priorId, t.getStatus());
					}
				}
				unavailableExternalIds.remove(t.getExternalId());
			}
			// Code and name maps are filled only for DTOs that implement WithCode or WithName. For
			// other types, lookups by those fields never hit locally.
			if (t instanceof WithCode) {
				WithCode withCode = (WithCode) t;
				if (withCode.getCode() != null && !withCode.getCode().trim().isEmpty()) {
					synchronized (codeMap) {
						String priorId = codeMap.put(withCode.getCode(), t.getId());
						if (priorId != null && !priorId.equals(t.getId())) {
							mapToHighestStatus(codeMap, withCode.getCode(), priorId, t.getStatus());
						}
					}
					unavailableCodes.remove(withCode.getCode());
				}
			}
			if (t instanceof WithName) {
				WithName withName = (WithName) t;
				if (withName.getName() != null && !withName.getName().trim().isEmpty()) {
					synchronized (nameMap) {
						String priorId = nameMap.put(withName.getName(), t.getId());
						if (priorId != null && !priorId.equals(t.getId())) {
							mapToHighestStatus(nameMap, withName.getName(), priorId, t.getStatus());
						}
					}
					unavailableNames.remove(withName.getName());
				}
			}
		}		
	}
	
	/**
	 * Point the provided key back to the prior ID if the prior entry's status value is lower than the
	 * current entry's status value.
	 * @param map The map in which the keyed entry may be changed back to the prior ID.
	 * @param key Key to the entry in the map to potentially update.
	 * @param priorId The ID the key was mapped to before the current entry was stored.
	 * @param currentStatus The status of the current entry.
	 * @return <code>true</code> if the key was mapped back to the prior ID, <code>false</code> otherwise.
	 */
	private boolean mapToHighestStatus(Map<String, String> map, String key, String priorId, int currentStatus) {
		
		boolean mappedToPrior = false;
		// The key ends up on whichever record has the lower status value. With prior status 1 and
		// new status 3, the key goes back to the prior ID. With equal status, the newer record
		// keeps it. If the prior ID is no longer in the store, the newer record keeps the key.
		T priorT = dataStore.get(priorId);
		if (priorT != null && priorT.getStatus() < currentStatus) {
			map.put(key, priorT.getId());
			mappedToPrior = true;
		}
		return mappedToPrior;
	}
	
	/**
	 * Initiates a service call to retrieve JSON data using this data manager's service request string.
	 * 
	 * @param filterString The filter to be added to the service request URL
	 * @return An <code>ArrayList</code> containing data objects obtained from the parsed response string
	 * @throws IOException If an error occurred parsing the request URL, communicating with the server, or reading the response
	 */
	protected ArrayList<T> requestForData(String filterString) throws IOException {
		
		ArrayList<T> tList = new ArrayList<T>();
		
		// Make the HTTP REST request to the WorkMax API
		JsonArray jsonArray = WebApi.getInstance().httpRestRequest(buildServiceString(getDataServiceRequestString(), filterString));
		
		// Convert JSON objects to object models
		for (int elem=0; elem < jsonArray.size(); elem++) {
			JsonObject jsonObject = jsonArray.get(elem).getAsJsonObject();
			T t = parser.parseJsonObject(jsonObject);
			// Every fetched item is marked selected before it is returned.
			t.setSelected(true);
			tList.add(t);
		}
		
		return tList;		
	}
	
	/**
	 * Request the parsed T Object using the supplied filter string. Returns null if there is no data collected.
	 * @param filterString The filter to be added to the service request URL
	 * @return The first retrieved data object, if data was retrieved
	 * @throws IOException If an error occurred parsing the request URL, communicating with the server, or reading the response
	 */
	protected T requestForFirstData(String filterString) throws IOException {
		ArrayList<T> tList = requestForData(filterString);
		if (tList != null && !tList.isEmpty()) {
			return tList.get(0);
		} else {
			return null;
		}
	}
	
	/**
	 * Builds a string of criteria to be used to searching the results from a service call.
	 * @param fieldName The name of the field to be checked for a value.
	 * @param values The values which must exist in the field for results to be returned.
	 * String values are quoted, other values are written as they are.
	 * @return The built filter String.
	 */
	public static String buildFilterString(String fieldName, ArrayList<?> values) {
		StringBuilder filterBuilder = new StringBuilder();
		StringBuilder filter = new StringBuilder();

		if (values != null && values.size() > 0) {

			// Single quotes are doubled inside string values. For example, values ["A'B", 5] on
			// "code" give "code eq 'A''B' or code eq 5". That whole clause is then URL-encoded
			// after "$filter=", with spaces becoming '+'.
			Object value = escapeUnsupportedCharacters(values.get(0));

			filterBuilder.append(fieldName)
					.append(" eq ")
					.append(value instanceof String ? "'" : "")
					.append(value)
					.append(value instanceof String ? "'" : "");

			for (int i = 1; i < values.size(); i++) {

				value = escapeUnsupportedCharacters(values.get(i));

				filterBuilder.append(" or ")
						.append(fieldName)
						.append(" eq ")
						.append(value instanceof String ? "'" : "")
						.append(value)
						.append(value instanceof String ? "'" : "");


			}

			try {
				filter.append("$filter=");
				filter.append(URLEncoder.encode(filterBuilder.toString(), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		// A null or empty values list yields an empty string, which buildServiceString then
		// ignores.
		return filter.toString();
	}

	private static Object escapeUnsupportedCharacters(Object value) {
		if (value instanceof String) {
			return value.toString().replace("'", "''");
		} else {
			return value;
		}
	}
	
	/**
	 * Builds a filter string for a single string value.<br>
	 * <br>
	 * See {@link #buildFilterString(String, ArrayList)}.
	 */
	public static String buildFilterString(String fieldName, String value) {
		ArrayList<String> values = new ArrayList<String>();
		// A null value produces an empty filter rather than a comparison against null.
		if (value != null) {
			values.add(value);
		}
		return buildFilterString(fieldName, values);
	}
	
	/**
	 * Builds a filter string for a single number value.<br>
	 * <br>
	 * See {@link #buildFilterString(String, ArrayList)}.
	 */
	public static String buildFilterString(String fieldName, Number value) {
		ArrayList<Number> values = new ArrayList<Number>();
		if (value != null) {
			values.add(value);
		}
		return buildFilterString(fieldName, values);
	}
	
	/**
	 * Appends the filter string to the URL String for use in an HttpUrlConnection.
	 * @param serviceUrl The original URL String.
	 * @param filterString The filter String to be added to the URL.
	 * @return The complete service request URL as a String.
	 */
	public static String buildServiceString(String serviceUrl, String filterString) {
		final StringBuilder serviceString = new StringBuilder(serviceUrl);
		if (filterString != null && !filterString.trim().isEmpty()) {
			// The filter is joined with '&' unless the URL ends in '?'. This assumes the service
			// URL already contains a query part.
			if (!serviceUrl.endsWith("?")) {
				serviceString.append("&");
			}
			serviceString.append(filterString);
		}
		return serviceString.toString();
	}
	
	/**
	 * Parses the incoming field names and values into data elements of the associated type
	 * @param fieldList The fields containing the names and mapping of incoming field names to internal field names
	 * @param fieldValues The values being parsed into the data elements
	 * @return The new data elements as an ArrayList
	 * @throws IOException If an error occurred parsing the request URL, communicating with the server, or reading the response
	 */
	public ArrayList<T> parseImportData(ArrayList<Field> fieldList, ArrayList<String[]> fieldValues) throws IOException {

		// Ensure any required data are loaded
		loadImportData(fieldList, fieldValues);

		ArrayList<T> tList = new ArrayList<T>();
		for (String [] tValues : fieldValues) {
			T t = parser.parseImportData(fieldList, tValues);
			tList.add(t);
		}

		return tList;
	}
	
	/**
	 * Ensure any required values needed for parsing method fields are loaded from Web API endpoint
	 * @param fieldList The fields containing the names and mapping of incoming field names to internal field names
	 * @param fieldValues The values being parsed into data elements
	 * @throws IOException If an error occurred parsing the request URL, communicating with the server, or reading the response
	 */
	public abstract void loadImportData(ArrayList<Field> fieldList, ArrayList<String[]> fieldValues) throws IOException;

	public abstract String getDataServiceRequestString();
	
	/**
	 * Gets the service data entity type associated with this data manager, as described by the WorkMax JSON API.
	 * @return The WorkMax service data entity type associated with this data manager if there is one, otherwise <code>null</code>.
	 */
	public abstract String getEntityType();
	
	/**
	 * Upload the given data elements to the WorkMax API endpoint
	 * @param tList The data elements to be sent to the API
	 * @param parentComponent The UI component serving as parent of this thread's progress dialog
	 * @param headless Boolean indicator whether the import runs without a user interface
	 * @return The failure report string, if any.
	 * @throws IOException If an IO problem occured during the upload
	 */
	public String importData(ArrayList<T> tList, Component parentComponent, boolean headless) throws IOException {
		WorkMaxJob wMaxJob = new WorkMaxJob();
		for (T t : tList) {
			wMaxJob.addCsv(parser.toJsonObject(t));
		}
		String debugMessage = WorkMaxDataManager.getInstance().makeSignalRRequest(wMaxJob, getEntityType());

		// Stored data is refreshed only when the request reports no message. A non-empty message
		// is returned without any reload.
		if (debugMessage == null || debugMessage.trim().isEmpty()) {
			HashSet<String> ids = new HashSet<String>();
			HashSet<String> newExternalIds = new HashSet<String>();
			for (T t : tList) {
				if (t.getId() != null && !t.getId().trim().isEmpty()) {

					synchronized (dataStore) {
						// Records with an ID are reloaded by ID. Records without one are reloaded
						// by external ID, so the IDs the server assigned can be picked up. Records
						// with neither are not reloaded.
						ids.add(t.getId());
						// These keys leave the unavailable sets first, because the forced reload
						// below still skips any value listed there.
						unavailableIds.remove(t.getId());
					}

				} else if (t.getExternalId() != null && !t.getExternalId().trim().isEmpty()) {
					newExternalIds.add(t.getExternalId());
					unavailableExternalIds.remove(t.getExternalId());
				}
			}

			// forceReload makes these requests go out even when the state is DataLoaded and the
			// records are already stored.
			loadDataByFieldValues(ByField.ID, ids, true);
			loadDataByFieldValues(ByField.EXTERNAL_ID, newExternalIds, true);
		}

		return debugMessage;
	}


	/**
	 * Clear all data from the data store and lookup maps and reset the state to <code>Init</code>
	 */
	public final void clearAllData() {
		// The lock is on the runtime subclass object, so it orders clearAllData calls only with
		// other code that locks the same class object.
		synchronized (getClass()) {
			dataStore.clear();
			externalIdMap.clear();
			codeMap.clear();
			nameMap.clear();
			unavailableIds.clear();
			unavailableExternalIds.clear();
			unavailableCodes.clear();
			unavailableNames.clear();
			// With the state back to Init, the next read performs a full load again.
			state = State.Init;
		}
	}
	
	/**
	 * Given a value of the field name, search for the data element matching this value and return the data element's ID
	 * @param byField The search field - ID, External ID, Code, or Name.
	 * @param fieldValue The search value to match
	 * @return The target ID, or null if one could not be found
	 * @throws IOException If an error occurred parsing the request URL, communicating with the server, or reading the response
	 */
	public String getIdByFieldValue(ByField byField, String fieldValue) throws IOException {
		
		T t = getDataByFieldValue(byField, fieldValue);
		if (t != null) {
			return t.getId();
		} else {
			return null;
		}		
	}

	/**
	 * Provide the parser to be used to deserialize JSON to object T.
	 */
	public abstract Parser<T> getParser(ArrayList<T> tList);

	/**
	 * Returning true forces loadDataByFieldValuesFiltered to always use chunked filtered requests,
	 * whatever the number of missing values.
	 */
	public boolean disableFullLoading() {
		return false;
	}

	public abstract void destroy();
}
