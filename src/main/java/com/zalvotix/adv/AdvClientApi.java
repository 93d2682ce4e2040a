package com.zalvotix.adv;

/**
 * The calls the banner page makes: StaticBanner exposes an instance to it as "AdvClientAPI".
 */
public interface AdvClientApi {

    void setTimer();

    void showPassKey();

    void showEnd(int code);

    void setConfig(String config);
}
