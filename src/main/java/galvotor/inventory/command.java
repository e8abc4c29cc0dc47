/*
 * Implements the inventory commands that create, delete and overwrite node connections across two
 * tables: inventory_connections holds one row per connection (type, JSON parameters, encrypted
 * sensitive parameters, discoverable flag), and inventory_certnames maps each certname to a
 * connection_id. Each entry point first validates the body, then checks the nodes:edit_data:*
 * permission, then does its database work inside one clojure.java.jdbc transaction. Faults are
 * raised as ExceptionInfo carrying kind, message, HTTP status and details. Internal connections
 * are stored with discoverable false, and overwrite replaces only the discoverable ones. The first
 * two classes run the namespace's ns form and record it as loaded.
 */
package galvotor.inventory;

import clojure.lang.AFunction;
import clojure.lang.ExceptionInfo;
import clojure.lang.IPersistentMap;
import clojure.lang.Keyword;
import clojure.lang.PersistentVector;
import clojure.lang.RT;
import clojure.lang.Sequential;
import clojure.lang.Var;
import galvotor.NsForm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

final class command$loading__6789__auto____62451 extends NsForm.Loading {
    command$loading__6789__auto____62451() {
        super("clojure.java.jdbc", "cheshire.core", "rbac", "activity", "nodes", "galvotor.orchestrator.utils");
    }
}

final class command$fn__62921 extends NsForm.Loaded { command$fn__62921() { super("galvotor.inventory.command"); } }

/** Keywords, vars and the small helpers the command functions share. */
final class command$helpers {
    static final Keyword certnamesKey = Keyword.intern("certnames");
    static final Keyword certnameKey = Keyword.intern("certname");
    static final Keyword typeKey = Keyword.intern("type");
    static final Keyword parametersKey = Keyword.intern("parameters");
    static final Keyword sensitiveKey = Keyword.intern("sensitive_parameters");
    static final Keyword duplicatesKey = Keyword.intern("duplicates");
    static final Keyword connectionsKey = Keyword.intern("connections");
    static final Keyword discoverableKey = Keyword.intern("discoverable");
    static final Keyword undiscoverableKey = Keyword.intern("undiscoverable");
    static final Keyword removedKey = Keyword.intern("removed");
    static final Keyword keyIdKey = Keyword.intern("key_id");
    static final Keyword dataKey = Keyword.intern("data");
    static final Var queryVar = RT.var("clojure.java.jdbc", "query");
    static final Var executeVar = RT.var("clojure.java.jdbc", "execute!");
    static final Var insertVar = RT.var("clojure.java.jdbc", "insert!");
    static final Var insertMultiVar = RT.var("clojure.java.jdbc", "insert-multi!");
    static final Var transactionVar = RT.var("clojure.java.jdbc", "db-transaction*");
    static final Var generateVar = RT.var("cheshire.core", "generate-string");
    static final Var reportVar = RT.var("activity", "report-activity!");
    static final Var encryptVar = RT.var("galvotor.orchestrator.utils", "encrypt");

    /**
     * Only builds the ExceptionInfo; callers throw it. The ex-data carries kind, msg, status and
     * details, with details null when there is nothing more to report.
     */
    static ExceptionInfo fail(String kind, String msg, int status, Object details) {
        return new ExceptionInfo(msg, RT.map(Keyword.intern("kind"), kind, Keyword.intern("msg"), msg,
                Keyword.intern("status"), status, Keyword.intern("details"), details));
    }

    interface Body { Object run(Object conn); }

    /**
     * Runs body with the open connection handed over by db-transaction*, so an exception thrown
     * from body rolls back every statement the body issued on that connection.
     */
    static Object transaction(Object db, Body body) {
        return transactionVar.invoke(db, new AFunction() {
            public Object invoke(Object conn) { return body.run(conn); }
        });
    }

