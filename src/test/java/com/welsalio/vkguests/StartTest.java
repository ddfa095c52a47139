/*
 * Robolectric tests of first launch. After StartApp.signIn on MainActivity, the token, user id and
 * auth flag are in Pref, six friends reach UserDao, four tabs are shown, OnlineMonitor is started
 * and an alarm is scheduled, and a second launch asks for no sign-in; a cancelled sign-in result
 * leaves the app signed out with no service started.
 */
package com.welsalio.vkguests;

import android.app.Activity;
import android.content.Context;
import android.support.design.widget.TabLayout;

import com.welsalio.vkguests.Database.VKGuestsDAO;
import com.welsalio.vkguests.Model.User;
import com.welsalio.vkguests.Model.UserDao;
import com.welsalio.vkguests.Service.OnlineMonitor;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import vkstandin.StartApp;
import vkstandin.VkStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Rule
    public VkWorld world = new VkWorld();

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void signInStoresTheTokenAndFriendsAndShowsTheFourTabs() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StartApp.signIn(main);

        assertEquals(VkStandIn.TOKEN, Pref.with(context).getToken());
        assertEquals(StartApp.OWNER, Pref.with(context).getUserId());
        assertTrue(Pref.with(context).getVKAuth());
        UserDao users = VKGuestsDAO.instance().getDaoSession().getUserDao();
        // Friends arrive asynchronously, so the test waits up to 5 s for six user rows.
        assertTrue(StartApp.idleUntil(() -> users.count() == 6, 5000));
        List<User> friends = users.queryBuilder().where(UserDao.Properties.Friend.eq(1)).list();
        // Six rows with Friend = 1 out of six in total means each stored user is marked as a
        // friend.
        assertEquals(6, friends.size());
        assertEquals("Мария", VKGuestsDAO.instance().getUser(2).getFirstName());

        TabLayout tabs = (TabLayout) main.findViewById(R.id.tabs);
        assertEquals(4, tabs.getTabCount());
        assertEquals("Гости", tabs.getTabAt(0).getText());
        assertEquals("Онлайн монитор", tabs.getTabAt(3).getText());
        assertEquals(OnlineMonitor.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        assertNotNull(shadowOf((android.app.AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());

        // Signed in, the next start asks VK for nothing.
        Activity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        // No activity started for result means the second MainActivity did not open the sign-in
        // screen.
        assertNull(shadowOf(again).getNextStartedActivityForResult());
    }

    @Test
    public void aRefusedSignInLeavesTheAppSignedOut() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The sign-in activity that the first launch starts for result; answering it with
        // RESULT_CANCELED and no data acts as a refused sign-in.
        ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(login.intent, Activity.RESULT_CANCELED, null);

        assertFalse(Pref.with(context).getVKAuth());
        assertEquals("", Pref.with(context).getToken());
        // A null here means the refused sign-in started no background service, unlike the
        // signed-in case above.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }
}
