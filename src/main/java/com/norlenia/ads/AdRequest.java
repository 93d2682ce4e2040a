package com.norlenia.ads;

import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.util.Log;

import com.norlenia.view.BannerRequest;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import unnamed.AdvertisingIdUtils;
import unnamed.DataUtils;
import unnamed.DeviceUtils;
import unnamed.LocationSource;
import unnamed.UrlBuilder;

/**
 * The Class AdRequest represents target banner and parameters
 */
public final class AdRequest extends BannerRequest implements Serializable {

	/** The Constant VERSION. */
	public static final String VERSION = "5452";

	/** Base URL of banner requests (ends with '?'); the test host's below, used in test mode. */
	public static String serverURL = "https://dsp.ads.example/mob?";
	public static String testServerURL = "https://2.test-ads.example/api/service/mob?";
	
	/**
	 * The Enum Education.
	 */
	public static enum Education {
		
		/** The secondary unfinished. */
		SECONDARY_UNFINISHED("ltsecondary"),
		
		/** The secondary. */
		SECONDARY("secondary"),
		
		/** The university. */
		UNIVERSITY("university"),
		
		/** The advanced. */
		ADVANCED("advanced");
		
		/** The value. */
		private final String value;
		
		/**
		 * Instantiates a new education.
		 *
		 * @param value the value
		 */
		private Education(String value) {
			this.value = value;
		}

		/**
		 * Returns the short code rather than the constant name. The other enums here follow the
		 * same pattern.
		 */
		@Override
		public String toString() {
			return value;
		}
	}

	/**
	 * The Enum Ethnicity.
	 */
	public static enum Ethnicity {
		
		/** The white. */
		WHITE("white"),
		
		/** The middle eastern. */
		MIDDLE_EASTERN("middleeastern"),
		
		/** The black. */
		BLACK("black"),
		
		/** The latino. */
		LATINO("latino"),
		
		/** The south asian. */
		SOUTH_ASIAN("southasian"),
		
		/** The oriental. */
		ORIENTAL("oriental"),
		
		/** The other. */
		OTHER("other");
		
		/** The value. */
		private final String value;
		
		/**
		 * Instantiates a new ethnicity.
		 *
		 * @param value the value
		 */
		private Ethnicity(String value) {
			this.value = value;
		}

		@Override
		public String toString() {
			return value;
		}
	}

	/**
	 * The Enum Gender.
	 */
	public static enum Gender {
		
		/** The male. */
		MALE("m"), 
		/** The female. */
		FEMALE("f"), 
		/** The other. */
		OTHER("u");

		/** The value. */
		private final String value;

		/**
		 * Instantiates a new gender.
		 *
		 * @param value the value
		 */
		private Gender(String value) {
			this.value = value;
		}

		@Override
		public String toString() {
			return value;
		}
	}

	/**
	 * The Enum Gender interest.
	 */
	public static enum GenderInterest {
		
		/** The male. */
		MALE("m"), 
		/** The female. */
		FEMALE("f"), 
		/** The both. */
		BOTH("b");

		/** The value. */
		private final String value;

		/**
		 * Instantiates a new gender interest.
		 *
		 * @param value the value
		 */
		private GenderInterest(String value) {
			this.value = value;
		}

		@Override
		public String toString() {
			return value;
		}

	}

	/**
	 * The Enum Income.
	 */
	public static enum Income {
		
		/** The less than15. */
		LESS_THAN_15("lt15"), 
		
		/** The from15 to25. */
		FROM_15_TO_25("15to24"), 
		
		/** The from25 to40. */
		FROM_25_TO_40("25to39"), 
		
		/** The from40 to60. */
		FROM_40_TO_60("40to59"), 
		
		/** The from60 to75. */
		FROM_60_TO_75("60to75"), 
		
		/** The from75 to100. */
		FROM_75_TO_100("75to100"), 
		
		/** The more than100. */
		MORE_THAN_100("mt100");

		/** The value. */
		private final String value;

		/**
		 * Instantiates a new income.
		 *
		 * @param value the value
		 */
		private Income(String value) {
			this.value = value;
		}

		@Override
		public String toString() {
			return value;
		}

	}

	/**
	 * The Enum MaritalStatus.
	 */
	public static enum MaritalStatus {
		
		/** The single. */
		SINGLE("s"), 
		
		/** The married. */
		MARRIED("m"), 
		
		/** The divorced. */
		DIVORCED("d");

		/** The value. */
		private final String value;

