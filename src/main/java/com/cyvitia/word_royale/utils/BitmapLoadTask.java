/*
 * Downloads a bitmap for a URL on an AsyncTask background thread, keeps a per-URL file copy
 * through FileCache, and shows the result in an attached ImageView. Callers either run execute
 * directly, use prepareImage to download only when no cached file exists, or use loadCached to
 * fill the view at once from a drawable resource or the file cache. The optional BooleanListener
 * learns whether a bitmap was obtained. detach drops the view and raises the cancelled flag, which
 * doInBackground checks between stages.
 */
package com.cyvitia.word_royale.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import com.cyvitia.word_royale.helpers.AppLog;
import com.cyvitia.word_royale.helpers.BooleanListener;
import com.cyvitia.word_royale.helpers.ScreenResourceUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;

public class BitmapLoadTask extends AsyncTask<String, Void, Bitmap> {
    ImageView imageView;
    Context context;
    BooleanListener listener = null;
    /**
     * Chooses the cache file format in saveBitmap: true writes PNG and false writes JPEG.
     * prepareImage overwrites it before starting the task.
     */
    boolean bonus = true;
    /**
     * When true, doInBackground skips the cache lookup. A downloaded bitmap is still saved to the
     * cache afterwards.
     */
    boolean disableCache;
    /**
     * Raised by detach and checked between download stages and in onPostExecute, so a detached
     * task returns early and leaves the view alone.
     */
    private boolean cancelled = false;