    /** The rows of `sql` with one "?" list filled by the values, e.g. "... certname IN (%s)". */
    static List<Object> queryIn(Object db, String sql, Object values) {
        // The first vector element is the SQL, and the rest fill its placeholders in order.
        // Callers must pass at least one value, because an empty collection would yield "IN ()".
        List<Object> args = new ArrayList<>();
        // For three values, "certname IN (%s)" becomes "certname IN (?,?,?)".
        args.add(String.format(sql, String.join(",", Collections.nCopies(RT.count(values), "?"))));
        for (Object s = RT.seq(values); s != null; s = RT.next(s)) args.add(RT.first(s));
        // The query result is copied into an ArrayList so callers can iterate it as a
        // java.util.List.
        return new ArrayList<>((java.util.Collection<?>) queryVar.invoke(db, PersistentVector.create(args)));
    }

    /** The subset of `certnames` that already have a connection. */
    static PersistentVector held(Object conn, Object certnames) {
        List<Object> found = new ArrayList<>();
        // Skips the query for an empty input, which queryIn cannot handle, and returns an empty
        // vector.
        if (RT.count(certnames) > 0)
            for (Object row : queryIn(conn, "SELECT certname FROM inventory_certnames WHERE certname IN (%s)", certnames))
                found.add(RT.get(row, certnameKey));
        return PersistentVector.create(found);
    }

    static void report(Object activityService, Object user, Object ipAddr, String message, Object certnames) {
        reportVar.invoke(activityService, RT.map(Keyword.intern("subject"), user, Keyword.intern("ip-address"), ipAddr,
                Keyword.intern("service"), "inventory", Keyword.intern("message"), message, certnamesKey, certnames));
    }

    /**
     * Returns true only for a non-empty ordered collection whose elements are all non-empty
     * Strings. For example, [] and ["a", ""] give false, and so does a set of strings, because it
     * is not Sequential.
     */
    static boolean nonEmptyStrings(Object v) {
        if (!(v instanceof Sequential) || RT.count(v) == 0) return false;
        for (Object s = RT.seq(v); s != null; s = RT.next(s))
            if (!(RT.first(s) instanceof String) || ((String) RT.first(s)).isEmpty()) return false;
        return true;
    }

    /** Checks a connection entry (or, with allowed = [certnames], a delete body); throws a 400 naming every fault. */
    static Object validate(Object body, String what, Keyword... allowed) {
        // A non-map body fails at once, before any field checks, because the later RT.get and seq
        // calls assume a map.
        if (!(body instanceof IPersistentMap)) throw fail("orchestrator/validation-error", what + " must be a JSON object", 400, null);
        List<String> faults = new ArrayList<>();
        Set<Keyword> keys = new LinkedHashSet<>(List.of(allowed));
        for (Object s = RT.seq(body); s != null; s = RT.next(s)) {
            // Each seq element of a map is an entry, so its first is the key. Unknown keys print
            // with their colon, e.g. "unknown key :foo".
            Object k = RT.first(RT.first(s));
            if (!keys.contains(k)) faults.add("unknown key " + k);
        }
        if (!nonEmptyStrings(RT.get(body, certnamesKey))) faults.add("certnames must be a non-empty array of strings");
        // The type is checked only when type is an allowed key. A missing type becomes the string
        // "null", so entries without a type are rejected.
        if (keys.contains(typeKey) && !List.of("ssh", "winrm").contains(String.valueOf(RT.get(body, typeKey))))
            faults.add("type must be \"ssh\" or \"winrm\"");
        for (Keyword k : new Keyword[]{parametersKey, sensitiveKey})
            if (RT.get(body, k) != null && !(RT.get(body, k) instanceof IPersistentMap)) faults.add(k.getName() + " must be an object");
        Object dup = RT.get(body, duplicatesKey);
        // Duplicates is checked even when it is not allowed, so such a body also gets an "unknown
        // key" fault for it.
        if (dup != null && !List.of("error", "replace").contains(dup)) faults.add("duplicates must be \"error\" or \"replace\"");
        // All faults go into one 400, e.g. "connection: unknown key :x; type must be \"ssh\" or
        // \"winrm\"", with the faults vector as details.
        if (!faults.isEmpty())
            throw fail("orchestrator/validation-error", what + ": " + String.join("; ", faults), 400, PersistentVector.create(faults));
        // Repeated certnames are checked only after the shape passes, so a body has at most one
        // kind of error reported. The certnames are returned.
        return new command$enforce_unique_certnames().invoke(RT.get(body, certnamesKey));
    }

