/*
 * Stand-in for the StartApp ad SDK, an ad service that no registry here serves: there is no ad
 * account to start, so init does nothing.
 */
package com.startapp.android.publish;

import android.content.Context;

public class StartAppSDK
{
	public static void init(Context context, String appId, boolean returnAds)
	{
	}
}