    public BitmapLoadTask(ImageView bmImage, Context context, boolean cacheDisabled) {
        this.disableCache = cacheDisabled;
        // Only the application context is kept, so the task does not hold an Activity while it
        // runs.
        this.context = context.getApplicationContext();
        this.imageView = bmImage;
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        // Clears any earlier detach, so only a detach made after the background work starts stops
        // it here. A view nulled by detach still blocks display.
        cancelled = false;
        String urldisplay = urls[0];
        AppLog.log("!!! doInBackground " + urldisplay, 2);
        // Tutorial images are resolved as drawable resources by loadCached, so nothing is
        // downloaded for them.
        if (urldisplay.contains("tutorial_image")) {
            return null;
        }
        Bitmap mIcon11 = null;
        try {
            if(!disableCache) {
                FileCache cache = new FileCache(context);
                mIcon11 = cache.loadBitmap(urldisplay.replace("/", "").replace("&", "").replace("?", "").replace(".", "").replace("=", "").replace(":", "") + ".png");
                if (mIcon11 != null) {
                    if (listener != null) {
                        // A cache hit reports success and skips both the network and the re-save.
                        listener.onToggled(true);
                    }
                    return mIcon11;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (cancelled) {
                return null;
            }
            // From API level 20 a plain URL stream is used. Older releases take the branch below,
            // which sets a TlsSocketFactory on HTTPS connections.
            if (Build.VERSION.SDK_INT >= 20) {
                URL url = new URL(GameConstants.serverUrl(urldisplay));
                InputStream inputStream = url.openStream();
                try {
                    mIcon11 = BitmapFactory.decodeStream(inputStream);
                } finally {
                    inputStream.close();
                }
            } else {
                InputStream in = null;
                try {
                    URL url = new URL(GameConstants.serverUrl(urldisplay));
                    // The https test looks at the raw argument, not at the address returned by
                    // GameConstants.serverUrl. If the socket setup throws, a plain stream is
                    // opened instead.
                    if (urldisplay.contains("https")) {
                        try {
                            HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
                            urlConnection.setDoInput(true);
                            urlConnection.setSSLSocketFactory(new TlsSocketFactory());
                            urlConnection.connect();
                            in = urlConnection.getInputStream();
                        } catch (Exception e) {
                            in = new URL(GameConstants.serverUrl(urldisplay)).openStream();
                        }
                    } else {
                        in = new URL(GameConstants.serverUrl(urldisplay)).openStream();
                    }
                    mIcon11 = BitmapFactory.decodeStream(in);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // No bitmap came out of the first attempt, because BitmapFactory could not decode the
            // bytes or an older-release read failed, so one more request is made.
            if (mIcon11 == null) {
                if (cancelled) {
                    return null;
                }
                // Last attempt: the result is returned directly without being cached
                URL url = new URL(GameConstants.serverUrl(urldisplay));
                if (Build.VERSION.SDK_INT >= 20) {
                    URLConnection connection = url.openConnection();
                    InputStream inputStream = null;
                    try {
                        inputStream = connection.getInputStream();
                        mIcon11 = BitmapFactory.decodeStream(inputStream);
                    } finally {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                        if (connection instanceof HttpURLConnection) {
                            ((HttpURLConnection) connection).disconnect();
                        }
                    }
                    // This path reports false to the listener whatever the retry produced.
                    if (listener != null) {
                        listener.onToggled(false);
                    }
                    return mIcon11;
                } else {
                    // Below API level 20 this retry casts the connection to HttpsURLConnection, so
                    // an http address throws here and lands in the outer catch.
                    HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
                    urlConnection.setSSLSocketFactory(new TlsSocketFactory());
                    InputStream inputStream = null;
                    try {
                        inputStream = urlConnection.getInputStream();
                        mIcon11 = BitmapFactory.decodeStream(inputStream);
                    } finally {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                        urlConnection.disconnect();
                    }
                    if (listener != null) {
                        listener.onToggled(false);
                    }
                    return mIcon11;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cancelled) {
            return null;
        }
        // Reached after a first-attempt success or after an exception. The bitmap is saved under
        // the same derived name used for lookup, in the format chosen by bonus.
        try {
            FileCache cache = new FileCache(context);
            cache.saveBitmap(mIcon11, bonus, urldisplay.replace("/", "").replace("&", "").replace("?", "").replace(".", "").replace("=", "").replace(":", "") + ".png");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The listener gets true only when a bitmap was obtained.
        if (listener != null) {
            if (mIcon11 == null) {
                listener.onToggled(false);
            } else {
                listener.onToggled(true);
            }
        }
        return mIcon11;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        // Runs on the UI thread. The view changes only if it is still attached and a bitmap
        // arrived, so a failed load leaves it as it was.
        if (this.imageView != null && !cancelled && result != null) {
            this.imageView.setImageBitmap(result);
            this.imageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * On a cached file, true is reported at once on the calling thread. Otherwise the listener and
     * format flag are stored and the task starts, and the listener is called from the background
     * thread. An AsyncTask can be executed only once, so a second miss on the same instance
     * throws.
     */
    public void prepareImage(String urldisplay, boolean bonus, BooleanListener listener) {
        AppLog.log("!!! prepearImages " + urldisplay, 2);
        Bitmap mIcon11 = null;
        // A tutorial image reports true but still continues to the cache lookup below, which can
        // report again or start the task.
        if (urldisplay.contains("tutorial_image")) {
            listener.onToggled(true);
        }
        FileCache cache = new FileCache(context);
        mIcon11 = cache.loadBitmap(urldisplay.replace("/", "").replace("&", "").replace("?", "").replace(".", "").replace("=", "").replace(":", "") + ".png");
        if (mIcon11 != null) {
            listener.onToggled(true);
        } else {
            this.listener = listener;
            this.bonus = bonus;
            this.execute(urldisplay);
        }
    }

    public boolean isCached(String url) {
        if (url.contains("tutorial_image")) {
            return true;
        } else {
            FileCache cache = new FileCache(context);
            // The whole cached file is decoded to answer, so a file that exists but cannot be
            // decoded counts as not cached.
            Bitmap mIcon11 = cache.loadBitmap(url.replace("/", "").replace("&", "").replace("?", "").replace(".", "").replace("=", "").replace(":", "") + ".png");
            if (mIcon11 != null) {
                return true;
            } else {
                return false;
            }
        }
    }

    public void removeCached(String url) {
        FileCache cache = new FileCache(context);
        // Uses the same derived .png name as loading and saving.
        cache.delete(url.toString().replace("/", "").replace("&", "").replace("?", "").replace(".", "").replace("=", "").replace(":", "") + ".png");
    }

    /**
     * Fills the view synchronously with no network. URLs containing tutorial_image, and any URL
     * starting with "l", are resolved as drawables by name; every other URL is read from the file
     * cache. Returns false only on a cache miss.
     */
    public boolean loadCached(String url) {
        this.cancelled = false;
        if (url.contains("tutorial_image")) {
            if (this.imageView != null && !cancelled) {
                this.imageView.setImageDrawable(context.getResources().getDrawable(ScreenResourceUtils.getDrawableId(context, url)));
                this.imageView.setVisibility(View.VISIBLE);
            }
            return true;
        } else if (url.startsWith("l")) {
            if (this.imageView != null && !cancelled) {
                try {
                    // Errors while resolving or setting the resource are swallowed, and true is
                    // still returned.
                    this.imageView.setImageResource(ScreenResourceUtils.getDrawableId(context, url));
                    this.imageView.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                }

            }
            return true;
        } else {
            FileCache cache = new FileCache(context);
            Bitmap mIcon11 = cache.loadBitmap(url.replace("/", "").replace("&", "").replace("?", "").replace(".", "").replace("=", "").replace(":", "") + ".png");
            if (mIcon11 != null) {
                if (this.imageView != null && !cancelled) {
                    this.imageView.setImageBitmap(mIcon11);
                    this.imageView.setVisibility(View.VISIBLE);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Later background stages return null and onPostExecute skips the view. A network read already
     * in progress is not interrupted.
     */
    public void detach(){
        this.cancelled = true;
        this.imageView = null;
    }
}
