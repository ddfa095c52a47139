/*
 * Gives typed access to one private SharedPreferences file named preference. with builds a new
 * wrapper each time, but all wrappers read and write the same file. Setters save with apply, which
 * writes in the background, and return this so calls can be chained.
 */
package com.welsalio.vkguests;

import android.content.Context;
import android.content.SharedPreferences;

public class Pref {

    private SharedPreferences sharedPreferences;

    private Pref (Context context) {
        sharedPreferences = context.getSharedPreferences("preference", Context.MODE_PRIVATE);
    }

    public static Pref with (Context context) {
        return new Pref(context);
    }

    Pref setVKAuth (boolean auth) {
        sharedPreferences.edit().putBoolean("auth", auth).apply();
        return this;
    }

    boolean getVKAuth () {
        // Reads false until setVKAuth has stored a value.
        return sharedPreferences.getBoolean("auth", false);
    }

    public Pref setOnlineMonitorOn(boolean on) {
        sharedPreferences.edit().putBoolean("online_monitor", on).apply();
        return this;
    }

    public boolean getOnlineMonitorOn() {
        // Monitoring counts as on until it is switched off.
        return sharedPreferences.getBoolean("online_monitor", true);
    }

    public Pref setUserId (int idUser) {
        sharedPreferences.edit().putInt("user", idUser).apply();
        return this;
    }

    public int getUserId () {
        // Returns 0 when no user is stored; Api formats its scripts with this value.
        return sharedPreferences.getInt("user", 0);
    }

    public Pref setPeriodActivity (int period) {
        sharedPreferences.edit().putInt("period_activity", period).apply();
        return this;
    }

    public int getPeriodActivity () {
        return sharedPreferences.getInt("period_activity", 10);
    }


    String getToken () {
        // Returns an empty string when no token is stored; Api sends it as access_token unchanged.
        return sharedPreferences.getString("token", "");
    }
    Pref setToken (String token) {
        sharedPreferences.edit().putString("token", token).apply();
        return this;
    }

    public Pref setLongPullServer (String longPullServer) {
        sharedPreferences.edit().putString("long_pull_server", longPullServer).apply();
        return this;
    }

    public Pref setLongPullKey (String longPullKey) {
        sharedPreferences.edit().putString("long_pull_key", longPullKey).apply();
        return this;
    }

    public Pref setTs (long ts) {
        sharedPreferences.edit().putLong("ts", ts).apply();
        return this;
    }

    public String getLongPullServer () {
        return sharedPreferences.getString("long_pull_server", "");
    }

    public String getLongPullKey () {
        return sharedPreferences.getString("long_pull_key", "");
    }

    public long getTs () {
        // Returns 0 until a value has been saved.
        return sharedPreferences.getLong("ts", 0L);
    }

}
