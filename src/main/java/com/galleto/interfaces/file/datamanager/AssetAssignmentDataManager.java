/*
 * Singleton data manager for asset assignments, requested with their notes expanded. After
 * loading, it collects the asset, employee and location ids the assignments point to and hands
 * them to the matching managers. For an export Template it selects assignments by assignment date,
 * by due date or without a filter. Without history it reduces them to the latest assignment per
 * asset, and it can drop rows already marked exported. It then consolidates and sorts the result.
 * AssetDataManager calls getCurrentAssignments(Set) to attach each asset's latest assignment.
 */
package com.galleto.interfaces.file.datamanager;

import com.galleto.enums.ConsolidateBy;
import com.galleto.enums.DataEndpoint;
import com.galleto.interfaces.file.dto.Asset;
import com.galleto.interfaces.file.dto.AssetAssignment;
import com.galleto.interfaces.file.dto.ExportList;
import com.galleto.interfaces.file.dto.ExportSettings;
import com.galleto.interfaces.file.dto.Field;
import com.galleto.interfaces.file.dto.Note;
import com.galleto.interfaces.file.dto.SortOption;
import com.galleto.interfaces.file.dto.Template;
import com.galleto.interfaces.file.dto.WorkMaxDto;
import com.galleto.interfaces.file.parse.AssetAssignmentParser;
import com.galleto.interfaces.file.parse.Parser;
import com.galleto.interfaces.file.sorter.ConsolidatorFactory;
import com.galleto.interfaces.file.sorter.SortFactory;

import java.io.IOException;
import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

public class AssetAssignmentDataManager extends DataManager<AssetAssignment> {
	private static volatile AssetAssignmentDataManager instance;
	
	private AssetAssignmentDataManager() {}
	
