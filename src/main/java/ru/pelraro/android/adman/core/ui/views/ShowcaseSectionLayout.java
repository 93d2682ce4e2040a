/*
 * Shows the banners of an appwall section in a single ListView that fills this layout. It reports
 * each banner to a visibility listener the first time it is on screen, and passes item taps to a
 * click listener. setSection drops excluded banners, installs a ShowcaseAdapter and clears the
 * record of banners already reported. Visible rows are checked on attach, on each global layout
 * pass while attached, and on each scroll callback. Banner ids seen so far are kept in viewMap, so
 * a banner is reported at most once per section.
 */
package ru.pelraro.android.adman.core.ui.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import ru.pelraro.android.adman.core.models.banners.Banner;
import ru.pelraro.android.adman.core.models.banners.ShowcaseBanner;
import ru.pelraro.android.adman.core.models.sections.AppwallSection;
import ru.pelraro.android.adman.core.models.sections.Section;

public class ShowcaseSectionLayout extends FrameLayout implements ViewTreeObserver.OnGlobalLayoutListener,
    AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
  /**
   * Set by setSection and read by the adapter, which hands it to every row view along with that
   * row's banner.
   */
  private AppwallSection currentSection;
  private ListView listView;
  /**
   * Banner ids already reported as shown. Only the presence of a key matters. setSection replaces
   * the map with an empty one, so the new section's banners are reported afresh.
   */
  private HashMap<String, Boolean> viewMap = new HashMap<String, Boolean>();
  private BannerClickListener bannerClickListener;
  private BannerVisibilityListener bannerVisibilityListener;
  /**
   * Kept from attach time so the same observer can be unregistered on detach or in removeBanners.
   */
  private ViewTreeObserver viewTreeObserver;

  public interface BannerVisibilityListener {
    public void onBannersShown(List<Banner> banners);
  }

  public interface BannerClickListener {
    public void onBannerClick(ShowcaseBannerView view);
  }


  /**
   * Reuses row views: a recycled ShowcaseBannerView is given the new banner and section rather
   * than being rebuilt.
   */
  public class ShowcaseAdapter extends ArrayAdapter<ShowcaseBanner> {
    public ShowcaseAdapter(Context context, ArrayList<ShowcaseBanner> banners){
      super(context, 0, banners);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
      ShowcaseBanner banner = getItem(position);
      if(convertView == null){
        // A fresh view still goes through updateBannerAndSection below, so new and recycled rows
        // are filled the same way.
        convertView = new ShowcaseBannerView(banner, currentSection, getContext());
      }
      // The cast holds because this adapter only creates ShowcaseBannerView rows.
      ShowcaseBannerView bannerView = (ShowcaseBannerView) convertView;
      bannerView.updateBannerAndSection(banner, currentSection);

      return convertView;
    }
  }

  public ShowcaseSectionLayout(Context context) {
    super(context);
    initLayout(context);
    setVerticalFadingEdgeEnabled(false);
    setBackgroundColor(0xFFFFFFFF);
  }

  /**
   * Walks from the first to the last visible position, inclusive. It collects banners whose id is
   * not yet in viewMap and marks them, then sends them in one call only if any were found.
   * Example: rows 0..3 are visible and 0 and 1 were already reported, so the listener gets the
   * banners at 2 and 3. Ids are marked even when no listener is set, so those banners are not
   * reported to a listener set later.
   */
  private void countVisibleBanners(){
    if(listView != null && listView.getAdapter() != null){
      ArrayList<Banner> bannerArray;
      int first = listView.getFirstVisiblePosition();
      int last = listView.getLastVisiblePosition();
      bannerArray = new ArrayList<Banner>();
      while(first <= last){
        ShowcaseBanner elem = (ShowcaseBanner) listView.getAdapter().getItem(first);
        if(viewMap.get(elem.getId()) == null) {
          bannerArray.add(elem);
          viewMap.put(elem.getId(), true);
        }
        first++;
      }
      if(bannerArray.size() > 0 && bannerVisibilityListener != null){
        bannerVisibilityListener.onBannersShown(bannerArray);
      }
    }
  }

  private void initLayout(Context context){
    // One density-independent pixel converted to device pixels, used as the divider height.
    int px = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
        context.getResources().getDisplayMetrics());
    listView = new ListView(context);
    listView.setDivider(new ColorDrawable(0xFFCCCCCC));
    listView.setDividerHeight(px);
    listView.setVerticalFadingEdgeEnabled(false);
    listView.setOnItemClickListener(this);
    listView.setOnScrollListener(this);
    addView(listView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
  }

  @Override
  protected void onAttachedToWindow(){
    super.onAttachedToWindow();
    // Checks once on attach; later layout passes are caught by onGlobalLayout.
    countVisibleBanners();

    viewTreeObserver = getViewTreeObserver();
    if(viewTreeObserver.isAlive()){
      viewTreeObserver.addOnGlobalLayoutListener(this);
    }

  }

  @Override
  protected void onDetachedFromWindow(){
    super.onDetachedFromWindow();
    if(viewTreeObserver != null && viewTreeObserver.isAlive()){
      viewTreeObserver.removeGlobalOnLayoutListener(this);
    }
  }

  @Override
  public void onGlobalLayout() {
    countVisibleBanners();
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Relies on every row having been made by ShowcaseAdapter.
    ShowcaseBannerView bannerView = (ShowcaseBannerView) view;
    if(bannerClickListener != null){
      bannerClickListener.onBannerClick(bannerView);
    }
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
      int totalItemCount) {
    // Runs on every scroll callback; viewMap keeps banners already reported from being sent again.
    countVisibleBanners();
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
    //do nothing
  }

  /**
   * With no adapter, countVisibleBanners does nothing. The layout listener is dropped, but the
   * scroll listener stays registered.
   */
  public void removeBanners(){
    listView.setAdapter(null);
    if(viewTreeObserver != null){
      if(viewTreeObserver.isAlive()){
        viewTreeObserver.removeGlobalOnLayoutListener(this);
      }
    }
  }

  public void setBannerClickListener(BannerClickListener bannerClickListener){
    this.bannerClickListener = bannerClickListener;
  }

  public void setBannerVisibilityListener(BannerVisibilityListener bannerVisibilityListener){
    this.bannerVisibilityListener = bannerVisibilityListener;
  }

  /**
   * The cast means any Section that is not an AppwallSection throws ClassCastException. Banners
   * keep their order, except those found in excludeBanners through contains, which compares with
   * equals. A null or empty array excludes nothing. Example: with banners A, B, C and exclude [B],
   * the list shows A and C.
   */
  public void setSection(Section section, Banner[] excludeBanners) {
    currentSection = (AppwallSection) section;
    ArrayList<ShowcaseBanner> banners = currentSection.getBanners();
    ArrayList<ShowcaseBanner> filteredBanners = new ArrayList<ShowcaseBanner>(banners.size());
    List<Banner> excludeBannerList;
    viewMap = new HashMap<String, Boolean>();

    if(excludeBanners != null && excludeBanners.length > 0){
      excludeBannerList = Arrays.asList(excludeBanners);
    } else {
      excludeBannerList = new ArrayList<Banner>();
    }

    for(ShowcaseBanner currentBanner : banners){
      if(!excludeBannerList.contains(currentBanner)){
        filteredBanners.add(currentBanner);
      }
    }
    listView.setAdapter(new ShowcaseAdapter(getContext(), filteredBanners));
  }

}
