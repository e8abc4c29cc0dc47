/*
 * Sets up the Clojure namespace galvotor.orchestrator.plan-queue when this class is initialized.
 * It defines a dequeue-timeout value, a PlanQueue protocol with enqueue and dequeue methods, and a
 * private dequeue* function. __init0 first fills the static fields with every var, symbol, keyword
 * and metadata map the namespace needs, and load then uses them to run the namespace's top-level
 * steps in order. Control runs from the static block into __init0, then into load, inside
 * namespace and class-loader bindings that are pushed first and popped afterwards. Within load the
 * order matters: the namespace switch comes first, the protocol map is merged into the PlanQueue
 * var before its method vars are reset, and dequeue* gets its metadata before its function.
 */
package galvotor.orchestrator;

import clojure.lang.AFn;
import clojure.lang.IFn;
import clojure.lang.IObj;
import clojure.lang.IPersistentMap;
import clojure.lang.ISeq;
import clojure.lang.Keyword;
import clojure.lang.LockingTransaction;
import clojure.lang.PersistentList;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Tuple;
import clojure.lang.Var;

import java.util.Arrays;
import java.util.concurrent.Callable;

/**
 * Keeps each constant in a static field so load reads it directly instead of looking it up again.
 * The JVM runs the static block once per loading of this class, so the namespace is set up once
 * per class loader.
 */
public class plan_queue__init {
    /**
     * Var of clojure.core/in-ns. load calls it first with const__1, and every later step that
     * resolves *ns* then sees the plan-queue namespace.
     */
    public static Var const__0;
    /**
     * Symbol of this namespace's name. It is both the argument to in-ns and the left side of the
     * comparison with const__2.
     */
    public static AFn const__1;
    public static AFn const__2;
    /**
     * Var dequeue-timeout of this namespace. load gives it the metadata in const__9 and the root
     * value in const__10.
     */
    public static Var const__3;
    public static AFn const__9;
    public static Object const__10;
    public static Object const__11;
    public static Var const__12;
    /**
     * The PlanQueue var, shared by most protocol steps in load. Its metadata gets the doc string,
     * its root is merged with the protocol map and then passed to -reset-methods, and it is the
     * :protocol value in the metadata of both method vars.
     */
    public static Var const__13;
    public static Var const__14;
    public static Keyword const__15;
    public static Var const__16;
    /**
     * List of the enqueue and dequeue name symbols that assert-same-protocol receives together
     * with the PlanQueue var.
     */
    public static ISeq const__17;
    public static Var const__18;
    public static Var const__19;
    /**
     * Protocol base map holding :on, :on-interface and :doc. In load, assoc adds the remaining
     * protocol keys to it.
     */
    public static AFn const__23;
    public static Keyword const__24;
    public static AFn const__25;
    public static Keyword const__26;
    public static Keyword const__27;
    public static AFn const__30;
    public static Keyword const__31;
    public static Var const__32;
    public static Var const__33;
    public static Var const__34;
    public static AFn const__35;
    /**
     * Signature maps for dequeue and enqueue. When merged with {:protocol PlanQueue var}, they
     * become the metadata of the interned method vars.
     */
    public static AFn const__36;
    public static Keyword const__37;
    public static AFn const__38;
    public static AFn const__39;
    public static Var const__40;
    public static AFn const__41;
    /**
     * Var dequeue* of this namespace. load sets its metadata from const__47 first and binds it
     * afterwards.
     */
    public static Var const__42;
    public static AFn const__47;

    static {
        // Has to come before the bindings and before load, because load reads every static field
        // set here and would hit null in any field left unset.
        __init0();
        // Pushes thread bindings, *ns* among them, using this class's own loader. in-ns inside
        // load can only change *ns* because *ns* is thread-bound from this point on.
        clojure.lang.Compiler.pushNSandLoader(RT.classForName("galvotor.orchestrator.plan_queue__init")
                .getClassLoader());
        try {
            load();
        } finally {
            // Runs even when load throws, so the thread's *ns* and loader go back to their values
            // from before this class was initialized. It pairs with the single push above.
            Var.popThreadBindings();
        }
    }

