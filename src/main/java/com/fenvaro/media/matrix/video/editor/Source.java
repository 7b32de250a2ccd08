/*
 * Describes one media input by its URL and a random UUID id made at construction. CoVideoEditor
 * addresses and matches sources by this id, so two Source objects for one URL stay distinct. The
 * clips list starts empty.
 */
package com.fenvaro.media.matrix.video.editor;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class Source {

    public final String url;
    public List clips;
    public final String id;

    public Source(String url) {
        Intrinsics.checkNotNullParameter(url, "url");
        this.url = url;
        String uuid = UUID.randomUUID().toString();
        Intrinsics.checkNotNullExpressionValue(uuid, "randomUUID().toString()");
        this.id = uuid;
        this.clips = new ArrayList();
    }

    public final String getId() {
        return this.id;
    }

    public final String getUrl() {
        return this.url;
    }
}
