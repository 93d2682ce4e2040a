/*
 * Menu action holding a URL for the browser, built by AbstractParameter.fromJson for type
 * "external_link"; a missing "url" or "caption" throws JSONException.
 */
package com.zalvotix.adv.entities.banner;

import org.json.JSONException;
import org.json.JSONObject;

/** Opens url in the browser. */
public class ExternalLinkParameter extends AbstractParameter {

	private String url;

	public ExternalLinkParameter(JSONObject json) throws JSONException {
		super(json);
		url = json.getString("url");
	}

	public String getUrl() {
		return url;
	}

	@Override
	public NonTextType getNonTextType() {
		return NonTextType.EXTERNAL_LINK;
	}
}
