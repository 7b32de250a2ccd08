package tools;

import G1.o_2;

import O1.e_2;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.n_2;

import x1.f_2;

import z1.j_2;

/**
 * Every override only narrows the return type to AppRequestBuilder and adds no behavior. Any
 * RequestBuilder method not listed here still returns the base type, so a chain through it loses
 * the subclass type. Each cast throws ClassCastException if the superclass returns another builder
 * type.
 */
public class AppRequestBuilder extends RequestBuilder implements Cloneable {

    /**
     * AppRequestManager.d creates builders through this constructor.
     */
    public AppRequestBuilder(Glide glide, RequestManager requestManager,
                       Class transcodeClass,
                       Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public AppRequestBuilder p0(e_2 transitionOptions) {
        return (AppRequestBuilder) super.p0(transitionOptions);
    }

    @Override
    public AppRequestBuilder a(O1.a_2 other) {
        return (AppRequestBuilder) super.a(other);
    }

    @Override
    public AppRequestBuilder d() {
        return (AppRequestBuilder) super.d();
    }

    @Override
    public  AppRequestBuilder clone() {
        return (AppRequestBuilder) super.clone();
    }

    @Override
    public  AppRequestBuilder f(Class clazz) {
        return (AppRequestBuilder) super.f(clazz);
    }

    @Override
    public AppRequestBuilder g(j_2 compressor) {
        return (AppRequestBuilder) super.g(compressor);
    }

    @Override
    public  AppRequestBuilder h(o_2 value) {
        return (AppRequestBuilder) super.h(value);
    }

    @Override
    public AppRequestBuilder i(){
        return (AppRequestBuilder) super.i();
    }

    @Override
    public AppRequestBuilder j(x1.b_2 format) {
        return (AppRequestBuilder) super.j(format);
    }

    /**
     * C0, D0, E0 and F0 differ only by argument type; each keeps the chain typed as
     * AppRequestBuilder.
     */
    @Override
    public AppRequestBuilder C0(Uri uri) {
        return (AppRequestBuilder) super.C0(uri);
    }

    @Override
    public AppRequestBuilder D0(Integer resourceId) {
        return (AppRequestBuilder) super.D0(resourceId);
    }

    @Override
    public AppRequestBuilder E0(Object model) {
        return (AppRequestBuilder) super.E0(model);
    }

    @Override
    public AppRequestBuilder F0(String string) {
        return (AppRequestBuilder) super.F0(string);
    }

    @Override
    public  AppRequestBuilder Q() {
        return (AppRequestBuilder) super.Q();
    }

    @Override
    public  AppRequestBuilder R() {
        return (AppRequestBuilder) super.R();
    }

    @Override
    public  AppRequestBuilder S() {
        return (AppRequestBuilder) super.S();
    }

    @Override
    public  AppRequestBuilder T() {
        return (AppRequestBuilder) super.T();
    }

    @Override
    public AppRequestBuilder W(x1.m_2 transformation) {
        return (AppRequestBuilder) super.W(transformation);
    }

    @Override
    public  AppRequestBuilder X(int width, int height) {
        return (AppRequestBuilder) super.X(width, height);
    }

    @Override
    public AppRequestBuilder Y(int size) {
        return (AppRequestBuilder) super.Y(size);
    }

    @Override
    public  AppRequestBuilder Z(Priority value) {
        return (AppRequestBuilder) super.Z(value);
    }

    @Override
    public AppRequestBuilder e0(x1.h_2 option, Object value) {
        return (AppRequestBuilder) super.e0(option, value);
    }

    @Override
    public  AppRequestBuilder f0(f_2 strategy) {
        return (AppRequestBuilder) super.f0(strategy);
    }

    @Override
    public  AppRequestBuilder g0(float value){
        return (AppRequestBuilder) super.g0(value);
    }

    @Override
    public  AppRequestBuilder i0(boolean value) {
        return (AppRequestBuilder) super.i0(value);
    }

    @Override
    public  AppRequestBuilder m0(x1.m_2 value) {
        return (AppRequestBuilder) super.m0(value);
    }

    @Override
    public  AppRequestBuilder I0(n_2 targetListener) {
        return (AppRequestBuilder) super.I0(targetListener);
    }

    @Override
    public AppRequestBuilder o0(boolean flag) {
        return (AppRequestBuilder) super.o0(flag);
    }
}
