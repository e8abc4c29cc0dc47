/*
 * Loads the galvotor.orchestrator.command.utils namespace. The static initializer first runs
 * __init0 to resolve the namespace symbols and the seven vars. It then calls load, which switches
 * into the namespace, runs the loading step and binds each var's root to a new validator instance.
 * __init0 must run first because load reads every static field it fills, and those fields stay
 * null until then.
 */
package galvotor.orchestrator.command;

import clojure.lang.AFn;
import clojure.lang.IFn;
import clojure.lang.LockingTransaction;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Var;

public class utils__init {
    public static Var inNsVar;
    public static AFn nsSymbol;
    public static AFn coreSymbol;
    public static Var isScopeVar;
    public static Var isTargetsVar;
    public static Var projectCommandOptionVar;
    public static Var validPlanNameVar;
    public static Var validTaskNameVar;
    public static Var validTimestampVar;
    public static Var validScheduleOptionsVar;

    public static void load() throws Exception {
        ((IFn) inNsVar.getRawRoot()).invoke(nsSymbol);
        new utils$loading__6789__auto__().invoke();
        // The registration step runs inside an STM transaction unless the namespace symbol is
        // clojure.core.
        if (!((Symbol) nsSymbol).equals(coreSymbol)) {
            LockingTransaction.runInTransaction(new utils$fn__loaded());
        }
        // Binding the roots replaces any functions these vars held before. Callers that read the
        // roots from now on get these instances.
        isScopeVar.bindRoot(new utils$is_scope());
        isTargetsVar.bindRoot(new utils$is_targets());
        projectCommandOptionVar.bindRoot(new utils$project_command_option());
        validPlanNameVar.bindRoot(new utils$valid_plan_name());
        validTaskNameVar.bindRoot(new utils$valid_task_name());
        validTimestampVar.bindRoot(new utils$valid_timestamp());
        validScheduleOptionsVar.bindRoot(new utils$valid_schedule_options());
    }

    public static void __init0() {
        inNsVar = RT.var("clojure.core", "in-ns");
        nsSymbol = Symbol.intern(null, "galvotor.orchestrator.command.utils");
        coreSymbol = Symbol.intern(null, "clojure.core");
        isScopeVar = RT.var("galvotor.orchestrator.command.utils", "is-scope");
        isTargetsVar = RT.var("galvotor.orchestrator.command.utils", "is-targets");
        projectCommandOptionVar = RT.var("galvotor.orchestrator.command.utils", "project-command-option");
        validPlanNameVar = RT.var("galvotor.orchestrator.command.utils", "valid-plan-name");
        validTaskNameVar = RT.var("galvotor.orchestrator.command.utils", "valid-task-name");
        validTimestampVar = RT.var("galvotor.orchestrator.command.utils", "valid-timestamp");
        validScheduleOptionsVar = RT.var("galvotor.orchestrator.command.utils", "valid-schedule-options");
    }

    static {
        __init0();
        // pushNSandLoader pushes thread bindings, and the finally block pops them whether load
        // succeeds or throws.
        clojure.lang.Compiler.pushNSandLoader(RT.classForName("galvotor.orchestrator.command.utils__init").getClassLoader());
        try {
            load();
        } catch (Exception e) {
            // A static initializer cannot throw a checked exception, so it is wrapped here, and
            // the class then fails to initialize.
            throw new RuntimeException(e);
        } finally {
            Var.popThreadBindings();
        }
    }
}
