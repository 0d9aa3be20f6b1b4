/*
 * Gives a transformer that moves a Flowable's downstream delivery onto the Android main thread
 * while leaving the upstream threading as it is.
 */
package com.telvebex.sxs.event;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;

import org.reactivestreams.Publisher;

public class RxUtil {
    /**
     * 事件在主线程回调
     */
    public static <T> FlowableTransformer<T, T> rxSchedulerHelper() {
        // Builds a new transformer on each call; apply it with compose().
        return new FlowableTransformer<T, T>() {
            @Override
            public Publisher<T> apply(Flowable<T> upstream) {
                return upstream.observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
