/*
 * Tests the scheduled-jobs API of a service started once, with code and project directories and
 * two users: an admin holding every permission and a tasker allowed only to run tasks. Helpers
 * build deploy bodies, create jobs through POST, read them back by name, and poll with await until
 * a job's run_count or state meets a condition. The tests cover creating, listing, editing and
 * running jobs at their start time, plans refused to their owner, jobs surviving a stop and
 * restart, refused requests, list ordering and paging, and the recurring-time function. The long
 * test needs jobs stored before the restart to be seen after it.
 */
package galvotor.orchestrator;

import clojure.lang.Keyword;
import clojure.lang.RT;
import galvotor.ServiceFixture;
import galvotor.ServiceFixture.Response;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.nio.file.Path;
import java.time.Instant;
import java.util.List;
import java.util.function.Predicate;

import static org.junit.jupiter.api.Assertions.*;

class ScheduledJobsTest {
    /**
     * TOKEN is the admin's token from CONFIG, so every helper call acts as a user with the "*"
     * permission.
     */
    static final String JOBS = "/orchestrator/v1/scheduled_jobs/environment_jobs", TOKEN = "admin-token";
    static final String RES = Path.of("src/test/resources").toAbsolutePath().toString();
    /**
     * CONFIG is an EDN map whose directories are absolute paths under src/test/resources, built
     * from the working directory.
     */
    static final String CONFIG = "{:code {:code-dir \"" + RES + "/code\" :projects-dir \"" + RES + "/projects\"}"
            + " :rbac {:users [{:login \"admin\" :id \"a\" :token \"admin-token\" :permissions [\"*\"]}"
            + " {:login \"tasker\" :id \"t\" :token \"tasker-token\" :permissions [\"tasks:run:*\"]}]}}";

    @BeforeAll
    static void start() {
        // Runs once for the whole class; the long test later stops the service and starts it again
        // with the same CONFIG.
        ServiceFixture.start(CONFIG);
    }

    static Object get(Object m, String... path) {
        // Each key becomes an unqualified keyword, so get(job, "last_run", "state") reads :state
        // inside :last_run; a missing key gives null, and later steps then stay null.
        for (String k : path) m = RT.get(m, Keyword.intern(null, k));
        return m;
    }

    static String at(long secondsAhead) {
        // Gives an ISO-8601 UTC instant, so at(2) is a start_time two seconds from now.
        return Instant.now().plusSeconds(secondsAhead).toString();
    }

    static String deploy(String startTime, String scheduleOptions) {
        // Targets nodes n1 and n2 with noop set; a null scheduleOptions leaves the key out and
        // makes a one-shot job.
        return "{\"type\":\"deploy\",\"description\":\"nightly\",\"input\":{\"scope\":{\"nodes\":[\"n1\",\"n2\"]},\"noop\":true},"
                + "\"start_time\":\"" + startTime + "\"" + (scheduleOptions == null ? "" : ",\"schedule_options\":" + scheduleOptions) + "}";
    }

    static String create(String body) {
        Response r = ServiceFixture.call("POST", JOBS, TOKEN, body);
        assertEquals(201, r.status, r.toString());
        // The returned name is the job's path segment; for project jobs it also parses as the row
        // id in scheduled_jobs_new.
        return (String) get(r.body, "scheduled_job", "name");
    }

    static Object job(String name) {
        // A name starting with "/" is taken as a full path, so await can also poll project jobs in
        // their own collection.
        Response r = ServiceFixture.call("GET", name.startsWith("/") ? name : JOBS + "/" + name, TOKEN, null);
        assertEquals(200, r.status, r.toString());
        return r.body;
    }

    /** Polls the job until the condition holds (at most 15 s); the job then. */
    static Object await(String name, Predicate<Object> condition) throws InterruptedException {
        // 150 polls 100 ms apart give the 15 s limit; on timeout the message shows the job's last
        // state.
        for (int i = 0; i < 150; i++) {
            Object job = job(name);
            if (condition.test(job)) return job;
            Thread.sleep(100);
        }
        // fail always throws, so its generic return only satisfies the declared type.
        return fail("scheduled job " + name + " never got there: " + job(name));
    }

