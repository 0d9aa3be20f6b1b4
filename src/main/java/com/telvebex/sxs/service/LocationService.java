/*
 * Bound service that turns GPS fixes into RxBus events. It does this only if fine-location
 * permission is held when it is created. onCreate registers the listener, onDestroy removes it,
 * and binding returns a plain Binder. Each fix is reverse-geocoded and posted as a Bundle.
 */
package com.telvebex.sxs.service;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import androidx.core.content.ContextCompat;

import com.telvebex.sxs.event.EventTag;
import com.telvebex.sxs.event.RxBus;
import com.telvebex.sxs.event.TagEvent;

import java.io.IOException;
import java.util.List;

/**
 * 定位服务：GPS定位并反查地址，结果通过RxBus发送LOCATION_SUCCCESS事件
 */
public class LocationService extends Service {

    private LocationManager locationManager;
    private Geocoder geocoder;

    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            String address = "";
            String city = "";
            List<Address> addresses = null;
            try {
                // Asks for at most one address, which is why only index 0 is read below.
                addresses = geocoder.getFromLocation(latitude, longitude, 1);
            } catch (IOException e) {
                // 反查地址失败，地址为空
            }
            // A null or empty result keeps the empty defaults. getLocality can still return null,
            // so city may be null in the bundle.
            if (addresses != null && !addresses.isEmpty()) {
                address = addresses.get(0).getAddressLine(0);
                city = addresses.get(0).getLocality();
            }
            Bundle bundle = new Bundle();
            bundle.putDouble("longitude", longitude);
            bundle.putDouble("latitude", latitude);
            bundle.putString("address", address);
            bundle.putString("city", city);
            // Subscribers must read the keys longitude, latitude, address and city from this
            // event.
            RxBus.getDefault().post(new TagEvent(EventTag.LOCATION_SUCCCESS, bundle));
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return new Binder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        geocoder = new Geocoder(this);
        // Without the permission, no updates are requested and no event is ever posted, though the
        // service still runs.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            // Fixes arrive at most every 5000 ms and only after a move of at least 10 m.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 10, listener);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the updates so the listener, which posts to RxBus, does not outlive the service.
        locationManager.removeUpdates(listener);
    }
}
