/*
 * Declares what an adapter must do: take a Context and AdmanParams in init, refresh through
 * update, report banner shows, clicks and events by banner id, and expose appwall sections and
 * data. It is also Destroyable.
 */
package ru.pelraro.android.adman;

import android.content.Context;

import java.util.ArrayList;

import ru.pelraro.android.adman.core.models.banners.Banner;
import ru.pelraro.android.adman.core.models.sections.AppwallSection;
import ru.pelraro.android.adman.core.utils.Destroyable;

public interface IAdmanAdapter extends Destroyable {
    void init(Context context, AdmanParams params);

    void update();

    /**
     * The no-argument update sits beside this overload; how forceUpdate changes refreshing is left
     * to implementers.
     */
    void update(boolean forceUpdate);

    void adShowsHandler(String bannerId);

    void adShowsHandler(String bannerId, String eventId);

    void adShowsHandler(String[] bannerId);

    void adShowsHandler(String[] bannerId, String eventId);

    void adClickHandler(String bannerId);

    void adClickHandler(String bannerId, String eventId);

    void eventHandler(String bannerId, String[] eventIds);

    ArrayList<AppwallSection> getAppwallSections();

    AppwallSection getAppwallSection(String sectionId);

    String getData();

    boolean hasData();

    void handleClick(Banner banner);
}
