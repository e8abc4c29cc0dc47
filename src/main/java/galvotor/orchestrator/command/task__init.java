/*
 * Loads the task namespace when the class initializes. The static block fills every field through
 * __init0, pushes namespace and loader bindings, runs load, and pops the bindings in a finally.
 * load switches to the namespace and runs the two load steps from task.java. It then binds
 * task-command-options to a map from each of nine option keywords to its spec of validators,
 * description and, where given, a type, default or required flag.
 */
package galvotor.orchestrator.command;

import clojure.lang.AFn;
import clojure.lang.IFn;
import clojure.lang.Keyword;
import clojure.lang.LockingTransaction;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Tuple;
import clojure.lang.Var;

public class task__init {
    /**
     * These are set by __init0 and read by load; they stay null until the static initializer has
     * run __init0.
     */
    public static Var inNsVar;
    public static AFn nsSymbol;
    public static AFn coreSymbol;
    public static Var taskCommandOptionsVar;
    public static Var notOptionalVar;
    public static Var stringVar;
    public static Var booleanVar;
    public static Var mapVar;
    public static Var positiveIntVar;
    public static Var isScopeVar;
    public static Var validTaskNameVar;
    public static Var anyVar;
    public static Keyword validatorsKey;
    public static Keyword typeKey;
    public static Keyword descriptionKey;
    public static Keyword requiredKey;
    public static Keyword defaultKey;

    /**
     * Requires the fields from __init0; before that, inNsVar is null and the first call fails.
     */
    public static void load() throws Exception {
        ((IFn) inNsVar.getRawRoot()).invoke(nsSymbol);
        // This step runs before the specs are built, because the getRawRoot calls below need the
        // validator vars already bound.
        new task$loading__6789__auto__().invoke();
        // The loaded step runs inside a LockingTransaction, and only for a namespace other than
        // clojure.core.
        if (!((Symbol) nsSymbol).equals(coreSymbol)) {
            LockingTransaction.runInTransaction(new task$fn__loaded());
        }
        // Validator values are read now, so later redefinitions do not reach these specs. task,
        // params and scope are the three :required options and have no default. transport defaults
        // to "pxp", environment to "production", description to "" and noop to false. concurrency
        // and timeout carry only a positive-int validator and a description. task's validators are
        // not-optional, string and valid-task-name.
        taskCommandOptionsVar.bindRoot(RT.mapUniqueKeys(
                Keyword.intern(null, "description"), RT.mapUniqueKeys(validatorsKey, Tuple.create(stringVar.getRawRoot()),
                        typeKey, String.class, descriptionKey, "The description of the job", defaultKey, ""),
                Keyword.intern(null, "transport"), RT.mapUniqueKeys(validatorsKey, Tuple.create(stringVar.getRawRoot()),
                        typeKey, String.class, descriptionKey, "A definition of the transport to use.", defaultKey, "pxp"),
                Keyword.intern(null, "concurrency"), RT.mapUniqueKeys(validatorsKey, Tuple.create(positiveIntVar.getRawRoot()),
                        descriptionKey, "Maximum number of targets to run at once"),
                Keyword.intern(null, "noop"), RT.mapUniqueKeys(validatorsKey, Tuple.create(booleanVar.getRawRoot()),
                        typeKey, Boolean.class, descriptionKey, "Whether to run in noop", defaultKey, Boolean.FALSE),
                Keyword.intern(null, "task"), RT.mapUniqueKeys(validatorsKey, Tuple.create(notOptionalVar.getRawRoot(),
                        stringVar.getRawRoot(), validTaskNameVar.getRawRoot()), typeKey, String.class,
                        descriptionKey, "The task to run", requiredKey, Boolean.TRUE),
                Keyword.intern(null, "params"), RT.mapUniqueKeys(validatorsKey, Tuple.create(notOptionalVar.getRawRoot(),
                        mapVar.getRawRoot()), typeKey, anyVar.getRawRoot(), descriptionKey, "The parameters for the task",
                        requiredKey, Boolean.TRUE),
                Keyword.intern(null, "scope"), RT.mapUniqueKeys(validatorsKey, Tuple.create(notOptionalVar.getRawRoot(),
                        isScopeVar.getRawRoot()), typeKey, anyVar.getRawRoot(), descriptionKey,
                        "A node query, a list of nodes to run on, or a node group id", requiredKey, Boolean.TRUE),
                Keyword.intern(null, "environment"), RT.mapUniqueKeys(validatorsKey, Tuple.create(stringVar.getRawRoot()),
                        typeKey, String.class, descriptionKey, "The environment to load the task from", defaultKey, "production"),
                Keyword.intern(null, "timeout"), RT.mapUniqueKeys(validatorsKey, Tuple.create(positiveIntVar.getRawRoot()),
                        descriptionKey, "Time limit for execution of task on a node")));
    }

    /**
     * Only interns names; RT.var finds or creates each var, so vars from other namespaces exist
     * here before those namespaces define them.
     */
    public static void __init0() {
        inNsVar = RT.var("clojure.core", "in-ns");
        nsSymbol = Symbol.intern(null, "galvotor.orchestrator.command.task");
        coreSymbol = Symbol.intern(null, "clojure.core");
        taskCommandOptionsVar = RT.var("galvotor.orchestrator.command.task", "task-command-options");
        notOptionalVar = RT.var("galvotor.validators", "not-optional");
        stringVar = RT.var("galvotor.validators", "string");
        booleanVar = RT.var("galvotor.validators", "boolean");
        mapVar = RT.var("galvotor.validators", "map");
        positiveIntVar = RT.var("galvotor.validators", "positive-int");
        isScopeVar = RT.var("galvotor.orchestrator.command.utils", "is-scope");
        validTaskNameVar = RT.var("galvotor.orchestrator.command.utils", "valid-task-name");
        anyVar = RT.var("schema.core", "Any");
        validatorsKey = Keyword.intern(null, "validators");
        typeKey = Keyword.intern(null, "type");
        descriptionKey = Keyword.intern(null, "description");
        requiredKey = Keyword.intern(null, "required");
        defaultKey = Keyword.intern(null, "default");
    }

    static {
        // This must run first, because every field that load reads is set here.
        __init0();
        // Pushes thread bindings for the current namespace and this class's loader; the finally
        // block pops them even when load fails.
        clojure.lang.Compiler.pushNSandLoader(RT.classForName("galvotor.orchestrator.command.task__init").getClassLoader());
        try {
            load();
        } catch (Exception e) {
            // A static initializer cannot throw the checked Exception that load declares, so it is
            // wrapped and class initialization fails.
            throw new RuntimeException(e);
        } finally {
            Var.popThreadBindings();
        }
    }
}
