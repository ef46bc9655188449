/*
 * Stand-in for org.ramanugen.gifex.Gifex of the gifex GIF library, which no registry serves.
 * Written from its callers (HindiKeyboardApplication, gifskey stand-ins), called members only.
 * The images come from the source that the system property "gifex.source" names: a folder on
 * this machine (its .gif files, by name) or an http(s) URL of a listing (one image URL per line,
 * relative ones resolved against the listing), fetched with the configured OkHttpClient.
 */
package org.ramanugen.gifex;

import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.ramanugen.gifex.model.ImageObject;

public class Gifex {

    public static final String SOURCE_PROPERTY = "gifex.source";

    private static Configuration configuration = new Configuration();

    public static void init(Configuration config) {
        configuration = config;
    }

    /**
     * The images of the source, in its order; an empty list when no source is set. Blocks, so
     * it is called off the main thread.
     */
    public static List<ImageObject> listImages() throws IOException {
        String source = System.getProperty(SOURCE_PROPERTY, "");
        List<ImageObject> images = new ArrayList<>();
        if (source.startsWith("http://") || source.startsWith("https://")) {
            OkHttpClient client = configuration.httpClient != null ? configuration.httpClient : new OkHttpClient();
            HttpUrl listing = HttpUrl.get(source);
            try (Response response = client.newCall(new Request.Builder().url(listing).build()).execute()) {
                if (!response.isSuccessful()) throw new IOException("Listing " + source + ": HTTP " + response.code());
                for (String line : response.body().string().split("\n")) {
                    HttpUrl url = line.trim().isEmpty() ? null : listing.resolve(line.trim());
                    if (url != null) images.add(new ImageObject(url.toString(), url.encodedPath().endsWith(".png") ? 1 : 0));
                }
            }
        } else if (!source.isEmpty()) {
            File[] files = new File(source).listFiles((dir, name) -> name.toLowerCase().endsWith(".gif"));
            if (files == null) throw new IOException("No folder " + source);
            Arrays.sort(files);
            for (File file : files) images.add(new ImageObject(Uri.fromFile(file).toString(), 0));
        }
        return images;
    }

    public static class Configuration {

        private OkHttpClient httpClient;
        private long diskCacheLimit;
        private boolean prefetchImages;
        private boolean showSearchBar;

        public Configuration httpClient(OkHttpClient httpClient) {
            this.httpClient = httpClient;
            return this;
        }

        public Configuration diskCacheLimit(long diskCacheLimit) {
            this.diskCacheLimit = diskCacheLimit;
            return this;
        }

        public Configuration prefetchImages(boolean prefetchImages) {
            this.prefetchImages = prefetchImages;
            return this;
        }

        public Configuration showSearchBar(boolean showSearchBar) {
            this.showSearchBar = showSearchBar;
            return this;
        }
    }
}
