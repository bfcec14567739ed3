/*
 * Home screen whose buttons start or stop StartService, open the history list, the current
 * location or the options screen, clear the stored points, or export them to a text file. A
 * "state" value ("T" or "F") in the "MyPref" preferences, together with
 * StartService.isServiceRunning, decides whether the tracking button offers start or stop. History
 * and export both first call DatabaseHandler.getAllLatLongs, which refills the static latNlang and
 * Time_date lists that CustomList and saveLog read. StartApp ads are shown at launch, before
 * clearing, and on back.
 */
package com.dratara.phonetracker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Main extends Activity
{
	Button startServ,history,currentLoc,clearHist,Option,log;
	boolean startStop=false;
	SharedPreferences pref;
	SharedPreferences.Editor editor;
	String state;
	DatabaseHandler db;
	public static boolean flagClear=false;
	File mkdir;
	Geocoder geocoder;
	List<Address> addresses;
	ArrayList<String> logData;
	double dlat, dlang;

	private StartAppAd startAppAd = new StartAppAd(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
		StartAppAd.showSplash(this, savedInstanceState);
		setContentView(R.layout.main_activity);

		// Creates the CellTracker folder on external storage that saveLog writes into; the result
		// of mkdir is ignored, so a folder that already exists is fine.
		mkdir =new File (Environment.getExternalStorageDirectory().getAbsoluteFile()+"/CellTracker");
		mkdir.mkdir();

		pref=getSharedPreferences("MyPref", MODE_PRIVATE);
		geocoder = new Geocoder(this, Locale.getDefault());
		logData= new ArrayList<String>();
		startServ=(Button)findViewById(R.id.startService);
		history=(Button)findViewById(R.id.history);
		currentLoc=(Button)findViewById(R.id.Current);
		clearHist=(Button)findViewById(R.id.clearhist);
		Option=(Button)findViewById(R.id.Option);
		log=(Button)findViewById(R.id.log);
		db=new DatabaseHandler(this);



		// On first launch nothing is stored, so "F" is saved and the button keeps its layout
		// background; otherwise the stop image shows only when the stored state is "T" and the
		// service reports that it is running.
		state=pref.getString("state", null);
		if(state==null)
		{
			state="F";
			editor=pref.edit();
			editor.putString("state", "F");
			editor.commit();
		}
		else if(state.equals("F")|| !StartService.isServiceRunning)
		{
			startServ.setBackgroundResource(R.drawable.starttracking);
		}
		else
		{
			startServ.setBackgroundResource(R.drawable.stoptracking);
		}


		startServ.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0) 
			{
				Intent intent= new Intent(getApplicationContext(),StartService.class);
				// Starts when the state is "F" or the service is not running, so a stored "T" left
				// after the service has ended still leads to a start.
				if(state.equals("F") || !StartService.isServiceRunning)
				{
					state="T";
					Toast.makeText(getApplicationContext(), "Service Started : Monitor History After Some Time", Toast.LENGTH_LONG).show();
					startServ.setBackgroundResource(R.drawable.stoptracking);
					editor=pref.edit();
					editor.putString("state", "T");
					editor.commit();
					startService(intent);
				}
				else 
				{
					// This branch changes state only in memory; the stored value stays "T", so on
					// the next launch the button image depends on StartService.isServiceRunning.
					state="F";
					Toast.makeText(getApplicationContext(), "Service Stop", Toast.LENGTH_LONG).show();
					startServ.setBackgroundResource(R.drawable.starttracking);
					stopService(intent);
				}
			}
		});
		history.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{	
				// Refills DatabaseHandler's static lists from the table; CustomList reads those
				// lists and runs no query of its own.
				db.getAllLatLongs();
				Intent i= new Intent(getApplicationContext(),CustomList.class);
				startActivity(i);
			}

		});

		currentLoc.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				Intent ii = new Intent(getApplicationContext(), CurrentLocation.class);
				startActivity(ii);	

			}
		});

		clearHist.setOnClickListener(new View.OnClickListener() 
		{	
			@Override
			public void onClick(View v) 
			{
				// The current ad is shown and the next one loaded before the confirm dialog
				// appears.
				startAppAd.showAd();
				startAppAd.loadAd();
				new AlertDialog.Builder(Main.this)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle("Cell Tracker")
				.setMessage("Are you sure you want to clear this history?")
				.setNegativeButton("Cancel", null)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// Deletes every row in the table; the static lists keep their contents
						// until the next getAllLatLongs call.
						db.RemoveAll();
					}

				})
				.show();
			}
		});

		Option.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Intent intent = new Intent(getApplicationContext(),OptionSet.class);
				startActivity(intent);
			}
		});

		log.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// The lists are loaded before the dialog so that saveLog, run on Yes, works on the
				// current rows.
				db.getAllLatLongs();
				new AlertDialog.Builder(Main.this)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle("Cell Tracker")
				.setMessage("Are you sure you want to save this history?")
				.setNegativeButton("Cancel", null)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which) 
					{
						saveLog();
					}
				})
				.show();
			}
		});	

	}

	/**
	 * Counters for saveLog's pairing: j is the index of the current point, i the position reached
	 * within Time_date.
	 */
	int i=0,j=0;
	public void saveLog()
	{
		// Reset on each call, together with logData, since saveLog can run many times on one
		// activity.
		i = 0;
		j = 0;
		logData.clear();
		geocoder = new Geocoder(this, Locale.getDefault());
		for(String ltlng : DatabaseHandler.latNlang)
		{
			String[] split1=ltlng.split(":");
			String Stlat1 = split1[0];
			String Stlang1 = split1[1];

			if(Stlat1 != null || Stlang1 != null)
			{	
				dlat=Double.parseDouble(Stlat1);
				dlang=Double.parseDouble(Stlang1);
				try 
				{
					addresses= geocoder.getFromLocation(dlat,dlang,1);
					if(addresses != null && !addresses.isEmpty())
					{
						String address1=addresses.get(0).getAddressLine(0);
						String city1=addresses.get(0).getAddressLine(1);
						String country1=addresses.get(0).getAddressLine(2);

						// Takes only the Time_date entry whose index equals j, as CustomList does;
						// the second point (j=1) uses Time_date[1].
						for(String tm_dt : DatabaseHandler.Time_date)
						{
							if(i==j)
							{
								String[] splt=tm_dt.split(",");
								String SDate1=splt[0];
								String STime1=splt[1];

								// The parts are joined with no separator, so address, city,
								// country, date and time run together in one string.
								logData.add(address1+city1+country1+SDate1+STime1);
							}
							i++;
						}
					}
					else 
					{
						Toast.makeText(getApplicationContext(), "No responce from server", Toast.LENGTH_LONG).show();	
					}
				}
				catch (IOException e)
				{
					e.printStackTrace();
					Toast.makeText(getApplicationContext(), "No responce from server", Toast.LENGTH_LONG).show();
				}
			}
			i = 0;
			// Advances for every point, even when its lookup fails, so later points still pair
			// with their own date and time.
			j++;
		}

		// No file is created when no point produced an entry.
		if(!logData.isEmpty())
		{
			try
			{   
				// The name carries the current time in milliseconds, so each export makes a new
				// file in the CellTracker folder.
				File myFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+"CellTracker/", "Detail"+System.currentTimeMillis()+".txt");
				myFile.createNewFile();
				FileOutputStream fOut = new FileOutputStream(myFile);
				try
				{
					OutputStreamWriter myOutWriter =new OutputStreamWriter(fOut);
					// Writes the list's toString form, so entries appear between square brackets
					// separated by ", ".
					myOutWriter.append(logData.toString());
					myOutWriter.close();
				}
				finally
				{
					// fOut is closed in finally even when the writer throws; any exception reaches
					// the outer catch and is shown as a toast.
					fOut.close();
				}
				Toast.makeText(getBaseContext(),"Done writing SD 'myFile.txt'",Toast.LENGTH_SHORT).show();
			}
			catch(Exception e)
			{
				Toast.makeText(getBaseContext(), e.getMessage(),Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onBackPressed() 
	{
		// The ad SDK handles back first, then the activity closes as usual.
		startAppAd.onBackPressed();
		super.onBackPressed();
	}
}
