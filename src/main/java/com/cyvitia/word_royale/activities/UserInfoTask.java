package com.cyvitia.word_royale.activities;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvitia.word_royale.helpers.GameServerClient;

/**
 * Refreshes the player's data from the game server: the session login posts on the main thread,
 * where GameServerClient's handlers live, once the task has run.
 */
class UserInfoTask extends AsyncTask<String, Void, Void> {
    private final Context context;

    UserInfoTask(Context context, int attempt) {
        this.context = context;
    }

    @Override
    protected Void doInBackground(String... params) {
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        new GameServerClient(context).loginUser();
    }
}
