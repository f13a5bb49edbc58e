/*
 * Bundles a name with one export window and one settings object, so a single template carries
 * everything the exporter reads. Getters return the held references as they are, without null
 * checks.
 */
package com.galleto.interfaces.simplyaccounting.dto;

public class SimplyAccountingTemplate {
  private String name;
  private SimplyAccountingExport simplyAccountingExport;
  private SimplyAccountingSettings simplyAccountingSettings;

  public SimplyAccountingTemplate() {
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public SimplyAccountingExport getSimplyAccountingExport() {
    return simplyAccountingExport;
  }

  public void setSimplyAccountingExport(SimplyAccountingExport simplyAccountingExport) {
    this.simplyAccountingExport = simplyAccountingExport;
  }

  public SimplyAccountingSettings getSimplyAccountingSettings() {
    return simplyAccountingSettings;
  }

  public void setSimplyAccountingSettings(SimplyAccountingSettings simplyAccountingSettings) {
    this.simplyAccountingSettings = simplyAccountingSettings;
  }

  /**
   * Returns the name alone, so a template with no name yields null here.
   */
  @Override
  public String toString() {
    return getName();
  }
}
