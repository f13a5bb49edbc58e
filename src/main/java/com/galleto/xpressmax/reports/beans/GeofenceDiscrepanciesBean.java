/*
 * Report row adding in and out distances and a device name to TimeReportBean's fields. The device
 * accessors override the inherited ones and use this class's own field.
 */
package com.galleto.xpressmax.reports.beans;

public class GeofenceDiscrepanciesBean extends TimeReportBean {

	private Double inDistance;

	private Double outDistance;

	private String device;

	public Double getInDistance() {
		return inDistance;
	}

	public void setInDistance(Double inDistance) {
		this.inDistance = inDistance;
	}

	public Double getOutDistance() {
		return outDistance;
	}

	public void setOutDistance(Double outDistance) {
		this.outDistance = outDistance;
	}

	@Override
	public String getDevice() {
		return device;
	}

	@Override
	public void setDevice(String device) {
		this.device = device;
	}

}
