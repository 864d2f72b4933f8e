/*
 * Checks AdCacheStore across two instances built on the same app files, as two starts of the SDK
 * would see it. The first test commits an offer and links a video URL to it, then closes the store
 * and writes the video into the disk cache. A second store then reads all of this back and removes
 * the offer. The second test overwrites the store's journal with invalid JSON and expects the next
 * store to start empty, report one client error and not serve the cached file.
 */
package app.mraid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.util.DeviceUtils;
import com.draratix.android.sdk.api.data.AdCacheEntity;
import com.draratix.android.sdk.api.data.AssetCacheEntity;
import com.draratix.android.sdk.assert_.DefaultThreadAssert;
import com.draratix.android.sdk.network.HttpNetworkController;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ad cache: offers, their assets and the assets' files, stored and read back across starts. */
@RunWith(RobolectricTestRunner.class)
public class AdCacheStoreTest {

    private static final String VIDEO_URL = "http://127.0.0.1/media/video.mp4";

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Collects the messages the store sends to its error reporter; the first test expects none,
     * the second exactly one.
     */
    private final List<String> clientErrors = new ArrayList<>();

    /** A store as the session module builds it, on the app's files, as a new start of the SDK has it. */
    private AdCacheStore newStore() {
        // Each call builds a fresh store on the same context, so state reaches it only through
        // files.
        return new AdCacheStore((type, message, severity) -> clientErrors.add(message), context,
                new HttpNetworkController(context), CoroutineScopeKt.CoroutineScope(EmptyCoroutineContext.INSTANCE),
                new DefaultThreadAssert());
    }

    /** Runs a suspend call of the store to its end. */
    @SuppressWarnings("unchecked")
    private static <T> T await(Function1<Continuation<Object>, Object> call) throws InterruptedException {
        // Calls a store suspend function from Java by passing it runBlocking's continuation, and
        // blocks until the call returns; the cast to T is unchecked.
        return (T) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> call.invoke((Continuation<Object>) cont));
    }

    /** Puts a file into the disk cache under the key the store uses for the asset's URL. */
    private void putToDiskCache(String url, byte[] content) throws Exception {
        // The test opens its own disk cache helper, initializes it, stores the bytes and closes it
        // before the next store opens the same cache.
        DiskLruCacheHelperImpl diskCache = new DiskLruCacheHelperImpl(context);
        await(diskCache::initialize);
        // The entry key is the URL hashed by DeviceUtils.convertToMD5; the write must report
        // success.
        assertTrue(await(cont -> diskCache.putToDiskCache(DeviceUtils.INSTANCE.convertToMD5(url),
                new ByteArrayInputStream(content), cont)));
        diskCache.close();
    }

    @Test
    public void anOfferAndItsVideoAreStoredReadBackOnTheNextStartAndRemovedWithTheOffer() throws Exception {
        AdCacheStore first = newStore();
        await(cont -> first.commitAd("ad-1", "{\"vast\":\"<VAST/>\"}", cont));
        await(cont -> first.addAssetForAd("ad-1", VIDEO_URL, cont));
        // The store is closed before the video is written and before the second store opens, so
        // the second store reads only what was persisted.
        first.close();
        byte[] video = "video bytes".getBytes(StandardCharsets.UTF_8);
        putToDiskCache(VIDEO_URL, video);

        AdCacheStore next = newStore();
        Map<String, AdCacheEntity> ads = await(next::getCachedAds);
        assertEquals("{\"vast\":\"<VAST/>\"}", ads.get("ad-1").getData());
        // The stored parameters carry the offer's id under "id".
        assertEquals("ad-1", ads.get("ad-1").getParameters().getString("id"));
        AssetCacheEntity asset = await(cont -> next.getAssetCache(VIDEO_URL, cont));
        assertTrue(asset.getAdsToPreloadIdSet().contains("ad-1"));
        // With the file in the disk cache, playVideo returns a local path, and the file's bytes
        // match what was written.
        String path = await(cont -> next.playVideo(VIDEO_URL, cont));
        assertArrayEquals(video, Files.readAllBytes(new File(path).toPath()));

        await(cont -> next.removeAd("ad-1", cont));
        assertTrue(AdCacheStoreTest.<Map<String, AdCacheEntity>>await(next::getCachedAds).isEmpty());
        assertNull(await(cont -> next.getAssetCache(VIDEO_URL, cont)));
        // Once the offer is removed, playVideo returns the remote URL itself, and the cached file
        // no longer exists.
        assertEquals(VIDEO_URL, await(cont -> next.playVideo(VIDEO_URL, cont)));
        assertFalse(new File(path).exists());
        assertTrue(clientErrors.isEmpty());
    }

    @Test
    public void anUnreadableJournalBesideCachedFilesClearsTheCache() throws Exception {
        AdCacheStore first = newStore();
        await(cont -> first.commitAd("ad-1", "{}", cont));
        first.close();
        putToDiskCache(VIDEO_URL, new byte[] {1, 2, 3});
        // Replaces the store's journal in the app's files directory with text that is not valid
        // JSON.
        try (FileOutputStream journal = context.openFileOutput("draratix_ad_cache.json", Context.MODE_PRIVATE)) {
            journal.write("{not json".getBytes(StandardCharsets.UTF_8));
        }

        AdCacheStore next = newStore();
        assertTrue(AdCacheStoreTest.<Map<String, AdCacheEntity>>await(next::getCachedAds).isEmpty());
        // The cached video is no longer served, so playVideo returns the URL.
        assertEquals(VIDEO_URL, await(cont -> next.playVideo(VIDEO_URL, cont)));
        // Only one client error is expected, for the unreadable journal.
        assertEquals(1, clientErrors.size());
    }
}
