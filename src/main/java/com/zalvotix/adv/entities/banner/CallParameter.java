/*
 * Menu action that carries a phone number; AbstractParameter.fromJson builds it for type "call",
 * and a missing "number" or "caption" throws JSONException.
 */
package com.zalvotix.adv.entities.banner;

import org.json.JSONException;
import org.json.JSONObject;

/** Opens the dialer with number. */
public class CallParameter extends AbstractParameter {

	private String number;

	public CallParameter(JSONObject json) throws JSONException {
		super(json);
		number = json.getString("number");
	}

	public String getNumber() {
		return number;
	}

	@Override
	public NonTextType getNonTextType() {
		return NonTextType.CALL;
	}
}
