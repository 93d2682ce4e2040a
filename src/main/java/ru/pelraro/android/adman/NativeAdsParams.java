/*
 * Holds the styling for native ad views. It keeps text settings for the advertising hint, age
 * restrictions, title, description and disclaimer, and image settings for the teaser and the
 * banner. It also keeps background, pressed background and border values and the corner for the
 * hint. Callers get an instance from createDefaultParams, which fills every slot from dp sizes
 * converted to pixels for the given Context, or from createEmptyParams, which leaves every
 * reference null and every number zero. The nested TextParams and ImageParams are mutable holders
 * with public fields, and the outer class stores and returns them by reference, so editing one
 * after setting it changes what the getters report.
 */
package ru.pelraro.android.adman;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.ViewGroup.LayoutParams;

public class NativeAdsParams {
	
	/**
	 * Needs a Context with resources, because every default padding and width is converted from dp
	 * to pixels for that display.
	 */
	public static NativeAdsParams createDefaultParams(Context context)
	{
		return getDefaultParams(context);
	}
	
	/**
	 * Nothing is set, so each getter returns null or 0 until the matching setter is called.
	 */
	public static NativeAdsParams createEmptyParams()
	{
		return new NativeAdsParams();
	}	
	
	public static class TextParams
	{
		public Typeface typeface;
		
		/**
		 * Holds a TypedValue unit constant; if it is never set it stays 0, which is
		 * TypedValue.COMPLEX_UNIT_PX.
		 */
		public int textSizeUnit;
		
		public float textSize;
		
		public int textColor;
		
		public int paddingLeft;
		
		public int paddingRight;
		
		public int paddingTop;
		
		public int paddingBottom;
		
		public float lineSpacingExtra;
		
		public float lineSpacingMultiplier;
		
		public TextParams()
		{
			
		}
		
		public TextParams(Typeface typeface, int textColor)
		{
			this.typeface = typeface;
			this.textColor = textColor;
		}
		
		/**
		 * Stores size and unit together so the size is read in that unit; for example
		 * (COMPLEX_UNIT_SP, 14) means 14 scaled pixels.
		 */
		public void setTextSize(int unit, float size)
		{
			this.textSize = size;
			this.textSizeUnit = unit;
		}
		
		/**
		 * This form always uses scaled pixels, so setTextSize(14) equals
		 * setTextSize(TypedValue.COMPLEX_UNIT_SP, 14).
		 */
		public void setTextSize(float size)
		{
			this.textSize = size;
			this.textSizeUnit = TypedValue.COMPLEX_UNIT_SP;
		}
	}
	
	public static class ImageParams
	{
		public ImagePosition position;
		
		/**
		 * Width in pixels; the banner default stores LayoutParams.MATCH_PARENT (-1) here instead
		 * of a fixed size.
		 */
		public int width;
		
		public int paddingLeft;
		
		public int paddingRight;
		
		public int paddingTop;
		
		public int paddingBottom;
		
		public int borderWidth;
		
		public int borderColor;
		
		public ImageParams()
		{
			
		}
		
		public ImageParams(ImagePosition position, int width, int borderWidth, int borderColor)
		{
			this.position = position;
			this.width = width;
			this.borderWidth = borderWidth;
			this.borderColor = borderColor;
		}
	}

	
	public enum AdvertisingHintPosition
	{
		TOP_LEFT,
		TOP_RIGHT,
		BOTTOM_LEFT,
		BOTTOM_RIGHT
	}
	
	public enum ImagePosition
	{
		IMAGE_POSITION_RIGHT,
		IMAGE_POSITION_LEFT
	}
	
	private ImageParams teaserImageParams;
	
	private ImageParams bannerImageParams;
	
	private TextParams advertisingHintTextParams;
	
	private TextParams ageRestrictionsTextParams;
	
	private TextParams titleTextParams;
	
	private TextParams descriptionTextParams;
	
	private TextParams disclaimerTextParams;
	
	private int backgroundColor;
	
	private int backgroundPressedColor;
	
	private int borderColor;
	
	private int borderWidth;
	
	private AdvertisingHintPosition advertisingHintPosition;

