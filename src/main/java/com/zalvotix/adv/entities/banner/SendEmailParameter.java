/*
 * Menu action holding an e-mail draft, built by AbstractParameter.fromJson for type "send_email".
 */
package com.zalvotix.adv.entities.banner;

import org.json.JSONException;
import org.json.JSONObject;

/** Writes an e-mail to recipient with subject and an introductory text. */
public class SendEmailParameter extends AbstractParameter {

	private String recipient;
	private String subject;
	private String introductoryText;

	public SendEmailParameter(JSONObject json) throws JSONException {
		super(json);
		// Only the recipient is required and throws JSONException when missing; subject and
		// introductory text default to empty strings.
		recipient = json.getString("recipient");
		subject = json.optString("subject", "");
		introductoryText = json.optString("introductory_text", "");
	}

	public String getRecipient() {
		return recipient;
	}

	public String getSubject() {
		return subject;
	}

	public String getIntroductoryText() {
		return introductoryText;
	}

	@Override
	public NonTextType getNonTextType() {
		return NonTextType.SEND_EMAIL;
	}
}
