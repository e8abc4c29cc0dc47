/*
 * Tests connection tests, which try to reach each listed node and record a state for the test and
 * for every node. The service starts once with the transport reporting ct-n3 as down. The first
 * test goes through the HTTP API and polls until the test is finished. The others call the
 * connection-tests database functions directly to check purging by age and the cleanup of
 * unfinished tests.
 */
package galvotor.orchestrator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import clojure.lang.IFn;
import clojure.lang.Keyword;
import clojure.lang.RT;
import galvotor.ServiceFixture;
import java.util.HashMap;
import java.util.Map;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ConnectionTestsTest {
    static final String NS = "galvotor.orchestrator.connection-tests";

    @BeforeAll
    static void start() {
        ServiceFixture.start("{:transport {:down [\"ct-n3\"]}}");
    }

    static Object get(Object map, String key) {
        return RT.get(map, Keyword.intern(null, key));
    }

    static Object call(String name, Object... args) {
        // applyTo forwards any number of arguments, so one helper serves functions of different
        // arity.
        return ((IFn) ServiceFixture.fn(NS, name)).applyTo(RT.seq(args));
    }

    /**
     * Builds a name-to-state map from a test's nodes; a repeated name keeps its last state.
     */
    static Map<Object, Object> nodeStates(Object test) {
        Map<Object, Object> states = new HashMap<>();
        for (Object node : (Iterable<?>) get(test, "nodes")) {
            states.put(get(node, "name"), get(node, "state"));
        }
        return states;
    }

    @Test
    void userTestsConnectionsAndReadsTheFinishedTest() throws Exception {
        ServiceFixture.Response created = ServiceFixture.call("POST", "/orchestrator/v1/connection-tests", "admin-token",
                "{\"nodes\": [\"ct-n1\", \"ct-n2\", \"ct-n3\"]}");
        assertEquals(202, created.status);
        String path = "/orchestrator/v1/connection-tests/" + get(created.body, "id");
        // Reading once before the loop means a test that is already finished needs no sleep; after
        // that it polls at most 100 times at 100 ms.
        ServiceFixture.Response read = ServiceFixture.call("GET", path, "admin-token", null);
        for (int i = 0; i < 100 && !"finished".equals(get(read.body, "state")); i++) {
            Thread.sleep(100);
            read = ServiceFixture.call("GET", path, "admin-token", null);
        }
        assertEquals(200, read.status);
        assertEquals("finished", get(read.body, "state"));
        // ct-n3 fails because the config marks it down, while the other two connect.
        assertEquals(Map.of("ct-n1", "connected", "ct-n2", "connected", "ct-n3", "failed"), nodeStates(read.body));

        // Unknown id 0 gives 404, and an empty node list is refused with 400.
        assertEquals(404, ServiceFixture.call("GET", "/orchestrator/v1/connection-tests/0", "admin-token", null).status);
        assertEquals(400, ServiceFixture.call("POST", "/orchestrator/v1/connection-tests", "admin-token",
                "{\"nodes\": []}").status);
    }

    @Test
    void purgeRemovesTestsOlderThanTheMaximumAgeWithTheirNodes() {
        Object db = ServiceFixture.db();
        Object old = call("create-db-connection-test", db, "u", RT.vector("a"));
        Object fresh = call("create-db-connection-test", db, "u", RT.vector("a"));
        // The old test is backdated three days, so the purge age lies below three days yet above
        // the age of a just-created test; the purge removes the old test's node rows along with
        // it.
        ServiceFixture.query("UPDATE connection_tests SET created_timestamp = now() - interval '3 days' WHERE id = ? RETURNING id", old);
        call("purge-connection-tests", db);
        assertNull(call("connection-test-info", db, old));
        assertEquals(0, RT.count(call("connection-test-nodes-info", db, old)));
        assertEquals(fresh, get(call("connection-test-info", db, fresh), "id"));
    }

    @Test
    void cleanupFailsUnfinishedTestsAndTheirUncheckedNodes() {
        Object db = ServiceFixture.db();
        Object running = call("create-db-connection-test", db, "u", RT.vector("a", "b"));
        // Node a has been checked and b has not, and the second test is marked finished, so
        // cleanup must fail only the unfinished test and only its unchecked node.
        call("update-node-state", db, running, "a", "connected");
        Object done = call("create-db-connection-test", db, "u", RT.vector("a"));
        call("update-test-state", db, done, "finished");
        call("cleanup-unfinished-connection-tests", db);
        // connection-test-info carries no nodes, so they are attached under an unqualified :nodes
        // key to reuse nodeStates.
        Object test = RT.assoc(call("connection-test-info", db, running), Keyword.intern(null, "nodes"),
                call("connection-test-nodes-info", db, running));
        assertEquals("failed", get(test, "state"));
        assertEquals(Map.of("a", "connected", "b", "failed"), nodeStates(test));
        assertEquals("finished", get(call("connection-test-info", db, done), "state"));
    }
}
