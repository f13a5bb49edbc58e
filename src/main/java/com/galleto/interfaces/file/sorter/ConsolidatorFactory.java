/*
 * Gives each supported entity its own Consolidator behind static methods. Each instance is created
 * on first request and reused after that.
 */
package com.galleto.interfaces.file.sorter;

import com.galleto.enums.ConsolidateBy;
import com.galleto.interfaces.file.dto.AssetAssignment;
import com.galleto.interfaces.file.dto.AssetUsage;
import com.galleto.interfaces.file.dto.TimeRecord;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;

public class ConsolidatorFactory {

	/**
	 * Each field stays null until its getter runs for the first time.
	 */
	private static Consolidator<AssetAssignment> assetAssignmentConsolidator;
	private static Consolidator<AssetUsage> assetUsageConsolidator;
	private static Consolidator<TimeRecord> timeRecordConsolidator;
	

	/**
	 * Creates the consolidator on first use and returns the same object on every later call.
	 */
	private static Consolidator<AssetAssignment> getAssetAssignmentConsolidator() {
		if (assetAssignmentConsolidator == null) {
			assetAssignmentConsolidator = new AssetAssignmentConsolidator();
		}
		return assetAssignmentConsolidator;
	}

	private static Consolidator<AssetUsage> getAssetUsageConsolidator() {
		if (assetUsageConsolidator == null) {
			assetUsageConsolidator = new AssetUsageConsolidator();
		}
		return assetUsageConsolidator;
	}

	private static Consolidator<TimeRecord> getTimeRecordConsolidator() {
		if (timeRecordConsolidator == null) {
			timeRecordConsolidator = new TimeRecordConsolidator();
		}
		return timeRecordConsolidator;
	}

	/**
	 * Delegates to the shared time-record consolidator; the input list is reordered and a new list
	 * of merged copies is returned.
	 */
	public static ArrayList<TimeRecord> consolidateTimeRecords(ArrayList<TimeRecord> timeRecords, LinkedHashSet<ConsolidateBy> consolidateBy) throws IOException {
		return getTimeRecordConsolidator().consolidate(timeRecords, consolidateBy);
	}

	/**
	 * Same delegation, for asset assignments.
	 */
	public static ArrayList<AssetAssignment> consolidateAssetAssignments(ArrayList<AssetAssignment> assetAssignments, LinkedHashSet<ConsolidateBy> consolidateBy) throws IOException {
		return getAssetAssignmentConsolidator().consolidate(assetAssignments, consolidateBy);
	}

	public static ArrayList<AssetUsage> consolidateAssetUsages(ArrayList<AssetUsage> assetUsages, LinkedHashSet<ConsolidateBy> consolidateBy) throws IOException {
		return getAssetUsageConsolidator().consolidate(assetUsages, consolidateBy);
	}
	
}
