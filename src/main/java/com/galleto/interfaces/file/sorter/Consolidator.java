/*
 * Groups records that share the same values for the chosen criteria and merges each group into one
 * record. It filters the requested criteria against the allowed set, chains the subclass
 * comparators for those criteria, and sorts the input twice: first with the entity sorter, then
 * stably with the chained comparator. It then walks the sorted list and merges runs of equal
 * neighbours. Subclasses supply the key comparators, the sorter and the allowed set.
 */
package com.galleto.interfaces.file.sorter;

import com.galleto.enums.ConsolidateBy;
import com.galleto.enums.SortBy;
import com.galleto.enums.SortOrder;
import com.galleto.interfaces.Utils;
import com.galleto.interfaces.file.dto.SortOption;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashSet;

public abstract class Consolidator<T extends Consolidatable<T>> {
	
	public abstract Sorter<T> getSorter();
	public abstract LinkedHashSet<ConsolidateBy> getAllowedConsolidateBy();
	public abstract Comparator<T> createComparator(ConsolidateBy consolidateBy) throws IOException;
	
	/**
	 * Returns null when the set is null or empty, or when every criterion yields a null
	 * comparator. For example, if [A, B, C] give [null, cB, cC], the result is cB then cC.
	 */
	private Comparator<T> createComparator(LinkedHashSet<ConsolidateBy> consolidateBy) throws IOException {
		Comparator<T> comparator = null;
		if (consolidateBy != null && consolidateBy.size() > 0) {
			Iterator<ConsolidateBy> i = consolidateBy.iterator();
			if (i.hasNext()) {
				// The first comparator is taken as is, even if it is null; a later non-null
				// comparator replaces it.
				comparator = createComparator(i.next()); 
				while (i.hasNext()) {
					Comparator<T> nextComparator = createComparator(i.next());
					// the additional condition
					if (nextComparator != null) {
						if (comparator == null) {
							comparator = nextComparator;
						} else {
							comparator = comparator.thenComparing(nextComparator);
						}
					}
				}
			}
		}
		return comparator;
	}

	/**
	 * Maps each criterion to an ascending SortOption in the same order, so records are ordered
	 * within a group before the merge. Criteria with no case add nothing.
	 */
	protected LinkedHashSet<SortOption> createSortOptions(LinkedHashSet<ConsolidateBy> consolidateBy) {
		LinkedHashSet<SortOption> sortOptions = new LinkedHashSet<SortOption>();
		if (consolidateBy != null && consolidateBy.size() > 0) {
			Iterator<ConsolidateBy> i = consolidateBy.iterator();
			while (i.hasNext()) {
				SortOption sortOption = null;
				switch(i.next()) {
					case ASSET:
						sortOption = new SortOption(SortBy.ASSET, SortOrder.ASCENDING);
						break;
					case DATE:
						sortOption = new SortOption(SortBy.DATE, SortOrder.ASCENDING);
						break;
					case EMPLOYEE:
						sortOption = new SortOption(SortBy.EMPLOYEE_FIRST_NAME, SortOrder.ASCENDING);
						break;
					// EMPLOYEE_GROUPS produces the same first-name option as EMPLOYEE.
					case EMPLOYEE_GROUPS:
						sortOption = new SortOption(SortBy.EMPLOYEE_FIRST_NAME, SortOrder.ASCENDING);
						break;
					case LOCATION:
						sortOption = new SortOption(SortBy.LOCATION, SortOrder.ASCENDING);
						break;
					case PAY_TYPE:
						sortOption = new SortOption(SortBy.PAY_TYPE, SortOrder.ASCENDING);
						break;
					case TASK:
						sortOption = new SortOption(SortBy.TASK, SortOrder.ASCENDING);
						break;
					case PAY_CODE:
						sortOption = new SortOption(SortBy.PAY_CODE, SortOrder.ASCENDING);
						break;
				}
				if (sortOption != null) {
					sortOptions.add(sortOption);
				}
			}
		}
		return sortOptions;
	}

	/**
	 * Keeps the caller's order and removes criteria not in the allowed set; a null or empty input
	 * gives an empty set.
	 */
	private LinkedHashSet<ConsolidateBy> filter(LinkedHashSet<ConsolidateBy> consolidateBy) {
		LinkedHashSet<ConsolidateBy> allowedConsolidateBy = getAllowedConsolidateBy();
		LinkedHashSet<ConsolidateBy> filteredConsolidateBy = new LinkedHashSet<ConsolidateBy>(); 
		if (consolidateBy != null && consolidateBy.size() > 0) {
			Iterator<ConsolidateBy> i = consolidateBy.iterator();
			while (i.hasNext()) {
				ConsolidateBy value = i.next();
				if (allowedConsolidateBy.contains(value)) {
					filteredConsolidateBy.add(value);
				}
			}
		}
		return filteredConsolidateBy;
	}
	
	@SuppressWarnings("unchecked")
	public ArrayList<T> consolidate(ArrayList<T> tList, LinkedHashSet<ConsolidateBy> consolidateBy) throws IOException {
		ArrayList<T> consolidatedList = new ArrayList<T>();
		// Output is an empty list for a null or empty input; the input list itself is reordered in
		// place.
		LinkedHashSet<ConsolidateBy> supportedConsolidateBy = filter(consolidateBy);
		if (tList != null && tList.size() > 0) {
			Comparator<T> comparator = createComparator(supportedConsolidateBy);
			// A null comparator means no criterion applied, so the result is a plain copy of the
			// input.
			if (comparator != null) {
				getSorter().sort(tList, createSortOptions(supportedConsolidateBy));
				// List.sort is stable, so records with equal keys keep the order the sorter gave
				// them and each group stays contiguous. Example: by LOCATION, [A@L1, B@L2, C@L1]
				// becomes [A, C, B].
				tList.sort(comparator);
				Iterator<T> i = tList.iterator();
				if (i.hasNext()) {
					// Each record is cloned before merging, so consolidate changes copies and the
					// caller's records stay unchanged.
					T tBase = Utils.deepClone(i.next());
					while (i.hasNext()) {
						T tCompare = Utils.deepClone(i.next());
						// An equal neighbour is merged into the current base; in the example, A
						// absorbs C.
						if (comparator.compare(tBase, tCompare) == 0) {
							tBase.consolidate(tCompare);
						} else {
							// A new key value closes the current group; B starts the next one,
							// giving two output records.
							consolidatedList.add(tBase);
							tBase = tCompare;
						}
					}
					// add last object
					consolidatedList.add(tBase);
				}
			} else {
				// there is no consolidating
				consolidatedList = new ArrayList<T> (tList);
			}
		}
		return consolidatedList;
	}
}
