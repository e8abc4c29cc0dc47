/*
 * Runs connection tests. A request's node names are stored as a running test with one 'new' row
 * per node, and the caller gets the test id at once while the checks run in the background.
 * create_new_connection_test hands check_connections to one pool. That function fans out one
 * check_one_connection per host to a second pool; each asks the transport about one target and
 * writes the node's state and JSON result. When all checks have returned, the test is marked
 * finished or failed. The other functions read rows back, delete old tests or fail tests left
 * running. Calls go through vars, so each uses the var's root at that moment.
 */
package galvotor.orchestrator;

import clojure.lang.AFunction;
import clojure.lang.ExceptionInfo;
import clojure.lang.IFn;
import clojure.lang.IPersistentMap;
import clojure.lang.IPersistentVector;
import clojure.lang.ISeq;
import clojure.lang.Keyword;
import clojure.lang.PersistentVector;
import clojure.lang.RT;
import clojure.lang.Var;
import galvotor.NsForm;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

final class connection_tests$loading__6789__auto____54007 extends NsForm.Loading {
    connection_tests$loading__6789__auto____54007() {
        super("clojure.java.jdbc", "cheshire.core", "transport");
    }
}

final class connection_tests$fn__55183 extends NsForm.Loaded {
    connection_tests$fn__55183() {
        super("galvotor.orchestrator.connection-tests");
    }
}

final class connection_tests$connection_test_info extends AFunction {
    static final Var queryVar = RT.var("clojure.java.jdbc", "query");

    /**
     * Returns the one matching row as a map, or nil when no test has that id, because RT.first of
     * an empty result is nil.
     */
    public Object invoke(Object db, Object connectionTestId) {
        return RT.first(((IFn) queryVar.getRawRoot()).invoke(db, RT.vector(
                "SELECT id, owner, state, created_timestamp, updated_timestamp FROM connection_tests WHERE id = ?",
                connectionTestId)));
    }
}

/** The test's nodes by name, each node's result parsed from its JSON. */
final class connection_tests$connection_test_nodes_info extends AFunction {
    static final Var queryVar = RT.var("clojure.java.jdbc", "query");
    static final Var parseStringVar = RT.var("cheshire.core", "parse-string");
    static final Keyword resultKey = Keyword.intern(null, "result");

    public Object invoke(Object db, Object connectionTestId) {
        Object rows = ((IFn) queryVar.getRawRoot()).invoke(db, RT.vector("SELECT name, state, result, updated_timestamp"
                + " FROM connection_test_nodes WHERE connection_test_id = ? ORDER BY name", connectionTestId));
        IPersistentVector nodes = PersistentVector.EMPTY;
        // Rows arrive ordered by name and the vector keeps that order. A row with a null result
        // column is added unchanged.
        for (ISeq s = RT.seq(rows); s != null; s = s.next()) {
            IPersistentMap row = (IPersistentMap) s.first();
            Object result = row.valAt(resultKey);
            nodes = nodes.cons(result == null ? row
                    : row.assoc(resultKey, ((IFn) parseStringVar.getRawRoot()).invoke(result, Boolean.TRUE)));
        }
        return nodes;
    }
}

final class connection_tests$update_test_state extends AFunction {
    static final Var executeVar = RT.var("clojure.java.jdbc", "execute!");

    public Object invoke(Object db, Object id, Object state) {
        // updated_timestamp comes from the database clock, not the JVM's.
        return ((IFn) executeVar.getRawRoot()).invoke(db, RT.vector(
                "UPDATE connection_tests SET state = ?, updated_timestamp = now() WHERE id = ?", state, id));
    }
}

final class connection_tests$update_node_state extends AFunction {
    static final Var executeVar = RT.var("clojure.java.jdbc", "execute!");
    static final Var generateStringVar = RT.var("cheshire.core", "generate-string");

    public Object invoke(Object db, Object id, Object name, Object state) {
        // Without a result, the column is set to SQL NULL, overwriting any stored result.
        return invoke(db, id, name, state, null);
    }

    public Object invoke(Object db, Object id, Object name, Object state, Object result) {
        // The result is stored as JSON text. nil stays nil rather than becoming the JSON text
        // null.
        Object json = result == null ? null : ((IFn) generateStringVar.getRawRoot()).invoke(result);
        return ((IFn) executeVar.getRawRoot()).invoke(db, RT.vector("UPDATE connection_test_nodes SET state = ?,"
                + " result = ?, updated_timestamp = now() WHERE connection_test_id = ? AND name = ?", state, json, id, name));
    }
}

/** The transport's connection check of one target: {:target :status "success"|"failure" :value {..}}. */
final class connection_tests$check_node_connection extends AFunction {
    static final Var checkNodeConnectionsVar = RT.var("transport", "check-node-connections");

