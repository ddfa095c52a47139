/*
 * The start of the app under Robolectric, its host on this machine (run it with
 * `mvn -B test -Dtest=StartApp`). It does the host's part and no more: it starts the VK stand-in
 * on stubs/vk/data.json, launches MainActivity, answers VK's sign-in screen with the stand-in
 * owner's token, creates the services that the app started, fires the alarm that it set, then
 * prints the text on the screen and saves it as target/start.png.
 */
package vkstandin;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.vk.sdk.VKServiceActivity;
import com.welsalio.vkguests.Database.VKGuestsDAO;
import com.welsalio.vkguests.MainActivity;
import com.welsalio.vkguests.Model.UserDao;
import com.welsalio.vkguests.Service.GuestsUpdater;
import com.welsalio.vkguests.Service.OnlineMonitor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = com.welsalio.vkguests.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    public static final int OWNER = 1;

    @Test
    public void start() throws Exception {
        VkStandIn standIn = new VkStandIn(Paths.get("stubs/vk/data.json"));
        ServiceController<OnlineMonitor> monitor = null;
        try {
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
            signIn(main.get());
            monitor = startServices(main.get());
            idleUntil(() -> false, 3000);
            View screen = main.get().getWindow().getDecorView();
            StringBuilder text = new StringBuilder();
            collectText(screen, text);
            System.out.println("== Friends stored: " + VKGuestsDAO.instance().getDaoSession().getUserDao().queryBuilder()
                    .where(UserDao.Properties.Friend.eq(1)).count());
            System.out.println("== The screen shows:\n" + text);
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/start.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== Saved target/start.png");
        } finally {
            if (monitor != null)
                monitor.destroy();
            standIn.stop();
        }
    }

    /**
     * Answers the sign-in that the activity asked VK for: VK's sign-in page ends on the redirect
     * to blank.html with the owner's token, which the SDK's own dialog then hands back.
     */
    public static void signIn(Activity activity) {
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        VKServiceActivity service = Robolectric.buildActivity(VKServiceActivity.class, login.intent).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        WebView page = findWebView(dialog.getWindow().getDecorView());
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                "https://oauth.vk.com/blank.html#access_token=" + VkStandIn.TOKEN + "&expires_in=0&user_id=" + OWNER);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(activity).receiveResult(login.intent, shadowOf(service).getResultCode(), shadowOf(service).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Creates the services that the app started and runs the guest poll that its alarm set.
     */
    public static ServiceController<OnlineMonitor> startServices(Context context) throws Exception {
        Application app = (Application) context.getApplicationContext();
        ServiceController<OnlineMonitor> monitor = null;
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; )
            if (started.getComponent().getClassName().equals(OnlineMonitor.class.getName()))
                monitor = Robolectric.buildService(OnlineMonitor.class, started).create().startCommand(0, 1);
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent poll = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        GuestsUpdater updater = Robolectric.buildService(GuestsUpdater.class, poll).create().get();
        // The poll is run here, at once and on the test thread, instead of when the alarm fires.
        ReflectionHelpers.callInstanceMethod(updater, "onHandleIntent", ClassParameter.from(Intent.class, poll));
        return monitor;
    }

    /**
     * Runs the main looper, its clock moving with real time, until the condition holds or the
     * time is up.
     */
    public static boolean idleUntil(Callable<Boolean> condition, long millis) throws Exception {
        long until = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            if (condition.call())
                return true;
            if (System.currentTimeMillis() > until)
                return false;
            Thread.sleep(20);
        }
    }

    private static WebView findWebView(View view) {
        if (view instanceof WebView)
            return (WebView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null)
                    return found;
            }
        return null;
    }

    private static void collectText(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            text.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collectText(((ViewGroup) view).getChildAt(i), text);
    }
}
