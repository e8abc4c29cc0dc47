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

public class command__init {
    public static Var const__0;
    public static AFn const__1;
    public static AFn const__2;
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

    public static void load() {
        try {
            ((IFn)const__0.getRawRoot()).invoke(const__1);
            ((IFn)new command$loading__6789__auto____62451()).invoke();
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
            throw rethrow(undeclared);
        }
    }

    static public void __init0() {
        const__0 = (Var)RT.var("clojure.core", "in-ns");
        const__1 = (AFn)Symbol.intern(null, "galvotor.inventory.command");
        const__2 = (AFn)Symbol.intern(null, "clojure.core");
        const__3 = (Var)RT.var("galvotor.inventory.command", "validate-connection-create!");
        {
            Object x = (Object)RT.keyword(null, "arglists");
            Object y = (Object)PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern(null, "body"))}));
            Object z = RT.keyword(null, "line");
            Object w = (Object)23;
            Object u = RT.keyword(null, "column");
            Object t = (Object)1;
            Object s = RT.keyword(null, "file");
            Object r = (Object)"galvotor/inventory/command.clj";
            const__11 = (AFn)RT.map(x, y, z, w, u, t, s, r);
        }
        const__12 = (Var)RT.var("galvotor.inventory.command", "validate-internal-connection-create!");
        {
            Object x = (Object)RT.keyword(null, "arglists");
            Object y = (Object)PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern(null, "body"))}));
            Object z = RT.keyword(null, "line");
            Object w = (Object)27;
            Object u = RT.keyword(null, "column");
            Object t = (Object)1;
            Object s = RT.keyword(null, "file");
            Object r = (Object)"galvotor/inventory/command.clj";
            const__15 = (AFn)RT.map(x, y, z, w, u, t, s, r);
        }
        const__16 = (Var)RT.var("galvotor.inventory.command", "validate-connection-delete!");
        {
            Object x = (Object)RT.keyword(null, "arglists");
            Object y = (Object)PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern(null, "body"))}));
            Object z = RT.keyword(null, "line");
            Object w = (Object)31;
            Object u = RT.keyword(null, "column");
            Object t = (Object)1;
            Object s = RT.keyword(null, "file");
            Object r = (Object)"galvotor/inventory/command.clj";
            const__19 = (AFn)RT.map(x, y, z, w, u, t, s, r);
        }
        const__20 = (Var)RT.var("galvotor.inventory.command", "extract-connection-certnames");
        {
            Object x = (Object)RT.keyword(null, "arglists");
            Object y = (Object)PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern(null, "connections"))}));
            Object z = RT.keyword(null, "line");
            Object w = (Object)35;
            Object u = RT.keyword(null, "column");
            Object t = (Object)1;
            Object s = RT.keyword(null, "file");
            Object r = (Object)"galvotor/inventory/command.clj";
            const__23 = (AFn)RT.map(x, y, z, w, u, t, s, r);
        }
        const__24 = (Var)RT.var("galvotor.inventory.command", "enforce-unique-certnames");
        {
            Object x = (Object)RT.keyword(null, "arglists");
            Object y = (Object)PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern(null, "certnames"))}));
            Object z = RT.keyword(null, "line");
            Object w = (Object)39;
            Object u = RT.keyword(null, "column");
            Object t = (Object)1;
            Object s = RT.keyword(null, "file");
            Object r = (Object)"galvotor/inventory/command.clj";
            const__27 = (AFn)RT.map(x, y, z, w, u, t, s, r);
        }
        const__28 = (Var)RT.var("galvotor.inventory.command", "validate-overwrite-connections!");
        {
            Object x = (Object)RT.keyword(null, "arglists");
            Object y = (Object)PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern(null, "body"))}));
            Object z = RT.keyword(null, "line");
            Object w = (Object)48;
            Object u = RT.keyword(null, "column");
            Object t = (Object)1;
            Object s = RT.keyword(null, "file");
            Object r = (Object)"galvotor/inventory/command.clj";
            const__31 = (AFn)RT.map(x, y, z, w, u, t, s, r);
        }
        const__32 = (Var)RT.var("galvotor.inventory.command", "check-connections-permissions!");
        {
            Object x = (Object)RT.keyword(null, "arglists");
            Object y = (Object)PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern(null, "rbac-service"), Symbol.intern(null, "subject"), Symbol.intern(null, "logging-action"))}));
            Object z = RT.keyword(null, "line");
            Object w = (Object)54;
            Object u = RT.keyword(null, "column");
            Object t = (Object)1;
            Object s = RT.keyword(null, "file");
            Object r = (Object)"galvotor/inventory/command.clj";
            const__35 = (AFn)RT.map(x, y, z, w, u, t, s, r);
        }
        const__36 = (Var)RT.var("galvotor.inventory.command", "make-connections-entry-return-certnames!");
        {
            Object x = (Object)RT.keyword(null, "arglists");
            Object y = (Object)PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern(null, "connection-entry"), Symbol.intern(null, "key-entries"), Symbol.intern(null, "conn"))}));
            Object z = RT.keyword(null, "line");
            Object w = (Object)63;
            Object u = RT.keyword(null, "column");
            Object t = (Object)1;
            Object s = RT.keyword(null, "file");
            Object r = (Object)"galvotor/inventory/command.clj";
            const__39 = (AFn)RT.map(x, y, z, w, u, t, s, r);
        }
        const__40 = (Var)RT.var("galvotor.inventory.command", "create-connection!");
        {
            Object x = (Object)RT.keyword(null, "arglists");
            Object y = (Object)PersistentList.create(Arrays.asList(new Object[]{RT.vector(Symbol.intern(null, "config"), Symbol.intern(null, "body"), Symbol.intern(null, "user"), Symbol.intern(null, "db"), Symbol.intern(null, "key-entries"), Symbol.intern(null, "activity-service"), Symbol.intern(null, "ip-addr"))}));
            Object z = RT.keyword(null, "line");
            Object w = (Object)68;
            Object u = RT.keyword(null, "column");
            Object t = (Object)1;
            Object s = RT.keyword(null, "file");
            Object r = (Object)"galvotor/inventory/command.clj";
            const__43 = (AFn)RT.map(x, y, z, w, u, t, s, r);
        }
        const__44 = (Var)RT.var("galvotor.inventory.command", "create-internal-connection!");
        {
            Object x = (Object)RT.keyword(null, "arglists");
            Object y = (Object)PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern(null, "body"), Symbol.intern(null, "db"), Symbol.intern(null, "key-entries"))}));
            Object z = RT.keyword(null, "line");
            Object w = (Object)83;
            Object u = RT.keyword(null, "column");
            Object t = (Object)1;
            Object s = RT.keyword(null, "file");
            Object r = (Object)"galvotor/inventory/command.clj";
            const__47 = (AFn)RT.map(x, y, z, w, u, t, s, r);
        }
        const__48 = (Var)RT.var("galvotor.inventory.command", "delete-set-of-certnames!");
        {
            Object x = (Object)RT.keyword(null, "arglists");
            Object y = (Object)PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern(null, "conn"), Symbol.intern(null, "certnames"))}));
            Object z = RT.keyword(null, "line");
            Object w = (Object)88;
            Object u = RT.keyword(null, "column");
            Object t = (Object)1;
            Object s = RT.keyword(null, "file");
            Object r = (Object)"galvotor/inventory/command.clj";
            const__51 = (AFn)RT.map(x, y, z, w, u, t, s, r);
        }
        const__52 = (Var)RT.var("galvotor.inventory.command", "overwrite-duplicates-create");
        {
            Object x = (Object)RT.keyword(null, "arglists");
            Object y = (Object)PersistentList.create(Arrays.asList(new Object[]{RT.vector(Symbol.intern(null, "config"), Symbol.intern(null, "body"), Symbol.intern(null, "user"), Symbol.intern(null, "db"), Symbol.intern(null, "key-entries"), Symbol.intern(null, "activity-service"), Symbol.intern(null, "ip-addr"))}));
            Object z = RT.keyword(null, "line");
            Object w = (Object)92;
            Object u = RT.keyword(null, "column");
            Object t = (Object)1;
            Object s = RT.keyword(null, "file");
            Object r = (Object)"galvotor/inventory/command.clj";
            const__55 = (AFn)RT.map(x, y, z, w, u, t, s, r);
        }
        const__56 = (Var)RT.var("galvotor.inventory.command", "error-duplicates-create");
        {
            Object x = (Object)RT.keyword(null, "arglists");
            Object y = (Object)PersistentList.create(Arrays.asList(new Object[]{RT.vector(Symbol.intern(null, "config"), Symbol.intern(null, "body"), Symbol.intern(null, "user"), Symbol.intern(null, "db"), Symbol.intern(null, "key-entries"), Symbol.intern(null, "activity-service"), Symbol.intern(null, "ip-addr"))}));
            Object z = RT.keyword(null, "line");
            Object w = (Object)114;
            Object u = RT.keyword(null, "column");
            Object t = (Object)1;
            Object s = RT.keyword(null, "file");
            Object r = (Object)"galvotor/inventory/command.clj";
            const__59 = (AFn)RT.map(x, y, z, w, u, t, s, r);
        }
        const__60 = (Var)RT.var("galvotor.inventory.command", "maybe-create-connection");
        {
            Object x = (Object)RT.keyword(null, "arglists");
            Object y = (Object)PersistentList.create(Arrays.asList(new Object[]{RT.vector(Symbol.intern(null, "config"), Symbol.intern(null, "body"), Symbol.intern(null, "user"), Symbol.intern(null, "db"), Symbol.intern(null, "key-entries"), Symbol.intern(null, "activity-service"), Symbol.intern(null, "rbac-service"), Symbol.intern(null, "ip-addr"))}));
            Object z = RT.keyword(null, "line");
            Object w = (Object)126;
            Object u = RT.keyword(null, "column");
            Object t = (Object)1;
            Object s = RT.keyword(null, "file");
            Object r = (Object)"galvotor/inventory/command.clj";
            const__63 = (AFn)RT.map(x, y, z, w, u, t, s, r);
        }
        const__64 = (Var)RT.var("galvotor.inventory.command", "maybe-create-internal-connection");
        {
            Object x = (Object)RT.keyword(null, "arglists");
            Object y = (Object)PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern(null, "body"), Symbol.intern(null, "user"), Symbol.intern(null, "db"), Symbol.intern(null, "key-entries"), Symbol.intern(null, "rbac-service"))}));
            Object z = RT.keyword(null, "line");
            Object w = (Object)134;
            Object u = RT.keyword(null, "column");
            Object t = (Object)1;
            Object s = RT.keyword(null, "file");
            Object r = (Object)"galvotor/inventory/command.clj";
            const__67 = (AFn)RT.map(x, y, z, w, u, t, s, r);
        }
        const__68 = (Var)RT.var("galvotor.inventory.command", "separate-discoverable-connections");
        {
            Object x = (Object)RT.keyword(null, "arglists");
            Object y = (Object)PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern(null, "connections"))}));
            Object z = RT.keyword(null, "doc");
            Object w = (Object)"Given a collection of connections, return a map with the undiscoverable and discoverable separated";
            Object u = RT.keyword(null, "line");
            Object t = (Object)140;
            Object s = RT.keyword(null, "column");
            Object r = (Object)1;
            Object q = RT.keyword(null, "file");
            Object p = (Object)"galvotor/inventory/command.clj";
            const__72 = (AFn)RT.map(x, y, z, w, u, t, s, r, q, p);
        }
        const__73 = (Var)RT.var("galvotor.inventory.command", "delete-connection");
        {
            Object x = (Object)RT.keyword(null, "arglists");
            Object y = (Object)PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern(null, "body"), Symbol.intern(null, "user"), Symbol.intern(null, "db"), Symbol.intern(null, "activity-service"), Symbol.intern(null, "rbac-service"), Symbol.intern(null, "ip-addr"))}));
            Object z = RT.keyword(null, "line");
            Object w = (Object)145;
            Object u = RT.keyword(null, "column");
            Object t = (Object)1;
            Object s = RT.keyword(null, "file");
            Object r = (Object)"galvotor/inventory/command.clj";
            const__76 = (AFn)RT.map(x, y, z, w, u, t, s, r);
        }
        const__77 = (Var)RT.var("galvotor.inventory.command", "overwrite-connections");
        {
            Object x = (Object)RT.keyword(null, "arglists");
            Object y = (Object)PersistentList.create(Arrays.asList(new Object[]{RT.vector(Symbol.intern(null, "body"), Symbol.intern(null, "user"), Symbol.intern(null, "db"), Symbol.intern(null, "key-entries"), Symbol.intern(null, "rbac-service"), Symbol.intern(null, "pdb-url"), Symbol.intern(null, "auth-client"))}));
            Object z = RT.keyword(null, "line");
            Object w = (Object)176;
            Object u = RT.keyword(null, "column");
            Object t = (Object)1;
            Object s = RT.keyword(null, "file");
            Object r = (Object)"galvotor/inventory/command.clj";
            const__80 = (AFn)RT.map(x, y, z, w, u, t, s, r);
        }
    }

    // Rethrows any throwable without declaring it (checked exceptions pass through unchanged).
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static{
        __init0();
        clojure.lang.Compiler.pushNSandLoader(RT.classForName("galvotor.inventory.command__init").getClassLoader());
        try {
            load();
        }
        finally {
            Var.popThreadBindings();
        }
    }
}
