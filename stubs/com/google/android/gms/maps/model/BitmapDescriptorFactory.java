/*
 * Stand-in for the Google Maps SDK's marker pictures, which no registry here serves.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory
{
	public static BitmapDescriptor fromResource(int resourceId)
	{
		return new BitmapDescriptor(resourceId);
	}
}
