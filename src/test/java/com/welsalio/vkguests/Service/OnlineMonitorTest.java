/*
 * Robolectric test of OnlineMonitor against VkWorld's fake long-poll server, with the test itself
 * subscribed on EventBus to record each posted OnlineState as uid:online. A monitor destroyed
 * right after creation must not poll; a live one must store and post the three scripted events
 * with current dates and save the server in Pref, take a new key when the server stops accepting
 * the old one, and ask again at once after a connectivity change.
 */
package com.welsalio.vkguests.Service;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.welsalio.vkguests.Database.VKGuestsDAO;
import com.welsalio.vkguests.Model.OnlineState;
import com.welsalio.vkguests.Model.OnlineStateDao;
import com.welsalio.vkguests.Pref;
import com.welsalio.vkguests.VkWorld;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import vkstandin.StartApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OnlineMonitorTest {

    @Rule
    public VkWorld world = new VkWorld();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Copy-on-write, so the subscriber can append on whichever thread posts the event while the
     * test thread reads the list.
     */
    private final List<String> posted = new CopyOnWriteArrayList<>();

    @Subscribe
    public void onOnlineState(OnlineState state) {
        posted.add(state.getUserId() + ":" + state.getOnline());
    }

    @Test
    public void storesAndPostsTheEventsAndRecoversItsServer() throws Exception {
        VkWorld.signIn(app);
        EventBus.getDefault().register(this);
        OnlineStateDao states = VKGuestsDAO.instance().getDaoSession().getOnlineStateDao();
        // Stopped while its server is fetched, the monitor starts no loop.
        Robolectric.buildService(OnlineMonitor.class).create().destroy();
        // A condition that never holds makes this a plain 1000 ms wait, giving any loop time to
        // issue a poll.
        StartApp.idleUntil(() -> false, 1000);
        assertEquals(0, world.standIn.longPolls.get());
        ServiceController<OnlineMonitor> monitor = Robolectric.buildService(OnlineMonitor.class).create();
        try {
            assertTrue(StartApp.idleUntil(() -> states.count() == 3, 5000));
            assertEquals("[2:1, 3:1, 3:0]", posted.toString());
            for (OnlineState state : states.loadAll())
                assertTrue(Math.abs(System.currentTimeMillis() / 1000 - state.getDate()) < 5);
            assertEquals("api.vk.com/lp", Pref.with(app).getLongPullServer());

            // The server drops the key: the failed reply makes the monitor fetch a new server.
            world.data.addProperty("lp_key", "second");
            world.data.addProperty("lp_ts", 3);
            world.write();
            assertTrue(StartApp.idleUntil(() -> Pref.with(app).getLongPullKey().equals("second"), 5000));
            world.list("events").add(VkWorld.json("{\"user_id\": 5, \"online\": 1}"));
            world.write();
            assertTrue(StartApp.idleUntil(() -> states.count() == 4, 5000));
            // Index 3 is the fourth post, so the new user's event follows the first three.
            assertEquals("5:1", posted.get(3));

            // A change of network cancels the pending request, and the loop asks again at once.
            int polls = world.standIn.longPolls.get();
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            assertTrue(StartApp.idleUntil(() -> world.standIn.longPolls.get() > polls, 3000));
            // The repeated request stores nothing, so the count stays at 4.
            assertEquals(4, states.count());
        } finally {
            // Destroyed in finally so its loop stops even when an assertion fails.
            monitor.destroy();
        }
    }
}
