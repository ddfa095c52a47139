/*
 * Checks the online monitor tab against states written straight into the database and states
 * posted on the EventBus. Rows are ordered newest state first, and each row shows that user's
 * newest state. A posted state updates its user's row, or adds one for a user who has no row yet.
 * The test uses no VkWorld rule and turns the monitor pref off before the launch.
 */
package com.welsalio.vkguests.fragments;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.welsalio.vkguests.Database.VKGuestsDAO;
import com.welsalio.vkguests.MainActivity;
import com.welsalio.vkguests.Model.OnlineState;
import com.welsalio.vkguests.Model.User;
import com.welsalio.vkguests.OnlineUserLogActivity;
import com.welsalio.vkguests.Pref;
import com.welsalio.vkguests.R;
import com.welsalio.vkguests.Tool.AppUtils;
import com.welsalio.vkguests.VkWorld;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import vkstandin.StartApp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OnlineMonitorFragmentTest {

    /**
     * A stored user with the surname Тестов and the given friend flag. The remaining fields are
     * null or fixed numbers.
     */
    private static User user(long id, String name, int friend) {
        return new User(id, name, "Тестов", null, null, null, 0, friend, 1);
    }

    private static String row(RecyclerView list, int i) {
        return ((TextView) list.getChildAt(i).findViewById(R.id.tFullName)).getText() + " "
                + ((TextView) list.getChildAt(i).findViewById(R.id.tLastVisit)).getText();
    }

    @Test
    public void listsFriendsByTheirNewestStateAndFollowsNewOnes() throws Exception {
        // Built without setup, only as a context for signing in, setting the pref and filling the
        // database before the activity under test starts.
        MainActivity context = Robolectric.buildActivity(MainActivity.class).get();
        VkWorld.signIn(context);
        Pref.with(context).setOnlineMonitorOn(false);
        VKGuestsDAO dao = VKGuestsDAO.instance(context);
        dao.updateUser(Arrays.asList(user(2, "Аня", 1), user(3, "Боря", 1), user(4, "Вера", 1), user(8, "Гоша", 0)));
        int now = (int) (System.currentTimeMillis() / 1000);
        // Expected rows: Боря (3) online at now-10, then Аня (2) by her newer offline state at
        // now-50, not her older online one. Вера, whose only state is 20 days old, and Гоша,
        // stored with friend 0, get no row.
        int[][] states = {{2, now - 100, 1}, {2, now - 50, 0}, {3, now - 10, 1}, {4, now - 20 * 24 * 3600, 1}, {8, now - 5, 1}};
        for (int[] state : states)
            dao.getDaoSession().getOnlineStateDao().insert(new OnlineState(state[0], state[1], state[2]));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.container)).setCurrentItem(3);
        RecyclerView list = GuestsFragmentTest.tab(main, OnlineMonitorFragment.class).recyclerView;
        assertEquals(2, list.getChildCount());
        assertEquals("Боря Тестов " + AppUtils.getStringDate(main, now - 10) + " онлайн", row(list, 0));
        assertEquals("Аня Тестов " + AppUtils.getStringDate(main, now - 50) + " оффлайн", row(list, 1));

        EventBus.getDefault().post(new OnlineState(2, now, 1));
        StartApp.idleUntil(() -> false, 100);
        // Аня's new online state at now moves her row to the top. The item count stays 2, so her
        // row was updated, not added.
        assertEquals("Аня Тестов " + AppUtils.getStringDate(main, now) + " онлайн", row(list, 0));
        assertEquals(2, list.getAdapter().getItemCount());

        list.getChildAt(0).performClick();
        Intent log = shadowOf(main).getNextStartedActivity();
        assertEquals(OnlineUserLogActivity.class.getName(), log.getComponent().getClassName());
        assertEquals(2, log.getIntExtra("uid", 0));

        // Someone who is not stored shows as his id; later states still find their rows, and his row opens his log.
        EventBus.getDefault().post(new OnlineState(9, now + 1, 1));
        EventBus.getDefault().post(new OnlineState(3, now + 2, 0));
        StartApp.idleUntil(() -> false, 100);
        // User 9 is not in the database, so his row shows id9. Боря's offline state at now+2 is
        // the newest, which puts him first and id9 second.
        assertEquals("Боря Тестов " + AppUtils.getStringDate(main, now + 2) + " оффлайн", row(list, 0));
        assertEquals("id9 " + AppUtils.getStringDate(main, now + 1) + " онлайн", row(list, 1));
        list.getChildAt(1).performClick();
        // The log is opened by user id, even for a user with no stored record.
        assertEquals(9, shadowOf(main).getNextStartedActivity().getIntExtra("uid", 0));
    }
}
