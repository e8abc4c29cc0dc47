/*
 * Defines the plan_start command on the Clojure runtime. When the class initialises, __init0 fills
 * the static fields with interned vars, keywords and symbols. load then enters the
 * galvotor.orchestrator.command.plan-start namespace, attaches its doc metadata and binds the
 * plan_start var to a command map. That map holds a description, a name string, a params
 * specification and an execute function object. __init0 writes each field once and load only reads
 * them, so __init0 must run first; load reads other namespaces' var roots once, at that moment.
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
import clojure.lang.PersistentVector;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Tuple;
import clojure.lang.Var;

import java.util.concurrent.Callable;

/**
 * Holds no instance state: all work happens during class initialisation, through the public static
 * fields below.
 */
public class plan_start__init {
    public static Var inNsVar;
    public static AFn nsSymbol;
    public static AFn nsMeta;
    public static AFn clojureCoreSymbol;
    public static Var planStartVar;
    public static AFn planStartVarMeta;
    public static Keyword descriptionKey;
    public static Keyword nameKey;
    public static Var nameFnVar;
    public static AFn planStartSymbol;
    public static Keyword paramsKey;
    public static Keyword planNameKey;
    public static Keyword validatorsKey;
    public static Var notOptionalVar;
    public static Var stringValidatorVar;
    public static Var validPlanNameVar;
    public static Keyword typeKey;
    /**
     * The java.lang.String Class object, used as the :type value of the string-typed params.
     */
    public static Object stringClass;
    public static Keyword requiredKey;
    public static Var mapValidatorVar;
    public static Var anySchemaVar;
    public static Keyword sensitiveKey;
    public static Keyword defaultKey;
    public static Keyword executeKey;

