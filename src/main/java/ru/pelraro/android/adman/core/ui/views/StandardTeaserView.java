/*
 * Builds a teaser ad view. A vertical root layout holds a horizontal hint row (age label and
 * advertising hint) and a RelativeLayout with title, description and disclaimer stacked, next to
 * an image placed left or right. updateData copies banner and section text into the views, starts
 * the image load, then calls updateParams. updateParams first makes every view visible again, then
 * places the image and text, styles each text view from nativeAdsParams, moves the hint row to the
 * bottom when asked, hides the age label and disclaimer when the banner lacks them, and aligns the
 * hint row. Resetting visibility first lets a reused view show what an earlier banner had hidden.
 */
package ru.pelraro.android.adman.core.ui.views;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ru.pelraro.android.adman.NativeAdsParams;
import ru.pelraro.android.adman.core.models.ImageData;

public class StandardTeaserView extends AbstractStandardView {
  private BorderedTextView ageRestrictionView;
  private TextView adsHintView;
  private TextView titleView;
  private TextView descriptionView;
  private TextView disclaimerView;
  private CacheImageView imageView;
  private LinearLayout rootLayout;
  private RelativeLayout contentLayout;
  private LinearLayout hintLayout;

  private RelativeLayout.LayoutParams hintParams;
  private RelativeLayout.LayoutParams imageViewParams;
  private RelativeLayout.LayoutParams titleParams;
  private RelativeLayout.LayoutParams descriptionParams;
  private RelativeLayout.LayoutParams disclaimerParams;

  /**
   * Ids unique inside this view so RelativeLayout rules can refer to sibling views.
   */
  int ageRestrictionId = 0x100;
  int titleId = 0x101;
  int descriptionId = 0x102;
  int imageId = 0x103;
  int adsHintId = 0x104;
  int hintLayoutId = 0x105;
  int disclaimerId = 0x106;


  public StandardTeaserView(Context context) {
    super(context);
    initView(context);
  }

  public void initView(Context context){
    rootLayout = new LinearLayout(context);
    rootLayout.setOrientation(LinearLayout.VERTICAL);

    ageRestrictionView = new BorderedTextView(context);
    ageRestrictionView.setId(ageRestrictionId);

    adsHintView = new TextView(context);
    adsHintView.setId(adsHintId);
    hintLayout = new LinearLayout(context);
    hintLayout.setOrientation(LinearLayout.HORIZONTAL);
    hintLayout.setId(hintLayoutId);
    // The row spans the full width, so the gravity set in updateParams can push the labels to
    // either side.
    hintParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
        RelativeLayout.LayoutParams.WRAP_CONTENT);
    hintLayout.setLayoutParams(hintParams);
    hintLayout.addView(ageRestrictionView);
    hintLayout.addView(adsHintView);
    rootLayout.addView(hintLayout);

