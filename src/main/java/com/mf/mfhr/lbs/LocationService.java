/*
 * Obtains one location fix, preferring the network provider over GPS. It uses the last known
 * position when one exists and otherwise waits for a single update. The coordinates are then
 * geocoded into address parts on an LBSBean that goes to the listener.
 */
package com.mf.mfhr.lbs;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.mf.mfhr.domain.LBSBean;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * 定位服务：用系统的 LocationManager 定位一次，Geocoder 把坐标解析成省市区街道，结果以 LBSBean 回调。
 * 没有可用的定位方式或没有定位权限时回调一个空的 LBSBean，调用方按"未定位到城市"处理。
 */
public class LocationService {

    /**
     * The application context, so an instance held longer than a screen does not keep an activity
     * alive.
     */
    private final Context context;
    private final LocationManager locationManager;

    public LocationService(Context context) {
        this.context = context.getApplicationContext();
        locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * 定位一次；有最近一次的位置时直接用它，否则等下一次定位结果，在主线程回调
     */
    public void requestLocation(final MFLBSListener listener) {
        // The network provider wins whenever it is enabled, GPS is used only when it alone is
        // enabled, and null means neither is.
        String provider = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                ? LocationManager.NETWORK_PROVIDER
                : locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ? LocationManager.GPS_PROVIDER : null;
        if (provider == null) {
            // The listener may be called synchronously, before requestLocation returns, here and
            // on the last-known path.
            listener.callback(new LBSBean());
            return;
        }
        try {
            // The cached fix is used regardless of its age, so it may be stale.
            Location last = locationManager.getLastKnownLocation(provider);
            if (last != null) {
                listener.callback(toBean(last));
                return;
            }
            // A one-shot request delivered on the main looper. Only onLocationChanged does
            // anything, so a provider disabled while waiting produces no callback.
            locationManager.requestSingleUpdate(provider, new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    listener.callback(toBean(location));
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            }, Looper.getMainLooper());
        } catch (SecurityException e) {
            // Thrown when location permission is missing, which gives the same empty result as
            // having no provider.
            listener.callback(new LBSBean());
        }
    }

    /**
     * 坐标转 LBSBean；解析不出地址时只有坐标
     */
    private LBSBean toBean(Location location) {
        LBSBean bean = new LBSBean();
        bean.latitude = location.getLatitude();
        // The field is spelled lontitude in LBSBean.
        bean.lontitude = location.getLongitude();
        try {
            // getFromLocation blocks until it has an answer and here runs on the caller's thread,
            // the main thread in the single-update path. Locale.CHINA selects Chinese-language
            // address names, and only the best match is requested.
            List<Address> addresses = new Geocoder(context, Locale.CHINA)
                    .getFromLocation(bean.latitude, bean.lontitude, 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                bean.country = address.getCountryName();
                bean.province = address.getAdminArea();
                bean.city = address.getLocality();
                bean.district = address.getSubLocality();
                bean.street = address.getThoroughfare();
                // Only the first address line is kept.
                bean.addr = address.getAddressLine(0);
            }
        } catch (IOException e) {
            // no geocoder service: coordinates only
        }
        // When geocoding fails or finds nothing, only latitude and longitude are set and the
        // address fields stay null.
        return bean;
    }
}
