/*
 * Hands plan job ids from producers to a consumer over a bounded core.async channel, checking each
 * plan's stored state on the way in and on the way out. The PlanQueue protocol var is created
 * once, and each protocol method dispatches on the class of its first argument. The protocol is
 * extended to persistent maps holding :database and :queue-channel. enqueue checks the state and
 * offers the id without blocking, while dequeue runs dequeue* on a core.async thread that skips
 * any plan no longer pending and marks it failed. Both read and write plan state through
 * plan-job-info and update-plan-job of the job namespace.
 */
package galvotor.orchestrator;

import clojure.lang.AFunction;
import clojure.lang.IFn;
import clojure.lang.Keyword;
import clojure.lang.MethodImplCache;
import clojure.lang.PersistentVector;
import clojure.lang.RT;
import clojure.lang.Tuple;
import clojure.lang.Util;
import clojure.lang.Var;
import galvotor.NsForm;
import galvotor.orchestrator.plan_queue.PlanQueue;

final class plan_queue$loading__6789__auto____59274 extends NsForm.Loading {
    plan_queue$loading__6789__auto____59274() {
        super("clojure.core.async", "galvotor.orchestrator.job");
    }
}

final class plan_queue$fn__59276 extends NsForm.Loaded { plan_queue$fn__59276() { super("galvotor.orchestrator.plan-queue"); } }

/** (defonce PlanQueue {}) */
final class plan_queue$fn__59282 extends AFunction {
    public Object invoke() {
        Var protocolVar = RT.var("galvotor.orchestrator.plan-queue", "PlanQueue");
        // Binding only when the var is unbound keeps the existing protocol value, and the methods
        // extended to it, when the namespace loads again.
        if (!protocolVar.hasRoot()) protocolVar.bindRoot(RT.map());
        return protocolVar;
    }
}

/** A protocol method as defprotocol builds it: dispatches on the class of its first argument through the cache. */
final class plan_queue$method extends AFunction {
    static final Var cacheProtocolFnVar = RT.var("clojure.core", "-cache-protocol-fn");
    final IFn interf;

    plan_queue$method(MethodImplCache cache, IFn interf) {
        this.interf = interf;
        this.__methodImplCache = cache;
    }

    IFn fnFor(Object target) {
        // A cache hit answers at once. On a miss, -cache-protocol-fn uses interf when the target
        // implements PlanQueue directly and otherwise finds the extended implementation for its
        // class, then updates the cache.
        IFn f = __methodImplCache.fnFor(Util.classOf(target));
        return f != null ? f : (IFn) cacheProtocolFnVar.invoke(this, target, PlanQueue.class, interf);
    }

    public Object invoke(Object target) {
        return fnFor(target).invoke(target);
    }

    public Object invoke(Object target, Object arg) {
        return fnFor(target).invoke(target, arg);
    }
}

/** Method builder of dequeue. */
final class plan_queue$fn__59285 extends AFunction {
    static final IFn interf = new AFunction() {
        public Object invoke(Object q) {
            return ((PlanQueue) q).dequeue();
        }

        public Object invoke(Object q, Object otherChannels) {
            return ((PlanQueue) q).dequeue(otherChannels);
        }
    };

    public Object invoke(Object cache) {
        return new plan_queue$method((MethodImplCache) cache, interf);
    }
}

/** Method builder of enqueue. */
final class plan_queue$fn__59302 extends AFunction {
    static final IFn interf = new AFunction() {
        public Object invoke(Object q, Object planId) {
            return ((PlanQueue) q).enqueue(planId);
        }
    };

    public Object invoke(Object cache) {
        return new plan_queue$method((MethodImplCache) cache, interf);
    }
}

final class plan_queue$helpers {
    static final Var planJobInfoVar = RT.var("galvotor.orchestrator.job", "plan-job-info");
    static final Var updatePlanJobVar = RT.var("galvotor.orchestrator.job", "update-plan-job");

    static Object state(Object db, Object planId) {
        return RT.get(planJobInfoVar.invoke(db, planId), job$helpers.stateKey);
    }

    /** Ends the plan job failed with the error as its result. */
    static void fail(Object db, Object planId, String kind, String msg) {
        updatePlanJobVar.invoke(db, planId, job$helpers.failed(kind, msg));
    }

    static void failStopped(Object db, Object planId) {
        fail(db, planId, "plan-stopped", "Plan job " + planId + " was stopped before it ran");
    }
}

/**
 * Waits on the other channels, the queue channel and the dequeue timeout (on a core.async thread, whose channel it
 * returns): a plan off the queue that is not pending is marked failed and skipped.
 */
