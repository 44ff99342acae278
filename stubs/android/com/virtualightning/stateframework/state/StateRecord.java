/*
 * Stand-in for the state framework (com.virtualightning.stateframework, served by no registry):
 * a record holds the observers of one owner. A local
 * state posted on a record reaches that record's observers of the id; a global state reaches the
 * global observers of the id on every live record. Each observer runs on the thread its builder
 * asks for. While a record is paused its notifications wait and run when it resumes; a released
 * record gets nothing more.
 */
package com.virtualightning.stateframework.state;

import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StateRecord {
    private static final Map<StateRecord, Boolean> GLOBAL = Collections.synchronizedMap(new WeakHashMap<StateRecord, Boolean>());
    private static final ExecutorService WORKER = Executors.newCachedThreadPool();

    private final Class<?> owner;
    private final List<ObserverBuilder> local = new ArrayList<>();
    private final List<ObserverBuilder> global = new ArrayList<>();
    private final List<Runnable> waiting = new ArrayList<>();
    private boolean active = true;
    private boolean released;

    private StateRecord(Class<?> owner) {
        this.owner = owner;
    }

    /** Creates a record; owner is the class it belongs to, or null. */
    public static StateRecord a(Class owner) {
        return new StateRecord(owner);
    }

    public static StateRecord create(Class owner) {
        return a(owner);
    }

    public void registerObserver(ObserverBuilder builder) {
        a(builder);
    }

    public void registerGlobalObserver(ObserverBuilder builder) {
        b(builder);
    }

    /** Registers a local observer. */
    public synchronized void a(ObserverBuilder builder) {
        if (!released) {
            local.add(builder);
        }
    }

    /** Registers a global observer. */
    public synchronized void b(ObserverBuilder builder) {
        if (!released) {
            global.add(builder);
            GLOBAL.put(this, Boolean.TRUE);
        }
    }

    /** Posts a local state: the observers of this record registered for the id get the args. */
    public void a(String stateId, Object... args) {
        deliver(local, stateId, args);
    }

    /** Posts a global state: the global observers of the id on every record get the args. */
    public static void b(String stateId, Object... args) {
        List<StateRecord> records;
        synchronized (GLOBAL) {
            records = new ArrayList<>(GLOBAL.keySet());
        }
        for (StateRecord record : records) {
            record.deliver(record.global, stateId, args);
        }
    }

    /** Pauses (false) or resumes (true) the record; what came while paused runs on resume. */
    public void a(boolean active) {
        List<Runnable> resumed = new ArrayList<>();
        synchronized (this) {
            this.active = active;
            if (active) {
                resumed.addAll(waiting);
                waiting.clear();
            }
        }
        for (Runnable runnable : resumed) {
            runnable.run();
        }
    }

    /** Releases the record: its observers are dropped and nothing reaches it any more. */
    public synchronized void a() {
        released = true;
        local.clear();
        global.clear();
        waiting.clear();
        GLOBAL.remove(this);
    }

    private void deliver(List<ObserverBuilder> observers, String stateId, Object[] args) {
        List<ObserverBuilder> matching = new ArrayList<>();
        synchronized (this) {
            for (ObserverBuilder builder : observers) {
                if (builder.stateId != null && builder.stateId.equals(stateId)) {
                    matching.add(builder);
                }
            }
        }
        for (final ObserverBuilder builder : matching) {
            final Object[] params = args == null ? new Object[]{null} : args;
            Runnable notify = new Runnable() {
                @Override
                public void run() {
                    synchronized (StateRecord.this) {
                        if (released) {
                            return;
                        }
                        if (!active) {
                            waiting.add(this);
                            return;
                        }
                    }
                    builder.observer.notify(params);
                }
            };
            boolean onMain = Looper.myLooper() == Looper.getMainLooper();
            if (builder.threadMode == ObserverBuilder.THREAD_MAIN) {
                if (onMain) {
                    notify.run();
                } else {
                    MainLoopCall.a().a(notify);
                }
            } else if (onMain) {
                WORKER.execute(notify);
            } else {
                notify.run();
            }
        }
    }

    @Override
    public String toString() {
        return "StateRecord(" + (owner == null ? "" : owner.getSimpleName()) + ")";
    }
}
