package com.cyvitia.word_royale.helpers;

import android.os.Parcel;
import android.os.Parcelable;

import com.facebook.share.model.ShareModel;
import com.facebook.share.model.ShareModelBuilder;

/**
 * Represents content to share with friends using app invites.
 */
public final class MyAppInviteContent implements ShareModel {

    public static final Parcelable.Creator<MyAppInviteContent> CREATOR
            = new Parcelable.Creator<MyAppInviteContent>() {
        @Override
        public MyAppInviteContent createFromParcel(final Parcel in) {
            return new MyAppInviteContent(in);
        }

        @Override
        public MyAppInviteContent[] newArray(final int size) {
            return new MyAppInviteContent[size];
        }
    };

    private final String appLinkUrl;
    private final String previewImageUrl;
    private final String recipient;

    /**
     * Get the App Link URL to direct friends to when they click on the content.
     *
     * @return The URL string.
     */
    public String getAppLinkUrl() {
        return appLinkUrl;
    }

    /**
     * Get the URL for the image to display for the content.
     *
     * @return The URL string.
     */
    public String getPreviewImageUrl() {
        return previewImageUrl;
    }

    /**
     * Get the recipient of the content.
     *
     * @return The Facebook user ID of the recipient.
     */
    public String getRecipient() {
        return recipient;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel out, final int flags) {
        out.writeString(appLinkUrl);
        out.writeString(previewImageUrl);
        out.writeString(recipient);
    }

    private MyAppInviteContent(final Builder builder) {
        this.appLinkUrl = builder.appLinkUrl;
        this.previewImageUrl = builder.previewImageUrl;
        this.recipient = builder.recipient;
    }

    MyAppInviteContent(final Parcel in) {
        this.appLinkUrl = in.readString();
        this.previewImageUrl = in.readString();
        this.recipient = in.readString();
    }

    /**
     * Builder class for {@link com.cyvitia.word_royale.helpers.MyAppInviteContent} objects.
     */
    public static class Builder implements ShareModelBuilder<MyAppInviteContent, Builder> {
        private String appLinkUrl;
        private String previewImageUrl;
        private String recipient;

        /**
         * Sets the URL of the app link to deep link on.
         *
         * @param applinkUrl URL of the app link to deep link on
         * @return the app invite content builder
         */
        public Builder setAppLinkUrl(final String applinkUrl) {
            this.appLinkUrl = applinkUrl;
            return this;
        }

        /**
         * Sets the URL of the preview image to show in the invite.
         *
         * @param previewImageUrl URL of the preview image to show in the invite
         * @return the app invite content builder
         */
        public Builder setPreviewImageUrl(final String previewImageUrl) {
            this.previewImageUrl = previewImageUrl;
            return this;
        }

        /**
         * Sets a facebook user id to use as the recipient of the invite.
         *
         * @param recipient Facebook id of the recipient
         * @return the app invite content builder
         */
        public Builder setRecipient(final String recipient) {
            this.recipient = recipient;
            return this;
        }

        @Override
        public MyAppInviteContent build() {
            return new MyAppInviteContent(this);
        }

        /**
         * Sets this builder's values by copying an existing instance.
         * @param model The MyAppInviteContent to copy.
         * @return This builder object.
         */
        @Override
        public Builder readFrom(final MyAppInviteContent model) {
            if (model == null) {
                return this;
            }
            return this.setAppLinkUrl(model.getAppLinkUrl())
                    .setPreviewImageUrl(model.getPreviewImageUrl())
                    .setRecipient(model.getRecipient());
        }
    }
}
