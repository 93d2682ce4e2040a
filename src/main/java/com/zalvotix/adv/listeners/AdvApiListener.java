package com.zalvotix.adv.listeners;

/**
 * What the app hears from the banner: AdvBanner has loaded it, StaticBanner has closed it.
 */
public interface AdvApiListener {

    void bannerLoaded();

    void bannerClosed();
}
