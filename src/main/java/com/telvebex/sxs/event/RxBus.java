/*
 * Provides one app-wide event bus: post pushes any object into a serialized PublishProcessor, and
 * subscribers pick events by class through ofType. Because the processor only publishes, a
 * subscriber sees only events posted after it subscribes, and nothing is replayed.
 */
package com.telvebex.sxs.event;

import android.util.Log;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;

public class RxBus {
    private static final String TAG = RxBus.class.getSimpleName();

    private final FlowableProcessor<Object> bus;

    private RxBus() {
        // toSerialized lets post be called from several threads without breaking the processor's
        // rule of one onNext at a time.
        bus = PublishProcessor.create().toSerialized();
    }

    public static RxBus getDefault() {
        return RxBusHolder.sInstance;
    }

    private static class RxBusHolder {
        private static final RxBus sInstance = new RxBus();
    }

    public void post(Object obj) {
        if (obj instanceof TagEvent) {
            TagEvent tagEvent = (TagEvent) obj;
            Log.d(TAG, "Tag = " + tagEvent.getTag());
        }
        bus.onNext(obj);
    }

    public <T> Flowable<T> toFlowable(Class<T> tClass) {
        return bus.ofType(tClass);
    }

    public <T> Disposable toDefaultFlowable(Class<T> tClass, Consumer<T> next) {
        return bus.ofType(tClass)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(next);
    }
}
