/*
 * Shows a single standard banner. init chooses the banner, builds a teaser or banner view
 * according to its type, and preloads its image. It reports onInit when that image loaded, and
 * onInitError when no banner or image URL exists or nothing loaded. start binds the section and
 * native-ad parameters to the view and adds it to the parent layout. The view then reports
 * onAdStart when shown and onAdClick on click. stop removes the view and reports onComplete.
 */
package ru.pelraro.android.adman.core.legacy.engines;

import android.view.View;
import android.widget.RelativeLayout;

import java.util.List;

import ru.pelraro.android.adman.AdmanParams;
import ru.pelraro.android.adman.NativeAdsParams;
import ru.pelraro.android.adman.core.enums.Sections;
import ru.pelraro.android.adman.core.models.AdmanData;
import ru.pelraro.android.adman.core.models.banners.Banner;
import ru.pelraro.android.adman.core.models.banners.StandardBanner;
import ru.pelraro.android.adman.core.models.sections.Section;
import ru.pelraro.android.adman.core.models.sections.StandardSection;
import ru.pelraro.android.adman.core.net.ImageLoader;
import ru.pelraro.android.adman.core.ui.views.AbstractStandardView;
import ru.pelraro.android.adman.core.ui.views.StandardBannerView;
import ru.pelraro.android.adman.core.ui.views.StandardTeaserView;

public class StandardEngine extends AbstractAdEngine {

	// interface assets
	private AbstractStandardView standardView;
	private StandardSection standardSection;
	/**
	 * Chosen in init. The click and layout listeners always report this banner, whatever section
	 * start receives.
	 */
	private StandardBanner banner;
	private ImageLoader loader;

	private ImageLoader.LoaderListener loaderListener = new ImageLoader.LoaderListener() {

		@Override
		public void onComplete(List<String> loadedImageUris) {
			if (listener != null) {
				if (loadedImageUris.size() > 0) {
					listener.onInit(StandardEngine.this);
				} else {
					listener.onInitError(StandardEngine.this);
				}
			}
		}
	};

	public StandardEngine(RelativeLayout parentView) {
		super("standardEngine", parentView);
	}

	private void initView(String type) {
		// Only the exact type "teaser" gives a teaser view; null or any other type gives a banner
		// view.
		if (type != null && type.equals("teaser")) {
			standardView = new StandardTeaserView(getContext());
		} else {
			standardView = new StandardBannerView(getContext());
		}
	}

	@Override
	public void collapse() {
		// STUB
	}

	@Override
	public void destroy() {
		if (!isDestroyed()) {
			super.destroy();

			standardSection = null;
			banner = null;

			if (loader != null) {
				loader.setListener(null);
				loader.cancel();
				loader = null;
			}
		}
	}

	@Override
	public void expand(int width, int height) {
		// STUB
	}

	@Override
	public void init(AdmanParams params, AdmanData data) {
		super.init(params, data);

		// Each non-empty STANDARD section overwrites banner and the view, so with sections S1 [a,
		// b] and S2 [c] the result is c. An empty one stops the scan and keeps the earlier choice.
		for (Section section : data.getSections()) {
			if (!section.getType().equals(Sections.STANDARD))
				continue;

			if (!(section instanceof StandardSection))
				continue;

			List<? extends Banner> banners = ((StandardSection) section).getBanners();
			if (banners.size() == 0)
				break;

			banner = (StandardBanner) banners.get(0);
			initView(banner.getType());
		}

		if (banner == null) {
			if (listener != null) {
				listener.onInitError(StandardEngine.this);
			}
		} else {
			// A banner without an image URL has nothing to preload, so init fails instead of
			// starting a loader.
			if (banner.getImage() == null || banner.getImage().getUrl() == null) {
				if (listener != null) {
					listener.onInitError(StandardEngine.this);
				}
			} else {
				loader = new ImageLoader();
				loader.setListener(loaderListener);
				loader.loadImage(banner.getImage().getUrl(), getContext());
			}
		}
	}

	@Override
	public void pause() {
		// STUB
	}

	@Override
	public void resume() {
		// STUB
	}

	@Override
	public void start(Section section, Banner[] excludeBanners) {
		standardSection = (StandardSection) section;

		NativeAdsParams adsParams;
		// Falls back to defaults built from the context when no native-ad parameters are
		// configured.
		if (params == null || params.getNativeAdsParams() == null) {
			adsParams = NativeAdsParams.createDefaultParams(getContext());
		} else {
			adsParams = params.getNativeAdsParams();
		}

		// The view spans the parent's width and takes its content's height.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		standardView.setStandardSection(standardSection);
		standardView.setNativeAdsParams(adsParams);
		standardView.setOnClickListener(clickListener);
		standardView.setBannerLayoutListener(layoutListener);
		parentView.addView(standardView, lp);
	}

	@Override
	public void stop() {
		// Unlike the showcase engine, onComplete is sent on every stop call.
		parentView.removeView(standardView);
		if (listener != null) {
			listener.onComplete(StandardEngine.this);
		}
	}

	@Override
	public void updateData(AdmanData data) {
		// STUB
	}

	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			if (listener != null) {
				listener.onAdClick(banner.getId(), standardSection.getName(), StandardEngine.this);
			}
		}
	};
	AbstractStandardView.BannerLayoutListener layoutListener = new AbstractStandardView.BannerLayoutListener() {

		@Override
		public void onBannersShown(StandardBanner standardBanner) {
			if (listener != null) {
				listener.onAdStart(banner, standardSection, StandardEngine.this);
			}
		}
	};
}
