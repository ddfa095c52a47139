/*
 * Robolectric test of the boot receiver: a boot broadcast must schedule a repeating alarm every
 * seven minutes that fires GuestsUpdater and start OnlineMonitor, and once the monitor is switched
 * off in Pref a second boot must start no service and leave a single alarm.
 */
package com.welsalio.vkguests.Receiver;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.welsalio.vkguests.Pref;
import com.welsalio.vkguests.Service.GuestsUpdater;
import com.welsalio.vkguests.Service.OnlineMonitor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BootReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private void boot() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Broadcasts are delivered through the main looper, so it is idled to run the receiver
        // before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bootArmsThePollAndRestartsTheMonitorOnlyWhenItIsOn() {
        boot();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // 7 * 60 * 1000 = 420000 ms, counted on the elapsed-realtime clock.
        assertEquals(SystemClock.elapsedRealtime() + 7 * 60 * 1000, alarm.triggerAtTime);
        assertEquals(7 * 60 * 1000, alarm.interval);
        assertEquals(GuestsUpdater.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertEquals(OnlineMonitor.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        Pref.with(app).setOnlineMonitorOn(false);
        boot();
        assertEquals(1, alarms.getScheduledAlarms().size());
        // getNextStartedService removes what it returns, so the start seen after the first boot is
        // gone and null means the second boot started nothing.
        assertNull(shadowOf(app).getNextStartedService());
    }
}
