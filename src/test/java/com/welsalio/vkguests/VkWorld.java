package com.welsalio.vkguests;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vk.sdk.VKAccessToken;

import org.junit.rules.ExternalResource;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import vkstandin.StartApp;
import vkstandin.VkStandIn;

/**
 * The VK stand-in for one test, on a data file that the test writes: the start's data to begin
 * with, changed through data and write().
 */
public class VkWorld extends ExternalResource {

    public JsonObject data;
    public VkStandIn standIn;
    private Path file;

    @Override
    protected void before() throws Throwable {
        // Every test starts from the shared start data and writes to its own temporary copy, so
        // stubs/vk/data.json itself is never changed.
        data = new JsonParser().parse(new String(Files.readAllBytes(Paths.get("stubs/vk/data.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        file = Files.createTempFile("vk", ".json");
        write();
        standIn = new VkStandIn(file);
    }

    @Override
    protected void after() {
        standIn.stop();
    }

    /** Writes a whole new file and moves it in, so the stand-in, which may be reading, never sees half of it. */
    public void write() throws IOException {
        // The .next file lies beside the target, so the move stays in one folder; ATOMIC_MOVE
        // throws rather than copy when it cannot be done in one step.
        Path next = Files.write(Paths.get(file + ".next"), data.toString().getBytes(StandardCharsets.UTF_8));
        Files.move(next, file, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
    }

    public JsonArray list(String name) {
        return data.getAsJsonArray(name);
    }

    public static JsonObject json(String text) {
        return new JsonParser().parse(text).getAsJsonObject();
    }

    /** What the app holds after VK's sign-in of the stand-in's owner. */
    public static void signIn(Context context) {
        Pref.with(context).setToken(VkStandIn.TOKEN).setUserId(StartApp.OWNER).setVKAuth(true);
        VKAccessToken token = VKAccessToken.tokenFromUrlString("access_token=" + VkStandIn.TOKEN + "&expires_in=0&user_id=" + StartApp.OWNER);
        ReflectionHelpers.callStaticMethod(VKAccessToken.class, "replaceToken",
                ClassParameter.from(Context.class, context), ClassParameter.from(VKAccessToken.class, token));
    }
}
