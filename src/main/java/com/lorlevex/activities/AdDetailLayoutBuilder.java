/*
 * Builds, in code, the full-screen view tree for one ad's detail screen: a web view filling the
 * space between two one-pixel black divider lines, and a footer bar holding a progress spinner and
 * four square buttons. getAdView() runs buildContent(), which creates the root and content layouts
 * and calls buildFooter() for the bar. Other code finds these views later by the ids taken from
 * Config. Nothing is cached, so each getAdView() call builds a brand-new tree and overwrites
 * adView.
 */
package com.lorlevex.activities;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.lorlevex.utilites.DrawableLoader;
import com.lorlevex.utilites.ScreenMetrics;

class AdDetailLayoutBuilder {

	private final Context mContext;
	/**
	 * Root of the most recent tree; it is null until the first build and replaced by every
	 * buildContent() call.
	 */
	private RelativeLayout adView;

	public AdDetailLayoutBuilder(Context ctx) {
		mContext = ctx;
	}

	/**
	 * Assembles the tree top-down. The root adView gets a full-size backgroundLayout, whose
	 * children are added in this order: the header line, the footer, the footer line and the
	 * content area. The content area is placed by rules that name the two lines' ids, so changing
	 * either id moves it.
	 */
	private void buildContent() {

		adView = new RelativeLayout(mContext);
		adView.setId(Config.ID_ADVIEW);

		RelativeLayout.LayoutParams adview_params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		adView.setLayoutParams(adview_params);

		RelativeLayout backgroundLayout = new RelativeLayout(mContext);

		RelativeLayout.LayoutParams backgroundParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		backgroundLayout.setLayoutParams(backgroundParams);

		RelativeLayout.LayoutParams headerParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, ScreenMetrics.getInstance().getHeaderHeight(mContext));
		headerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