    static Object validateEntry(Object body, String what, boolean duplicates) {
        // Discoverable is in neither key list, so a client cannot set it. The stored flag comes
        // from make_connections_entry_return_certnames_BANG_.
        return duplicates ? validate(body, what, certnamesKey, typeKey, parametersKey, sensitiveKey, duplicatesKey)
                : validate(body, what, certnamesKey, typeKey, parametersKey, sensitiveKey);
    }
}

final class command$validate_connection_create_BANG_ extends AFunction {
    public Object invoke(Object body) {
        // Public creation also accepts the duplicates mode.
        command$helpers.validateEntry(body, "connection", true);
        return body;
    }
}

final class command$validate_internal_connection_create_BANG_ extends AFunction {
    public Object invoke(Object body) {
        // Internal creation takes no duplicates mode, because an existing certname is always a 409
        // there.
        command$helpers.validateEntry(body, "connection", false);
        return body;
    }
}

final class command$validate_connection_delete_BANG_ extends AFunction {
    public Object invoke(Object body) {
        // A delete body may hold only certnames. Since type is not allowed, the type check is
        // skipped.
        command$helpers.validate(body, "delete request", command$helpers.certnamesKey);
        return body;
    }
}

final class command$extract_connection_certnames extends AFunction {
    public Object invoke(Object connections) {
        // Flattens the certnames of every entry in order: [{:certnames [a b]} {:certnames [c]}]
        // gives [a b c].
        List<Object> all = new ArrayList<>();
        for (Object s = RT.seq(connections); s != null; s = RT.next(s))
            for (Object c = RT.seq(RT.get(RT.first(s), command$helpers.certnamesKey)); c != null; c = RT.next(c))
                all.add(RT.first(c));
        return PersistentVector.create(all);
    }
}

/** Throws a 400 when a certname is listed more than once; returns the certnames. */
final class command$enforce_unique_certnames extends AFunction {
    public Object invoke(Object certnames) {
        // seen collects every certname, and repeated keeps the ones seen again, in the order of
        // their first repeat.
        Set<Object> seen = new java.util.HashSet<>(), repeated = new LinkedHashSet<>();
        for (Object s = RT.seq(certnames); s != null; s = RT.next(s))
            if (!seen.add(RT.first(s))) repeated.add(RT.first(s));
        if (!repeated.isEmpty())
            throw command$helpers.fail("orchestrator/duplicate-certnames", "Certnames listed more than once: "
                    + String.join(", ", repeated.stream().map(String::valueOf).toList()), 400, PersistentVector.create(repeated));
        return certnames;
    }
}

final class command$validate_overwrite_connections_BANG_ extends AFunction {
    public Object invoke(Object body) {
        // The body must have exactly one key, connections, holding an ordered array. Anything else
        // fails as a whole with no per-field faults.
        if (!(body instanceof IPersistentMap) || RT.count(body) != 1 || !(RT.get(body, command$helpers.connectionsKey) instanceof Sequential))
            throw command$helpers.fail("orchestrator/validation-error", "overwrite request must be an object with only an array of connections", 400, null);
        Object connections = RT.get(body, command$helpers.connectionsKey);
        for (Object s = RT.seq(connections); s != null; s = RT.next(s))
            command$helpers.validateEntry(RT.first(s), "connection", false);
        // Uniqueness is also enforced across entries, since each entry alone has already passed
        // its own check.
        new command$enforce_unique_certnames().invoke(new command$extract_connection_certnames().invoke(connections));
        return body;
    }
}

