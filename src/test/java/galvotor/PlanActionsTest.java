/*
 * Runs the plan actions end to end against the fixture service. start lays out a module m with an
 * echo task and a hello.sh file under a temporary code directory. It then starts the service with
 * n1 and n2 as known nodes, facts only for n1, and down1 as a node the transport treats as down.
 * Each test calls an action by name with the service context, a plan job and the owner. It then
 * polls the jobs table until the job leaves running and reads each node's state and JSON result
 * from job_nodes.
 */
package galvotor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import clojure.lang.Atom;
import clojure.lang.Keyword;
import clojure.lang.RT;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.util.Base64;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PlanActionsTest {
    static Path dir;
    /**
     * The two reachable certnames named in the config that start passes.
     */
    static final Object N2 = RT.vector("n1", "n2");

    static Keyword k(String name) {
        return Keyword.intern(null, name);
    }

    /**
     * Follows keyword keys one level at a time; once a level is missing the result stays nil.
     */
    static Object get(Object m, String... path) {
        for (String key : path) m = RT.get(m, k(key));
        return m;
    }

    static Object action(String name, Object... args) {
        // Arguments go through applyTo, so each action receives them positionally in the order the
        // test writes them.
        return ServiceFixture.fn("galvotor.orchestrator.bolt.plan-actions", name).applyTo(RT.seq(args));
    }

    static Object ctx() {
        return ServiceFixture.context();
    }

    static Object planJob() {
        return ServiceFixture.fn("galvotor.orchestrator.job", "create-plan-job").invoke(ServiceFixture.db(),
                RT.map(k("plan_name"), "m::p", k("owner"), "admin", k("parameters"), RT.map()));
    }

    /** The job's row (state, options), once it is no longer running. */
    static Object job(Object id) throws InterruptedException {
        // Polls at most 200 times at 50 ms, about 10 seconds, before failing; a job with no row
        // fails sooner, on get(0).
        for (int i = 0; i < 200; i++) {
            Object row = ServiceFixture.query("SELECT state, options, plan_job_id FROM jobs WHERE id = ?", id).get(0);
            if (!"running".equals(get(row, "state"))) return row;
            Thread.sleep(50);
        }
        throw new AssertionError("job " + id + " still running");
    }

    /** The recorded node: its state and its parsed result. */
    static Object node(Object jobId, String name) {
        Object row = ServiceFixture.query("SELECT state, result FROM job_nodes WHERE job_id = ? AND name = ?", jobId, name).get(0);
        // The second argument true makes parse-string return keyword keys, which get relies on.
        return RT.map(k("state"), get(row, "state"),
                k("result"), ServiceFixture.fn("cheshire.core", "parse-string").invoke(get(row, "result"), true));
    }

    /** The id of the plan job's (only) job. */
    static Object jobOf(Object plan) {
        // Takes the first row, so an action that created no job fails here with an index error.
        return get(ServiceFixture.query("SELECT id FROM jobs WHERE plan_job_id = ?", plan).get(0), "id");
    }

    static void write(Path file, String text) throws Exception {
        Files.createDirectories(file.getParent());
        Files.writeString(file, text);
        // Every written file is made executable, including the task's shell script that the
        // service runs.
        file.toFile().setExecutable(true);
    }

    @BeforeAll
    static void start() throws Exception {
        dir = Files.createTempDirectory("plan-actions");
        Path m = dir.resolve("code/environments/production/modules/m");
        // Marking secret as sensitive is what runTaskAsyncWithAnEncryptedSecret checks against.
        write(m.resolve("tasks/echo.json"), "{\"parameters\": {\"msg\": {}, \"secret\": {\"sensitive\": true}}}");
        // The task script copies stdin to stdout, so a node's result is the parameters it was
        // handed.
        write(m.resolve("tasks/echo.sh"), "#!/bin/sh\ncat\n");
        write(m.resolve("files/hello.sh"), "echo hello \"$@\"\n");
        ServiceFixture.start("{:code {:code-dir \"" + dir.resolve("code") + "\" :projects-dir \"" + dir.resolve("projects")
                + "\"} :transport {:down [\"down1\"] :upload-dir \"" + dir.resolve("up") + "\"}"
                + " :nodes {:certnames [\"n1\" \"n2\"] :facts {\"n1\" {:os \"linux\"}}}}");
    }

    @Test
    void runCommandOnTwoNodes() throws Exception {
        Object plan = planJob();
        // The $((40+2)) expansion becomes 42 only if a shell runs the command, which the stdout
        // check confirms on both nodes.
        action("run-command", ctx(), plan, "admin", N2, RT.map(k("command"), "echo hi from $((40+2))"));
        Object id = jobOf(plan);
        assertEquals("finished", get(job(id), "state"));
        assertEquals(plan, get(job(id), "plan_job_id"));
        for (String n : new String[]{"n1", "n2"}) assertEquals("hi from 42\n", get(node(id, n), "result", "stdout"));
        // The most recent event recorded by the activity service must be the plan command.
        Object event = RT.var("clojure.core", "last").invoke(RT.var("activity", "events").invoke(get(ctx(), "activity-service")));
        assertEquals("plan_command", get(event, "action"));
    }

    @Test
    void runTaskAsyncWithAnEncryptedSecret() throws Exception {
        // A single key map rather than a ring; the async action returns the job id directly.
        Object key = RT.map(k("id"), "k1", k("key"), Base64.getEncoder().encodeToString(new byte[16]));
        Object id = action("run-task-async", ctx(), planJob(), "admin", RT.map(k("task"), "m::echo", k("targets"), N2,
                k("params"), RT.map(k("msg"), "hello", k("secret"), "s3cret")), key);
        Object row = job(id);
        assertEquals("finished", get(row, "state"));
        // The stored options must not hold the plain secret, while the node's echoed result below
        // still does.
        assertFalse(((String) get(row, "options")).contains("s3cret"), (String) get(row, "options"));
        assertEquals(RT.map(k("msg"), "hello", k("secret"), "s3cret"), get(node(id, "n2"), "result"));
    }

    @Test
    void runScriptOnTwoNodes() throws Exception {
        Object plan = planJob();
        // The number 1 reaches the script as the text 1, so the output reads hello a 1.
        action("run-script", ctx(), plan, "admin", N2, RT.map(k("script"), "m/hello.sh", k("arguments"), RT.vector("a", 1)));
        Object id = jobOf(plan);
        assertEquals("finished", get(job(id), "state"));
        assertEquals("hello a 1\n", get(node(id, "n1"), "result", "stdout"));
        assertEquals(0L, RT.longCast(get(node(id, "n2"), "result", "exit_code")));
    }

    @Test
    void uploadFileAsync() throws Exception {
        Object id = action("run-file-upload-async", ctx(), planJob(), "admin",
                RT.map(k("source"), "m/hello.sh", k("destination"), "tmp/h.sh", k("targets"), N2));
        assertEquals("finished", get(job(id), "state"));
        for (String n : new String[]{"n1", "n2"})
            assertEquals("echo hello \"$@\"\n", Files.readString(dir.resolve("up").resolve(n).resolve("tmp/h.sh")));
    }

    @Test
    void applyAsyncCompilesWithFactsAndApplies() throws Exception {
        // Two resources, one interpolating the os fact, so each node reports two resources.
        Object code = RT.map(k("code"), RT.vector(RT.map(k("type"), "notify", k("title"), "on ${os}"),
                RT.map(k("type"), "file", k("title"), "/tmp/x")));
        Object id = action("apply-puppet-code-async", ctx(), planJob(), "admin", RT.map(k("compile-context"), code,
                k("target-specs"), RT.vector("n1", RT.map(k("name"), "n2", k("facts"), RT.map(k("os"), "bsd")))), null);
        assertEquals("finished", get(job(id), "state"));
        for (String n : new String[]{"n1", "n2"}) {
            assertEquals("changed", get(node(id, n), "result", "status"));
            assertEquals(2L, RT.longCast(get(node(id, n), "result", "resources")));
        }
    }

    @Test
    void applyPrepWhereOneNodeIsDown() throws Exception {
        Object plan = planJob();
        action("apply-prep", ctx(), plan, "admin", RT.vector("n1", "down1"), RT.map());
        Object id = jobOf(plan);
        // One unreachable node fails the whole job, while n1 still records the facts gathered for
        // it.
        assertEquals("failed", get(job(id), "state"));
        assertEquals(RT.map(k("os"), "linux"), get(node(id, "n1"), "result", "facts"));
        assertEquals("failed", get(node(id, "down1"), "state"));
        assertEquals("orchestrator/node-unreachable", get(node(id, "down1"), "result", "_error", "kind"));
    }

    @Test
    void waitUntilAvailableFailsANodeDownPastEndTime() throws Exception {
        long began = System.currentTimeMillis();
        Object plan = planJob();
        action("run-wait-until-available", ctx(), plan, "admin", RT.vector("n1", "down1"),
                RT.map(k("end_time"), Instant.ofEpochMilli(began + 1500).toString(), k("retry_interval"), 1));
        assertTrue(System.currentTimeMillis() - began >= 1500);
        Object id = jobOf(plan);
        assertEquals("failed", get(job(id), "state"));
        assertEquals("finished", get(node(id, "n1"), "state"));
        assertEquals("orchestrator/node-unreachable", get(node(id, "down1"), "result", "_error", "kind"));
        // The value has a space where the T separator belongs and no zone, and the job must end
        // failed.
        Object late = action("run-wait-until-available-async", ctx(), planJob(), "admin", // an end time it cannot read
                RT.map(k("targets"), N2, k("end_time"), "2030-01-01 00:00"));
        assertEquals("failed", get(job(late), "state"));
    }

    @Test
    void aStopRequestSkipsTheNodes() throws Exception {
        // A stopper whose every read asks for a stop; assoc replaces the context's own stopper.
        Object stopped = RT.assoc(ctx(), k("stopper"), new Atom(RT.map(k("stop?"), true)));
        Object plan = planJob(), plan2 = planJob();
        action("run-wait-until-available", stopped, plan, "admin", N2, RT.map(k("wait_time"), 60));
        assertEquals("skipped", get(node(jobOf(plan), "n1"), "state"));
        // The first deref answers no stop and every later one answers stop: n = 0 gives false,
        // then 1 and up give true.
        Object late = RT.assoc(ctx(), k("stopper"), new clojure.lang.IDeref() { // a stop once n1 has connected
            int n;
            public Object deref() { return RT.map(k("stop?"), n++ > 0); }
        }), plan3 = planJob();
        action("run-wait-until-available", late, plan3, "admin", RT.vector("n1", "down1"), RT.map(k("wait_time"), 60));
        assertEquals("skipped", get(node(jobOf(plan3), "n1"), "state"));
        action("run-command", stopped, plan2, "admin", N2, RT.map(k("command"), "echo no"));
        Object id = jobOf(plan2);
        assertEquals("skipped", get(node(id, "n2"), "state"));
        // Exactly one job_stopped event must be written for the stopped job.
        assertEquals(1, ServiceFixture.query("SELECT 1 FROM job_events WHERE job_id = ? AND type = ?", id, "job_stopped").size());
    }
}
