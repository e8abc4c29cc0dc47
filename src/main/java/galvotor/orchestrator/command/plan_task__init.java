/*
 * Defines the plan_task command. When the class initialises, __init0 fills the static fields and
 * load enters the galvotor.orchestrator.command.plan-task namespace and sets its doc metadata.
 * load then binds three vars in order: accepted-options gets a fixed vector of option keywords,
 * and plan-task-command-options gets the task command's option map with a required plan_job entry
 * added. plan_task then gets the command map, whose params are that extended option map. The order
 * matters because plan_task reads the root of plan-task-command-options, which must already hold
 * the extended map.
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

/**
 * Holds no instance state; the static fields are written by __init0 and read by load.
 */
public class plan_task__init {
    public static Var inNsVar;
    public static AFn nsSymbol;
    public static AFn nsMeta;
    public static AFn clojureCoreSymbol;
    public static Var acceptedOptionsVar;
    public static AFn acceptedOptionsMeta;
    public static Keyword planJobKey;
    public static Keyword paramsKey;
    public static Keyword descriptionKey;
    public static AFn optionsVector;
    public static Var planTaskCommandOptionsVar;
    public static AFn planTaskCommandOptionsMeta;
    public static Var assocVar;
    public static Var taskCommandOptionsVar;
    public static Keyword validatorsKey;
    public static Var notOptionalVar;
    public static Var stringValidatorVar;
    public static Keyword typeKey;
    public static Object stringClass;
    public static Keyword requiredKey;
    public static Var planTaskVar;
    public static AFn planTaskVarMeta;
    public static Keyword nameKey;
    public static Var nameFnVar;
    public static AFn planTaskSymbol;
    public static Keyword executeKey;

    static{
        __init0();
        // Pushes namespace and class-loader thread bindings. The finally block pops them even when
        // load fails, so the two calls stay paired.
        clojure.lang.Compiler.pushNSandLoader(RT.classForName("galvotor.orchestrator.command.plan_task__init").getClassLoader());
        try{
            load();
        } finally {
            Var.popThreadBindings();
        }
    }

    public static void load(){
        try {
            ((IFn) inNsVar.getRawRoot()).invoke(nsSymbol);
            ((AReference) Namespace.find((Symbol) nsSymbol)).resetMeta((IPersistentMap) nsMeta);
            new plan_task$loading__6789__auto____51690().invoke();
            // nsSymbol names plan-task, never clojure.core, so this transaction always runs.
            if (!((Symbol) nsSymbol).equals(clojureCoreSymbol)) {
                LockingTransaction.runInTransaction((Callable) new plan_task$fn__51692());
            }
            acceptedOptionsVar.setMeta((IPersistentMap) acceptedOptionsMeta);
            // Binds the literal vector from __init0: nine keywords, in this order: plan_job, task,
            // noop, scope, transport, params, description, environment and timeout. It is a
            // separate list and is not derived from the params map built next.
            acceptedOptionsVar.bindRoot(optionsVector);
            // task command options extended with a required plan_job option
            planTaskCommandOptionsVar.setMeta((IPersistentMap) planTaskCommandOptionsMeta);
            // assoc returns a new map and leaves the root of task-command-options untouched. If
            // that map already has a plan_job key, this entry replaces it. The task options are
            // read once, here, so later changes in the task namespace don't reach this var.
            planTaskCommandOptionsVar.bindRoot(((IFn) assocVar.getRawRoot())
                    .invoke(taskCommandOptionsVar.getRawRoot(), planJobKey,
                    RT.mapUniqueKeys(validatorsKey, Tuple.create(notOptionalVar.getRawRoot(), stringValidatorVar.getRawRoot()), typeKey,
                    stringClass, descriptionKey, "The job name of the plan to run the task in", requiredKey, Boolean.TRUE)));
            // Must stay after the binding above, because the params entry reads the root of
            // plan-task-command-options, which would not yet hold the extended map.
            planTaskVar.setMeta((IPersistentMap) planTaskVarMeta);
            // The name entry is the string "plan_task", from applying clojure.core/name to the
            // symbol plan_task.
            planTaskVar.bindRoot(RT.mapUniqueKeys(descriptionKey, "Runs a task as part of a plan job", nameKey,
                    ((IFn) nameFnVar.getRawRoot()).invoke(planTaskSymbol), paramsKey, planTaskCommandOptionsVar.getRawRoot(),
                    executeKey, new plan_task$fn__51695()));
        } catch (Throwable undeclared) {
            // Propagates any Throwable unchanged, without load declaring checked exceptions.
            throw rethrow(undeclared);
        }
    }

