/*
 * Gives each entity its own Sorter as a lazily created shared instance. It also exposes static
 * helpers that sort a list in place using an ordered set of SortOptions.
 */
package com.galleto.interfaces.file.sorter;

import com.galleto.interfaces.file.dto.AssetAssignment;
import com.galleto.interfaces.file.dto.AssetUsage;
import com.galleto.interfaces.file.dto.SortOption;
import com.galleto.interfaces.file.dto.TimeRecord;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;

public class SortFactory {

	/**
	 * Each field is null until its public getter is first called.
	 */
	private static Sorter<AssetAssignment> assetAssignmentSorter;
	private static Sorter<AssetUsage> assetUsageSorter;
	private static Sorter<TimeRecord> timeRecordSorter;
	
	/**
	 * Consolidators call this getter too, so sorting and consolidation share the same instance.
	 */
	public static Sorter<AssetAssignment> getAssetAssignmentSorter() {
		if (assetAssignmentSorter == null) {
			assetAssignmentSorter = new AssetAssignmentSorter();
		}
		return assetAssignmentSorter;
	}

	public static Sorter<AssetUsage> getAssetUsageSorter() {
		if (assetUsageSorter == null) {
			assetUsageSorter = new AssetUsageSorter();
		}
		return assetUsageSorter;
	}

	public static Sorter<TimeRecord> getTimeRecordSorter() {
		if (timeRecordSorter == null) {
			timeRecordSorter = new TimeRecordSorter();
		}
		return timeRecordSorter;
	}

	/**
	 * Sorts the given list in place; options later in the set only break ties left by earlier
	 * ones.
	 */
	public static void sortAssetAssignments(ArrayList<AssetAssignment> assetAssignments, LinkedHashSet<SortOption> sortOptions) throws IOException {
		getAssetAssignmentSorter().sort(assetAssignments, sortOptions);
	}

	public static void sortAssetUsages(ArrayList<AssetUsage> assetUsages, LinkedHashSet<SortOption> sortOptions) throws IOException {
		getAssetUsageSorter().sort(assetUsages, sortOptions);
	}

	public static void sortTimeRecords(ArrayList<TimeRecord> timeRecords, LinkedHashSet<SortOption> sortOptions) throws IOException {
		getTimeRecordSorter().sort(timeRecords, sortOptions);
	}

}
