/*
 * Defines the project_plan_run command. __init0 fills the static fields; load then enters the
 * galvotor.orchestrator.command.project-plan-run namespace, sets its doc metadata and binds three
 * vars in turn. plan-command-options becomes the params specification (plan_name, project, params,
 * description, userdata and timeout), and validate-and-transform-input is bound to a function
 * object. project_plan_run becomes the command map, whose params entry is the plan-command-options
 * map read back from its var. That last step depends on plan-command-options being bound first;
 * other namespaces' roots, such as the validators, are captured once at load.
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
import clojure.lang.PersistentArrayMap;
import clojure.lang.PersistentList;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Tuple;
import clojure.lang.Var;

import java.util.Arrays;
import java.util.concurrent.Callable;

/**
 * Holds no instance state; every field is public static, written in __init0 and read in load.
 */
public class project_plan_run__init {
    public static Var inNsVar;
    public static AFn nsSymbol;
    public static AFn nsMeta;
    public static AFn clojureCoreSymbol;
    public static Var planCommandOptionsVar;
    public static AFn planCommandOptionsMeta;
    public static Keyword planNameKey;
    public static Keyword validatorsKey;
    public static Var notOptionalVar;
    public static Var stringValidatorVar;
    public static Var validPlanNameVar;
    public static Keyword typeKey;
    public static Object stringClass;
    public static Keyword descriptionKey;
    public static Keyword requiredKey;
    public static Keyword projectKey;
    public static Var projectCommandOptionVar;
    public static Keyword paramsKey;
    public static Var mapValidatorVar;
    public static Var anySchemaVar;
    public static Keyword defaultKey;
    public static Keyword userdataKey;
    public static Keyword timeoutKey;
    public static Var positiveIntVar;
    public static Var validateAndTransformVar;
    public static AFn validateAndTransformMeta;
    public static Var projectPlanRunVar;
    public static AFn projectPlanRunVarMeta;
    public static Keyword nameKey;
    public static Var nameFnVar;
    public static AFn projectPlanRunSymbol;
    public static Keyword executeKey;