    static{
        // Fills every static field before load reads them; with these two steps swapped, load
        // would dereference null fields.
        __init0();
        // Pushes thread bindings for the current namespace and this class's loader. The finally
        // block must pop them even when load throws, or the thread keeps those bindings.
        clojure.lang.Compiler.pushNSandLoader(RT.classForName("galvotor.orchestrator.command.plan_start__init").getClassLoader());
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
            new plan_start$loading__6789__auto____51670().invoke();
            // The test fails only for clojure.core, and nsSymbol names the plan-start namespace,
            // so the transaction always runs here.
            if (!((Symbol) nsSymbol).equals(clojureCoreSymbol)) {
                LockingTransaction.runInTransaction((Callable) new plan_start$fn__51672());
            }
            // command definition: description, name, accepted params and executor
            planStartVar.setMeta((IPersistentMap) planStartVarMeta);
            // The name entry applies clojure.core/name to the symbol plan_start, giving the string
            // "plan_start". The validator vectors hold the var roots as they are now, so later
            // redefinitions of those validators don't reach this map. sensitive defaults to an
            // empty vector and is not required; the description param defaults to the empty string
            // and has no required key. mapUniqueKeys skips the duplicate-key check, so each map
            // here must keep distinct keys.
            planStartVar.bindRoot(RT.mapUniqueKeys(descriptionKey, "Declares the start of a plan run", nameKey,
                    ((IFn) nameFnVar.getRawRoot()).invoke(planStartSymbol), paramsKey,
                    RT.mapUniqueKeys(planNameKey,
                    RT.mapUniqueKeys(validatorsKey,
                    Tuple.create(notOptionalVar.getRawRoot(), stringValidatorVar.getRawRoot(), validPlanNameVar.getRawRoot()), typeKey,
                    stringClass, descriptionKey, "The plan to run", requiredKey, Boolean.TRUE), paramsKey,
                    RT.mapUniqueKeys(validatorsKey, Tuple.create(notOptionalVar.getRawRoot(), mapValidatorVar.getRawRoot()), typeKey,
                    anySchemaVar.getRawRoot(), descriptionKey, "The parameters for the plan", requiredKey, Boolean.TRUE),
                    sensitiveKey,
                    RT.mapUniqueKeys(typeKey, anySchemaVar.getRawRoot(), descriptionKey,
                    "A list of sensitive parameters used for the plan", defaultKey, PersistentVector.EMPTY, requiredKey,
                    Boolean.FALSE), descriptionKey,
                    RT.mapUniqueKeys(validatorsKey, Tuple.create(stringValidatorVar.getRawRoot()), typeKey, stringClass, descriptionKey,
                    "The description of the plan", defaultKey, "")), executeKey, new plan_start$fn__51676()));
        } catch (Throwable undeclared) {
            // Lets any Throwable, checked or not, leave load as itself, without load declaring it.
            throw rethrow(undeclared);
        }
    }

  /**
   * The cast to T is unchecked and erased, so x is thrown unchanged. The RuntimeException return
   * type only lets callers write throw rethrow(x); no value is ever returned.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable x) throws T{
    throw (T) x;
  }

    /**
     * Interns keywords and symbols, and looks up or creates each var by namespace and name. It
     * binds no roots, so vars owned by other namespaces may still be unbound at this point.
     */
    public static void __init0(){
        inNsVar = (Var) RT.var("clojure.core", "in-ns");
        // The namespace symbol carries the same doc map as nsMeta, so the doc sits both on the
        // symbol passed to in-ns and on the namespace itself.
        nsSymbol = ((AFn)((IObj) Symbol.intern(null, "galvotor.orchestrator.command.plan-start")).withMeta((IPersistentMap) RT.map(Keyword.intern(null, "doc"), "Plan start command\n\n  This command declares the start of a plan run and generates a plan job id.\n\n  The plan job will be inserted into the plan_jobs database and it's name\n  will be validated. Once the name is validated a 200 status will be\n  returned to the client with the id of the plan job that was created.")));
        nsMeta = ((AFn) RT.map(Keyword.intern(null, "doc"), "Plan start command\n\n  This command declares the start of a plan run and generates a plan job id.\n\n  The plan job will be inserted into the plan_jobs database and it's name\n  will be validated. Once the name is validated a 200 status will be\n  returned to the client with the id of the plan job that was created."));
        clojureCoreSymbol = ((AFn)Symbol.intern(null,"clojure.core"));
        planStartVar = (Var) RT.var("galvotor.orchestrator.command.plan-start", "plan_start");
        planStartVarMeta = ((AFn) RT.map(Keyword.intern(null, "line"), 23, Keyword.intern(null, "column"), 1, Keyword.intern(null, "file"), "galvotor/orchestrator/command/plan_start.clj"));
        descriptionKey = ((Keyword)Keyword.intern(null,"description"));
        nameKey = ((Keyword)Keyword.intern(null,"name"));
        nameFnVar = ((Var)(RT.var("clojure.core", "name")));
        planStartSymbol = ((AFn)Symbol.intern(null,"plan_start"));
        paramsKey = ((Keyword)Keyword.intern(null,"params"));
        planNameKey = ((Keyword)Keyword.intern(null,"plan_name"));
        validatorsKey = ((Keyword)Keyword.intern(null,"validators"));
        notOptionalVar = ((Var)(RT.var("galvotor.validators", "not-optional")));
        stringValidatorVar = ((Var)(RT.var("galvotor.validators", "string")));
        validPlanNameVar = ((Var)(RT.var("galvotor.orchestrator.command.utils", "valid-plan-name")));
        typeKey = ((Keyword)Keyword.intern(null,"type"));
        stringClass = RT.classForName("java.lang.String");
        requiredKey = ((Keyword)Keyword.intern(null,"required"));
        mapValidatorVar = ((Var)(RT.var("galvotor.validators", "map")));
        anySchemaVar = ((Var)(RT.var("schema.core", "Any")));
        sensitiveKey = ((Keyword)Keyword.intern(null,"sensitive"));
        defaultKey = ((Keyword)Keyword.intern(null,"default"));
        executeKey = ((Keyword)Keyword.intern(null,"execute"));
    }
}
