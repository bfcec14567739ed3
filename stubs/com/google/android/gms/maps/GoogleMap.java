/*
 * Stand-in for the Google Maps SDK's map, a map renderer that no registry here serves: it draws
 * nothing and keeps the map type, markers, lines and camera update it is given, for a run to read.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap
{
	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_SATELLITE = 2;
	public static final int MAP_TYPE_TERRAIN = 3;
	public static final int MAP_TYPE_HYBRID = 4;

	public int mapType = MAP_TYPE_NORMAL;
	public final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
	public final List<PolylineOptions> polylines = new ArrayList<PolylineOptions>();
	public CameraUpdate camera;

	public void setMapType(int type)
	{
		mapType = type;
	}

	public void addMarker(MarkerOptions options)
	{
		markers.add(options);
	}

	public void addPolyline(PolylineOptions options)
	{
		polylines.add(options);
	}

	public void animateCamera(CameraUpdate update)
	{
		camera = update;
	}
}
