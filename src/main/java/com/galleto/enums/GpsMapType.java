package com.galleto.enums;

/**
 * The Enum GpsMapType.
 */
public enum GpsMapType {
	/** The roadmap. */
	roadmap, 
	
	/** The satellite. */
	satellite, 
	
	/** The terrain. */
	terrain, 
	
	/** The hybrid. */
	hybrid;
}
