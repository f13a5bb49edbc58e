/*
 * Keeps a set of time record ids: addEntry marks an id, isExported checks for it, and adding the
 * same id twice has no effect.
 */
package com.galleto.interfaces.simplyaccounting.dto;

import java.util.HashSet;

public class SimplyAccountingExportList {
  private HashSet<String> timeRecordSet = new HashSet<>();

  public SimplyAccountingExportList() {
  }

  public void addEntry(String timeRecordId) {
    timeRecordSet.add(timeRecordId);
  }

  public boolean isExported(String timeRecordId) {
    return timeRecordSet.contains(timeRecordId);
  }
}
