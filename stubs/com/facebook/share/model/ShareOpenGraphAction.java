// Stand-in for the Facebook SDK's ShareOpenGraphAction: an action type with its objects and flags.
package com.facebook.share.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Unlike the SDK's class, this is not a parcelable ShareModel, and its builder takes only object
 * and boolean values.
 */
public final class ShareOpenGraphAction {
    private final String actionType;
    private final Map<String, Object> properties;

    private ShareOpenGraphAction(String actionType, Map<String, Object> properties) {
        this.actionType = actionType;
        this.properties = properties;
    }

    public String getActionType() {
        return actionType;
    }

    public Object get(String key) {
        return properties.get(key);
    }

    public static class Builder {
        private String actionType;
        private final Map<String, Object> properties = new HashMap<>();

        public Builder setActionType(String actionType) {
            this.actionType = actionType;
            return this;
        }

        public Builder putObject(String key, ShareOpenGraphObject value) {
            properties.put(key, value);
            return this;
        }

        public Builder putBoolean(String key, boolean value) {
            properties.put(key, value);
            return this;
        }

        public ShareOpenGraphAction build() {
            return new ShareOpenGraphAction(actionType, new HashMap<>(properties));
        }
    }
}
