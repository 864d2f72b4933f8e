package com.cyvitia.word_royale.helpers;

import org.json.JSONArray;

/**
 * Receives the "result" array of a getInvitedToday reply (friends invited today).
 */
public interface BalanceCallback {
    void onInvitedLoaded(JSONArray invitedCount);
}
