/*
 * Hosts a Google map fragment inside an inflated layout and gives callers marker, camera and
 * my-location controls. Call setFragmentManager once the layout is in place, so the fragment can
 * be found. The async callback then stores the GoogleMap and notifies the listener, and until that
 * happens every map call does nothing. Detaching from the window clears both the listener and the
 * callback.
 */
package com.renvolia.framework.map.google.view

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import mapresources.MapIds
import mapresources.MapLayoutIds
import maps.MapListener
import maps.MapMarker

class MapView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    companion object

    var listener: MapListener? = null

    /**
     * If this is replaced before setFragmentManager, the replacement runs instead and googleMap
     * stays null.
     */
    var mapReadyCallback: OnMapReadyCallback? = OnMapReadyCallback {
        googleMap = it
        listener?.onMapReady()
    }

    private var googleMap: GoogleMap? = null

    init {
        inflateView()
    }

    private fun inflateView() {
        inflate(context, MapLayoutIds.mapView, this)
    }

    fun setMarkers(markers: List<MapMarker>?) {
        // A null list keeps the existing markers, while an empty list clears the map and adds
        // nothing.
        markers?.let {
            googleMap?.clear()

            markers.forEach { customMarker ->
                val position = LatLng(customMarker.latitude(), customMarker.longitude())
                googleMap?.addMarker(
                    MarkerOptions()
                        .position(position)
                        .title(customMarker.title)
                        .snippet(customMarker.snippet())
                )
            }
        }
    }

    fun setMyLocationEnabled(enabled: Boolean) {
        // The setting is applied only when fine or coarse location is granted; otherwise the call
        // is skipped silently.
        if (ContextCompat.checkSelfPermission(
                context, Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
            || ContextCompat.checkSelfPermission(
                context, Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            googleMap?.setMyLocationEnabled(enabled)
        }
    }

    fun moveCamera(lat: Double, lng: Double, zoom: Float?) {
        googleMap?.moveCamera(
            CameraUpdateFactory.newLatLngZoom(
                LatLng(lat, lng), zoom ?: 6f
            )
        )
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        listener = null
        // After detach, a later setFragmentManager call requests no map, and the listener gets no
        // ready event.
        mapReadyCallback = null
    }

    fun setFragmentManager(fragmentManager: FragmentManager) {
        // If the fragment id is absent, nothing is requested and the map stays unset.
        val mapFragment = fragmentManager.findFragmentById(MapIds.mapFragment) as SupportMapFragment?
        mapReadyCallback?.let { mapFragment?.getMapAsync(it) }
    }
}
