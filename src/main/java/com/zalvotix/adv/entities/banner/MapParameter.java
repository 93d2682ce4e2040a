/*
 * Menu action holding a map position, built by AbstractParameter.fromJson for type "map".
 */
package com.zalvotix.adv.entities.banner;

import org.json.JSONException;
import org.json.JSONObject;

/** Shows a place on the map: its position, label and zoom. */
public class MapParameter extends AbstractParameter {

	private double latitude;
	private double longitude;
	private String label;
	private int zoom;

	public MapParameter(JSONObject json) throws JSONException {
		super(json);
		latitude = json.getDouble("latitude");
		longitude = json.getDouble("longitude");
		// Only the label is optional and falls back to an empty string; a missing or non-numeric
		// latitude, longitude or zoom makes the constructor throw JSONException.
		label = json.optString("label", "");
		zoom = json.getInt("zoom");
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getLabel() {
		return label;
	}

	public int getZoom() {
		return zoom;
	}

	@Override
	public NonTextType getNonTextType() {
		return NonTextType.MAP;
	}
}
