/*
 * Robolectric test of OnlineUserLogActivity: it stores 305 online states of user 2 and one later
 * state of user 3, opens the log with uid 2 and checks that the list holds 300 rows and that the
 * first two rows show the newest states with their date, state text and background colour.
 */
package com.welsalio.vkguests;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.welsalio.vkguests.Database.VKGuestsDAO;
import com.welsalio.vkguests.Model.OnlineState;
import com.welsalio.vkguests.Model.OnlineStateDao;
import com.welsalio.vkguests.Tool.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class OnlineUserLogActivityTest {

    @Test
    public void showsTheNewest300StatesOfTheUserWithOnlineRowsColoured() {
        OnlineStateDao states = VKGuestsDAO.instance(RuntimeEnvironment.getApplication()).getDaoSession().getOnlineStateDao();
        int start = 1700000000;
        for (int i = 0; i < 305; i++)
            states.insert(new OnlineState(2, start + i * 60, i % 2));
        // Newer than every user-2 row, so it would head the list if the log did not filter by uid.
        states.insert(new OnlineState(3, start + 305 * 60, 1));

        OnlineUserLogActivity log = Robolectric.buildActivity(OnlineUserLogActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OnlineUserLogActivity.class).putExtra("uid", 2)).setup().get();
        RecyclerView list = log.recyclerView;
        assertEquals(300, list.getAdapter().getItemCount());
        int online = log.getResources().getColor(R.color.onlineLog);
        for (int i = 0; i < 2; i++) {
            // Row i shows the state dated start + (304 - i) * 60: row 0 is offline with colour 0,
            // row 1 online with the onlineLog colour.
            OnlineState state = states.queryBuilder().where(OnlineStateDao.Properties.Date.eq(start + (304 - i) * 60)).unique();
            android.view.View row = list.getChildAt(i);
            assertEquals(AppUtils.getStringDate(log, state.getDate()), ((TextView) row.findViewById(R.id.tDate)).getText().toString());
            assertEquals(state.getOnline() == 1 ? "online" : "offline", ((TextView) row.findViewById(R.id.tState)).getText().toString());
            assertEquals(state.getOnline() == 1 ? online : 0, ((ColorDrawable) row.findViewById(R.id.lBg).getBackground()).getColor());
        }
    }
}