    static{
        __init0();
        // Pushes namespace and class-loader thread bindings; the finally block pops them whether
        // or not load succeeds.
        clojure.lang.Compiler.pushNSandLoader(RT.classForName("galvotor.orchestrator.command.project_plan_run__init").getClassLoader());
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
            new project_plan_run$loading__6789__auto____53420().invoke();
            // nsSymbol never equals clojure.core here, so the transaction always runs.
            if (!((Symbol) nsSymbol).equals(clojureCoreSymbol)) {
                LockingTransaction.runInTransaction((Callable) new project_plan_run$fn__53422());
            }
            // accepted params of the project plan run command
            planCommandOptionsVar.setMeta((IPersistentMap) planCommandOptionsMeta);
            // The project entry is the value returned by calling project-command-option with no
            // arguments, evaluated once here rather than per request. Among the entries built
            // here, plan_name and params are marked required. description defaults to the empty
            // string and userdata to an empty map. timeout carries only a positive-int validator
            // and a description, with no type, default or required key.
            planCommandOptionsVar.bindRoot(RT.mapUniqueKeys(planNameKey,
                    RT.mapUniqueKeys(validatorsKey,
                    Tuple.create(notOptionalVar.getRawRoot(), stringValidatorVar.getRawRoot(), validPlanNameVar.getRawRoot()), typeKey,
                    stringClass, descriptionKey, "The plan to run", requiredKey, Boolean.TRUE), projectKey,
                    ((IFn) projectCommandOptionVar.getRawRoot()).invoke(), paramsKey,
                    RT.mapUniqueKeys(validatorsKey, Tuple.create(notOptionalVar.getRawRoot(), mapValidatorVar.getRawRoot()), typeKey,
                    anySchemaVar.getRawRoot(), descriptionKey, "The parameters for the plan", requiredKey, Boolean.TRUE),
                    descriptionKey,
                    RT.mapUniqueKeys(validatorsKey, Tuple.create(stringValidatorVar.getRawRoot()), typeKey, stringClass, descriptionKey,
                    "The description of the plan", defaultKey, ""), userdataKey,
                    RT.mapUniqueKeys(validatorsKey, Tuple.create(mapValidatorVar.getRawRoot()), typeKey, anySchemaVar.getRawRoot(),
                    descriptionKey, "Key/value pairs to store with the job", defaultKey, PersistentArrayMap.EMPTY), timeoutKey,
                    RT.mapUniqueKeys(validatorsKey, Tuple.create(positiveIntVar.getRawRoot()), descriptionKey,
                    "Time limit for plan execution")));
            // Sets the source metadata and arglists on the var before its root gets the function
            // object.
            validateAndTransformVar.setMeta((IPersistentMap) validateAndTransformMeta);
            validateAndTransformVar.bindRoot(new project_plan_run$validate_and_transform_input());
            // Must stay after the plan-command-options binding, whose root becomes the params
            // entry. The name entry is the string "project_plan_run", from applying
            // clojure.core/name to the symbol.
            projectPlanRunVar.setMeta((IPersistentMap) projectPlanRunVarMeta);
            projectPlanRunVar.bindRoot(RT.mapUniqueKeys(descriptionKey, "Start a plan with the given parameters", nameKey,
                    ((IFn) nameFnVar.getRawRoot()).invoke(projectPlanRunSymbol), paramsKey,
                    planCommandOptionsVar.getRawRoot(), executeKey, new project_plan_run$fn__53432()));
        } catch (Throwable undeclared) {
            // Lets any Throwable leave load unchanged, checked exceptions included.
            throw rethrow(undeclared);
        }
    }

  /**
   * The erased cast throws x as itself; the RuntimeException return type only serves throw
   * rethrow(x), and nothing is returned.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable x) throws T{
    throw (T) x;
  }

    /**
     * Interns keywords and symbols and resolves or creates vars. Roots are not read here, so
     * dependent namespaces need to be loaded only before load runs.
     */
    public static void __init0(){
        inNsVar = (Var) RT.var("clojure.core", "in-ns");
        // Carries the same doc map as nsMeta, so the symbol given to in-ns and the namespace share
        // the doc.
        nsSymbol = ((AFn)((IObj) Symbol.intern(null, "galvotor.orchestrator.command.project-plan-run")).withMeta((IPersistentMap) RT.map(Keyword.intern(null, "doc"), "Project plan run command\n\n    This command runs a plan with the supplied parameters from a bolt-project.")));
        nsMeta = ((AFn) RT.map(Keyword.intern(null, "doc"), "Project plan run command\n\n    This command runs a plan with the supplied parameters from a bolt-project."));
        clojureCoreSymbol = ((AFn)Symbol.intern(null,"clojure.core"));
        planCommandOptionsVar = (Var) RT.var("galvotor.orchestrator.command.project-plan-run", "plan-command-options");
        planCommandOptionsMeta = ((AFn) RT.map(Keyword.intern(null, "line"), 21, Keyword.intern(null, "column"), 1, Keyword.intern(null, "file"), "galvotor/orchestrator/command/project_plan_run.clj"));
        planNameKey = ((Keyword)Keyword.intern(null,"plan_name"));
        validatorsKey = ((Keyword)Keyword.intern(null,"validators"));
        notOptionalVar = ((Var)(RT.var("galvotor.validators", "not-optional")));
        stringValidatorVar = ((Var)(RT.var("galvotor.validators", "string")));
        validPlanNameVar = ((Var)(RT.var("galvotor.orchestrator.command.utils", "valid-plan-name")));
        typeKey = ((Keyword)Keyword.intern(null,"type"));
        stringClass = RT.classForName("java.lang.String");
        descriptionKey = ((Keyword)Keyword.intern(null,"description"));
        requiredKey = ((Keyword)Keyword.intern(null,"required"));
        projectKey = ((Keyword)Keyword.intern(null,"project"));
        // Only the var is resolved here. load calls its root with no arguments, so the utils
        // namespace must have bound it beforehand.
        projectCommandOptionVar = ((Var)(RT.var("galvotor.orchestrator.command.utils", "project-command-option")));
        paramsKey = ((Keyword)Keyword.intern(null,"params"));
        mapValidatorVar = ((Var)(RT.var("galvotor.validators", "map")));
        anySchemaVar = ((Var)(RT.var("schema.core", "Any")));
        defaultKey = ((Keyword)Keyword.intern(null,"default"));
        userdataKey = ((Keyword)Keyword.intern(null,"userdata"));
        timeoutKey = ((Keyword)Keyword.intern(null,"timeout"));
        positiveIntVar = ((Var)(RT.var("galvotor.validators", "positive-int")));
        validateAndTransformVar = (Var) RT.var("galvotor.orchestrator.command.project-plan-run", "validate-and-transform-input");
        // The arglists metadata records one signature with six parameters. The first is a config
        // map, destructured for project-plan-store and rbac-tk-service and kept whole as config.
        // The rest are user, plan-name, params, project and request.
        validateAndTransformMeta = ((AFn) RT.map(Keyword.intern(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(RT.map(Keyword.intern(null,"keys"), Tuple.create(Symbol.intern(null,"project-plan-store"), Symbol.intern(null,"rbac-tk-service")), Keyword.intern(null,"as"), Symbol.intern(null,"config")), Symbol.intern(null,"user"), Symbol.intern(null,"plan-name"), Symbol.intern(null,"params"), Symbol.intern(null,"project"), Symbol.intern(null,"request"))})), Keyword.intern(null, "line"), 44, Keyword.intern(null, "column"), 1, Keyword.intern(null, "file"), "galvotor/orchestrator/command/project_plan_run.clj"));
        projectPlanRunVar = (Var) RT.var("galvotor.orchestrator.command.project-plan-run", "project_plan_run");
        projectPlanRunVarMeta = ((AFn) RT.map(Keyword.intern(null, "line"), 66, Keyword.intern(null, "column"), 1, Keyword.intern(null, "file"), "galvotor/orchestrator/command/project_plan_run.clj"));
        nameKey = ((Keyword)Keyword.intern(null,"name"));
        nameFnVar = ((Var)(RT.var("clojure.core", "name")));
        projectPlanRunSymbol = ((AFn)Symbol.intern(null,"project_plan_run"));
        executeKey = ((Keyword)Keyword.intern(null,"execute"));
    }
}
