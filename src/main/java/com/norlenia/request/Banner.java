package com.norlenia.request;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

import unnamed.BannerWrapper;
import unnamed.DataUtils;

/**
 * Simple presentation of banner request response
 */
public class Banner implements Serializable
{

	public static final String BANNER_STANDARD = "standard";
	public static final String BANNER_FLOATING = "floating";
	public static final String BANNER_INTERSTITIAL = "interstitial";

	private String actionType;
	private String api;

	private Boolean innerOpen;

	private String source;

	private Long durationTime;

	/**
	 * Parses a {@link JSONObject} and return instance of banner. Check the returning object on null to check if the object has no source.
	 * 
	 * @param json object to parse
	 * @return instance of banner or <code>null</code>
	 */
	public static Banner parseInstance(JSONObject json)
	{
		// Only src is required; without it there is nothing to show, so no Banner is built. Every
		// other key falls back to a default or to null.
		String src = DataUtils.optString(json, "src", null);

		if (src == null)
		{
			return null;
		}

		String actionType = DataUtils.optString(json, "action_type", "open_url");
		String api = DataUtils.optString(json, "api", "htmltags");
		// The value is cast as read, so inner_open must be a JSON boolean or absent.
		Boolean innerOpen = (Boolean) DataUtils.optObject(json, "inner_open", null);
		Long durationTime = DataUtils.optLong(json, "duration_time", null);

		// seconds to milliseconds
		if (durationTime != null)
		{
			// For example, a duration_time of 30 becomes 30000; an absent value stays null instead
			// of turning into 0.
			durationTime = durationTime * 1000;
		}

		Banner banner = new Banner();
		banner.setActionType(actionType);
		banner.setApi(api);
		banner.setInnerOpen(innerOpen);
		banner.setSource(src);
		banner.setDurationTime(durationTime);

		return banner;
	}

	/**
	 * Action type that will be performed on click action.
	 * 
	 * @return action type hint, parsed default - open_url
	 */
	public String getActionType()
	{
		return actionType;
	}

	/**
	 * API hint.
	 * 
	 * @return API hint, parsed default - htmltags
	 */
	public String getApi()
	{
		return api;
	}

	/**
	 * Expected time in milliseconds of banner demonstration.
	 * 
	 * @return duration of banner demonstration or null
	 */
	public Long getDurationTime()
	{
		return durationTime;
	}

	/**
	 * Raw source of banner, see {@link #wrap()}.
	 * 
	 * @return banner content
	 */
	public String getSource()
	{
		return source;
	}

	/**
	 * Hint whether the click action is opened inside.
	 * 
	 * @return inner open hint or <code>null</code>
	 */
	public Boolean isInnerOpen()
	{
		return innerOpen;
	}

	public void setActionType(String actionType)
	{
		this.actionType = actionType;
	}

	public void setApi(String api)
	{
		this.api = api;
	}

	public void setDurationTime(Long durationTime)
	{
		this.durationTime = durationTime;
	}

	public void setInnerOpen(Boolean innerOpen)
	{
		this.innerOpen = innerOpen;
	}

	public void setSource(String source)
	{
		this.source = source;
	}

	/**
	 * Chooses the wrapper by the api hint. htmltags and html go through wrapHtml; any other value,
	 * including null, goes through wrapSource.
	 */
	public String wrap()
	{
		String wrapped;
		try
		{
			if (api != null && (api.equals("htmltags") || api.equals("html")))
			{
				wrapped = BannerWrapper.wrapHtml(source);
			}
			else
			{
				wrapped = BannerWrapper.wrapSource(source);
			}
		}
		catch (Error error)
		{
			Log.e("ACMEADS:Banner", "Serious error occured: " + error.getClass().getSimpleName() + " - " + error.getMessage() + ", empty banner will shown...");
			wrapped = "<html><head></head><body></body></html>";
		}

		return wrapped;
	}
}