	/**
	 * Same double-checked, volatile-backed singleton as the other data managers.
	 */
	public static AssetAssignmentDataManager getInstance() {
		if (instance == null) {
			synchronized (AssetAssignmentDataManager.class) {
				if (instance == null) {
					instance = new AssetAssignmentDataManager();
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
	public void loadImportData(ArrayList<Field> fieldList, ArrayList<String[]> fieldValues) {
		throw new UnsupportedOperationException();	
	}

	@Override
	public String getDataServiceRequestString() {
		// Expanding notes is what lets loadAssociatedEntities reach each note's author id.
		return new StringBuilder(DataEndpoint.ASSET_ASSIGNMENT.getEndpoint())
				.append("$expand=notes")
				.toString();
	}

	@Override
	public String getEntityType() {
		return "Asset Assignment";
	}

	@Override
	public void loadAssociatedEntities(ArrayList<AssetAssignment> assetAssignmentList, boolean forceReload) throws IOException {
		// Sets keep each id once however many assignments share it, so each related manager gets
		// one call with distinct ids. Example: two assignments assigned to E1 and one assigned by
		// E2 give employeeIds {E1, E2}. Null or blank ids are skipped.
		HashSet<String> assetIds = new HashSet<>();
		HashSet<String> employeeIds = new HashSet<>();
		HashSet<String> locationIds = new HashSet<>();
		
		for (AssetAssignment assetAssignment : assetAssignmentList) {
			if (assetAssignment.getAssetId() != null && !assetAssignment.getAssetId().trim().isEmpty()) {
				assetIds.add(assetAssignment.getAssetId());
			}
			// Assigned-by, assigned-from and assigned-to people, plus note authors below, all go
			// into the one employee set.
			if (assetAssignment.getAssignedById() != null && !assetAssignment.getAssignedById().trim().isEmpty()) {
				employeeIds.add(assetAssignment.getAssignedById());
			}
			if (assetAssignment.getAssignedFromId() != null && !assetAssignment.getAssignedFromId().trim().isEmpty()) {
				employeeIds.add(assetAssignment.getAssignedFromId());
			}
			if (assetAssignment.getAssignedToId() != null && !assetAssignment.getAssignedToId().trim().isEmpty()) {
				employeeIds.add(assetAssignment.getAssignedToId());
			}
			if (assetAssignment.getLocationId() != null && !assetAssignment.getLocationId().trim().isEmpty()) {
				locationIds.add(assetAssignment.getLocationId());
			}
			if (assetAssignment.getPreviousLocationId() != null && !assetAssignment.getPreviousLocationId().trim().isEmpty()) {
				locationIds.add(assetAssignment.getPreviousLocationId());
			}
			if (assetAssignment.getNotes() != null && assetAssignment.getNotes().size() > 0) {
				for (Note note : assetAssignment.getNotes()) {
					if (note.getAuthorId() != null && !note.getAuthorId().trim().isEmpty()) {
						employeeIds.add(note.getAuthorId());
					}
				}
			}
		}
		
		// A manager is only called when its set is non-empty; forceReload is passed through
		// unchanged.
		if (assetIds.size() > 0) AssetDataManager.getInstance().loadDataByFieldValues(ByField.ID, assetIds, forceReload);
		if (employeeIds.size() > 0) EmployeeDataManager.getInstance().loadDataByFieldValues(ByField.ID, employeeIds, forceReload);
		if (locationIds.size() > 0) LocationDataManager.getInstance().loadDataByFieldValues(ByField.ID, locationIds, forceReload);
	}

	@Override
	public Parser<AssetAssignment> getParser(ArrayList<AssetAssignment> assetUsageList) {
		return new AssetAssignmentParser(assetUsageList);
	}
	
	/**
	 * Unfiltered list, used when the template has no date filter and by
	 * getCurrentAssignments(Set).
	 */
	private ArrayList<AssetAssignment> getAssetAssignmentList() throws IOException {
		return requestForData("");
	}
	
	public ArrayList<AssetAssignment> getAssetAssignmentListByAssignmentDate(LocalDateTime from, LocalDateTime to) throws IOException {
		// The field name and the extractor tell getList which timestamp to range on; from or to
		// may arrive null when the template leaves that bound unset.
		return getList(from, to, "assignedTimeStamp", (assetAssignment) -> {return assetAssignment.getAssignedTimestampAsZonedDateTime();});
	}
	
	private ArrayList<AssetAssignment> getAssetAssignmentListByDueDate(LocalDateTime from, LocalDateTime to) throws IOException {
		return getList(from, to, "dueDate", (assetAssignment) -> {return assetAssignment.getDueDateAsZonedDateTime();});
	}
	
	// @param historicalAssignments - A list of {@link AssetAssignment}.
	private AssetAssignment getCurrentAssignment(ArrayList<AssetAssignment> historicalAssignments, Asset asset) {
		// Picks the assignment for this asset with the greatest assigned timestamp, breaking ties
		// by created timestamp; nullsFirst makes a dated row win over an undated one. Example:
		// rows at 09:00 and 10:00 give the 10:00 row. If no row matches, a new AssetAssignment
		// carrying only the asset id is returned, so every non-null asset gets an entry. A null
		// asset returns null.
		AssetAssignment assetAssignment = null;
		if (historicalAssignments != null && !historicalAssignments.isEmpty() && asset != null) {
			Optional<AssetAssignment> optional = historicalAssignments.stream().filter(t -> asset.getId().equals(t.getAssetId())).max(new Comparator<AssetAssignment>() {
				@Override
				public int compare(AssetAssignment o1, AssetAssignment o2) {
					Comparator<AssetAssignment> comparator = Comparator.comparing(AssetAssignment::getAssignedTimestamp
							, Comparator.nullsFirst(Comparator.naturalOrder()));
					comparator = comparator.thenComparing(WorkMaxDto::getCreatedTimestamp
							, Comparator.nullsFirst(Comparator.naturalOrder()));
					return comparator.compare(o1, o2);
				}
			});
			if (optional.isPresent()) {
				assetAssignment = optional.get();
			}
		}
		if (assetAssignment == null && asset != null) {
			assetAssignment = new AssetAssignment();
			assetAssignment.setAssetId(asset.getId());
		}
		return assetAssignment;
	}
	
	private ArrayList<AssetAssignment> getCurrentAssignments(ArrayList<AssetAssignment> historicalAssignments, Set<Asset> assets) {
		ArrayList<AssetAssignment> assetAssignments = new ArrayList<>();
		// The result has one entry per asset, placeholders included; a null or empty asset set
		// gives an empty list.
		if (assets != null && !assets.isEmpty()) {
			// For each of the {@link Asset}s, which we pass in here, get it's current Asset Assignment
			// from the list {@link historicalAssignments} that's passed in here.
			assets.forEach(a -> assetAssignments.add(getCurrentAssignment(historicalAssignments, a)));
		}
		return assetAssignments;
	}
	
	public ArrayList<AssetAssignment> getCurrentAssignments(Set<Asset> assets) throws IOException {
		// The whole assignment list is loaded, so the latest assignment is chosen across all
		// history, not a date range; related entities are then loaded without forcing a reload.
		ArrayList<AssetAssignment> assetAssignments = getAssetAssignmentList();
		ArrayList<AssetAssignment> currentAssignments = getCurrentAssignments(assetAssignments, assets);
		loadAssociatedEntities(currentAssignments, false);
		
		return currentAssignments;
	}
	
	public ArrayList<AssetAssignment> getAssetAssignmentList(Template template) throws IOException {
		ArrayList<AssetAssignment> tempAssetAssignmentList = null;
		Timestamp from = template.getExportTemplate().getFromTimestamp();
		Timestamp to = template.getExportTemplate().getThroughTimestamp();
		LocalDateTime fromDate = from != null ? from.toLocalDateTime() : null;
		LocalDateTime toDate = to != null ? to.toLocalDateTime() : null;
		boolean filteredByDate = false;
	
		// The filter name is matched ignoring case; any name other than the two date filters loads
		// every assignment.
		if (template.getExportTemplate().getFilterByFieldName().equalsIgnoreCase("Assignment Date")) {
			tempAssetAssignmentList = getAssetAssignmentListByAssignmentDate(fromDate, toDate);
			filteredByDate = true;
		} else if (template.getExportTemplate().getFilterByFieldName().equalsIgnoreCase("Due Date")) {
			tempAssetAssignmentList = getAssetAssignmentListByDueDate(fromDate, toDate);
			filteredByDate = true;
		} else {
			tempAssetAssignmentList = getAssetAssignmentList();
		}
		
		// A null result is turned into an empty list so the steps below need no null checks.
		if (tempAssetAssignmentList == null) {
			tempAssetAssignmentList = new ArrayList<>();
		}
		ExportSettings exportSettings = template.getExportSettings();
		// Without history, only the current assignment of each asset is exported
		if (!exportSettings.isShowHistoricalAssetAssignments()) {
			Set<Asset> assets = null;
			// With a date filter, only assets that have an assignment inside the range are kept,
			// and the latest assignment is chosen from that filtered list. Without one, every
			// asset from getAllActiveData gets a row, a placeholder if it was never assigned.
			// Assets whose lookup throws are dropped after the stack trace is printed.
			if (filteredByDate) {
				assets = tempAssetAssignmentList.stream().map(a -> {try {
					return a.getAsset();
				} catch (IOException e) {
					e.printStackTrace();
					return null;
				}}).filter(Objects::nonNull).collect(Collectors.toSet());
			} else {
				assets = AssetDataManager.getInstance().getAllActiveData();
			}
			tempAssetAssignmentList = getCurrentAssignments(tempAssetAssignmentList, assets);
		}
		ExportList exportList = WorkMaxDataManager.getInstance().getExportList();
		if (exportSettings.isNonExportedOnly()) {
			// Stepping i back after a removal rechecks the element that slid into slot i. Example:
			// [A, B, C] with A exported removes index 0, i becomes -1, and the next pass checks B
			// at 0.
			for (int i = 0; i < tempAssetAssignmentList.size(); i++) {
				AssetAssignment assetAssignment = tempAssetAssignmentList.get(i);
				if (exportList.isExported("Asset Assignment", assetAssignment.getId())) {
					tempAssetAssignmentList.remove(i);
					i--;
				}
			}
		}

		ArrayList<AssetAssignment> assetAssignmentList = new ArrayList<>(tempAssetAssignmentList);
		// Related entities are loaded before consolidation and sorting run on the list.
		loadAssociatedEntities(assetAssignmentList, false);
		LinkedHashSet<ConsolidateBy> consolidateBy = exportSettings.getConsolidateBy();
		
		if (consolidateBy != null && consolidateBy.size() > 0) {
			// Consolidation replaces the list with the factory's result. Sorting below does not
			// reassign it and works on the list passed in. Each step is skipped when its settings
			// are null or empty.
			assetAssignmentList = ConsolidatorFactory.consolidateAssetAssignments(assetAssignmentList, consolidateBy);
		}
		LinkedHashSet<SortOption> sortOptions = exportSettings.getSortOptions();
		if (sortOptions != null && sortOptions.size() > 0) {
			SortFactory.sortAssetAssignments(assetAssignmentList, sortOptions);
		}
		
		
		return assetAssignmentList;
	}
}
