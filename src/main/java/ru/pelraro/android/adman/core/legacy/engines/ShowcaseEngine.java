/*
 * Runs a showcase ad section. init gathers image URLs from every SHOWCASE AppwallSection in the
 * data, picking HD variants when the display density is above 1, and preloads them through an
 * ImageLoader before reporting onInit or onInitError. start binds an AppwallSection to a
 * ShowcaseSectionLayout that the constructor adds, invisible, to the parent layout. Unless the app
 * layout is used, start then moves that view into a fullscreen AdDialog. When that dialog is
 * destroyed, the view goes back to the parent and the listener receives onCollapse then
 * onComplete. Banners the layout reports as visible become onAdStart calls.
 */
package ru.pelraro.android.adman.core.legacy.engines;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.android.adman.AdmanParams;
import ru.pelraro.android.adman.Tracer;
import ru.pelraro.android.adman.core.enums.Sections;
import ru.pelraro.android.adman.core.models.AdmanData;
import ru.pelraro.android.adman.core.models.IconStatus;
import ru.pelraro.android.adman.core.models.banners.Banner;
import ru.pelraro.android.adman.core.models.banners.ShowcaseBanner;
import ru.pelraro.android.adman.core.models.sections.AppwallSection;
import ru.pelraro.android.adman.core.models.sections.Section;
import ru.pelraro.android.adman.core.net.ImageLoader;
import ru.pelraro.android.adman.core.ui.AdDialog;
import ru.pelraro.android.adman.core.ui.views.ShowcaseBannerView;
import ru.pelraro.android.adman.core.ui.views.ShowcaseSectionLayout;

public class ShowcaseEngine extends AbstractAdEngine implements ShowcaseSectionLayout.BannerVisibilityListener {

	// interface assets
	private ShowcaseSectionLayout view;
	private ImageLoader loader;
	/**
	 * Set by start and cleared by stop, dialog destruction and destroy. In stop, a non-null value
	 * is what triggers onComplete, so a second stop reports nothing.
	 */
	private AppwallSection currentSection;
	/**
	 * Non-null from expand until stop, destroy or this dialog's own destroy callback clears it.
	 */
	private AdDialog dialog;

	private ImageLoader.LoaderListener loaderListener = new ImageLoader.LoaderListener() {

		@Override
		public void onComplete(List<String> loadedImageUris) {
			if (listener != null) {
				// Any loaded image counts as success: if 5 URLs were requested and 1 loaded,
				// onInit fires; if 0 loaded, onInitError fires.
				if (loadedImageUris.size() > 0) {
					listener.onInit(ShowcaseEngine.this);
				} else {
					listener.onInitError(ShowcaseEngine.this);
				}
			}
		}
	};

	public ShowcaseEngine(RelativeLayout parentView) {
		super("showcaseEngine", parentView);
		initView();
	}

	private void initView() {
		view = new ShowcaseSectionLayout(getContext());
		// Kept hidden until start binds a section to it.
		view.setVisibility(View.INVISIBLE);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		view.setLayoutParams(layoutParams);
		parentView.addView(view);
	}

	@Override
	public void collapse() {
		if (dialog != null) {
			Tracer.d("collapse ad");
			dialog.dismiss();
		}
	}

	@Override
	public void destroy() {
		if (!isDestroyed()) {
			super.destroy();
			// Runs while dialog is still set, so an open dialog is dismissed before the reference
			// is dropped.
			collapse();

			dialog = null;
			view.removeBanners();
			view.setBannerVisibilityListener(null);
			view.setBannerClickListener(null);

			// The view may sit in parentView or inside the dialog, so it is detached from
			// whichever parent currently holds it.
			if (view.getParent() != null) {
				((ViewGroup) view.getParent()).removeView(view);
			}
			view = null;
			currentSection = null;

			if (loader != null) {
				loader.setListener(null);
				loader.cancel();
				loader = null;
			}
		}
	}

	@Override
	public void expand(int width, int height) {
		if (dialog != null)
			collapse();
		Tracer.d("expand ad");
		// An Android View can have only one parent, so it must leave the layout before AdDialog
		// takes it.
		if (view.getParent() != null)
			((ViewGroup) view.getParent()).removeView(view);

		dialog = new AdDialog(view, params.getAppwallTitle(), params.isHideStatusbarForFullscreen());
		// This callback puts the view back into parentView once the dialog goes away.
		dialog.setOnDestroyListener(onDestroyListener);
		dialog.show();
		if (listener != null) {
			listener.onExpand(width, height, this);
		}
	}

