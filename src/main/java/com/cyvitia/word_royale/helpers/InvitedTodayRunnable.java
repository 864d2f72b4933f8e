/*
 * Deferred task that posts sendObject, serialized only when run, to the server's invited today
 * endpoint through a new ProfileSyncTask on the client's context.
 */
package com.cyvitia.word_royale.helpers;

import org.json.JSONObject;

class InvitedTodayRunnable implements Runnable {

    final GameServerClient client;
    final JSONObject sendObject;

    InvitedTodayRunnable(GameServerClient client, JSONObject sendObject) {
        this.client = client;
        this.sendObject = sendObject;
    }

    @Override
    public void run() {
        client.new ProfileSyncTask(client.context).execute("http://game.example/app/api/users_api/v1/main/common/invited/today", sendObject.toString());
    }
}
