package com.dratara.phonetracker;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.IBinder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Tracking service. It asks for a GPS position at the interval chosen in OptionSet and stores each
 * one as two rows: lng "lat:lng", then lng "date,time".
 */
public class StartService extends Service implements LocationListener
{
	public static boolean isServiceRunning=false;
	// Minutes for the "Flag_TimeType" codes "1" to "5"
	static final int[] MINUTES= {5, 10, 30, 60, 120};
	LocationManager locationManager;
	DatabaseHandler db;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		isServiceRunning=true;
		db=new DatabaseHandler(this);
		// Nothing saved yet means five minutes, the choice OptionSet shows then.
		String Flag_TimeType=getSharedPreferences("MyPref", MODE_PRIVATE).getString("Flag_TimeType", "1");
		long interval=MINUTES[Integer.parseInt(Flag_TimeType)-1]*60*1000L;
		locationManager=(LocationManager)getSystemService(LOCATION_SERVICE);
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, interval, 0, this);
		return START_STICKY;
	}

	@Override
	public void onLocationChanged(Location location)
	{
		String timedate=new SimpleDateFormat("dd/MM/yyyy,HH:mm:ss", Locale.US).format(new Date());
		db.addLatLong(new LatLong(timedate, location.getLatitude()+":"+location.getLongitude()));
		db.addLatLong(new LatLong(timedate, timedate));
	}

	@Override
	public void onDestroy()
	{
		if(locationManager != null)
		{
			locationManager.removeUpdates(this);
		}
		isServiceRunning=false;
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}
}