	@Override
	public void init(AdmanParams params, AdmanData data) {
		super.init(params, data);

		// берем список файлов изображений для файлового кеша
		float scale = getContext().getResources().getDisplayMetrics().density;
		List<String> filesNeeded = new ArrayList<String>();

		for (Section s : data.getSections()) {
			if (s.getType().equals(Sections.SHOWCASE) && s instanceof AppwallSection) {
				AppwallSection as = (AppwallSection) s;

				if (scale > 1f) {
					filesNeeded.add(as.getBubbleIconHDUrl());
					if (as.getGotoAppIconHDUrl() != null) {
						filesNeeded.add(as.getGotoAppIconHDUrl());
					}
				} else {
					filesNeeded.add(as.getBubbleIconUrl());
					if (as.getGotoAppIconUrl() != null) {
						filesNeeded.add(as.getGotoAppIconUrl());
					}
				}

				for (ShowcaseBanner b : as.getBanners()) {
					if (b.getIcon() != null) {
						filesNeeded.add(b.getIcon().getUrl());
					}
					if (b.getCoinsIcon() != null) {
						filesNeeded.add(b.getCoinsIcon().getUrl());
					}
				}

				for (IconStatus iconStatus : as.getIconStatuses()) {
					if (scale > 1f) {
						if (iconStatus.getIconHDUrl() != null) {
							filesNeeded.add(iconStatus.getIconHDUrl());
						}
					} else {
						if (iconStatus.getIconUrl() != null) {
							filesNeeded.add(iconStatus.getIconUrl());
						}
					}
				}
			}
		}

		// With nothing to preload, init succeeds immediately and synchronously instead of waiting
		// on a loader.
		if (filesNeeded.size() > 0) {
			loader = new ImageLoader();
			loader.setListener(loaderListener);
			loader.loadImages(filesNeeded, getContext());
		} else {
			if (listener != null) {
				listener.onInit(this);
			}
		}
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void start(Section section, Banner[] excludeBanners) {
		// Only an AppwallSection with at least one banner can be shown; anything else gets onNoAd
		// and leaves the view untouched.
		if (!(section instanceof AppwallSection) || section.getBannersCount() <= 0) {
			if (listener != null) {
				listener.onNoAd(this);
			}
			return;
		}

		currentSection = (AppwallSection) section;
		view.setSection(section, excludeBanners);
		view.setBannerClickListener(bannerClickListener);
		view.setBannerVisibilityListener(this);
		view.setVisibility(View.VISIBLE);

		// When the app does not host the layout itself, the ad goes straight to the dialog, and
		// 0x0 is passed on to onExpand.
		if (!params.isUseAppLayout()) {
			expand(0, 0);
		}
	}

	@Override
	public void stop() {
		view.setVisibility(View.INVISIBLE);
		view.removeBanners();
		view.setBannerVisibilityListener(null);
		view.setBannerClickListener(null);
		collapse();

		// Cleared after collapse so that a later expand does not try to dismiss the same dialog
		// again.
		dialog = null;
		if (currentSection != null) {
			currentSection = null;
			if (listener != null) {
				listener.onComplete(this);
			}
		}
	}

	@Override
	public void updateData(AdmanData data) {
	}

	private ShowcaseSectionLayout.BannerClickListener bannerClickListener = new ShowcaseSectionLayout.BannerClickListener() {

		@Override
		public void onBannerClick(ShowcaseBannerView banner) {
			if (listener != null) {
				banner.removeNotification();
				listener.onAdClick(banner.getBanner().getId(), banner.getSection().getName(), ShowcaseEngine.this);
			}
		}
	};

	private AdDialog.OnDestroyListener onDestroyListener = new AdDialog.OnDestroyListener() {

		@Override
		public void onDestroy(AdDialog dialog) {
			Tracer.d("onDestroy AdDialog");
			// Callbacks from a dialog that is no longer the current one are ignored, so a replaced
			// dialog cannot tear down the newer one.
			if (ShowcaseEngine.this.dialog == dialog) {
				ShowcaseEngine.this.dialog = null;
				view.setBannerVisibilityListener(null);
				view.setBannerClickListener(null);

				final ViewGroup parent = (ViewGroup) view.getParent();
				if (parent != null) {
					parent.removeView(view);
				}
				if (parentView != null) {
					// Reattaching the view to parentView lets a later start reuse it.
					parentView.addView(view);
				}
				currentSection = null;
				if (listener != null) {
					listener.onCollapse(ShowcaseEngine.this);
					view.setVisibility(View.INVISIBLE);
					listener.onComplete(ShowcaseEngine.this);
				}
			}
		}
	};

	@Override
	public void onBannersShown(List<Banner> banners) {
		// An empty list is ignored. One banner is reported as a Banner object with its section.
		// Several are reported as an id array with the section name, so banners a and b give
		// {a.getId(), b.getId()}.
		if (listener != null && banners.size() != 0) {
			if (banners.size() == 1) {
				listener.onAdStart(banners.get(0), currentSection, this);
				Tracer.d("Counting banner " + banners.get(0));
			} else {
				List<String> bannersIds = new ArrayList<String>();

				for (Banner banner : banners) {
					bannersIds.add(banner.getId());
				}

				Tracer.d("Counting banners " + bannersIds);
				listener.onAdStart(bannersIds.toArray(new String[banners.size()]), currentSection.getName(), this);
			}
		}
	}
}
