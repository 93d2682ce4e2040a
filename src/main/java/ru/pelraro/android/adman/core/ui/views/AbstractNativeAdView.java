package ru.pelraro.android.adman.core.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ru.pelraro.android.adman.core.models.banners.NativeAdBanner;

/**
 * Base of the native ad views: the advertising and age labels on top; below them the icon and,
 * to its right, the labels layout (view id 258: the title and the domain); the rating (stars and
 * votes), second domain, disclaimer, second title, description, image and the call-to-action
 * button as this view's own children. A subclass arranges them for a banner in setupView and
 * loads the banner's images in loadImages; setBanner does both.
 */
public abstract class AbstractNativeAdView extends RelativeLayout {
    private static final int ADVERTISING_ID = 256;
    private static final int ICON_ID = 257;
    protected static final int LABELS_ID = 258;
    private static final int RATING_ID = 259;

    protected final float density;
    protected NativeAdBanner banner;

    protected TextView advertisingLabel;
    protected TextView ageRestrictionLabel;
    protected CacheImageView iconImageView;
    protected LinearLayout labelsLayout;
    protected TextView titleLabel;
    protected TextView urlLabel;
    protected LinearLayout ratingLayout;
    protected StarsRatingView starsView;
    protected TextView votesLabel;
    protected TextView url2Label;
    protected TextView disclaimerLabel;
    protected TextView title2Label;
    protected TextView descriptionLabel;
    protected ImageView imageView;
    protected Button ctaButton;

    protected RelativeLayout.LayoutParams ctaParams;
    protected RelativeLayout.LayoutParams disclaimerParams;

    public AbstractNativeAdView(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        int padding = getPx(8);
        setPadding(padding, padding, padding, padding);
        setBackgroundColor(Color.WHITE);

        advertisingLabel = label(context, 12, Color.GRAY);
        advertisingLabel.setId(ADVERTISING_ID);
        addView(advertisingLabel);
        ageRestrictionLabel = label(context, 12, Color.GRAY);
        LayoutParams ageParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        ageParams.addRule(RIGHT_OF, ADVERTISING_ID);
        ageParams.leftMargin = padding;
        addView(ageRestrictionLabel, ageParams);

        iconImageView = new CacheImageView(context);
        iconImageView.setId(ICON_ID);
        LayoutParams iconParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        iconParams.addRule(BELOW, ADVERTISING_ID);
        iconParams.rightMargin = padding;
        addView(iconImageView, iconParams);

        labelsLayout = new LinearLayout(context);
        labelsLayout.setOrientation(LinearLayout.VERTICAL);
        labelsLayout.setId(LABELS_ID);
        LayoutParams labelsParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        labelsParams.addRule(BELOW, ADVERTISING_ID);
        labelsParams.addRule(RIGHT_OF, ICON_ID);
        addView(labelsLayout, labelsParams);
        titleLabel = label(context, 16, Color.BLACK);
        labelsLayout.addView(titleLabel);
        urlLabel = label(context, 13, Color.GRAY);
        labelsLayout.addView(urlLabel);

        ratingLayout = new LinearLayout(context);
        ratingLayout.setId(RATING_ID);
        starsView = new StarsRatingView(context);
        ratingLayout.addView(starsView);
        votesLabel = label(context, 12, Color.GRAY);
        votesLabel.setPadding(padding / 2, 0, 0, 0);
        ratingLayout.addView(votesLabel);
        addView(ratingLayout, below(LABELS_ID));

        url2Label = label(context, 13, Color.GRAY);
        addView(url2Label, below(LABELS_ID));
        disclaimerParams = below(LABELS_ID);
        disclaimerLabel = label(context, 11, Color.GRAY);
        addView(disclaimerLabel, disclaimerParams);
        title2Label = label(context, 16, Color.BLACK);
        addView(title2Label, below(LABELS_ID));
        descriptionLabel = label(context, 13, Color.DKGRAY);
        addView(descriptionLabel, below(LABELS_ID));
        imageView = new ImageView(context);
        addView(imageView, below(LABELS_ID));

        ctaButton = new Button(context);
        ctaParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        ctaParams.addRule(BELOW, LABELS_ID);
        ctaParams.addRule(ALIGN_PARENT_RIGHT);
        addView(ctaButton, ctaParams);
    }

    private static TextView label(Context context, int sp, int color) {
        TextView label = new TextView(context);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        label.setTextColor(color);
        return label;
    }

    private static LayoutParams below(int id) {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(BELOW, id);
        return params;
    }

    /** Rounds to the nearest pixel: 10 dp at density 1.5 gives 15. */
    protected int getPx(int dp) {
        return (int) (dp * density + 0.5f);
    }

    /** Shows the banner: setupView arranges the view for it, loadImages brings its images in. */
    public void setBanner(NativeAdBanner banner) {
        this.banner = banner;
        setupView(banner);
        loadImages();
    }

    public abstract void loadImages();

    public abstract void setupView(NativeAdBanner banner);
}
