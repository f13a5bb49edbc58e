/*
 * Records that have a natural order and can merge another record into themselves.
 */
package com.galleto.interfaces.file.sorter;

import java.io.IOException;

public interface Consolidatable<T> extends Comparable<T> {
	public void consolidate(T accumulator) throws IOException;
}