    public Object invoke(Object boltClient, Object target) {
        // The transport takes a vector of targets, so the one target is wrapped and the first
        // answer taken. An empty answer gives nil, whose status remap_status turns into failed.
        return RT.first(((IFn) checkNodeConnectionsVar.getRawRoot()).invoke(boltClient, RT.vector(target)));
    }
}

final class connection_tests$remap_status extends AFunction {
    public Object invoke(Object status) {
        // Any status other than "success", nil included, maps to "failed". "success" becomes
        // "connected" and "failure" becomes "failed".
        return "success".equals(status) ? "connected" : "failed";
    }
}

/** Checks one host and records its state; a check that throws fails the host. */
final class connection_tests$check_one_connection extends AFunction {
    static final Var checkNodeConnectionVar = RT.var("galvotor.orchestrator.connection-tests", "check-node-connection");
    static final Var remapStatusVar = RT.var("galvotor.orchestrator.connection-tests", "remap-status");
    static final Var updateNodeStateVar = RT.var("galvotor.orchestrator.connection-tests", "update-node-state");
    static final Keyword statusKey = Keyword.intern(null, "status");
    static final Keyword valueKey = Keyword.intern(null, "value");

    public Object invoke(Object boltClient, Object authPayload, Object db, Object id, Object host) {
        Object check;
        try {
            // Only the transport call is guarded. An exception from remapping or writing the row
            // escapes to check_connections, which then fails the whole test.
            check = ((IFn) checkNodeConnectionVar.getRawRoot()).invoke(boltClient, host);
        } catch (Exception e) {
            // A thrown check is given the same shape as a transport failure, so the node row
            // records failed with an error kind and message. A null message is stored as the text
            // "null".
            check = RT.map(statusKey, "failure", valueKey, RT.map(Keyword.intern(null, "kind"),
                    "orchestrator/connection-check-error", Keyword.intern(null, "msg"), String.valueOf(e.getMessage())));
        }
        Object state = ((IFn) remapStatusVar.getRawRoot()).invoke(RT.get(check, statusKey));
        // The value map is what update_node_state encodes into the node's result column.
        return ((IFn) updateNodeStateVar.getRawRoot()).invoke(db, id, host, state, RT.get(check, valueKey));
    }
}

/** Checks every host on the pool and waits for all; the test is then finished, or failed if a check could not be recorded. */
final class connection_tests$check_connections extends AFunction {
    static final Var checkOneConnectionVar = RT.var("galvotor.orchestrator.connection-tests", "check-one-connection");
    static final Var updateTestStateVar = RT.var("galvotor.orchestrator.connection-tests", "update-test-state");

    public Object invoke(Object connectionCheckPool, Object boltClient, Object authPayload, Object hostnames,
                         Object db, Object id) {
        List<Future<?>> checks = new ArrayList<>();
        for (ISeq s = RT.seq(hostnames); s != null; s = s.next()) {
            Object host = s.first();
            // AFn implements Callable by calling its no-argument invoke, so each host runs
            // check_one_connection on the check pool. host is a fresh local in each iteration, so
            // each task captures its own host.
            checks.add(((ExecutorService) connectionCheckPool).submit((Callable<?>) new AFunction() {
                public Object invoke() {
                    return ((IFn) checkOneConnectionVar.getRawRoot()).invoke(boltClient, authPayload, db, id, host);
                }
            }));
        }
        String state = "finished";
        // Futures are awaited in submission order, and every one is awaited even after a failure.
        // With three hosts where the second's row update throws, the loop still waits for the
        // third, then records failed.
        for (Future<?> check : checks) {
            try {
                check.get();
            } catch (InterruptedException e) { // the service stops: the test stays running until its start cleans it up
                Thread.currentThread().interrupt();
                // The remaining futures are neither awaited nor cancelled.
                return null;
            } catch (Exception e) {
                state = "failed";
            }
        }
        // Written once, after the loop, with the last value of state.
        return ((IFn) updateTestStateVar.getRawRoot()).invoke(db, id, state);
    }
}

final class connection_tests$create_db_connection_test extends AFunction {
    static final Var queryVar = RT.var("clojure.java.jdbc", "query");
    static final Var executeVar = RT.var("clojure.java.jdbc", "execute!");
    static final Var dbTransactionVar = RT.var("clojure.java.jdbc", "db-transaction*");
    static final Keyword idKey = Keyword.intern(null, "id");

    public Object invoke(Object db, Object userId, Object nodes) {
        // db-transaction* runs the function in one transaction, so the test row and its node rows
        // are committed together or not at all.
        return ((IFn) dbTransactionVar.getRawRoot()).invoke(db, new AFunction() {
            public Object invoke(Object tx) {
                // The INSERT with RETURNING goes through query so the generated id comes back as a
                // row; :id is read from its first row.
                Object id = RT.get(RT.first(((IFn) queryVar.getRawRoot()).invoke(tx, RT.vector(
                        "INSERT INTO connection_tests (owner, state) VALUES (?, 'running') RETURNING id", userId))), idKey);
                for (ISeq s = RT.seq(nodes); s != null; s = s.next()) {
                    ((IFn) executeVar.getRawRoot()).invoke(tx, RT.vector("INSERT INTO connection_test_nodes"
                            + " (connection_test_id, name, state) VALUES (?, ?, 'new')", id, s.first()));
                }
                return id;
            }
        });
    }
}

