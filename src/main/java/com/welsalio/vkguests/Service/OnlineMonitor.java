/*
 * Runs as a sticky background service that follows the VK long-poll stream and records users going
 * online or offline. A VK SDK request first gets the long-poll server, key and ts, which are saved
 * in Pref; if that request fails, the saved values are used instead. A named thread then loops on
 * HTTP requests to that server, advancing ts after each reply and turning events into OnlineState
 * rows that are stored and posted on the EventBus. Two static flags coordinate this: updating is
 * true while the server is being fetched, and running is true while the loop should continue.
 * Network-change events cancel the pending request and restart polling when nothing is active.
 */
package com.welsalio.vkguests.Service;

import android.app.Service;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.IBinder;

import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKResponse;
import com.welsalio.vkguests.Api;
import com.welsalio.vkguests.Database.VKGuestsDAO;
import com.welsalio.vkguests.Event.NetworkState;
import com.welsalio.vkguests.Model.OnlineState;
import com.welsalio.vkguests.Model.OnlineStateDao;
import com.welsalio.vkguests.Model.ResponseModel.LongPollServerResponse;
import com.welsalio.vkguests.Model.ResponseModel.LongPullResponse;
import com.welsalio.vkguests.Pref;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OnlineMonitor extends Service {
    /**
     * The loop thread keeps polling while this is true; static, so it is shared by every instance
     * in the process.
     */
    private static volatile boolean running = false;
    /**
     * True while the server details are being requested and before any loop starts; together with
     * running it stops a second poll from starting.
     */
    private static volatile boolean updating = false;
    private OkHttpClient longPullHttpClient;
    private OnlineStateDao onlineStateDao;
    Thread thread;

    public OnlineMonitor() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed; polling is
        // started in onCreate, not here.
        return Service.START_STICKY;
    }

    @Override
    public void onCreate() {
        // Registered first so network events reach networkStateChanged; it is unregistered in
        // onDestroy.
        EventBus.getDefault().register(this);
        if(!running && !updating)
            startLongPolling();
    }


    private boolean isNetworkAvailableAndConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }

    private void startLongPolling(){
        updating = true;
        // The callbacks drive the rest: success saves and uses the new server details, failure
        // falls back to the saved ones.
        Api.getLongPullServer().executeWithListener(new VKRequest.VKRequestListener() {
            @Override
            public void onComplete(VKResponse response) {
                Gson gson = new Gson();
                LongPollServerResponse longPollServerResponse = gson.fromJson(response.responseString, LongPollServerResponse.class);
                LongPollServerResponse.Response longPollResponse= longPollServerResponse.getResponse();
                // Saved so that a later failure of this request can reuse them in onError.
                Pref.with(getApplicationContext())
                        .setLongPullServer(longPollResponse.getServer())
                        .setLongPullKey(longPollResponse.getKey())
                        .setTs(longPollResponse.getTs());
                startLongPolling(longPollResponse.getServer(), longPollResponse.getKey(), longPollResponse.getTs());
            }

            @Override
            public void onError(VKError error) {
                Pref pref = Pref.with(getApplicationContext());
                // Fall back to the saved long poll server only if it is complete
                if(pref.getLongPullServer().equals("") || pref.getLongPullKey().equals("") || pref.getTs() <= 0){
                    // Clearing updating lets a later network event start another fetch.
                    updating = false;
                    return;
                }
                startLongPolling(pref.getLongPullServer(),pref.getLongPullKey(),pref.getTs());
            }
        });
    }

    /**
     * Cancels any call tagged "longPull" on the loop's client; synchronized so cancels from
     * network events and from stopLongPolling take turns.
     */
    synchronized private void cancelLongPullRequest(){
        if (longPullHttpClient != null)
            try {
                longPullHttpClient.cancel("longPull");
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    /**
     * Runs the polling loop on a new thread named MainLongPulling, starting from startTs.
     */
    private void startLongPolling(String server, String key, long startTs) {
        // Stopped while the server was fetched: no loop starts.
        if (!updating)
            return;
        // Flags flip before the thread starts, so a stop from now on ends its loop.
        updating = false;
        running = true;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // A new client for each loop thread, stored in the field so cancelLongPullRequest
                // can abort its in-flight call.
                longPullHttpClient = new OkHttpClient();
                longPullHttpClient.setConnectTimeout(25, TimeUnit.SECONDS);
                // Local to this thread and advanced with each good reply; it is also saved in Pref
                // for the onError fallback.
                long ts = startTs;
                while (running) {
                    try {
                        // While offline, wait 5 seconds and check again without sending anything.
                        if (!isNetworkAvailableAndConnected()) {
                            Thread.sleep(5000);
                            continue;
                        }

                        // The tag is what cancelLongPullRequest uses to find and abort this call.
                        Request request = new Request.Builder()
                                .url("https://" + server + "?act=a_check&key=" + key + "&ts=" + ts + "&wait=25&mode=64&version=1")
                                .tag("longPull")
                                .build();
                        Response response = longPullHttpClient.newCall(request).execute();

                        Gson gson = new Gson();
                        String strResponse = response.body().string();
                        LongPullResponse longPullResponse = gson.fromJson(strResponse, LongPullResponse.class);

                        if (longPullResponse.getFailed() == 0) {
                            ts = longPullResponse.getTs();
                            Pref.with(getApplicationContext()).setTs(longPullResponse.getTs());
                            sendUpdates(longPullResponse.getUpdates());
                        } else {
                            // Server session is no longer valid; request a new one
                            stopLongPolling();
                            // stopLongPolling cleared both flags, so this call sets updating and
                            // its new loop can start; this thread then returns.
                            startLongPolling();
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A call aborted by cancelLongPullRequest loops straight back; any other
                        // error waits 10 seconds before the next try.
                        if (!"Canceled".equals(e.getMessage()))
                            try {
                                Thread.sleep(10000);
                            } catch (InterruptedException e1) {
                                e1.printStackTrace();
                            }
                    }
                }
            }
        });
        thread.setName("MainLongPulling");
        thread.start();
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void networkStateChanged(NetworkState networkState) {
        // Any network change aborts the in-flight request; the loop then continues, either with
        // the same ts or in its offline wait.
        if(longPullHttpClient!=null){
            cancelLongPullRequest();
        }
        // A new server fetch starts only when nothing is fetching or looping, as after onError
        // gave up for lack of saved data.
        if(networkState.isConnected() && !updating && !running)
            startLongPolling();
    }

    private void sendUpdates(List<List<Object>> updates){
        for (List<Object> update : updates) {
            // Gson reads untyped JSON numbers as Double, hence the cast before intValue.
            int type = ((Double) update.get(0)).intValue();
            // Event 8 stores the user as online (1) and event 9 as offline (0); other event types
            // are ignored.
            switch (type) {
                case 8: {
                    // The second element is negated to get the uid, so -123 gives 123.
                    int uid = ((Double) update.get(1)).intValue() * (-1);
                    setUserOnline(uid, 1);
                    break;
                }
                case 9: {
                    int uid = ((Double) update.get(1)).intValue() * (-1);
                    setUserOnline(uid, 0);
                    break;
                }
            }
        }
    }

    private void setUserOnline(int uid, int value) {
        try {
            // The DAO is fetched on the first event and reused after that.
            if(onlineStateDao==null){
                onlineStateDao = VKGuestsDAO.instance(this).getDaoSession().getOnlineStateDao();
            }
            // The timestamp is in Unix seconds and is taken when the event is handled, not from
            // the event itself.
            OnlineState onlineState = new OnlineState(uid, (int) (new Date().getTime() / 1000), value);
            onlineStateDao.insert(onlineState);
            // Posted after the insert, so subscribers get a state that has already been stored.
            EventBus.getDefault().post(onlineState);
        } catch (Exception e) {
            FlurryAgent.onError("longPull setUserOnline", e.getMessage(), e);
        }
    }

    @Override
    public void onDestroy() {
        // Stops the loop before unregistering; the thread ends at its next check of running.
        stopLongPolling();
        EventBus.getDefault().unregister(this);
    }

    private void stopLongPolling() {
        cancelLongPullRequest();
        // Clearing both flags makes a loop exit after its current pass and stops a pending server
        // fetch from starting one.
        updating = false;
        running = false;
    }

}
