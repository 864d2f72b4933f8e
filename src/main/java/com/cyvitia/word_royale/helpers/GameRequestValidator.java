/*
 * Validates game-request content before use. It throws IllegalArgumentException when an object id
 * is set without a send or askfor action, or is missing with one. It also throws when more than
 * one of to, filters and suggestions is set. The message must be non-null.
 */
package com.cyvitia.word_royale.helpers;

import com.facebook.internal.Validate;

public class GameRequestValidator {
    public static void validate(MyGameRequestContent content) {
        Validate.notNull(content.getMessage(), "message");
        boolean hasObjectId = content.getObjectId() != null;
        boolean serviceRequiresObjectId = (content.getActionType() == MyGameRequestContent.ActionType.ASKFOR)
                || (content.getActionType() == MyGameRequestContent.ActionType.SEND);

        // XOR is true when exactly one side holds: for example, action SEND with a null object id,
        // or an object id with any other action.
        if (hasObjectId ^ serviceRequiresObjectId) {
            throw new IllegalArgumentException(
                    "Object id should be provided if and only if action type is send or askfor");
        }
        int parameterCount = 0;
        if (content.getTo() != null) {
            parameterCount++;
        }
        if (content.getFilters() != null) {
            parameterCount++;
        }
        if (content.getSuggestions() != null) {
            parameterCount++;
        }
        if (parameterCount > 1) {
            throw new IllegalArgumentException(
                    "Parameters to, filters and suggestions are mutually exclusive");
        }
    }
}
