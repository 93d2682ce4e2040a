package ru.pelraro.android.adman.core.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ru.pelraro.android.adman.core.ui.views.controls.CloseButton;

/**
 * Title bar of an ad dialog: the label on the left, a close control on the right.
 */
public class AdTitle extends RelativeLayout implements View.OnClickListener {

    public interface CloseClickListener {
        void onCloseClick();
    }

    private final TextView label;
    private CloseClickListener closeClickListener;

    public AdTitle(Context context) {
        super(context);
        setBackgroundColor(0xFF333333);
        label = new TextView(context);
        label.setTextColor(Color.WHITE);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        label.setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density + 0.5f);
        label.setPadding(padding, 0, padding, 0);
        LayoutParams labelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        labelParams.addRule(ALIGN_PARENT_LEFT);
        addView(label, labelParams);

        CloseButton closeButton = new CloseButton(context);
        closeButton.setOnClickListener(this);
        LayoutParams closeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        closeParams.addRule(ALIGN_PARENT_RIGHT);
        closeParams.addRule(CENTER_VERTICAL);
        addView(closeButton, closeParams);
    }

    @Override
    public void onClick(View v) {
        if (closeClickListener != null) {
            closeClickListener.onCloseClick();
        }
    }

    public void setCloseClickListener(CloseClickListener listener) {
        closeClickListener = listener;
    }

    public void setLabel(String text) {
        label.setText(text);
    }
}
