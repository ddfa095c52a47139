/*
 * Robolectric tests of AppUtils.loadMissingUser with VkWorld's fake API: fetched users and groups
 * land in the VKGuestsDAO.users map and users also in UserDao, ids 0 and chat ids are skipped, and
 * after an API error the ids are read from the database instead.
 */
package com.welsalio.vkguests.Tool;

import com.welsalio.vkguests.Database.VKGuestsDAO;
import com.welsalio.vkguests.Model.User;
import com.welsalio.vkguests.Model.UserDao;
import com.welsalio.vkguests.VkWorld;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import vkstandin.StartApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    @Rule
    public VkWorld world = new VkWorld();

    private final AtomicInteger done = new AtomicInteger();

    /**
     * Waits up to 3 s for the callback, then 300 ms more, and requires exactly one call per load;
     * no ids are passed as null.
     */
    private void load(Integer... ids) throws Exception {
        int before = done.get();
        AppUtils.loadMissingUser(ids.length == 0 ? null : Arrays.asList(ids), done::incrementAndGet);
        assertTrue(StartApp.idleUntil(() -> done.get() > before, 3000));
        StartApp.idleUntil(() -> false, 300);
        assertEquals(before + 1, done.get());
    }

    @Test
    public void fetchesMissingUsersOrElseReadsThemFromTheDatabase() throws Exception {
        VkWorld.signIn(RuntimeEnvironment.getApplication());
        UserDao users = VKGuestsDAO.instance().getDaoSession().getUserDao();
        load();
        // Users and groups are asked for, a group kept by its negative id; 0 and chats are passed over.
        load(-5, 2000000001);
        assertEquals("Клуб", VKGuestsDAO.users.get(-5L).getFirstName());
        // Only 2 and 3 are new: 0 and the chat id are skipped and -5 is already held, leaving
        // three map entries.
        load(2, 3, 0, 2000000001, -5);
        assertEquals("Мария", VKGuestsDAO.users.get(2L).getFirstName());
        assertEquals(3, VKGuestsDAO.users.size());
        assertEquals("Олег", users.load(3L).getFirstName());
        assertEquals(3, users.count());

        // An API error (999 is unknown) reads the users, and groups by their negative id, from the DB.
        VKGuestsDAO.users.clear();
        // The stored name differs from the API's, so the check below shows -5 came from the
        // database.
        users.insertOrReplace(new User(-5L, "Группа", "", null, null, null, 0, 0, 0));
        load(3, 999, -5);
        assertEquals("Олег", VKGuestsDAO.users.get(3L).getFirstName());
        assertEquals("Группа", VKGuestsDAO.users.get(-5L).getFirstName());
        assertNull(VKGuestsDAO.users.get(999L));
    }
}