    /**
     * Runs the namespace's top-level steps in source order, each relying on the state the earlier
     * ones left in the vars. Any Throwable leaves the method unwrapped, and since load is called
     * from the static block, a failure stops this class from initializing.
     */
    public static void load() {
        try {
            ((IFn) const__0.getRawRoot()).invoke(const__1);
            // Runs right after the namespace switch, so it executes with plan-queue as the current
            // namespace.
            new plan_queue$loading__6789__auto____59274().invoke();
            // The two symbols are "galvotor.orchestrator.plan-queue" and "clojure.core", so they
            // never match and the transaction always runs here.
            if (!((Symbol) const__1).equals(const__2)) {
                LockingTransaction.runInTransaction((Callable) new plan_queue$fn__59276());
            }
            const__3.setMeta((IPersistentMap) const__9);
            // The root is the boxed long 20000. The dequeue docstring gives a timeout of 20
            // seconds, which this matches when read as milliseconds.
            const__3.bindRoot(const__10);
            new plan_queue$fn__59282().invoke();
            ((IFn) const__12.getRawRoot())
                    .invoke(const__13, const__14.getRawRoot(), const__15, "Queueing operation protocol for plans");
            ((IFn) const__16).invoke(const__13, const__17);
            // Registers the protocol's signatures and method builders on the PlanQueue var
            ((IFn) const__18.getRawRoot())
                    .invoke(const__13, const__19.getRawRoot(),
                    ((IFn) const__14.getRawRoot())
                    .invoke(const__23, const__24, const__25, const__26, const__13, const__27, const__30, const__31,
                    RT.map(((IFn) const__32.getRawRoot())
                    .invoke(const__33.get(),
                    ((IFn) const__34.getRawRoot())
                    .invoke(const__35,
                    ((IFn) const__19.getRawRoot()).invoke(const__36, RT.mapUniqueKeys(const__37, const__13)))),
                    new plan_queue$fn__59285(),
                    ((IFn) const__32.getRawRoot())
                    .invoke(const__33.get(),
                    ((IFn) const__34.getRawRoot())
                    .invoke(const__38,
                    ((IFn) const__19.getRawRoot()).invoke(const__39, RT.mapUniqueKeys(const__37, const__13)))),
                    new plan_queue$fn__59302())));
            ((IFn) const__40.getRawRoot()).invoke(const__13.getRawRoot());
            const__42.setMeta((IPersistentMap) const__47);
            // The root becomes a new instance of dequeue_STAR_, the class name Clojure uses for
            // dequeue*.
            const__42.bindRoot(new plan_queue$dequeue_STAR_());
            new plan_queue$fn__59523().invoke();
        } catch (Throwable undeclared) {
            // Rethrows the original Throwable unchanged, checked or not, instead of wrapping it.
            // The throw keyword is only there to satisfy the compiler, because rethrow never
            // returns.
            throw rethrow(undeclared);
        }
    }

