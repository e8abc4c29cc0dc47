/*
 * Loads the namespace holding the time conversions and the encrypt and decrypt functions. The
 * static block first resolves the namespace's vars, then pushes namespace and loader bindings and
 * runs load. load enters the namespace, runs its loading forms and binds each var's root to a
 * fresh function instance.
 */
package galvotor.orchestrator;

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
    public static Var hoursToMsVar;
    public static Var secToMsVar;
    public static Var encryptVar;
    public static Var decryptVar;

    public static void load() throws Exception {
        ((IFn) inNsVar.getRawRoot()).invoke(nsSymbol);
        new utils$loading__6789__auto__().invoke();
        if (!((Symbol) nsSymbol).equals(coreSymbol)) {
            LockingTransaction.runInTransaction(new utils$fn__loaded());
        }
        // Roots are bound only after the namespace forms have run, and each bind replaces any
        // earlier root.
        hoursToMsVar.bindRoot(new utils$hours__GT_ms());
        secToMsVar.bindRoot(new utils$sec__GT_ms());
        encryptVar.bindRoot(new utils$encrypt());
        decryptVar.bindRoot(new utils$decrypt());
    }

    public static void __init0() {
        inNsVar = RT.var("clojure.core", "in-ns");
        nsSymbol = Symbol.intern(null, "galvotor.orchestrator.utils");
        coreSymbol = Symbol.intern(null, "clojure.core");
        hoursToMsVar = RT.var("galvotor.orchestrator.utils", "hours->ms");
        secToMsVar = RT.var("galvotor.orchestrator.utils", "sec->ms");
        encryptVar = RT.var("galvotor.orchestrator.utils", "encrypt");
        decryptVar = RT.var("galvotor.orchestrator.utils", "decrypt");
    }

    static {
        __init0();
        clojure.lang.Compiler.pushNSandLoader(RT.classForName("galvotor.orchestrator.utils__init").getClassLoader());
        try {
            load();
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            // Popping in finally balances the push even when load throws, so the thread's bindings
            // are left as they were.
            Var.popThreadBindings();
        }
    }
}
