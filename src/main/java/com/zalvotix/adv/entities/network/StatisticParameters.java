package com.zalvotix.adv.entities.network;

/**
 * What SendStatisticsTask reports on a closed banner: the seconds it was shown and its end code.
 */
public class StatisticParameters {

	private String url;
	private int seconds;
	private int endCode;

	public StatisticParameters(String url, int seconds, int endCode) {
		this.url = url;
		this.seconds = seconds;
		this.endCode = endCode;
	}

	public String getUrl() {
		return url;
	}

	public int getSeconds() {
		return seconds;
	}

	public int getEndCode() {
		return endCode;
	}
}
