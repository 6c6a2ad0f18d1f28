package com.evdelin.cbs.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.evdelin.cbs.api.model.Auth;
import com.evdelin.cbs.api.model.Me;
import com.evdelin.cbs.app.application.CBSApplication;
import com.google.gson.Gson;

/**
 * The signed-in user and the session token, kept in SharedPreferences across restarts.
 */
public class GlobalStorageManager {
    private static final String PREFS = "user_session";
    private static final String KEY_USER = "user";
    private static final String KEY_DEVICE_TOKEN = "device_token";
    private static GlobalStorageManager instance;

    private final Gson gson = new Gson();
    private Me currentUser;

    public static synchronized GlobalStorageManager getInstance() {
        if (instance == null) {
            instance = new GlobalStorageManager();
            instance.restore();
        }
        return instance;
    }

    /** Reads the user kept by the last run. */
    public void restore() {
        currentUser = gson.fromJson(prefs().getString(KEY_USER, null), Me.class);
    }

    private SharedPreferences prefs() {
        return CBSApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Keeps the token of a sign-in; a null answer or token signs nobody in. */
    public void login(Auth auth) {
        if (auth == null || auth.getToken() == null)
            return;
        Me me = new Me();
        me.setUserToken(auth.getToken());
        me.setLogged_in(true);
        save(me);
    }

    /** The profile from the server has no token: the session's token stays with it. */
    public void updateUser(Me me) {
        if (me == null || currentUser == null)
            return;
        if (me.getUserToken() == null)
            me.setUserToken(currentUser.getUserToken());
        save(me);
    }

    public void logout() {
        currentUser = null;
        prefs().edit().remove(KEY_USER).apply();
    }

    public Me getCurrentUser() {
        return currentUser;
    }

    public Me getUser() {
        return currentUser;
    }

    public boolean isLoggedIn() {
        return currentUser != null && currentUser.getUserToken() != null;
    }

    public String getDeviceToken() {
        return prefs().getString(KEY_DEVICE_TOKEN, null);
    }

    private void save(Me me) {
        currentUser = me;
        prefs().edit().putString(KEY_USER, gson.toJson(me)).apply();
    }
}
