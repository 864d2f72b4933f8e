// Stand-in for the Facebook SDK's GameRequestContent: title, message and the recipients ("to",
// ids separated by commas).
package com.facebook.share.model;

/**
 * Unlike the SDK's class, this is not a parcelable ShareModel and keeps only title, message and
 * recipients.
 */
public final class GameRequestContent {
    private final String title;
    private final String message;
    private final String to;

    private GameRequestContent(String title, String message, String to) {
        this.title = title;
        this.message = message;
        this.to = to;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getTo() {
        return to;
    }

    public static class Builder {
        private String title;
        private String message;
        private String to;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setTo(String to) {
            this.to = to;
            return this;
        }

        public GameRequestContent build() {
            return new GameRequestContent(title, message, to);
        }
    }
}
