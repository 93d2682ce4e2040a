package ru.pelraro.android.adman.core.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ru.pelraro.android.adman.core.models.IconStatus;
import ru.pelraro.android.adman.core.models.banners.Banner;
import ru.pelraro.android.adman.core.models.banners.ShowcaseBanner;
import ru.pelraro.android.adman.core.models.sections.AppwallSection;
import ru.pelraro.android.adman.core.models.sections.Section;

/**
 * A row of the showcase list: the app's icon (with the section's notification bubble on it), the
 * title with the coins icon, the description, the banner's status icon and the goto-app icon.
 * Icons come from the caches, HD ones on dense screens.
 */
public class ShowcaseBannerView extends RelativeLayout {
    private final boolean isHd;
    private final CacheImageView iconView;
    private final CacheImageView bubbleView;
    private final TextView titleView;
    private final CacheImageView coinsView;
    private final TextView descriptionView;
    private final CacheImageView statusView;
    private final CacheImageView gotoAppView;
    private ShowcaseBanner banner;
    private AppwallSection section;

    public ShowcaseBannerView(ShowcaseBanner banner, AppwallSection section, Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        isHd = density > 1f;
        int padding = getPx(8, density);
        setPadding(padding, padding, padding, padding);

        iconView = new CacheImageView(context);
        iconView.setId(0x100);
        addView(iconView, new LayoutParams(getPx(48, density), getPx(48, density)));
        bubbleView = new CacheImageView(context);
        addView(bubbleView, new LayoutParams(getPx(16, density), getPx(16, density)));

        gotoAppView = new CacheImageView(context);
        gotoAppView.setId(0x101);
        LayoutParams gotoParams = new LayoutParams(getPx(24, density), getPx(24, density));
        gotoParams.addRule(ALIGN_PARENT_RIGHT);
        gotoParams.addRule(CENTER_VERTICAL);
        addView(gotoAppView, gotoParams);
        statusView = new CacheImageView(context);
        statusView.setId(0x102);
        LayoutParams statusParams = new LayoutParams(getPx(24, density), getPx(24, density));
        statusParams.addRule(LEFT_OF, 0x101);
        statusParams.addRule(CENTER_VERTICAL);
        addView(statusView, statusParams);

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(padding, 0, padding, 0);
        LayoutParams textsParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        textsParams.addRule(RIGHT_OF, 0x100);
        textsParams.addRule(LEFT_OF, 0x102);
        textsParams.addRule(CENTER_VERTICAL);
        addView(texts, textsParams);
        LinearLayout titleRow = new LinearLayout(context);
        titleView = new TextView(context);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleRow.addView(titleView);
        coinsView = new CacheImageView(context);
        titleRow.addView(coinsView, getPx(16, density), getPx(16, density));
        texts.addView(titleRow);
        descriptionView = new TextView(context);
        descriptionView.setTextColor(Color.DKGRAY);
        descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        texts.addView(descriptionView);

        updateBannerAndSection(banner, section);
    }

    private static int getPx(int dp, float density) {
        return (int) (dp * density + 0.5f);
    }

    private void showImage(CacheImageView view, String url) {
        view.setVisibility(url != null ? VISIBLE : GONE);
        if (url != null) {
            view.setImageUrl(url);
        }
    }

    public void updateBannerAndSection(ShowcaseBanner banner, AppwallSection section) {
        this.banner = banner;
        this.section = section;
        titleView.setText(banner.getTitle());
        descriptionView.setText(banner.getDescription());
        showImage(iconView, banner.getIcon() != null ? banner.getIcon().getUrl() : null);
        showImage(coinsView, banner.getCoinsIcon() != null ? banner.getCoinsIcon().getUrl() : null);
        showImage(bubbleView, section.isHasNotification() ? (isHd ? section.getBubbleIconHDUrl() : section.getBubbleIconUrl()) : null);
        showImage(gotoAppView, isHd ? section.getGotoAppIconHDUrl() : section.getGotoAppIconUrl());
        String statusUrl = null;
        for (IconStatus status : section.getIconStatuses()) {
            if (status.getValue() != null && status.getValue().equals(banner.getStatus())) {
                statusUrl = isHd ? status.getIconHDUrl() : status.getIconUrl();
            }
        }
        showImage(statusView, statusUrl);
    }

    public void removeNotification() {
        bubbleView.setVisibility(GONE);
    }

    public Banner getBanner() {
        return banner;
    }

    public Section getSection() {
        return section;
    }
}
