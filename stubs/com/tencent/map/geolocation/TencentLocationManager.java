/*
 * Stand-in for com.tencent.map.geolocation.TencentLocationManager of the Tencent location SDK (not
 * served by any registry): reports the location that the setting names, with error 0, through the
 * listener on the given looper (the main one when none is given). The setting is the System
 * property "xiangtu.location", "lat,lng,city,address"; without it (or when it does not parse) the
 * location is a fixed point in Zhengzhou (a city the API stand-in serves). Updates repeat at the request's interval until
 * removeUpdates; a single fresh location is reported once.
 */
package com.tencent.map.geolocation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class TencentLocationManager {
    public static final String SETTING = "xiangtu.location";
    private static final String DEFAULT_LOCATION = "34.7570,113.6650,郑州市,河南省郑州市二七区人民路";

    private static TencentLocationManager instance;
    private final Map<TencentLocationListener, Task> tasks = new HashMap<>();

    private TencentLocationManager() {
    }

    public static synchronized TencentLocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new TencentLocationManager();
        }
        return instance;
    }

    /** The location the setting names, or the default point. */
    public TencentLocation configuredLocation() {
        Fix fix = Fix.parse(System.getProperty(SETTING));
        return fix != null ? fix : Fix.parse(DEFAULT_LOCATION);
    }

    public int requestLocationUpdates(TencentLocationRequest request, TencentLocationListener listener) {
        return requestLocationUpdates(request, listener, Looper.myLooper());
    }

    /**
     * Always returns 0 in this stub; the real SDK returns a nonzero code when updates cannot
     * start, for example without location permission.
     */
    public int requestLocationUpdates(TencentLocationRequest request, TencentLocationListener listener, Looper looper) {
        start(listener, looper, request == null ? 10000 : request.getInterval(), true);
        return 0;
    }

    public int requestSingleFreshLocation(TencentLocationRequest request, TencentLocationListener listener, Looper looper) {
        start(listener, looper, 0, false);
        return 0;
    }

    public synchronized void removeUpdates(TencentLocationListener listener) {
        Task task = tasks.remove(listener);
        if (task != null) {
            task.handler.removeCallbacks(task);
        }
    }

    private synchronized void start(TencentLocationListener listener, Looper looper, long interval, boolean repeat) {
        if (listener == null) {
            return;
        }
        removeUpdates(listener);
        Task task = new Task(listener, new Handler(looper == null ? Looper.getMainLooper() : looper),
                Math.max(interval, 1000), repeat);
        tasks.put(listener, task);
        task.handler.post(task);
    }

    private synchronized boolean isActive(Task task) {
        return tasks.get(task.listener) == task;
    }

    private synchronized void finish(Task task) {
        if (tasks.get(task.listener) == task) {
            tasks.remove(task.listener);
        }
    }

    private class Task implements Runnable {
        final TencentLocationListener listener;
        final Handler handler;
        final long interval;
        final boolean repeat;

        Task(TencentLocationListener listener, Handler handler, long interval, boolean repeat) {
            this.listener = listener;
            this.handler = handler;
            this.interval = interval;
            this.repeat = repeat;
        }

        @Override
        public void run() {
            if (!isActive(this)) {
                return;
            }
            if (!repeat) {
                finish(this);
            }
            listener.onLocationChanged(configuredLocation(), TencentLocation.ERROR_OK, "OK");
            if (repeat && isActive(this)) {
                handler.postDelayed(this, interval);
            }
        }
    }

    private static class Fix implements TencentLocation {
        private final double latitude;
        private final double longitude;
        private final String city;
        private final String address;

        private Fix(double latitude, double longitude, String city, String address) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.city = city;
            this.address = address;
        }

        static Fix parse(String value) {
            if (value == null) {
                return null;
            }
            String[] parts = value.split(",", 4);
            if (parts.length < 2) {
                return null;
            }
            try {
                return new Fix(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()),
                        parts.length > 2 ? parts[2].trim() : "", parts.length > 3 ? parts[3].trim() : "");
            } catch (NumberFormatException e) {
                return null;
            }
        }

        @Override
        public double getLatitude() {
            return latitude;
        }

        @Override
        public double getLongitude() {
            return longitude;
        }

        @Override
        public String getCity() {
            return city;
        }

        @Override
        public String getAddress() {
            return address;
        }
    }
}
