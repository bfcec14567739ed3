/*
 * Checks the rules the user jobs rest on, building each activity or service directly rather than
 * reaching it from the home screen. It covers map lines, the map and interval codes, option
 * dialogs, the tracking button's picture, the current-location fallback and positions without an
 * address. store writes rows in StartService's pair order, position then stamp, and loads them as
 * Main does, so activities built afterwards find them. save writes a code into the MyPref
 * preferences that the app reads.
 */
package com.dratara.phonetracker;

import static android.location.LocationManager.GPS_PROVIDER;
import static android.location.LocationManager.NETWORK_PROVIDER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.view.View;
import android.widget.RadioButton;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** The rules that the jobs rest on, past what the job tests take. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AddressShadow.class)
public class RulesTest
{
	/**
	 * The application context, whose preferences and database the activities and service built
	 * here share.
	 */
	Context context = RuntimeEnvironment.getApplication();

	void save(String key, String code)
	{
		context.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString(key, code).commit();
	}

	/** Stores a position as StartService does, then loads the rows as Main does. */
	void store(String... latLngThenTimeDate)
	{
		DatabaseHandler db = new DatabaseHandler(context);
		for (int i = 0; i < latLngThenTimeDate.length; i += 2)
		{
			// The key is the stamp for both rows; the first row's value is "lat:lng", the second's
			// the stamp again, matching StartService.
			db.addLatLong(new LatLong(latLngThenTimeDate[i + 1], latLngThenTimeDate[i]));
			db.addLatLong(new LatLong(latLngThenTimeDate[i + 1], latLngThenTimeDate[i + 1]));
		}
		// The returned list is dropped; the call is made for what loading leaves in
		// DatabaseHandler for the activities built afterwards.
		db.getAllLatLongs();
	}

	@Test
	public void eachMapLineJoinsTheTwoLatestPoints()
	{
		store("1.0:10.0", "01/01/2026,10:00:00", "2.0:20.0", "01/01/2026,11:00:00", "3.0:30.0", "01/01/2026,12:00:00");
		GoogleMap map = Robolectric.buildActivity(MapActivity.class).setup().get().map;
		assertEquals(3, map.markers.size());
		// Three points make two lines: the first runs 1.0 to 2.0, the second 3.0 back to 2.0, and
		// the camera ends on 3.0.
		assertEquals(2, map.polylines.size());
		List<LatLng> first = map.polylines.get(0).points, second = map.polylines.get(1).points;
		assertEquals(1.0, first.get(0).latitude, 0);
		assertEquals(2.0, first.get(1).latitude, 0);
		assertEquals(3.0, second.get(0).latitude, 0);
		assertEquals(2.0, second.get(1).latitude, 0);
		assertEquals(3.0, map.camera.target.latitude, 0);
	}

	@Test
	public void mapTypeFollowsEachSavedCode()
	{
		// Writing null empties the key, so the first pass checks the default, normal.
		String[] codes = {null, "1", "3", "4"};
		int[] types = {GoogleMap.MAP_TYPE_NORMAL, GoogleMap.MAP_TYPE_NORMAL, GoogleMap.MAP_TYPE_SATELLITE, GoogleMap.MAP_TYPE_TERRAIN};
		for (int i = 0; i < codes.length; i++)
		{
			save("Flag_Maptype", codes[i]);
			assertEquals(types[i], Robolectric.buildActivity(MapActivity.class).setup().get().map.mapType);
		}
	}

	@Test
	public void trackingIntervalFollowsEachTimeCode()
	{
		String[] codes = {null, "1", "2", "3", "4", "5"};
		// Code n picks MINUTES[n - 1]; an empty key falls back to "1", giving 5 minutes.
		int[] minutes = {5, 5, 10, 30, 60, 120};
		LocationManager locations = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		for (int i = 0; i < codes.length; i++)
		{
			save("Flag_TimeType", codes[i]);
			ServiceController<StartService> service = Robolectric.buildService(StartService.class).create().startCommand(0, 1);
			assertEquals(minutes[i] * 60000L, shadowOf(locations).getLocationRequests(GPS_PROVIDER).get(0).getIntervalMillis());
			// Destroying removes this pass's request, so the next pass reads its own at index 0.
			service.destroy();
		}
	}

	@Test
	public void optionDialogsOpenWithEachSavedCodeChecked()
	{
		OptionSet options = Robolectric.buildActivity(OptionSet.class).setup().get();
		for (int code = 1; code <= 4; code++)
		{
			save("Flag_Maptype", "" + code);
			options.mapType.performClick();
			RadioButton[] buttons = {options.normal, options.hybrid, options.satellite, options.terrain};
			assertTrue(buttons[code - 1].isChecked());
			// Opening a dialog only shows the saved code; it does not rewrite it.
			assertEquals("" + code, options.pref.getString("Flag_Maptype", null));
		}
		for (int code = 1; code <= 5; code++)
		{
			save("Flag_TimeType", "" + code);
			options.timeType.performClick();
			RadioButton[] buttons = {options.five, options.ten, options.thirty, options.sixty, options.one_twenty};
			assertTrue(buttons[code - 1].isChecked());
			assertEquals("" + code, options.pref.getString("Flag_TimeType", null));
		}
	}

	@Test
	public void trackingButtonShowsStopOnlyWhileTheServiceRuns()
	{
		// A saved "T" alone still shows the start picture; only the static running flag turns it
		// to stop.
		save("state", "T");
		StartService.isServiceRunning = false;
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		assertEquals(R.drawable.starttracking, shadowOf(main.startServ.getBackground()).getCreatedFromResId());
		StartService.isServiceRunning = true;
		main = Robolectric.buildActivity(Main.class).setup().get();
		assertEquals(R.drawable.stoptracking, shadowOf(main.startServ.getBackground()).getCreatedFromResId());
		// Reset, since the flag would otherwise carry into later tests.
		StartService.isServiceRunning = false;
	}

	@Test
	public void currentLocationFallsBackToTheNetworkAndToCoordinates()
	{
		Location position = new Location(NETWORK_PROVIDER);
		// Latitude is left at 0, so the lookup finds no address and the title falls back to
		// "0.0:5.0"; with no GPS fix the network's is used.
		position.setLongitude(5);
		shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(NETWORK_PROVIDER, position);
		GoogleMap map = Robolectric.buildActivity(CurrentLocation.class).setup().get().map;
		assertEquals("0.0:5.0", map.markers.get(0).title);
	}

	@Test
	public void aPositionWithoutAddressLeavesTheOthersTheirOwnDateAndTime() throws Exception
	{
		store("0.0:5.0", "01/01/2026,10:00:00", "51.5:-0.12", "02/01/2026,11:00:00");
		CustomList list = Robolectric.buildActivity(CustomList.class).setup().get();
		// Row 0 is the second position, since the first has no address, yet it shows its own date
		// and time rather than the first position's.
		View row = list.historyList.getAdapter().getView(0, null, list.historyList);
		assertEquals("Street 51.5 City -0.12 Land", AppTest.text(row, R.id.address));
		assertEquals("02/01/2026", AppTest.text(row, R.id.date));
		assertEquals("11:00:00", AppTest.text(row, R.id.Time));

		Robolectric.buildActivity(Main.class).setup().get().saveLog();
		File[] files = new File(Environment.getExternalStorageDirectory(), "CellTracker").listFiles();
		// The log also skips the position without an address, writing "02/01/2026" and "11:00:00"
		// with the comma dropped.
		assertEquals("[Street 51.5 City -0.12 Land02/01/202611:00:00]", new String(Files.readAllBytes(files[0].toPath())));
	}
}
