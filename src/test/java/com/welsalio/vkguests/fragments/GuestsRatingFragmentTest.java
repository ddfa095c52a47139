/*
 * Checks that the rating tab counts stored visits per guest within a period and ranks the guests
 * by that count.
 */
package com.welsalio.vkguests.fragments;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.welsalio.vkguests.Database.VKGuestsDAO;
import com.welsalio.vkguests.MainActivity;
import com.welsalio.vkguests.Model.Guest;
import com.welsalio.vkguests.Model.GuestDao;
import com.welsalio.vkguests.R;
import com.welsalio.vkguests.VkWorld;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vkstandin.StartApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GuestsRatingFragmentTest {

    @Rule
    public VkWorld world = new VkWorld();

    @Test
    public void ranksTheGuestsOfThePeriodByVisits() throws Exception {
        VkWorld.signIn(RuntimeEnvironment.getApplication());
        int now = (int) (System.currentTimeMillis() / 1000);
        GuestDao guests = VKGuestsDAO.instance(RuntimeEnvironment.getApplication()).getDaoSession().getGuestDao();
        // Recent visits: user 2 three times, user 5 twice, user 3 once. User 3's visits 11 and 12
        // days back fall outside the period, so the expected ranking is user 2 (3), then user 5
        // (2), then user 3 (1).
        int[][] visits = {{3, now - 100}, {2, now - 200}, {5, now - 300}, {2, now - 400}, {5, now - 500}, {2, now - 600},
                {3, now - 11 * 24 * 3600}, {3, now - 12 * 24 * 3600}};
        for (int[] visit : visits)
            guests.insert(new Guest(visit[0], visit[1]));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.container)).setCurrentItem(2);
        GuestsRatingFragment tab = GuestsFragmentTest.tab(main, GuestsRatingFragment.class);
        RecyclerView list = tab.recyclerView;
        // Also waits for three laid-out rows, because the checks read the child views and not the
        // adapter.
        assertTrue(StartApp.idleUntil(() -> list.getAdapter().getItemCount() == 3 && list.getChildCount() == 3, 5000));
        String[][] rows = {{"Мария Иванова", "3", "Заходила раз:"}, {"Пётр Соколов", "2", "Заходил раз:"}, {"Олег Смирнов", "1", "Заходил раз:"}};
        for (int i = 0; i < 3; i++) {
            assertEquals(rows[i][0], ((TextView) list.getChildAt(i).findViewById(R.id.tFullName)).getText().toString());
            assertEquals(rows[i][1], ((TextView) list.getChildAt(i).findViewById(R.id.tVisitCount)).getText().toString());
            // The label's wording differs per guest: only the first row expects the feminine form.
            assertEquals(rows[i][2], ((TextView) list.getChildAt(i).findViewById(R.id.tInfoCount)).getText().toString());
        }
    }
}
