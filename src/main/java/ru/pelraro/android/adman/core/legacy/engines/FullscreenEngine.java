/*
 * Shows a single fullscreen banner. init takes the first banner of the first fullscreen section,
 * picks the best portrait and landscape images for the screen plus a close icon, and preloads them
 * with ImageLoader, reporting onInit or onInitError. start draws those images into the FSView,
 * adds an info button and, unless the app layout is used, moves the view into an AdDialog through
 * expand. When that dialog is destroyed the view returns to parentView and the listener gets
 * onCollapse and onComplete. The image and close-icon fields set in init are read later by start.
 */
package ru.pelraro.android.adman.core.legacy.engines;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.android.adman.AdmanParams;
import ru.pelraro.android.adman.Tracer;
import ru.pelraro.android.adman.core.async.Sender;
import ru.pelraro.android.adman.core.models.AdmanData;
import ru.pelraro.android.adman.core.models.ImageData;
import ru.pelraro.android.adman.core.models.banners.Banner;
import ru.pelraro.android.adman.core.models.banners.FullscreenBanner;
import ru.pelraro.android.adman.core.models.sections.FullscreenSection;
import ru.pelraro.android.adman.core.models.sections.Section;
import ru.pelraro.android.adman.core.net.ImageLoader;
import ru.pelraro.android.adman.core.providers.FingerprintDataProvider;
import ru.pelraro.android.adman.core.ui.AdDialog;
import ru.pelraro.android.adman.core.ui.views.FSView;
import ru.pelraro.android.adman.core.ui.views.controls.AdInfoButton;
import ru.pelraro.android.adman.core.utils.DiskImageCache;
import ru.pelraro.android.adman.core.utils.ImageCache;

public class FullscreenEngine extends AbstractAdEngine {

    private FSView view;
    private FullscreenBanner currentBanner;
    private AdDialog dialog;
    /**
     * Chosen in init; when only one orientation has a usable image, both fields point to that same
     * image.
     */
    private ImageData portraitImage;
    private ImageData landscapeImage;
    private AdInfoButton infoButton;
    /**
     * HD icon when the display density is above 1 and the banner has one, otherwise the regular
     * icon.
     */
    private String closeImageUrl;
    private ImageLoader loader;
    private boolean isHd;

    /**
     * The view is built and added right away, so it exists before init or start.
     */
    public FullscreenEngine(RelativeLayout container) {
        super("fullscreenEngine", container);
        initView();
    }

    /**
     * Scores each image by the area it would cover when scaled to fit the display without
     * enlarging it. For a 720x1280 display, a 1080x1920 image scores 720x1280=921600 and a 480x800
     * one 480x800=384000. The loop stops at the first image that does not beat the best area so
     * far; invalid sizes are reported and skipped. Returns null for an empty list.
     */
    private ImageData findOptimalImage(List<ImageData> images, int displayWidth, int displayHeight) {
        // Prevents division by zero when the display ratio is computed.
        if(displayHeight == 0) {
            Tracer.i("Display height is zero");
            return null;
        }
        ImageData result = null;
        float maxSquare = 0;
        float displayRatio = (float) displayWidth / displayHeight;
        for (ImageData image : images) {
            if (image.getWidth() <= 0 || image.getHeight() <= 0) {
                String msg = "Image has invalid size: w=" + image.getWidth() + " h=" + image.getHeight() + " in banner with id: " + currentBanner.getId();
                Sender.addMessage(msg, this.getClass().getName(), 40, "JSONError", image.getUrl(), getContext());
                continue;
            }

            float w, h;
            float imageRatio = (float)image.getWidth() / image.getHeight();
            // The image is relatively wider than the display, so width is the limiting side;
            // otherwise height is.
            if (displayRatio < imageRatio) {
                w = image.getWidth() > displayWidth ? displayWidth : image.getWidth();
                h = w / imageRatio;
            } else {
                h = image.getHeight() > displayHeight ? displayHeight : image.getHeight();
                w = h * imageRatio;
            }
            float square = w * h;
            if (square > maxSquare) {
                maxSquare = square;
                result = image;
            } else {
                // Later images are never examined once one fails to increase the area.
                break;
            }
        }

        return result;
    }

