package com.zalvotix.adv;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs a test class against the adv app's manifest + resource apk: same keys as the default
 * /com/android/tools/test_config.properties (which belongs to app i4pic), read from another file.
 */
public class AdvTestRunner extends RobolectricTestRunner {
    public AdvTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected Properties getBuildSystemApiProperties() {
        try (InputStream in = AdvTestRunner.class.getResourceAsStream("/com/zalvotix/adv/adv_test_config.properties")) {
            Properties p = new Properties();
            p.load(in);
            return p;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
