package tools;

import O1.f_2;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;

public class AppRequestManager extends RequestManager {

    public AppRequestManager(Glide glide, Lifecycle lifecycle,
                      RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public AppRequestBuilder d(Class resourceClass) {
        // Every builder made through d is an AppRequestBuilder. The casts in g, k, p, q and r hold
        // only while the base class creates its builders through d.
        return new AppRequestBuilder(r, this, resourceClass, s);
    }

    @Override
    public AppRequestBuilder g() {
        return (AppRequestBuilder) super.g();
    }

    @Override
    public AppRequestBuilder k() {
        return (AppRequestBuilder) super.k();
    }

    @Override
    public AppRequestBuilder p(Uri uri) {
        return (AppRequestBuilder) super.p(uri);
    }

    @Override
    public AppRequestBuilder q(Integer resId) {
        return (AppRequestBuilder) super.q(resId);
    }

    @Override
    public AppRequestBuilder r(String string) {
        return (AppRequestBuilder) super.r(string);
    }

    @Override
    public void w(f_2 toSet) {
        // super.w only ever receives an AppRequestOptions, because other options are first wrapped
        // into a new one.
        if (toSet instanceof AppRequestOptions) {
            super.w(toSet);
        } else {
            super.w(new AppRequestOptions().a(toSet));
        }
    }
}
