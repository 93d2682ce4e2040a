/*
 * Menu action holding a URL to load in the banner itself, built by AbstractParameter.fromJson for
 * type "internal_link"; a missing "url" or "caption" throws JSONException.
 */
package com.zalvotix.adv.entities.banner;

import org.json.JSONException;
import org.json.JSONObject;

/** Loads url in the banner itself. */
public class InternalLinkParameter extends AbstractParameter {

	private String url;

	public InternalLinkParameter(JSONObject json) throws JSONException {
		super(json);
		url = json.getString("url");
	}

	public String getUrl() {
		return url;
	}

	@Override
	public NonTextType getNonTextType() {
		return NonTextType.INTERNAL_LINK;
	}
}
