package com.zalvotix.adv.entities.network;

import com.zalvotix.adv.entities.banner.FormParameter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * A filled-in form as RequestCallTask posts it: the form's address and its fields as
 * application/x-www-form-urlencoded name=value pairs.
 */
public class RequestCallParameters {

	private String url;
	private String body = "";

	public RequestCallParameters(FormParameter form) {
		url = form.getUrl();
		try {
			for (FormParameter.Field f : form.getTextFields()) {
				body += (body.length() == 0 ? "" : "&") + URLEncoder.encode(f.getHttpFieldName(), "UTF-8")
						+ "=" + URLEncoder.encode(f.getValue(), "UTF-8");
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public String getUrl() {
		return url;
	}

	public String getBody() {
		return body;
	}
}
