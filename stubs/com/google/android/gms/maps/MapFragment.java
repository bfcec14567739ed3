/*
 * Stand-in for the Google Maps SDK's map fragment, a map renderer that no registry here serves: it
 * draws no map, and its GoogleMap keeps what the app puts on it.
 */
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class MapFragment extends Fragment
{
	private final GoogleMap map = new GoogleMap();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return new View(getActivity());
	}

	public GoogleMap getMap()
	{
		return map;
	}
}
