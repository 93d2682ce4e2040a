/*
 * Shows an ad view in a full-window dialog with a transparent background, optionally under a 48dp
 * title bar whose close button dismisses the dialog. The constructor sets the window flags and
 * stores the view and title, and onCreate builds the layout. Any dismissal clears the view and
 * notifies the registered destroy listener.
 */
package ru.pelraro.android.adman.core.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import ru.pelraro.android.adman.core.ui.views.AdTitle;

public class AdDialog extends Dialog implements DialogInterface.OnDismissListener, AdTitle.CloseClickListener {
	private OnDestroyListener onDestroyListener;
	private static int TITLE_ID = 1;

	private View view;
	private String title;

	public AdDialog(View view, String title, boolean hideStatusbar) {
		super(view.getContext());
		// These window settings are applied in the constructor because the no-title feature must
		// be requested before onCreate sets the content.
		if (hideStatusbar) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.view = view;
		this.title = title;
		setOnDismissListener(this);
	}

	@Override
	public void onCloseClick() {
		dismiss();		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		RelativeLayout layout = new RelativeLayout(getContext());

		// When a title is given, the ad view must already carry RelativeLayout.LayoutParams,
		// because the rule placing it below the title is added to its existing params through a
		// cast.
		if (title != null) {
			AdTitle adTitle = new AdTitle(getContext());
			adTitle.setId(TITLE_ID);
			adTitle.setLabel(title);
			adTitle.setCloseClickListener(this);
			float density = getContext().getResources().getDisplayMetrics().density;
			// For example, at density 2 this is 96.5, which truncates to 96 px.
			int height = (int) ((48 * density) + 0.5f);
			layout.addView(adTitle, LayoutParams.FILL_PARENT, height);
			((RelativeLayout.LayoutParams) view.getLayoutParams()).addRule(RelativeLayout.BELOW, TITLE_ID);
		}

		layout.addView(view);

		setContentView(layout);

		getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		view = null;
		// The listener is cleared after the call, so a later dismissal does not notify it again.
		if (onDestroyListener != null) {
			onDestroyListener.onDestroy(this);
		}
		onDestroyListener = null;
	}

	public interface OnDestroyListener {
		public void onDestroy(AdDialog dialog);
	}

	public void setOnDestroyListener(OnDestroyListener onDestroyListener) {
		this.onDestroyListener = onDestroyListener;
	}
}
