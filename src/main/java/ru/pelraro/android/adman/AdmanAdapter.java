/*
 * Holds the loaded ad data and manages the request that fetches it. update sends an AdRequest
 * through Sender when data is missing, expired or forced. executeListener takes the result,
 * resends a failed request up to a limit, and tells a weakly held UpdateListener whether the
 * update succeeded or failed. The click, show and event handlers pass to the loaded AdmanData with
 * the stored application context and do nothing before data exists. init must come before update,
 * because the request is built from params and sent with context.
 */
package ru.pelraro.android.adman;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;

import ru.pelraro.android.adman.core.async.Request;
import ru.pelraro.android.adman.core.async.Sender;
import ru.pelraro.android.adman.core.async.http.AdRequest;
import ru.pelraro.android.adman.core.factories.RequestsFactory;
import ru.pelraro.android.adman.core.models.AdmanData;
import ru.pelraro.android.adman.core.models.banners.Banner;
import ru.pelraro.android.adman.core.models.sections.AppwallSection;
import ru.pelraro.android.adman.core.models.sections.FullscreenSection;
import ru.pelraro.android.adman.core.models.sections.Section;
import ru.pelraro.android.adman.core.providers.FingerprintDataProvider;

public final class AdmanAdapter implements IAdmanAdapter {

    private Context context;
    private AdmanParams params;
    private AdRequest adRequest;
    /**
     * A weak reference, so the adapter does not keep the listener alive; a collected listener
     * simply gets no callbacks.
     */
    private WeakReference<UpdateListener> updateListenerWeakReference;
    private AdmanData db;
    private boolean isDestroyed = false;
    /**
     * getInstance creates the shared instance on first use, but the constructor is public, so
     * other instances can also exist.
     */
    private static AdmanAdapter instance;

    public static AdmanAdapter getInstance() {
        if (instance == null) {
            instance = new AdmanAdapter();
        }
        return instance;
    }

    public AdmanAdapter() {
        Tracer.i("AdmanAdapter created. Version: " + AdmanVersion.VERSION);
    }

    /**
     * Results from any request other than the current adRequest are ignored, including one
     * detached by destroy.
     */
    private Request.ExecuteListener executeListener = new Request.ExecuteListener() {
        @Override
        public void onExecute(Request request) 
        {
            if (request == adRequest) 
            {
                // Data and error are read before success is checked, so a failed request also
                // replaces db with whatever data it carries.
                db = adRequest.getAdmanData();
            String error = adRequest.getError();	
          // Clearing adRequest here lets a later update start a new request, unless the retry
          // branch sets it back.
          adRequest = null;
                // After a success, onUpdate fires only if data arrived; otherwise onError gets the
                // request's error.
                if (request.isSuccess()) 
                {
                    request.setExecuteListener(null);
                    if (updateListenerWeakReference != null) {
                        UpdateListener listener = updateListenerWeakReference.get();
                        if (listener != null) 
                        {
                            if (db != null) 
                            {
                                listener.onUpdate();
                            } 
                            else 
                            {
                                listener.onError(error);
                            }
                        }
                    }
                } 
                else if (request.getFailExecutions() < 3) 
                {
                    // While getFailExecutions() is below 3, the same request becomes current again
                    // and is resent with its listener still attached.
                    adRequest = (AdRequest) request;
                    Sender.addRequest(request, context);
                } 
                else 
                {
                    // Past the retry limit the request is detached and the listener, if still
                    // alive, gets onError.
                    request.setExecuteListener(null);

                    if (updateListenerWeakReference != null) 
                    {
                        UpdateListener listener = updateListenerWeakReference.get();
                        if (listener != null) 
                        {
                            listener.onError(error);

                        } 
                    }
                }
            }
        }
    };

    @Override
    public void adClickHandler(String bannerId) 
    {
        // These handlers do nothing until data has loaded; calls with a null eventId pass null
        // through.
        if (db != null) 
        {
            db.adClickHandler(bannerId, null, context);
        }
    }

    @Override
    public void adClickHandler(String bannerId, String eventId) 
    {
        if (db != null) 
        {
            db.adClickHandler(bannerId, eventId, context);
        }
    }

    @Override
    public void adShowsHandler(String bannerId) 
    {
        if (db != null) 
        {
            db.adShowsHandler(bannerId, null, context);
        }
    }

    @Override
    public void adShowsHandler(String bannerId, String eventId) 
    {
        if (db != null) 
        {
            db.adShowsHandler(bannerId, eventId, context);
        }
    }

    /**
     * The array forms pass the whole set of ids to the data object in one call.
     */
    @Override
    public void adShowsHandler(String[] bannerIds) 
    {
        if (db != null) 
        {
            db.adShowsHandler(bannerIds, null, context);
        }
    }

    @Override
    public void adShowsHandler(String[] bannerIds, String eventId) 
    {
        if (db != null) 
        {
            db.adShowsHandler(bannerIds, eventId, context);
        }
    }

