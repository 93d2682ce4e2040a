/*
 * Lays out a standard banner in a RelativeLayout: an age-restriction label at the top, the
 * advertising hint to its right, and the banner image centred below the hint. updateData copies
 * text and the image URL from standardBanner and standardSection, which are inherited from
 * AbstractStandardView, and requests layout. Each measure pass then calls updateParams with the
 * available width, so image size, margins, text styling and the age label's visibility are applied
 * from nativeAdsParams before the superclass measures. Nothing is styled until a measure pass
 * happens after nativeAdsParams is set.
 */
package ru.pelraro.android.adman.core.ui.views;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ru.pelraro.android.adman.NativeAdsParams;
import ru.pelraro.android.adman.core.models.ImageData;

public class StandardBannerView extends AbstractStandardView {
  private BorderedTextView ageRestrictionView;
  private TextView adsHintView;
  private CacheImageView imageView;

  private RelativeLayout.LayoutParams ageRestrictionParams;
  private RelativeLayout.LayoutParams adsHintParams;
  private RelativeLayout.LayoutParams imageViewParams;

  /**
   * Fixed ids let the RelativeLayout rules RIGHT_OF and BELOW refer to sibling views; they only
   * need to be unique inside this view.
   */
  private final int ageRestrictionId = 0x100;
  private final int adsHintId = 0x101;
  private final int bannerImageId = 0x102;

  public StandardBannerView(Context context) {
    super(context);
    initView(context);
  }

  public void initView(Context context){
    ageRestrictionView = new BorderedTextView(context);
    ageRestrictionView.setId(ageRestrictionId);
    // The age label has a fixed width of 35 through getPx; its height follows its text.
    ageRestrictionParams = new RelativeLayout.LayoutParams(getPx(35), RelativeLayout.LayoutParams.WRAP_CONTENT);
    ageRestrictionParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
    ageRestrictionView.setGravity(Gravity.CENTER);
    ageRestrictionView.setLayoutParams(ageRestrictionParams);
    addView(ageRestrictionView);

    adsHintView = new TextView(context);
    adsHintView.setId(adsHintId);
    adsHintParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
        RelativeLayout.LayoutParams.WRAP_CONTENT);
    adsHintParams.addRule(RelativeLayout.RIGHT_OF, ageRestrictionId);
    adsHintView.setLayoutParams(adsHintParams);
    addView(adsHintView);

    imageView = new CacheImageView(context);
    imageView.setId(bannerImageId);
    imageViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
        RelativeLayout.LayoutParams.WRAP_CONTENT);
    imageView.setLayoutParams(imageViewParams);
    // Rules added after setLayoutParams still take effect because the view holds this same params
    // object.
    imageViewParams.addRule(RelativeLayout.BELOW, adsHintId);
    imageViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
    addView(imageView);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
    // The measure mode is ignored; only the size part is passed on as the available width.
    int width = View.MeasureSpec.getSize(widthMeasureSpec);
    // Must run before super.onMeasure, since measuring reads the width and height just written to
    // imageViewParams.
    updateParams(width);
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  @Override
  public void updateData() {
    if(standardBanner != null){
      // Without a restriction the label keeps its previous text; updateParams hides it instead.
      if(standardBanner.getAgeRestrictions() != null){
        ageRestrictionView.setText(standardBanner.getAgeRestrictions());
      }
      String adsHint = DEFAULT_ADVERTISING_LABEL;
      if(standardSection.getAdvertisingLabel() != null) {
        adsHint = standardSection.getAdvertisingLabel();
      }
      adsHintView.setText(adsHint);
      ImageData image = standardBanner.getImage();
      if(image != null && image.getUrl() != null)
        imageView.setImageUrl(image.getUrl());
      // Starts a new measure pass, which reapplies updateParams with the current width.
      requestLayout();
    }
  }

  /**
   * Overload taking the measured width; it runs the base updateParams first, then sizes the image
   * and styles both labels.
   */
  public void updateParams(int width) {
    super.updateParams();
    if(nativeAdsParams != null){
      NativeAdsParams.ImageParams imageParams = nativeAdsParams.getBannerImageParams();
      // Aspect ratio as a float, for example 600x300 gives 2.0.
      float proportions = (float)standardBanner.getImage().getWidth() / standardBanner.getImage().getHeight();
      imageViewParams.setMargins(imageParams.paddingLeft, imageParams.paddingTop,
          imageParams.paddingRight, imageParams.paddingBottom);
      // When set to match the parent, the image takes the full width and its natural height.
      if(imageParams.width == RelativeLayout.LayoutParams.MATCH_PARENT){
        imageViewParams.width = RelativeLayout.LayoutParams.FILL_PARENT;
        imageViewParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
      } else {
        // Otherwise the width is capped by the available space and the height follows the ratio.
        // Example: configured 400, available 300, ratio 2.0 gives 300 by 150.
        imageViewParams.width = width < imageParams.width ? width : imageParams.width;
        imageViewParams.height = Math.round(imageViewParams.width / proportions);
      }
      if(imageParams.borderWidth > 0){
        imageView.setBorder(imageParams.borderWidth, imageParams.borderColor);
      }

      NativeAdsParams.TextParams ageParams = nativeAdsParams.getAgeRestrictionsTextParams();
      ageRestrictionView.setTextColor(ageParams.textColor);
      ageRestrictionView.setPadding(ageParams.paddingLeft, ageParams.paddingTop, ageParams.paddingRight,
          ageParams.paddingBottom);
      // One-dp border drawn in the same colour as the age text.
      ageRestrictionView.setBorder(getPx(1), ageParams.textColor);
      ageRestrictionView.setTypeface(ageParams.typeface);
      ageRestrictionView.setTextSize(ageParams.textSizeUnit, ageParams.textSize);

      NativeAdsParams.TextParams adsParams = nativeAdsParams.getAdvertisingHintTextParams();
      adsHintView.setTextColor(adsParams.textColor);
      adsHintView.setPadding(adsParams.paddingLeft, adsParams.paddingTop, adsParams.paddingRight,
          adsParams.paddingBottom);
      adsHintView.setTypeface(adsParams.typeface);
      adsHintView.setTextSize(adsParams.textSizeUnit, adsParams.textSize);

      // The age label is hidden when the banner has no age restriction, and shown again when it has one.
      if(standardBanner.getAgeRestrictions() == null) {
        ageRestrictionView.setVisibility(GONE);
      } else {
        ageRestrictionView.setVisibility(VISIBLE);
      }

    }
  }
}
