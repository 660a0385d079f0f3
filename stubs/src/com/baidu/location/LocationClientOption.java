/*
 * Stand-in for the Baidu location SDK (com.baidu.location), which is not served to this build.
 * LocationClientOption: how LocationClient locates (mode, coordinate system, interval between
 * fixes, whether an address is wanted). The stand-in uses the scan span and the address flag.
 */
package com.baidu.location;

public class LocationClientOption {

	public enum LocationMode {
		/** GPS and network. */
		Hight_Accuracy,
		/** Network only. */
		Battery_Saving,
		/** GPS only. */
		Device_Sensors
	}

	private LocationMode locationMode = LocationMode.Hight_Accuracy;
	private String coorType = "gcj02";
	private int scanSpan = 0;
	private boolean isNeedAddress = false;
	private boolean needDeviceDirect = false;

	public LocationClientOption() {
	}

	public LocationClientOption(LocationClientOption other) {
		this.locationMode = other.locationMode;
		this.coorType = other.coorType;
		this.scanSpan = other.scanSpan;
		this.isNeedAddress = other.isNeedAddress;
		this.needDeviceDirect = other.needDeviceDirect;
	}

	public void setLocationMode(LocationMode mode) {
		this.locationMode = mode;
	}

	public LocationMode getLocationMode() {
		return locationMode;
	}

	/** "gcj02", "bd09" or "bd09ll". */
	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public String getCoorType() {
		return coorType;
	}

	/** Milliseconds between fixes; below 1000 a single fix per start/requestLocation. */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public int getScanSpan() {
		return scanSpan;
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
		this.isNeedAddress = isNeedAddress;
	}

	public boolean isNeedAddress() {
		return isNeedAddress;
	}

	public void setNeedDeviceDirect(boolean needDeviceDirect) {
		this.needDeviceDirect = needDeviceDirect;
	}

	public boolean isNeedDeviceDirect() {
		return needDeviceDirect;
	}
}
