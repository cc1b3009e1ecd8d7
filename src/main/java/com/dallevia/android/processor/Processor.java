/*
 * Runs an Rx operation on a shared, bounded thread pool and keeps its latest state in static
 * tables keyed by operation id, so a caller can attach a new observer to an operation that has
 * already started. performOperation subscribes StartObservable on the pool, which checks the
 * stored ProcessorResult. It then either replays a completed result, does nothing for one in
 * progress, or sends StartObserver an error that makes it subscribe the real source through
 * ProcessorObserver. ProcessorObserver records every event in the ProcessorResult and forwards it
 * on the Android main thread to whichever observer is registered for the id at that moment.
 */
package com.dallevia.android.processor;

import com.dallevia.android.errors.JustThrowable;

import java.util.Hashtable;
import java.util.Random;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;

public class Processor<Result> {

    private static final int KEEP_ALIVE_TIME = 1;
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Pool sizing follows the CPU count: with 4 processors the core size is 5 and the maximum is
     * 9.
     */
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;
    /**
     * The queue is bounded at 50 and shared by the single static executor. ThreadPoolExecutor
     * starts threads beyond the core size only once this queue is full. With the default handler
     * it rejects a task when both the queue and the maximum thread count are used up. With 4
     * processors that means 5 running, 50 queued, then 4 more threads before rejection.
     */
    private static final LinkedBlockingQueue<Runnable> LINKED_BLOCKING_QUEUE = new LinkedBlockingQueue<Runnable>(50);
    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        final AtomicInteger counter = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "ProcessorPool-" + counter.incrementAndGet());
            // Daemon threads do not keep the JVM from exiting.
            thread.setDaemon(true);
            return thread;
        }
    };
    /**
     * Idle threads above the core size end after one minute.
     */
    private static final Executor THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(
            CORE_POOL_SIZE, MAXIMUM_POOL_SIZE,
            KEEP_ALIVE_TIME, TimeUnit.MINUTES,
            LINKED_BLOCKING_QUEUE,
            THREAD_FACTORY);

    /**
     * These three tables are static, so every Processor instance shares them and they outlive any
     * instance. Each is keyed by operation id, and Hashtable synchronizes each single call, not a
     * sequence of calls.
     */
    private static Hashtable<Long, ProcessorResult> sResults = new Hashtable<Long, ProcessorResult>();
    private static Hashtable<Long, Observer> sObservers = new Hashtable<Long, Observer>();
    private static Hashtable<Long, Subscription> sSubscriptions = new Hashtable<Long, Subscription>();

    private Observable.OnSubscribeFunc<Result> mObservable;
    /**
     * Set by performOperation and read at call time by every inner observer, so calling
     * performOperation again on the same instance redirects the earlier operation's lookups to the
     * new id; it is -1 until then.
     */
    private long mOperationId = -1;

    /**
     * Draws random non-negative ids until one is not a key in sResults. An id gets an entry there
     * only once StartObservable runs for it, so two ids handed out before either starts are not
     * checked against each other.
     */
    public static long getId() {
        long id;
        do {
            id = Math.abs(new Random().nextLong());
        } while (sResults.get(id) != null);
        return id;
    }

    /**
     * Returns right away, because the state check and, for a new operation, the source
     * subscription run on a pool thread. Passing an id that already has an entry attaches the new
     * observer to that operation instead of starting a second one, unless the entry is in the
     * error state.
     */
    public void performOperation(long operationId, Observable.OnSubscribeFunc<Result> observable, Observer<Result> observer) {
        mOperationId = operationId;
        mObservable = observable;
        // A null observer leaves any observer already registered for the id in place.
        if (observer != null) {
            sObservers.put(operationId, observer);
        }
        // StartObserver.onError also stores the real source's subscription under the same id, from
        // the pool thread, so whichever put runs last is the one kept.
        Subscription subscription = Observable.create(new StartObservable())
                .subscribeOn(Schedulers.executor(THREAD_POOL_EXECUTOR))
                .subscribe(new StartObserver());
        putSubscription(subscription);
    }

    private void setOperationStatusCompleted() {
        ProcessorResult<Result> processorResult = getResult();
        assert processorResult != null;
        processorResult.setResultCompleted();
    }

    private void setOperationStatusInProgress(Result result) {
        ProcessorResult<Result> processorResult = getResult();
        assert processorResult != null;
        processorResult.setResultInProgress(result);
    }

    private void setOperationStatusError(Throwable e) {
        ProcessorResult<Result> processorResult = getResult();
        assert processorResult != null;
        JustThrowable justThrowable;
        if (e instanceof JustThrowable) {
            justThrowable = (JustThrowable) e;
        } else {
            // Throwables that are not JustThrowable are stored under code 1600, the same code
            // SimpleObserver uses for non-network errors.
            justThrowable = new JustThrowable(1600);
        }
        processorResult.setError(justThrowable.getErrorCode(), justThrowable.getErrorMessage());
    }

    /**
     * Looked up on every event rather than kept, so an observer registered later for the same id
     * receives the remaining events.
     */
    private Observer<Result> getObserver() {
        return sObservers.get(mOperationId);
    }

    private ProcessorResult<Result> getResult() {
        return sResults.get(mOperationId);
    }

    private void putResult(ProcessorResult<Result> result) {
        sResults.put(mOperationId, result);
    }

    private Subscription getSubscription() {
        return getSubscription(mOperationId);
    }

    private void putSubscription(Subscription subscription) {
        sSubscriptions.put(mOperationId, subscription);
    }

    private static Subscription getSubscription(long operationId) {
        return sSubscriptions.get(operationId);
    }

    private void clearOperation() {
        clearOperation(mOperationId);
    }

    /**
     * Removes all three entries for the id, including the stored result, so a later
     * performOperation with the id starts the source afresh.
     */
    private static void clearOperation(long operationId) {
        sResults.remove(operationId);
        sObservers.remove(operationId);
        sSubscriptions.remove(operationId);
    }

    /**
     * Receives the real source's events on the thread the source emits them, records each one in
     * the stored ProcessorResult, and re-emits it to the registered observer through a one-item
     * Observable observed on the Android main thread.
     */
    private class ProcessorObserver implements Observer<Result> {

        @Override
        public void onCompleted() {
            setOperationStatusCompleted();
            Observer<Result> observer = getObserver();
            if (observer != null) {
                // Wrapping the call in an Observable with observeOn moves delivery to the main
                // thread. The status update and cleanup around it run on the source's thread
                // without waiting for delivery.
                Observable.create(new Observable.OnSubscribeFunc<Result>() {

                    @Override
                    public Subscription onSubscribe(Observer<? super Result> observer) {
                        observer.onCompleted();
                        return Subscriptions.empty();
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(observer);
            }
            // The completed result is removed right after delivery is scheduled, so a later
            // performOperation with this id does not find it completed but starts the source
            // again.
            clearOperation();
        }

        @Override
        public void onError(final Throwable e) {
            ProcessorResult<Result> processorResult = getResult();
            assert processorResult != null;
            setOperationStatusError(e);
            Observer<Result> observer = getObserver();
            // Cleanup happens only when an observer is registered. Otherwise the entries stay in
            // the error state, and a later performOperation with this id resets the result and
            // runs the source again.
            if (observer != null) {
                Observable.create(new Observable.OnSubscribeFunc<Result>() {
                    @Override
                    public Subscription onSubscribe(Observer<? super Result> observer) {
                        observer.onError(e);
                        return Subscriptions.empty();
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(observer);

                clearOperation();
            }
        }

        @Override
        public void onNext(final Result result) {
            // Each item overwrites the stored value, so only the latest item is kept for replay.
            setOperationStatusInProgress(result);
            Observer<Result> observer = getObserver();
            if (observer != null) {
                Observable.create(new Observable.OnSubscribeFunc<Result>() {
                    @Override
                    public Subscription onSubscribe(Observer<? super Result> observer) {
                        observer.onNext(result);
                        return Subscriptions.empty();
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(observer);
            }
        }
    }

    /**
     * Handles the outcome of StartObservable's state check. onNext and onCompleted carry a
     * replayed completed result, while onError is the signal to start the real source, not a
     * failure reported to the caller.
     */
    private class StartObserver implements Observer<Result> {

        @Override
        public void onCompleted() {
            clearOperation();
        }

        @Override
        public void onError(Throwable e) {
            // Subscribed without subscribeOn, so the source runs on the pool thread that delivered
            // this signal; a null source passed to performOperation means nothing starts.
            if (mObservable != null) {
                Subscription subscription = Observable.create(mObservable)
                        .subscribe(new ProcessorObserver());
                putSubscription(subscription);
            }
        }

        @Override
        public void onNext(Result args) {
            Observer<Result> observer = getObserver();
            if (observer != null) {
                // Delivers the stored completed result to the observer on the main thread.
                Observable.from(args)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(observer);
            }
        }
    }

    /**
     * Runs on a pool thread and decides from the stored ProcessorResult what the operation needs.
     */
    private class StartObservable implements Observable.OnSubscribeFunc<Result> {

        @Override
        public Subscription onSubscribe(Observer<? super Result> startObserver) {
            ProcessorResult<Result> processorResult = getResult();
            // There are three cases. A completed result is replayed. An error result, or no result
            // at all, gets a fresh IN_PROGRESS result and the start signal with code -1. An
            // in-progress result gets no event, because the running source already reports to the
            // observer registered for this id.
            if (processorResult != null) {
                if (processorResult.isCompleted()) {
                    startObserver.onNext(processorResult.getResult());
                    startObserver.onCompleted();
                } else if (processorResult.isError()) {
                    putResult(new ProcessorResult<Result>());
                    startObserver.onError(new JustThrowable(-1));
                }
            } else {
                putResult(new ProcessorResult<Result>());
                startObserver.onError(new JustThrowable(-1));
            }

            // The returned Subscription only sets a flag; it does not reach the real source's
            // subscription.
            return new Subscription() {
                private boolean mUnsubscribed;

                @Override
                public void unsubscribe() {
                    mUnsubscribed = true;
                }

                @Override
                public boolean isUnsubscribed() {
                    return mUnsubscribed;
                }
            };
        }
    }
}
