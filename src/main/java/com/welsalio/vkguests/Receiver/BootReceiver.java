/*
 * On a broadcast, re-arms the repeating GuestsUpdater alarm with its first run one interval away,
 * and restarts OnlineMonitor when the stored preference has it switched on.
 */
package com.welsalio.vkguests.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welsalio.vkguests.Pref;
import com.welsalio.vkguests.Service.GuestsUpdater;
import com.welsalio.vkguests.Service.OnlineMonitor;

public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        GuestsUpdater.setServiceAlarm(context,true,false);
        if(Pref.with(context).getOnlineMonitorOn())
            context.startService(new Intent(context,OnlineMonitor.class));
    }
}
