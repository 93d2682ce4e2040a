package com.norlenia.view;

import android.content.Context;
import android.util.AttributeSet;

import com.norlenia.ads.AdRequest;
import com.norlenia.ads.Dimension;
import com.norlenia.request.Banner;
import com.norlenia.view.animation.AnimationProperties;

import unnamed.LocationSource;

/**
 * Class Options
 * <p/>
 * Options for MadView in XML
 */
public class Options {
    /**
     * Autoload and test mode stay off unless the XML attribute or a setter turns them on.
     */
    public static final boolean DEFAULT_AUTOLOAD = false;
    public static final boolean DEFAULT_TEST_MODE = false;
    /**
     * Null after the no-argument constructor until setAdRequest is called. getHttpRequestString
     * dereferences it, so it must be set first.
     */
    private BannerRequest mAdRequest;
    /**
     * The 1000 ms default lies inside the 1..5000 range that setAnimationDuration enforces.
     */
    private Long mAnimationDuration = 1000L;
    private AnimationProperties.AnimType mAnimationType = null;
    private boolean mAutoload = DEFAULT_AUTOLOAD;
    private Dimension mBannerDimension = null;
    private Dimension mContainerDimension = null;
    private String mCustomUrl = null;
    private int mCustomWidth = 0;
    private int mCustomHeight = 0;
    private String mFormat = Banner.BANNER_STANDARD;
    private int mNumber = 1;
    private String mSpaceId = null;
    private boolean mTestmode = DEFAULT_TEST_MODE;

    /**
     * Use this constructor while creating MadView programmatically
     * Default value for autoload -> false
     */
    public Options() {
    }

    /**
     * Use this constructor while creating MadView from xml
     *
     * @param attributeSet from XML
     */
    public Options(final AttributeSet attributeSet) {
        // If MadView created from XML, we need to create default INSTANCE of AdRequest
        mAdRequest = new AdRequest.Builder().getRequest();
        // Zero width or height means "not set yet". The size-conflict checks below depend on that.
        Dimension dimension = new Dimension(0, 0);
        for (int i = 0; i < attributeSet.getAttributeCount(); i++) {
            if (attributeSet.getAttributeName(i).equals("space_id")) {
                mSpaceId = attributeSet.getAttributeValue(i);
            } else if (attributeSet.getAttributeName(i).equals("testmode")) {
                mTestmode = attributeSet.getAttributeBooleanValue(i, DEFAULT_TEST_MODE);
            } else if (attributeSet.getAttributeName(i).equals("dimension")) {
                // Throws only when both sides are already non-zero, from an earlier 'dimension' or
                // from both mad_width and mad_height.
                if (dimension.getWidth() != 0 && dimension.getHeight() != 0) {
                    throw new IllegalArgumentException("You should use 'dimension' OR 'mad_width' with 'mad_height' to" +
                            "specify banner size!");
                }
                // mBannerDimension now shares this object, so a later mad_width or mad_height
                // writes into it. Those throw if the parsed side is already non-zero.
                dimension = Dimension.parseDimension(attributeSet.getAttributeValue(i));
                mBannerDimension = dimension;
            } else if (attributeSet.getAttributeName(i).equals("mad_width")) {
                // A missing or unparseable value gives 0, which leaves the width counted as unset.
                int width = attributeSet.getAttributeIntValue(i, 0);
                if (dimension.getWidth() != 0) {
                    throw new IllegalArgumentException("You should use 'dimension' OR 'mad_width' with 'mad_height' to" +
                            "specify banner size!");
                }
                dimension.setWidth(width);
                mBannerDimension = dimension;
            } else if (attributeSet.getAttributeName(i).equals("mad_height")) {
                int height = attributeSet.getAttributeIntValue(i, 0);
                if (dimension.getHeight() != 0) {
                    throw new IllegalArgumentException("You should use 'dimension' OR 'mad_width' with 'mad_height' to" +
                            "specify banner size!");
                }
                dimension.setHeigth(height);
                mBannerDimension = dimension;
            } else if (attributeSet.getAttributeName(i).equals("autoload")) {
                mAutoload = attributeSet.getAttributeBooleanValue(i, DEFAULT_AUTOLOAD);
            }
            // The custom URL is read whatever the other attributes are.
            if (attributeSet.getAttributeName(i).equals("mad_url")) {
                mCustomUrl = attributeSet.getAttributeValue(i);
            }
        }
    }

    /**
     * Returns the request used for ad server queries
     */
    public synchronized BannerRequest getAdRequest() {
        return mAdRequest;
    }


    /**
     * Returns duration of animation, as set by setAnimationDuration
     */
    public Long getAnimationDuration() {
        return mAnimationDuration;
    }