    /**
     * The view starts invisible and fills parentView; one listener serves both the image and the
     * close button.
     */
    private void initView() {
        view = new FSView(getContext());
        view.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        view.setLayoutParams(lp);
        parentView.addView(view);

        // initialize click listener
        view.getImageView().setOnClickListener(clickListener);
        view.getCloseButton().setOnClickListener(clickListener);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks are ignored without a listener; any view other than the image view counts as
            // a close.
            if (listener != null) {
                if (v == view.getImageView()) {
                    listener.onAdClick(currentBanner, FullscreenEngine.this);
                } else {
                    listener.onCloseClick(FullscreenEngine.this);
                }
            }
        }
    };

    /**
     * Returns the URLs to preload. Portrait is searched with (short side, long side) and landscape
     * with (long, short) whatever the current orientation; a 1920x1080 screen gives w=1080 and
     * h=1920. The close icon is added only when an image was found.
     */
    private ArrayList<String> prepareBannerList(FullscreenBanner banner) {
        ArrayList<String> images = new ArrayList<String>();

        // Screen size must be collected before width and height are read.
        FingerprintDataProvider.getInstance().getDeviceParamsDataProvider().collectScreenSize(getContext());
        final int width = FingerprintDataProvider.getInstance().getDeviceParamsDataProvider().getWidth();
        final int height = FingerprintDataProvider.getInstance().getDeviceParamsDataProvider().getHeight();
        final int w = width < height ? width : height;
        final int h = width > height ? width : height;

        // find optimal portrait image
        portraitImage = findOptimalImage(banner.getPortraitImages(), w, h);
        if (portraitImage != null) {
            images.add(portraitImage.getUrl());
        }
        // find optimal landscape image
        landscapeImage = findOptimalImage(banner.getLandscapeImages(), h, w);
        if (landscapeImage != null) {
            images.add(landscapeImage.getUrl());
        }
        if (portraitImage != null || landscapeImage != null) {
            // collect close icon
            if (isHd && banner.getCloseIconHd() != null) {
                closeImageUrl = banner.getCloseIconHd();
            } else if (banner.getCloseIcon() != null) {
                closeImageUrl = banner.getCloseIcon();
            }
            images.add(closeImageUrl);
            if (portraitImage == null) {
                portraitImage = landscapeImage;
            } else if (landscapeImage == null) {
                landscapeImage = portraitImage;
            }
        }
        return images;
    }

    private ImageLoader.LoaderListener loaderListener = new ImageLoader.LoaderListener() {
        @Override
        public void onComplete(List<String> images) {
            // An empty loaded list means nothing could be fetched, so init is reported as failed.
            if (listener == null) return;
            if (images.size() > 0) {
                listener.onInit(FullscreenEngine.this);
            } else {
                listener.onInitError(FullscreenEngine.this);
            }
        }
    };

    /**
     * Looks up every requested bitmap in the memory cache; if any image is missing the view is
     * blanked and all three are loaded in a BitmapWorkerTask, otherwise they are set at once. The
     * close icon is checked only when the images were all found.
     */
    private void prepareView(String landscapeImage, String portraitImage, String closeIcon) {
        Bitmap closeIconBmp = null;
        if (closeIcon != null) {
            closeIconBmp = ImageCache.getCache().get(closeIcon);
        }
        Bitmap landscapeImageBmp = null;
        if (landscapeImage != null) {
            landscapeImageBmp = ImageCache.getCache().get(landscapeImage);
        }
        Bitmap portraitImageBmp = null;
        if (portraitImage != null) {
            portraitImageBmp = ImageCache.getCache().get(portraitImage);
        }
        // checks needed images
        boolean execAsync = false;
        if (landscapeImage != null && portraitImage != null) {
            if (landscapeImageBmp == null || portraitImageBmp == null) {
                execAsync = true;
            }
        } else if (landscapeImage != null && landscapeImageBmp == null) {
            execAsync = true;
        } else if (portraitImage != null && portraitImageBmp == null) {
            execAsync = true;
        }
        // check close icon image
        if (!execAsync) {
            if (closeIcon != null && closeIconBmp == null) {
                execAsync = true;
            }
        }
        view.setVisibility(View.VISIBLE);
        if (execAsync) {
            // Transparent start for the task's fade-in; setAlpha needs API 11.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                view.setAlpha(0f);
            }
            // Clears bitmaps from an earlier banner while the task runs.
            view.setImages(null, null, null, false);
            // here will be asynchronous task
            BitmapWorkerTask task = new BitmapWorkerTask(view, currentBanner.isAllowClose());
            task.execute(landscapeImage, portraitImage, closeIcon);
        } else {
            // set synchronously
            view.setImages(landscapeImageBmp, portraitImageBmp, closeIconBmp, currentBanner.isAllowClose());
        }
    }

    /**
     * The button is created once, added to the view and reused; it is removed when the section has
     * no info URL.
     */
    private void setInfoButton(Section section) {
        if (section == null || section.getInfoUrl() == null) {
            if (infoButton != null) {
                // remove from parent
                ViewGroup parent = (ViewGroup) infoButton.getParent();
                if (parent != null) {
                    parent.removeView(infoButton);
                }
                infoButton = null;
            }
        } else {
            if (infoButton == null) {
                infoButton = new AdInfoButton(getContext());
                view.addView(infoButton, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // set info button url
            infoButton.setUrl(section.getInfoUrl());
        }
    }

    /**
     * Acts only when a dialog exists; the dialog field is nulled by stop, destroy or the dialog's
     * destroy listener.
     */
    @Override
    public void collapse() {
        if(dialog != null) {
            Tracer.d("collapse ad");
            dialog.dismiss();
        }
    }

    /**
     * Listeners are detached and the loader's listener cleared before cancel so no callback
     * reaches a destroyed engine.
     */
    @Override
    public void destroy() {
        if (!isDestroyed()) {
            super.destroy();
            collapse();
            dialog = null;
            if(view != null) {
                view.getImageView().setOnClickListener(null);
                if(view.getCloseButton() != null) {
                    view.getCloseButton().setOnClickListener(null);
                }
                if(view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                view = null;
            }
            currentBanner = null;

            if (loader != null) {
                loader.setListener(null);
                loader.cancel();
                loader = null;
            }
        }
    }

    /**
     * A view can have only one parent, so it is removed from parentView before AdDialog takes it.
     * width and height are only passed on to the listener.
     */
    @Override
    public void expand(int width, int height) {
        if (dialog != null) {
            collapse();
        }
        Tracer.d("expand ad");
        if(view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        dialog = new AdDialog(view, null, params.isHideStatusbarForFullscreen());
        dialog.setOnDestroyListener(onDestroyListener);
        dialog.show();
        if(listener != null) {
            listener.onExpand(width, height, this);
        }
    }

    /**
     * Only the first section that is both typed "fullscreen" and a FullscreenSection is
     * considered, even when its banner list is empty. With no images to load, onInit is sent at
     * once rather than an error.
     */
    @Override
    public void init(AdmanParams params, AdmanData db) {
        super.init(params, db);
        float ratio = getContext().getResources().getDisplayMetrics().density;
        isHd = ratio > 1.0f;

        ArrayList<String> images = new ArrayList<String>();

        ArrayList<Section> sections = db.getSections();
        for (Section section : sections) {
            if(!section.getType().equals("fullscreen") || !(section instanceof FullscreenSection)) {
                continue;
            }

            FullscreenSection fullscreenSection = (FullscreenSection) section;
            ArrayList<FullscreenBanner> fullscreens = fullscreenSection.getBanners();
            if (fullscreens.size() > 0) {
                // only the first banner of the first fullscreen section is used
                FullscreenBanner banner = fullscreens.get(0);
                currentBanner = banner;
                images = prepareBannerList(banner);
            }
            break;
        }
        if (images.size() > 0) {
            loader = new ImageLoader();
            loader.setListener(loaderListener);
            loader.loadImages(images, getContext());
        } else {
            if (listener != null) {
                listener.onInit(this);
            }
        }
    }

    /**
     * Shows the images chosen in init rather than re-deriving them from the section's banner,
     * whose first banner becomes currentBanner. Without any chosen image the listener gets onNoAd.
     * Unless the app layout is used, the view is then expanded into a dialog.
     */
    @Override
    public void start(Section section, Banner[] excludeBanners) {
        if (section instanceof FullscreenSection) {
            FullscreenSection fullscreenSection = (FullscreenSection) section;
            ArrayList<FullscreenBanner> banners = fullscreenSection.getBanners();
            if (banners.size() > 0) {
                FullscreenBanner banner = banners.get(0);
                String landscapeUrl = landscapeImage != null ? landscapeImage.getUrl() : null;
                String portraitUrl = portraitImage != null ? portraitImage.getUrl() : null;
                if(landscapeUrl == null && portraitUrl  == null) {
                    if(listener != null) {
                        listener.onNoAd(this);
                        return;
                    }
                } else {
                    // cache current data
                    currentBanner = banner;
                    prepareView(landscapeUrl, portraitUrl, closeImageUrl);
                    setInfoButton(section);
                    if(listener != null) {
                        listener.onAdStart(banner, section, this);
                    }
                }
                if(!params.isUseAppLayout()) {
                    expand(0, 0);
                }
            } else {
                if(listener != null) {
                    listener.onNoAd(this);
                }
            }
        } else {
            if(listener != null) {
                listener.onNoAd(this);
            }
        }
    }

    /**
     * onComplete fires only when a banner was active, so repeated stops report once.
     */
    @Override
    public void stop() {
        view.setVisibility(View.INVISIBLE);
        view.setImages(null, null, null, false);
        collapse();
        dialog = null;
        if(currentBanner != null) {
            currentBanner = null;
            if(listener != null) {
                listener.onComplete(this);
            }
        }
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    /**
     * The identity check ignores callbacks from a dialog already replaced by a newer one. The view
     * is moved back to parentView; resetting it and onComplete happen only when a listener is set.
     */
    private AdDialog.OnDestroyListener onDestroyListener = new AdDialog.OnDestroyListener() {
        @Override
        public void onDestroy(AdDialog dialog) {
            Tracer.d("onDestroy AdDialog");
            if(FullscreenEngine.this.dialog == dialog) {
                // dialog hide, so hide container
                FullscreenEngine.this.dialog = null;
                // moves the view from the dialog back to the fullscreen parent container

                ViewGroup parent = (ViewGroup)view.getParent();
                if(parent != null) {
                    parent.removeView(view);
                }
                if(parentView != null) {
                    parentView.addView(view);
                }

                currentBanner = null;
                if(listener != null) {
                    listener.onCollapse(FullscreenEngine.this);
                    // fix cached images in this view
                    view.setVisibility(View.INVISIBLE);
                    view.setImages(null, null, null, false);
                    listener.onComplete(FullscreenEngine.this);
                }
            }
        }
    };

    /**
     * Asynchronous bitmap loader
     */
    private class BitmapWorkerTask extends AsyncTask<String, Void, Void> {

        private boolean allowClose;
        private Bitmap landscape;
        private Bitmap portrait;
        private Bitmap closeIcon;
        /**
         * Weak so the task does not keep the view alive after the engine drops it.
         */
        private WeakReference<FSView> reference;

        public BitmapWorkerTask(FSView view, boolean allowClose) {
            reference = new WeakReference<FSView>(view);
            this.allowClose = allowClose;
        }

        @Override
        protected Void doInBackground(String... params) {
            try {
                String url = params[0];
                if(url != null) {
                    landscape = ImageCache.getCache().get(url);
                    if(landscape == null) {
                        landscape = DiskImageCache.openCache(getContext()).get(url);
                        if(landscape != null) {
                            ImageCache.getCache().put(url, landscape);
                        }
                    }
                }

                url = params[1];
                if(url != null) {
                    portrait = ImageCache.getCache().get(url);
                    if(portrait == null) {
                        portrait = DiskImageCache.openCache(getContext()).get(url);
                        if(portrait != null) {
                            ImageCache.getCache().put(url, portrait);
                        }
                    }
                }

                url = params[2];
                if(url != null) {
                    closeIcon = ImageCache.getCache().get(url);
                    if(closeIcon == null) {
                        closeIcon = DiskImageCache.openCache(getContext()).get(url);
                        if(closeIcon != null) {
                            ImageCache.getCache().put(url, closeIcon);
                        }
                    }
                }

            } catch (Throwable e) {
                Tracer.d(e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            FSView view = reference.get();
            if(view != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
                    view.setAlpha(0f);
                    view.animate().alpha(1f).setDuration(300);
                }
                view.setImages(landscape, portrait, closeIcon, allowClose);
            }
            // Drops the task's references to the image bitmaps once the view holds them.
            landscape = null;
            portrait = null;
        }
    }

    /**
     * Data updates do not change a fullscreen banner already prepared in init.
     */
    @Override
    public void updateData(AdmanData db) {
        // do nothing
    }
}
