/*
 * Drives banner rotation as a loop of background threads that sleep and then post messages to one
 * MessageHandler, which runs each step. A load thread fills a shared banner queue and posts
 * success, empty or error; success draws the next banner into the hidden view, a draw thread
 * waits, the rotate step animates it in, and a demonstration thread waits out its duration before
 * the next draw. Empty or error replies hide the layout and retry later. Pause and hold interrupt
 * sleeping threads, which repost their remaining time so the step can be parked and resumed.
 */
package com.norlenia.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.norlenia.ads.AdResponseStatus;
import com.norlenia.ads.AdStaticView;
import com.norlenia.ormma.OrmmaView;
import com.norlenia.request.Banner;

import java.net.HttpURLConnection;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import unnamed.BannerAdListener;
import unnamed.BannerHttpRequest;
import unnamed.BannerResponse;
import unnamed.LocationManager;
import unnamed.ThreadRegistry;

public class BannerLayoutController
{
	/**
	 * Set as the layout's nested animation listener, it links the rotate animation to the
	 * demonstration timer: the handler stores the banner's duration through setRemaining just
	 * before rotating, and animation end starts a DemoThread with it.
	 */
	static final class AnimationCallback implements Animation.AnimationListener
	{
		private final BannerLayoutController controller;
		private long remaining;

		public AnimationCallback(BannerLayoutController controller)
		{
			this.controller = controller;
		}

		public final void setRemaining(long time)
		{
			remaining = time;
		}

		@Override
		public final void onAnimationEnd(Animation anim)
		{
			DemoThread thread = new DemoThread(remaining, controller);
			controller.threadManager.registerThread(thread.getName(), thread);
			thread.start();
		}

		@Override
		public final void onAnimationRepeat(Animation animation)
		{}

		@Override
		public final void onAnimationStart(Animation animation)
		{
			// Wrapper listeners hear of every rotation start; with none registered nothing happens
			// here.
			Iterator<WrapperListener> i = controller.wrapperListeners.iterator();
			while (i.hasNext())
			{
				WrapperListener listener = i.next();
				listener.onMadAnimationStart();
			}
		}

	}

	/**
	 * Keeps a freshly rotated banner on screen for demoTime ms, then posts a fresh draw with
	 * DEFAULT_ROTATE_DELAY, which dequeues the next banner. Its thread name is what pause and
	 * startDemonstration interrupt by.
	 */
	static final class DemoThread extends Thread
	{
		private final long demoTime;
		private long startTime;
		private final Handler handler;
		private final BannerLayoutController controller;

		public DemoThread(long demoTime, BannerLayoutController controller)
		{
			setName("NORLENIA Demostration Thread");
			this.demoTime = demoTime;
			this.controller = controller;
			this.handler = controller.handler;
		}

		@Override
		public final void run()
		{
			String msg = "DEMO TASK - time to demonstrate: " + demoTime;

			startTime = new Date().getTime();

			if (demoTime > 0)
			{
				try
				{
					Thread.sleep(demoTime);
				}
				catch (InterruptedException e)
				{
					// Interrupts come from pause, startDemonstration or dismiss; dismiss clears
					// active first, so only the first two repost. Example: demoTime 10000
					// interrupted after 4000 ms reposts rotate with 6000 and the continue flag,
					// which the handler later turns back into a DemoThread of 6000 ms.
					if (controller.active)
					{
						msg = "DEMO TASK - should be resumed";
						long endTime = new Date().getTime();
						long remaining = demoTime - (endTime - startTime);
						msg += ", " + remaining + "ms to demonstrate left";

						Message message = MessageHandler.createMessage(handler, MESSAGE_ROTATE, remaining, true);
						handler.sendMessage(message);
					}
					return;

				}
			}
			Message message = MessageHandler.createMessage(handler, MESSAGE_DRAW, DEFAULT_ROTATE_DELAY, false);
			handler.sendMessage(message);

		}
	}

