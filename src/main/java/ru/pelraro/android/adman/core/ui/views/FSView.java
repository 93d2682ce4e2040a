/*
 * Shows a full-screen image centred in a transparent layout, choosing between a landscape and a
 * portrait bitmap to match the space it is given, with a close button pinned to the image's
 * top-right corner. setImages stores the bitmaps and requests a layout, and a configuration change
 * requests one too. Each measure pass then calls updateImage before the normal RelativeLayout
 * measure, so the image view's size is already set when the children are measured.
 */
package ru.pelraro.android.adman.core.ui.views;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import ru.pelraro.android.adman.core.ui.views.controls.CloseButton;

public class FSView extends RelativeLayout{
    private Bitmap horizontal;
    private Bitmap vertical;
    private RelativeLayout.LayoutParams imageViewParams;
    private final float density;
    private final int imageId = 0x100;
    private CloseButton closeButton;
    private ImageView imageView;
    private RelativeLayout.LayoutParams closeButtonParams;
    
    /**
     * Picks the landscape bitmap only when the space is wider than tall; a square space takes the
     * portrait one, and either falls back to the other if missing. Bitmaps are only shrunk, never
     * enlarged: for a 1080x1920 space and a 2160x1920 bitmap, s = max(2.0, 1.0) = 2, giving
     * 1080x960.
     */
    private void updateImage(int w, int h) {
        if(horizontal == null && vertical == null)
            return;
        
        Bitmap bmp;
        
        float ratio = (float) w / (float) h; 
        if(ratio > 1.f)
            bmp = horizontal;
        else
            bmp = vertical;
        
        if(bmp == null) 
            bmp = horizontal != null ? horizontal : vertical;
        
        int bmpW = bmp.getWidth();
        int bmpH = bmp.getHeight();
        
        // Scale down to fit while keeping the aspect ratio
        if(bmpW > w || bmpH > h) {
            float s = Math.max((float) bmp.getWidth() / (float) w, (float) bmp.getHeight() / (float) h); 
            bmpW /= s;
            bmpH /= s; 
        }
        
        imageView.setImageBitmap(bmp);
        // Changes the shared params object in place, which is already attached to imageView, so
        // the next child measure uses these sizes.
        imageViewParams.width = bmpW;
        imageViewParams.height = bmpH;
    }
    
    public FSView(Context context) {
        super(context);
        setBackgroundColor(Color.TRANSPARENT);
        closeButton = new CloseButton(context);
        closeButton.setVisibility(INVISIBLE);
        imageView = new ImageView(getContext());
        // The id lets the close button's RIGHT_OF and ABOVE rules anchor to the image.
        imageView.setId(imageId);
        imageViewParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        imageViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        imageView.setLayoutParams(imageViewParams);
        addView(imageView);
        
        density = context.getResources().getDisplayMetrics().density;
        closeButtonParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Negative margins pull the button back by its own width, so it overlaps the image corner
        // instead of sitting wholly outside it.
        closeButtonParams.leftMargin = -closeButton.getMeasuredWidth();
        closeButtonParams.bottomMargin = -closeButton.getMeasuredWidth();
        closeButtonParams.addRule(RIGHT_OF, imageId);
        closeButtonParams.addRule(ABOVE, imageId);
        closeButton.setLayoutParams(closeButtonParams);
        addView(closeButton);   
    }
    
    public CloseButton getCloseButton() {
        return closeButton;
    }
    
    public ImageView getImageView() {
        return imageView;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-measuring reruns updateImage, so the bitmap that matches the new orientation is
        // picked.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = View.MeasureSpec.getSize(widthMeasureSpec);
        int h = View.MeasureSpec.getSize(heightMeasureSpec);
        updateImage(w, h);
        
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    
    public void setImages(Bitmap horizontal, Bitmap vertical, Bitmap closeButtonBitmap, boolean showCloseButton) {
        this.horizontal = horizontal;
        this.vertical = vertical;
        
        // INVISIBLE rather than GONE keeps the button in the layout while hidden.
        if(showCloseButton)
            closeButton.setVisibility(VISIBLE);
        else
            closeButton.setVisibility(INVISIBLE);
        
        if(closeButtonBitmap != null) {
            closeButton.setBitmap(closeButtonBitmap);
            closeButtonParams.bottomMargin = closeButtonParams.leftMargin = -closeButton.getMeasuredWidth();
        }
        
        requestLayout();
    }   
}