	/**
	 * Builds the values returned by createDefaultParams. Each dp value passes through getPx, so on
	 * a display with density 2.0 a 10 dp padding becomes 20 px.
	 */
	private static NativeAdsParams getDefaultParams(Context context)
	{
		NativeAdsParams params = new NativeAdsParams();
		
		ImageParams tImgParams = new ImageParams(ImagePosition.IMAGE_POSITION_RIGHT, getPx(20, context), 0, 0);
		tImgParams.paddingTop = getPx(10, context);
		tImgParams.paddingRight = getPx(10, context);
		tImgParams.paddingBottom = getPx(10, context);
		// Replaces the 20 dp width passed to the constructor, so the teaser image ends up 80 dp
		// wide, which is 160 px at density 2.0.
		tImgParams.width = getPx(80, context);
		params.setTeaserImageParams(tImgParams);
		
		ImageParams bImgParams = new ImageParams(ImagePosition.IMAGE_POSITION_RIGHT, getPx(20, context), 0, 0);
		bImgParams.paddingTop = getPx(10, context);
		bImgParams.paddingRight = getPx(10, context);
		bImgParams.paddingBottom = getPx(10, context);
		// The banner image replaces the constructor width with MATCH_PARENT, so it takes its
		// parent's width rather than a fixed size.
		bImgParams.width = LayoutParams.MATCH_PARENT;
		params.setBannerImageParams(bImgParams);
		
		params.setAdvertisingHintPosition(AdvertisingHintPosition.TOP_LEFT);
		
		// Colours are packed ARGB ints, and the leading 0xff byte makes the text fully opaque.
		TextParams advHintParams = new TextParams(Typeface.DEFAULT, 0xff999999);
		advHintParams.paddingLeft = getPx(10, context); 
		advHintParams.paddingTop = getPx(10, context);
		advHintParams.paddingRight = getPx(5, context);
		advHintParams.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		params.setAdvertisingHintTextParams(advHintParams);
		
		TextParams ageRestrParams = new TextParams(Typeface.DEFAULT, 0xff999999);
		ageRestrParams.paddingLeft = getPx(12, context); 
		ageRestrParams.paddingTop = getPx(10, context);
		ageRestrParams.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		params.setAgeRestrictionsTextParams(ageRestrParams);
		
		TextParams titleParams = new TextParams(Typeface.DEFAULT_BOLD, 0xff000000);
		titleParams.paddingLeft = getPx(10, context); 
		titleParams.paddingTop = getPx(5, context);
		titleParams.paddingRight = getPx(10, context); 
		// Title, description and disclaimer set their line spacing explicitly: no extra space and
		// a multiplier of 1.
		titleParams.lineSpacingExtra = 0;
		titleParams.lineSpacingMultiplier = 1;
		titleParams.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		params.setTitleTextParams(titleParams);
		
		TextParams descrParams = new TextParams(Typeface.DEFAULT, 0xff000000);
		descrParams.paddingLeft = getPx(10, context); 
		descrParams.paddingTop = getPx(5, context);
		descrParams.paddingBottom = getPx(5, context);
		descrParams.paddingRight = getPx(10, context); 
		descrParams.lineSpacingExtra = 0;
		descrParams.lineSpacingMultiplier = 1;
		descrParams.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		params.setDescriptionTextParams(descrParams);
		
		TextParams dscrmrParams = new TextParams(Typeface.DEFAULT, 0xff999999);
		dscrmrParams.paddingLeft = getPx(10, context); 
		dscrmrParams.paddingRight = getPx(10, context);
		dscrmrParams.paddingBottom = getPx(10, context);
		dscrmrParams.lineSpacingExtra = 0;
		dscrmrParams.lineSpacingMultiplier = 1;
		dscrmrParams.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		params.setDisclaimerTextParams(dscrmrParams);
		
		params.setBackgroundColor(0xffffffff);
		params.setBackgroundPressedColor(0xffe2f4fb);
		
		// With a zero colour and zero width, the default border is fully transparent and has no
		// thickness.
		params.setBorderColor(0x00000000);
		params.setBorderWidth(0);
		
		return params;
		
	}
	
	/**
	 * Converts dp to pixels with the display density and truncates toward zero when casting to
	 * int; at density 1.5, 5 dp gives 7.5, which becomes 7 px.
	 */
	private static int getPx(int dip, Context context)
    {
        Resources r = context.getResources();
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, r.getDisplayMetrics());
    }

	public AdvertisingHintPosition getAdvertisingHintPosition() {
		return advertisingHintPosition;
	}

	public TextParams getAdvertisingHintTextParams() {
		return advertisingHintTextParams;
	}

	public TextParams getAgeRestrictionsTextParams() {
		return ageRestrictionsTextParams;
	}

	public int getBackgroundColor() {
		return backgroundColor;
	}

	public int getBackgroundPressedColor() {
		return backgroundPressedColor;
	}

	public ImageParams getBannerImageParams() {
		return bannerImageParams;
	}

	public int getBorderColor() {
		return borderColor;
	}

	public int getBorderWidth() {
		return borderWidth;
	}

	public TextParams getDescriptionTextParams() {
		return descriptionTextParams;
	}

	public TextParams getDisclaimerTextParams() {
		return disclaimerTextParams;
	}

	public ImageParams getTeaserImageParams() {
		return teaserImageParams;
	}

	public TextParams getTitleTextParams() {
		return titleTextParams;
	}

	public void setAdvertisingHintPosition(
			AdvertisingHintPosition advertisingHintPosition) {
		this.advertisingHintPosition = advertisingHintPosition;
	}

	public void setAdvertisingHintTextParams(
			TextParams advertisingHintTextParams) {
		this.advertisingHintTextParams = advertisingHintTextParams;
	}

	public void setAgeRestrictionsTextParams(TextParams ageRestrictionsTextParams) {
		this.ageRestrictionsTextParams = ageRestrictionsTextParams;
	}

	public void setBackgroundColor(int backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public void setBackgroundPressedColor(int backgroundPressedColor) {
		this.backgroundPressedColor = backgroundPressedColor;
	}

	public void setBannerImageParams(ImageParams bannerImageParams) {
		this.bannerImageParams = bannerImageParams;
	}

	public void setBorderColor(int borderColor) {
		this.borderColor = borderColor;
	}

	public void setBorderWidth(int borderWidth) {
		this.borderWidth = borderWidth;
	}

	public void setDescriptionTextParams(TextParams descriptionTextParams) {
		this.descriptionTextParams = descriptionTextParams;
	}

	public void setDisclaimerTextParams(TextParams disclaimerTextParams) {
		this.disclaimerTextParams = disclaimerTextParams;
	}

	public void setTeaserImageParams(ImageParams teaserImageParams) {
		this.teaserImageParams = teaserImageParams;
	}

	public void setTitleTextParams(TextParams titleTextParams) {
		this.titleTextParams = titleTextParams;
	}


}