		/**
		 * Instantiates a new marital status.
		 *
		 * @param value the value
		 */
		private MaritalStatus(String value) {
			this.value = value;
		}

		@Override
		public String toString() {
			return value;
		}
	}
	
	/**
	 * Builder.
	 */
	public static class Builder {
		private List keywords;
		private Date birthDay;
		private Integer age;
		private Gender gender;
		private Income income;
		private Education education;
		private GenderInterest genderInterest;
		private MaritalStatus maritalStatus;
		private Ethnicity ethnicity;
		private Location gps;
		
		/**
		 * Adds keyword.
		 * 
		 * @param keyword the keyword
		 * @return this
		 */
		public Builder addKeyword(String keyword) {
			// The list is created on first use. Duplicates (by equals) are skipped, so the
			// first-insertion order is kept.
			if (keywords == null) {
				keywords = new LinkedList();
			}
			if (!keywords.contains(keyword)) {
				keywords.add(keyword);
			}
			return this;
		}
		
		/**
		 * Gets built and customized request.
		 * 
		 * @return ad request
		 */
		public AdRequest getRequest() {
			AdRequest adRequest = new AdRequest();
			// The builder's list is shared rather than copied, so keywords added to the builder
			// after getRequest also appear in this request.
			adRequest.keywords = keywords;
			adRequest.age = age;
			adRequest.birthDay = birthDay;
			adRequest.gender = gender;
			adRequest.income = income;
			adRequest.ethnicity = ethnicity;
			adRequest.education = education;
			adRequest.genderInterest = genderInterest;
			adRequest.maritalStatus = maritalStatus;
			adRequest.gps = gps;
			return adRequest;
		}

		public Builder setAge(Integer age) {
			this.age = age;
			return this;
		}

		public Builder setBirthDay(Date birthDay) {
			this.birthDay = birthDay;
			return this;
		}

		public Builder setEducation(Education education) {
			this.education = education;
			return this;
		}

		public Builder setEthnicity(Ethnicity ethnicity) {
			this.ethnicity = ethnicity;
			return this;
		}
		
		public Builder setGender(Gender gender) {
			this.gender = gender;
			return this;
		}
		
		public Builder setGenderInterest(GenderInterest genderInterest) {
			this.genderInterest = genderInterest;
			return this;
		}
		
		public Builder setGps(Location gps) {
			this.gps = gps;
			return this;
		}
		
		public Builder setIncome(Income income) {
			this.income = income;
			return this;
		}
		
		public Builder setKeywords(Collection keywords) {
			// Copies the collection, so later changes to the caller's collection do not reach the
			// builder. A null argument throws NullPointerException.
			this.keywords = new ArrayList(keywords);
			return this;
		}
		
		public Builder setMaritalStatus(MaritalStatus maritalStatus) {
			this.maritalStatus = maritalStatus;
			return this;
		}
	}
	
	/**
	 * Protected, so outside callers obtain requests through Builder.
	 */
	protected AdRequest() {
		
	}
	