		View blackLine = new View(mContext);
		blackLine.setId(Config.ID_BLACK_LINE_HEADER);
		// The line is one pixel high, and the content area is anchored below it by its id.
		RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, 1);
		lineParams.addRule(RelativeLayout.BELOW, Config.ID_ADVIEW_HEADER);
		blackLine.setLayoutParams(lineParams);
		blackLine.setBackgroundColor(Color.TRANSPARENT);
		backgroundLayout.addView(blackLine);

		backgroundLayout.addView(buildFooter());

		View blackLineFooter = new View(mContext);
		blackLineFooter.setId(Config.ID_BLACK_LINE_FOOTER);
		RelativeLayout.LayoutParams lineParams1 = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, 1);
		// Sits directly above the footer bar, so the content area, which is anchored above this
		// line, ends where the footer begins.
		lineParams1.addRule(RelativeLayout.ABOVE, Config.ID_FOOTER);
		blackLineFooter.setLayoutParams(lineParams1);
		blackLineFooter.setBackgroundColor(Color.TRANSPARENT);
		backgroundLayout.addView(blackLineFooter);

		RelativeLayout mainLayout = new RelativeLayout(mContext);

		RelativeLayout.LayoutParams main_layout_params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// FILL_PARENT height together with the BELOW and ABOVE rules makes RelativeLayout stretch
		// the content area over the gap between the two divider lines.
		main_layout_params.addRule(RelativeLayout.BELOW, Config.ID_BLACK_LINE_HEADER);
		main_layout_params.addRule(RelativeLayout.ABOVE, Config.ID_BLACK_LINE_FOOTER);
		mainLayout.setLayoutParams(main_layout_params);

		backgroundLayout.addView(mainLayout);

		WebView adview_webview = new WebView(mContext);
		adview_webview.setId(Config.ID_ADVIEW_WEBVIEW);

		RelativeLayout.LayoutParams adview_webview_params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		adview_webview.setLayoutParams(adview_webview_params);
		// Only the vertical scroll bar is hidden; the page can still scroll.
		adview_webview.setVerticalScrollBarEnabled(false);

		// The web view is wrapped in a full-size FrameLayout holder inside the content area.
		FrameLayout webViewHolder = new FrameLayout(mContext);
		webViewHolder.setId(34);

		RelativeLayout.LayoutParams adview_holder_params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		webViewHolder.setLayoutParams(adview_holder_params);
		webViewHolder.addView(adview_webview);

		mainLayout.addView(webViewHolder);

		adView.addView(backgroundLayout);

		// Both divider lines end up black, replacing the transparent colour each was given when it
		// was created.
		blackLine.setBackgroundColor(Color.BLACK);
		blackLineFooter.setBackgroundColor(Color.BLACK);

	}

	/**
	 * Builds the footer bar as a horizontal row with a progress spinner at the left. The rest of
	 * the row is split into eight equal-width slots. In add order, slots two, four, six and eight
	 * hold the back, refresh, native-browser and close buttons, and the others stay empty as
	 * spacers. A light grey one-pixel separator lies along the bar's bottom edge.
	 */
	private RelativeLayout buildFooter() {
		int size = 0;

		RelativeLayout footer = new RelativeLayout(mContext);
		footer.setId(Config.ID_FOOTER);
		// The bar is created hidden (GONE), so it takes no space until other code makes it visible
		// through its ID_FOOTER id.
		footer.setVisibility(RelativeLayout.GONE);
		footer.setGravity(Gravity.CENTER_VERTICAL);

		RelativeLayout.LayoutParams footer_params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, ScreenMetrics.getInstance().getHeaderHeight(mContext));
		footer_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		footer.setLayoutParams(footer_params);
		footer.setBackgroundColor(Color.BLACK);

		LinearLayout footerImagesLayout = new LinearLayout(mContext);
		footerImagesLayout.setGravity(Gravity.CENTER_VERTICAL);
		footerImagesLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		footer.addView(footerImagesLayout);

		ProgressBar pb = new ProgressBar(mContext);
		pb.setId(Config.ID_ADVIEW_PROGRESS);
		// The spinner is a square half the header height; a header height of 96 px, for example,
		// gives a 48 x 48 spinner with a 15 px left margin.
		size = ScreenMetrics.getInstance().getHeaderHeight(mContext) / 2;
		LinearLayout.LayoutParams pb_params = new LinearLayout.LayoutParams(size, size);
		pb_params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
		pb_params.setMargins(15, 0, 0, 0);
		pb.setLayoutParams(pb_params);
		footerImagesLayout.addView(pb);

		LinearLayout buttonsContainer = new LinearLayout(mContext);
		buttonsContainer.setId(Config.ID_BTN_SHARE_AREA);

		// Weight 1 with FILL_PARENT width makes the buttons row take all the width left over after
		// the spinner.
		LinearLayout.LayoutParams btn_share_wrapper_params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 1);
		buttonsContainer.setLayoutParams(btn_share_wrapper_params);
		buttonsContainer.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

		LinearLayout Horizontal_Border_Sub_Layout_1 = new LinearLayout(mContext);
		LinearLayout Horizontal_Border_Sub_Layout_2 = new LinearLayout(mContext);
		LinearLayout Horizontal_Border_Sub_Layout_3 = new LinearLayout(mContext);
		LinearLayout Horizontal_Border_Sub_Layout_4 = new LinearLayout(mContext);
		LinearLayout Horizontal_Border_Sub_Layout_5 = new LinearLayout(mContext);
		LinearLayout Horizontal_Border_Sub_Layout_6 = new LinearLayout(mContext);
		LinearLayout Horizontal_Border_Sub_Layout_7 = new LinearLayout(mContext);

		LinearLayout Horizontal_Border_Sub_Layout_8 = new LinearLayout(mContext);

		// All eight slots share this one params object. Width 0 with weight 1 gives each slot an
		// equal share of the row, so a 640 px row gives 80 px per slot.
		LinearLayout.LayoutParams subLayout_params = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
		Horizontal_Border_Sub_Layout_1.setLayoutParams(subLayout_params);
		Horizontal_Border_Sub_Layout_1.setGravity(Gravity.CENTER_VERTICAL);

		Horizontal_Border_Sub_Layout_2.setLayoutParams(subLayout_params);
		Horizontal_Border_Sub_Layout_2.setGravity(Gravity.CENTER_VERTICAL);

		Horizontal_Border_Sub_Layout_3.setLayoutParams(subLayout_params);
		Horizontal_Border_Sub_Layout_3.setGravity(Gravity.CENTER_VERTICAL);

		Horizontal_Border_Sub_Layout_4.setLayoutParams(subLayout_params);
		Horizontal_Border_Sub_Layout_4.setGravity(Gravity.CENTER_VERTICAL);

		Horizontal_Border_Sub_Layout_5.setLayoutParams(subLayout_params);
		Horizontal_Border_Sub_Layout_5.setGravity(Gravity.CENTER_VERTICAL);

		Horizontal_Border_Sub_Layout_6.setLayoutParams(subLayout_params);
		Horizontal_Border_Sub_Layout_6.setGravity(Gravity.CENTER_VERTICAL);

		Horizontal_Border_Sub_Layout_7.setLayoutParams(subLayout_params);
		Horizontal_Border_Sub_Layout_7.setGravity(Gravity.CENTER_VERTICAL);

		Horizontal_Border_Sub_Layout_8.setLayoutParams(subLayout_params);
		Horizontal_Border_Sub_Layout_8.setGravity(Gravity.CENTER_VERTICAL);

		RelativeLayout rlSeparator = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams separatorParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, 1);
		separatorParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rlSeparator.setLayoutParams(separatorParams);
		rlSeparator.setGravity(Gravity.BOTTOM);
		rlSeparator.setBackgroundColor(Color.parseColor("#CCCCCC"));

		// Every button uses these square params, sized to the footer button height, not only the
		// back button.
		LinearLayout.LayoutParams btn_back_params = new LinearLayout.LayoutParams(ScreenMetrics.getInstance().getFooterButtonsHeight(mContext), ScreenMetrics.getInstance().getFooterButtonsHeight(mContext));
		Button btn_back = new Button(mContext);
		btn_back.setId(Config.ID_BTN_BACK);

		// DrawableLoader sets the button image from the given key, and the back button starts with
		// its inactive image.
		DrawableLoader.getInstance(mContext).fetchDrawable(DrawableLoader.Buttons.BTN_BACK_INACTIVE, btn_back);
		Horizontal_Border_Sub_Layout_1.addView(btn_back, btn_back_params);
		btn_back.setGravity(Gravity.CENTER_HORIZONTAL);

		// The add order fixes the left-to-right position: spacer 8, back 1, spacer 2, refresh 3,
		// spacer 4, native 5, spacer 6, close 7.
		buttonsContainer.addView(Horizontal_Border_Sub_Layout_8);

		buttonsContainer.addView(Horizontal_Border_Sub_Layout_1);

		buttonsContainer.addView(Horizontal_Border_Sub_Layout_2);

		Button btn_refresh = new Button(mContext);
		btn_refresh.setId(Config.ID_BTN_REFRESH);
		DrawableLoader.getInstance(mContext).fetchDrawable(DrawableLoader.Buttons.BTN_REFRESH, btn_refresh);
		Horizontal_Border_Sub_Layout_3.addView(btn_refresh, btn_back_params);
		btn_refresh.setGravity(Gravity.CENTER_HORIZONTAL);
		buttonsContainer.addView(Horizontal_Border_Sub_Layout_3);
		buttonsContainer.addView(Horizontal_Border_Sub_Layout_4);

		Button btn_native = new Button(mContext);
		btn_native.setId(Config.ID_BTN_NATIVE_BROWSER);
		DrawableLoader.getInstance(mContext).fetchDrawable(DrawableLoader.Buttons.BTN_NATIVE_BROWSER, btn_native);
		Horizontal_Border_Sub_Layout_5.addView(btn_native, btn_back_params);
		btn_native.setGravity(Gravity.CENTER);
		buttonsContainer.addView(Horizontal_Border_Sub_Layout_5);
		buttonsContainer.addView(Horizontal_Border_Sub_Layout_6);

		Button btn_close = new Button(mContext);
		btn_close.setId(Config.ID_BTN_CLOSE);
		DrawableLoader.getInstance(mContext).fetchDrawable(DrawableLoader.Buttons.BTN_CLOSE, btn_close);
		Horizontal_Border_Sub_Layout_7.addView(btn_close, btn_back_params);
		btn_close.setGravity(Gravity.CENTER_HORIZONTAL);
		buttonsContainer.addView(Horizontal_Border_Sub_Layout_7);

		footerImagesLayout.addView(buttonsContainer);

		// Added after the row, so the separator is drawn on top of it along the bottom edge.
		footer.addView(rlSeparator);

		return footer;

	}

	/**
	 * A fresh tree is built on every call, so a caller that needs the same views again must keep
	 * the returned layout.
	 */
	public RelativeLayout getAdView() {
		buildContent();
		return adView;
	}
}
