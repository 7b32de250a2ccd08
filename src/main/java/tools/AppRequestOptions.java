package tools;

import G1.o_2;

import O1.f_2;

import com.bumptech.glide.Priority;

import x1.m_2;

import z1.j_2;

/**
 * Every override only narrows the return type, so chained calls keep AppRequestOptions without
 * adding behavior. Each cast assumes the superclass returns an AppRequestOptions; otherwise it
 * throws ClassCastException. A newly overridden method needs the same pattern.
 */
public final class AppRequestOptions extends f_2 implements Cloneable {

    @Override
    public AppRequestOptions k(long value){
        return (AppRequestOptions) super.k(value);
    }

    @Override
    public AppRequestOptions Q() {
        return (AppRequestOptions) super.Q();
    }

    @Override
    public  AppRequestOptions R() {
        return (AppRequestOptions) super.R();
    }

    @Override
    public  AppRequestOptions S() {
        return (AppRequestOptions) super.S();
    }

    @Override
    public AppRequestOptions T() {
        return (AppRequestOptions) super.T();
    }

    @Override
    public  AppRequestOptions X(int width, int height) {
        return (AppRequestOptions) super.X(width, height);
    }

    @Override
    public AppRequestOptions Y(int size) {
        return (AppRequestOptions) super.Y(size);
    }

    @Override
    public  AppRequestOptions Z(Priority value) {
        return (AppRequestOptions) super.Z(value);
    }

    @Override
    public AppRequestOptions e0(x1.h_2 option, Object value) {
        return (AppRequestOptions) super.e0(option, value);
    }

    @Override
    public  AppRequestOptions f0(x1.f_2 strategy) {
        return (AppRequestOptions) super.f0(strategy);
    }

    @Override
    public  AppRequestOptions g0(float value){
        return (AppRequestOptions) super.g0(value);
    }

    @Override
    public  AppRequestOptions i0(boolean value) {
        return (AppRequestOptions) super.i0(value);
    }


    @Override
    public  AppRequestOptions m0(m_2 value) {
        return (AppRequestOptions) super.m0(value);
    }

    @Override
    public AppRequestOptions o0(boolean value) {
        return (AppRequestOptions) super.o0(value);
    }

    @Override
    public AppRequestOptions a(O1.a_2 other) {
        return (AppRequestOptions) super.a(other);
    }

    @Override
    public  AppRequestOptions b() {
        return (AppRequestOptions) super.b();
    }

    @Override
    public AppRequestOptions c() {
        return (AppRequestOptions) super.c();
    }

    /**
     * The cast holds only if the superclass clone keeps the runtime class.
     */
    @Override
    public AppRequestOptions clone() {
        return (AppRequestOptions) super.clone();
    }

    @Override
    public  AppRequestOptions f(Class clazz) {
        return (AppRequestOptions) super.f(clazz);
    }

    @Override
    public AppRequestOptions g(j_2 compressor) {
        return (AppRequestOptions) super.g(compressor);
    }

    @Override
    public  AppRequestOptions h(o_2 value) {
        return (AppRequestOptions) super.h(value);
    }

    @Override
    public AppRequestOptions j(x1.b_2 format) {
        return (AppRequestOptions) super.j(format);
    }
}
