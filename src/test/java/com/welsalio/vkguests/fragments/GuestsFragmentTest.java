/*
 * Runs MainActivity under Robolectric against the VK server that VkWorld sets up, and checks the
 * guests tab. Each test signs in, builds a fresh activity and waits with StartApp.idleUntil, which
 * alternates looper idling with real sleeps so that VK's replies can arrive. One test changes
 * VkWorld's data between two launches and checks the second list. The other leaves the tab at
 * three points of a load and checks what the database and VKGuestsDAO's user map still receive.
 * The tab and leave helpers are also used by the other fragment tests.
 */
package com.welsalio.vkguests.fragments;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.welsalio.vkguests.Database.VKGuestsDAO;
import com.welsalio.vkguests.MainActivity;
import com.welsalio.vkguests.Model.Guest;
import com.welsalio.vkguests.Model.GuestDao;
import com.welsalio.vkguests.R;
import com.welsalio.vkguests.Tool.AppUtils;
import com.welsalio.vkguests.Tool.RecyclerViewAdapterLV;
import com.welsalio.vkguests.VkWorld;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.TimeUnit;

import vkstandin.StartApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GuestsFragmentTest {

    @Rule
    public VkWorld world = new VkWorld();

    /** The tab of the given class that the app's start shows, once its view is there. */
    public static <T extends Fragment> T tab(FragmentActivity activity, Class<T> type) throws Exception {
        // Idles about 200 ms first so the pager can create the tabs and their views. A matching
        // tab whose view is still null is skipped, and if none has a view the helper fails with an
        // AssertionError.
        StartApp.idleUntil(() -> false, 200);
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments())
            if (type.isInstance(fragment) && fragment.getView() != null)
                return type.cast(fragment);
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void aSecondLoadListsTheNewGuestsNewestFirst() throws Exception {
        VkWorld.signIn(RuntimeEnvironment.getApplication());
        GuestsFragment first = tab(Robolectric.buildActivity(MainActivity.class).setup().get(), GuestsFragment.class);
        // With the data as first written no guest is found, so the first launch must end on the
        // empty label with an empty adapter.
        assertTrue(StartApp.idleUntil(() -> first.tEmpty.getVisibility() == View.VISIBLE, 5000));
        assertEquals(0, first.recyclerView.getAdapter().getItemCount());

        // Three new guests: user 5 likes the first wall post, user 6 comments on the first photo
        // 1200 s before now, and user 8 writes a new post 300 s before now. Negative dates count
        // back from the moment VkStandIn answers.
        world.list("wall").get(0).getAsJsonObject().getAsJsonArray("likes").add(5);
        world.list("photos").get(0).getAsJsonObject().getAsJsonArray("comments")
                .add(VkWorld.json("{\"id\": 202, \"from_id\": 6, \"date\": -1200, \"text\": \"!\"}"));
        world.list("wall").add(VkWorld.json("{\"id\": 12, \"from_id\": 8, \"date\": -300, \"likes\": [], \"comments\": []}"));
        // This must come before the second launch, because VkStandIn reads the file again on each
        // request.
        world.write();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GuestsFragment second = tab(main, GuestsFragment.class);
        // Newest first gives this order: user 8's post (now-300, the row that opens vk.com/id8),
        // then the like (now-600), then user 6's comment (now-1200).
        assertTrue(StartApp.idleUntil(() -> second.recyclerView.getAdapter().getItemCount() == 3, 5000));
        StartApp.idleUntil(() -> false, 200);
        GuestDao guests = VKGuestsDAO.instance().getDaoSession().getGuestDao();
        // After another 200 ms, no stored guest may still have the visit time -1.
        assertEquals(0, guests.queryBuilder().where(GuestDao.Properties.VisitTime.eq(-1)).count());
        @SuppressWarnings("unchecked")
        List<Guest> shown = ((RecyclerViewAdapterLV<Guest, ?>) second.recyclerView.getAdapter()).getList();
        RecyclerView list = second.recyclerView;
        String[] names = {"Ольга Новикова", "Пётр Соколов", "Елена Попова"};
        int[] dots = {View.VISIBLE, View.VISIBLE, View.GONE};
        for (int i = 0; i < 3; i++) {
            View row = list.getChildAt(i);
            assertEquals(names[i], ((TextView) row.findViewById(R.id.tFullName)).getText().toString());
            assertEquals(dots[i], row.findViewById(R.id.vOnline).getVisibility());
            assertEquals(AppUtils.getStringDate(main, shown.get(i).getVisitTime()), ((TextView) row.findViewById(R.id.tLastVisit)).getText().toString());
        }
        assertEquals(View.GONE, second.tEmpty.getVisibility());
        // The like has no time of its own: the guest's last visit, 5 minutes before VK last saw him.
        long now = System.currentTimeMillis() / 1000;
        // Allows 5 s between the server's clock when it answered and this one.
        assertTrue(Math.abs(now - 600 - shown.get(1).getVisitTime()) < 5);

        list.getChildAt(0).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://vk.com/id8", open.getDataString());
    }

    /** Turns to the last tab, which takes the first two tabs away, and lets VK's answers in. */
    static void leave(FragmentActivity main) throws Exception {
        ((ViewPager) main.findViewById(R.id.container)).setCurrentItem(3, false);
        // Idles a full second in every case, so that replies already on their way are handed on
        // before the caller checks the database.
        StartApp.idleUntil(() -> false, 1000);
    }

    /** Shows the tabs, hands VK's answer for the wall and photos on (its batch sends them 333 ms apart), then leaves. */
    private static void leaveOnceTheWallArrives() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 400 ms of looper time covers one 333 ms gap of the batch. The real 1 s sleep lets the
        // replies come in, and the last idle hands them on before leaving.
        shadowOf(Looper.getMainLooper()).idleFor(400, TimeUnit.MILLISECONDS);
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        leave(main);
    }

    @Test
    public void leavingTheTabWhileItLoadsStillStoresTheGuests() throws Exception {
        VkWorld.signIn(RuntimeEnvironment.getApplication());
        GuestDao guests = VKGuestsDAO.instance().getDaoSession().getGuestDao();
        // Gone before VK's answer is handed on: nothing is stored.
        leave(Robolectric.buildActivity(MainActivity.class).setup().get());
        assertTrue(VKGuestsDAO.instance().getPosts().isEmpty());
        leaveOnceTheWallArrives();
        assertEquals(2, VKGuestsDAO.instance().getPosts().size());
        // Gone while VK is asked when the new guest came: the guest is stored all the same.
        world.list("wall").get(0).getAsJsonObject().getAsJsonArray("likes").add(8);
        world.write();
        leaveOnceTheWallArrives();
        // The like by user 8 makes him the first stored guest.
        assertEquals(8, guests.loadAll().get(0).getUserId());
        // Gone while VK is asked who the stored guest, no friend, is.
        VKGuestsDAO.users.clear();
        leaveOnceTheWallArrives();
        // The map holds user 8 again, so VK's answer about him is kept although the tab was left.
        assertEquals("Ольга", VKGuestsDAO.users.get(8L).getFirstName());
    }
}
