/*
 * Loads the schedule-deploy command namespace when the class is initialized, deriving its options
 * from the deploy command's vars. __init0 fills the constant fields, then load runs under pushed
 * thread bindings. It switches to the namespace, sets the namespace doc metadata, and binds the
 * accepted option keys, the option-spec map and a command descriptor, in that order. The deploy
 * vars are read with getRawRoot during load, so their values at that moment are what these
 * bindings are built from.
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
import clojure.lang.PersistentHashSet;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Tuple;
import clojure.lang.Var;

import java.util.concurrent.Callable;

public class schedule_deploy__init {
    /**
     * Constants set by __init0 and read by load; the static block runs __init0 first, and its
     * place lower in the class text does not matter for static methods.
     */
    public static Var const__0;
    public static AFn const__1;
    public static AFn const__3;
    public static AFn const__4;
    public static Var const__5;
    public static AFn const__11;
    public static Var const__12;
    public static AFn const__14;
    public static Var const__15;
    public static Var const__16;
    public static Keyword const__17;
    public static Keyword const__18;
    public static Var const__19;
    public static AFn const__21;
    public static Var const__22;
    public static Var const__23;
    public static Keyword const__24;
    public static Var const__25;
    public static Var const__26;
    public static Keyword const__27;
    public static Object const__28;
    public static Keyword const__29;
    public static Var const__30;
    public static Var const__31;
    public static Var const__32;
    public static AFn const__34;
    public static Keyword const__35;
    public static Var const__36;
    public static AFn const__37;
    public static Keyword const__38;
    public static Keyword const__39;

    static {
        __init0();
        // Pushes namespace and loader thread bindings for load; the finally pops them even when
        // load throws.
        clojure.lang.Compiler.pushNSandLoader(RT.classForName("galvotor.orchestrator.command.schedule_deploy__init").getClassLoader());
        try {
            load();
        }
        finally {
            Var.popThreadBindings();
        }
    }

    public static void __init0() {
        const__0 = ((Var) RT.var("clojure.core", "in-ns"));
        // Namespace symbol with the doc string as metadata; const__3 is the same map applied to
        // the Namespace object after in-ns.
        const__1 = ((AFn) ((IObj) Symbol.intern(null, "galvotor.orchestrator.command.schedule-deploy")).withMeta(((IPersistentMap) RT.map(RT.keyword(null, "doc"), "Schedule deploy command\n\n  This command schedules a puppet run to run at the provided time.\n\n  The scheduled time will be validated to ensure that it is in the future,\n  otherwise an error will be returned. Once validated, it will be written\n  to the database of scheduled jobs and scheduled to run at the provided\n  time using the trapperkeeper scheduling service. In the case that the\n  orchestrator goes down before the job is run, upon coming back up, all\n  jobs that are scheduled to run whose scheduled times have not already\n  been passed will be rescheduled."))));
        const__3 = ((AFn) RT.map(RT.keyword(null, "doc"), "Schedule deploy command\n\n  This command schedules a puppet run to run at the provided time.\n\n  The scheduled time will be validated to ensure that it is in the future,\n  otherwise an error will be returned. Once validated, it will be written\n  to the database of scheduled jobs and scheduled to run at the provided\n  time using the trapperkeeper scheduling service. In the case that the\n  orchestrator goes down before the job is run, upon coming back up, all\n  jobs that are scheduled to run whose scheduled times have not already\n  been passed will be rescheduled."));
        const__4 = ((AFn) Symbol.intern(null, "clojure.core"));
        const__5 = ((Var) RT.var("galvotor.orchestrator.command.schedule-deploy", "scheduled-deploy-accepted-options"));
        const__11 = ((AFn) RT.map(RT.keyword(null, "line"), 27, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "galvotor/orchestrator/command/schedule_deploy.clj"));
        const__12 = ((Var) RT.var("clojure.core", "remove"));
        // A one-element set works as the predicate for remove: it returns :userdata for that
        // keyword and nil otherwise, so only :userdata entries are dropped.
        const__14 = ((AFn) PersistentHashSet.create(RT.keyword(null, "userdata")));
        const__15 = ((Var) RT.var("clojure.core", "conj"));
        const__16 = ((Var) RT.var("galvotor.orchestrator.command.deploy", "deploy-option-keys"));
        const__17 = ((Keyword) RT.keyword(null, "scheduled_time"));
        const__18 = ((Keyword) RT.keyword(null, "schedule_options"));
        const__19 = ((Var) RT.var("galvotor.orchestrator.command.schedule-deploy", "scheduled-deploy-options"));
        const__21 = ((AFn) RT.map(RT.keyword(null, "line"), 30, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "galvotor/orchestrator/command/schedule_deploy.clj"));
        const__22 = ((Var) RT.var("clojure.core", "assoc"));
        const__23 = ((Var) RT.var("galvotor.orchestrator.command.deploy", "deploy-command-options"));
        const__24 = ((Keyword) RT.keyword(null, "validators"));
        const__25 = ((Var) RT.var("galvotor.validators", "required"));
        const__26 = ((Var) RT.var("galvotor.orchestrator.command.utils", "valid-timestamp"));
        const__27 = ((Keyword) RT.keyword(null, "type"));
        const__28 = (RT.classForName("java.lang.String"));
        const__29 = ((Keyword) RT.keyword(null, "description"));
        const__30 = ((Var) RT.var("galvotor.orchestrator.command.utils", "valid-schedule-options"));
        const__31 = ((Var) RT.var("schema.core", "Any"));
        const__32 = ((Var) RT.var("galvotor.orchestrator.command.schedule-deploy", "schedule_deploy"));
        const__34 = ((AFn) RT.map(RT.keyword(null, "line"), 39, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "galvotor/orchestrator/command/schedule_deploy.clj"));
        const__35 = ((Keyword) RT.keyword(null, "name"));
        const__36 = ((Var) RT.var("clojure.core", "name"));
        const__37 = ((AFn) Symbol.intern(null, "schedule_deploy"));
        const__38 = ((Keyword) RT.keyword(null, "params"));
        const__39 = ((Keyword) RT.keyword(null, "execute"));
        return;
    }

    /**
     * in-ns must run before Namespace.find, which would otherwise find no namespace to reset
     * metadata on.
     */
    public static void load() {
        try {
            ((IFn) const__0.getRawRoot()).invoke(const__1);
            ((AReference) Namespace.find(((Symbol) const__1))).resetMeta(((IPersistentMap) const__3));
            ((IFn) (new schedule_deploy$loading__6789__auto____53996())).invoke();
            // Symbol equality ignores metadata; the transaction is skipped only when this
            // namespace is clojure.core.
            if (!((Symbol) const__1).equals(const__4)) {
                LockingTransaction.runInTransaction(((Callable) (new schedule_deploy$fn__53998())));
            }
            Var var = const__5;
            var.setMeta(((IPersistentMap) const__11));
            // Adds :scheduled_time and :schedule_options to deploy-option-keys, then removes
            // :userdata. If the keys were the vector [:scope :userdata], the result would be
            // (:scope :scheduled_time :schedule_options). remove returns a lazy sequence, so the
            // var holds a seq whatever collection type deploy-option-keys had.
            var.bindRoot(((IFn) (const__12.getRawRoot())).invoke(const__14, ((IFn) (const__15.getRawRoot())).invoke(
                    const__16.getRawRoot(), const__17, const__18)));
            Var var1 = const__19;
            var1.setMeta(((IPersistentMap) const__21));
            // assoc keeps every deploy spec and adds or replaces two entries. :scheduled_time is a
            // String checked by the required and valid-timestamp validators. :schedule_options is
            // checked by valid-schedule-options, with schema Any as its type. Validator functions
            // are taken from their vars now, so rebinding them later does not reach this map.
            var1.bindRoot(((IFn) (const__22.getRawRoot())).invoke(const__23.getRawRoot(), const__17, RT.mapUniqueKeys(const__24, Tuple.create(
                    const__25.getRawRoot(), const__26.getRawRoot()), const__27, const__28, const__29, "When to run the scheduled task"
                    ), const__18, RT.mapUniqueKeys(const__24, Tuple.create(const__30.getRawRoot()), const__27, const__31.getRawRoot(),
                    const__29, "Options for the scheduled task")));
            Var var2 = const__32;
            var2.setMeta(((IPersistentMap) const__34));
            // :name becomes "schedule_deploy". :params reads scheduled-deploy-options, so this
            // binding must stay after that one. :execute is a new function instance.
            var2.bindRoot(RT.mapUniqueKeys(const__29, "Runs a puppet job on the nodes in the scope.", const__35, ((IFn) (const__36.getRawRoot()))
                    .invoke(const__37), const__38, schedule_deploy__init.const__19.getRawRoot(), const__39, new schedule_deploy$fn__54001()));
        } catch (Throwable rawException) {
            throw rethrow(rawException);
        }
    }

    /**
     * Rethrows the original Throwable unchanged through an unchecked, erased cast; the return type
     * exists only so callers can write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable rawException) throws T {
        throw (T) rawException;
    }
}