    contentLayout = new RelativeLayout(context);
    titleView = new TextView(context);
    titleView.setId(titleId);
    titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
        RelativeLayout.LayoutParams.WRAP_CONTENT);
    titleView.setLayoutParams(titleParams);
    contentLayout.addView(titleView);

    descriptionView = new TextView(context);
    descriptionView.setId(descriptionId);
    descriptionParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
        RelativeLayout.LayoutParams.WRAP_CONTENT);
    // Title, description and disclaimer are stacked with BELOW rules; their horizontal placement
    // against the image is added in updateParams.
    descriptionParams.addRule(RelativeLayout.BELOW, titleId);
    descriptionView.setLayoutParams(descriptionParams);
    contentLayout.addView(descriptionView);

    disclaimerView = new TextView(context);
    disclaimerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
        RelativeLayout.LayoutParams.WRAP_CONTENT);
    disclaimerParams.addRule(RelativeLayout.BELOW, descriptionId);
    disclaimerView.setId(disclaimerId);
    disclaimerView.setLayoutParams(disclaimerParams);
    contentLayout.addView(disclaimerView);

    imageView = new CacheImageView(context);
    imageView.setId(imageId);
    imageViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
        RelativeLayout.LayoutParams.WRAP_CONTENT);
    imageView.setLayoutParams(imageViewParams);
    contentLayout.addView(imageView);
    rootLayout.addView(contentLayout);
    addView(rootLayout);
  }


  @Override
  protected void updateData() {

    if(standardBanner != null && standardSection != null) {
      // A missing age shows as "0+" text and a missing disclaimer as empty text, although
      // updateParams then hides both views in those cases.
      String age = standardBanner.getAgeRestrictions() == null ? "0+" :
        standardBanner.getAgeRestrictions();
      String title = standardBanner.getTitle();
      String description = standardBanner.getDescription();
      String hint = DEFAULT_ADVERTISING_LABEL;
      String disclaimer = standardBanner.getDisclaimer() == null ? "" :
        standardBanner.getDisclaimer();
      if(standardSection.getAdvertisingLabel() != null) {
        hint = standardSection.getAdvertisingLabel();
      }

      ageRestrictionView.setText(age);
      titleView.setText(title);
      descriptionView.setText(description);
      adsHintView.setText(hint);
      disclaimerView.setText(disclaimer);

      ImageData image = standardBanner.getImage();
      if(image != null && image.getUrl() != null)
        imageView.setImageUrl(image.getUrl());
      // Applied right after the data, since which views show and where the image sits depend on
      // the current banner.
      updateParams();
    }
  }

  @Override
  protected void updateParams(){
    super.updateParams();
    if(nativeAdsParams != null){
      // Every view is made visible first; the GONE cases below are then decided afresh for this
      // banner.
      imageView.setVisibility(VISIBLE);
      titleView.setVisibility(VISIBLE);
      adsHintView.setVisibility(VISIBLE);
      ageRestrictionView.setVisibility(VISIBLE);
      descriptionView.setVisibility(VISIBLE);
      disclaimerView.setVisibility(VISIBLE);

      NativeAdsParams.AdvertisingHintPosition hintPosition = nativeAdsParams.getAdvertisingHintPosition();

      ImageData image = standardBanner.getImage();
      if(image != null && image.getUrl() != null){
        NativeAdsParams.ImageParams imageParams = nativeAdsParams.getTeaserImageParams();
        // The height is the configured width divided by this ratio. Example: width 120 and a
        // 400x200 image give ratio 2.0 and height 60. Unlike the banner view, the width is not
        // capped by the space available.
        float proportions = (float)standardBanner.getImage().getWidth() /
            standardBanner.getImage().getHeight();
        // Image on the right: the text views sit left of it and against the parent's left edge,
        // and the image is pinned right. Otherwise the text sits right of the image and the image
        // is pinned left.
        if(imageParams.position == NativeAdsParams.ImagePosition.IMAGE_POSITION_RIGHT){
          titleParams.addRule(RelativeLayout.LEFT_OF, imageId);
          titleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
          descriptionParams.addRule(RelativeLayout.LEFT_OF, imageId);
          descriptionParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
          disclaimerParams.addRule(RelativeLayout.LEFT_OF, imageId);
          disclaimerParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
          imageViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        } else {
          titleParams.addRule(RelativeLayout.RIGHT_OF, imageId);
          descriptionParams.addRule(RelativeLayout.RIGHT_OF, imageId);
          disclaimerParams.addRule(RelativeLayout.RIGHT_OF, imageId);
          imageViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        }
        imageViewParams.setMargins(imageParams.paddingLeft, imageParams.paddingTop,
            imageParams.paddingRight, imageParams.paddingBottom);
        imageViewParams.width = imageParams.width;
        imageViewParams.height = Math.round(imageParams.width / proportions);
        if(imageParams.borderWidth > 0){
          imageView.setBorder(imageParams.borderWidth, imageParams.borderColor);
        }
      } else {
        // With no image URL the image takes no space, and the styling below still runs.
        imageView.setVisibility(GONE);
      }

      NativeAdsParams.TextParams titleParamsTp = nativeAdsParams.getTitleTextParams();
      titleView.setTextColor(titleParamsTp.textColor);
      titleView.setPadding(titleParamsTp.paddingLeft, titleParamsTp.paddingTop, titleParamsTp.paddingRight,
          titleParamsTp.paddingBottom);
      titleView.setTypeface(titleParamsTp.typeface);
      // Line spacing is applied to title, description and disclaimer, but not to the two hint-row
      // labels.
      titleView.setLineSpacing(titleParamsTp.lineSpacingExtra, titleParamsTp.lineSpacingMultiplier);
      titleView.setTextSize(titleParamsTp.textSizeUnit, titleParamsTp.textSize);

      NativeAdsParams.TextParams descriptionParamsTp = nativeAdsParams.getDescriptionTextParams();
      descriptionView.setTextColor(descriptionParamsTp.textColor);
      descriptionView.setPadding(descriptionParamsTp.paddingLeft, descriptionParamsTp.paddingTop,
          descriptionParamsTp.paddingRight, descriptionParamsTp.paddingBottom);
      descriptionView.setTypeface(descriptionParamsTp.typeface);
      descriptionView.setLineSpacing(descriptionParamsTp.lineSpacingExtra,
          descriptionParamsTp.lineSpacingMultiplier);
      descriptionView.setTextSize(descriptionParamsTp.textSizeUnit, descriptionParamsTp.textSize);

      NativeAdsParams.TextParams disclaimerParamsTp = nativeAdsParams.getDisclaimerTextParams();
      disclaimerView.setTextColor(disclaimerParamsTp.textColor);
      disclaimerView.setPadding(disclaimerParamsTp.paddingLeft, disclaimerParamsTp.paddingTop,
          disclaimerParamsTp.paddingRight, disclaimerParamsTp.paddingBottom);
      disclaimerView.setLineSpacing(disclaimerParamsTp.lineSpacingExtra,
          disclaimerParamsTp.lineSpacingMultiplier);
      disclaimerView.setTypeface(disclaimerParamsTp.typeface);
      disclaimerView.setTextSize(disclaimerParamsTp.textSizeUnit, disclaimerParamsTp.textSize);

      NativeAdsParams.TextParams ageParams = nativeAdsParams.getAgeRestrictionsTextParams();
      ageRestrictionView.setTextColor(ageParams.textColor);
      ageRestrictionView.setPadding(ageParams.paddingLeft, ageParams.paddingTop, ageParams.paddingRight,
          ageParams.paddingBottom);
      // One-dp border in the same colour as the age text.
      ageRestrictionView.setBorder(getPx(1), ageParams.textColor);
      ageRestrictionView.setTypeface(ageParams.typeface);
      ageRestrictionView.setTextSize(ageParams.textSizeUnit, ageParams.textSize);

      NativeAdsParams.TextParams adsParams = nativeAdsParams.getAdvertisingHintTextParams();
      adsHintView.setTextColor(adsParams.textColor);
      adsHintView.setPadding(adsParams.paddingLeft, adsParams.paddingTop, adsParams.paddingRight,
          adsParams.paddingBottom);
      adsHintView.setTypeface(adsParams.typeface);
      adsHintView.setTextSize(adsParams.textSizeUnit, adsParams.textSize);

      // Removing and re-adding appends the hint row after the content, which puts it at the
      // bottom; for the top positions it is not moved here.
      if(hintPosition == NativeAdsParams.AdvertisingHintPosition.BOTTOM_LEFT ||
          hintPosition == NativeAdsParams.AdvertisingHintPosition.BOTTOM_RIGHT){
        rootLayout.removeView(hintLayout);
        rootLayout.addView(hintLayout);
      }

      // Hidden even though "0+" was set as its text in updateData.
      if(standardBanner.getAgeRestrictions() == null) {
        ageRestrictionView.setVisibility(GONE);
      }

      if(standardBanner.getDisclaimer() == null){
        disclaimerView.setVisibility(GONE);
      }

      // Gravity moves the labels within the full-width row; any other hint position leaves the
      // gravity as it was.
      if(hintPosition == NativeAdsParams.AdvertisingHintPosition.TOP_LEFT ||
          hintPosition == NativeAdsParams.AdvertisingHintPosition.BOTTOM_LEFT) {
        hintLayout.setGravity(Gravity.LEFT);
      } else if(hintPosition == NativeAdsParams.AdvertisingHintPosition.TOP_RIGHT ||
          hintPosition == NativeAdsParams.AdvertisingHintPosition.BOTTOM_RIGHT){
        hintLayout.setGravity(Gravity.RIGHT);
      }
    }
  }
}