    /**
     * Returns animation type.
     */
    public AnimationProperties.AnimType getAnimationType() {
        return mAnimationType;
    }

    /**
     * Return attribute dimension
     */
    public Dimension getBannerDimension() {
        return mBannerDimension;
    }

    /**
     * Unlike the banner dimension, this is never filled from XML. It is only set through
     * setContainerDimension.
     */
    public Dimension getContainerDimension() {
        return mContainerDimension;
    }

    /**
     * Return attribute format
     */
    public String getFormat() {
        return mFormat;
    }

    /**
     * Getter for property 'mCustomHeight'.
     *
     * @return Value for property 'mCustomHeight'.
     */
    public int getH() {
        return mCustomHeight;
    }

    /**
     * Builds the ad server request string, adding the location when it is enabled
     */
    public String getHttpRequestString(Context context){
        // The location is re-read on every call, so each request carries the current position.
        if(mAdRequest.isLocationEnabled()){
            mAdRequest.setGps(LocationSource.getLocation(context));
        }
        // The banner dimension may be null when neither XML nor setBannerDimension supplied one.
        return mAdRequest.createHTTPrequest(context, getBannerDimension(), getP(), getNumber(),
                getFormat(), isTestmode());
    }

    /**
     * Return attribute number
     */
    public int getNumber() {
        return mNumber;
    }

    /**
     * Return attribute space_id
     */
    public String getP() {
        return mSpaceId;
    }

    /**
     * Return custom url to connect to
     */
    public String getUrl() {
        return mCustomUrl;
    }

    /**
     * Return attribute width
     */
    public int getW() {
        // Only setW fills this. The XML constructor leaves it at 0.
        return mCustomWidth;
    }

    /**
     * Return autoload parameter
     * Default value of autoload is false
     */
    public boolean isAutoload() {
        return mAutoload;
    }

    /**
     * Return testmode parameter
     */
    public boolean isTestmode() {
        return mTestmode;
    }

    /**
     * Sets the request used for ad server queries
     */
    public synchronized void setAdRequest(BannerRequest adRequest) {
        mAdRequest = adRequest;
    }

    /**
     * Determines how long the animation should last, clamped to 1..5000 ms.
     *
     * @param duration milliseconds to run the animation
     */
    public void setAnimationDuration(Long duration) {
        // For example, 0 is stored as 1 and 12000 as 5000. A null
        // argument throws NullPointerException.
        if (duration.compareTo(Long.valueOf(1L)) < 0) {
            duration = 1L;
        }
        if (duration.compareTo(5000L) > 0) {
            duration = 5000L;
        }
        this.mAnimationDuration = duration;
    }

    /**
     * Sets the animation type.
     *
     * @param type of animation
     */
    public void setAnimationType(AnimationProperties.AnimType type) {
        this.mAnimationType = type;
    }

    /**
     * Set autoload parameter
     */
    public void setAutoload(boolean autoload) {
        this.mAutoload = autoload;
    }

    /**
     * Setter for property 'mBannerDimension'.
     * Programmatically set banner dimension
     *
     * @param bannerDimension Value to set for property 'mBannerDimension'.
     */
    public void setBannerDimension(Dimension bannerDimension) {
        this.mBannerDimension = bannerDimension;
    }

    /**
     * Setter for property 'mContainerDimension'.
     *
     * @param containerDimension Value to set for property 'mContainerDimension'.
     */
    public void setContainerDimension(Dimension containerDimension) {
        this.mContainerDimension = containerDimension;
    }

    /**
     * Set banner format programmatically
     */
    public void setFormat(String format) {
        this.mFormat = format;
    }

    /**
     * Setter for property 'mCustomHeight'.
     */
    public void setH(int height) {
        this.mCustomHeight = height;
    }

    /**
     * Set number of banners programmatically
     */
    public void setNumber(int number) {
        this.mNumber = number;
    }

    /**
     * Setter for property 'mSpaceId'.
     *
     * @param spaceId Value to set for property 'mSpaceId'.
     */
    public void setP(String spaceId) {
        this.mSpaceId = spaceId;
    }

    /**
     * Sets testmode option for MadView.
     */
    public void setTestmode(boolean testmode) {
        this.mTestmode = testmode;
    }

    /**
     * Setter for property 'mUrl'.
     * Custom url for connections
     *
     * @param url Value to set for property 'mUrl'.
     */
    public void setUrl(String url) {
        this.mCustomUrl = url;
    }

    /**
     * Setter for property 'mCustomWidth'.
     *
     * @param width Value to set for property 'mCustomWidth'.
     */
    public void setW(int width) {
        this.mCustomWidth = width;
    }
}
