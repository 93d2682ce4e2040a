/*
 * Ad container that takes exactly the space it is offered. When a desired size is set, it uses
 * that size instead and shrinks it to fit the space while keeping its aspect ratio.
 */
package ru.pelraro.android.adman.core.ui.views;

import android.content.Context;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout {
    private int desiredWidth = 0;
    private int desiredHeight = 0;

	/**
	 * Desired width divided by desired height, or 0 when either desired dimension is not positive,
	 * which turns aspect fitting off.
	 */
	private float aspectRatio = 0;
	
	public AdView(Context context) {
		super(context);
	}

	public int getDesiredHeight() {
		return desiredHeight;
	}
	
	public int getDesiredWidth() {
		return desiredWidth;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSpecSize =  MeasureSpec.getSize(widthMeasureSpec);
		int heightSpecSize =  MeasureSpec.getSize(heightMeasureSpec);
		
		// A zero spec size, as with an unspecified measure spec, falls through to default
		// measuring in the last branch.
		if(aspectRatio > 0 && widthSpecSize > 0 && heightSpecSize > 0) {
			float  specAspectRatio = widthSpecSize / (float)heightSpecSize;		
			int width = desiredWidth;
			int height = desiredHeight;        	
			// Shrink to fit the available space while keeping the desired aspect ratio
			if(width > widthSpecSize || height > heightSpecSize) {
				// For example, a desired 300x250 (ratio 1.2) in a 320x200 space has a spec ratio
				// of 1.6, so the height limits it to 240x200. In a 200x400 space (ratio 0.5) the
				// width limits it to 200x166.
				if(specAspectRatio > aspectRatio) {
					width = (int)(heightSpecSize * aspectRatio);
					height = heightSpecSize;          		
				} else {						          		
					width = widthSpecSize;
					height = (int)(widthSpecSize / aspectRatio);          		          		
				}
			}
			super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}  else if(widthSpecSize > 0 && heightSpecSize > 0){
			super.onMeasure(MeasureSpec.makeMeasureSpec(widthSpecSize, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(heightSpecSize, MeasureSpec.EXACTLY));
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	public void setDesiredSize(int width, int height) {
		desiredWidth = width;
		desiredHeight = height;
		if(desiredWidth > 0 && desiredHeight > 0) {
			aspectRatio = desiredWidth / (float) desiredHeight;
		} else {
			aspectRatio = 0;
		}
	}
}
