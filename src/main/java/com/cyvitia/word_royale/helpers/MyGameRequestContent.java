package com.cyvitia.word_royale.helpers;

import java.util.List;

/**
 * Content of a game request sent to friends: the message, the recipient, the object and action
 * type, and the optional recipient filters and suggestions that GameRequestValidator checks.
 */
public final class MyGameRequestContent {

    public enum ActionType { SEND, ASKFOR }

    private final String message;
    private final String to;
    private final String objectId;
    private final ActionType actionType;
    private final String filters;
    private final List<String> suggestions;

    public MyGameRequestContent(String message, String to, String objectId, ActionType actionType,
                                String filters, List<String> suggestions) {
        this.message = message;
        this.to = to;
        this.objectId = objectId;
        this.actionType = actionType;
        this.filters = filters;
        this.suggestions = suggestions;
    }

    public String getMessage() {
        return message;
    }

    public String getTo() {
        return to;
    }

    public String getObjectId() {
        return objectId;
    }

    public ActionType getActionType() {
        return actionType;
    }

    public String getFilters() {
        return filters;
    }

    public List<String> getSuggestions() {
        return suggestions;
    }
}
