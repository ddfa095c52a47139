/*
 * Finds who interacted with the page of the user id kept in Pref by comparing fresh activity with
 * stored posts and photos. loadGuests sends one batch of two scripts, one collecting likes and
 * comments on recent wall posts and one on recent photos, and GuestsFinder turns the replies plus
 * the stored lists into Guest records. Guests with no known visit time get one from the user's
 * last-seen value in loadMissingTimeOfVisit, after which posts, photos and guests are stored
 * together. The no-guest case and both failure paths go straight to showGuests, which reads the
 * stored guests within the configured period, loads missing profiles and fills the kept adapter.
 */
package com.welsalio.vkguests.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.flurry.android.FlurryAgent;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.squareup.picasso.PicassoTool;
import com.vk.sdk.api.VKBatchRequest;
import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKResponse;
import com.welsalio.vkguests.Api;
import com.welsalio.vkguests.Database.VKGuestsDAO;
import com.welsalio.vkguests.Model.Guest;
import com.welsalio.vkguests.Model.GuestDao;
import com.welsalio.vkguests.Model.Photo;
import com.welsalio.vkguests.Model.Post;
import com.welsalio.vkguests.Model.ResponseModel.FullPhotoResponse;
import com.welsalio.vkguests.Model.ResponseModel.FullWallResponse;
import com.welsalio.vkguests.Model.User;
import com.welsalio.vkguests.Pref;
import com.welsalio.vkguests.R;
import com.welsalio.vkguests.Tool.AppUtils;
import com.welsalio.vkguests.Tool.GuestsFinder;
import com.welsalio.vkguests.Tool.RecyclerViewAdapterLV;
import com.welsalio.vkguests.Tool.RecyclerViewHolderLV;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GuestsFragment extends Fragment {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tEmpty)
    TextView tEmpty;
    Unbinder unbinder;

    RecyclerGuestAdapter recyclerGuestAdapter;
    private FirebaseAnalytics firebaseAnalytics;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        firebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        // Retaining the instance across configuration changes keeps recyclerGuestAdapter alive, so
        // a rotated screen reuses the loaded rows instead of sending the batch request again.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guests, container, false);
        unbinder = ButterKnife.bind(this, view);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // A null adapter means this instance has not loaded yet, so only then is the network load
        // started; a kept adapter with no rows just shows the empty label.
        if (recyclerGuestAdapter == null) {
            recyclerGuestAdapter = new RecyclerGuestAdapter(getContext(), new ArrayList<>());
            loadGuests();
        } else if (recyclerGuestAdapter.getItemCount() == 0) {
            tEmpty.setVisibility(View.VISIBLE);
        }
        recyclerView.setAdapter(recyclerGuestAdapter);
        return view;
    }

    private void loadGuests() {
        int myId = Pref.with(getActivity()).getUserId();
        // The script reads the latest 10 wall posts of myId and, per post, up to 1000 likes and
        // 100 comments, returning parallel arrays where likes[i] and comments[i] belong to
        // post[i]; with no posts it returns only status 0.
        final VKRequest mainRequest = Api.execute(String.format(
                "var myId = %1$d;\n" +
                        "var posts = API.wall.get({\"count\" : 10,\"owner_id\" : myId});\n" +
                        "if (posts.items.length == 0){\n" +
                        "    return {\"status\": 0};\n" +
                        "} else {\n" +
                        "    var likes = [];\n" +
                        "    var comments = [];\n" +
                        "    var i = 0;\n" +
                        "    while (i < posts.items.length){\n" +
                        "        var pid = posts.items[i].id;\n" +
                        "        var like = API.likes.getList({\"count\": 1000,\"type\": \"post\",\"owner_id\": myId, \"item_id\": pid});\n" +
                        "        var comment = API.wall.getComments({\"count\": 100,\"owner_id\": myId, \"post_id\": pid});\n" +
                        "        likes.push(like.items);\n" +
                        "        comments.push(comment.items);\n" +
                        "        i = i + 1;\n" +
                        "    }\n" +
                        "    return {\"post\" : posts.items,\"likes\": likes,\"comments\": comments,\"status\": 1};\n"+
                        "}",
                myId));
        // Same pattern for up to 12 photos, hidden ones skipped and extended data requested;
        // likes[i] and comments[i] match photos[i], and status 0 means no photos.
        final VKRequest photoRequest = Api.execute(String.format(
                "var myId = %1$d;\n" +
                        "var photo = API.photos.getAll({\"extended\" : 1,\"count\" : 12,\"owner_id\" : myId,\"skip_hidden\": 1});\n" +
                        "if (photo.items.length == 0){\n" +
                        "    return {\"status\": 0};\n" +
                        "} else {\n" +
                        "    var likes = [];\n" +
                        "    var comments = [];\n" +
                        "    var i = 0;\n" +
                        "    while (i < photo.items.length){\n" +
                        "        var pid = photo.items[i].id;\n" +
                        "        var like = API.likes.getList({\"count\": 1000,\"type\": \"photo\",\"owner_id\": myId, \"item_id\": pid});\n" +
                        "        var comment = API.photos.getComments({\"count\": 100,\"owner_id\": myId, \"photo_id\": pid});\n" +
                        "        likes.push(like.items);\n" +
                        "        comments.push(comment.items);\n" +
                        "        i = i + 1;\n" +
                        "    }\n" +
                        "    return {\"photos\" : photo.items,\"likes\": likes,\"comments\": comments,\"status\": 1};\n" +
                        "}",
                myId));
        // onComplete reads responses[0] as the wall reply and responses[1] as the photo reply,
        // matching the order the two requests are given here.
        VKBatchRequest request = new VKBatchRequest(mainRequest, photoRequest);
        request.executeWithListener(new VKBatchRequest.VKBatchRequestListener() {
            @Override
            public void onComplete(VKResponse[] responses) {
                try {
                    final List<Post> posts = GuestsFinder.initPost(new Gson().fromJson(responses[0].responseString, FullWallResponse.class));
                    final List<Photo> photo = GuestsFinder.initPhoto(new Gson().fromJson(responses[1].responseString, FullPhotoResponse.class));
                    // The fresh and the stored posts and photos all go to GuestsFinder.getGuests
                    // with the user id; the fresh lists are stored only after that comparison.
                    final List<Post> oldPost = VKGuestsDAO.instance().getPosts();
                    final List<Photo> oldPhoto = VKGuestsDAO.instance().getPhoto();
                    final List<Guest> guests = GuestsFinder.getGuests(posts, oldPost, photo, oldPhoto, Pref.with(getActivity()).getUserId());
                    // When guests were found, storing the fresh posts and photos waits until their
                    // visit times are filled in, so everything is saved together in
                    // loadMissingTimeOfVisit.
                    if (guests.size() > 0) {
                        loadMissingTimeOfVisit(guests, posts, photo);
                    } else {
                        VKGuestsDAO.instance().loadPhoto(photo);
                        VKGuestsDAO.instance().loadPosts(posts);
                        showGuests();
                    }
                } catch (Exception e) {
                    // A parse or database error is reported to Flurry, and the list still shows
                    // the guests already stored.
                    FlurryAgent.onError("loadGuests", e.getMessage(), e);
                    showGuests();
                }
            }

            @Override
            public void onError(VKError error) {
                // A failed request leaves everything stored as it was, so the list shows what was
                // saved before.
                showGuests();
            }
        });
    }

    /**
     * Only guests whose visit time is -1 have their profiles requested; once loading is done,
     * those times are filled in and posts, photos and guests are stored.
     */
    private void loadMissingTimeOfVisit(final List<Guest> guests, final List<Post> posts, final List<Photo> photos) {
        List<Integer> userIds = new ArrayList<>();
        for (Guest guest : guests) {
            if (guest.getVisitTime() == -1) {
                userIds.add(guest.getUserId());
            }
        }
        AppUtils.loadMissingUser(userIds, new AppUtils.LoadUserCallback() {
            @Override
            public void done() {
                for (Guest guest : guests) {
                    if (guest.getVisitTime() == -1) {
                        User user = VKGuestsDAO.users.get((long) guest.getUserId());
                        // Without a cached profile or a positive last-seen time, the visit becomes
                        // five minutes before now, e.g. now at 1,000,000 seconds gives 999,700.
                        if (user == null || user.getLastSeen() == null || user.getLastSeen().getTime() <= 0) {
                            guest.setVisitTime((int) (new Date().getTime() / 1000) - 5 * 60);
                        } else {
                            // Otherwise it is five minutes before last seen, e.g. 800,000 gives
                            // 799,700; both branches treat times as seconds.
                            guest.setVisitTime(user.getLastSeen().getTime() - 5 * 60);
                        }
                    }
                }

                VKGuestsDAO.instance().loadPhoto(photos);
                VKGuestsDAO.instance().loadPosts(posts);
                // The guests are inserted only after the loop above, so none is stored with a
                // visit time of -1.
                VKGuestsDAO.instance().getDaoSession().getGuestDao().insertInTx(guests);
                // Storing above happens even when the activity is gone; only the refresh is
                // skipped then.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    showGuests();
                }
            }
        });
    }

    private void showGuests() {
        // A reply that arrives after the user left has no activity to read the period from.
        if (getActivity() == null)
            return;
        // Cutoff in seconds: with a 7-day period and now at 1,000,000, guests with VisitTime >=
        // 1,000,000 - 604,800 = 395,200 are listed, newest first.
        final List<Guest> guests = VKGuestsDAO.instance().getDaoSession()
                .getGuestDao().queryBuilder()
                .where(GuestDao.Properties.VisitTime.ge((new Date().getTime() / 1000) - (Pref.with(getActivity()).getPeriodActivity() * 24 * 3600)))
                .orderDesc(GuestDao.Properties.VisitTime)
                .list();

        // Profiles missing from the VKGuestsDAO.users cache are requested before the rows are
        // filled, since bindHolder reads names and photos only from that cache.
        List<Integer> userNeed = new ArrayList<>();
        for (Guest guest : guests) {
            if (VKGuestsDAO.users.get((long) guest.getUserId()) == null) {
                userNeed.add(guest.getUserId());
            }
        }
        AppUtils.loadMissingUser(userNeed, new AppUtils.LoadUserCallback() {
            @Override
            public void done() {
                // With no guests in the period the list keeps its previous contents and only the
                // empty label is shown. Once the view is gone, only the retained adapter is filled.
                if (guests.size() > 0) {
                    recyclerGuestAdapter.setList(guests);
                    recyclerGuestAdapter.notifyDataSetChanged();
                    if (tEmpty != null)
                        tEmpty.setVisibility(View.GONE);
                } else if (tEmpty != null) {
                    tEmpty.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * As an inner class the holder uses the fragment's getContext, firebaseAnalytics and
     * startActivity.
     */
    class GuestHolder extends RecyclerViewHolderLV<Guest> {
        @BindView(R.id.iUser)
        ImageView iUser;
        @BindView(R.id.tFullName)
        TextView tFullName;
        @BindView(R.id.vOnline)
        View vOnline;
        @BindView(R.id.tLastVisit)
        TextView tLastVisit;
        View itemView;

        /**
         * Holds the guest last bound, so the click listener opens the row's current user after the
         * holder is reused.
         */
        Guest guest;

        GuestHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
        }

        @Override
        public void bindHolder(final Guest o) {
            this.guest = o;
            User user = VKGuestsDAO.users.get((long) o.getUserId());
            if (user != null) {
                tFullName.setText(user.getFirstName() + " " + user.getLastName());
                // Only an online value of 1 shows the online dot; any other value hides it.
                if (user.getOnline() == 1) {
                    vOnline.setVisibility(View.VISIBLE);
                } else {
                    vOnline.setVisibility(View.GONE);
                }
                PicassoTool.load(getContext(), user.getPhoto100(), iUser);
            } else {
                // With no cached profile the row shows "id" followed by the number, e.g. id12345,
                // and hides the dot.
                tFullName.setText("id" + o.getUserId());
                vOnline.setVisibility(View.GONE);
            }
            tLastVisit.setText(AppUtils.getStringDate(getContext(), o.getVisitTime()));

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click logs the same event to both analytics services, then opens the
                    // user's VK profile link with ACTION_VIEW.
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://vk.com/id" + guest.getUserId()));
                    //firebase
                    firebaseAnalytics.logEvent("click_on_user", new Bundle());
                    //flurry
                    FlurryAgent.logEvent("click_on_user");
                    startActivity(i);
                }
            });
        }
    }

    /**
     * Gives RecyclerViewAdapterLV the guest_item layout and a GuestHolder for each created row;
     * the rows come from setList in showGuests.
     */
    private class RecyclerGuestAdapter extends RecyclerViewAdapterLV<Guest, GuestHolder> {

        RecyclerGuestAdapter(Context context, List<Guest> list) {
            super(context, list);
        }

        @Override
        public int getContainerLayout() {
            return R.layout.guest_item;
        }

        @Override
        public GuestHolder onCreateViewHolderLV(View view) {
            return new GuestHolder(view);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the fragment's view bindings, leaving recyclerView and tEmpty null, which is
        // why the showGuests callback checks tEmpty before use.
        unbinder.unbind();
    }
}
