package com.Ralviro.HRMS.Activity;

import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.MarkerOptions;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Google Maps SDK's part in tests (Google Play services' map renderer is not here): a map
 * whose renderer draws nothing and only keeps the markers the screen adds, handed to the screen as the SDK
 * hands it to onMapReady once the map is ready.
 */
final class MapHost {

    /** The markers added to the map, in order. */
    final List<MarkerOptions> markers = new ArrayList<>();
    final GoogleMap map;

    MapHost() {
        // Every call on the camera factory's proxy delegate returns its method name, wrapped.
        // Camera updates can be built, and moving the camera does nothing.
        CameraUpdateFactory.zza((ICameraUpdateFactoryDelegate) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ICameraUpdateFactoryDelegate.class}, (proxy, method, args) -> ObjectWrapper.wrap(method.getName())));
        map = new GoogleMap((IGoogleMapDelegate) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IGoogleMapDelegate.class}, (proxy, method, args) -> {
                    // Only addMarker and clear are recorded; every other map call is accepted and
                    // ignored.
                    if (method.getName().equals("addMarker")) {
                        markers.add((MarkerOptions) args[0]);
                    } else if (method.getName().equals("clear")) {
                        markers.clear();
                    }
                    // Primitive returns cannot be null: a null would fail unboxing, so these get
                    // false, 0f or 0. Every other type gets null, so addMarker hands back no
                    // Marker.
                    Class<?> type = method.getReturnType();
                    if (type == boolean.class) {
                        return Boolean.FALSE;
                    }
                    return type == float.class ? (Object) 0f : type == int.class ? (Object) 0 : null;
                }));
    }
}
