/*
 * Loads the namespace galvotor.orchestrator.api.scheduled-jobs when the class is initialized and
 * binds its single Var, app, to a new function instance. __init0 must run first because it interns
 * that Var and builds its metadata map, which load then reads. load switches to the namespace with
 * in-ns and runs its loading function, then a transaction, which always runs because the namespace
 * name is not clojure.core.
 */
package galvotor.orchestrator.api;

import clojure.lang.AFn;
import clojure.lang.IFn;
import clojure.lang.IPersistentMap;
import clojure.lang.Keyword;
import clojure.lang.LockingTransaction;
import clojure.lang.PersistentList;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Tuple;
import clojure.lang.Var;

import java.util.Arrays;
import java.util.concurrent.Callable;

public class scheduled_jobs__init {
    public static Var const__0;
    public static AFn const__1;
    public static AFn const__2;
    public static Var const__3;
    public static AFn const__12;

    static {
        __init0();
        // Thread bindings for the namespace and class loader pushed here are popped in the
        // finally, even if load fails.
        clojure.lang.Compiler.pushNSandLoader(RT.classForName(("galvotor.orchestrator.api.scheduled_jobs__init")).getClassLoader());
        try {
            load();
        } finally {
            Var.popThreadBindings();
        }
    }

    public static void load() {
        try {
            ((IFn) const__0.getRawRoot()).invoke(const__1);
            new scheduled_jobs$loading__6789__auto____55644().invoke();
            if (!((Symbol) const__1).equals(const__2)) {
                LockingTransaction.runInTransaction((Callable) new scheduled_jobs$fn__55646());
            }
            Var v = const__3;
            v.setMeta((IPersistentMap) const__12);
            // The metadata map is attached before the root is bound.
            v.bindRoot(new scheduled_jobs$app());
        } catch (Throwable t) {
            // sneakyThrow never returns; the caught throwable reaches the class initializer
            // unwrapped.
            throw sneakyThrow(t);
        }
    }

    // Rethrows any throwable without declaring it as checked.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erased unchecked cast: the throwable passes through as is, with no ClassCastException.
        throw (T) thrown;
    }

    public static void __init0() {
        Var v = RT.var("clojure.core", "in-ns");
        const__0 = v;
        AFn nsSymbol = (AFn) Symbol.intern(null, "galvotor.orchestrator.api.scheduled-jobs");
        const__1 = nsSymbol;
        const__2 = (AFn) Symbol.intern(null, "clojure.core");
        v = RT.var("galvotor.orchestrator.api.scheduled-jobs", "app");
        const__3 = v;
        Keyword kw1 = RT.keyword(null, "arglists");
        // The empty arglist means app takes no arguments, unlike the app functions in plans and
        // projects; the map also records doc text and source position.
        const__12 = (AFn) RT.map(kw1, PersistentList.create(Arrays.asList(new Object[]{Tuple.create()})), RT.keyword(null, "doc"), ("Returns the routes for the scheduled_jobs API."), RT.keyword(null, "line"), 8, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "galvotor/orchestrator/api/scheduled_jobs.clj");
    }
}
