/*
 * Sets up the Clojure namespace galvotor.inventory.command when this class is first initialized.
 * The static block first has __init0 fill the constant fields with interned vars, symbols and
 * metadata maps, then pushes thread bindings and calls load. load switches into the namespace,
 * runs its loading function, runs a further function inside a LockingTransaction when the
 * namespace is not clojure.core, and then binds each var's root to a function object after
 * attaching that var's metadata. The public static fields are the shared state, so __init0 must
 * run before load reads them, and the pushed bindings are popped even if load fails.
 */
package galvotor.inventory;

import clojure.lang.AFn;
import clojure.lang.IFn;
import clojure.lang.IPersistentMap;
import clojure.lang.LockingTransaction;
import clojure.lang.PersistentList;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Tuple;
import clojure.lang.Var;

import java.util.Arrays;

/**
 * Holds the namespace's vars and their metadata maps in static fields, all of them null until the
 * static initializer runs __init0.
 */
public class command__init {
    /**
     * Var for clojure.core/in-ns, invoked first in load to make this namespace the current one.
     */
    public static Var const__0;
    /**
     * Symbol naming this namespace, passed to in-ns and compared against const__2.
     */
    public static AFn const__1;
    /**
     * Symbol for clojure.core; the transaction step in load runs only when const__1 differs from
     * this symbol.
     */
    public static AFn const__2;
    /**
     * From here down, each Var pairs with the AFn declared right after it: the Var is a function
     * of this namespace and the AFn is its metadata map, applied with setMeta before bindRoot
     * gives the var its function object.
     */
    public static Var const__3;
    public static AFn const__11;
    public static Var const__12;
    public static AFn const__15;
    public static Var const__16;
    public static AFn const__19;
    public static Var const__20;
    public static AFn const__23;
    public static Var const__24;
    public static AFn const__27;
    public static Var const__28;
    public static AFn const__31;
    public static Var const__32;
    public static AFn const__35;
    public static Var const__36;
    public static AFn const__39;
    public static Var const__40;
    public static AFn const__43;
    public static Var const__44;
    public static AFn const__47;
    public static Var const__48;
    public static AFn const__51;
    public static Var const__52;
    public static AFn const__55;
    public static Var const__56;
    public static AFn const__59;
    public static Var const__60;
    public static AFn const__63;
    public static Var const__64;
    public static AFn const__67;
    public static Var const__68;
    public static AFn const__72;
    public static Var const__73;
    public static AFn const__76;
    public static Var const__77;
    public static AFn const__80;

    /**
     * Performs the setup steps in a fixed order and relies on __init0 having filled every field it
     * reads. in-ns can only change the current namespace because the static block pushed a thread
     * binding for it before calling this method.
     */
    public static void load() {
        // Catches every Throwable so that checked exceptions from invoke can leave load, whose
        // signature declares none.
        try {
            ((IFn)const__0.getRawRoot()).invoke(const__1);
            // Runs after the namespace switch, so the loading function executes with
            // galvotor.inventory.command as the current namespace.
            new command$loading__6789__auto____62451().invoke();
            // Compares the two interned symbols by equality; "galvotor.inventory.command" and
            // "clojure.core" differ, so here the function is always run inside runInTransaction.
            if(!((Symbol)const__1).equals(const__2))
                                                                    LockingTransaction.runInTransaction(new command$fn__62921());
            {final Var v = const__3; v.setMeta((IPersistentMap)const__11);v.bindRoot(new command$validate_connection_create_BANG_());}
            {final Var v = const__12; v.setMeta((IPersistentMap)const__15);v.bindRoot(new command$validate_internal_connection_create_BANG_());}
            {final Var v = const__16; v.setMeta((IPersistentMap)const__19);v.bindRoot(new command$validate_connection_delete_BANG_());}
            {final Var v = const__20; v.setMeta((IPersistentMap)const__23);v.bindRoot(new command$extract_connection_certnames());}
            {final Var v = const__24; v.setMeta((IPersistentMap)const__27);v.bindRoot(new command$enforce_unique_certnames());}
            {final Var v = const__28; v.setMeta((IPersistentMap)const__31);v.bindRoot(new command$validate_overwrite_connections_BANG_());}
            {final Var v = const__32; v.setMeta((IPersistentMap)const__35);v.bindRoot(new command$check_connections_permissions_BANG_());}
            {final Var v = const__36; v.setMeta((IPersistentMap)const__39);v.bindRoot(new command$make_connections_entry_return_certnames_BANG_());}
            {final Var v = const__40; v.setMeta((IPersistentMap)const__43);v.bindRoot(new command$create_connection_BANG_());}
            {final Var v = const__44; v.setMeta((IPersistentMap)const__47);v.bindRoot(new command$create_internal_connection_BANG_());}
            {final Var v = const__48; v.setMeta((IPersistentMap)const__51);v.bindRoot(new command$delete_set_of_certnames_BANG_());}
            {final Var v = const__52; v.setMeta((IPersistentMap)const__55);v.bindRoot(new command$overwrite_duplicates_create());}
            {final Var v = const__56; v.setMeta((IPersistentMap)const__59);v.bindRoot(new command$error_duplicates_create());}
            {final Var v = const__60; v.setMeta((IPersistentMap)const__63);v.bindRoot(new command$maybe_create_connection());}
            {final Var v = const__64; v.setMeta((IPersistentMap)const__67);v.bindRoot(new command$maybe_create_internal_connection());}
            {final Var v = const__68; v.setMeta((IPersistentMap)const__72);v.bindRoot(new command$separate_discoverable_connections());}
            {final Var v = const__73; v.setMeta((IPersistentMap)const__76);v.bindRoot(new command$delete_connection());}
            {final Var v = const__77; v.setMeta((IPersistentMap)const__80);v.bindRoot(new command$overwrite_connections());}
        }
        catch (Throwable undeclared) {
            // rethrow never returns, so this throw only satisfies Java's flow rules; the caught
            // Throwable itself propagates without wrapping.
            throw rethrow(undeclared);
        }
    }

