/*
 * Drives the app from its home screen, one test for each job a user does: tracking, the history
 * list and map, the current location, clearing, options and saving the log. launch builds a fresh
 * Main before every test, and the helpers chain a user's steps. track taps the toggle and runs the
 * service Main asked for, arrive delivers a GPS fix and runs the main looper, follow opens the
 * activity the last one started, and answer taps a dialog button. Addresses come from
 * AddressShadow, so a fix's latitude decides whether its lookup finds an address, finds none (0)
 * or fails (negative).
 */
package com.dratara.phonetracker;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.location.LocationManager.GPS_PROVIDER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.MarkerOptions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** One test a job of the app, each started where the user starts it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AddressShadow.class)
public class AppTest
{
	Main main;
	LocationManager locations;
	/**
	 * Counts fixes delivered in this test, so each new fix is stamped later than the one before.
	 */
	int arrivals;

	@Before
	public void launch()
	{
		// The flag is static and outlives a test, so it is reset before Main is built; RulesTest
		// shows Main's button picture follows it.
		StartService.isServiceRunning = false;
		main = Robolectric.buildActivity(Main.class).setup().get();
		locations = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
	}

	static Location at(double latitude, double longitude)
	{
		Location location = new Location(GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		return location;
	}

	/** Positions come two hours apart, past any interval the service asks for. */
	void arrive(Location position)
	{
		// Pre-increment stamps the first fix at 2 h and the second at 4 h, so fixes are never
		// closer than the longest interval StartService asks for, 120 minutes.
		position.setElapsedRealtimeNanos(TimeUnit.HOURS.toNanos(2 * ++arrivals));
		shadowOf(locations).simulateLocation(position);
		// Runs queued main-thread work so the listener has stored or drawn the fix before the
		// caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the tracking toggle, runs the service it starts, and feeds it the positions. */
	ServiceController<StartService> track(Location... positions)
	{
		main.startServ.performClick();
		// The service Main started is built from the intent Main sent; startCommand runs
		// onStartCommand, which registers the GPS listener, so positions fed before this would go
		// unheard.
		ServiceController<StartService> service = Robolectric
				.buildService(StartService.class, shadowOf(main).getNextStartedService()).create().startCommand(0, 1);
		for (Location position : positions)
		{
			arrive(position);
		}
		return service;
	}

	static <T extends Activity> T follow(Activity from, Class<T> type)
	{
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Fails on the wrong screen here rather than building an activity the intent never named.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static void answer(int button)
	{
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// Lets the work the button posted finish before the next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(View row, int id)
	{
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void homeScreenStartsWithSixButtonsAndClosesOnBack()
	{
		// Main is expected to store "F" under "state" on a fresh start.
		assertEquals("F", main.pref.getString("state", null));
		for (int id : new int[] {R.id.startService, R.id.history, R.id.Current, R.id.clearhist, R.id.Option, R.id.log})
		{
			assertTrue(main.findViewById(id).isShown());
		}
		assertEquals(R.drawable.starttracking, shadowOf(main.startServ.getBackground()).getCreatedFromResId());
		// Opening Main alone is expected to create the CellTracker folder on external storage.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "CellTracker").isDirectory());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	@Test
	public void trackingStoresTwoRowsPerPositionAtTheChosenIntervalUntilStopped()
	{
		// Code "3" picks MINUTES[2], 30 minutes, which is the 30 * 60000 ms checked below.
		main.pref.edit().putString("Flag_TimeType", "3").commit();
		ServiceController<StartService> service = track(at(51.5, -0.12));
		assertTrue(StartService.isServiceRunning);
		assertEquals("Service Started : Monitor History After Some Time", ShadowToast.getTextOfLatestToast());
		assertEquals("T", main.pref.getString("state", null));
		assertEquals(30 * 60000L, shadowOf(locations).getLocationRequests(GPS_PROVIDER).get(0).getIntervalMillis());
		DatabaseHandler db = new DatabaseHandler(main);
		List<LatLong> rows = db.getAllLatLongs();
		assertEquals(2, rows.size());
		assertEquals("51.5:-0.12", rows.get(0).getLng());
		// The second row of a fix is its "date,time" stamp, with exactly one comma.
		assertTrue(rows.get(1).getLng().matches("[^,]+,[^,]+"));

		main.startServ.performClick();
		assertEquals("Service Stop", ShadowToast.getTextOfLatestToast());
		assertEquals(StartService.class.getName(), shadowOf(main).getNextStoppedService().getComponent().getClassName());
		// The service is destroyed here by hand; onDestroy removes the listener, so the fix after
		// it adds no rows and the count stays 2.
		service.destroy();
		assertFalse(StartService.isServiceRunning);
		arrive(at(48.85, 2.35));
		assertEquals(2, db.getLatLongsCount());
	}

	@Test
	public void historyListsAddressDateAndTimeOfEachPosition()
	{
		track(at(51.5, -0.12), at(48.85, 2.35));
		// A position whose date row was never written leaves an odd count; history loads twice.
		new DatabaseHandler(main).addLatLong(new LatLong("", "40.0:3.0"));
		main.history.performClick();
		main.history.performClick();
		CustomList list = follow(main, CustomList.class);
		ListAdapter rows = list.historyList.getAdapter();
		// Two fixes give two rows even though history was opened twice and an unpaired row was
		// added.
		assertEquals(2, rows.getCount());
		View row = rows.getView(1, null, list.historyList);
		assertEquals("Street 48.85 City 2.35 Land", text(row, R.id.address));
		// The row splits the stored "date,time" at its comma into the date and time views.
		assertEquals(DatabaseHandler.Time_date.get(1), text(row, R.id.date) + "," + text(row, R.id.Time));
	}

	@Test
	public void historyWithoutAddressSaysSo()
	{
		// Latitude 0 gets no address, so the only position has nothing to list.
		track(at(0, 5));
		main.history.performClick();
		CustomList list = follow(main, CustomList.class);
		assertNull(list.historyList.getAdapter());
		assertEquals("No responce from server", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tappingHistoryMapsEveryPosition()
	{
		// Code "2" is expected to give the hybrid map type.
		main.pref.edit().putString("Flag_Maptype", "2").commit();
		track(at(51.5, -0.12), at(48.85, 2.35));
		main.history.performClick();
		CustomList list = follow(main, CustomList.class);
		// Tapping the first row still maps every position, not just that one.
		list.historyList.performItemClick(null, 0, 0);
		GoogleMap map = follow(list, MapActivity.class).map;
		assertEquals(GoogleMap.MAP_TYPE_HYBRID, map.mapType);
		assertEquals(2, map.markers.size());
		MarkerOptions last = map.markers.get(1);
		assertEquals("Street 48.85", last.title);
		assertEquals(" City 2.35 Land", last.snippet);
		assertEquals(R.drawable.icon, last.icon.resourceId);
		// Two points make one line, and the camera ends on the latest point at zoom 16.
		assertEquals(1, map.polylines.size());
		assertEquals(51.5, map.polylines.get(0).points.get(0).latitude, 0);
		assertEquals(48.85, map.polylines.get(0).points.get(1).latitude, 0);
		assertEquals(48.85, map.camera.target.latitude, 0);
		assertEquals(16, map.camera.zoom, 0);
	}

	@Test
	public void mapOfAPositionWithoutAddressOpensCurrentLocation()
	{
		// The second point's lookup fails; the third has no address.
		track(at(51.5, -0.12), at(-33.9, 18.4), at(0, 5));
		main.history.performClick();
		CustomList list = follow(main, CustomList.class);
		list.historyList.performItemClick(null, 0, 0);
		MapActivity map = follow(list, MapActivity.class);
		// Only the first point gets a marker before MapActivity finishes and opens
		// CurrentLocation; the null below shows it is opened only once.
		assertTrue(map.isFinishing());
		assertEquals(1, map.map.markers.size());
		assertEquals(CurrentLocation.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());
		assertNull(shadowOf(map).getNextStartedActivity());
	}

	@Test
	public void currentLocationMarksTheLastKnownPosition()
	{
		// With a GPS fix already known, CurrentLocation is expected to mark it without waiting.
		shadowOf(locations).setLastKnownLocation(GPS_PROVIDER, at(51.5, -0.12));
		main.currentLoc.performClick();
		GoogleMap map = follow(main, CurrentLocation.class).map;
		assertEquals("Street 51.5", map.markers.get(0).title);
		assertEquals(-0.12, map.camera.target.longitude, 0);
		assertEquals(16, map.camera.zoom, 0);
	}

	@Test
	public void currentLocationWithoutOneMarksTheNextPosition()
	{
		main.currentLoc.performClick();
		GoogleMap map = follow(main, CurrentLocation.class).map;
		// With no known fix nothing is drawn until a position arrives.
		assertTrue(map.markers.isEmpty());
		arrive(at(48.85, 2.35));
		assertEquals("Street 48.85", map.markers.get(0).title);
	}

	@Test
	public void clearHistoryDeletesEveryRowOnYesOnly()
	{
		track(at(51.5, -0.12));
		DatabaseHandler db = new DatabaseHandler(main);
		main.clearHist.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure you want to clear this history?", shadowOf(dialog).getMessage());
		// No keeps both rows of the one fix; only Yes deletes.
		answer(BUTTON_NEGATIVE);
		assertEquals(2, db.getLatLongsCount());
		main.clearHist.performClick();
		answer(BUTTON_POSITIVE);
		assertEquals(0, db.getLatLongsCount());
	}

	@Test
	public void optionsSaveTheChosenCodesAndCloseTheirDialogs()
	{
		main.Option.performClick();
		OptionSet options = follow(main, OptionSet.class);
		options.mapType.performClick();
		assertTrue(options.mapDialog.isShowing());
		// With no code saved yet the dialog opens on normal.
		assertTrue(options.normal.isChecked());
		// A choice saves its code and closes the dialog at once, with no confirm step.
		options.satellite.performClick();
		assertEquals("3", options.pref.getString("Flag_Maptype", null));
		assertFalse(options.mapDialog.isShowing());
		options.mapType.performClick();
		assertTrue(options.satellite.isChecked());
		options.cancel_map.performClick();
		assertFalse(options.mapDialog.isShowing());

		options.timeType.performClick();
		assertTrue(options.timeDialog.isShowing());
		assertTrue(options.five.isChecked());
		// Saving "4" also shows a toast, since the interval only changes on the next start.
		options.sixty.performClick();
		assertEquals("4", options.pref.getString("Flag_TimeType", null));
		assertEquals("Start Service Again", ShadowToast.getTextOfLatestToast());
		assertFalse(options.timeDialog.isShowing());
		options.timeType.performClick();
		assertTrue(options.sixty.isChecked());
		options.cancel_time.performClick();
		assertFalse(options.timeDialog.isShowing());

		options.onBackPressed();
		assertTrue(options.isFinishing());
	}

	@Test
	public void saveLogWritesJustTheCurrentRows() throws Exception
	{
		track(at(51.5, -0.12), at(48.85, 2.35));
		File folder = new File(Environment.getExternalStorageDirectory(), "CellTracker");
		for (int save = 0; save < 2; save++)
		{
			// The folder is emptied before each save, so the one file left is the second save's;
			// it must hold just the two positions, not them twice.
			for (File old : folder.listFiles())
			{
				old.delete();
			}
			main.log.performClick();
			answer(BUTTON_POSITIVE);
		}
		File[] files = folder.listFiles();
		assertEquals(1, files.length);
		assertTrue(files[0].getName().matches("Detail\\d+\\.txt"));
		// The file is the list's toString, "[a, b]"; each entry is the address followed by its
		// date and time, with the comma dropped.
		assertEquals("[Street 51.5 City -0.12 Land" + DatabaseHandler.Time_date.get(0).replace(",", "")
				+ ", Street 48.85 City 2.35 Land" + DatabaseHandler.Time_date.get(1).replace(",", "") + "]",
				new String(Files.readAllBytes(files[0].toPath())));
	}
}
