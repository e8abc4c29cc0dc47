/*
 * Loads the Clojure namespace galvotor.orchestrator.api.plans when the class is initialized.
 * __init0 interns the Vars and builds their metadata maps and the name pattern. load then switches
 * to the namespace, sets its doc metadata, runs its loading function and a transaction, and binds
 * roots for list-plans, plan-detail, plan-name-regex and app. The static fields carry these values
 * from __init0 to load, so __init0 must run first or load would read nulls.
 */
package galvotor.orchestrator.api;

import clojure.lang.AFn;
import clojure.lang.AReference;
import clojure.lang.IFn;
import clojure.lang.IObj;
import clojure.lang.IPersistentMap;
import clojure.lang.Keyword;
import clojure.lang.LockingTransaction;
import clojure.lang.Namespace;
import clojure.lang.PersistentList;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Tuple;
import clojure.lang.Var;

import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.regex.Pattern;

public class plans__init {
    /**
     * Written once by __init0 and read by load: Var fields are the named slots bound in load, AFn
     * fields hold symbols or metadata maps, and const__21 holds the compiled name pattern.
     */
    public static Var const__0;
    public static AFn const__1;
    public static AFn const__3;
    public static AFn const__4;
    public static Var const__5;
    public static AFn const__13;
    public static Var const__14;
    public static AFn const__17;
    public static Var const__18;
    public static AFn const__20;
    public static Object const__21;
    public static Var const__22;
    public static AFn const__25;

    static {
        __init0();
        // Pushes thread bindings for the current namespace and class loader so in-ns inside load
        // can change the namespace; the finally pops them even when load throws.
        clojure.lang.Compiler.pushNSandLoader(RT.classForName(("galvotor.orchestrator.api.plans__init")).getClassLoader());
        try {
            load();
        } finally {
            Var.popThreadBindings();
        }
    }

    public static void load() {
        try {
            ((IFn) const__0.getRawRoot()).invoke(const__1);
            ((AReference) Namespace.find((Symbol) const__1)).resetMeta((IPersistentMap) const__3);
            // Runs after in-ns has made plans the current namespace and before any Var below is
            // bound.
            new plans$loading__6789__auto____55495().invoke();
            // With the symbols built in __init0 the two names always differ, so the transaction
            // always runs.
            if (!((Symbol) const__1).equals(const__4)) {
                LockingTransaction.runInTransaction((Callable) new plans$fn__55497());
            }
            Var v = const__5;
            v.setMeta((IPersistentMap) const__13);
            // Each Var gets its metadata map first and then its root; list-plans and plan-detail
            // receive fresh function instances.
            v.bindRoot(new plans$list_plans());
            v = const__14;
            v.setMeta((IPersistentMap) const__17);
            v.bindRoot(new plans$plan_detail());
            v = const__18;
            v.setMeta((IPersistentMap) const__20);
            // plan-name-regex is bound to the Pattern object itself rather than to a function.
            v.bindRoot(const__21);
            v = const__22;
            v.setMeta((IPersistentMap) const__25);
            v.bindRoot(new plans$app());
        } catch (Throwable t) {
            // sneakyThrow never returns normally; the throw keyword only gives the catch block an
            // exit, and the original throwable propagates unchanged.
            throw sneakyThrow(t);
        }
    }

    // Rethrows any throwable without declaring it as checked.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at run time, so no ClassCastException occurs and
        // checked exceptions pass through undeclared.
        throw (T) thrown;
    }

    public static void __init0() {
        Var v = RT.var("clojure.core", "in-ns");
        const__0 = v;
        Keyword doc = RT.keyword(null, "doc");
        // The namespace symbol carries the doc string as metadata, so in-ns receives a documented
        // symbol.
        AFn nsSymbol = (AFn) ((IObj)Symbol.intern(null, "galvotor.orchestrator.api.plans")).withMeta((IPersistentMap)RT.map(doc, "This namespace defines the plans API. This includes endpoints for\n     listing plans and for retrieving information about a specific plan."));
        const__1 = nsSymbol;
        // The same doc text as a plain map, used by load to reset the Namespace object's own
        // metadata.
        const__3 = (AFn) RT.map(doc, "This namespace defines the plans API. This includes endpoints for\n     listing plans and for retrieving information about a specific plan.");
        const__4 = (AFn) Symbol.intern(null, "clojure.core");
        v = RT.var("galvotor.orchestrator.api.plans", "list-plans");
        const__5 = v;
        Keyword kw1 = RT.keyword(null, "arglists");
        Keyword kw2 = RT.keyword(null, "line");
        Keyword kw3 = RT.keyword(null, "column");
        Keyword kw4 = RT.keyword(null, "file");
        // One arglist: five positional service arguments, then a request map destructured for
        // params and kept whole as request.
        const__13 = (AFn) RT.map(kw1, PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern(null, "rbac-tk-service"), Symbol.intern(null, "internal-plan-store"), Symbol.intern(null, "file-sync-lock"), Symbol.intern(null, "repo-id"), Symbol.intern(null, "live-dir-commits"), RT.map(RT.keyword(null, "keys"), Tuple.create(Symbol.intern(null, "params")), RT.keyword(null, "as"), Symbol.intern(null, "request")))})), kw2, 15, kw3, 1, kw4, "galvotor/orchestrator/api/plans.clj");
        v = RT.var("galvotor.orchestrator.api.plans", "plan-detail");
        const__14 = v;
        // plan-detail takes the same five arguments plus a map destructured for module and
        // plan-name, then the request map, seven parameters in all.
        const__17 = (AFn) RT.map(kw1, PersistentList.create(Arrays.asList(new Object[]{RT.vector(Symbol.intern(null, "rbac-tk-service"), Symbol.intern(null, "internal-plan-store"), Symbol.intern(null, "file-sync-lock"), Symbol.intern(null, "repo-id"), Symbol.intern(null, "live-dir-commits"), RT.map(RT.keyword(null, "keys"), Tuple.create(Symbol.intern(null, "module"), Symbol.intern(null, "plan-name"))), RT.map(RT.keyword(null, "keys"), Tuple.create(Symbol.intern(null, "params")), RT.keyword(null, "as"), Symbol.intern(null, "request")))})), kw2, 40, kw3, 1, kw4, "galvotor/orchestrator/api/plans.clj");
        v = RT.var("galvotor.orchestrator.api.plans", "plan-name-regex");
        const__18 = v;
        // No arglists or doc here, only the source position.
        const__20 = (AFn) RT.map(kw2, 63, kw3, 1, kw4, "galvotor/orchestrator/api/plans.clj");
        // Example: "web::deploy_app" fits as a whole: "web" matches the first part and
        // "::deploy_app" the optional group; "Web" fails at its uppercase first letter.
        const__21 = Pattern.compile(("[a-z][a-z0-9_]*(::[a-z][a-z0-9_:]*)?"));
        v = RT.var("galvotor.orchestrator.api.plans", "app");
        const__22 = v;
        // app takes the five service arguments positionally and documents that it returns the
        // plans routes.
        const__25 = (AFn) RT.map(kw1, PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern(null, "rbac-tk-service"), Symbol.intern(null, "internal-plan-store"), Symbol.intern(null, "file-sync-lock"), Symbol.intern(null, "repo-id"), Symbol.intern(null, "live-dir-commits"))})), doc, "Returns the routes for the plans API, including endpoints\n  to list plans and to retrieve a single plan", kw2, 65, kw3, 1, kw4, "galvotor/orchestrator/api/plans.clj");
    }
}
