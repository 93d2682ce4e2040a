package ru.pelraro.android.adman.core.net;

import ru.pelraro.android.adman.core.utils.LoggerConfig;

/**
 * The one place of the SDK's addresses: the ad host (the slot id and "/" follow it) and the
 * logger's DSN. Both can be set, e.g. to point the SDK at a test server.
 */
public final class Hosts {
    private static String adHost = "https://ad.adman.example/mobile/";
    private static LoggerConfig loggerConfig = new LoggerConfig("https://adman:adman-secret@log.adman.example/api/1");

    private Hosts() {
    }

    public static String getAdHost() {
        return adHost;
    }

    public static LoggerConfig getLoggerConfig() {
        return loggerConfig;
    }

    /** The ad host URL, ending with "/". */
    public static void setAdHost(String host) {
        adHost = host;
    }

    /** The logger's DSN: protocol://publicKey:secretKey@host[:port]/path/projectId. */
    public static void setLoggerDsn(String dsn) {
        loggerConfig = new LoggerConfig(dsn);
    }
}
