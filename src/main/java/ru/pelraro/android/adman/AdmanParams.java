/*
 * Holds the settings for an ad request: the required slot id, an optional pad id, and a list of
 * format names with no duplicates. It also holds a cache period, several flags, the appwall title,
 * and custom and native-ads parameters. Setters change the object in place, and it is read by the
 * objects given these params, such as AdmanAdapter when it builds a request.
 */
package ru.pelraro.android.adman;

import java.util.ArrayList;

public final class AdmanParams
{
    private int slotId = 0;
    private String padId;
    private ArrayList<String> formats = new ArrayList<String>();
    /**
     * 86400000 = 24 × 60 × 60 × 1000, which is one day in milliseconds.
     */
    private long cachePeriod = 86400000;
    private boolean isRefreshAd = true;
    private boolean useAppLayout = true;
    private boolean hideStatusbarForFullscreen;
    private CustomParams customParams;
    private String appwallTitle;
    private boolean useNativeAds;
    private NativeAdsParams nativeAdsParams; 
    
    /**
     * With this constructor padId stays null.
     */
    public AdmanParams(int slotId)
    {
        this.slotId = slotId;
    }
    
    public AdmanParams(int slotId, String padId)
    {
        this.slotId = slotId;
        this.padId = padId;
    }
    
    /**
     * Добавить формат для загрузки
     * @return true - формат добавлен, false - формат уже имеется в запросе
     */
    public boolean addFormat(String format)
    {
        // contains uses equals, so a format already in the list, or a null given twice, is
        // rejected.
        if (formats.contains(format))
        {
            return false;
        }
        formats.add(format);
        return true;
    }

    /**
     * Each entry goes through addFormat, so duplicates inside the array or already present are
     * skipped; a null array throws.
     */
    public void addFormats(String[] formats)
    {
        for (String format : formats)
        {
            addFormat(format);
        }
    }
    
    public String getAppwallTitle() {
        return appwallTitle;
    }
    
    public long getCachePeriod() {
        return cachePeriod;
    }
    
    /**
     * Передача кастомных параметров
     */
    public CustomParams getCustomParams() {
        return customParams;
    }
    
    /**
     * Returns the live list, so changes made through it bypass the duplicate check in addFormat.
     */
    public ArrayList<String> getFormats()
    {
        return formats;
    }

    public NativeAdsParams getNativeAdsParams() {
        return nativeAdsParams;
    }

    public String getPadId() {
        return padId;
    }

    public int getSlotId() {
        return slotId;
    }

    /**
     * Uses the same equals match as addFormat's duplicate check.
     */
    public boolean hasFormat(String format)
    {
        return formats.contains(format);
    }
    
    /**
     * Флаг скрытия статус бара для полноэкранного баннера
     */
    public void setHideStatusbarForFullscreen(boolean flag) {
        hideStatusbarForFullscreen = flag;
    }

    public boolean isHideStatusbarForFullscreen() {
        return hideStatusbarForFullscreen;
    }
    
    public boolean isRefreshAd() {
        return isRefreshAd;
    }
    
    public boolean isUseAppLayout() {
        return useAppLayout;
    }

    public boolean isUseNativeAds() {
        return useNativeAds;
    }

    public void setAppwallTitle(String appwallTitle) {
        this.appwallTitle = appwallTitle;
    }

    /**
     * Кастомное значение кеша
     */
    public void setCachePeriod(long period) {
        cachePeriod = period;
    }

    /**
     * Кастомная установка параметров
     */
    public void setCustomParams(CustomParams params) {
        customParams = params;
    }

    public void setNativeAdsParams(NativeAdsParams nativeAdsParams) {
        this.nativeAdsParams = nativeAdsParams;
    }

    public void setRefreshAd(boolean isRefreshAd) {
        this.isRefreshAd = isRefreshAd;
    }
    
    public void setUseAppLayout(boolean useAppLayout) {
        this.useAppLayout = useAppLayout;
    }

    public void setUseNativeAds(boolean useNativeAds) {
        this.useNativeAds = useNativeAds;
    }
}
