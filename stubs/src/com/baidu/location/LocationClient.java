/*
 * Stand-in for the Baidu location SDK (com.baidu.location), which is not served to this build.
 * LocationClient: a device stand-in. After start() (and on requestLocation()) it reports a fix to
 * every registered BDLocationListener on the main thread, and again every scan span (when it is
 * 1000 ms or more) until stop(). The fix is the location set by setDeviceLocation (for tests), else
 * the one in the system property "ehome.location" ("lat,lng,city" with an optional ",address"),
 * else none: a BDLocation of type TypeCriteriaException (62) with no coordinates, as the real SDK
 * reports a failed fix.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class LocationClient {

	/** System property read for the device's location: "lat,lng,city[,address]". */
	public static final String LOCATION_PROPERTY = "ehome.location";

	private static volatile BDLocation deviceLocation;

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;
	private BDLocation lastLocation;

	private final Runnable periodicFix = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			deliverFix();
			int span = option.getScanSpan();
			if (span >= 1000) {
				handler.postDelayed(this, span);
			}
		}
	};

	private final Runnable singleFix = new Runnable() {
		@Override
		public void run() {
			if (started) {
				deliverFix();
			}
		}
	};

	public LocationClient(Context context) {
		this.context = context;
	}

	/**
	 * For tests: the location the device reports from now on (city and address may be null).
	 * It wins over the system property.
	 */
	public static void setDeviceLocation(double latitude, double longitude, String city, String address) {
		BDLocation location = new BDLocation();
		location.setLocType(BDLocation.TypeGpsLocation);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setCity(city);
		location.setAddrStr(address);
		deviceLocation = location;
	}

	/** For tests: forget the location set by setDeviceLocation. */
	public static void clearDeviceLocation() {
		deviceLocation = null;
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener == null) {
			return;
		}
		synchronized (listeners) {
			if (!listeners.contains(listener)) {
				listeners.add(listener);
			}
		}
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option == null ? new LocationClientOption() : new LocationClientOption(option);
	}

	public LocationClientOption getLocOption() {
		return new LocationClientOption(option);
	}

	/** Starts locating; the first fix arrives shortly after on the main thread. */
	public void start() {
		if (started) {
			return;
		}
		started = true;
		handler.post(periodicFix);
	}

	/** Stops locating; no fix is reported after this. */
	public void stop() {
		started = false;
		handler.removeCallbacks(periodicFix);
		handler.removeCallbacks(singleFix);
	}

	public boolean isStarted() {
		return started;
	}

	/** Asks for one more fix now. 0 when asked, 1 when the client is not started. */
	public int requestLocation() {
		if (!started) {
			return 1;
		}
		handler.post(singleFix);
		return 0;
	}

	/** The last fix reported by this client, or null. */
	public BDLocation getLastKnownLocation() {
		return lastLocation;
	}

	private void deliverFix() {
		BDLocation location = currentLocation();
		lastLocation = location;
		List<BDLocationListener> copy;
		synchronized (listeners) {
			copy = new ArrayList<BDLocationListener>(listeners);
		}
		for (BDLocationListener listener : copy) {
			listener.onReceiveLocation(new BDLocation(location));
		}
	}

	private BDLocation currentLocation() {
		BDLocation found = deviceLocation;
		if (found == null) {
			found = fromProperty(System.getProperty(LOCATION_PROPERTY));
		}
		BDLocation location;
		if (found == null) {
			location = new BDLocation();
			location.setLocType(BDLocation.TypeCriteriaException);
		} else {
			location = new BDLocation(found);
			if (!option.isNeedAddress()) {
				location.setCity(null);
				location.setAddrStr(null);
			}
		}
		location.setCoorType(option.getCoorType());
		location.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
		return location;
	}

	/** Parses "lat,lng,city[,address]"; null when missing or malformed. */
	private static BDLocation fromProperty(String value) {
		if (value == null || value.trim().length() == 0) {
			return null;
		}
		String[] parts = value.split(",", 4);
		if (parts.length < 2) {
			return null;
		}
		try {
			BDLocation location = new BDLocation();
			location.setLocType(BDLocation.TypeGpsLocation);
			location.setLatitude(Double.parseDouble(parts[0].trim()));
			location.setLongitude(Double.parseDouble(parts[1].trim()));
			String city = parts.length > 2 ? parts[2].trim() : "";
			location.setCity(city.length() > 0 ? city : null);
			String address = parts.length > 3 ? parts[3].trim() : "";
			location.setAddrStr(address.length() > 0 ? address : location.getCity());
			return location;
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