    static long runs(Object job) {
        // Read through Number because the parsed body may hold run_count as Integer or Long.
        return ((Number) get(job, "run_count")).longValue();
    }

    @Test
    void jobsAreCreatedListedEditedRunAtTheirTimeAndKeptAcrossARestart() throws Exception {
        // A one-shot job due in two seconds; the asserts show the environment defaults to
        // production and the owner is the caller's login.
        String once = create(deploy(at(2), null));
        Object stored = job(once);
        assertEquals("deploy", get(stored, "type"));
        assertEquals("production", get(stored, "environment"));
        assertEquals("admin", get(stored, "owner"));
        // limit=1000 keeps the new job on one page despite jobs made by other tests.
        Response list = ServiceFixture.call("GET", JOBS + "?limit=1000", TOKEN, null);
        assertTrue(((List<?>) get(list.body, "items")).stream().anyMatch(j -> once.equals(get(j, "name"))), list.toString());

        Response edited = ServiceFixture.call("PUT", JOBS + "/" + once, TOKEN, "{\"description\":\"weekly\"}");
        assertEquals(200, edited.status, edited.toString());
        assertEquals("weekly", get(job(once), "description"));
        // A null description is stored as the empty string, as the next assert checks.
        assertEquals(200, ServiceFixture.call("PUT", JOBS + "/" + once, TOKEN, "{\"description\":null}").status);
        assertEquals("", get(job(once), "description"));

        String task = create("{\"type\":\"task\",\"input\":{\"task\":\"demo::echo\",\"params\":{\"message\":\"hi\"},"
                + "\"scope\":{\"nodes\":[\"n1\"]}},\"start_time\":\"" + at(2) + "\"}");
        Response project = ServiceFixture.call("POST", "/orchestrator/v1/scheduled_jobs/project_jobs", TOKEN, "{\"type\":\"task\","
                + "\"project_id\":\"proj1\",\"input\":{\"task\":\"tools::ping\",\"params\":{},\"scope\":{\"nodes\":[\"n2\"]}},"
                + "\"start_time\":\"" + at(2) + "\"}");
        assertEquals(201, project.status, project.toString());
        // The tasker holds only tasks:run:*, so this plan job is created but its run fails and
        // records no job_id.
        Response denied = ServiceFixture.call("POST", JOBS, "tasker-token", "{\"type\":\"plan\",\"input\":{\"plan\":\"demo::uptime\"},"
                + "\"start_time\":\"" + at(2) + "\"}"); // a plan that its owner may not run is not run
        // Swapping the node list for a query scope gives a job that is stored but whose run fails.
        String unreadable = create(deploy(at(2), null).replace("{\"nodes\":[\"n1\",\"n2\"]}", "{\"query\":\"nodes[certname]{}\"}"));
        Object refused = await((String) get(denied.body, "scheduled_job", "name"), j -> runs(j) == 1);
        assertEquals("failed", get(refused, "last_run", "state"));
        assertNull(get(refused, "last_run", "job_id"));
        assertEquals("failed", get(await(unreadable, j -> runs(j) == 1), "last_run", "state")); // its query cannot be read
        // A job without schedule_options has next_run null once it has run.
        Object ran = await(once, j -> runs(j) == 1 && get(j, "next_run") == null);
        assertEquals("finished", get(await(task, j -> runs(j) == 1), "last_run", "state"));
        Object projectJob = await("/orchestrator/v1/scheduled_jobs/project_jobs/" + get(project.body, "scheduled_job", "name"),
                j -> runs(j) == 1);
        assertEquals("proj1", get(projectJob, "project_id"));
        // The job's name is its id in scheduled_jobs_new; last_job_id links to job_nodes, where
        // only n2 should have finished.
        assertEquals(List.of("n2"), ServiceFixture.query("SELECT name FROM job_nodes WHERE job_id = (SELECT last_job_id FROM "
                + "scheduled_jobs_new WHERE id = ?) AND state = ?", Long.valueOf((String) get(project.body, "scheduled_job", "name")), "finished")
                .stream().map(n -> get(n, "name")).toList());
        assertEquals("finished", get(ran, "last_run", "state"));
        Object jobId = get(ran, "last_run", "job_id");
        // Both scope nodes, n1 and n2, must have a finished row for the job that ran.
        assertEquals(List.of("finished", "finished"), ServiceFixture.query("SELECT state FROM job_nodes WHERE job_id = ?", jobId)
                .stream().map(n -> get(n, "state")).toList());

        // An interval of one second starting in one second; two runs prove rescheduling, and
        // next_run stays set.
        String recurring = create(deploy(at(1), "{\"interval\":{\"units\":\"seconds\",\"value\":1}}"));
        Object again = await(recurring, j -> runs(j) >= 2);
        assertNotNull(get(again, "next_run"));
        // The response is not checked; moving the job an hour out keeps it from firing during the
        // restart below.
        ServiceFixture.call("PUT", JOBS + "/" + recurring, TOKEN, "{\"start_time\":\"" + at(3600) + "\",\"schedule_options\":{}}");

        // each schedule command stores a job; a v1 job and a job due soon outlast a restart, and the due one runs after it
        for (String command : List.of("schedule_deploy", "schedule_plan")) {
            // Both commands use a time an hour ahead, so the stored jobs do not run during this
            // test.
            String body = command.equals("schedule_deploy") ? "{\"scope\":{\"nodes\":[\"n1\"]},\"scheduled_time\":\"" + at(3600) + "\"}"
                    : "{\"plan\":\"mod::deploy_all\",\"params\":{\"n\":1},\"scheduled_time\":\"" + at(3600) + "\"}";
            Response r = ServiceFixture.call("POST", "/orchestrator/v1/command/" + command, TOKEN, body);
            assertEquals(200, r.status, r.toString());
            Object scheduled = job((String) get(r.body, "scheduled_job", "name"));
            // substring(9) drops "schedule_", leaving "deploy" or "plan" as the expected stored
            // type.
            assertEquals(command.substring(9), get(scheduled, "type"));
        }
        // Calls the v1 schedule-plan function directly with a map holding the database, adding a
        // row to the old scheduled_jobs table; its result is that row's id.
        Object v1 = ServiceFixture.fn("galvotor.orchestrator.scheduled", "schedule-plan").invoke(RT.map(Keyword.intern(null, "database"),
                ServiceFixture.db()), "admin", RT.map(Keyword.intern(null, "plan"), "mod::p", Keyword.intern(null, "scheduled_time"), at(3600)));
        // The trailing quote in the pattern matches mod::p exactly, not longer names such as
        // mod::deploy_all.
        String imported = "SELECT id FROM scheduled_jobs_new WHERE type = ? AND input LIKE ?", plan = "%mod::p\"%";
        int before = ServiceFixture.query(imported, "plan", plan).size();
        String soon = create(deploy(at(3), null));
        // After restart the v1 row must be gone from scheduled_jobs, one more matching row must be
        // in scheduled_jobs_new, and the job due three seconds after creation must still run.
        ServiceFixture.stop();
        ServiceFixture.start(CONFIG);
        assertEquals(List.of(), ServiceFixture.query("SELECT id FROM scheduled_jobs WHERE id = ?", v1));
        assertEquals(before + 1, ServiceFixture.query(imported, "plan", plan).size());
        assertEquals("finished", get(await(soon, j -> runs(j) == 1), "last_run", "state"));
    }