final class command$check_connections_permissions_BANG_ extends AFunction {
    public Object invoke(Object rbacService, Object subject, Object loggingAction) {
        // Every command checks the same wildcard permission. The logging action only shapes the
        // 403 message.
        if (!RT.booleanCast(RT.var("rbac", "is-permitted?").invoke(rbacService, subject, "nodes:edit_data:*")))
            throw command$helpers.fail("orchestrator/permission-denied", "User " + RT.get(subject, Keyword.intern("login"))
                    + " does not have permission to " + loggingAction, 403, null);
        return null;
    }
}

/** Stores one connection (its sensitive parameters encrypted) and its certnames; returns the certnames. */
final class command$make_connections_entry_return_certnames_BANG_ extends AFunction {
    public Object invoke(Object entry, Object keyEntries, Object conn) {
        // A fresh random UUID links the connection row to its certname rows.
        String id = UUID.randomUUID().toString();
        Object sensitive = RT.get(entry, command$helpers.sensitiveKey);
        // A null or empty sensitive map counts as zero, so nothing is encrypted and both
        // sensitive_parameters and key_id are stored as null. Otherwise the map is JSON-encoded
        // and encrypted with the key entries, and the result's data and key_id are read.
        Object encrypted = RT.count(sensitive) == 0 ? null
                : command$helpers.encryptVar.invoke(keyEntries, command$helpers.generateVar.invoke(sensitive));
        Object parameters = RT.get(entry, command$helpers.parametersKey);
        // Parameters are stored as JSON, with {} when absent.
        command$helpers.insertVar.invoke(conn, Keyword.intern("inventory_connections"), RT.mapUniqueKeys(
                Keyword.intern("id"), id, command$helpers.typeKey, RT.get(entry, command$helpers.typeKey),
                command$helpers.parametersKey, command$helpers.generateVar.invoke(parameters == null ? RT.map() : parameters),
                command$helpers.sensitiveKey, RT.get(encrypted, command$helpers.dataKey),
                command$helpers.keyIdKey, RT.get(encrypted, command$helpers.keyIdKey),
                command$helpers.discoverableKey, !Boolean.FALSE.equals(RT.get(entry, command$helpers.discoverableKey))));
        // The certnames are copied into a vector, which is returned after the rows are written.
        Object certnames = PersistentVector.create((java.util.Collection<?>) RT.get(entry, command$helpers.certnamesKey));
        List<Object> rows = new ArrayList<>();
        for (Object s = RT.seq(certnames); s != null; s = RT.next(s))
            rows.add(RT.map(command$helpers.certnameKey, RT.first(s), Keyword.intern("connection_id"), id));
        // One inventory_certnames row per certname, all pointing at the new connection id, written
        // in a single multi-row insert.
        command$helpers.insertMultiVar.invoke(conn, Keyword.intern("inventory_certnames"), PersistentVector.create(rows));
        return certnames;
    }
}

final class command$create_connection_BANG_ extends AFunction {
    public Object invoke(Object config, Object body, Object user, Object db, Object keyEntries, Object activityService, Object ipAddr) {
        // The activity report runs after the transaction returns, so a rolled-back insert is never
        // reported.
        Object certnames = command$helpers.transaction(db, conn ->
                new command$make_connections_entry_return_certnames_BANG_().invoke(body, keyEntries, conn));
        command$helpers.report(activityService, user, ipAddr, "Created " + RT.get(body, command$helpers.typeKey) + " connection", certnames);
        return RT.map(command$helpers.certnamesKey, certnames);
    }
}

final class command$create_internal_connection_BANG_ extends AFunction {
    public Object invoke(Object body, Object db, Object keyEntries) {
        return RT.map(command$helpers.certnamesKey, command$helpers.transaction(db, conn -> {
            // The existence check and the insert share one transaction. Any certname that already
            // has a connection gives a 409 listing them.
            Object taken = command$helpers.held(conn, RT.get(body, command$helpers.certnamesKey));
            if (RT.count(taken) > 0)
                throw command$helpers.fail("orchestrator/certnames-have-connections", "Certnames already have connections: " + taken, 409, taken);
            return new command$make_connections_entry_return_certnames_BANG_().invoke(
                    RT.assoc(body, command$helpers.discoverableKey, false), keyEntries, conn);
        }));
    }
}

