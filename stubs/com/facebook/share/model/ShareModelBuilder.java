// Stand-in for the Facebook SDK's ShareModelBuilder: builds a model P, or copies one in.
package com.facebook.share.model;

public interface ShareModelBuilder<P extends ShareModel, E extends ShareModelBuilder<P, E>> {
    P build();

    E readFrom(P model);
}
