/*
 * Report row holding original in and out times and a device name, alongside the fields inherited
 * from TimeReportBean.
 */
package com.galleto.xpressmax.reports.beans;

import java.time.ZonedDateTime;

public class AverageTimeAttendanceBean extends TimeReportBean {

  private ZonedDateTime originalInTime;

  private ZonedDateTime originalOutTime;

  private String device;

  public ZonedDateTime getOriginalInTime() {
    return originalInTime;
  }

  public void setOriginalInTime(ZonedDateTime originalInTime) {
    this.originalInTime = originalInTime;
  }

  public ZonedDateTime getOriginalOutTime() {
    return originalOutTime;
  }

  public void setOriginalOutTime(ZonedDateTime originalOutTime) {
    this.originalOutTime = originalOutTime;
  }

  /**
   * These overrides read and write this class's own field rather than any device state in
   * TimeReportBean.
   */
  @Override
  public String getDevice() {
    return device;
  }

  @Override
  public void setDevice(String device) {
    this.device = device;
  }

}
