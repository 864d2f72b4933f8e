/*
 * Deferred task that posts sendObject, serialized only when run, to the server's invited show
 * endpoint through a new ProfileSyncTask on the client's context.
 */
package com.cyvitia.word_royale.helpers;

import org.json.JSONObject;

class InvitedShowRunnable implements Runnable {

    final GameServerClient client;
    final JSONObject sendObject;

    InvitedShowRunnable(GameServerClient client, JSONObject sendObject) {
        this.client = client;
        this.sendObject = sendObject;
    }

    @Override
    public void run() {
        client.new ProfileSyncTask(client.context).execute("http://game.example/app/api/users_api/v1/main/common/invited/show", sendObject.toString());
    }
}
