/*
 * Turns an ordered set of sort options into one chained comparator and sorts a list with it.
 * Subclasses supply the comparator for a single option.
 */
package com.galleto.interfaces.file.sorter;

import com.galleto.interfaces.file.dto.SortOption;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashSet;

public abstract class Sorter<T extends Comparable<T>> {
	
	// returns the comparator.
	public abstract Comparator<T> createComparator(SortOption sortOption) throws IOException;
	
	public Comparator<T> createComparator(LinkedHashSet<SortOption> sortOptions) throws IOException {
		// With no options, records use their own compareTo, with null elements first.
		Comparator<T> comparator = Comparator.nullsFirst(Comparator.naturalOrder());
		if (sortOptions != null && sortOptions.size() > 0) {
			Iterator<SortOption> i = sortOptions.iterator();
			if (i.hasNext()) {
				// Each later option is added with thenComparing, so for [LOCATION, TASK], task
				// only orders records whose locations are equal.
				comparator = createComparator(i.next()); 
				while (i.hasNext()) {
					Comparator<T> nextComparator = createComparator(i.next());
					// the additional condition
					comparator = comparator.thenComparing(nextComparator);
				}
			}
		}
		return comparator;
	}
	
	public void sort(ArrayList<T> tList, LinkedHashSet<SortOption> sortOptions) throws IOException {
		// Collections.sort is stable and changes the caller's list directly.
		Collections.sort(
				tList,
				createComparator(sortOptions)
			);
	}
	
}
