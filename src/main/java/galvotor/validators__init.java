/*
 * Loads the validators namespace. The static block interns six vars under their hyphenated names,
 * then runs load under pushed namespace and loader bindings. load enters the namespace, runs its
 * loading form and binds each var to a fresh validator object. Each validator returns nil for a
 * valid value and a message otherwise.
 */
package galvotor;

import clojure.lang.AFn;
import clojure.lang.IFn;
import clojure.lang.LockingTransaction;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Var;

public class validators__init {
    public static Var inNsVar;
    public static AFn nsSymbol;
    public static AFn coreSymbol;
    public static Var booleanVar;
    public static Var mapVar;
    public static Var notOptionalVar;
    public static Var positiveIntVar;
    public static Var requiredVar;
    public static Var stringVar;

    /**
     * Needs __init0 to have run first: until then every var field is null, and the first call on
     * one fails.
     */
    public static void load() throws Exception {
        ((IFn) inNsVar.getRawRoot()).invoke(nsSymbol);
        new validators$loading__6789__auto__().invoke();
        if (!((Symbol) nsSymbol).equals(coreSymbol)) {
            LockingTransaction.runInTransaction(new validators$fn__loaded());
        }
        booleanVar.bindRoot(new validators$boolean());
        mapVar.bindRoot(new validators$map());
        notOptionalVar.bindRoot(new validators$not_optional());
        positiveIntVar.bindRoot(new validators$positive_int());
        requiredVar.bindRoot(new validators$required());
        stringVar.bindRoot(new validators$string());
    }

    public static void __init0() {
        inNsVar = RT.var("clojure.core", "in-ns");
        nsSymbol = Symbol.intern(null, "galvotor.validators");
        coreSymbol = Symbol.intern(null, "clojure.core");
        booleanVar = RT.var("galvotor.validators", "boolean");
        mapVar = RT.var("galvotor.validators", "map");
        // The class name uses an underscore, but the var is interned as not-optional, the name
        // callers resolve.
        notOptionalVar = RT.var("galvotor.validators", "not-optional");
        positiveIntVar = RT.var("galvotor.validators", "positive-int");
        requiredVar = RT.var("galvotor.validators", "required");
        stringVar = RT.var("galvotor.validators", "string");
    }

    static {
        __init0();
        clojure.lang.Compiler.pushNSandLoader(RT.classForName("galvotor.validators__init").getClassLoader());
        try {
            load();
        } catch (Exception e) {
            // A failed load is rethrown unchecked, which surfaces as an initializer error of this
            // class.
            throw new RuntimeException(e);
        } finally {
            Var.popThreadBindings();
        }
    }
}
