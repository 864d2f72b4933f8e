// Stand-in for the Facebook SDK's ShareContent: the common type of shareable contents.
package com.facebook.share.model;

public abstract class ShareContent {
}