    /**
     * After destroy, context and params are null, so init is needed again before update. init does
     * not reset isDestroyed.
     */
    @Override
    public void destroy() {
        context = null;
        params = null;
        if(adRequest != null) {
            // Detaching the listener means a pending request's result never reaches this adapter.
            adRequest.setExecuteListener(null);
            adRequest = null;
        }
        updateListenerWeakReference = null;
        db = null;
        isDestroyed = true;
    }

    @Override
    public void eventHandler(String bannerId, final String[] events) 
    {
        if (db != null) 
        {
            db.eventHandler(bannerId, events, context);
        }
    }

    @Override
    public AppwallSection getAppwallSection(String identifier) 
    {
        if (db != null) 
        {
            Section section = db.getSection(identifier);

            // Returns null when no data is loaded or when the section found is not an appwall
            // section.
            if (section instanceof AppwallSection) 
            {
                return (AppwallSection) section;
            } 
            else 
            {
                return null;
            }
        }
        return null;
    }

    @Override
    public ArrayList<AppwallSection> getAppwallSections() 
    {
        // Stays null when no data is loaded; with data but no appwall sections the result is an
        // empty list.
        ArrayList<AppwallSection> sections = null;

        if (db != null) 
        {
            sections = new ArrayList<AppwallSection>();

            for (Section section : db.getSections()) 
            {
                if (section instanceof AppwallSection) 
                {
                    sections.add((AppwallSection) section);
                }
            }
        }

        return sections;
    }

    public AdmanData getDB() 
    {
        return db;
    }

    @Override
    public String getData() 
    {
        String data = null;

        // Returns the raw data's string form, or null if there is no data or no raw data.
        if (db != null && db.getRawData() != null) 
        {
            data = db.getRawData().toString();
        }
        return data;
    }

    /**
     * Collects device parameters first with the stored context, then returns the collected map.
     */
    public Map<String, String> getDeviceParams() {
        FingerprintDataProvider.getInstance().getDeviceParamsDataProvider().collectData(context);
        return FingerprintDataProvider.getInstance().getDeviceParamsDataProvider().getDeviceParams();
    }

    public FullscreenSection getFullscreenSection(String identifier) 
    {
        if (db != null) 
        {
            Section section = db.getSection(identifier);

            if (section instanceof FullscreenSection) 
            {
                return (FullscreenSection) section;
            }
        }
        return null;
    }

    public ArrayList<FullscreenSection> getFullscreenSections() 
    {
        // As with appwall sections: null without data, and an empty list when no fullscreen
        // sections exist.
        ArrayList<FullscreenSection> sections = null;

        if (db != null) 
        {
            sections = new ArrayList<FullscreenSection>();

            for (Section section : db.getSections()) 
            {
                if (section instanceof FullscreenSection) 
                {
                    sections.add((FullscreenSection) section);
                }
            }
        }
        return sections;
    }

    public UpdateListener getUpdateListener() 
    {
        UpdateListener listener = null;

        if (updateListenerWeakReference != null) 
        {
            listener = updateListenerWeakReference.get();
        }
        return listener;
    }

    @Override
    public void handleClick(final Banner banner) 
    {
        if (db != null) 
        {
            db.handleClick(banner, context);
        }
    }

    @Override
    public boolean hasData() 
    {
        return db != null;
    }
    
    @Override
    public void init(Context context, AdmanParams params) {
        Tracer.d("adapter initialize...");
        // The application context is kept, so the adapter does not hold on to an activity. A null
        // context throws here.
        this.context = context.getApplicationContext();
        this.params = params;
        Tracer.d("adapter initialized");
    }

    @Override
    public boolean isDestroyed() {
        return isDestroyed;
    }

    public void setUpdateListener(UpdateListener listener) 
    {
        // Passing null clears the listener; otherwise only a weak reference to it is kept.
        updateListenerWeakReference = null;

        if (listener != null) 
        {
            updateListenerWeakReference = new WeakReference<UpdateListener>(listener);
        }
    }

    @Override
    public void update() 
    {
        update(false);
    }

    @Override
    public void update(boolean forceUpdate) 
    {
        // forceUpdate, missing data or expired data drops the current data and starts a request. If a
        // request is already pending, no second one is made; the caller waits for the pending
        // result.
        if (forceUpdate || db == null || db.isExpired()) 
        {
            db = null;

            if (adRequest == null) 
            {
                // The force flag also goes to the request factory, so the request itself can
                // reflect a forced refresh.
                adRequest = RequestsFactory.getAdRequest(params, forceUpdate);
                adRequest.setExecuteListener(executeListener);
                Sender.addRequest(adRequest, context);
            }
        } 
        else if (updateListenerWeakReference != null) 
        {
            UpdateListener listener = updateListenerWeakReference.get();

            if (listener != null) 
            {
                listener.onUpdate();
            }
        }
    }

    /**
     * onUpdate reports loaded data; onError receives the failed request's error text.
     */
    public static interface UpdateListener
    { 
        public void onError(String error);
        public void onUpdate();
    }
}
