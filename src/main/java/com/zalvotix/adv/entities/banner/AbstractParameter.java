package com.zalvotix.adv.entities.banner;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.Locale;

/**
 * One action of a "menu" banner: its caption in the menu and its kind.
 */
public abstract class AbstractParameter implements Serializable {

	public enum NonTextType {
		EXTERNAL_LINK, INTERNAL_LINK, CALL, SEND_EMAIL, MAP, FORM
	}

	private String caption;

	protected AbstractParameter(JSONObject json) throws JSONException {
		caption = json.getString("caption");
	}

	public String getCaption() {
		return caption;
	}

	public abstract NonTextType getNonTextType();

	/** The parameter of the kind named by "type" (e.g. "send_email"). */
	static AbstractParameter fromJson(JSONObject json) throws JSONException {
		switch (NonTextType.valueOf(json.getString("type").toUpperCase(Locale.ENGLISH))) {
			case EXTERNAL_LINK:
				return new ExternalLinkParameter(json);
			case INTERNAL_LINK:
				return new InternalLinkParameter(json);
			case CALL:
				return new CallParameter(json);
			case SEND_EMAIL:
				return new SendEmailParameter(json);
			case MAP:
				return new MapParameter(json);
			default:
				return new FormParameter(json);
		}
	}
}
