/*
 * Makes sure the app holds a VK sign-in, then starts the rest of the app. onCreate calls start()
 * at once when the saved auth flag is set; otherwise it launches the VK login, whose result comes
 * back through onActivityResult, which saves the token and user id before calling start(). start()
 * sends an asynchronous friends request whose users are written to the local store, adds the main
 * fragment if the container is empty, schedules the guest updater and starts the online monitor
 * when the preference allows it.
 */
package com.welsalio.vkguests;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flurry.android.FlurryAgent;
import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKCallback;
import com.vk.sdk.VKScope;
import com.vk.sdk.VKSdk;
import com.vk.sdk.api.VKError;
import com.welsalio.vkguests.Database.VKGuestsDAO;
import com.welsalio.vkguests.Model.ResponseModel.FriendResponse;
import com.welsalio.vkguests.Service.GuestsUpdater;
import com.welsalio.vkguests.Service.OnlineMonitor;
import com.welsalio.vkguests.fragments.MainFragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Launcher: signs the user in with VK once, then stores the friends, shows the tabs and starts
 * the guest poll and the online monitor.
 */
public class MainActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Binding must follow setContentView: the toolbar lookup is a required one, and before the
        // layout is set there is no view to find.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        if (Pref.with(this).getVKAuth()) {
            start();
        } else {
            // The outcome of this login arrives later in onActivityResult, not here, so start() is
            // not called on this path yet.
            VKSdk.login(this, VKScope.FRIENDS, VKScope.WALL, VKScope.PHOTOS, VKScope.MESSAGES, VKScope.OFFLINE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean handled = VKSdk.onActivityResult(requestCode, resultCode, data, new VKCallback<VKAccessToken>() {
            @Override
            public void onResult(VKAccessToken token) {
                // Setting the auth flag together with the token and user id makes the next
                // onCreate skip the login and call start() directly.
                Pref.with(MainActivity.this).setToken(token.accessToken).setUserId(Integer.parseInt(token.userId)).setVKAuth(true);
                start();
            }

            @Override
            public void onError(VKError error) {
                // Sign-in was refused or cancelled: the app stays signed out.
            }
        });
        // Results the VK SDK does not recognise belong to other requests and go to the default
        // handling.
        if (!handled)
            super.onActivityResult(requestCode, resultCode, data);
    }

    private void start() {
        Api.getFriends(this, 0).enqueue(new Callback<FriendResponse>() {
            @Override
            public void onResponse(Call<FriendResponse> call, Response<FriendResponse> response) {
                // A reply with no body or no response object is ignored, and the stored users stay
                // as they were.
                if (response.body() != null && response.body().getResponse() != null)
                    VKGuestsDAO.instance().updateUser(response.body().getResponse().getUsers());
            }

            @Override
            public void onFailure(Call<FriendResponse> call, Throwable t) {
                // A network or parsing failure is only reported to analytics; the screen still
                // starts without fresh friends.
                FlurryAgent.onError("getFriends", t.getMessage(), t);
            }
        });
        // After a configuration change the fragment manager restores the existing MainFragment, so
        // one is added only when the container is empty; without this check a second copy would be
        // stacked on top.
        if (getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) == null)
            getSupportFragmentManager().beginTransaction().add(R.id.fragmentContainer, new MainFragment()).commit();
        GuestsUpdater.setServiceAlarm(this, true, true);
        if (Pref.with(this).getOnlineMonitorOn())
            startService(new Intent(this, OnlineMonitor.class));
    }
}
