/*
 * Lets the user pick a map type and a time interval from radio-button dialogs, and keeps each
 * choice in the private "MyPref" preferences as a short code string. Tapping a row builds a fresh
 * dialog, finds its views and attaches the selection listener, and only then restores the saved
 * code by checking the matching button. Because the listener is already attached, restoring a
 * choice runs it too. So the stored code is written again, and the dialog's dismiss runs before
 * show is called. The dialog views, the flags and the counter i are fields shared between the
 * build methods and their listeners.
 */
package com.dratara.phonetracker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.Toast;

import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

public class OptionSet extends Activity 
{

	/**
	 * The two rows of the option layout that open the map-type and interval dialogs.
	 */
	LinearLayout mapType, timeType;
	SharedPreferences pref;
	/**
	 * Fetched afresh from pref before each write; commit writes synchronously and its boolean
	 * result is not checked.
	 */
	SharedPreferences.Editor editor;
	Dialog mapDialog, timeDialog;
	RadioGroup RgMap, RgTime;
	/**
	 * Last code read from or written to preferences: "1" to "4" for map type, "1" to "5" for the
	 * interval.
	 */
	String Flag_Maptype, Flag_TimeType;
	/**
	 * Rebound by each dialog build, so they point at the views of the most recently built dialog.
	 */
	RadioButton normal, satellite, hybrid, terrain, five, ten, thirty, sixty,
			one_twenty;
	Button cancel_map, cancel_time;

	// All Global Variables of Integer type
	int i = 0;
	/****** StartApp Ads *****/
	private StartAppAd startAppAd = new StartAppAd(this);

	// Defining content view
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The ad SDK is initialised on every creation, before the layout is set.
		StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
		setContentView(R.layout.option_item);

		// Mapping LinearLayout and SharadPreferences
		mapType = (LinearLayout) findViewById(R.id.mapType);
		timeType = (LinearLayout) findViewById(R.id.timeType);
		// Both dialogs read and write this one preferences file, under the keys Flag_Maptype and
		// Flag_TimeType.
		pref = getSharedPreferences("MyPref", Context.MODE_PRIVATE);