	/**
	 * Waits delay ms after a banner is drawn into the hidden view, then posts a rotate carrying
	 * rotateDelay, the banner's duration, which becomes the demonstration time after the
	 * animation.
	 */
	static final class DrawThread extends Thread
	{
		private final long delay;
		private final long rotateDelay;
		private final Handler handler;
		private final BannerLayoutController controller;
		private long startTime;

		public DrawThread(long delay, long rotateDelay, BannerLayoutController controller)
		{
			setName("NORLENIA Draw Thread");
			this.delay = delay;
			this.controller = controller;
			this.handler = controller.handler;
			this.rotateDelay = rotateDelay;
		}

		@Override
		public final void run()
		{
			startTime = new Date().getTime();

			String msg = "DRAW TASK - task start, delay before rotate is: " + delay + "ms";

			// A zero or negative delay, as when loading took longer than the reserved time,
			// rotates at once.
			if (delay > 0)
			{
				try
				{
					Thread.sleep(delay);
				}
				catch (InterruptedException e)
				{
					if (controller.active)
					{
						msg = "DRAW TASK - should be resumed";
						long endTime = new Date().getTime();
						long remaining = delay - (endTime - startTime);
						msg += ", " + remaining + "ms to demonstrate left";

						// Reposted as a continuing draw, so the handler restarts only this wait
						// with the remaining time rather than calling showNextBanner again.
						Message message = MessageHandler.createMessage(handler, MESSAGE_DRAW, remaining, true);
						handler.sendMessage(message);
					}
					return;

				}
			}
			Message message = MessageHandler.createMessage(handler, MESSAGE_ROTATE, rotateDelay, false);
			handler.sendMessage(message);
		}

	}

	/**
	 * After an empty or failed load, waits out the remaining time, hides the layout, then waits so
	 * load is retried at least 15 s after this thread started. Example: remaining 3000 sleeps
	 * 3000, hides, sleeps 12000, then posts load; remaining -200 hides at once and sleeps 15200;
	 * remaining 20000 sleeps 20000, hides and posts load with no further wait.
	 */
	static final class ErrorThread extends Thread
	{
		private final Handler handler;
		private long remaining;
		private final BannerLayoutController controller;

		public ErrorThread(BannerLayoutController controller, Handler handler, long remaining)
		{

			setName("NORLENIA On Error Thread");
			this.handler = handler;
			this.remaining = remaining;
			this.controller = controller;
		}

		@Override
		public final void run()
		{
			long startTime = new Date().getTime();

			if (remaining > 0)
			{
				try
				{
					String msg = "ERROR TASK - wait for " + remaining;
					Thread.sleep(remaining);
				}
				catch (InterruptedException e)
				{
					if (controller.isActive())
					{
						long endTime = new Date().getTime();
						remaining = remaining - (endTime - startTime);
						String msg = "ERROR TASK - task should continue: " + remaining + "ms left";
						Message message = MessageHandler.createMessage(handler, MESSAGE_ERROR, remaining, true);
						handler.sendMessage(message);
					}

					return;
				}
			}

			// The handler lets hide through even while paused, so the layout disappears
			// regardless.
			handler.sendEmptyMessage(MESSAGE_HIDE);

			try
			{
				long errorDelay = 15 * 1000l;
				long time = errorDelay - remaining;
				if (time > 0)
				{
					Thread.sleep(time);
				}
			}
			catch (InterruptedException e)
			{
			// ignored, the load task is started anyway
			}
			Message message = MessageHandler.createMessage(handler, MESSAGE_LOAD, DEFAULT_ROTATE_DELAY, false);
			handler.sendMessage(message);
		}

	}

	/**
	 * Created with Handler's no-argument constructor, so every step runs on the Looper of the
	 * thread that built the controller. Messages arriving after dismiss are dropped because
	 * isActive is checked first.
	 */
	static final class MessageHandler extends Handler
	{
		private final BannerLayoutController controller;

		public MessageHandler(BannerLayoutController controller)
		{
			this.controller = controller;
		}

