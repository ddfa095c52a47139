/*
 * Shows the recorded online and offline changes of one user. onCreate reads the user id from the
 * uid intent extra, loads that user's OnlineState rows from the database newest first, and hands
 * them to a RecyclerView adapter. Each row holder prints the date and state and tints online rows.
 */
package com.welsalio.vkguests;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welsalio.vkguests.Database.VKGuestsDAO;
import com.welsalio.vkguests.Model.OnlineState;
import com.welsalio.vkguests.Model.OnlineStateDao;
import com.welsalio.vkguests.Tool.AppUtils;
import com.welsalio.vkguests.Tool.RecyclerViewAdapterLV;
import com.welsalio.vkguests.Tool.RecyclerViewHolderLV;

import java.util.ArrayList;
import java.util.List;

public class OnlineUserLogActivity extends AppCompatActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    OnlineLogAdapter onlineLogAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_user_log);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with an empty list so the view has an adapter before the query runs.
        // The loaded list is swapped in afterwards.
        onlineLogAdapter = new OnlineLogAdapter(this, new ArrayList<OnlineState>());
        recyclerView.setAdapter(onlineLogAdapter);

        // Without the extra, the id is 0, so the query matches only rows stored for user 0.
        int uid = getIntent().getIntExtra("uid", 0);

        List<OnlineState> list = VKGuestsDAO.instance(this).getDaoSession().getOnlineStateDao().queryBuilder()
                .where(OnlineStateDao.Properties.UserId.eq(uid))
                .orderDesc(OnlineStateDao.Properties.Date)
                .limit(300)
                .list();

        onlineLogAdapter.setList(list);
        // The notify call makes the RecyclerView rebind every row to the new list.
        onlineLogAdapter.notifyDataSetChanged();
    }

    /**
     * This is an inner, non-static class, so bindHolder can call the activity's
     * getApplicationContext and getResources.
     */
    class OnlineLogHolder extends RecyclerViewHolderLV<OnlineState> {

        @BindView(R.id.tDate) TextView tDate;
        @BindView(R.id.tState) TextView tState;
        @BindView(R.id.lBg) LinearLayout lBg;


        OnlineLogHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindHolder(OnlineState item) {
            tDate.setText(AppUtils.getStringDate(getApplicationContext(), item.getDate()));
            // Only the value 1 counts as online; any other value is shown as offline with a
            // transparent background.
            if(item.getOnline() == 1) {
                tState.setText("online");
                lBg.setBackgroundColor(getResources().getColor(R.color.onlineLog));
            } else {
                tState.setText("offline");
                lBg.setBackgroundColor(Color.TRANSPARENT);
            }

        }
    }

    private class OnlineLogAdapter extends RecyclerViewAdapterLV<OnlineState, OnlineLogHolder> {


        OnlineLogAdapter(Context context, List<OnlineState> list) {
            super(context, list);
        }

        @Override
        public int getContainerLayout() {
            return R.layout.online_log_item;
        }

        @Override
        public OnlineLogHolder onCreateViewHolderLV(View v) {
            return new OnlineLogHolder(v);
        }
    }

}