		// Setting Click Listener of Map_Type and Time_Interval
		mapType.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				// A new dialog is built on every tap, so its views and listener replace those of
				// any earlier one before it is shown.
				buildMapTypeDialog();
				mapDialog.show();
			}
		});

		timeType.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				buildTimeIntervalDialog();
				timeDialog.show();
			}
		});
	}

	public void buildMapTypeDialog()
	{
		mapDialog = new Dialog(this);
		mapDialog.setTitle("Map Type");
		mapDialog.setContentView(R.layout.maptype_dialog);
		// Views and the listener must be set up before the saved code is restored, since the
		// restore below uses these fields.
		initMapTypeViews();
		cancel_map.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				mapDialog.dismiss();
			}
		});
		// Codes map to buttons as 1 normal, 2 hybrid, 3 satellite, 4 terrain. With no saved code
		// normal is checked, which fires the listener and stores "1". An unrecognised code leaves
		// every button unchecked.
		Flag_Maptype = pref.getString("Flag_Maptype", null);
		if (Flag_Maptype == null)
		{
			normal.setChecked(true);
		} 
		else if (Flag_Maptype.equals("1"))
		{
			normal.setChecked(true);
			hybrid.setChecked(false);
			satellite.setChecked(false);
			terrain.setChecked(false);

		} 
		else if (Flag_Maptype.equals("2")) 
		{
			normal.setChecked(false);
			hybrid.setChecked(true);
			satellite.setChecked(false);
			terrain.setChecked(false);

		}
		else if (Flag_Maptype.equals("3")) 
		{
			normal.setChecked(false);
			hybrid.setChecked(false);
			terrain.setChecked(false);
			satellite.setChecked(true);
		} 
		else if (Flag_Maptype.equals("4")) 
		{
			terrain.setChecked(true);
			normal.setChecked(false);
			hybrid.setChecked(false);
			satellite.setChecked(false);

		}
	}

	/**
	 * Depends on mapDialog already holding the inflated maptype layout; otherwise findViewById
	 * returns null and setting the listener fails.
	 */
	void initMapTypeViews() 
	{
		normal = (RadioButton) mapDialog.findViewById(R.id.radioNormal);
		satellite = (RadioButton) mapDialog.findViewById(R.id.radioSatelite);
		hybrid = (RadioButton) mapDialog.findViewById(R.id.radioHybrid);
		terrain = (RadioButton) mapDialog.findViewById(R.id.radioTerain);
		RgMap = (RadioGroup) mapDialog.findViewById(R.id.radioMap);
		cancel_map = (Button) mapDialog.findViewById(R.id.Cancel_mapType);
		// Each case stores its code and closes the dialog. The order of dismiss and commit differs
		// between cases, but both happen before the listener returns.
		RgMap.setOnCheckedChangeListener(new OnCheckedChangeListener() 
		{
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{
				switch (checkedId)
				{
				case R.id.radioNormal:
					Flag_Maptype = "1";
					mapDialog.dismiss();
					editor = pref.edit();
					editor.putString("Flag_Maptype", "1");
					editor.commit();
					normal.setChecked(true);
					hybrid.setChecked(false);
					satellite.setChecked(false);
					terrain.setChecked(false);

					break;

				case R.id.radioSatelite:
					Flag_Maptype = "3";
					editor = pref.edit();
					editor.putString("Flag_Maptype", "3");
					editor.commit();
					normal.setChecked(false);
					hybrid.setChecked(false);
					terrain.setChecked(false);
					satellite.setChecked(true);
					mapDialog.dismiss();

					break;

				case R.id.radioTerain:
					Flag_Maptype = "4";
					editor = pref.edit();
					editor.putString("Flag_Maptype", "4");
					editor.commit();
					terrain.setChecked(true);
					normal.setChecked(false);
					hybrid.setChecked(false);
					satellite.setChecked(false);
					mapDialog.dismiss();
					break;

				case R.id.radioHybrid:
					Flag_Maptype = "2";
					mapDialog.dismiss();
					editor = pref.edit();
					editor.putString("Flag_Maptype", "2");
					editor.commit();
					normal.setChecked(false);
					hybrid.setChecked(true);
					satellite.setChecked(false);
					terrain.setChecked(false);

					break;
				}
			}

		});

	}

	public void buildTimeIntervalDialog()
	{

		timeDialog = new Dialog(this);
		timeDialog.setTitle("Time Interval");
		timeDialog.setContentView(R.layout.timeinterval_dialog);
		initTimeIntervalViews();
		// Restoring the saved choice below is the first selection; i counts from it.
		i = 0;
		cancel_time.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				timeDialog.dismiss();
			}
		});
		// Codes map to buttons as 1 five, 2 ten, 3 thirty, 4 sixty, 5 one_twenty. With no saved
		// code, checking five fires the listener, which stores "1" and raises i to 1 without a
		// toast. For a saved code, clearCheck first reports id -1, which matches no case, so only
		// the real selection counts in i.
		Flag_TimeType = pref.getString("Flag_TimeType", null);
		if (Flag_TimeType == null) 
		{
			five.setChecked(true);

		} 
		else if (Flag_TimeType.equals("1")) 
		{
			RgTime.clearCheck();
			five.setChecked(true);
		} 
		else if (Flag_TimeType.equals("2"))
		{
			RgTime.clearCheck();
			ten.setChecked(true);

		} 
		else if (Flag_TimeType.equals("3")) 
		{
			RgTime.clearCheck();
			thirty.setChecked(true);
		} 
		else if (Flag_TimeType.equals("4"))
		{
			RgTime.clearCheck();
			sixty.setChecked(true);
		} 
		else if (Flag_TimeType.equals("5"))
		{
			RgTime.clearCheck();
			one_twenty.setChecked(true);
		}
	}

	/**
	 * Must run after timeDialog has its content view set, since every lookup goes through that
	 * dialog.
	 */
	void initTimeIntervalViews() 
	{
		five = (RadioButton) timeDialog.findViewById(R.id.radioFive);
		ten = (RadioButton) timeDialog.findViewById(R.id.radioTen);
		thirty = (RadioButton) timeDialog.findViewById(R.id.radioThirty);
		sixty = (RadioButton) timeDialog.findViewById(R.id.radioSixty);
		one_twenty = (RadioButton) timeDialog.findViewById(R.id.radioOneTwenty);
		RgTime = (RadioGroup) timeDialog.findViewById(R.id.radioTime);
		cancel_time = (Button) timeDialog.findViewById(R.id.Cancel_Time);
		// Each case saves its code, closes the dialog and, past the restoring selection, asks the
		// user to start the service again.
		RgTime.setOnCheckedChangeListener(new OnCheckedChangeListener() 
		{

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) 
			{
				switch (checkedId)
				{

				// Worked example: with "3" saved, restoring checks thirty and i goes from 0 to 1
				// silently. If the user then taps ten, "2" is stored, the toast shows because i is
				// 1, and i becomes 2.
				case R.id.radioFive:
					Flag_TimeType = "1";
					editor = pref.edit();
					editor.putString("Flag_TimeType", "1");
					editor.commit();
					five.setChecked(true);
					ten.setChecked(false);
					thirty.setChecked(false);
					sixty.setChecked(false);
					one_twenty.setChecked(false);
					timeDialog.dismiss();
					// The first selection comes from restoring the saved state, so no hint then
					if (i > 0)
					{
						Toast.makeText(getApplicationContext(),"Start Service Again", Toast.LENGTH_LONG).show();
					}
					// This counter is reset each time the dialog is built.
					i++;

					break;

				case R.id.radioTen:
					Flag_TimeType = "2";
					editor = pref.edit();
					editor.putString("Flag_TimeType", "2");
					editor.commit();
					ten.setChecked(true);
					five.setChecked(false);
					thirty.setChecked(false);
					sixty.setChecked(false);
					one_twenty.setChecked(false);
					timeDialog.dismiss();
					if (i > 0)
					{
						Toast.makeText(getApplicationContext(),"Start Service Again", Toast.LENGTH_LONG).show();
					}
					i++;
					break;

				case R.id.radioThirty:
					Flag_TimeType = "3";
					editor = pref.edit();
					editor.putString("Flag_TimeType", "3");
					editor.commit();
					thirty.setChecked(true);
					ten.setChecked(false);
					five.setChecked(false);
					sixty.setChecked(false);
					one_twenty.setChecked(false);
					timeDialog.dismiss();
					if (i > 0)
					{
						Toast.makeText(getApplicationContext(),
								"Start Service Again", Toast.LENGTH_LONG).show();
					}
					i++;
					break;

				case R.id.radioSixty:
					Flag_TimeType = "4";
					editor = pref.edit();
					editor.putString("Flag_TimeType", "4");
					editor.commit();
					sixty.setChecked(true);
					thirty.setChecked(false);
					ten.setChecked(false);
					five.setChecked(false);
					one_twenty.setChecked(false);
					timeDialog.dismiss();
					if (i > 0)
					{
						Toast.makeText(getApplicationContext(),
								"Start Service Again", Toast.LENGTH_LONG).show();
					}
					i++;

					break;

				case R.id.radioOneTwenty:
					Flag_TimeType = "5";
					editor = pref.edit();
					editor.putString("Flag_TimeType", "5");
					editor.commit();
					one_twenty.setChecked(true);
					thirty.setChecked(false);
					ten.setChecked(false);
					five.setChecked(false);
					sixty.setChecked(false);
					timeDialog.dismiss();
					if (i > 0)
					{
						Toast.makeText(getApplicationContext(),
								"Start Service Again", Toast.LENGTH_LONG).show();
					}
					i++;
					break;
				}

			}

		});

	}

	// This function run when Back Button is Pressed
	@Override
	public void onBackPressed() 
	{
		// Lets the ad SDK handle the back press first, then the activity's default handling
		// finishes it.
		startAppAd.onBackPressed();
		super.onBackPressed();
	}
}