/** Removes the certnames and the connections left without any; returns the certnames removed. */
final class command$delete_set_of_certnames_BANG_ extends AFunction {
    public Object invoke(Object conn, Object certnames) {
        // Returns early for an empty list, which also skips the orphan sweep below.
        if (RT.count(certnames) == 0) return PersistentVector.EMPTY;
        List<Object> removed = new ArrayList<>();
        // RETURNING yields only certnames that were actually stored. Asking to delete [x, z] when
        // only x exists returns [x].
        for (Object row : command$helpers.queryIn(conn, "DELETE FROM inventory_certnames WHERE certname IN (%s) RETURNING certname", certnames))
            removed.add(RT.get(row, command$helpers.certnameKey));
        // Removes every connection left with no certname, not only those touched here. If
        // connection A had x and y, deleting [x] keeps A, while deleting [x, y] removes it.
        command$helpers.executeVar.invoke(conn, RT.vector("DELETE FROM inventory_connections c WHERE NOT EXISTS "
                + "(SELECT 1 FROM inventory_certnames n WHERE n.connection_id = c.id)"));
        return PersistentVector.create(removed);
    }
}

final class command$overwrite_duplicates_create extends AFunction {
    public Object invoke(Object config, Object body, Object user, Object db, Object keyEntries, Object activityService, Object ipAddr) {
        return command$helpers.transaction(db, conn -> {
            // Replace mode first removes any stored rows for these certnames, so the later insert
            // cannot collide with them.
            Object replaced = new command$delete_set_of_certnames_BANG_().invoke(conn, RT.get(body, command$helpers.certnamesKey));
            if (RT.count(replaced) > 0)
                command$helpers.report(activityService, user, ipAddr, "Replaced connections", replaced);
            // The create runs on the open transaction's connection, so the delete and the insert
            // commit or roll back together.
            return new command$create_connection_BANG_().invoke(config, body, user, conn, keyEntries, activityService, ipAddr);
        });
    }
}

final class command$error_duplicates_create extends AFunction {
    public Object invoke(Object config, Object body, Object user, Object db, Object keyEntries, Object activityService, Object ipAddr) {
        return command$helpers.transaction(db, conn -> {
            // Error mode rejects the whole request with a 409 if any certname already has a
            // connection, and inserts nothing.
            Object taken = command$helpers.held(conn, RT.get(body, command$helpers.certnamesKey));
            if (RT.count(taken) > 0)
                throw command$helpers.fail("orchestrator/certnames-have-connections",
                        "Certnames already have connections (set duplicates to \"replace\" to replace them): " + taken, 409, taken);
            return new command$create_connection_BANG_().invoke(config, body, user, conn, keyEntries, activityService, ipAddr);
        });
    }
}

final class command$maybe_create_connection extends AFunction {
    public Object invoke(Object config, Object body, Object user, Object db, Object keyEntries, Object activityService,
                         Object rbacService, Object ipAddr) {
        new command$validate_connection_create_BANG_().invoke(body);
        new command$check_connections_permissions_BANG_().invoke(rbacService, user, "create connections");
        // Any duplicates value other than "replace", including absent, selects error mode.
        AFunction create = "replace".equals(RT.get(body, command$helpers.duplicatesKey))
                ? new command$overwrite_duplicates_create() : new command$error_duplicates_create();
        // The duplicates key is removed before creation; only the mode chosen here uses it.
        return create.invoke(config, RT.dissoc(body, command$helpers.duplicatesKey), user, db, keyEntries, activityService, ipAddr);
    }
}

final class command$maybe_create_internal_connection extends AFunction {
    public Object invoke(Object body, Object user, Object db, Object keyEntries, Object rbacService) {
        new command$validate_internal_connection_create_BANG_().invoke(body);
        // Validation comes before the permission check, so a malformed body gets a 400 even from a
        // user without permission.
        new command$check_connections_permissions_BANG_().invoke(rbacService, user, "create connections");
        return new command$create_internal_connection_BANG_().invoke(body, db, keyEntries);
    }
}

