/*
 * Checks the important friends tab. Its list starts on the owner's first five friends, a search by
 * id or screen name replaces it, and failed searches leave it as it was. shown() renders the
 * adapter's user ids as one list string, so each check is a single string comparison. find() types
 * a query, clicks search and idles until its condition holds or 2 s pass.
 */
package com.welsalio.vkguests.fragments;

import com.welsalio.vkguests.MainActivity;
import com.welsalio.vkguests.Model.User;
import com.welsalio.vkguests.Tool.RecyclerViewAdapterLV;
import com.welsalio.vkguests.VkWorld;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import vkstandin.StartApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ImportantFriendsFragmentTest {

    @Rule
    public VkWorld world = new VkWorld();

    private ImportantFriendsFragment tab;

    private String shown() {
        @SuppressWarnings("unchecked")
        List<User> users = ((RecyclerViewAdapterLV<User, ?>) tab.recyclerView.getAdapter()).getList();
        List<Long> ids = new ArrayList<>();
        for (User user : users)
            ids.add(user.getUserId());
        return ids.toString();
    }

    private void find(String user, Callable<Boolean> done) throws Exception {
        tab.fUid.setText(user);
        tab.bFindImportant.performClick();
        StartApp.idleUntil(done, 2000);
    }

    @Test
    public void listsTheFirstFiveFriendsOfAnIdOrAScreenName() throws Exception {
        VkWorld.signIn(RuntimeEnvironment.getApplication());
        tab = GuestsFragmentTest.tab(Robolectric.buildActivity(MainActivity.class).setup().get(), ImportantFriendsFragment.class);
        // The field starts on the signed-in owner's id, StartApp.OWNER.
        assertEquals("1", tab.fUid.getText().toString());
        assertTrue(StartApp.idleUntil(() -> shown().equals("[2, 3, 4, 5, 6]"), 3000));

        // masha is a screen name. Her list has two entries, so fewer than five are shown.
        find("masha", () -> shown().equals("[1, 3]"));
        assertEquals("[1, 3]", shown());
        // An unknown name changes nothing; an unknown id is an API error, shown as a toast.
        find("nobody", () -> false);
        assertEquals("[1, 3]", shown());
        assertFalse(ShadowToast.showedToast("error"));
        find("999", () -> ShadowToast.showedToast("error"));
        assertTrue(ShadowToast.showedToast("error"));
        assertEquals("[1, 3]", shown());

        // Leaving the tab while the friends of an unknown id are asked for shows nothing.
        ShadowToast.reset();
        // Clicks without waiting and then leaves the tab; the error reply must not raise a toast
        // after that.
        tab.fUid.setText("999");
        tab.bFindImportant.performClick();
        GuestsFragmentTest.leave(tab.getActivity());
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
