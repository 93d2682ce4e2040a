package ru.pelraro.android.adman.core.models.sections;

import org.json.JSONObject;

import ru.pelraro.android.adman.core.models.banners.StandardBanner;

/**
 * A "standard*" section; "advertisingLabel" replaces the default label "Реклама".
 */
public class StandardSection extends Section<StandardBanner> {
    private String advertisingLabel;

    public StandardSection(String name, int position) {
        super(name, position);
    }

    @Override
    public void read(JSONObject json) {
        super.read(json);
        advertisingLabel = json.optString("advertisingLabel", null);
    }

    public String getAdvertisingLabel() {
        return advertisingLabel;
    }
}