final class command$separate_discoverable_connections extends AFunction {
    public Object invoke(Object connections) {
        List<Object> discoverable = new ArrayList<>(), undiscoverable = new ArrayList<>();
        for (Object s = RT.seq(connections); s != null; s = RT.next(s))
            (Boolean.FALSE.equals(RT.get(RT.first(s), command$helpers.discoverableKey)) ? undiscoverable : discoverable).add(RT.first(s));
        return RT.map(command$helpers.discoverableKey, PersistentVector.create(discoverable),
                command$helpers.undiscoverableKey, PersistentVector.create(undiscoverable));
    }
}

final class command$delete_connection extends AFunction {
    public Object invoke(Object body, Object user, Object db, Object activityService, Object rbacService, Object ipAddr) {
        new command$validate_connection_delete_BANG_().invoke(body);
        new command$check_connections_permissions_BANG_().invoke(rbacService, user, "delete connections");
        // Certnames that had no connection are silently absent from the result.
        Object removed = command$helpers.transaction(db, conn ->
                new command$delete_set_of_certnames_BANG_().invoke(conn, RT.get(body, command$helpers.certnamesKey)));
        // Activity is reported only when something was actually removed.
        if (RT.count(removed) > 0) command$helpers.report(activityService, user, ipAddr, "Deleted connections", removed);
        return RT.map(command$helpers.certnamesKey, removed);
    }
}

/**
 * Replaces every discoverable connection by the body's set; the node database (auth-client, the node-database
 * client, which carries its own address) forgets the certnames that are gone.
 */
final class command$overwrite_connections extends AFunction {
    /**
     * The pdbUrl argument is not read here. The authClient is handed to forget-nodes!.
     */
    public Object invoke(Object body, Object user, Object db, Object keyEntries, Object rbacService, Object pdbUrl, Object authClient) {
        new command$validate_overwrite_connections_BANG_().invoke(body);
        new command$check_connections_permissions_BANG_().invoke(rbacService, user, "overwrite connections");
        Object connections = RT.get(body, command$helpers.connectionsKey);
        Object certnames = new command$extract_connection_certnames().invoke(connections);
        Object removed = command$helpers.transaction(db, conn -> {
            // Reads every stored certname along with its connection's discoverable flag.
            Object stored = command$helpers.queryVar.invoke(conn, RT.vector("SELECT n.certname, c.discoverable FROM inventory_certnames n "
                    + "JOIN inventory_connections c ON c.id = n.connection_id"));
            List<Object> old = new ArrayList<>();
            for (Object row : (List<?>) RT.get(new command$separate_discoverable_connections().invoke(stored), command$helpers.discoverableKey))
                old.add(RT.get(row, command$helpers.certnameKey));
            // Drops all discoverable certnames first, so the new set fully replaces them.
            new command$delete_set_of_certnames_BANG_().invoke(conn, PersistentVector.create(old));
            // After that delete, any new certname still held belongs to an undiscoverable
            // connection. The 409 thrown here rolls back the delete as well.
            Object taken = command$helpers.held(conn, certnames);
            if (RT.count(taken) > 0)
                throw command$helpers.fail("orchestrator/certnames-have-connections", "Certnames have internal connections: " + taken, 409, taken);
            for (Object s = RT.seq(connections); s != null; s = RT.next(s))
                new command$make_connections_entry_return_certnames_BANG_().invoke(RT.first(s), keyEntries, conn);
            // removed is the old certnames minus the new ones. Old [a b c] with new [b d] gives
            // removed [a c] and a result of {:certnames [b d], :removed [a c]}.
            old.removeAll((List<?>) certnames);
            return PersistentVector.create(old);
        });
        // The node database is told only after the transaction has committed, and only when
        // something was removed.
        if (RT.count(removed) > 0) RT.var("nodes", "forget-nodes!").invoke(authClient, removed);
        return RT.map(command$helpers.certnamesKey, certnames, command$helpers.removedKey, removed);
    }
}
