/*
 * Shows the tracked history as a list: each "lat:lng" entry in DatabaseHandler.latNlang is
 * reverse-geocoded to an address and paired by index with the "date,time" entry at the same
 * position in DatabaseHandler.Time_date. Both static lists must already be filled by
 * DatabaseHandler.getAllLatLongs before this activity starts, as Main's history button does.
 * Tapping any row opens MapActivity.
 */
package com.dratara.phonetracker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CustomList extends Activity
{
	ListView historyList;
	DatabaseHandler db;
	/**
	 * Addr gains one entry per point that geocodes; Aldate and AlTime gain one only when Time_date
	 * also has an entry at that point's index.
	 */
	ArrayList<String> Addr;
	ArrayList<String> AlTime;
	ArrayList<String> Aldate;
	String arr[];
	String DateArr[]= {};
	String Arrtime[]= {};
	List<Address> addresses;
	CustomAdapter custmAdapter;
	Geocoder geocoder;
	double dlang, dlat;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list);
		historyList=(ListView)findViewById(R.id.addressList);
		Addr= new ArrayList<String>();	
		Aldate = new ArrayList<String>();
		AlTime=  new ArrayList<String>();
		geocoder = new Geocoder(this, Locale.getDefault());
		// j is the index of the current point; it advances after every point, including failed
		// lookups, so the index pairing with Time_date holds.
		for(String ltlng : DatabaseHandler.latNlang)
		{
			String[] split=ltlng.split(":");
			String Stlat = split[0];
			String Stlang = split[1];

			if(Stlat != null || Stlang != null)
			{	
				dlang = Double.parseDouble(Stlang);
				dlat =  Double.parseDouble(Stlat);		

				try
				{
					// Asks for at most one address, and the lookup runs inside onCreate, so the
					// screen waits for each point in turn.
					addresses = geocoder.getFromLocation(dlat,dlang,1);
					if(addresses != null && !addresses.isEmpty())
					{
						String address=addresses.get(0).getAddressLine(0);
						String city=addresses.get(0).getAddressLine(1);
						String country=addresses.get(0).getAddressLine(2);

						Addr.add(address+city+country);
						arr=Addr.toArray(new String[Addr.size()]);
						//*Extracting time and date from DataBase*//
						for(String tm_dt : DatabaseHandler.Time_date)
						{
							// i counts positions in Time_date, so only the entry whose index
							// equals j is used; for the third point (j=2), indexes 0 and 1 are
							// passed over and Time_date[2] is taken.
							if(i==j)
							{
								String[] splt=tm_dt.split(",");
								String SDate=splt[0];
								String STime=splt[1];

								Aldate.add(SDate);
								DateArr=Aldate.toArray(new String[Aldate.size()]);

								AlTime.add(STime);
								Arrtime=AlTime.toArray(new String[AlTime.size()]);

								// A new adapter is built after each added row; its row count is
								// the length of arr at that moment.
								custmAdapter=new CustomAdapter(getApplicationContext(),R.layout.list_item, arr,Arrtime, DateArr); 
								historyList.setAdapter(custmAdapter);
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
			// Reset so the next point's scan of Time_date counts again from index 0.
			i = 0;

			//*checking i=j for time and date particular for each location*//
			j++;
		}
		db=new DatabaseHandler(this);

		// Every row opens the same MapActivity, which plots all points; the clicked position is
		// not passed.
		historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{	
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) 
			{
				Intent intent = new Intent(getApplicationContext(),MapActivity.class);
				startActivity(intent);	
			}
		});
	}	

	int i=0,j=0;
	public class CustomAdapter extends ArrayAdapter<String>
	{
		String[] Time, Date;
		Context context ;

		public CustomAdapter(Context context, int textViewResourceId,String[] objects,String[] Time, String[] Date)
		{
			super(context, textViewResourceId,  objects);
			this.Time=Time;
			this.Date=Date;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View vi=convertView;
			// A recycled row view is reused when the ListView supplies one; list_item is inflated
			// only when it does not.
			if(convertView==null) 
			{
				vi = getLayoutInflater().inflate(R.layout.list_item, parent, false);
			}

			TextView add= (TextView)vi.findViewById(R.id.address);	
			TextView time= (TextView)vi.findViewById(R.id.Time);
			TextView date= (TextView)vi.findViewById(R.id.date); 

			// Address and date text come from the activity's arr and DateArr fields, time from the
			// array given to the constructor.
			add.setText(arr[position]);
			time.setText(Time[position]);
			date.setText(DateArr[position]);

			return vi;
		}
	}
	@Override
	public void onBackPressed() 
	{
		super.onBackPressed();
		finish();
	}
}