final class plan_queue$dequeue_STAR_ extends AFunction {
    static final Var dequeueTimeoutVar = RT.var("galvotor.orchestrator.plan-queue", "dequeue-timeout");
    static final Var threadCallVar = RT.var("clojure.core.async", "thread-call");
    static final Var timeoutVar = RT.var("clojure.core.async", "timeout");
    static final Var altsVar = RT.var("clojure.core.async", "alts!!");

    public Object invoke(Object db, Object queueChannel, Object otherChannels) {
        // One timeout channel serves the whole loop, so skipping plans does not extend the wait.
        // Once the timeout closes it stays ready, and any round that picks it ends the loop.
        Object timeout = timeoutVar.invoke(dequeueTimeoutVar.getRawRoot());
        // Other channels come first, then the queue, then the timeout. Without a :priority option,
        // alts!! picks at random among ready ports, so this order gives no precedence.
        Object ports = RT.conj(RT.conj(PersistentVector.create(RT.seq(otherChannels)), queueChannel), timeout);
        return threadCallVar.invoke(new AFunction() {
            public Object invoke() {
                while (true) {
                    Object taken = altsVar.invoke(ports);
                    Object planId = RT.nth(taken, 0), port = RT.nth(taken, 1);
                    // A timeout yields the pair [-1 nil] in place of the [value port] pair that
                    // alts!! gives.
                    if (port == timeout) return Tuple.create(-1L, null);
                    // Values from other channels, and a nil from a closed queue channel, go back
                    // as alts!! returned them, with no state check.
                    if (port != queueChannel || planId == null) return taken;
                    Object state = plan_queue$helpers.state(db, planId);
                    if ("pending".equals(state)) return taken;
                    // Example: plan 7 comes off the queue in state stopping, so it is marked
                    // failed as plan-stopped and the loop waits again on the same ports. A plan
                    // with no stored state is dropped without any write.
                    if ("stopping".equals(state)) plan_queue$helpers.failStopped(db, planId);
                    else if (state != null) plan_queue$helpers.fail(db, planId, "plan-not-pending",
                            "Plan job " + planId + " was " + state + ", not pending, when it came off the queue");
                }
            }
        });
    }
}

/**
 * The program's PlanQueue: the protocol extended to maps of the :database and the bounded :queue-channel (a
 * core.async channel) that init-service puts in the service context as :plan-queue.
 */
final class plan_queue$fn__59523 extends AFunction {
    static final Var extendVar = RT.var("clojure.core", "extend");
    static final Var dequeueStarVar = RT.var("galvotor.orchestrator.plan-queue", "dequeue*");
    static final Var offerVar = RT.var("clojure.core.async", "offer!");
    static final Keyword databaseKey = Keyword.intern(null, "database");
    static final Keyword queueChannelKey = Keyword.intern(null, "queue-channel");

    static final IFn enqueue = new AFunction() {
        /** true when the plan is queued; false when it ended failed (queue full, plan stopping). */
        public Object invoke(Object q, Object planId) {
            Object db = RT.get(q, databaseKey);
            Object state = plan_queue$helpers.state(db, planId);
            if ("stopping".equals(state)) {
                plan_queue$helpers.failStopped(db, planId);
                return false;
            }
            // A missing plan (nil state) raises plan-not-found with status 404. Any state other
            // than pending or stopping raises plan-not-pending with 409. In both cases nothing is
            // written.
            if (!"pending".equals(state)) {
                String msg = state == null ? "No plan job " + planId : "Plan job " + planId + " is " + state + ", not pending";
                throw job$helpers.error(state == null ? "plan-not-found" : "plan-not-pending", msg, state == null ? 404 : 409);
            }
            // offer! puts only when it can do so without waiting and returns nil otherwise, so a
            // full bounded channel fails the plan instead of blocking the caller.
            if (offerVar.invoke(RT.get(q, queueChannelKey), planId) == null) {
                plan_queue$helpers.fail(db, planId, "plan-queue-full", "The plan queue is full");
                return false;
            }
            return true;
        }
    };

    static final IFn dequeue = new AFunction() {
        public Object invoke(Object q) {
            // Without other channels, dequeue* waits on just the queue and the timeout.
            return invoke(q, null);
        }

        public Object invoke(Object q, Object otherChannels) {
            return dequeueStarVar.invoke(RT.get(q, databaseKey), RT.get(q, queueChannelKey), otherChannels);
        }
    };

    public Object invoke() {
        // Extending IPersistentMap makes every persistent map a PlanQueue. A map without the two
        // keys reaches dequeue* and offer! with nil.
        return extendVar.invoke(clojure.lang.IPersistentMap.class, RT.var("galvotor.orchestrator.plan-queue", "PlanQueue").deref(),
                RT.map(Keyword.intern(null, "enqueue"), enqueue, Keyword.intern(null, "dequeue"), dequeue));
    }
}
