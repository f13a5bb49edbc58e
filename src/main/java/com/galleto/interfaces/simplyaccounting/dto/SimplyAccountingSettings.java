/*
 * Holds export options as plain properties and derives a numeric code from the region name. Only
 * getRegionCode adds logic; every other member stores or returns its field unchanged, so unset
 * strings are null and both flags start false.
 */
package com.galleto.interfaces.simplyaccounting.dto;

public class SimplyAccountingSettings {
  private String region;
  private String employeeNameFormat;
  private String lineEnding;
  private boolean nonExportedOnly;
  private boolean includeIncomplete;
  private String fileName;
  private String exportPath;

  public SimplyAccountingSettings() {
  }

  public String getRegion() {
    return region;
  }

  public void setRegion(String region) {
    this.region = region;
  }

  /**
   * Matches the region exactly and case-sensitively against five names, giving 1, 2, 3, 5 or 7. A
   * null region or any other spelling, such as "canada", leaves the code at 0. Example:
   * "Australia" returns 5. The exporter writes 0 as an empty quoted value.
   */
  public int getRegionCode() {
    int code = 0;

    if (region != null) {
      switch (region) {
        case "Canada":
          code = 1;
          break;
        case "USA":
          code = 2;
          break;
        case "French":
          code = 3;
          break;
        case "Australia":
          code = 5;
          break;
        case "International":
          code = 7;
          break;
      }
    }

    return code;
  }

  public String getEmployeeNameFormat() {
    return employeeNameFormat;
  }

  public void setEmployeeNameFormat(String employeeNameFormat) {
    this.employeeNameFormat = employeeNameFormat;
  }

  public String getLineEnding() {
    return lineEnding;
  }

  public void setLineEnding(String lineEnding) {
    this.lineEnding = lineEnding;
  }

  public boolean isNonExportedOnly() {
    return nonExportedOnly;
  }

  public void setNonExportedOnly(boolean nonExportedOnly) {
    this.nonExportedOnly = nonExportedOnly;
  }

  public boolean isIncludeIncomplete() {
    return includeIncomplete;
  }

  public void setIncludeIncomplete(boolean includeIncomplete) {
    this.includeIncomplete = includeIncomplete;
  }

  public String getFileName() {
    return fileName;
  }

  public void setFileName(String fileName) {
    this.fileName = fileName;
  }

  public String getExportPath() {
    return exportPath;
  }

  public void setExportPath(String exportPath) {
    this.exportPath = exportPath;
  }
}