		/**
		 * Packs the remaining time and the continue flag into the bundle; the continue flag marks
		 * a message reposted by an interrupted thread, which resumes only the interrupted wait
		 * instead of redoing the step.
		 */
		public static Message createMessage(Handler handler, int message, long timeRemaining, boolean localRotate)
		{
			Bundle bundle = new Bundle();
			bundle.putLong(BUNDLE_REMAINS, timeRemaining);
			bundle.putBoolean(BUNDLE_CONTINUE, localRotate);
			Message messageConfigured = Message.obtain(handler);
			messageConfigured.setData(bundle);
			messageConfigured.what = message;
			return messageConfigured;
		}

		@Override
		public final void handleMessage(Message message)
		{
			boolean localRotate = message.getData().getBoolean(BUNDLE_CONTINUE, false);
			String msg = "Recieved message: " + messageNames.get(message.what);
			if (controller.isActive())
			{
				long timeRemains = message.getData().getLong(BUNDLE_REMAINS, 0l);

				// Any rotate message, fresh or continuing, makes the layout showable; without
				// wrapper listeners the layout's own visibility follows showable, with them only
				// the listeners are told.
				if (message.what == MESSAGE_ROTATE)
				{
					boolean showable = true;
					if (showable != controller.showable)
					{
						msg = "Showable changed from '" + controller.showable + "' to '" + showable + "'";
						controller.showable = showable;
						if (controller.wrapperListeners.isEmpty())
						{
							msg = "Default reaction on change showable - changing visibility to '" + showable + "'";
							if (showable)
							{
								controller.layout.setVisibility(View.VISIBLE);
							}
							else
							{
								controller.layout.setVisibility(View.GONE);
							}
						}
						else
						{
							for (final WrapperListener listener : controller.wrapperListeners)
							{
								listener.onShowableChanged(controller.showable);
							}
						}
					}
				}

				// A hold parks only rotate messages, a pause parks everything but hide, and only
				// unparked messages run; parked ones come back unchanged through HoldThread or
				// PauseThread.
				if (controller.holding && message.what == MESSAGE_ROTATE)
				{
					HoldThread holdThread = new HoldThread(controller.handler, controller.holdKey, message.what, timeRemains, localRotate, controller);
					controller.threadManager.registerThread(holdThread.getName(), holdThread);
					holdThread.start();
				}
				else if (controller.paused && message.what != MESSAGE_HIDE)
				{
					PauseThread pauseThread = new PauseThread(controller.handler, controller.pauseKey, message.what, timeRemains, localRotate, controller);
					controller.threadManager.registerThread(pauseThread.getName(), pauseThread);
					pauseThread.start();
				}
				else
				{
					switch (message.what)
					{
						case MESSAGE_SUCCESS:
						{
							controller.internalListener.onGetResponse(AdResponseStatus.RESPONSE_OK);
							msg = "ON_SUCCESS: Recieving banner... " + controller.wrapperListeners.size() + "wrapping listeners notified";
							// loading keeps a second draw chain from starting while one runs;
							// later successes only enlarge the queue.
							if (!controller.loading)
							{
								controller.loading = true;
								controller.showNextBanner(timeRemains);
							}
							break;
						}

						case MESSAGE_EMPTY:
						{
							boolean showable = false;
							if (showable != controller.showable)
							{
								msg = "Showable changed from '" + controller.showable + "' to '" + showable + "'";
								controller.showable = showable;
								if (controller.wrapperListeners.isEmpty())
								{
									msg = "Default reaction on change showable - changing visibility to '" + showable + "'";
									if (showable)
									{
										controller.layout.setVisibility(View.VISIBLE);
									}
									else
									{
										controller.layout.setVisibility(View.GONE);
									}
								}
								else
								{
									for (final WrapperListener listener : controller.wrapperListeners)
									{
										listener.onShowableChanged(controller.showable);
									}
								}
							}

							// A continuing empty only restarts the error wait; the listener was
							// already notified the first time.
							if (localRotate)
							{
								controller.startErrorTask(timeRemains);
							}
							else
							{
								controller.internalListener.onGetResponse(AdResponseStatus.RESPONSE_EMPTY);
								// Clearing loading when the queue is empty lets the next
								// successful load start a draw chain again.
								if (controller.banners.isEmpty())
								{
									controller.loading = false;
								}
								controller.startErrorTask(timeRemains);
							}
							break;
						}

						case MESSAGE_ERROR:
						{
							boolean showable = false;
							if (showable != controller.showable)
							{
								msg = "Showable changed from '" + controller.showable + "' to '" + showable + "'";
								controller.showable = showable;
								if (controller.wrapperListeners.isEmpty())
								{
									msg = "Default reaction on change showable - changing visibility to '" + showable + "'";
									if (showable)
									{
										controller.layout.setVisibility(View.VISIBLE);
									}
									else
									{
										controller.layout.setVisibility(View.GONE);
									}
								}
								else
								{
									for (final WrapperListener listener : controller.wrapperListeners)
									{
										listener.onShowableChanged(controller.showable);
									}
								}
							}

							if (localRotate)
							{
								controller.startErrorTask(timeRemains);
							}
							else
							{
								controller.internalListener.onGetResponse(AdResponseStatus.RESPONSE_ERROR);

								if (controller.banners.isEmpty())
								{
									controller.loading = false;
								}

								controller.startErrorTask(timeRemains);
							}
							break;
						}

						case MESSAGE_LOAD:
						{
							controller.startOnLoadTask(timeRemains);
							break;
						}

						case MESSAGE_DRAW:
						{
							if (localRotate)
							{
								controller.startDrawTask(timeRemains);
							}
							else
							{
								// A fresh draw comes from DemoThread and dequeues the next banner,
								// reserving timeRemains before it rotates in.
								controller.showNextBanner(timeRemains);
							}
							break;
						}

						case MESSAGE_ROTATE:
						{
							if (localRotate)
							{
								DemoThread demoThread = new DemoThread(timeRemains, controller);
								controller.threadManager.registerThread(demoThread.getName(), demoThread);
								demoThread.start();
							}
							else
							{
								// The duration must be stored before rotateToNext, because the
								// animation end reads it to start the DemoThread.
								controller.internalListener.onReady();
								controller.animationListener.setRemaining(timeRemains);
								controller.layout.rotateToNext();
							}
							break;
						}

						case MESSAGE_HIDE:
						{
							boolean showable = false;
							if (showable != controller.showable)
							{
								msg = "Showable changed from '" + controller.showable + "' to '" + showable + "'";
								controller.showable = showable;
								if (controller.wrapperListeners.isEmpty())
								{
									msg = "Default reaction on change showable - changing visibility to '" + showable + "'";
									if (showable)
									{
										controller.layout.setVisibility(View.VISIBLE);
									}
									else
									{
										controller.layout.setVisibility(View.GONE);
									}
								}
								else
								{
									for (final WrapperListener listener : controller.wrapperListeners)
									{
										listener.onShowableChanged(controller.showable);
									}
								}
							}
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * Parks a rotate message while a wrapped layout is detached, waiting on holdKey until
	 * releaseHold, then reposts it unchanged. holding is checked under the lock, so a release
	 * before the wait leaves nothing to wait for; an interrupt, as from dismiss, drops the
	 * message.
	 */
	static final class HoldThread extends Thread
	{
		private final Handler handler;
		private final int what;
		private final long remains;
		private final Object lock;
		private final boolean continueFlag;
		private final BannerLayoutController controller;

		public HoldThread(Handler handler, Object lock, int what, long timeRemains, boolean localRotate, BannerLayoutController controller)
		{
			setName("NORLENIA Hold Thread");
			this.handler = handler;
			this.lock = lock;
			this.what = what;
			this.remains = timeRemains;
			this.controller = controller;
			this.continueFlag = localRotate;
		}

		@Override
		public final void run()
		{
			synchronized (lock)
			{
				try
				{
					if (controller.holding)
					{
						lock.wait();
					}
				}
				catch (InterruptedException e)
				{
					return;
				}
			}
			Message message = MessageHandler.createMessage(handler, what, remains, continueFlag);
			handler.sendMessage(message);
		}
	}

	/**
	 * Runs the network request off the handler thread, appends any banners to the controller's
	 * queue and posts success, empty or error with the reserved time minus the request's duration.
	 * It is not registered with threadManager, so pause and dismiss don't interrupt it.
	 */
	static final class LoadThread extends Thread
	{

		private final Handler handler;
		private final List banners;
		private final Options options;
		private final Context context;
		private final long remains;

		public LoadThread(Context context, Handler handler, Options options, List banners, long remains)
		{
			setName("ACMEADS Banner Loader Thread");
			this.context = context;
			this.options = options;
			this.banners = banners;
			this.handler = handler;
			this.remains = remains;

		}

		@Override
		public final void run()
		{
			if (options.isTestmode())
			{
				Log.w("ACMEADS:BannerLayoutController", "TEST MODE ENABLED! Do not forget switch it to FASLE in release!");
			}

			String msg = "LOAD TASK - starting to load banners,reserved time is: " + remains;

			if (options.getAdRequest().isLocationEnabled())
			{
				LocationManager.getInstance(context).requestLocation();
			}

			long start = new Date().getTime();

			String jsonRequest = options.getHttpRequestString(context);

			BannerHttpRequest request;
			// A URL set in options is requested directly; otherwise the request is built from the
			// options' JSON string.
			if (options.getUrl() != null)
			{
				request = new BannerHttpRequest(context, options.getUrl(), (byte) 0);
			}
			else
			{
				request = new BannerHttpRequest(context, jsonRequest);
			}

			BannerResponse response = request.loadBanner();

			long finish = new Date().getTime();
			// Example: a reserve of 5000 with a 1200 ms request leaves 3800 for the draw wait;
			// with the initial reserve of 0 the result is negative and the first banner rotates in
			// immediately.
			long timeRemains = remains - (finish - start);

			msg = "LOAD TASK - time remains: " + timeRemains;

			// Success needs HTTP OK, a response and at least one banner; 204 counts as empty, and
			// any other outcome, including OK with no banners, as an error.
			if (request.responseCode == HttpURLConnection.HTTP_OK && response != null && !response.getBanners().isEmpty())
			{
				banners.addAll(response.getBanners());
				Message message = MessageHandler.createMessage(handler, MESSAGE_SUCCESS, timeRemains, false);
				handler.sendMessage(message);
			}
			else
			{
				int what;
				if (request.responseCode == HttpURLConnection.HTTP_NO_CONTENT)
				{
					Log.w("ACMEADS:BannerLayoutController", "ACMEADS haven't banner to show now, it can appear later - or maybe you use wrong SPACE ID?");
					what = MESSAGE_EMPTY;
				}
				else
				{
					what = MESSAGE_ERROR;
				}

				Message message = MessageHandler.createMessage(handler, what, timeRemains, false);
				handler.sendMessage(message);
			}

		}
	}

	/**
	 * Same parking scheme as HoldThread, keyed on pauseKey and released by resume.
	 */
	final static class PauseThread extends Thread
	{
		private final Handler handler;
		private final int what;
		private final long remains;
		private final Object lock;
		private final boolean continueFlag;
		private final BannerLayoutController controller;

		public PauseThread(Handler handler, Object lock, int what, long timeRemains, boolean localRotate, BannerLayoutController controller)
		{
			setName("NORLENIA Pause Thread");
			this.handler = handler;
			this.lock = lock;
			this.what = what;
			this.remains = timeRemains;
			this.controller = controller;
			this.continueFlag = localRotate;
		}

		@Override
		public final void run()
		{
			synchronized (lock)
			{
				try
				{
					if (controller.paused)
					{
						lock.wait();
					}
				}
				catch (InterruptedException e)
				{
					return;
				}
			}
			// Posted with the continue flag the original message carried.
			Message message = MessageHandler.createMessage(handler, what, remains, continueFlag);
			handler.sendMessage(message);
		}
	}

	/**
	 * Milliseconds reserved between drawing a banner and rotating it in, and the reserve passed to
	 * a reload.
	 */
	private static final int DEFAULT_ROTATE_DELAY = 5000;

	/**
	 * Codes used as Message.what; messageNames maps them to names only for debug strings.
	 */
	private static final int MESSAGE_EMPTY = 204;
	private static final int MESSAGE_SUCCESS = 200;
	private static final int MESSAGE_ERROR = 500;

	private static final int MESSAGE_ROTATE = 202;
	private static final int MESSAGE_DRAW = 201;
	private static final int MESSAGE_LOAD = 203;
	private static final int MESSAGE_HIDE = 400;

	private static final String BUNDLE_REMAINS = "Remains";
	private static final String BUNDLE_CONTINUE = "Continue";

	private static final SparseArray messageNames;
	static
	{
		messageNames = new SparseArray();
		messageNames.put(MESSAGE_EMPTY, "MESSAGE_EMPTY");
		messageNames.put(MESSAGE_SUCCESS, "MESSAGE_SUCCESS");
		messageNames.put(MESSAGE_ERROR, "MESSAGE_ERROR");

		messageNames.put(MESSAGE_ROTATE, "MESSAGE_ROTATE");
		messageNames.put(MESSAGE_DRAW, "MESSAGE_DRAW");
		messageNames.put(MESSAGE_LOAD, "MESSAGE_LOAD");
		messageNames.put(MESSAGE_HIDE, "MESSAGE_HIDE");

	}

	private final ThreadRegistry threadManager;
	private final BannerLayout layout;

	private final Context context;
	private final MessageHandler handler;
	private final AnimationCallback animationListener;

	private final List<Banner> banners;
	private final List<WrapperListener> wrapperListeners;

	private AdStaticView.AdListener listener;	
	private AdStaticView.AdListener internalListener;
	
	/**
	 * paused and holding decide which messages the handler parks; active false stops all further
	 * steps; loading marks a running draw chain; showable mirrors the last visibility decision.
	 */
	private boolean paused;
	private boolean active;
	private boolean loading;
	private boolean holding;
	private boolean showable;
	
	/**
	 * Returns the client listener set by setListener, null after dismiss or clearListener.
	 */
	public static AdStaticView.AdListener getListener(BannerLayoutController controller)
	{
		return controller.listener;
	}

	/**
	 * Monitors for the park threads; being interned literals, each is the same object in every
	 * controller instance.
	 */
	private final String pauseKey= "pause";
	private final String holdKey= "hold";
	/**
	 * Starts active but not loading; the same internal listener is given to both views when they
	 * already exist.
	 */
	public BannerLayoutController(BannerLayout layout)
	{
		this.threadManager = new ThreadRegistry();
		this.banners = new LinkedList<>();
		this.wrapperListeners = new LinkedList<>();

		paused = false;
		active = true;
		loading = false;
		showable = false;
		holding = false;
		listener = null;

		this.layout = layout;
		this.context = layout.getContext();
		this.handler = new MessageHandler(this);
		this.animationListener = new AnimationCallback(this);

		this.layout.setNestedListener(animationListener);
		internalListener = new BannerAdListener(this);

		OrmmaView active = this.layout.getActiveOrmmaView();
		OrmmaView next = this.layout.getNextOrmmaView();
		if (active != null && next != null)
		{
			active.setListener(internalListener);
			next.setListener(internalListener);
		}
	}

	private void startErrorTask(long remaining)
	{
		ErrorThread errorThread = new ErrorThread(this, handler, remaining);
		threadManager.registerThread(errorThread.getName(), errorThread);
		errorThread.start();
	}

	/**
	 * An empty queue ends the draw chain and reloads with the default reserve; otherwise the
	 * dequeued banner becomes current, is drawn into the hidden view and its draw wait starts.
	 */
	private void showNextBanner(long timeRemains)
	{
		if (banners.isEmpty())
		{
			this.loading = false;
			startOnLoadTask(DEFAULT_ROTATE_DELAY);
		}
		else
		{
			this.banner = banners.remove(0);
			String msg = "ON_DRAW: banners extracted, " + banners.size() + " banners left";
			layout.drawNextBanner(banner);
			startDrawTask(timeRemains);
		}
	}

	/**
	 * Current banner; startDrawTask reads its duration, also when a continuing draw restarts the
	 * wait.
	 */
	private Banner banner = null;

	private void startDrawTask(long timeRemains)
	{
		DrawThread drawThread = new DrawThread(timeRemains, banner.getDurationTime(), this);
		threadManager.registerThread(drawThread.getName(), drawThread);
		drawThread.start();
	}

	/**
	 * Called on detach when wrapped; interrupting the demonstration thread turns its remaining
	 * time into a continuing rotate, which the handler then parks in a HoldThread.
	 */
	final void startDemonstration()
	{
		if (!holding)
		{
			holding = true;
			threadManager.interruptByName("NORLENIA Demostration Thread");
		}
	}

	public void addWrapperListener(WrapperListener listener)
	{
		if (!wrapperListeners.contains(listener))
		{
			wrapperListeners.add(listener);
		}
	}

	/**
	 * holding is cleared before notifying so the reposted rotate is not parked again.
	 */
	final void releaseHold()
	{
		holding = false;
		synchronized (holdKey)
		{
			holdKey.notifyAll();
		}
	}

	/**
	 * active is cleared before interrupting so interrupted threads skip reposting and queued
	 * messages are dropped.
	 */
	public void dismiss()
	{
		this.active = false;
		for (final Thread thread : (Collection<Thread>) threadManager.threads.values())
		{
			ThreadRegistry.interruptThread(thread);
		}
		layout.collapse();
		if (layout.getParent() != null && layout.getParent() instanceof ViewGroup)
		{
			ViewGroup vg = (ViewGroup) layout.getParent();
			vg.removeView(layout);
		}
		this.listener = null;
		this.wrapperListeners.clear();
		Log.i("ACMEADS:BannerLayoutController", "ACMEADS view dismissed");
	}

	public boolean isActive()
	{
		return this.active;
	}

	public boolean isPaused()
	{
		return this.paused;
	}

	public boolean isWrapped()
	{
		return !wrapperListeners.isEmpty();
	}

	/**
	 * Interrupted timer threads repost their remaining time as continuing messages, which the
	 * handler parks in PauseThreads until resume.
	 */
	public void pause()
	{
		this.paused = true;
		threadManager.interruptByName("NORLENIA Demostration Thread");
		threadManager.interruptByName("NORLENIA Draw Thread");
		threadManager.interruptByName("NORLENIA On Error Thread");

		if (active)
		{
			Log.i("ACMEADS:BannerLayoutController", "Rotation paused");
		}
	}

	public void resume()
	{
		this.paused = false;
		synchronized (pauseKey)
		{
			pauseKey.notifyAll();
		}

		if (active)
		{
			Log.i("ACMEADS:BannerLayoutController", "Rotation resumed");
		}
	}

	public void setActive(boolean active)
	{
		this.active = active;
	}

	public void setListener(AdStaticView.AdListener listener)
	{
		this.listener = listener;
	}

	/**
	 * Does nothing until the layout has created both views, so an early call starts no load.
	 */
	public void startOnLoadTask(long remains)
	{
		if (layout.getNextOrmmaView() != null && layout.getActiveOrmmaView() != null)
		{
			new LoadThread(context, handler, layout.getOptions(), banners, remains).start();
		}
	}
}
