/*
 * Loads the schedule-plan command namespace when the class is initialized. The static block fills
 * the constants through __init0, pushes namespace and loader bindings, runs load and pops the
 * bindings in a finally even when load fails. load switches to the namespace, sets its doc
 * metadata, then binds three vars in order: the accepted option keys, the option specs produced by
 * calling a function during load, and a command descriptor whose :params reads that spec var.
 */
package galvotor.orchestrator.command;

import clojure.lang.AFn;
import clojure.lang.AReference;
import clojure.lang.IFn;
import clojure.lang.IObj;
import clojure.lang.IPersistentMap;
import clojure.lang.Keyword;
import clojure.lang.LockingTransaction;
import clojure.lang.Namespace;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Tuple;
import clojure.lang.Var;

import java.util.concurrent.Callable;

public class schedule_plan__init {
    /**
     * Constants written by __init0 before load reads them; only some of them are needed as
     * standalone fields, because literal collections such as const__18 are built whole.
     */
    public static Var const__0;
    public static AFn const__1;
    public static AFn const__3;
    public static AFn const__4;
    public static Var const__5;
    public static AFn const__11;
    public static Keyword const__13;
    public static Keyword const__15;
    public static AFn const__18;
    public static Var const__19;
    public static AFn const__21;
    public static Var const__22;
    public static AFn const__24;
    public static Keyword const__25;
    public static Var const__26;
    public static AFn const__27;
    public static Keyword const__28;

    static {
        __init0();
        // The bindings pushed here last for the whole of load and are popped in the finally below.
        clojure.lang.Compiler.pushNSandLoader(RT.classForName("galvotor.orchestrator.command.schedule_plan__init").getClassLoader());
        try {
            load();
        }
        finally {
            Var.popThreadBindings();
        }
    }

    /**
     * in-ns runs first so that Namespace.find can locate the namespace whose metadata is reset.
     */
    public static void load() {
        try {
            ((IFn) const__0.getRawRoot()).invoke(const__1);
            ((AReference) Namespace.find(((Symbol) const__1))).resetMeta(((IPersistentMap) const__3));
            ((IFn) (new schedule_plan$loading__6789__auto____53985())).invoke();
            // Compares names only, since symbol equality ignores metadata; the transaction is
            // skipped only for clojure.core.
            if (!((Symbol) const__1).equals(const__4)) {
                LockingTransaction.runInTransaction(((Callable) (new schedule_plan$fn__53987())));
            }
            Var var = const__5;
            var.setMeta(((IPersistentMap) const__11));
            // Six keywords, in order: plan, params, environment, description, scheduled_time and
            // schedule_options.
            var.bindRoot(const__18);
            Var var1 = const__19;
            var1.setMeta(((IPersistentMap) const__21));
            // The spec map is the result of calling the function once here, so changes after load
            // to anything it read are not reflected in the var.
            var1.bindRoot(((IFn) (new schedule_plan$fn__53989())).invoke());
            Var var2 = const__22;
            var2.setMeta(((IPersistentMap) const__24));
            // :name becomes "schedule_plan" and :params reads scheduled-plan-options, which must
            // already be bound above; :execute holds a new function instance.
            var2.bindRoot(RT.mapUniqueKeys(const__15, "Runs a plan on the nodes in the scope.", const__25, ((IFn) (const__26.getRawRoot())).invoke(const__27), const__13,
                    schedule_plan__init.const__19.getRawRoot(), const__28, new schedule_plan$fn__53992()));
        } catch (Throwable rawException) {
            throw rethrow(rawException);
        }
    }

    /**
     * Rethrows the original Throwable unchanged through an unchecked, erased cast; the method
     * never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable rawException) throws T {
        throw (T) rawException;
    }

    public static void __init0() {
        const__0 = ((Var) RT.var("clojure.core", "in-ns"));
        const__1 = ((AFn) ((IObj) Symbol.intern(null, "galvotor.orchestrator.command.schedule-plan")).withMeta(((IPersistentMap) RT.map(RT.keyword(null, "doc"), "Schedule plan command\n\n  This command schedules a plan to run at the provided time.\n\n  The scheduled time will be validated to ensure that it is in the future,\n  otherwise an error will be returned. Once validated, it will be written\n  to the database of scheduled jobs and scheduled to run at the provided\n  time using the trapperkeeper scheduling service. In the case that the\n  orchestrator goes down before the job is run, upon coming back up, all\n  jobs that are scheduled to run whose scheduled times have not already\n  been passed will be rescheduled."))));
        const__3 = ((AFn) RT.map(RT.keyword(null, "doc"), "Schedule plan command\n\n  This command schedules a plan to run at the provided time.\n\n  The scheduled time will be validated to ensure that it is in the future,\n  otherwise an error will be returned. Once validated, it will be written\n  to the database of scheduled jobs and scheduled to run at the provided\n  time using the trapperkeeper scheduling service. In the case that the\n  orchestrator goes down before the job is run, upon coming back up, all\n  jobs that are scheduled to run whose scheduled times have not already\n  been passed will be rescheduled."));
        const__4 = ((AFn) Symbol.intern(null, "clojure.core"));
        const__5 = ((Var) RT.var("galvotor.orchestrator.command.schedule-plan", "scheduled-plan-accepted-options"));
        const__11 = ((AFn) RT.map(RT.keyword(null, "line"), 26, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "galvotor/orchestrator/command/schedule_plan.clj"));
        const__13 = ((Keyword) RT.keyword(null, "params"));
        const__15 = ((Keyword) RT.keyword(null, "description"));
        const__18 = ((AFn) Tuple.create(RT.keyword(null, "plan"), RT.keyword(null, "params"), RT.keyword(null, "environment"), RT.keyword(null, "description"), RT.keyword(null, "scheduled_time"), RT.keyword(null, "schedule_options")));
        const__19 = ((Var) RT.var("galvotor.orchestrator.command.schedule-plan", "scheduled-plan-options"));
        const__21 = ((AFn) RT.map(RT.keyword(null, "line"), 33, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "galvotor/orchestrator/command/schedule_plan.clj"));
        const__22 = ((Var) RT.var("galvotor.orchestrator.command.schedule-plan", "schedule_plan"));
        const__24 = ((AFn) RT.map(RT.keyword(null, "line"), 46, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "galvotor/orchestrator/command/schedule_plan.clj"));
        const__25 = ((Keyword) RT.keyword(null, "name"));
        const__26 = ((Var) RT.var("clojure.core", "name"));
        const__27 = ((AFn) Symbol.intern(null, "schedule_plan"));
        const__28 = ((Keyword) RT.keyword(null, "execute"));
        return;
    }
}
