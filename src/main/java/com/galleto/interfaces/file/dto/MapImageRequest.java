package com.galleto.interfaces.file.dto;

/**
 * The position and map type of a map image requested from WorkMax for a GPS answer.
 */
public class MapImageRequest {

	private double latitude;
	private double longitude;
	private String mapType;

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getMapType() {
		return mapType;
	}

	public void setMapType(String mapType) {
		this.mapType = mapType;
	}
}
