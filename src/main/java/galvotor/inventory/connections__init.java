/*
 * Loads the galvotor.inventory.connections namespace when this class is initialised. The static
 * block interns the symbols and vars, pushes the *ns* and loader bindings, and then runs load.
 * load switches into the namespace, runs its ns form, records it in *loaded-libs* inside a
 * transaction, and binds the four function vars to their implementations.
 */
package galvotor.inventory;

import clojure.lang.AFn;
import clojure.lang.IFn;
import clojure.lang.LockingTransaction;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Var;

public class connections__init {
    public static Var inNsVar;
    public static AFn nsSymbol;
    public static AFn coreSymbol;
    public static Var createClientVar;
    public static Var nodeConnectionsVar;
    public static Var nodeConnectionVar;
    public static Var appVar;

    public static void load() throws Exception {
        ((IFn) inNsVar.getRawRoot()).invoke(nsSymbol);
        new connections$loading__6789__auto__().invoke();
        if (!((Symbol) nsSymbol).equals(coreSymbol)) {
            // The commute inside Loaded needs a running transaction, which runInTransaction
            // supplies.
            LockingTransaction.runInTransaction(new connections$fn__loaded());
        }
        // The vars get their roots only after the ns form has required the command namespace.
        createClientVar.bindRoot(new connections$create_client());
        nodeConnectionsVar.bindRoot(new connections$node_connections());
        nodeConnectionVar.bindRoot(new connections$node_connection());
        appVar.bindRoot(new connections$app());
    }

    public static void __init0() {
        inNsVar = RT.var("clojure.core", "in-ns");
        nsSymbol = Symbol.intern(null, "galvotor.inventory.connections");
        coreSymbol = Symbol.intern(null, "clojure.core");
        createClientVar = RT.var("galvotor.inventory.connections", "create-client");
        nodeConnectionsVar = RT.var("galvotor.inventory.connections", "node-connections");
        nodeConnectionVar = RT.var("galvotor.inventory.connections", "node-connection");
        appVar = RT.var("galvotor.inventory.connections", "app");
    }

    static {
        __init0();
        // Pushes thread bindings for *ns* and the loader. The finally pops them whether load
        // succeeds or throws.
        clojure.lang.Compiler.pushNSandLoader(RT.classForName("galvotor.inventory.connections__init").getClassLoader());
        try {
            load();
        } catch (Exception e) {
            // Checked load failures are wrapped so they can escape the static initialiser.
            throw new RuntimeException(e);
        } finally {
            Var.popThreadBindings();
        }
    }
}
