package com.lorlevex;

/**
 * This public class contain all params to be used from classes
 */
public class Params {
	//URLs
	public static String URL_EVENT = LorleVex.URL_DASHBOARD + "hits";
	
	//PARAMs
	public static final String PARAM_APP_KEY = "app_key";
	public static final String PARAM_VIEWER_TOKEN = "viewer_token";
	public static final String PARAM_URL = "url";
	
	//other
	public static final String EVENT_APP_INSALL= "APP_INSTALL";
	public static final String TXT_NOT_CONNECTED = "Not connected to the internet";
}