/** Creates the test for the body's :nodes, starts its checks on the test-connection pool and answers its id at once. */
final class connection_tests$create_new_connection_test extends AFunction {
    static final Var distinctVar = RT.var("clojure.core", "distinct");
    static final Var createDbConnectionTestVar = RT.var("galvotor.orchestrator.connection-tests", "create-db-connection-test");
    static final Var checkConnectionsVar = RT.var("galvotor.orchestrator.connection-tests", "check-connections");
    static final Keyword nodesKey = Keyword.intern(null, "nodes");
    static final Keyword idKey = Keyword.intern(null, "id");
    static final String invalidMsg = "The body's nodes must be a non-empty list of node names";

    public Object invoke(Object db, Object user, Object body, Object testConnectionPool, Object boltClient,
                         Object connectionCheckPool) {
        Object given = RT.get(body, nodesKey);
        // The body's :nodes must be a non-empty List whose every element is a non-empty String. []
        // and ["a" ""] both fail, and so does a single string given in place of a list. Once an
        // element fails, &= keeps the flag false while the loop walks the rest.
        boolean valid = given instanceof List && !((List<?>) given).isEmpty();
        for (ISeq s = valid ? RT.seq(given) : null; s != null; s = s.next()) {
            valid &= s.first() instanceof String && !((String) s.first()).isEmpty();
        }
        if (!valid) {
            // The ex-info data carries the kind, the same text as the exception, and status 400.
            throw new ExceptionInfo(invalidMsg, RT.map(Keyword.intern(null, "kind"), "orchestrator/validation-error",
                    Keyword.intern(null, "msg"), invalidMsg, Keyword.intern(null, "status"), 400L));
        }
        // distinct keeps the first occurrence of each name in order, so ["a" "b" "a"] becomes ["a"
        // "b"]. Each name then gets one node row and one check.
        Object nodes = PersistentVector.create((Iterable<?>) ((IFn) distinctVar.getRawRoot()).invoke(given));
        // The test and node rows are committed before the checks are submitted, so each check's
        // update finds its row.
        Object id = ((IFn) createDbConnectionTestVar.getRawRoot()).invoke(db, RT.get(user, idKey), nodes);
        ((ExecutorService) testConnectionPool).submit((Callable<?>) new AFunction() {
            public Object invoke() {
                return ((IFn) checkConnectionsVar.getRawRoot()).invoke(connectionCheckPool, boltClient, user, nodes, db, id);
            }
        });
        // The 202 status with the id tells the caller the test was accepted while its checks run.
        return RT.map(Keyword.intern(null, "status"), 202L, Keyword.intern(null, "body"), RT.map(idKey, id));
    }
}

/** Removes the tests older than max-test-connection-age-days; the schema's cascade removes their nodes. */
final class connection_tests$purge_connection_tests extends AFunction {
    static final Var executeVar = RT.var("clojure.java.jdbc", "execute!");
    static final Var maxTestConnectionAgeDaysVar = RT.var("galvotor.orchestrator.connection-tests", "max-test-connection-age-days");

    public Object invoke(Object db) {
        // The age in days is multiplied into a one-day interval. With 30, tests created more than
        // 30 days before now are deleted.
        return ((IFn) executeVar.getRawRoot()).invoke(db, RT.vector(
                "DELETE FROM connection_tests WHERE created_timestamp < now() - ? * interval '1 day'",
                maxTestConnectionAgeDaysVar.getRawRoot()));
    }
}

/** Fails the tests, and their unchecked nodes, that a stop or crash left running. */
final class connection_tests$cleanup_unfinished_connection_tests extends AFunction {
    static final Var executeVar = RT.var("clojure.java.jdbc", "execute!");
    static final Var dbTransactionVar = RT.var("clojure.java.jdbc", "db-transaction*");

    public Object invoke(Object db) {
        return ((IFn) dbTransactionVar.getRawRoot()).invoke(db, new AFunction() {
            public Object invoke(Object tx) {
                ((IFn) executeVar.getRawRoot()).invoke(tx, RT.vector("UPDATE connection_test_nodes SET state = 'failed',"
                        + " updated_timestamp = now() WHERE state NOT IN ('connected', 'failed')"
                        + " AND connection_test_id IN (SELECT id FROM connection_tests WHERE state = 'running')"));
                // The transaction's value is execute!'s result for the test update.
                return ((IFn) executeVar.getRawRoot()).invoke(tx, RT.vector(
                        "UPDATE connection_tests SET state = 'failed', updated_timestamp = now() WHERE state = 'running'"));
            }
        });
    }
}