    @Test
    void badRequestsAreRefused() {
        Response past = ServiceFixture.call("POST", JOBS, TOKEN, deploy("2001-01-01T00:00:00Z", null));
        assertEquals(400, past.status);
        assertEquals("orchestrator/invalid-time", get(past.body, "kind"));
        // Minute units, a zero value and a non-object each give a validation-error.
        for (String options : List.of("{\"interval\":{\"units\":\"minutes\",\"value\":1}}", "{\"interval\":{\"units\":\"seconds\",\"value\":0}}", "5")) {
            Response bad = ServiceFixture.call("POST", JOBS, TOKEN, deploy(at(60), options));
            assertEquals(400, bad.status, bad.toString());
            assertEquals("orchestrator/validation-error", get(bad.body, "kind"));
        }
        // Only the type value contains "deploy", so this asks for an unknown "reboot" type.
        assertEquals(400, ServiceFixture.call("POST", JOBS, TOKEN, deploy(at(60), null).replace("deploy", "reboot")).status);
        assertEquals(400, ServiceFixture.call("POST", JOBS, TOKEN, deploy(at(60), null).replace("noop", "nope")).status);
        // The deploy body carries no project_id and is refused by the project collection.
        assertEquals(400, ServiceFixture.call("POST", "/orchestrator/v1/scheduled_jobs/project_jobs", TOKEN, deploy(at(60), null)).status);
        assertEquals(404, ServiceFixture.call("GET", JOBS + "/999999999", TOKEN, null).status);
        String name = create(deploy(at(600), null));
        assertEquals(400, ServiceFixture.call("PUT", JOBS + "/" + name, TOKEN, "{\"start_time\":\"2001-01-01T00:00:00Z\"}").status);
        assertEquals(400, ServiceFixture.call("PUT", JOBS + "/" + name, TOKEN, "{\"type\":\"plan\"}").status);
        // The bare scheduled_jobs collection answers 410.
        assertEquals(410, ServiceFixture.call("GET", "/orchestrator/v1/scheduled_jobs", TOKEN, null).status);
    }

