package com.zalvotix.adv;

/**
 * The calls the banner page makes: StaticBanner exposes an instance to it as "AdvClientAPI" (from API 17).
 */
public interface AdvClientApi {

    void setTimer();

    void showPassKey();

    void showEnd(int code);

    void setConfig(String config);
}
