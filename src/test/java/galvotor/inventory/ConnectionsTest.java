/*
 * Exercises the inventory connection commands over HTTP and checks what they leave behind, both as
 * raw database rows and as the connections client reads them. Before each test the service is
 * started with an encryption key ring and two RBAC users: an admin holding every permission and a
 * viewer holding only view permission. The inventory_connections table is then emptied. post sends
 * a command body with a bearer token, get reads keyword fields from the Clojure maps the fixture
 * returns, and connection builds a client over the same ring to read back one node's stored
 * connection.
 */
package galvotor.inventory;

import static org.junit.jupiter.api.Assertions.*;

import clojure.lang.Keyword;
import clojure.lang.RT;
import clojure.lang.Util;
import galvotor.ServiceFixture;
import java.util.List;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ConnectionsTest {
    /**
     * The ring is EDN read both by the service config and by connection(); the create test expects
     * stored rows to carry key id k2, so this vector and that assertion must change together.
     */
    static final String KEYS = "[{:id \"k2\" :key \"iSdxyG0fnSPOyRpwUkvFNwRNWKOZWk/GMRYeZMtmVFg=\"} {:id \"k1\" :key \"AAAAAAAAAAAAAAAAAAAAAA==\"}]";
    /**
     * One ssh connection shared by two certnames, with public and sensitive parameters; most tests
     * use it as the starting row.
     */
    static final String SSH = "{\"certnames\":[\"web1\",\"web2\"],\"type\":\"ssh\",\"parameters\":{\"user\":\"root\",\"port\":22},"
            + "\"sensitive_parameters\":{\"password\":\"s3cret\"}}";

    @BeforeEach
    void start() {
        // The viewer's orchestrator:view:* permission is what makes every write command answer 403
        // in the permission test, while the admin's "*" lets the same bodies through.
        ServiceFixture.start("{:orchestrator {:encryption-keys " + KEYS + "}"
                + " :rbac {:users [{:login \"admin\" :id \"a\" :token \"admin-token\" :permissions [\"*\"]}"
                + " {:login \"viewer\" :id \"v\" :token \"viewer-token\" :permissions [\"orchestrator:view:*\"]}]}}");
        // Clearing before each test rather than after keeps row counts exact even when an earlier
        // test stopped midway.
        ServiceFixture.query("DELETE FROM inventory_connections RETURNING id");
    }

    static ServiceFixture.Response post(String command, String token, String body) {
        return ServiceFixture.call("POST", "/inventory/v1/command/" + command, token, body);
    }

    /**
     * Keys are unqualified keywords, so a map keyed by strings yields null here rather than
     * failing.
     */
    static Object get(Object map, String key) {
        return RT.get(map, Keyword.intern(key));
    }

    /** A stored node's connection as the inventory-service client reads it (with the key ring it is built with). */
    static Object connection(String certname) {
        // A new client is built on every call from the fixture database and KEYS read as EDN, so
        // it decrypts with the same ring the service uses; for a certname with no stored
        // connection it gives null, as asserted for web3.
        Object client = ServiceFixture.fn("galvotor.inventory.connections", "create-client").invoke(
                RT.map(Keyword.intern("database"), ServiceFixture.db(),
                        Keyword.intern("encryption-keys"), RT.var("clojure.core", "read-string").invoke(KEYS)));
        return ServiceFixture.fn("galvotor.inventory.connections", "node-connection").invoke(client, certname);
    }

    @Test
    void createsConnectionsWhoseSecretsReadBackDecryptedOnlyThroughTheClient() {
        ServiceFixture.Response r = post("create-connection", "admin-token", SSH);
        assertEquals(200, r.status);
        assertEquals(List.of("web1", "web2"), get(r.body, "certnames"));
        // The client hands back public and sensitive parameters merged into one map, so user, port
        // and password all appear for web2.
        Object web2 = connection("web2");
        assertEquals("ssh", get(web2, "type"));
        // Util.equiv compares numbers across Long and Integer, so the Java literal 22 matches the
        // port read back from JSON; the printed connection is the failure message.
        assertTrue(Util.equiv(RT.map(Keyword.intern("user"), "root", Keyword.intern("port"), 22, Keyword.intern("password"), "s3cret"),
                get(web2, "parameters")), RT.printString(web2));
        // Both certnames share one connection, so there is exactly one row, and its printed form
        // must not contain the password in plain text.
        List<Object> rows = ServiceFixture.query("SELECT * FROM inventory_connections");
        assertEquals(1, rows.size());
        assertEquals("k2", get(rows.get(0), "key_id"));
        assertFalse(String.valueOf(rows.get(0)).contains("s3cret"));
        assertNull(connection("web3"));
    }

    @Test
    void refusesHeldCertnamesUnlessReplaceIsAsked() {
        post("create-connection", "admin-token", SSH);
        // The body is left unclosed so the same prefix can be finished either plainly or with a
        // duplicates field.
        String winrm = "{\"certnames\":[\"web2\",\"win1\"],\"type\":\"winrm\",\"parameters\":{\"user\":\"Administrator\"}";
        ServiceFixture.Response r = post("create-connection", "admin-token", winrm + "}");
        // The conflict names only certnames already held, web2 and not win1, and nothing from the
        // refused request is stored, so win1 stays without a connection.
        assertEquals(409, r.status);
        assertEquals(List.of("web2"), get(r.body, "details"));
        assertNull(connection("win1"));
        // With duplicates set to replace, web2 moves to the new winrm connection while web1 keeps
        // its ssh one.
        assertEquals(200, post("create-connection", "admin-token", winrm + ",\"duplicates\":\"replace\"}").status);
        assertEquals("winrm", get(connection("web2"), "type"));
        assertEquals("ssh", get(connection("web1"), "type"));
    }

    @Test
    void deletesCertnamesAndConnectionsLeftWithoutAny() {
        post("create-connection", "admin-token", SSH);
        // "none" has no connection, so only web1 and web2 are reported; once both are removed the
        // connection holding them has no certnames left and its row goes too, leaving the table
        // empty.
        ServiceFixture.Response r = post("delete-connection", "admin-token", "{\"certnames\":[\"web1\",\"web2\",\"none\"]}");
        assertEquals(200, r.status);
        assertEquals(List.of("web1", "web2"), get(r.body, "certnames"));
        assertNull(connection("web1"));
        assertTrue(ServiceFixture.query("SELECT * FROM inventory_connections").isEmpty());
    }

    @Test
    void overwritesTheSetButKeepsInternalConnections() {
        post("create-connection", "admin-token", SSH);
        assertEquals(200, post("create-internal-connection", "admin-token",
                "{\"certnames\":[\"job-target\"],\"type\":\"ssh\",\"sensitive_parameters\":{\"password\":\"p\"}}").status);
        // The new set reassigns web1 to winrm and adds db1, and web2, absent from it, is reported
        // as removed; the internal job-target connection survives with its password, and an
        // overwrite that names job-target is refused with 409.
        ServiceFixture.Response r = post("overwrite-connections", "admin-token",
                "{\"connections\":[{\"certnames\":[\"web1\"],\"type\":\"winrm\"},{\"certnames\":[\"db1\"],\"type\":\"ssh\"}]}");
        assertEquals(200, r.status);
        assertEquals(List.of("web2"), get(r.body, "removed"));
        assertNull(connection("web2"));
        assertEquals("winrm", get(connection("web1"), "type"));
        assertEquals("p", get(get(connection("job-target"), "parameters"), "password"));
        assertEquals(409, post("overwrite-connections", "admin-token",
                "{\"connections\":[{\"certnames\":[\"job-target\"],\"type\":\"ssh\"}]}").status);
    }

    @Test
    void refusesUsersWithoutPermissionAndBadBodies() {
        ServiceFixture.Response r = post("create-connection", "viewer-token", SSH);
        assertEquals(403, r.status);
        assertEquals("orchestrator/permission-denied", get(r.body, "kind"));
        assertEquals(403, post("delete-connection", "viewer-token", "{\"certnames\":[\"web1\"]}").status);
        assertEquals(403, post("overwrite-connections", "viewer-token", "{\"connections\":[]}").status);
        // Each body breaks one rule: not an object, empty certnames, unknown type, non-map
        // parameters, unknown field, unknown duplicates mode, missing type; the body doubles as
        // the failure message.
        for (String bad : new String[]{"[]", "{\"certnames\":[],\"type\":\"ssh\"}", "{\"certnames\":[\"a\"],\"type\":\"telnet\"}",
                "{\"certnames\":[\"a\"],\"type\":\"ssh\",\"parameters\":3}", "{\"certnames\":[\"a\"],\"type\":\"ssh\",\"extra\":1}",
                "{\"certnames\":[\"a\"],\"type\":\"ssh\",\"duplicates\":\"merge\"}", "{\"certnames\":[\"a\"]}"}) {
            r = post("create-connection", "admin-token", bad);
            assertEquals(400, r.status, bad);
            assertEquals("orchestrator/validation-error", get(r.body, "kind"), bad);
        }
        // A certname appearing in two connections of one overwrite is named in details, and the
        // empty table shows that nothing from the rejected request was stored.
        r = post("overwrite-connections", "admin-token",
                "{\"connections\":[{\"certnames\":[\"a\"],\"type\":\"ssh\"},{\"certnames\":[\"a\"],\"type\":\"winrm\"}]}");
        assertEquals(400, r.status);
        assertEquals(List.of("a"), get(r.body, "details"));
        assertTrue(ServiceFixture.query("SELECT * FROM inventory_connections").isEmpty());
    }
}
