/*
 * Marks where the phone is on the map, once, when the activity is created. It uses the last known
 * GPS fix, then the network provider's, and only if neither exists asks GPS for a single update. A
 * cached fix and a live one both end in onLocationChanged, the one place a marker is drawn and the
 * camera moved. onDestroy removes the listener, so a pending single update is dropped once the
 * activity is gone.
 */
package com.dratara.phonetracker;

import android.app.Activity;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Marks the phone's present position on the map: the last known one (GPS, else network), or else
 * the next one that comes.
 */
public class CurrentLocation extends Activity implements LocationListener
{
	GoogleMap map;
	LocationManager locationManager;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_activity);
		// The map fragment comes from the layout just set, so this lookup must follow
		// setContentView.
		map = ((MapFragment) getFragmentManager().findFragmentById(R.id.map_latlong)).getMap();
		locationManager=(LocationManager)getSystemService(LOCATION_SERVICE);
		Location location=locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if(location==null)
		{
			location=locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}
		if(location==null)
		{
			// A null Looper delivers the one callback on this thread's looper; no marker appears
			// until it arrives.
			locationManager.requestSingleUpdate(LocationManager.GPS_PROVIDER, this, null);
		}
		else
		{
			// Called directly so a cached fix is drawn exactly as a live one would be.
			onLocationChanged(location);
		}
	}

	@Override
	public void onLocationChanged(Location location)
	{
		LatLng here=new LatLng(location.getLatitude(), location.getLongitude());
		// The marker shows the address when the Geocoder has one, else the coordinates.
		String title=location.getLatitude()+":"+location.getLongitude();
		try
		{
			// At most one address is asked for; with none the title stays as built above, e.g.
			// "0.0:5.0" for latitude 0 and longitude 5.
			List<Address> addresses=new Geocoder(this, Locale.getDefault()).getFromLocation(here.latitude, here.longitude, 1);
			if(addresses != null && !addresses.isEmpty())
			{
				title=addresses.get(0).getAddressLine(0);
			}
		}
		catch (IOException e)
		{
			// A failed lookup still falls through to the marker, titled with the coordinates.
			e.printStackTrace();
		}
		map.addMarker(new MarkerOptions().position(here).title(title));
		map.animateCamera(CameraUpdateFactory.newLatLngZoom(here, 16));
	}

	@Override
	protected void onDestroy()
	{
		// Also cancels a single update that has not arrived yet.
		locationManager.removeUpdates(this);
		super.onDestroy();
	}
}
