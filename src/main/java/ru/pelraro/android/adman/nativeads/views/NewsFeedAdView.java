/*
 * Shows a native ad in a news-feed style, built on the layout inherited from AbstractNativeAdView.
 * Getters expose its child views. setupView fills them from a banner and rearranges the layout by
 * navigation type: it moves the call-to-action button, hides unused views and styles the button.
 * loadImages later fetches the icon into the icon view, using the banner field held by the base
 * class.
 */
package ru.pelraro.android.adman.nativeads.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.StateSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ru.pelraro.android.adman.Tracer;
import ru.pelraro.android.adman.core.models.banners.NativeAdBanner;
import ru.pelraro.android.adman.core.net.ImageDownloader;
import ru.pelraro.android.adman.core.ui.views.AbstractNativeAdView;
import ru.pelraro.android.adman.core.ui.views.StarsRatingView;

public class NewsFeedAdView extends AbstractNativeAdView {

    public NewsFeedAdView(Context context) {
        super(context);
    }


    public TextView getTitleView() {
        return titleLabel;
    }

    public Button getCtaButton() {
        return ctaButton;
    }

    public ImageView getIconImageView() {
        return iconImageView;
    }

    public TextView getAdvertisingView() {
        return advertisingLabel;
    }

    public TextView getDomainView() {
        return urlLabel;
    }

    public TextView getAgeRestrictionView() {
        return ageRestrictionLabel;
    }

    public TextView getDisclaimerLabel() {
        return disclaimerLabel;
    }

    public StarsRatingView getStarsView() {
        return starsView;
    }

    public TextView getVotesLabel() {
        return votesLabel;
    }


    /**
     * Does nothing while the inherited banner field is null; otherwise it asks the shared
     * ImageDownloader to load the banner icon into iconImageView.
     */
    @Override
    public void loadImages() {
        if (banner != null) {
            ImageDownloader.getInstance().loadImage(banner.getIcon(), this.iconImageView);
        }
    }

    @Override
    public void setupView(NativeAdBanner bnr) {
        Tracer.d("Setup banner type: " + bnr.getType());

        // For "web" banners the domain text is shown and the rating row is hidden. For "store"
        // banners the rating row is moved into labelsLayout at index 1 and filled. Any other
        // navigation type leaves these views untouched.
        if ("web".equals(bnr.getNavigationType())) {
            url2Label.setVisibility(VISIBLE);
            ratingLayout.setVisibility(GONE);

            urlLabel.setText(bnr.getDomain());
            url2Label.setText(bnr.getDomain());
        } else if ("store".equals(bnr.getNavigationType())) {
            urlLabel.setVisibility(GONE);
            // The rating row must be detached from this view before it is added to labelsLayout,
            // because Android refuses to add a view that already has a parent.
            removeView(ratingLayout);
            labelsLayout.addView(ratingLayout, 1);

            url2Label.setVisibility(GONE);
            ratingLayout.setVisibility(VISIBLE);

            starsView.setRating(bnr.getRating());
            votesLabel.setText(Integer.toString(bnr.getVotes()));
        }

        // The button is removed and added again with new params: below the labels block, aligned
        // right, with a negative top margin of 23 converted by getPx, so it overlaps the bottom of
        // the labels block.
        removeView(ctaButton);
        ctaParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        ctaParams.addRule(RelativeLayout.BELOW, LABELS_ID);
        ctaParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        ctaParams.topMargin = -getPx(23);
        ctaButton.setLayoutParams(ctaParams);
        addView(ctaButton);
        imageView.setVisibility(GONE);
        // This hides url2Label for every navigation type, after the web branch above made it
        // visible.
        url2Label.setVisibility(GONE);
        title2Label.setVisibility(GONE);
        descriptionLabel.setVisibility(GONE);

        // While the icon bitmap is not loaded, a light grey background and the icon's declared
        // size reserve space until loadImages fills it.
        if (bnr.getIcon().getBitmap() != null) {
            iconImageView.setImageBitmap(bnr.getIcon().getBitmap());
        } else {
            // set placeholder
            iconImageView.setBackgroundColor(0xffeeeeee);
            iconImageView.setPlaceholderWidth(bnr.getIcon().getWidth());
            iconImageView.setPlaceholderHeight(bnr.getIcon().getHeight());
        }

        titleLabel.setText(bnr.getTitle());
        advertisingLabel.setText(bnr.getAdvertisingLabel());
        ctaButton.setText(bnr.getCtaText());

        // Both gradient colours are 0x0, so the normal background is transparent with a 1 px grey
        // border and rounded corners.
        GradientDrawable bgShape = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0x0, 0x0});
        bgShape.setStroke(1, Color.GRAY);
        bgShape.setCornerRadius(getPx(5));
        GradientDrawable pressedShape = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xffc5eaf8, 0xffc5eaf8});
        pressedShape.setStroke(1, Color.GRAY);
        pressedShape.setCornerRadius(getPx(5));

        //если кнопка не сдавлена то у неё фон bgShape а если сдавлена то фон pressedShape
        StateListDrawable sld = new StateListDrawable();
        sld.addState(new int[]{android.R.attr.state_pressed}, pressedShape);
        // A StateListDrawable uses the first matching state, so the pressed shape must be added
        // before WILD_CARD, which matches every state.
        sld.addState(StateSet.WILD_CARD, bgShape);
        ctaButton.setBackgroundDrawable(sld);

        // A null or empty age restriction hides the label instead of showing blank text.
        if (bnr.getAgeRestrictions() != null && bnr.getAgeRestrictions().length() > 0) {
            ageRestrictionLabel.setText(bnr.getAgeRestrictions());
        } else {
            ageRestrictionLabel.setVisibility(GONE);
        }

        String disclaimer = bnr.getDisclaimer();
        if (disclaimer != null && disclaimer.length() > 0) {
            removeView(disclaimerLabel);
            disclaimerParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            disclaimerLabel.setLayoutParams(disclaimerParams);
            // Index 2 places the disclaimer after the first two children of labelsLayout; for
            // store banners ratingLayout sits at index 1.
            labelsLayout.addView(disclaimerLabel, 2);
            disclaimerLabel.setText(disclaimer);
        } else {
            disclaimerLabel.setVisibility(GONE);
        }
    }
}
