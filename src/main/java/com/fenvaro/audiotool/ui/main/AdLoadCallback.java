package com.fenvaro.audiotool.ui.main;

/**
 * Outcome of loading one ad into a container.
 */
public interface AdLoadCallback<T> {
    void onSuccess(T data);

    void onFailure(String message);
}
