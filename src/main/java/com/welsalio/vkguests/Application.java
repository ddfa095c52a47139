/*
 * Sets up shared services once when the process starts: the VK SDK, the database access object,
 * Flurry analytics with logging on, and a Picasso instance made the global default.
 */
package com.welsalio.vkguests;

import com.flurry.android.FlurryAgent;
import com.squareup.picasso.OkHttpDownloader;
import com.squareup.picasso.Picasso;
import com.vk.sdk.VKSdk;
import com.welsalio.vkguests.Database.VKGuestsDAO;

public class Application extends android.app.Application {

    @Override
    public void onCreate() {
        super.onCreate();
        VKSdk.initialize(this);
        VKGuestsDAO.instance(getApplicationContext());
        new FlurryAgent.Builder()
                .withLogEnabled(true)
                .build (this, "FLURRY_API_KEY");
        final Picasso.Builder builder = new Picasso.Builder(this);
        // Integer.MAX_VALUE is the disk cache size limit in bytes.
        builder.downloader(new OkHttpDownloader(this, Integer.MAX_VALUE));
        Picasso built = builder.build();
        built.setLoggingEnabled(true);
        // This must run before any Picasso.with call, or it throws.
        Picasso.setSingletonInstance(built);
    }

}
