package com.norlenia.ads;

/**
 * Outcome of a banner request, passed to {@link AdStaticView.AdListener#onGetResponse}.
 */
public enum AdResponseStatus {
	/** The server answered with banners. */
	RESPONSE_OK,
	/** The server has no banner now (HTTP 204). */
	RESPONSE_EMPTY,
	/** The request failed or the answer could not be read. */
	RESPONSE_ERROR
}