	/**
	 * Build full url for request a banner
	 * 
	 * @param context
	 *            Current context
	 * @return Request URL
	 */
	@Override
	protected String createHTTPrequest(Context context, Dimension dim, String spaceId, int num, String format, boolean isTestmode) {
		UrlBuilder params = null;

		// Device and placement parameters come first. The targeting fields follow.
		params = buildBannerParams(context, dim,
				spaceId, num, format, isTestmode);
		try {

			params.appendParam("age", age);
			Location currentLocation = null;
			String currentLocationStr = null;
			if (context != null) {
				// An explicit gps wins. Otherwise LocationSource is asked, only when a context is
				// given and location is enabled; else gps is sent as null.
				if(this.gps == null && locationEnabled){
					currentLocation = LocationSource.getLocation(context);
				}else{
					currentLocation = gps;
				}
				if(currentLocation != null){
					// Latitude and longitude are joined by a comma, e.g. 55.75 and 37.62 give
					// "55.75,37.62".
					currentLocationStr = currentLocation.getLatitude() + ","
							+ currentLocation.getLongitude();
				}
			} 
			params.appendParam("gps", currentLocationStr)
					.appendParam("keywords", DataUtils.join(keywords))
					.appendParam("education", education)
					.appendParam("ethnicity", ethnicity)
					.appendParam("maritalstatus", maritalStatus)
					.appendParam("gen", gender)
					.appendParam("gendersought", genderInterest)
					.appendParam("income", income);
			
			if (birthDay != null) {
				// Uses the default time zone. For example, 5 March 1990 is sent as "19900305".
				DateFormat df = new SimpleDateFormat("yyyyMMdd");
				params.appendParam("dob", df.format(birthDay));
			}
		} catch (UnsupportedEncodingException e) {
			// swallow it
		}
		
		String result = params.url.toString();
		DateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
		// Only the diagnostic copy gets the time suffix. The field is static, so the last request
		// from any instance overwrites it.
		lastRequest = result + "&date=" + timeFormat.format(new Date());
		return result;
	}
	
	
	/**
	 * Build URL query from {@link AdRequest} parameters dimensions and options
	 * 
	 * @param context
	 *            Current context
	 * @param dim
	 *            Dimensions of requested banner
	 * @param spaceId
	 *            span id of requested banner
	 * @param num
	 *            another parameter of requested banner
	 * @param format
	 *            another parameter of requested banner
	 * @param isTestmode
	 *            testmode flag of requested banner
	 * @return Url query in the {@link UrlBuilder} representation
	 */
	private static UrlBuilder buildBannerParams(Context context, Dimension dim,
			final String spaceId, final int num, final String format,
			final boolean isTestmode) {
		UrlBuilder params = buildBaseUrl(context, isTestmode);
		try {
			// num is sent as a decimal string and testmode as "true" or "false".
			params.appendParam("p", spaceId).appendParam("num", "" + num)
					.appendParam("format", format)
					.appendParam("testmode", Boolean.toString(isTestmode));
			String advertisingId = null;
			if (context != null) {
				AdvertisingIdUtils.AdIdInfo adInfo = AdvertisingIdUtils.getAdIdInfo(context);
				advertisingId = adInfo.advertisingId;
				params.appendParam("idfa", adInfo.advertisingId);
				if (adInfo.limitAd != null) {
					// limitAd true sends 0 and false sends 1. A null limitAd omits the parameter.
					params.appendParam("idfatracking", adInfo.limitAd.booleanValue() ? 0 : 1);
				}
			}
			String appId = null;
			// Without a context, advertisingId stays null, so the Android ID branch is taken.
			if (advertisingId != null && !AdvertisingIdUtils.isExtendedIdsAllowed(context)) { 
				//Use AdvertisingId as base identifier if app has no rights to use Unique IDs
				appId = advertisingId;
			} else {
				//Use (optionally) AndroidId otherwise
				appId = DeviceUtils.getAndroidId(context);
			}
			params.appendParam("uid", DeviceUtils.generateUuid(context, appId));
			// h and w are omitted when no dimension is given.
			if (dim != null) {
				params.appendParam("h", String.valueOf(dim.getHeight()))
						.appendParam("w", String.valueOf(dim.getWidth()));
			}
		} catch (UnsupportedEncodingException e) {
			// swallow it
		}
		// A failure while logging must not stop the request from being built.
		try {
			Log.i("ADSDK:AdRequest",
					"Requesting banner: "
							+ (dim != null ? dim.getWidth() + "x"
									+ dim.getHeight() : null)
							+ ", testmode=" + isTestmode + ", spaceID="
							+ maskSpaceId(spaceId));
		} catch (RuntimeException rtExc) {
			// swallow it
		}
		return params;
	}

	/**
	 * Build base url for {@link AdRequest}.
	 * 
	 * @param context
	 *            the context
	 * @param isTestmode
	 *            current test mode
	 * @return the url
	 */
	private static UrlBuilder buildBaseUrl(Context context,
			boolean isTestmode) {
		// testmode only switches the host. The base parameters are the same for both.
		String url = serverURL;
		if (isTestmode) {
			url = testServerURL;
		}
		UrlBuilder params = new UrlBuilder(url);
		try {
			params.appendParam("devicemake",
					DeviceUtils.getManufacturerBrand())
					.appendParam("devicemodel", android.os.Build.MODEL)
					.appendParam("v", AdRequest.VERSION).appendParam("sitetype", "2")
					.appendParam("androidid", DeviceUtils.getAndroidId(context))
					.appendParam("dpidsha1", DeviceUtils.getSha1AndroidId(context))
					.appendParam("dpidmd5", DeviceUtils.getMd5AndroidId(context))
					.appendParam("imei", DeviceUtils.getDeviceId(context))
					.appendParam("didsha1", DeviceUtils.getSha1DeviceId(context))
					.appendParam("didmd5", DeviceUtils.getMd5DeviceId(context))
					.appendParam("macmd5", DeviceUtils.getMd5MacAddress(context))
					.appendParam("macsha1", DeviceUtils.getSha1MacAddress(context))
					.appendParam("appname", DeviceUtils.getPackageName(context))
					.appendParam("displayname", DeviceUtils.getAppName(context))
					.appendParam("op", DeviceUtils.getNetworkOperatorName(context))
					.appendParam("carriercode", DeviceUtils.getMccMnc(context))
					.appendParam("connectiontype", DeviceUtils.getConnectionType(context))
					.appendParam("resolution", DeviceUtils.getDensityBucket(context))
					.appendParam("permissions", DeviceUtils.getPermissionSummary(context));
		} catch (UnsupportedEncodingException e) {
			// swallow it
		}
		return params;
	}

