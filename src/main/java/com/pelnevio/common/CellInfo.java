/*
 * Mutable holder for one serving cell's identifiers and radio type, filled before a position
 * lookup.
 */
package com.pelnevio.common;

public final class CellInfo {

	public int cellId;
	public String mobileCountryCode;
	public String mobileNetworkCode;
	public int locationAreaCode;
	public String radioType;
	
	public CellInfo() {
	}
}
