/*
 * Model pairing a status value with two icon URLs, standard and HD; the value is set only in the
 * constructor, while both URLs start null until their setters are called.
 */
package ru.pelraro.android.adman.core.models;

public class IconStatus extends AbstractModel {

    private String value;

    private String iconUrl;

    private String iconHDUrl;

    public IconStatus(String value) {
        this.value = value;
    }

    public String getIconHDUrl() {
        return iconHDUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getValue() {
        return value;
    }

    public void setIconHDUrl(String iconHDUrl) {
        this.iconHDUrl = iconHDUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

}
