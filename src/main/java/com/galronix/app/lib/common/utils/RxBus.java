/*
 * Implements a process-wide event bus: post pushes any object into one shared subject, and each
 * subscriber gets only later events of the class it asked for. Disposables returned by doSubscribe
 * can be filed with addSubscription under an owner and released together by unSubscribe.
 */
package com.galronix.app.lib.common.utils;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.HashMap;

public class RxBus {

    private HashMap<String, CompositeDisposable> mSubscriptionMap;

    /**
     * Serialized so post may run on several threads at once; a PublishSubject keeps no history, so
     * late subscribers miss earlier events.
     */
    private final Subject<Object> mSubject = PublishSubject.create().toSerialized();

    public static class RxBusViewHolder {
        private static final RxBus mRxBus = new RxBus();
    }

    public static RxBus getIntance() {
        return RxBusViewHolder.mRxBus;
    }

    // 提供了一个新的事件
    public void post(Object o) {
        mSubject.onNext(o);
    }


    // 根据传递的 eventType 类型返回特定类型(eventType)的 被观察者
    public <T> Flowable<T> getObservable(Class<T> eventType) {
        // ofType also passes subclasses of eventType; BUFFER queues events without bound when a
        // consumer lags behind.
        return mSubject.toFlowable(BackpressureStrategy.BUFFER).ofType(eventType);
    }

    // 订阅特定类型的事件,在 io 线程订阅,在主线程回调
    public <T> Disposable doSubscribe(Class<T> eventType, Consumer<T> onNext, Consumer<Throwable> onError) {
        return getObservable(eventType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, onError);
    }

    public boolean hasObservers() {
        return mSubject.hasObservers();
    }

    /**
     * 保存订阅后的disposable
     *
     * @param o
     * @param disposable
     */
    public void addSubscription(Object o, Disposable disposable) {
        if (mSubscriptionMap == null) {
            mSubscriptionMap = new HashMap<>();
        }
        // Keyed by class name, so all instances of one class share one container and unSubscribe
        // on any of them disposes all of them.
        String key = o.getClass().getName();
        if (mSubscriptionMap.get(key) != null) {
            mSubscriptionMap.get(key).add(disposable);
        } else {
            //一次性容器,可以持有多个并提供 添加和移除。
            CompositeDisposable disposables = new CompositeDisposable();
            disposables.add(disposable);
            mSubscriptionMap.put(key, disposables);
        }
    }

    /**
     * 取消订阅,防止内存泄漏
     * <p>
     * * @param o
     **/

    public void unSubscribe(Object o) {
        if (mSubscriptionMap == null) {
            return;
        }
        String key = o.getClass().getName();
        if (!mSubscriptionMap.containsKey(key)) {
            return;
        }
        if (mSubscriptionMap.get(key) != null) {
            mSubscriptionMap.get(key).dispose();
        }
        // A disposed CompositeDisposable disposes whatever is later added to it, so removing the
        // entry lets the next addSubscription start fresh.
        mSubscriptionMap.remove(key);
    }

}
