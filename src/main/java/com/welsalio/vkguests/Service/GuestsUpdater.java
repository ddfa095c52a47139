/*
 * Finds new page guests on a schedule: an inexact repeating alarm starts this IntentService,
 * which, when online, fetches the full wall and photo data and compares it with the copies saved
 * last time. Any guests found get a visit time filled in from each user's last-seen time, and then
 * the fresh posts, photos and guests are saved. With no guests only the fresh posts and photos are
 * saved, so the next run compares against them. Any failure is reported to Flurry and the run
 * ends.
 */
package com.welsalio.vkguests.Service;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;

import com.flurry.android.FlurryAgent;
import com.welsalio.vkguests.Api;
import com.welsalio.vkguests.Database.VKGuestsDAO;
import com.welsalio.vkguests.Model.Guest;
import com.welsalio.vkguests.Model.Photo;
import com.welsalio.vkguests.Model.Post;
import com.welsalio.vkguests.Model.User;
import com.welsalio.vkguests.Pref;
import com.welsalio.vkguests.Tool.GuestsFinder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GuestsUpdater extends IntentService {
    /**
     * 1000 * 60 * 7 = 420000 ms, seven minutes; used both as the first-run delay and as the repeat
     * interval.
     */
    private static final int POLL_INTERVAL = 1000 * 60 * 7;

    public GuestsUpdater() {
        super("GuestsUpdater");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent or a missing connection skips this run; the next alarm tries again.
        if (intent != null && isNetworkAvailableAndConnected()) {
            updateGuests();
        }
    }

    private boolean isNetworkAvailableAndConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }

    public static Intent newIntent(Context context) {
        return new Intent(context, GuestsUpdater.class);
    }

    public static void setServiceAlarm(Context context, boolean isOn,
                                       boolean now) {
        Intent intent = GuestsUpdater.newIntent(context);
        // The same intent and request code 0 give a matching PendingIntent on every call, so the
        // cancel branch removes the alarm set earlier.
        PendingIntent pendingIntent = PendingIntent.getService(context, 0,
                intent, 0);

        AlarmManager alarmManager = (AlarmManager) context
                .getSystemService(ALARM_SERVICE);

        if (isOn) {
            // now=true fires at once; otherwise the first run comes one interval later, as when
            // the boot receiver passes false.
            long triggerAtMillis = now ? SystemClock.elapsedRealtime() : SystemClock.elapsedRealtime() + POLL_INTERVAL;
            alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    triggerAtMillis, POLL_INTERVAL, pendingIntent);
        } else {
            alarmManager.cancel(pendingIntent);
            pendingIntent.cancel();
        }
    }

    private synchronized void updateGuests() {
        try {
            List<Post> oldPosts, newPosts;
            List<Photo> oldPhoto, newPhotos;
            newPosts = GuestsFinder.initPost(Api.getFullWall(this).execute().body());
            newPhotos = GuestsFinder.initPhoto(Api.getFullPhoto(this).execute().body());
            oldPosts = VKGuestsDAO.instance().getPosts();
            oldPhoto = VKGuestsDAO.instance().getPhoto();

            // The finder compares new and old lists for the stored user id; an empty result means
            // only the fresh data needs saving.
            List<Guest> guests = GuestsFinder.getGuests(newPosts, oldPosts, newPhotos, oldPhoto, Pref.with(this).getUserId());

            // With guests, posts and photos are saved inside loadMissingTimeOfVisit only after the
            // user lookup, so a failed lookup keeps the old lists for the next comparison.
            if (guests.size() > 0)
                loadMissingTimeOfVisit(guests, newPosts, newPhotos);
            else {
                VKGuestsDAO.instance().loadPhoto(newPhotos);
                VKGuestsDAO.instance().loadPosts(newPosts);
            }

        } catch (Exception e) {
            FlurryAgent.onError("GuestsUpdater", e.getMessage(), e);
        }
    }

    /**
     * A visit time of -1 marks a guest the finder gave no time; only those users are looked up, in
     * one batch request.
     */
    private void loadMissingTimeOfVisit(List<Guest> guests, List<Post> posts, List<Photo> photos) throws Exception {
        List<Integer> uids = new ArrayList<>();
        for (Guest g : guests) {
            if (g.getVisitTime() == -1)
                uids.add(g.getUserId());
        }
        List<User> users = null;
        // No request is made when every guest already has a time; users then stays null, which
        // getUserById handles.
        if (uids.size() > 0) {
            users = Api.getUsers(this, uids).execute().body().getUsers();
        }

        for (Guest g : guests) {
            if (g.getVisitTime() == -1) {
                User user = getUserById(users, g.getUserId());
                // With no usable last-seen time the visit is set to now in Unix seconds minus 150,
                // e.g. 1000000 becomes 999850; otherwise it is 60 seconds before the last-seen
                // time.
                if (user == null || user.getLastSeen() == null || user.getLastSeen().getTime() <= 0)
                    g.setVisitTime((int) (new Date().getTime() / 1000) - 150);
                else
                    g.setVisitTime(user.getLastSeen().getTime() - 60);
            }
        }
        VKGuestsDAO.instance().loadPhoto(photos);
        VKGuestsDAO.instance().loadPosts(posts);
        // Guests are inserted in one transaction, after the posts and photos are saved.
        VKGuestsDAO.instance().getDaoSession().getGuestDao().insertInTx(guests);
    }

    /**
     * Linear search by user id; returns null for a null list or when no user matches.
     */
    private User getUserById(List<User> list, int uid) {
        if (list != null)
            for (User user : list)
                if (user.getUserId() == uid)
                    return user;
        return null;
    }

}
