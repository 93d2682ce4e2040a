/*
 * Decides what an ad click on a URL does. handleAction first tries the action type declared in the
 * view's ad properties: open, play audio or video, show a picture, or install an app. If none of
 * these handles the click, it follows HTTP redirects by hand for non-mraid ads. It then chooses
 * the image viewer, video, audio or a plain open from the final URL's extension. Redirects are
 * resolved recursively: openRedirectConnection fetches each hop with its stored cookies, records
 * the hop's host and protocol for relative Location headers, and copies returned cookies back into
 * the web view store.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.norlenia.activity.ImageActivity;
import com.norlenia.ormma.OrmmaView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.List;
import java.util.Map;

public final class RedirectManager {

  private final String url;
  private final OrmmaView view;
  /**
   * Protocol and host of the address opened most recently. openRedirectConnection sets them, and
   * resolveRedirects reads them to turn a relative Location into a full URL.
   */
  private String protocol;
  private String host;
  /**
   * The redirects followed so far; a chain longer than 20, such as a loop, is given up.
   */
  private int redirects;


  public RedirectManager(final OrmmaView ormmaView,
                         final String url) {
    this.url = url;
    view = ormmaView;
  }

  /**
   * Opens an image in a new activity and web view using given URL as its source.
   *
   * @param url the URL of the image to load
   */
  private void openImage(final String url) {
    // With no context there is nothing to start the activity from, so the image is not shown and
    // no error is raised.
    if (view.getContext() != null) {
      final Intent intent;
      intent = new Intent(view.getContext(), ImageActivity.class);
      intent.putExtra("url_to_load", url);
      view.getContext().startActivity(intent);
    }
  }

  /**
   * Copies Set-Cookie response headers into the WebView cookie store for this URL, one cookie per
   * value.
   */
  private static void syncCookies(final Map<String, List<String>> headers,
                                  final Context context,
                                  final URL url) {
    if (headers != null) {
      for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
        if ("Set-Cookie".equalsIgnoreCase(entry.getKey())) {
          // The sync manager is created before the cookies are written and synced after each
          // Set-Cookie header, so the stored cookies are flushed.
          CookieSyncManager.createInstance(context);
          for (String val : entry.getValue()) {
            CookieManager
              .getInstance()
              .setCookie(url.toString(), val);
          }
          CookieSyncManager.getInstance().sync();
        }
      }
    }
  }

  //some links redirect so we will have to deal with that, they could be simple redirects or redirects to custom URL handlers which we can't deal with.  In that case we return null because we can't deal with it.
  private String resolveRedirects(String address) {
    try {

      HttpURLConnection redirectConnection = openRedirectConnection(address);
      if (redirectConnection == null) {
        return null;
      } else {
        int responseCode =  redirectConnection.getResponseCode();
        // Only 301 and 302 are followed. Any other code makes the current address final, and it is
        // returned as it was requested.
        if (responseCode == HttpURLConnection.HTTP_MOVED_TEMP || responseCode == HttpURLConnection.HTTP_MOVED_PERM) {
          String locationValue = redirectConnection.getHeaderField("Location");
          // The counter goes up only when a Location exists, so the 21st redirect sets it to 21
          // and resolution ends with null. The count belongs to the manager, not to the call, so a
          // second resolve on the same instance continues from the earlier count.
          if (locationValue == null || ++redirects > 20) {
            return null;
          } else {
            if (locationValue.startsWith("/")) {
              String domainValue = redirectConnection.getHeaderField("Domain");
              if (domainValue == null) {
                domainValue = protocol + "://" + host;
              } else if (!domainValue.startsWith("http://") && !domainValue.startsWith("https://")) {
                domainValue = protocol + "://" + domainValue;
              }
              locationValue = domainValue + locationValue;
            }

            return resolveRedirects(locationValue);
          }
        } else if (responseCode == HttpURLConnection.HTTP_MOVED_TEMP || responseCode == HttpURLConnection.HTTP_MOVED_PERM) {
          return null;
        } else {
          // Because automatic redirects are off, getURL returns the address that was requested for
          // this hop.
          String finalAddress = redirectConnection.getURL().toString();

          String contentType = redirectConnection.getHeaderField("Content-Type");
          return finalAddress;
        }
      }

    } catch (IOException e) {

      // A network failure, or an error status raised by getInputStream, is logged and gives null,
      // so handleAction then opens nothing.
      Log.e("NORLENIA:OrmmaRedirectManager", "coversion on " + address + " failed");
      e.printStackTrace();
      return null;

    } catch (UnhandledRedirectException e) {
      Log.e("NORLENIA:OrmmaRedirectManager", "FinalRedirectUriHandledButNotRecognizedByHttpConnectionException invoked");
      // The exception comes only from an address that stays malformed after URL-decoding. Such an
      // address is kept only if the text "tel", "mailto", "sms" or "market" appears anywhere in
      // it; any other such address gives null.
      boolean intentHandle = false;
      if (address != null) {
        if (address.contains("tel")) {
          intentHandle = true;
        } else if (address.contains("mailto")) {
          intentHandle = true;
        } else if (address.contains("sms")) {
          intentHandle = true;
        } else if (address.contains("market")) {
          intentHandle = true;
        }
      }

      if (intentHandle) {
        return address;
      } else {
        //we will not be able to handle this
        return null;
      }
    }

  }

  private HttpURLConnection openRedirectConnection(final String address) throws IOException, UnhandledRedirectException {
    // A null address gives a null connection, and resolveRedirects turns that into a null result.
    if (address == null) {
      return null;
    }

    URL url;
    try {
      url = new URL(address);
    } catch (final MalformedURLException e) {
      final String decoded = URLDecoder.decode(address, "utf-8");
      try {
        url = new URL(decoded);
      } catch (MalformedURLException e1) {

        throw new UnhandledRedirectException();
      }
    }

    // These are recorded before connecting, so a relative Location in this hop's response is
    // resolved against this URL.
    host = url.getHost();
    protocol = url.getProtocol();

    HttpURLConnection redirectConnection = (HttpURLConnection)url.openConnection();

    final Context context = view.getContext();
    final CookieManager cookieManager = CookieManager.getInstance();
    final String urlAsString = url.toString();
    final String cookie = cookieManager.getCookie(urlAsString);
    // Cookies already stored for this URL are sent along, so each hop carries the web view's
    // session.
    if (cookie != null) {
      redirectConnection.setRequestProperty("Cookie", cookie);
    }
    // Automatic following is off, so each 301 or 302 comes back to resolveRedirects, which counts
    // hops and carries cookies between them.
    redirectConnection.setInstanceFollowRedirects(false);
    redirectConnection.setUseCaches(false);
    redirectConnection.setDoInput(true);
    // getInputStream sends the request. For a 4xx or 5xx status, HttpURLConnection throws an
    // IOException here.
    InputStream stream = redirectConnection.getInputStream();
    Map<String, List<String>> headers = redirectConnection.getHeaderFields();
    // The body is not needed; closing the stream releases the connection.
    stream.close();

    // Response cookies are stored before the method returns, so the next hop's getCookie lookup
    // already includes them.
    syncCookies(headers, view.getContext(), url);
    return redirectConnection;
  }

  public void handleAction(final boolean spinnerEnabled,
                           final boolean backgroundEnabled,
                           final boolean titleBarEnabled) {
    boolean handled = false;
    // Declared action types are used only when the ad's API is set and is not mraid.
    if (view.adProperties.getApi() != null && !view.adProperties.getApi().equals("mraid")) {
      if (view.adProperties.getActionType() != null) {
        String type = view.adProperties.getActionType();
        if (type.equals("open_url") || type.equals("open_map")) {
          // Open and map actions open inside the app by default when isInnerOpen is unset.
          boolean inner = (view.adProperties.isInnerOpen() != null) ? view.adProperties.isInnerOpen() : true;
          view.open(url, spinnerEnabled, backgroundEnabled, titleBarEnabled, inner);
          handled = true;
        }
        boolean inner = (view.adProperties.isInnerOpen() == null) ? true : view.adProperties.isInnerOpen();
        if (type.equals("play_audio")) {
          view.playAudio(url, false, true);
          handled = true;
        }
        if (type.equals("play_video")) {
          view.playVideo(url);
          handled = true;
        }
        // A picture is shown in ImageActivity when opened inside the app; otherwise the URL is
        // opened outside it.
        if (type.equals("store_picture")) {
          if (inner) {
            openImage(url);
            handled = true;
          } else {
            view.open(url, spinnerEnabled, backgroundEnabled, titleBarEnabled, false);
            handled = true;
          }
        }
        // install_app is handled here only when it opens outside the app. When it opens inside, it
        // falls through to the URL handling below.
        if (type.equals("install_app")) {

          if (!inner) {
            view.open(url, spinnerEnabled, backgroundEnabled, titleBarEnabled, false);
            handled = true;
          }
        }
      }
    }

    // This is reached for mraid ads, for ads with no API or action type, and for types no branch
    // above handled. Only non-mraid ads with an API have their redirects resolved; the others use
    // the URL as given.
    if (!handled) {
      String newUrl = url;
      if (view.adProperties.getApi() != null && !view.adProperties.getApi().equals("mraid")) {
        newUrl = resolveRedirects(url);
      }
      
      // A null from resolveRedirects means nothing is opened.
      if (newUrl != null) {
        if (newUrl.lastIndexOf(".gif") != -1 ||
            newUrl.lastIndexOf(".jpeg") != -1 ||
            newUrl.lastIndexOf(".jpg") != -1 ||
            newUrl.lastIndexOf(".png") != -1 ||
            newUrl.lastIndexOf(".bmp") != -1) {
          openImage(newUrl);
        } else if (newUrl.lastIndexOf(".3gp") != -1 ||
                   newUrl.lastIndexOf(".mp4") != -1) {
          view.playVideo(newUrl);
        } else if (newUrl.lastIndexOf(".3gp") != -1
                   || newUrl.lastIndexOf(".wav") != -1
                   || newUrl.lastIndexOf(".mp4") != -1
                   || newUrl.lastIndexOf(".mp3") != -1
                   || newUrl.lastIndexOf(".ogg") != -1) {
          view.playAudio(newUrl, false, true);
        } else {
          view.openUrl(newUrl);
        }
      }
    }
  }

  /**
   * Thrown only by openRedirectConnection. It extends Throwable rather than Exception, so only the
   * explicit catch in resolveRedirects handles it.
   */
  final class UnhandledRedirectException extends Throwable {}
}
