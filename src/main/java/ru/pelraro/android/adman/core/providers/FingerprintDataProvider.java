package ru.pelraro.android.adman.core.providers;

/**
 * Shared holder of the data providers that describe the device.
 */
public final class FingerprintDataProvider {
    private static FingerprintDataProvider instance;
    private final DeviceParamsDataProvider deviceParamsDataProvider = new DeviceParamsDataProvider();

    private FingerprintDataProvider() {
    }

    public static synchronized FingerprintDataProvider getInstance() {
        if (instance == null) {
            instance = new FingerprintDataProvider();
        }
        return instance;
    }

    public DeviceParamsDataProvider getDeviceParamsDataProvider() {
        return deviceParamsDataProvider;
    }
}
