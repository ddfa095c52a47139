package com.welsalio.vkguests;

import com.squareup.picasso.Picasso;
import com.welsalio.vkguests.Database.VKGuestsDAO;
import com.welsalio.vkguests.Service.OnlineMonitor;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app, with the process-wide singletons that one test leaves behind cleared first, as a new
 * process would have them.
 */
public class TestApplication extends Application {
    @Override
    public void onCreate() {
        // Robolectric makes a new Application for each test in the same JVM, where statics
        // survive, so they are reset before super.onCreate can use them.
        ReflectionHelpers.setStaticField(Picasso.class, "singleton", null);
        ReflectionHelpers.setStaticField(VKGuestsDAO.class, "vkGuestsDAO", null);
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        // Monitor flags left set by one test would otherwise carry into the next.
        ReflectionHelpers.setStaticField(OnlineMonitor.class, "running", false);
        ReflectionHelpers.setStaticField(OnlineMonitor.class, "updating", false);
        // The user cache is a static map and would keep the previous test's users.
        VKGuestsDAO.users.clear();
        super.onCreate();
    }
}
