/*
 * Holds a time window as from and through timestamps plus an int flag, with plain getters and
 * setters that do no validation.
 */
package com.galleto.interfaces.simplyaccounting.dto;

import java.sql.Timestamp;

public class SimplyAccountingExport {
  private Timestamp fromTimestamp;
  private Timestamp throughTimestamp;
  /**
   * Starts at 0 until set; nothing here limits which values it may hold.
   */
  private int openOrClosed;

  public SimplyAccountingExport() {
  }

  public Timestamp getFromTimestamp() {
    return fromTimestamp;
  }

  public void setFromTimestamp(Timestamp fromTimestamp) {
    this.fromTimestamp = fromTimestamp;
  }

  public Timestamp getThroughTimestamp() {
    return throughTimestamp;
  }

  public void setThroughTimestamp(Timestamp throughTimestamp) {
    this.throughTimestamp = throughTimestamp;
  }

  public int getOpenOrClosed() {
    return openOrClosed;
  }

  public void setOpenOrClosed(int openOrClosed) {
    this.openOrClosed = openOrClosed;
  }
}
