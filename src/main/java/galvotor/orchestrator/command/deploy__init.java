/*
 * Loads the deploy namespace when the class initializes. The static block fills every field
 * through __init0, pushes namespace and loader bindings, runs load, and pops the bindings in a
 * finally. load switches to the namespace and runs the loading and loaded steps from deploy.java.
 * It then binds deploy-command-options to a map from each option keyword to its spec of
 * validators, description and, where given, a type, default or required flag. Last, it binds
 * deploy-option-keys to a vector of the same eleven keywords.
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

public class deploy__init {
    /**
     * These are set by __init0 and read by load, so they stay null until the static initializer
     * has run __init0.
     */
    public static Var inNsVar;
    public static AFn nsSymbol;
    public static AFn coreSymbol;
    public static Var deployCommandOptionsVar;
    public static Var deployOptionKeysVar;
    public static Var notOptionalVar;
    public static Var stringVar;
    public static Var booleanVar;
    public static Var mapVar;
    public static Var positiveIntVar;
    public static Var isScopeVar;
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
        // This step runs before any spec is built, because the getRawRoot calls below need the
        // validator vars already bound.
        new deploy$loading__6789__auto__().invoke();
        // The loaded step runs inside a LockingTransaction, and only for a namespace other than
        // clojure.core.
        if (!((Symbol) nsSymbol).equals(coreSymbol)) {
            LockingTransaction.runInTransaction(new deploy$fn__loaded());
        }
        // Each validator list is a one-element tuple holding the var's root value read at this
        // moment. A later redefinition of string or boolean in galvotor.validators does not reach
        // these specs. Both tuples are shared by every string or boolean option.
        Object string = Tuple.create(stringVar.getRawRoot());
        Object bool = Tuple.create(booleanVar.getRawRoot());
        // scope is the one option with :required and has no default. concurrency has no :type and
        // no default, only its positive-int validator and a description. Options with a :default
        // get it as written, e.g. environment "production", enforce_environment true, noop false
        // and userdata an empty map.
        deployCommandOptionsVar.bindRoot(RT.mapUniqueKeys(
                Keyword.intern(null, "environment"), RT.mapUniqueKeys(validatorsKey, string, typeKey, String.class,
                        descriptionKey, "The environment to deploy", defaultKey, "production"),
                Keyword.intern(null, "scope"), RT.mapUniqueKeys(validatorsKey, Tuple.create(notOptionalVar.getRawRoot(),
                        isScopeVar.getRawRoot()), typeKey, anyVar.getRawRoot(), descriptionKey,
                        "A node query, a list of nodes to deploy, or a node group id", requiredKey, Boolean.TRUE),
                Keyword.intern(null, "concurrency"), RT.mapUniqueKeys(validatorsKey, Tuple.create(positiveIntVar.getRawRoot()),
                        descriptionKey, "Maximum number of nodes to run at once"),
                Keyword.intern(null, "enforce_environment"), RT.mapUniqueKeys(validatorsKey, bool, typeKey, Boolean.class,
                        descriptionKey, "Whether to make the agents run in the given environment", defaultKey, Boolean.TRUE),
                Keyword.intern(null, "noop"), RT.mapUniqueKeys(validatorsKey, bool, typeKey, Boolean.class,
                        descriptionKey, "Whether to run in noop", defaultKey, Boolean.FALSE),
                Keyword.intern(null, "no_noop"), RT.mapUniqueKeys(validatorsKey, bool, typeKey, Boolean.class,
                        descriptionKey, "Whether to run in no-noop, overriding noop set on the agents", defaultKey, Boolean.FALSE),
                Keyword.intern(null, "debug"), RT.mapUniqueKeys(validatorsKey, bool, typeKey, Boolean.class,
                        descriptionKey, "Whether to run with debug logging", defaultKey, Boolean.FALSE),
                Keyword.intern(null, "trace"), RT.mapUniqueKeys(validatorsKey, bool, typeKey, Boolean.class,
                        descriptionKey, "Whether to print stack traces on errors", defaultKey, Boolean.FALSE),
                Keyword.intern(null, "evaltrace"), RT.mapUniqueKeys(validatorsKey, bool, typeKey, Boolean.class,
                        descriptionKey, "Whether to report the time each resource took to apply", defaultKey, Boolean.FALSE),
                Keyword.intern(null, "description"), RT.mapUniqueKeys(validatorsKey, string, typeKey, String.class,
                        descriptionKey, "The description of the job", defaultKey, ""),
                Keyword.intern(null, "userdata"), RT.mapUniqueKeys(validatorsKey, Tuple.create(mapVar.getRawRoot()),
                        typeKey, anyVar.getRawRoot(), descriptionKey, "Key/value pairs to store with the job", defaultKey, RT.map())));
        // Lists the option keys in a fixed order, which the eleven-entry map does not keep. Adding
        // an option means adding its keyword here as well as to the map.
        deployOptionKeysVar.bindRoot(RT.vector(Keyword.intern(null, "environment"), Keyword.intern(null, "scope"),
                Keyword.intern(null, "concurrency"), Keyword.intern(null, "enforce_environment"), Keyword.intern(null, "noop"),
                Keyword.intern(null, "no_noop"), Keyword.intern(null, "debug"), Keyword.intern(null, "trace"),
                Keyword.intern(null, "evaltrace"), Keyword.intern(null, "description"), Keyword.intern(null, "userdata")));
    }

    /**
     * Only interns names. RT.var finds or creates each var, so the validator vars exist here even
     * before their namespaces define them; their values are read only in load.
     */
    public static void __init0() {
        inNsVar = RT.var("clojure.core", "in-ns");
        nsSymbol = Symbol.intern(null, "galvotor.orchestrator.command.deploy");
        coreSymbol = Symbol.intern(null, "clojure.core");
        deployCommandOptionsVar = RT.var("galvotor.orchestrator.command.deploy", "deploy-command-options");
        deployOptionKeysVar = RT.var("galvotor.orchestrator.command.deploy", "deploy-option-keys");
        notOptionalVar = RT.var("galvotor.validators", "not-optional");
        stringVar = RT.var("galvotor.validators", "string");
        booleanVar = RT.var("galvotor.validators", "boolean");
        mapVar = RT.var("galvotor.validators", "map");
        positiveIntVar = RT.var("galvotor.validators", "positive-int");
        isScopeVar = RT.var("galvotor.orchestrator.command.utils", "is-scope");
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
        // Pushes thread bindings for the current namespace and this class's loader. The finally
        // block pops them, so they do not outlive initialization even when load fails.
        clojure.lang.Compiler.pushNSandLoader(RT.classForName("galvotor.orchestrator.command.deploy__init").getClassLoader());
        try {
            load();
        } catch (Exception e) {
            // load declares Exception, which a static initializer cannot throw, so it is wrapped.
            // The class then fails to initialize with an ExceptionInInitializerError.
            throw new RuntimeException(e);
        } finally {
            Var.popThreadBindings();
        }
    }
}
