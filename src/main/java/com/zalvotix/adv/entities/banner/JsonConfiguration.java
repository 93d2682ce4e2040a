package com.zalvotix.adv.entities.banner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A banner's configuration as the ad server sends it: its page, its action on a click ("link": open
 * the default link; "menu": a menu of the parameters), and where its statistics go.
 */
public class JsonConfiguration implements Serializable {

	private String bannerUrl;
	private String action;
	private String defaultLink;
	private String statisticUrl;
	private List<AbstractParameter> parameters = new ArrayList<AbstractParameter>();

	public JsonConfiguration(String json) throws JSONException {
		JSONObject config = new JSONObject(json);
		bannerUrl = config.getString("banner_url");
		action = config.getString("action");
		defaultLink = config.optString("default_link", "");
		statisticUrl = config.getString("statistic_url");
		JSONArray array = config.optJSONArray("parameters");
		for (int i = 0; array != null && i < array.length(); i++) {
			parameters.add(AbstractParameter.fromJson(array.getJSONObject(i)));
		}
	}

	public String getBannerUrl() {
		return bannerUrl;
	}

	public String getAction() {
		return action;
	}

	public String getDefaultLink() {
		return defaultLink;
	}

	public List<AbstractParameter> getParameters() {
		return parameters;
	}

	public String getStatisticUrl() {
		return statisticUrl;
	}
}
