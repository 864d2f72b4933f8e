/*
 * Holds a user's id, Facebook id and name, a cross count, and first and last flags, read through
 * getters only.
 */
package com.cyvitia.word_royale.data;

/**
 * Contains information about user profile
 *
 */
public class UserProfile {

    String facebookName;
    String userId;
    String facebookId;
    long crossCount;
    boolean first;
    boolean last;

    /**
     * Arguments come as userId, facebookId, facebookName, which differs from the field declaration
     * order, so callers must pass both ids before the name.
     */
    public UserProfile(String userId, String facebookId, String facebookName, long crossCount, boolean first, boolean last) {
        this.facebookName = facebookName;
        this.userId = userId;
        this.facebookId = facebookId;
        this.crossCount = crossCount;
        this.first = first;
        this.last = last;
    }

    public long getCrossCount() {
        return crossCount;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public String getFacebookName() {
        return facebookName;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isFirst() {
        return first;
    }

    public boolean isLast() {
        return last;
    }
}
