package com.norlenia.view;

import android.content.Context;
import android.location.Location;

import com.norlenia.ads.Dimension;

/**
 * A banner request as Options uses it: the request URL and the location it carries.
 */
public abstract class BannerRequest {

	protected abstract String createHTTPrequest(Context context, Dimension dim, String spaceId, int num, String format,
			boolean isTestmode);

	public abstract boolean isLocationEnabled();

	public abstract void setGps(Location gps);
}
