/*
 * Stand-in for the Baidu location SDK (com.baidu.location), which is not served to this build.
 * BDLocation: one location result as LocationClient reports it. A failed fix has locType
 * TypeCriteriaException (62), coordinates Double.MIN_VALUE (4.9E-324) and no city or address.
 */
package com.baidu.location;

public class BDLocation {

	/** A fix from GPS. */
	public static final int TypeGpsLocation = 61;
	/** No fix: nothing to locate with (no GPS, no network, no permission). */
	public static final int TypeCriteriaException = 62;
	/** No fix: the network failed. */
	public static final int TypeNetWorkException = 63;
	/** A fix from the network. */
	public static final int TypeNetWorkLocation = 161;
	/** No fix: the location server failed. */
	public static final int TypeServerError = 167;

	private int locType = TypeCriteriaException;
	private double latitude = Double.MIN_VALUE;
	private double longitude = Double.MIN_VALUE;
	private String city;
	private String addrStr;
	private String coorType;
	private String time;

	public BDLocation() {
	}

	public BDLocation(BDLocation other) {
		this.locType = other.locType;
		this.latitude = other.latitude;
		this.longitude = other.longitude;
		this.city = other.city;
		this.addrStr = other.addrStr;
		this.coorType = other.coorType;
		this.time = other.time;
	}

	public int getLocType() {
		return locType;
	}

	public void setLocType(int locType) {
		this.locType = locType;
	}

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

	/** The city, e.g. "哈尔滨市"; null when not known or not asked for (setIsNeedAddress). */
	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	/** The full address; null when not known or not asked for (setIsNeedAddress). */
	public String getAddrStr() {
		return addrStr;
	}

	public void setAddrStr(String addrStr) {
		this.addrStr = addrStr;
	}

	public String getCoorType() {
		return coorType;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	/** When the fix was made, "yyyy-MM-dd HH:mm:ss". */
	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	@Override
	public String toString() {
		return "BDLocation[locType=" + locType + ", lat=" + latitude + ", lng=" + longitude + ", city="
				+ city + ", addr=" + addrStr + "]";
	}
}
