/*
 * Plots every point in DatabaseHandler.latNlang on a Google map: each one is reverse-geocoded for
 * a marker title and snippet, and consecutive points are joined by blue lines. The map type comes
 * from the "Flag_Maptype" preference. The static list must already be filled by
 * DatabaseHandler.getAllLatLongs; if any point has no address, this screen hands over to
 * CurrentLocation.
 */
package com.dratara.phonetracker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class MapActivity extends Activity
{
	double latitude, longitude;
	LatLng firstEnd;
	LatLng secondEnd;
	GoogleMap map;
	String Flag_Maptype;
	List<Address> addresses;
	Geocoder geocoder;
	SharedPreferences pref;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_activity);

		map = ((MapFragment) getFragmentManager().findFragmentById(R.id.map_latlong)).getMap();
		pref=getSharedPreferences("MyPref", MODE_PRIVATE);
		// A null value selects normal; any value other than "1" to "4" leaves the map's default
		// type unchanged.
		Flag_Maptype=pref.getString("Flag_Maptype", null);
		if (Flag_Maptype==null)
		{
			map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
		}
		else if(Flag_Maptype.equals("1"))
		{
			map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
		}
		else if(Flag_Maptype.equals("2"))
		{
			map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
		}
		else if(Flag_Maptype.equals("3"))
		{
			map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
		}
		else if(Flag_Maptype.equals("4"))
		{
			map.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
		}
		for(String ltlng : DatabaseHandler.latNlang)
		{
			String[] split=ltlng.split(":");
			String Stlat = split[0];
			String Stlang = split[1];

			latitude = Double.parseDouble(Stlat);
			longitude = Double.parseDouble(Stlang);

			// If the lookup throws, the point counts as one with no address.
			geocoder = new Geocoder(this, Locale.getDefault());
			try
			{
				addresses = geocoder.getFromLocation(latitude, longitude, 1);
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
				addresses = null;

			}
			// With no address, this screen closes, CurrentLocation opens and the remaining points
			// are skipped.
			if(addresses == null || addresses.isEmpty())
			{
				finish();
				Intent in= new Intent(getApplicationContext(), CurrentLocation.class);
				startActivity(in);
				break;
			}
			else
			{
				String address=addresses.get(0).getAddressLine(0);
				String city=addresses.get(0).getAddressLine(1);
				String country=addresses.get(0).getAddressLine(2);
				MarkerOptions marker =new MarkerOptions().position(new LatLng(latitude, longitude)).title(address).snippet(city+country);

				marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon));
				map.addMarker(marker);

				// The camera moves to each point in turn at zoom 16, so the last plotted point
				// ends up in view.
				map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 16));
				
				// The first point only sets the start of the line
				if(i==0)
				{
					firstEnd =new LatLng(latitude, longitude);
					i++;
				}
				else
				{
					// firstEnd and secondEnd are overwritten in turn, so each new line runs from
					// the previous point to this one: P0 sets firstEnd; P1 sets secondEnd (line
					// P0-P1); P2 replaces firstEnd (line P2-P1); P3 replaces secondEnd (line
					// P2-P3).
					if(j%2==0)
					{
						secondEnd= new LatLng(latitude, longitude);
						j++;
					}
					else
					{
						firstEnd =new LatLng(latitude, longitude);
						j++;
					}
					map.addPolyline(new PolylineOptions().add(firstEnd, secondEnd).width(5).color(Color.BLUE));
					i++;
				}
			}	
		}
	}
	/**
	 * Counters for the line drawing; they start at 0 for each new activity and are not reset
	 * anywhere in this class.
	 */
	int i=0,j=0;
}