    @Test
    void listsAreOrderedAndPaged() {
        // Three jobs two hours ahead, a minute apart, so in descending start_time order they lead
        // the list.
        for (int i = 1; i <= 3; i++) create(deploy(at(7200 + i * 60), null));
        // offset=1 skips the latest job, so the page holds the second and third.
        Response page = ServiceFixture.call("GET", JOBS + "?order_by=start_time&order=desc&limit=2&offset=1", TOKEN, null);
        assertEquals(200, page.status, page.toString());
        List<?> items = (List<?>) get(page.body, "items");
        assertEquals(2, items.size());
        // ISO-8601 strings in one format sort lexically in time order.
        assertTrue(((String) get(items.get(0), "start_time")).compareTo((String) get(items.get(1), "start_time")) >= 0);
        Response all = ServiceFixture.call("GET", JOBS + "?order_by=start_time&order=desc", TOKEN, null);
        assertEquals(get(((List<?>) get(all.body, "items")).get(1), "name"), get(items.get(0), "name"));
        // pagination total counts every job, not just the two on the page.
        assertEquals(((List<?>) get(all.body, "items")).size(), ((Number) get(page.body, "pagination", "total")).intValue());
        for (String bad : List.of("limit=-1", "offset=x", "order=up", "order_by=color"))
            assertEquals(400, ServiceFixture.call("GET", JOBS + "?" + bad, TOKEN, null).status, bad);
    }

    @Test
    void recurringTimesAreTheFirstIntervalAtOrAfterNow() {
        clojure.lang.IFn next = ServiceFixture.fn("galvotor.orchestrator.scheduled", "calculate-effective-recurring-time-ms");
        // Arguments are start, now and interval: before the start the start is kept; now 1250
        // gives 1000 + 3 × 100 = 1300; a now on a boundary stays; a null interval keeps the start.
        assertEquals(1000L, next.invoke(1000L, 500L, 100L));
        assertEquals(1300L, next.invoke(1000L, 1250L, 100L));
        assertEquals(1300L, next.invoke(1000L, 1300L, 100L));
        assertEquals(1000L, next.invoke(1000L, 5000L, null));
    }
}
