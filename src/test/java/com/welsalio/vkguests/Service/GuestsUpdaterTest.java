/*
 * Robolectric test of GuestsUpdater against the fake VK data of VkWorld: the first poll stores the
 * two wall posts but finds no guests, the data then gains a user, two likes and a comment, the
 * second poll stores three guests with their visit times, and a third, unchanged poll adds none.
 */
package com.welsalio.vkguests.Service;

import com.welsalio.vkguests.Database.VKGuestsDAO;
import com.welsalio.vkguests.Model.Guest;
import com.welsalio.vkguests.Model.GuestDao;
import com.welsalio.vkguests.VkWorld;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GuestsUpdaterTest {

    @Rule
    public VkWorld world = new VkWorld();

    @Test
    public void eachPollStoresTheNewGuestsWithTheirVisitTimes() throws Exception {
        VkWorld.signIn(RuntimeEnvironment.getApplication());
        GuestsUpdater updater = Robolectric.buildService(GuestsUpdater.class).create().get();
        // onHandleIntent is called directly, so each poll runs to completion on the test thread
        // before the asserts.
        updater.onHandleIntent(GuestsUpdater.newIntent(updater));
        GuestDao guests = VKGuestsDAO.instance().getDaoSession().getGuestDao();
        assertEquals(0, guests.count());
        assertEquals(2, VKGuestsDAO.instance().getPosts().size());

        world.list("users").add(VkWorld.json("{\"id\": 9, \"first_name\": \"Юрий\", \"last_name\": \"Орлов\", \"sex\": 2, \"online\": 0, \"friends\": []}"));
        world.list("wall").get(0).getAsJsonObject().getAsJsonArray("likes").add(4);
        world.list("photos").get(0).getAsJsonObject().getAsJsonArray("likes").add(9);
        world.list("wall").get(1).getAsJsonObject().getAsJsonArray("comments")
                .add(VkWorld.json("{\"id\": 102, \"from_id\": 3, \"date\": 1500000000, \"text\": \"!\"}"));
        world.write();
        updater.onHandleIntent(GuestsUpdater.newIntent(updater));

        long now = System.currentTimeMillis() / 1000;
        // Ordered by user id, the guests are 3 from the new comment, 4 from the wall like and 9
        // from the photo like.
        List<Guest> stored = guests.queryBuilder().orderAsc(GuestDao.Properties.UserId).list();
        assertEquals(3, stored.size());
        assertEquals(1500000000, stored.get(0).getVisitTime());
        // A like takes the time VK last saw its user, less a minute, or else now less 150 s.
        assertTrue(Math.abs(now - 86400 - 60 - stored.get(1).getVisitTime()) < 5);
        // The 5 s margins allow for the time between the poll and reading the clock.
        assertTrue(Math.abs(now - 150 - stored.get(2).getVisitTime()) < 5);

        updater.onHandleIntent(GuestsUpdater.newIntent(updater));
        // The unchanged third poll leaves the count at 3.
        assertEquals(3, guests.count());
    }
}