    /**
     * Fills every constant field that load reads. RT.var interns the var in its namespace if it is
     * absent, so each field holds the same Var object that later lookups of that name return.
     */
    static public void __init0() {
        // Keeps in-ns as a Var rather than its value, so load calls whatever root it has at that
        // moment.
        const__0 = (Var)RT.var("clojure.core", "in-ns");
        // A null namespace argument yields an unqualified symbol.
        const__1 = (AFn)Symbol.intern(null, "galvotor.inventory.command");
        const__2 = (AFn)Symbol.intern(null, "clojure.core");
        const__3 = (Var)RT.var("galvotor.inventory.command", "validate-connection-create!");
        const__11 = (AFn)RT.map(RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern(null, "body"))})), RT.keyword(null, "line"), 23, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "galvotor/inventory/command.clj");
        const__12 = (Var)RT.var("galvotor.inventory.command", "validate-internal-connection-create!");
        const__15 = (AFn)RT.map(RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern(null, "body"))})), RT.keyword(null, "line"), 27, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "galvotor/inventory/command.clj");
        const__16 = (Var)RT.var("galvotor.inventory.command", "validate-connection-delete!");
        const__19 = (AFn)RT.map(RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern(null, "body"))})), RT.keyword(null, "line"), 31, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "galvotor/inventory/command.clj");
        const__20 = (Var)RT.var("galvotor.inventory.command", "extract-connection-certnames");
        const__23 = (AFn)RT.map(RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern(null, "connections"))})), RT.keyword(null, "line"), 35, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "galvotor/inventory/command.clj");
        const__24 = (Var)RT.var("galvotor.inventory.command", "enforce-unique-certnames");
        // enforce-unique-certnames takes the certnames, whereas extract-connection-certnames above
        // takes the connections.
        const__27 = (AFn)RT.map(RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern(null, "certnames"))})), RT.keyword(null, "line"), 39, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "galvotor/inventory/command.clj");
        const__28 = (Var)RT.var("galvotor.inventory.command", "validate-overwrite-connections!");
        const__31 = (AFn)RT.map(RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern(null, "body"))})), RT.keyword(null, "line"), 48, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "galvotor/inventory/command.clj");
        const__32 = (Var)RT.var("galvotor.inventory.command", "check-connections-permissions!");
        // check-connections-permissions! takes three arguments: rbac-service, subject and
        // logging-action.
        const__35 = (AFn)RT.map(RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern(null, "rbac-service"), Symbol.intern(null, "subject"), Symbol.intern(null, "logging-action"))})), RT.keyword(null, "line"), 54, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "galvotor/inventory/command.clj");
        const__36 = (Var)RT.var("galvotor.inventory.command", "make-connections-entry-return-certnames!");
        const__39 = (AFn)RT.map(RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern(null, "connection-entry"), Symbol.intern(null, "key-entries"), Symbol.intern(null, "conn"))})), RT.keyword(null, "line"), 63, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "galvotor/inventory/command.clj");
        const__40 = (Var)RT.var("galvotor.inventory.command", "create-connection!");
        // With seven arguments, this arglist vector comes from RT.vector instead of Tuple.create;
        // overwrite-duplicates-create and error-duplicates-create below use the same seven names.
        const__43 = (AFn)RT.map(RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{RT.vector(Symbol.intern(null, "config"), Symbol.intern(null, "body"), Symbol.intern(null, "user"), Symbol.intern(null, "db"), Symbol.intern(null, "key-entries"), Symbol.intern(null, "activity-service"), Symbol.intern(null, "ip-addr"))})), RT.keyword(null, "line"), 68, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "galvotor/inventory/command.clj");
        const__44 = (Var)RT.var("galvotor.inventory.command", "create-internal-connection!");
        const__47 = (AFn)RT.map(RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern(null, "body"), Symbol.intern(null, "db"), Symbol.intern(null, "key-entries"))})), RT.keyword(null, "line"), 83, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "galvotor/inventory/command.clj");
        const__48 = (Var)RT.var("galvotor.inventory.command", "delete-set-of-certnames!");
        const__51 = (AFn)RT.map(RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern(null, "conn"), Symbol.intern(null, "certnames"))})), RT.keyword(null, "line"), 88, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "galvotor/inventory/command.clj");
        const__52 = (Var)RT.var("galvotor.inventory.command", "overwrite-duplicates-create");
        const__55 = (AFn)RT.map(RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{RT.vector(Symbol.intern(null, "config"), Symbol.intern(null, "body"), Symbol.intern(null, "user"), Symbol.intern(null, "db"), Symbol.intern(null, "key-entries"), Symbol.intern(null, "activity-service"), Symbol.intern(null, "ip-addr"))})), RT.keyword(null, "line"), 92, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "galvotor/inventory/command.clj");
        const__56 = (Var)RT.var("galvotor.inventory.command", "error-duplicates-create");
        const__59 = (AFn)RT.map(RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{RT.vector(Symbol.intern(null, "config"), Symbol.intern(null, "body"), Symbol.intern(null, "user"), Symbol.intern(null, "db"), Symbol.intern(null, "key-entries"), Symbol.intern(null, "activity-service"), Symbol.intern(null, "ip-addr"))})), RT.keyword(null, "line"), 114, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "galvotor/inventory/command.clj");
        const__60 = (Var)RT.var("galvotor.inventory.command", "maybe-create-connection");
        // Longest arglist here, eight symbols; it is the create-connection! list with rbac-service
        // added before ip-addr.
        const__63 = (AFn)RT.map(RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{RT.vector(Symbol.intern(null, "config"), Symbol.intern(null, "body"), Symbol.intern(null, "user"), Symbol.intern(null, "db"), Symbol.intern(null, "key-entries"), Symbol.intern(null, "activity-service"), Symbol.intern(null, "rbac-service"), Symbol.intern(null, "ip-addr"))})), RT.keyword(null, "line"), 126, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "galvotor/inventory/command.clj");
        const__64 = (Var)RT.var("galvotor.inventory.command", "maybe-create-internal-connection");
        // maybe-create-internal-connection drops config, activity-service and ip-addr from the
        // list above but keeps rbac-service.
        const__67 = (AFn)RT.map(RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern(null, "body"), Symbol.intern(null, "user"), Symbol.intern(null, "db"), Symbol.intern(null, "key-entries"), Symbol.intern(null, "rbac-service"))})), RT.keyword(null, "line"), 134, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "galvotor/inventory/command.clj");
        const__68 = (Var)RT.var("galvotor.inventory.command", "separate-discoverable-connections");
        // Only map with a :doc entry, so separate-discoverable-connections is the only var here
        // whose metadata carries a docstring.
        const__72 = (AFn)RT.map(RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern(null, "connections"))})), RT.keyword(null, "doc"), "Given a collection of connections, return a map with the undiscoverable and discoverable separated", RT.keyword(null, "line"), 140, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "galvotor/inventory/command.clj");
        const__73 = (Var)RT.var("galvotor.inventory.command", "delete-connection");
        // delete-connection has six arguments, the most that Tuple.create is used for in this
        // method.
        const__76 = (AFn)RT.map(RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern(null, "body"), Symbol.intern(null, "user"), Symbol.intern(null, "db"), Symbol.intern(null, "activity-service"), Symbol.intern(null, "rbac-service"), Symbol.intern(null, "ip-addr"))})), RT.keyword(null, "line"), 145, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "galvotor/inventory/command.clj");
        const__77 = (Var)RT.var("galvotor.inventory.command", "overwrite-connections");
        // Seven arguments again, so RT.vector builds the arglist; pdb-url and auth-client appear
        // in no other arglist.
        const__80 = (AFn)RT.map(RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{RT.vector(Symbol.intern(null, "body"), Symbol.intern(null, "user"), Symbol.intern(null, "db"), Symbol.intern(null, "key-entries"), Symbol.intern(null, "rbac-service"), Symbol.intern(null, "pdb-url"), Symbol.intern(null, "auth-client"))})), RT.keyword(null, "line"), 176, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "galvotor/inventory/command.clj");
    }

    // Rethrows any throwable without declaring it (checked exceptions pass through unchanged).
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Casting to the erased type parameter is unchecked, so the original object is thrown as
        // it is, checked or not.
        throw (T) thrown;
    }

    static{
        // Must come first, because load dereferences every field this call sets.
        __init0();
        // Pushes thread bindings for the current namespace and for this class's loader, so in-ns
        // inside load can set the namespace and classes loaded during load go through this loader.
        clojure.lang.Compiler.pushNSandLoader(RT.classForName("galvotor.inventory.command__init").getClassLoader());
        try {
            // Runs once per class initialization; an exception from load surfaces as an
            // initialization error for this class.
            load();
        }
        finally {
            // Pops the bindings pushed above even when load throws, restoring the calling thread's
            // previous namespace binding.
            Var.popThreadBindings();
        }
    }
}
