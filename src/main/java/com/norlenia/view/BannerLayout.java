/*
 * Shows banners in two OrmmaView children and rotates between them, leaving loading, timing and
 * visibility to a BannerLayoutController made in each constructor. Settings sit in an Options
 * object, filled from XML attributes or constructor arguments and read later by the controller's
 * load thread through getOptions. Each constructor leaves the layout GONE until the controller
 * finds a banner showable. Window attach and detach become resume and pause, or hold release and
 * hold when wrapper listeners are registered.
 */
package com.norlenia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;

import com.norlenia.ads.AdRequest;
import com.norlenia.ads.AdStaticView;
import com.norlenia.ads.Dimension;
import com.norlenia.ormma.OrmmaView;
import com.norlenia.view.animation.AnimationProperties;

import unnamed.DeviceUtils;
import unnamed.OrmmaBannerLayout;

public class BannerLayout extends OrmmaBannerLayout
{
	public Options mOptions = new Options();
	protected BannerLayoutController mController;

	public BannerLayout(Context context, AttributeSet attr)
	{
		// Options is parsed here only to pass the banner dimension to the superclass, since super
		// must come first; it is parsed again below for the field.
		super(context, attr, new Options(attr).getBannerDimension());

		mOptions = new Options(attr);
		mController = new BannerLayoutController(this);

		// Autoload starts loading at once with a zero reserved time, so the first banner rotates
		// in as soon as the response arrives.
		if (mOptions.isAutoload())
		{
			mController.startOnLoadTask(0l);
		}

		setVisibility(View.GONE);
	}

	public BannerLayout(Context context, AttributeSet attr, int defStyle)
	{
		super(context, attr, defStyle, new Options(attr).getBannerDimension());

		mOptions = new Options(attr);
		mController = new BannerLayoutController(this);

		if (mOptions.isAutoload())
		{
			mController.startOnLoadTask(0l);
		}

		setVisibility(View.GONE);
	}

	public BannerLayout(Context context, Dimension adSize, String spaceId)
	{
		this(context, adSize, spaceId, false);
	}

	/**
	 * Deprecated. Use this constructor for backward compatibility only.
	 */
	@Deprecated
	public BannerLayout(Context context, Dimension adSize, String masterTagId, String url, boolean isTestMode)
	{
		// A URL set here makes the controller's load thread request it directly instead of
		// building a JSON request.
		this(context, adSize, masterTagId, isTestMode);
		mOptions.setUrl(url);
		mOptions.setP(masterTagId);

	}

	/**
	 * Deprecated. Use this constructor for backward compatibility only.
	 */
	@Deprecated
	public BannerLayout(Context context, Dimension adSize, String masterTagId, final String url, boolean isTestMode, AnimationProperties.AnimType animType)
	{
		this(context, adSize, masterTagId, isTestMode);
		mOptions.setUrl(url);
		mOptions.setP(masterTagId);
		mOptions.setAnimationType(animType);
	}

	/**
	 * Stores the unscaled size as banner dimension and the device-scaled size as container
	 * dimension; this form never starts loading, only the six-argument one does when autoload is
	 * true.
	 */
	public BannerLayout(Context context, Dimension adSize, String spaceId, boolean isTestMode)
	{
		super(context, adSize);
		mOptions.setP(spaceId);
		mOptions.setTestmode(isTestMode);
		mOptions.setBannerDimension(adSize);
		Dimension scaledDimension = DeviceUtils.scaleDimension(context, adSize);
		mOptions.setContainerDimension(scaledDimension);

		mController = new BannerLayoutController(this);
		setVisibility(View.GONE);
	}

	public BannerLayout(Context context, Dimension adSize, String spaceId, boolean isTestmode, boolean autoload, AnimationProperties.AnimType animType)
	{
		this(context, adSize, spaceId, isTestmode);
		mOptions.setAutoload(autoload);
		mOptions.setAdRequest(new AdRequest.Builder().getRequest());
		mOptions.setAnimationType(animType);
		if (autoload)
		{
			mController.startOnLoadTask(0l);
		}
	}

	/**
	 * Run by the controller's handler on a rotate message and a no-op until both views exist;
	 * listeners on the outgoing view are stopped first, and a null animation type picks a random
	 * one per rotation.
	 */
	final void rotateToNext()
	{
		if (mViewsCreated)
		{
			Log.i("ACMEADS:BannerLayout", "Show next banner");
			getActiveOrmmaView().stopAllListners();
			if (mOptions.getAnimationType() == null)
			{
				super.rotate(AnimationProperties.getRandomType(), mOptions.getAnimationDuration());
			}
			else
			{
				super.rotate(mOptions.getAnimationType(), mOptions.getAnimationDuration());
			}
		}
	}

	public void addWrapperListener(WrapperListener wrapper)
	{
		mController.addWrapperListener(wrapper);
	}

	final OrmmaView getNextOrmmaView()
	{
		return (OrmmaView) getNextView();
	}

	final OrmmaView getActiveOrmmaView()
	{
		return (OrmmaView) getActiveView();
	}

	protected void clearListener()
	{
		mController.setListener(null);
	}

	protected void clearWrapperListener()
	{
		if (mViewsCreated)
		{
			((OrmmaView) mActiveView).clearOrmmaListener();
			((OrmmaView) mNextView).clearOrmmaListener();
		}
	}

	public void collapse()
	{
		if (mViewsCreated)
		{
			((OrmmaView) mActiveView).closeExpandByJS();
			((OrmmaView) mActiveView).close();

			((OrmmaView) mNextView).closeExpandByJS();
			((OrmmaView) mNextView).close();
		}
	}

	public void dismiss()
	{
		mController.dismiss();
		clearAll();
	}

	protected BannerRequest getAdRequest()
	{
		return mOptions.getAdRequest();
	}

	public synchronized Options getOptions()
	{
		return mOptions;
	}

	/**
	 * With wrapper listeners registered, reattaching only releases the hold placed on detach;
	 * otherwise it resumes the timers paused on detach. Nothing happens after dismiss, since the
	 * controller is then inactive.
	 */
	@Override
	public void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		if (mController.isActive())
		{
			if (mController.isWrapped())
			{
				mController.releaseHold();
			}
			else
			{
				mController.resume();
			}
		}
	}

	@Override
	public void onDetachedFromWindow()
	{
		// A wrapped layout only holds its demonstration timer, so drawing and loading go on while
		// detached; an unwrapped one interrupts demonstration, draw and error timers.
		if (mController.isActive())
		{
			if (mController.isWrapped())
			{
				mController.startDemonstration();
			}
			else
			{
				mController.pause();
			}
		}
		super.onDetachedFromWindow();
	}

	protected void setAdRequest(AdRequest adRequest)
	{
		mOptions.setAdRequest(adRequest);
	}

	public void setListener(AdStaticView.AdListener listener)
	{
		mController.setListener(listener);
	}

	@Override
	public void setNestedListener(Animation.AnimationListener listener)
	{
		super.setNestedListener(listener);
	}

	public void setOrmmaListener(OrmmaView.OrmmaViewListener listener)
	{
		if (mViewsCreated)
		{
			((OrmmaView) mActiveView).setOrmmaListener(listener);
			((OrmmaView) mNextView).setOrmmaListener(listener);
		}
	}
}
