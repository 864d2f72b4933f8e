// Stand-in for the Facebook SDK's Sharer: its Result carries the content that was shared.
package com.facebook.share;

import com.facebook.share.model.ShareContent;

public interface Sharer {
    class Result {
        private final ShareContent content;

        public Result(ShareContent content) {
            this.content = content;
        }

        public ShareContent getContent() {
            return content;
        }
    }
}
