package com.galleto.interfaces.file.dto;

import com.galleto.enums.GpsMapType;

/**
 * The answer to a form's GPS question: a position and the map type to show it on.
 */
public class GPS {

	private String id;
	private String latitude;
	private String longitude;
	private GpsMapType mapType;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	/**
	 * @return the map type, null when none or an unknown one was given
	 */
	public GpsMapType getMapType() {
		return mapType;
	}

	/**
	 * @param mapType the map type name (roadmap, satellite, terrain, hybrid), in any case
	 */
	public void setMapType(String mapType) {
		this.mapType = null;
		if (mapType != null) {
			for (GpsMapType type : GpsMapType.values()) {
				if (type.name().equalsIgnoreCase(mapType.trim())) {
					this.mapType = type;
					break;
				}
			}
		}
	}
}
