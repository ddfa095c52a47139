/*
 * Shows up to five friends of a VK user whose numeric id or screen name is typed into a text
 * field, which starts out holding the logged-in user's id from preferences. onCreateView binds the
 * views, and only the first time it creates the adapter and starts a load; the button reloads
 * using the field's current text. A non-numeric entry is first turned into a numeric id by a user
 * lookup, then that user's friends are fetched and replace the adapter's list. Each row shows the
 * friend's name, photo and online marker, and opens the friend's profile when tapped.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.flurry.android.FlurryAgent;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.squareup.picasso.PicassoTool;
import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKResponse;
import com.welsalio.vkguests.Api;
import com.welsalio.vkguests.Model.ResponseModel.FriendResponse;
import com.welsalio.vkguests.Model.ResponseModel.UserResponse;
import com.welsalio.vkguests.Model.User;
import com.welsalio.vkguests.Pref;
import com.welsalio.vkguests.R;
import com.welsalio.vkguests.Tool.RecyclerViewAdapterLV;
import com.welsalio.vkguests.Tool.RecyclerViewHolderLV;

import java.util.ArrayList;
import java.util.List;

public class ImportantFriendsFragment extends Fragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.bFindImportant)
    Button bFindImportant;
    Unbinder unbinder;

    FriendAdapter friendAdapter;
    @BindView(R.id.fUid)
    EditText fUid;

    private FirebaseAnalytics firebaseAnalytics;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        firebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        // Keeps this instance across configuration changes, so friendAdapter and its loaded rows
        // survive and the null check in onCreateView skips a second load.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_important_friends, container, false);
        unbinder = ButterKnife.bind(this, view);

        // Refills the field with the stored user id each time the view is rebuilt, so text the
        // user typed earlier is not kept on screen.
        fUid.setText(String.valueOf(Pref.with(getContext()).getUserId()));

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is null only on this instance's first view creation; on later ones the
        // retained adapter is reattached with its existing rows.
        if (friendAdapter == null) {
            List<User> users = new ArrayList<>();
            friendAdapter = new FriendAdapter(getContext(), users);
            loadFriends();
        }
        recyclerView.setAdapter(friendAdapter);

        return view;
    }

    /**
     * Decides between a numeric id and a screen name: "12345" parses and loads directly, while
     * "abc" fails to parse, is kept in uids and looked up first. Zero or a negative number parses
     * and leaves uids empty, so no request is sent. An empty field fails to parse but is also
     * empty, so nothing happens.
     */
    private void loadFriends() {
        int uid = 0;
        String uids = "";

        try {
            uid = Integer.valueOf(fUid.getText().toString());
        } catch (Exception e) {
            uids = fUid.getText().toString();
        }

        if (uid > 0) {
            loadFriends(uid);
        } else if (uids.length() > 0) {
            VKRequest loadUser = Api.getUser(uids);
            loadUser.executeWithListener(new VKRequest.VKRequestListener() {
                @Override
                public void onComplete(VKResponse response) {
                    try {
                        // Only the first returned user is used; an empty result or any parse
                        // failure leaves the list unchanged.
                        List<User> users = new Gson().fromJson(response.responseString, UserResponse.class).getUsers();
                        if (users.size() > 0)
                            loadFriends(users.get(0).getUserId().intValue());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    private void loadFriends(int uid) {
        VKRequest loadFriends = Api.getFriends(uid, 0);
        loadFriends.executeWithListener(new VKRequest.VKRequestListener() {
            @Override
            public void onComplete(VKResponse response) {
                // Replaces the adapter's whole list, so repeated searches do not pile up rows.
                List<User> users = new Gson().fromJson(response.responseString, FriendResponse.class).getResponse().getUsers();

                // Keeps the first five friends in the order the response gives them; for example,
                // 120 friends show entries 0 to 4. A list of five or fewer is shown in full.
                if (users.size() > 5)
                    friendAdapter.setList(users.subList(0, 5));
                else
                    friendAdapter.setList(users);
                friendAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(VKError error) {
                // The response can arrive after the fragment is detached, when there is no context
                // to show the toast with.
                if (getContext() != null)
                    Toast.makeText(getContext(), "error", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Nulls the bound views; the retained adapter stays, so its rows reappear when a new view
        // is bound.
        unbinder.unbind();
    }

    /**
     * Starts the reload, then records a search event with no parameters in both analytics
     * services.
     */
    @OnClick(R.id.bFindImportant)
    public void onViewClicked() {
        loadFriends();
        Bundle bundle = new Bundle();
        firebaseAnalytics.logEvent("search_friends", bundle);
        FlurryAgent.logEvent("search_friends");
    }

    class FriendHolder extends RecyclerViewHolderLV<User> {

        @BindView(R.id.iUser)
        ImageView iUser;
        @BindView(R.id.tFullName)
        TextView tFullName;
        @BindView(R.id.vOnline)
        View vOnline;

        User user;

        FriendHolder(View itemView) {
            super(itemView);
        }

        /**
         * Stores the user so the click listener, which is replaced on every bind, opens whichever
         * user this recycled row shows now.
         */
        @Override
        public void bindHolder(final User o) {
            user = o;
            tFullName.setText(o.getFirstName() + " " + o.getLastName());
            // Only an online value of exactly 1 shows the marker; any other value hides it with
            // GONE, so it takes no space.
            if (o.getOnline() == 1) {
                vOnline.setVisibility(View.VISIBLE);
            } else {
                vOnline.setVisibility(View.GONE);
            }
            PicassoTool.load(getContext(), o.getPhoto100(), iUser);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Builds the profile address from the numeric user id and lets the system
                    // choose an app to handle ACTION_VIEW.
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://vk.com/id" + user.getUserId()));
                    Bundle bundle = new Bundle();
                    firebaseAnalytics.logEvent("click_on_user", bundle);
                    FlurryAgent.logEvent("click_on_user");
                    startActivity(i);
                }
            });
        }
    }

    private class FriendAdapter extends RecyclerViewAdapterLV<User, FriendHolder> {

        FriendAdapter(Context context, List<User> list) {
            super(context, list);
        }

        @Override
        public int getContainerLayout() {
            // Reuses the guest row layout, which supplies the image, name and online views that
            // FriendHolder binds.
            return R.layout.guest_item;
        }

        @Override
        public FriendHolder onCreateViewHolderLV(View itemView) {
            return new FriendHolder(itemView);
        }
    }

}