    /**
     * Fills every static field before load runs. It only resolves vars, interns symbols and
     * keywords, builds constant maps and lists, and loads the PlanQueue interface class.
     */
    public static void __init0() {
        const__0 = (Var) RT.var("clojure.core", "in-ns");
        const__1 = (AFn) Symbol.intern(null, "galvotor.orchestrator.plan-queue");
        const__2 = (AFn) Symbol.intern(null, "clojure.core");
        // RT.var interns a var, creating it unbound when it does not exist yet. Each var looked up
        // here is therefore the same object that load later reads, sets or binds.
        const__3 = (Var) RT.var("galvotor.orchestrator.plan-queue", "dequeue-timeout");
        const__9 = (AFn) RT.map(RT.keyword(null, "line"), 10, RT.keyword(null, "column"), 1, RT.keyword(null, "file"),
                "galvotor/orchestrator/plan_queue.clj");
        // Stored as a boxed Long through the Object field, and later bound as the root of
        // dequeue-timeout.
        const__10 = 20000L;
        // Loads the PlanQueue interface class by name, so this initializer throws if that class
        // cannot be found.
        const__11 = RT.classForName("galvotor.orchestrator.plan_queue.PlanQueue");
        const__12 = (Var) RT.var("clojure.core", "alter-meta!");
        // The same var object is returned on every lookup of this name, so all protocol steps in
        // load act on one var.
        const__13 = (Var) RT.var("galvotor.orchestrator.plan-queue", "PlanQueue");
        const__14 = (Var) RT.var("clojure.core", "assoc");
        const__15 = (Keyword) RT.keyword(null, "doc");
        const__16 = (Var) RT.var("clojure.core", "assert-same-protocol");
        // Each symbol carries doc and arglists metadata. dequeue lists two arities, [this] and
        // [this other-channels], while enqueue has one, [this plan-id].
        const__17 = (ISeq) PersistentList.create(Arrays.asList(new Object[]{((IObj) Symbol.intern(null, "enqueue"))
                .withMeta((IPersistentMap) RT.map(RT.keyword(null, "doc"),
                "Add a plan's ID to the queue. If the queue is full marks the plan as failed with a full queue error.\n     If the plan is in the stopping state marks the plan as failed with a stopped error. Throws an error \n     if the plan job either does not exist or the plan is not in the pending or stopping state.",
                RT.keyword(null, "arglists"),
                PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern(null, "this"),
                Symbol.intern(null, "plan-id"))})))),
                ((IObj) Symbol.intern(null, "dequeue"))
                .withMeta((IPersistentMap) RT.map(RT.keyword(null, "doc"),
                "Dequeues and returns a channel that returns a tuple with a plan ID from the plan queue or from one of `other-channels`,\n    (whichever alts! returns first) and the channel from which the plan ID was pulled. For example: [99 <queue-channel>]. \n    Parks if the queue and `other-channels` are empty. Parking/blocking on the channel returned will block/park the caller \n    when the queue is empty. Plans coming off the plan queue not in the pending state are not viable, and are marked as \n    failed when the dequeue operation comes across them. The dequeue operation will keep attempting to dequeue until it \n    comes across either a viable plan from the queue, a plan ID from one of `other-channels` or the dequeue timeout \n    (20 seconds) is reached. If the timeout is reached the dequeue operation returns [-1 nil]",
                RT.keyword(null, "arglists"),
                PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern(null, "this")),
                Tuple.create(Symbol.intern(null, "this"), Symbol.intern(null, "other-channels"))}))))}));
        // alter-var-root applies merge to the var's current root and the new map, so any keys
        // already in the root that the new map lacks are kept.
        const__18 = (Var) RT.var("clojure.core", "alter-var-root");
        const__19 = (Var) RT.var("clojure.core", "merge");
        // :on holds the interface as a symbol and :on-interface holds it as the loaded class; both
        // point at galvotor.orchestrator.plan_queue.PlanQueue.
        const__23 = (AFn) RT.map(RT.keyword(null, "on"),
                Symbol.intern(null, "galvotor.orchestrator.plan_queue.PlanQueue"), RT.keyword(null, "on-interface"),
                RT.classForName("galvotor.orchestrator.plan_queue.PlanQueue"), RT.keyword(null, "doc"),
                "Queueing operation protocol for plans");
        const__24 = (Keyword) RT.keyword(null, "sigs");
        // Each entry sits under its method keyword and repeats the method's name symbol, arglists
        // and doc, with :tag nil. Together these entries become the protocol's :sigs.
        const__25 = (AFn) RT.map(RT.keyword(null, "enqueue"),
                RT.map(RT.keyword(null, "tag"), null, RT.keyword(null, "name"),
                ((IObj) Symbol.intern(null, "enqueue"))
                .withMeta((IPersistentMap) RT.map(RT.keyword(null, "doc"),
                "Add a plan's ID to the queue. If the queue is full marks the plan as failed with a full queue error.\n     If the plan is in the stopping state marks the plan as failed with a stopped error. Throws an error \n     if the plan job either does not exist or the plan is not in the pending or stopping state.",
                RT.keyword(null, "arglists"),
                PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern(null, "this"),
                Symbol.intern(null, "plan-id"))})))), RT.keyword(null, "arglists"),
                PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern(null, "this"),
                Symbol.intern(null, "plan-id"))})), RT.keyword(null, "doc"),
                "Add a plan's ID to the queue. If the queue is full marks the plan as failed with a full queue error.\n     If the plan is in the stopping state marks the plan as failed with a stopped error. Throws an error \n     if the plan job either does not exist or the plan is not in the pending or stopping state."),
                RT.keyword(null, "dequeue"),
                RT.map(RT.keyword(null, "tag"), null, RT.keyword(null, "name"),
                ((IObj) Symbol.intern(null, "dequeue"))
                .withMeta((IPersistentMap) RT.map(RT.keyword(null, "doc"),
                "Dequeues and returns a channel that returns a tuple with a plan ID from the plan queue or from one of `other-channels`,\n    (whichever alts! returns first) and the channel from which the plan ID was pulled. For example: [99 <queue-channel>]. \n    Parks if the queue and `other-channels` are empty. Parking/blocking on the channel returned will block/park the caller \n    when the queue is empty. Plans coming off the plan queue not in the pending state are not viable, and are marked as \n    failed when the dequeue operation comes across them. The dequeue operation will keep attempting to dequeue until it \n    comes across either a viable plan from the queue, a plan ID from one of `other-channels` or the dequeue timeout \n    (20 seconds) is reached. If the timeout is reached the dequeue operation returns [-1 nil]",
                RT.keyword(null, "arglists"),
                PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern(null, "this")),
                Tuple.create(Symbol.intern(null, "this"), Symbol.intern(null, "other-channels"))})))),
                RT.keyword(null, "arglists"),
                PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern(null, "this")),
                Tuple.create(Symbol.intern(null, "this"), Symbol.intern(null, "other-channels"))})),
                RT.keyword(null, "doc"),
                "Dequeues and returns a channel that returns a tuple with a plan ID from the plan queue or from one of `other-channels`,\n    (whichever alts! returns first) and the channel from which the plan ID was pulled. For example: [99 <queue-channel>]. \n    Parks if the queue and `other-channels` are empty. Parking/blocking on the channel returned will block/park the caller \n    when the queue is empty. Plans coming off the plan queue not in the pending state are not viable, and are marked as \n    failed when the dequeue operation comes across them. The dequeue operation will keep attempting to dequeue until it \n    comes across either a viable plan from the queue, a plan ID from one of `other-channels` or the dequeue timeout \n    (20 seconds) is reached. If the timeout is reached the dequeue operation returns [-1 nil]"));
        const__26 = (Keyword) RT.keyword(null, "var");
        const__27 = (Keyword) RT.keyword(null, "method-map");
        // Maps each protocol function keyword to the interface method keyword. Both pairs are
        // identical here: enqueue to enqueue and dequeue to dequeue.
        const__30 = (AFn) RT.map(RT.keyword(null, "enqueue"), RT.keyword(null, "enqueue"), RT.keyword(null, "dequeue"),
                RT.keyword(null, "dequeue"));
        // Under this key, each interned method var is mapped to a builder function. -reset-methods
        // later runs these builders to set the vars.
        const__31 = (Keyword) RT.keyword(null, "method-builders");
        // intern with the current *ns* value creates or reuses the enqueue and dequeue vars in
        // plan-queue. plan-queue is current only because in-ns ran first in load.
        const__32 = (Var) RT.var("clojure.core", "intern");
        const__33 = (Var) RT.var("clojure.core", "*ns*");
        const__34 = (Var) RT.var("clojure.core", "with-meta");
        // Name symbol for the dequeue var. In load, with-meta replaces its metadata with const__36
        // merged with the :protocol entry before intern receives it.
        const__35 = (AFn) ((IObj) Symbol.intern(null, "dequeue"))
                .withMeta((IPersistentMap) RT.map(RT.keyword(null, "doc"),
                "Dequeues and returns a channel that returns a tuple with a plan ID from the plan queue or from one of `other-channels`,\n    (whichever alts! returns first) and the channel from which the plan ID was pulled. For example: [99 <queue-channel>]. \n    Parks if the queue and `other-channels` are empty. Parking/blocking on the channel returned will block/park the caller \n    when the queue is empty. Plans coming off the plan queue not in the pending state are not viable, and are marked as \n    failed when the dequeue operation comes across them. The dequeue operation will keep attempting to dequeue until it \n    comes across either a viable plan from the queue, a plan ID from one of `other-channels` or the dequeue timeout \n    (20 seconds) is reached. If the timeout is reached the dequeue operation returns [-1 nil]",
                RT.keyword(null, "arglists"),
                PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern(null, "this")),
                Tuple.create(Symbol.intern(null, "this"), Symbol.intern(null, "other-channels"))}))));
        const__36 = (AFn) RT.map(RT.keyword(null, "tag"), null, RT.keyword(null, "name"),
                ((IObj) Symbol.intern(null, "dequeue"))
                .withMeta((IPersistentMap) RT.map(RT.keyword(null, "doc"),
                "Dequeues and returns a channel that returns a tuple with a plan ID from the plan queue or from one of `other-channels`,\n    (whichever alts! returns first) and the channel from which the plan ID was pulled. For example: [99 <queue-channel>]. \n    Parks if the queue and `other-channels` are empty. Parking/blocking on the channel returned will block/park the caller \n    when the queue is empty. Plans coming off the plan queue not in the pending state are not viable, and are marked as \n    failed when the dequeue operation comes across them. The dequeue operation will keep attempting to dequeue until it \n    comes across either a viable plan from the queue, a plan ID from one of `other-channels` or the dequeue timeout \n    (20 seconds) is reached. If the timeout is reached the dequeue operation returns [-1 nil]",
                RT.keyword(null, "arglists"),
                PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern(null, "this")),
                Tuple.create(Symbol.intern(null, "this"), Symbol.intern(null, "other-channels"))})))),
                RT.keyword(null, "arglists"),
                PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern(null, "this")),
                Tuple.create(Symbol.intern(null, "this"), Symbol.intern(null, "other-channels"))})),
                RT.keyword(null, "doc"),
                "Dequeues and returns a channel that returns a tuple with a plan ID from the plan queue or from one of `other-channels`,\n    (whichever alts! returns first) and the channel from which the plan ID was pulled. For example: [99 <queue-channel>]. \n    Parks if the queue and `other-channels` are empty. Parking/blocking on the channel returned will block/park the caller \n    when the queue is empty. Plans coming off the plan queue not in the pending state are not viable, and are marked as \n    failed when the dequeue operation comes across them. The dequeue operation will keep attempting to dequeue until it \n    comes across either a viable plan from the queue, a plan ID from one of `other-channels` or the dequeue timeout \n    (20 seconds) is reached. If the timeout is reached the dequeue operation returns [-1 nil]");
        // Key that links each method var's metadata back to the PlanQueue var.
        const__37 = (Keyword) RT.keyword(null, "protocol");
        // Name symbol for enqueue. It and const__39 are used the same way as const__35 and
        // const__36 are for dequeue.
        const__38 = (AFn) ((IObj) Symbol.intern(null, "enqueue"))
                .withMeta((IPersistentMap) RT.map(RT.keyword(null, "doc"),
                "Add a plan's ID to the queue. If the queue is full marks the plan as failed with a full queue error.\n     If the plan is in the stopping state marks the plan as failed with a stopped error. Throws an error \n     if the plan job either does not exist or the plan is not in the pending or stopping state.",
                RT.keyword(null, "arglists"),
                PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern(null, "this"),
                Symbol.intern(null, "plan-id"))}))));
        const__39 = (AFn) RT.map(RT.keyword(null, "tag"), null, RT.keyword(null, "name"),
                ((IObj) Symbol.intern(null, "enqueue"))
                .withMeta((IPersistentMap) RT.map(RT.keyword(null, "doc"),
                "Add a plan's ID to the queue. If the queue is full marks the plan as failed with a full queue error.\n     If the plan is in the stopping state marks the plan as failed with a stopped error. Throws an error \n     if the plan job either does not exist or the plan is not in the pending or stopping state.",
                RT.keyword(null, "arglists"),
                PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern(null, "this"),
                Symbol.intern(null, "plan-id"))})))), RT.keyword(null, "arglists"),
                PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern(null, "this"),
                Symbol.intern(null, "plan-id"))})), RT.keyword(null, "doc"),
                "Add a plan's ID to the queue. If the queue is full marks the plan as failed with a full queue error.\n     If the plan is in the stopping state marks the plan as failed with a stopped error. Throws an error \n     if the plan job either does not exist or the plan is not in the pending or stopping state.");
        // -reset-methods is called last among the protocol steps, after the merge, so it sees the
        // :method-builders entries it reads.
        const__40 = (Var) RT.var("clojure.core", "-reset-methods");
        const__41 = (AFn) Symbol.intern(null, "PlanQueue");
        const__42 = (Var) RT.var("galvotor.orchestrator.plan-queue", "dequeue*");
        const__47 = (AFn) RT.map(RT.keyword(null, "private"), Boolean.TRUE, RT.keyword(null, "arglists"),
                PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern(null, "database"),
                Symbol.intern(null, "queue-channel"), Symbol.intern(null, "other-channels"))})),
                RT.keyword(null, "line"), 30, RT.keyword(null, "column"), 1, RT.keyword(null, "file"),
                "galvotor/orchestrator/plan_queue.clj");
    }

    /**
     * Casting to the generic T lets a checked exception escape without a throws clause. The method
     * never returns normally; its return type only lets callers write "throw rethrow(...)".
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