	/**
	 * Mask all but the last 2 characters of spaceId for logging
	 * 
	 * @param spaceId
	 *            Input value
	 * @return Masked value
	 */
	private static String maskSpaceId(String spaceId) {
		// Examples: "12345" gives "***45", "ab" gives "*b", and any one-character or empty id
		// gives "*".
		if (spaceId == null) {
			return null;
		}

		if (spaceId.length() > 1) {
			if (spaceId.length() == 2) {
				return "*" + spaceId.substring(1);
			}
			int totalLen = spaceId.length() - 2;
			StringBuilder asterisks = new StringBuilder();
			for (int i = 0; i < totalLen; i++) {
				asterisks.append("*");
			}
			return asterisks.append(spaceId.substring(totalLen)).toString();
		}
		return "*";
	}

	/** The Constant DEBUG. */
	public static final boolean DEBUG = false;

	/** The locationEnabled. */
	private boolean locationEnabled = true;
	
	/** The education. */
	private Education education;
	
	/** The gender. */
	private Gender gender;
	
	/** The gender interest. */
	private GenderInterest genderInterest;
	
	/** The income. */
	private Income income;
	
	/** The marital status. */
	private MaritalStatus maritalStatus;
	
	/** The ethnicity. */
	private Ethnicity ethnicity;

	/** The last request. */
	private static volatile String lastRequest = new Date().toString();

	/** The keywords. */
	private List keywords;

	/** The age. */
	private Integer age;

	/** The location. */
	private Location gps;

	/** The birth day. */
	private Date birthDay;
	
	/**
	 * Get last request url for diagnostics purposes
	 * 
	 * @return Last http request
	 */
	@Deprecated
	public static String getLastRequest() {
		return AdRequest.lastRequest;
	}

	/**
	 * Disable location. Will not be collected before every request
	 */
	public void disableLocation() {
		locationEnabled = false;
	}

	/**
	 * Enable location
	 */
	public void enableLocation() {
		locationEnabled = true;
	}

	/**
	 * Get age
	 * 
	 * @return age
	 */
	public Integer getAge() {
		return age;
	}

	/**
	 * Get birthday
	 * 
	 * @return date of birthday
	 */
	public Date getBirthDay() {
		return birthDay;
	}

	/**
	 * @return the gender
	 */
	public Gender getGender() {
		return gender;
	}

	/**
	 * @return the gps
	 */
	public Location getGps() {
		return gps;
	}

	/**
	 * Get keywords list (targeting parameter)
	 * 
	 * @return Keywords list
	 */
	public List getKeywords() {
		return keywords;
	}

	/**
	 * Check if location is enabled
	 * 
	 * @return the locationEnabled
	 */
	@Override
	public boolean isLocationEnabled() {
		return locationEnabled;
	}

	/**
	 * Set age
	 * 
	 * @param age
	 *            Age value
	 */
	public void setAge(Integer age) {
		this.age = age;
	}

	/**
	 * Set birthday
	 * 
	 * @param birthDay
	 *            Date of birthday
	 */
	public void setBirthDay(Date birthDay) {
		this.birthDay = birthDay;
	}

	/**
	 * Set gender
	 * 
	 * @param gender
	 *            Gender
	 */
	public void setGender(Gender gender) {
		this.gender = gender;
	}

	/**
	 * Set location
	 * 
	 * @param gps
	 *            New location
	 */
	@Override
	public void setGps(Location gps) {
		// A null argument is ignored, so this setter cannot clear a location once one is set.
		if (gps != null) {
			this.gps = gps;
		}
	}

	/**
	 * Set keywords collection
	 * 
	 * @param keywords
	 *            Keywords list
	 */
	public void setKeywords(List keywords) {
		this.keywords = keywords;
	}

}
