package ru.pelraro.android.adman;

import java.util.HashMap;

import ru.pelraro.android.adman.core.enums.AdmanKeys;

/**
 * Targeting values of the host, sent with each ad request under the AdmanKeys names.
 */
public final class CustomParams {
    private final HashMap<String, String> data = new HashMap<String, String>();

    /** 1 male, 2 female. */
    public void setGender(int gender) {
        data.put(AdmanKeys.GENDER, String.valueOf(gender));
    }

    public void setAge(int age) {
        data.put(AdmanKeys.AGE, String.valueOf(age));
    }

    public void putDataTo(HashMap<String, String> map) {
        map.putAll(data);
    }
}
