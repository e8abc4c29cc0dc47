/*
 * Loads the Clojure namespace galvotor.orchestrator.api.projects when the class is initialized.
 * __init0 interns six Vars and builds their metadata and the name pattern. load switches to the
 * namespace with in-ns, runs its loading function and a transaction, then binds list-tasks,
 * task-detail, list-plans and plan-detail to new function instances, name-regex to the pattern and
 * app to its function. Unlike the plans namespace, no doc metadata is set on the namespace itself.
 * The static fields pass values from __init0 to load, so that order is required.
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
import java.util.regex.Pattern;

public class projects__init {
    /**
     * Filled by __init0 before load reads them: Vars to bind, the namespace and clojure.core
     * symbols, arglist and position maps, and the compiled pattern in const__27.
     */
    public static Var const__0;
    public static AFn const__1;
    public static AFn const__2;
    public static Var const__3;
    public static AFn const__11;
    public static Var const__12;
    public static AFn const__15;
    public static Var const__16;
    public static AFn const__19;
    public static Var const__20;
    public static AFn const__23;
    public static Var const__24;
    public static AFn const__26;
    public static Object const__27;
    public static Var const__28;
    public static AFn const__32;

    static {
        __init0();
        // Binds the current namespace and class loader for this thread so in-ns can change the
        // namespace; the finally pops the bindings whether or not load succeeds.
        clojure.lang.Compiler.pushNSandLoader(RT.classForName(("galvotor.orchestrator.api.projects__init")).getClassLoader());
        try {
            load();
        } finally {
            Var.popThreadBindings();
        }
    }

    public static void load() {
        try {
            ((IFn) const__0.getRawRoot()).invoke(const__1);
            // Invoked only after in-ns has made projects the current namespace.
            new projects$loading__6789__auto____55543().invoke();
            // The namespace symbol never equals clojure.core here, so the transaction runs on
            // every load.
            if (!((Symbol) const__1).equals(const__2)) {
                LockingTransaction.runInTransaction((Callable) new projects$fn__55545());
            }
            Var v = const__3;
            v.setMeta((IPersistentMap) const__11);
            // The task handlers come first, then the plan handlers, each Var receiving metadata
            // before its root.
            v.bindRoot(new projects$list_tasks());
            v = const__12;
            v.setMeta((IPersistentMap) const__15);
            v.bindRoot(new projects$task_detail());
            v = const__16;
            v.setMeta((IPersistentMap) const__19);
            v.bindRoot(new projects$list_plans());
            v = const__20;
            v.setMeta((IPersistentMap) const__23);
            v.bindRoot(new projects$plan_detail());
            v = const__24;
            v.setMeta((IPersistentMap) const__26);
            // name-regex holds the Pattern object directly, not a function.
            v.bindRoot(const__27);
            v = const__28;
            v.setMeta((IPersistentMap) const__32);
            v.bindRoot(new projects$app());
        } catch (Throwable t) {
            // sneakyThrow always throws, so this throw only ends the catch block; the caught
            // throwable is rethrown without wrapping.
            throw sneakyThrow(t);
        }
    }

    // Rethrows any throwable without declaring it as checked.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Unchecked cast, erased at run time, so any throwable, checked or not, leaves undeclared.
        throw (T) thrown;
    }

    public static void __init0() {
        Var v = RT.var("clojure.core", "in-ns");
        const__0 = v;
        // Plain symbol without metadata, which is why load makes no resetMeta call on the
        // namespace.
        AFn nsSymbol = (AFn) Symbol.intern(null, "galvotor.orchestrator.api.projects");
        const__1 = nsSymbol;
        const__2 = (AFn) Symbol.intern(null, "clojure.core");
        v = RT.var("galvotor.orchestrator.api.projects", "list-tasks");
        const__3 = v;
        Keyword kw1 = RT.keyword(null, "arglists");
        Keyword kw2 = RT.keyword(null, "line");
        Keyword kw3 = RT.keyword(null, "column");
        Keyword kw4 = RT.keyword(null, "file");
        // Destructuring keys shared by every arglist below: keys lists the bound names and as
        // keeps the whole map.
        Keyword kw5 = RT.keyword(null, "keys");
        Keyword kw6 = RT.keyword(null, "as");
        // Arguments are three maps: a service map supplying file-sync-lock, project-task-store and
        // rbac-tk-service (kept as _service-config), a map with project_id, and the request map
        // giving params and subject.
        const__11 = (AFn) RT.map(kw1, PersistentList.create(Arrays.asList(new Object[]{Tuple.create(RT.map(kw5, Tuple.create(Symbol.intern(null, "file-sync-lock"), Symbol.intern(null, "project-task-store"), Symbol.intern(null, "rbac-tk-service")), kw6, Symbol.intern(null, "_service-config")), RT.map(kw5, Tuple.create(Symbol.intern(null, "project_id"))), RT.map(kw5, Tuple.create(Symbol.intern(null, "params"), Symbol.intern(null, "subject")), kw6, Symbol.intern(null, "request")))})), kw2, 14, kw3, 1, kw4, "galvotor/orchestrator/api/projects.clj");
        v = RT.var("galvotor.orchestrator.api.projects", "task-detail");
        const__12 = v;
        // Like list-tasks, but the second map also supplies module and task-name.
        const__15 = (AFn) RT.map(kw1, PersistentList.create(Arrays.asList(new Object[]{Tuple.create(RT.map(kw5, Tuple.create(Symbol.intern(null, "file-sync-lock"), Symbol.intern(null, "project-task-store"), Symbol.intern(null, "rbac-tk-service")), kw6, Symbol.intern(null, "_service-config")), RT.map(kw5, Tuple.create(Symbol.intern(null, "project_id"), Symbol.intern(null, "module"), Symbol.intern(null, "task-name"))), RT.map(kw5, Tuple.create(Symbol.intern(null, "params"), Symbol.intern(null, "subject")), kw6, Symbol.intern(null, "request")))})), kw2, 39, kw3, 1, kw4, "galvotor/orchestrator/api/projects.clj");
        v = RT.var("galvotor.orchestrator.api.projects", "list-plans");
        const__16 = v;
        // The plan handlers swap project-task-store for project-plan-store in the service map.
        const__19 = (AFn) RT.map(kw1, PersistentList.create(Arrays.asList(new Object[]{Tuple.create(RT.map(kw5, Tuple.create(Symbol.intern(null, "file-sync-lock"), Symbol.intern(null, "project-plan-store"), Symbol.intern(null, "rbac-tk-service")), kw6, Symbol.intern(null, "_service-config")), RT.map(kw5, Tuple.create(Symbol.intern(null, "project_id"))), RT.map(kw5, Tuple.create(Symbol.intern(null, "params"), Symbol.intern(null, "subject")), kw6, Symbol.intern(null, "request")))})), kw2, 57, kw3, 1, kw4, "galvotor/orchestrator/api/projects.clj");
        v = RT.var("galvotor.orchestrator.api.projects", "plan-detail");
        const__20 = v;
        // Second map carries project_id, module and plan-name.
        const__23 = (AFn) RT.map(kw1, PersistentList.create(Arrays.asList(new Object[]{Tuple.create(RT.map(kw5, Tuple.create(Symbol.intern(null, "file-sync-lock"), Symbol.intern(null, "project-plan-store"), Symbol.intern(null, "rbac-tk-service")), kw6, Symbol.intern(null, "_service-config")), RT.map(kw5, Tuple.create(Symbol.intern(null, "project_id"), Symbol.intern(null, "module"), Symbol.intern(null, "plan-name"))), RT.map(kw5, Tuple.create(Symbol.intern(null, "params"), Symbol.intern(null, "subject")), kw6, Symbol.intern(null, "request")))})), kw2, 78, kw3, 1, kw4, "galvotor/orchestrator/api/projects.clj");
        v = RT.var("galvotor.orchestrator.api.projects", "name-regex");
        const__24 = v;
        const__26 = (AFn) RT.map(kw2, 96, kw3, 1, kw4, "galvotor/orchestrator/api/projects.clj");
        // The same pattern string as plan-name-regex in the plans namespace; for example
        // "db::backup_v2" fits, while "2db" fails at its first character.
        const__27 = Pattern.compile(("[a-z][a-z0-9_]*(::[a-z][a-z0-9_:]*)?"));
        v = RT.var("galvotor.orchestrator.api.projects", "app");
        const__28 = v;
        // app takes a single service-config argument, not the separate services the handlers
        // destructure.
        const__32 = (AFn) RT.map(kw1, PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern(null, "service-config"))})), RT.keyword(null, "doc"), ("Returns the routes for the project tasks and plans API, including endpoints to list tasks and\n  to retrieve a single task."), kw2, 98, kw3, 1, kw4, "galvotor/orchestrator/api/projects.clj");
    }
}
