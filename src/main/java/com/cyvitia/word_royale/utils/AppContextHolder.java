/*
 * Keeps one Context in a lazily created process-wide instance, so code without a Context can still
 * reach one. getContext returns null until setContext has been called.
 */
package com.cyvitia.word_royale.utils;

import android.content.Context;

import com.cyvitia.word_royale.helpers.AppLog;

public class AppContextHolder {
    private static AppContextHolder instance;
    private Context context;

    public static AppContextHolder getInstance() {
        AppLog.log("!!! SingletonSavesContext 1 ",1);
        if (instance == null) {
            AppLog.log("!!! SingletonSavesContext 2 ",1);
            instance = new AppContextHolder();
            AppLog.log("!!! SingletonSavesContext 3 ",1);
        }
        return instance;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Each call replaces the stored Context, and the static instance keeps whatever is passed
     * reachable for the life of the process.
     */
    public void setContext(Context context) {
        AppLog.log("!!! SingletonSavesContext 4 ",1);
        this.context = context;
        AppLog.log("!!! SingletonSavesContext 5 ",1);
    }
}
