package com.dratara.phonetracker;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Test Geocoder: the address is worked out from the coordinates asked about ("Street lat", " City
 * lng", " Land"); a latitude of 0 has none, and a negative one fails as with no network.
 */
@Implements(Geocoder.class)
public class AddressShadow
{
	@Implementation
	protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws IOException
	{
		if (latitude < 0)
		{
			throw new IOException("no network");
		}
		List<Address> addresses = new ArrayList<Address>();
		if (latitude != 0)
		{
			Address address = new Address(Locale.US);
			address.setAddressLine(0, "Street " + latitude);
			address.setAddressLine(1, " City " + longitude);
			address.setAddressLine(2, " Land");
			addresses.add(address);
		}
		return addresses;
	}
}
