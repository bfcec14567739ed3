/*
 * Stand-in for the Google Maps SDK's marker picture, which no registry here serves: the drawable
 * it comes from.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor
{
	public final int resourceId;

	BitmapDescriptor(int resourceId)
	{
		this.resourceId = resourceId;
	}
}
