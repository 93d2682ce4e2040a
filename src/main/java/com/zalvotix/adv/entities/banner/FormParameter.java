/*
 * Menu form built by AbstractParameter.fromJson for type "form": the constructor reads the address
 * and button labels, then one Field per entry of "fields", in order. The user's input goes into
 * each Field's value, and RequestCallParameters later joins those values with their HTTP names
 * into the body that RequestCallTask posts.
 */
package com.zalvotix.adv.entities.banner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A form of fields that the user fills in and sends to url (e.g. a call-back request). */
public class FormParameter extends AbstractParameter {

	public static class Field implements Serializable {
		private String type;
		private String hint;
		private String label;
		private String httpFieldName;
		/**
		 * Starts empty, so a field left unfilled is still sent, as "name=" with no value.
		 */
		private String value = "";

		Field(JSONObject json) throws JSONException {
			type = json.getString("type");
			hint = json.optString("hint", "");
			label = json.optString("label", "");
			httpFieldName = json.getString("http_field_name");
		}

		public String getType() {
			return type;
		}

		public String getHint() {
			return hint;
		}

		public String getLabel() {
			return label;
		}

		public String getHttpFieldName() {
			return httpFieldName;
		}

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}
	}

	private String url;
	private String sendButtonLabel;
	private String cancelButtonLabel;
	/**
	 * getTextFields hands out this list itself, so values set on its fields are the ones a later
	 * RequestCallParameters encodes.
	 */
	private List<Field> textFields = new ArrayList<Field>();

	public FormParameter(JSONObject json) throws JSONException {
		super(json);
		url = json.getString("url");
		sendButtonLabel = json.getString("send_button_label");
		cancelButtonLabel = json.getString("cancel_button_label");
		// "fields" is required; an empty array gives a form with no fields and an empty request
		// body.
		JSONArray fields = json.getJSONArray("fields");
		for (int i = 0; i < fields.length(); i++) {
			textFields.add(new Field(fields.getJSONObject(i)));
		}
	}

	public String getUrl() {
		return url;
	}

	public String getSendButtonLabel() {
		return sendButtonLabel;
	}

	public String getCancelButtonLabel() {
		return cancelButtonLabel;
	}

	public List<Field> getTextFields() {
		return textFields;
	}

	@Override
	public NonTextType getNonTextType() {
		return NonTextType.FORM;
	}
}
