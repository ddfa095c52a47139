/*
 * Lists the friends stored in the local database with their latest recorded online or offline
 * state within the configured number of days, newest first, and keeps the list current while the
 * fragment is started. initUserOnline builds the rows once from database queries, and the adapter
 * holding them is kept in a field. Events from the default event bus update or insert rows, which
 * are then resorted and redrawn. Tapping a row opens a log activity for that user id.
 */
package com.welsalio.vkguests.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

import com.squareup.picasso.PicassoTool;
import com.welsalio.vkguests.Database.VKGuestsDAO;
import com.welsalio.vkguests.Model.OnlineState;
import com.welsalio.vkguests.Model.OnlineStateDao;
import com.welsalio.vkguests.Model.User;
import com.welsalio.vkguests.Model.UserActivity;
import com.welsalio.vkguests.Model.UserDao;
import com.welsalio.vkguests.OnlineUserLogActivity;
import com.welsalio.vkguests.Pref;
import com.welsalio.vkguests.R;
import com.welsalio.vkguests.Tool.AppUtils;
import com.welsalio.vkguests.Tool.RecyclerViewAdapterLV;
import com.welsalio.vkguests.Tool.RecyclerViewHolderLV;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OnlineMonitorFragment extends Fragment {

    Unbinder unbinder;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    OnlineStateAdapter onlineStateAdapter;

    /**
     * Sorts by state date, newest first: compare(100, 200) returns 1, so the row dated 200 comes
     * before the row dated 100.
     */
    Comparator<UserActivity> userActivityComparator = new Comparator<UserActivity>() {
        @Override
        public int compare(UserActivity o1, UserActivity o2) {
            return o1.getOnlineState().getDate() < o2.getOnlineState().getDate() ? 1 :
                    o1.getOnlineState().getDate() == o2.getOnlineState().getDate() ? 0 : -1;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_online_monitor, container, false);
        unbinder = ButterKnife.bind(this, view);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Built only once per fragment instance; if the view is recreated, the existing rows are
        // reused instead of querying again.
        if (onlineStateAdapter == null) {
            onlineStateAdapter = new OnlineStateAdapter(getContext(), initUserOnline());
        }
        recyclerView.setAdapter(onlineStateAdapter);

        return view;
    }

    /**
     * Runs one query per stored friend (rows with the friend flag set to 1) on the calling thread,
     * keeping the newest state dated at or after now minus periodActivity days, in seconds. With
     * periodActivity 7 and now at 1000000 s, the cutoff is 1000000 − 604800 = 395200. A friend
     * with no state in that window gets no row.
     */
    private List<UserActivity> initUserOnline() {
        List<UserActivity> userActivities = new ArrayList<>();

        List<User> friends = VKGuestsDAO.instance().getDaoSession().getUserDao().queryBuilder()
                .where(UserDao.Properties.Friend.eq(1))
                .list();

        for (User user : friends) {
            List<OnlineState> onlineStates = VKGuestsDAO.instance().getDaoSession().getOnlineStateDao().queryBuilder()
                    .where(OnlineStateDao.Properties.UserId.eq(user.getUserId()),
                            OnlineStateDao.Properties.Date.ge(new Date().getTime() / 1000
                            - Pref.with(getContext()).getPeriodActivity() * 24 * 60 * 60))
                    .orderDesc(OnlineStateDao.Properties.Date)
                    .limit(1)
                    .list();
            // With descending order and a limit of 1, the first element is the latest state in the
            // window.
            if (onlineStates.size() > 0) {
                userActivities.add(new UserActivity(user, onlineStates.get(0)));
            }
        }

        // Rows are added in friend-query order, so this sort is what puts them newest first.
        Collections.sort(userActivities, userActivityComparator);
        return userActivities;
    }

    class OnlineStateHolder extends RecyclerViewHolderLV<UserActivity> implements View.OnClickListener {

        @BindView(R.id.iUser)
        ImageView iUser;
        @BindView(R.id.tFullName)
        TextView tFullName;
        @BindView(R.id.vOnline)
        View vOnline;
        @BindView(R.id.tLastVisit)
        TextView tLastVisit;

        UserActivity userActivity;

        OnlineStateHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            // This list never shows the online marker; the last-visit text gives the state
            // instead. vOnline must already be bound when the superclass constructor returns, or
            // this line fails.
            vOnline.setVisibility(View.GONE);
        }

        @Override
        public void bindHolder(UserActivity o) {
            userActivity = o;
            User user = o.getUser();
            // A row inserted from an event can have a null user when the database holds no record
            // for the id; the row then shows the id and no photo.
            if (user != null) {
                PicassoTool.load(getContext(), user.getPhoto200(), iUser);
                tFullName.setText(user.getFirstName() + " " + user.getLastName());
            } else {
                iUser.setImageBitmap(null);
                tFullName.setText("id" + o.getOnlineState().getUserId());
            }
            // Adds an online or offline word depending on whether the state's online value is
            // exactly 1.
            tLastVisit.setText(AppUtils.getStringDate(getContext(), o.getOnlineState().getDate())
                    + (o.getOnlineState().getOnline() == 1 ? " онлайн" : " оффлайн"));
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), OnlineUserLogActivity.class);
            // Uses the state's user id rather than the user object, which may be null.
            intent.putExtra("uid", userActivity.getOnlineState().getUserId());
            startActivity(intent);
        }
    }

    private class OnlineStateAdapter extends RecyclerViewAdapterLV<UserActivity, OnlineStateHolder> {

        OnlineStateAdapter(Context context, List<UserActivity> list) {
            super(context, list);
        }

        @Override
        public int getContainerLayout() {
            return R.layout.guest_item;
        }

        @Override
        public OnlineStateHolder onCreateViewHolderLV(View itemView) {
            return new OnlineStateHolder(itemView);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Delivered on the main thread, so the list and the adapter change on the UI thread. Events
     * arrive only between onStart and onStop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void newOnlineState(OnlineState onlineState) {
        boolean newUser = true;
        for (UserActivity userActivity : onlineStateAdapter.getList()) {
            // Matched by the state's user id, as a row's user may be null. Only the first matching
            // entry is updated.
            if (userActivity.getOnlineState().getUserId() == onlineState.getUserId()) {
                userActivity.setOnlineState(onlineState);
                newUser = false;
                break;
            }
        }
        // A user id not yet in the list is inserted at the top; updateAdapter then resorts, so the
        // row's final position depends on its date.
        if (newUser) {
            onlineStateAdapter.getList().add(0, new UserActivity(VKGuestsDAO.instance().getUser(onlineState.getUserId()), onlineState));
        }
        updateAdapter();
    }

    private void updateAdapter() {
        // Guards against an event arriving before the adapter exists.
        if (onlineStateAdapter != null) {
            Collections.sort(onlineStateAdapter.getList(), userActivityComparator);
            onlineStateAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop means states posted while the fragment is
        // stopped never reach the list.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

}