  /**
   * The erased cast makes x thrown as itself; the return type only lets callers write throw
   * rethrow(x), and no value is ever returned.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable x) throws T{
    throw (T) x;
  }

    /**
     * Resolves or creates vars and interns keywords and symbols; no var root is bound here.
     */
    public static void __init0(){
        inNsVar = (Var) RT.var("clojure.core", "in-ns");
        // Same doc map as nsMeta, so the doc is on both the symbol given to in-ns and the
        // namespace.
        nsSymbol = ((AFn)((IObj) Symbol.intern(null, "galvotor.orchestrator.command.plan-task")).withMeta((IPersistentMap) RT.map(Keyword.intern(null, "doc"), "Plan task command\n\n  This command runs a task as part of a plan job.\n\n  This is equivalent to calling `command/task` with an extra plan_job\n  parameter\n  ")));
        nsMeta = ((AFn) RT.map(Keyword.intern(null, "doc"), "Plan task command\n\n  This command runs a task as part of a plan job.\n\n  This is equivalent to calling `command/task` with an extra plan_job\n  parameter\n  "));
        clojureCoreSymbol = ((AFn)Symbol.intern(null,"clojure.core"));
        acceptedOptionsVar = (Var) RT.var("galvotor.orchestrator.command.plan-task", "accepted-options");
        acceptedOptionsMeta = ((AFn) RT.map(Keyword.intern(null, "line"), 20, Keyword.intern(null, "column"), 1, Keyword.intern(null, "file"), "galvotor/orchestrator/command/plan_task.clj"));
        planJobKey = ((Keyword)Keyword.intern(null,"plan_job"));
        paramsKey = ((Keyword)Keyword.intern(null,"params"));
        descriptionKey = ((Keyword)Keyword.intern(null,"description"));
        // The plan_job keyword here is interned again and yields the same instance as planJobKey,
        // since keywords with the same name are one object.
        optionsVector = ((AFn) RT.vector(Keyword.intern(null,"plan_job"), Keyword.intern(null,"task"), Keyword.intern(null,"noop"), Keyword.intern(null,"scope"), Keyword.intern(null,"transport"), Keyword.intern(null,"params"), Keyword.intern(null,"description"), Keyword.intern(null,"environment"), Keyword.intern(null,"timeout")));
        planTaskCommandOptionsVar = (Var) RT.var("galvotor.orchestrator.command.plan-task", "plan-task-command-options");
        planTaskCommandOptionsMeta = ((AFn) RT.map(Keyword.intern(null, "line"), 22, Keyword.intern(null, "column"), 1, Keyword.intern(null, "file"), "galvotor/orchestrator/command/plan_task.clj"));
        assocVar = ((Var)(RT.var("clojure.core", "assoc")));
        // Only the var is resolved here. Its value is read in load and passed to assoc, so the
        // task namespace must have bound it before this one loads.
        taskCommandOptionsVar = ((Var)(RT.var("galvotor.orchestrator.command.task", "task-command-options")));
        validatorsKey = ((Keyword)Keyword.intern(null,"validators"));
        notOptionalVar = ((Var)(RT.var("galvotor.validators", "not-optional")));
        stringValidatorVar = ((Var)(RT.var("galvotor.validators", "string")));
        typeKey = ((Keyword)Keyword.intern(null,"type"));
        stringClass = RT.classForName("java.lang.String");
        requiredKey = ((Keyword)Keyword.intern(null,"required"));
        planTaskVar = (Var) RT.var("galvotor.orchestrator.command.plan-task", "plan_task");
        planTaskVarMeta = ((AFn) RT.map(Keyword.intern(null, "line"), 29, Keyword.intern(null, "column"), 1, Keyword.intern(null, "file"), "galvotor/orchestrator/command/plan_task.clj"));
        nameKey = ((Keyword)Keyword.intern(null,"name"));
        nameFnVar = ((Var)(RT.var("clojure.core", "name")));
        planTaskSymbol = ((AFn)Symbol.intern(null,"plan_task"));
        executeKey = ((Keyword)Keyword.intern(null,"execute"));
    }
}
