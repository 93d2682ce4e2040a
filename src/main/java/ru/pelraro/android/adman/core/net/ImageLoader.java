package ru.pelraro.android.adman.core.net;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.pelraro.android.adman.core.async.Request;
import ru.pelraro.android.adman.core.async.Sender;
import ru.pelraro.android.adman.core.async.http.ImageRequest;
import ru.pelraro.android.adman.core.factories.RequestsFactory;

/**
 * Loads images into the caches; once all are done the listener gets the URLs that loaded, once per
 * call. Null URLs are skipped. After cancel no listener call follows.
 */
public class ImageLoader {

    public interface LoaderListener {
        void onComplete(List<String> loadedUrls);
    }

    private LoaderListener listener;
    private boolean isCancelled;

    public void setListener(LoaderListener listener) {
        this.listener = listener;
    }

    public void cancel() {
        isCancelled = true;
    }

    public void loadImage(String url, Context context) {
        loadImages(Collections.singletonList(url), context);
    }

    public void loadImages(List<String> urls, Context context) {
        final ArrayList<String> loaded = new ArrayList<String>();
        final ArrayList<String> pending = new ArrayList<String>();
        for (String url : urls) {
            if (url != null && !pending.contains(url)) {
                pending.add(url);
            }
        }
        if (pending.isEmpty()) {
            complete(loaded);
            return;
        }
        final int[] left = {pending.size()};
        for (String url : pending) {
            ImageRequest request = RequestsFactory.getImageRequest(url);
            request.setExecuteListener(new Request.ExecuteListener() {
                @Override
                public void onExecute(Request request) {
                    if (request.isSuccess()) {
                        loaded.add(((ImageRequest) request).getUrl());
                    }
                    left[0]--;
                    if (left[0] == 0) {
                        complete(loaded);
                    }
                }
            });
            Sender.addRequest(request, context);
        }
    }

    private void complete(List<String> loaded) {
        if (!isCancelled && listener != null) {
            listener.onComplete(loaded);
        }
    }
}
