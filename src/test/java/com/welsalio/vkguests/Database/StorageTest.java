/*
 * Robolectric tests of storage and helpers: posts and photos stored through VKGuestsDAO keep their
 * authors, dates, comments and likes when read back from the database, and deleteDb empties posts,
 * photos and guests; AppUtils.clearCache removes the cache's images folder; AppUtils.getStringDate
 * yields a time-only, a yesterday, a day-and-month and a day-month-year form.
 */
package com.welsalio.vkguests.Database;

import android.content.Context;
import android.os.Bundle;

import com.google.gson.Gson;
import com.welsalio.vkguests.Model.Comment;
import com.welsalio.vkguests.Model.Guest;
import com.welsalio.vkguests.Model.ParcelableWrapper;
import com.welsalio.vkguests.Model.Photo;
import com.welsalio.vkguests.Model.Post;
import com.welsalio.vkguests.Tool.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds a Comment from JSON through Gson, setting only id, from_id and date; GuestsFinderTest
     * imports it too.
     */
    public static Comment comment(int id, int fromId, int date) {
        return new Gson().fromJson("{\"id\":" + id + ",\"from_id\":" + fromId + ",\"date\":" + date + "}", Comment.class);
    }

    @Test
    public void postsAndPhotosKeepTheirCommentsAndLikesThroughTheBlob() {
        Post post = new Post(7, 3, 1, 1000, null);
        post.setComments(Arrays.asList(comment(70, 4, 1100), comment(71, 5, 1200)));
        post.setUserLiked(Arrays.asList(4, 9));
        Photo photo = new Photo(8, null);
        photo.setComments(Collections.singletonList(comment(80, 6, 1300)));
        photo.setUserLiked(Collections.singletonList(2));
        VKGuestsDAO dao = VKGuestsDAO.instance();
        dao.loadPosts(Collections.singletonList(post));
        dao.loadPhoto(Collections.singletonList(photo));
        // Clearing the session's cache of loaded entities makes the reads below build new objects
        // from the stored rows instead of returning the ones just inserted.
        dao.getDaoSession().clear();

        Post stored = dao.getPosts().get(0);
        assertEquals(3, stored.getFromId());
        assertEquals(1000, stored.getDate());
        // Index 1 also checks that the comment list comes back in insertion order.
        assertEquals(71, stored.getComments().get(1).getId());
        assertEquals(5, stored.getComments().get(1).getFromId());
        assertEquals(1200, stored.getComments().get(1).getDate());
        assertEquals(Arrays.asList(4, 9), stored.getUserLiked());
        List<Photo> photos = dao.getPhoto();
        assertEquals(80, photos.get(0).getComments().get(0).getId());
        assertEquals(Collections.singletonList(2), photos.get(0).getUserLiked());
        // The blob's holder carries no file descriptor, whatever its hash.
        Bundle bundle = new Bundle();
        for (int i = 0; i < 16; i++)
            bundle.putParcelable("wrapper" + i, new ParcelableWrapper(null, null));
        assertFalse(bundle.hasFileDescriptors());

        // A guest row is added so the assertion below shows deleteDb clears guests as well.
        dao.getDaoSession().getGuestDao().insert(new Guest(4, 1100));
        dao.deleteDb();
        assertTrue(dao.getPosts().isEmpty());
        assertTrue(dao.getPhoto().isEmpty());
        assertEquals(0, dao.getDaoSession().getGuestDao().count());
    }

    @Test
    public void clearCacheEmptiesTheCacheFolder() throws Exception {
        File folder = new File(context.getCacheDir(), "images");
        folder.mkdirs();
        // createNewFile returns true only when it made a new file, so the folder is not empty
        // before clearCache.
        assertTrue(new File(folder, "a.png").createNewFile());
        AppUtils.clearCache(context);
        // Passes only if the folder itself is gone, not merely emptied.
        assertTrue(!folder.exists());
    }

    @Test
    public void datesAreTodayYesterdayThisYearOrOlder() {
        Calendar time = Calendar.getInstance();
        time.set(Calendar.HOUR_OF_DAY, 9);
        time.set(Calendar.MINUTE, 5);
        assertEquals("09:05", AppUtils.getStringDate(context, seconds(time)));
        time.add(Calendar.DAY_OF_YEAR, -1);
        // Moving back one day keeps 09:05 and yields the yesterday form.
        assertEquals("вчера 09:05", AppUtils.getStringDate(context, seconds(time)));
        // On 1 and 2 January the first day of the year is still today or yesterday.
        if (Calendar.getInstance().get(Calendar.DAY_OF_YEAR) > 2) {
            time.set(Calendar.DAY_OF_YEAR, 1);
            assertTrue(AppUtils.getStringDate(context, seconds(time)).matches("1 \\S+ 09:05"));
        }
        // A date in an earlier year, 4 March 2015, must show the two-digit year 15 between the
        // month word and the time.
        time.set(Calendar.YEAR, 2015);
        time.set(Calendar.MONTH, Calendar.MARCH);
        time.set(Calendar.DAY_OF_MONTH, 4);
        assertTrue(AppUtils.getStringDate(context, seconds(time)).matches("4 \\S+ 15 09:05"));
    }

    /**
     * Epoch seconds, truncated and cast to int for getStringDate.
     */
    private static int seconds(Calendar time) {
        return (int) (time.getTimeInMillis() / 1000);
    }
}
