// Stand-in for the Facebook SDK's ShareApi: publishing is reported as done to the callback, with
// the content given; nothing is sent.
package com.facebook.share;

import com.facebook.FacebookCallback;
import com.facebook.share.model.ShareOpenGraphContent;

public class ShareApi {
    private final ShareOpenGraphContent content;

    public ShareApi(ShareOpenGraphContent content) {
        this.content = content;
    }

    public void share(FacebookCallback<Sharer.Result> callback) {
        if (callback != null) callback.onSuccess(new Sharer.Result(content));
    }
}
