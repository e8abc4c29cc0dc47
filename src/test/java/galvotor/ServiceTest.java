/*
 * Checks the service's outer behaviour. It covers the status endpoint at each detail level and for
 * unknown paths, token checks, and the 503 for a service that is not yet running. It also covers
 * the config sanitizers and job pruning after a restart with a lower threshold.
 */
package galvotor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import clojure.lang.AFunction;
import clojure.lang.IFn;
import clojure.lang.Keyword;
import clojure.lang.RT;
import org.junit.jupiter.api.Test;

class ServiceTest {
    static Object get(Object map, String key) {
        return RT.get(map, Keyword.intern(null, key));
    }

    @Test
    void statusOverHttp() {
        ServiceFixture.start(null);
        ServiceFixture.Response r = ServiceFixture.call("GET", "/orchestrator/v1/status", "admin-token", null);
        assertEquals(200, r.status, r.toString());
        assertEquals("running", get(r.body, "state"));
        assertEquals(true, get(get(r.body, "status"), "db_up"));
        // At the critical level the answer names its detail level and leaves out the status map.
        r = ServiceFixture.call("GET", "/orchestrator/v1/status?level=critical", "admin-token", null);
        assertEquals("critical", get(r.body, "detail_level"));
        assertNull(get(r.body, "status"));
        // An unknown level is answered as a 400 validation error rather than falling back to some
        // level.
        r = ServiceFixture.call("GET", "/orchestrator/v1/status?level=loud", "admin-token", null);
        assertEquals(400, r.status, r.toString());
        assertEquals("orchestrator/validation-error", get(r.body, "kind"));
        r = ServiceFixture.call("GET", "/orchestrator/v1/nothing", "admin-token", null);
        assertEquals(404, r.status, r.toString());
        assertEquals("orchestrator/not-found", get(r.body, "kind"));
    }

    @Test
    void refusedWithoutAValidToken() {
        ServiceFixture.start(null);
        assertEquals(401, ServiceFixture.call("GET", "/orchestrator/v1/status", null, null).status);
        assertEquals(401, ServiceFixture.call("GET", "/orchestrator/v1/status", "no-such-token", null).status);
    }

    @Test
    void notRunningIs503() {
        IFn v1Status = ServiceFixture.fn("galvotor.orchestrator.api.status", "v1-status");
        // A service function that reports the starting state for any level; v1-status must answer
        // it with 503.
        Object starting = new AFunction() {
            public Object invoke(Object service, Object level) {
                return RT.map(Keyword.intern(null, "state"), Keyword.intern(null, "starting"));
            }
        };
        assertEquals(503, get(v1Status.invoke(starting, RT.map()), "status"));
    }

    @Test
    void configRules() {
        IFn sanitize = ServiceFixture.fn("galvotor.orchestrator.service", "sanitize-prune-days-threshold");
        // A missing or non-numeric threshold falls back to 30 days and values under 2 are raised
        // to 2, so 1 gives 2 while 45 stays 45.
        assertEquals(30L, sanitize.invoke(null));
        assertEquals(30L, sanitize.invoke("ten"));
        assertEquals(2L, sanitize.invoke(1L));
        assertEquals(2L, sanitize.invoke(2L));
        assertEquals(45L, sanitize.invoke(45L));
        IFn checkConfig = ServiceFixture.fn("galvotor.orchestrator.service", "check-config");
        Object noDatabase = RT.map(Keyword.intern(null, "orchestrator"), RT.map());
        // assertSame shows check-config hands back the very map it was given, with or without a
        // database section.
        assertSame(noDatabase, checkConfig.invoke(noDatabase));
        Object config = ServiceFixture.fn("host", "read-config").invoke(null);
        assertSame(config, checkConfig.invoke(config));
    }

    @Test
    void purgesJobsOlderThanThePruneThreshold() throws Exception {
        ServiceFixture.start(null);
        // Backdates each inserted row by the given number of days from now.
        String insert = "INSERT INTO jobs (type, state, created) VALUES ('task', 'finished', now() - ? * interval '1 day') RETURNING id";
        Object old = get(ServiceFixture.query(insert, 4).get(0), "id");
        Object recent = get(ServiceFixture.query(insert, 2).get(0), "id");
        // The changed overrides force a restart. With a 3-day threshold the 4-day-old job must go
        // while the 2-day-old one stays.
        ServiceFixture.start("{:orchestrator {:job-prune-threshold 3}}");
        String select = "SELECT id FROM jobs WHERE id = ?";
        // Purging happens in the background, so this waits up to 50 × 100 ms = 5 seconds for the
        // old row to disappear.
        for (int i = 0; i < 50 && !ServiceFixture.query(select, old).isEmpty(); i++) Thread.sleep(100);
        assertEquals(0, ServiceFixture.query(select, old).size());
        assertEquals(1, ServiceFixture.query(select, recent).size());
    }
}
