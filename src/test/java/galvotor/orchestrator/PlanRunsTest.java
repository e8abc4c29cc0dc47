/*
 * Tests project plan runs through four paths: the in-process executor, an external runner driving
 * a plan over the v2 API, the plan queue's rules, and the validators for plan actions and plan-run
 * input. Three tests start the service themselves from CODE, extended with extra config when
 * needed, and validatorRules builds its own RBAC service and plan store. Runs start through the
 * project_plan_run command and are followed by polling plan-job-info until the state leaves a
 * given set. A run is stopped by putting its id on the service's stop-plan-channel. get, ended and
 * error keep the nested lookups and the exception data short.
 */
package galvotor.orchestrator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import clojure.lang.ExceptionInfo;
import clojure.lang.IFn;
import clojure.lang.Keyword;
import clojure.lang.RT;
import galvotor.ServiceFixture;
import galvotor.ServiceFixture.Response;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

class PlanRunsTest {
    static final String RES = Path.of("src/test/resources").toAbsolutePath().toString();
    /**
     * CODE stops before its final closing brace so each test can append more config and then close
     * it.
     */
    static final String CODE = "{:code {:code-dir \"" + RES + "/code\" :projects-dir \"" + RES + "/projects\"} :transport {:down [\"n9\"]}";
    /**
     * runs::two in project proj8 on n1 and n2 with a name; the slow run is derived from this text
     * by string replacement.
     */
    static final String RUN = "{\"plan_name\":\"runs::two\",\"project\":{\"project_id\":\"proj8\",\"ref\":\"main\"},"
            + "\"params\":{\"nodes\":[\"n1\",\"n2\"],\"name\":\"ann\"}}";
    static final String V2 = "/orchestrator/v2";

    /**
     * Integer keys index a sequence and string keys are unqualified keyword lookups, e.g.
     * get(plan, "result", 0, "nodes", 1, "result").
     */
    static Object get(Object m, Object... path) {
        for (Object key : path) m = key instanceof Integer ? RT.nth(m, (Integer) key) : RT.get(m, Keyword.intern((String) key));
        return m;
    }

    static Object edn(String s) {
        return RT.readString(s);
    }

    static IFn fn(String ns, String name) {
        // Namespaces whose name starts with plan-ex live under api.v2; every other name is
        // resolved under galvotor.orchestrator.
        return ServiceFixture.fn((ns.startsWith("plan-ex") ? "galvotor.orchestrator.api.v2." : "galvotor.orchestrator.") + ns, name);
    }

    static Response call(String method, String path, String body) {
        return ServiceFixture.call(method, path, "admin-token", body);
    }

    static Object run(String body) {
        return get(call("POST", "/orchestrator/v1/command/project_plan_run", body).body, "id");
    }

    static void stop(Object id) {
        // A blocking put of the plan id on the service's stop channel.
        RT.var("clojure.core.async", ">!!").invoke(get(ServiceFixture.context(), "stop-plan-channel"), id);
    }

    static Object planJob(Object id) {
        return fn("job", "plan-job-info").invoke(ServiceFixture.db(), id);
    }

    static Object ended(Object id, String states) throws InterruptedException {
        // Polls at most 300 times at 50 ms, about fifteen seconds, while the state matches the
        // regex, e.g. "pending|running" waits for any other state; the last read is returned even
        // if time ran out.
        for (int i = 0; i < 300 && ((String) get(planJob(id), "state")).matches(states); i++) Thread.sleep(50);
        return planJob(id);
    }

    static Object error(Executable call) {
        return ((ExceptionInfo) assertThrows(ExceptionInfo.class, call)).getData();
    }

    @Test
    void executorRunsProjectPlan() throws Exception {
        ServiceFixture.start(CODE + "}");
        Object plan = ended(run(RUN), "pending|running");
        assertEquals("finished", get(plan, "state"), plan.toString());
        // Mapping :name over the results gives the plan's step names in order.
        assertEquals(edn("[\"greet\" \"list\"]"), RT.var("clojure.core", "mapv").invoke(Keyword.intern("name"), get(plan, "result")));
        for (int node = 0; node < 2; node++) {
            // Each node's greet result includes greeting "hi" although only name was passed, the
            // default the validator test shows being filled in.
            assertEquals(edn("{:name \"ann\" :greeting \"hi\"}"), get(plan, "result", 0, "nodes", node, "result"));
            assertEquals("done\n", get(plan, "result", 1, "nodes", node, "result", "stdout"));
        }
        // The stored parameters mention key_id, so they are kept in encrypted form.
        assertTrue(ServiceFixture.query("SELECT parameters FROM plan_jobs WHERE id = ?", get(plan, "id")).get(0).toString().contains("key_id"));
        // The slow run targets n9, which is configured down, and drops the name; waiting only
        // while pending ensures the stop arrives after the run has started.
        Object slow = run(RUN.replace("two", "slow").replace(",\"name\":\"ann\"", "").replace("\"n1\",\"n2\"", "\"n9\""));
        ended(slow, "pending");
        stop(slow);
        plan = ended(slow, "running");
        // A stopped run keeps one result, whose node was skipped.
        assertEquals(edn("[\"stopped\" 1 \"skipped\"]"), RT.vector(get(plan, "state"), (long) RT.count(get(plan, "result")),
                get(plan, "result", 0, "nodes", 0, "state")));
    }

    @Test
    void runnerDrivesPlanOverV2() throws Exception {
        ServiceFixture.start(CODE + " :orchestrator {:jruby {:max-active-instances 0}}}");
        Object id = run(RUN);
        // With no active instances allowed, the run is handed to an external runner:
        // next_operation returns it as a run with the default greeting filled in, while the plan
        // job already reads running.
        Response op = call("GET", V2 + "/plan_runner/next_operation", null);
        assertEquals(edn("[\"run\" \"ann\" \"hi\" \"running\"]"), RT.vector(get(op.body, "operation"),
                get(op.body, "params", "name"), get(op.body, "params", "greeting"), get(planJob(id), "state")));
        String plan = V2 + "/plan_jobs/" + id;
        Response action = call("POST", plan + "/actions/command", "{\"command\":\"echo hi\",\"targets\":[\"n1\"]}");
        assertEquals(202, action.status, action.toString());
        // A command action needs a command, and an unknown action name is not found.
        assertEquals(400, call("POST", plan + "/actions/command", "{\"targets\":[]}").status);
        assertEquals(404, call("POST", plan + "/actions/dance", "{}").status);
        // A job created directly and never run, so asking for its result reports that it has not
        // finished.
        Object running = fn("job", "create-job").invoke(ServiceFixture.db(), edn("{:type \"plan_command\"}"), edn("[\"n1\"]"));
        assertEquals("orchestrator/not-finished", get(call("GET", V2 + "/actions/" + running + "/result", null).body, "kind"));
        Response result = null;
        // Polls while the result is still 404, at most 100 times; the sleep sits in the update
        // clause, so it runs after each call.
        for (int i = 0; i < 100 && (result == null || result.status == 404); i++, Thread.sleep(50))
            result = call("GET", V2 + "/actions/" + get(action.body, "job_id") + "/result", null);
        assertEquals(edn("[\"n1\" \"success\" \"hi\\n\"]"), RT.vector(get(result.body, "items", 0, "target"),
                get(result.body, "items", 0, "status"), get(result.body, "items", 0, "value", "stdout")));
        assertEquals(200, call("POST", plan + "/events", "{\"type\":\"step\",\"details\":{\"n\":1}}").status);
        // An event without a type is refused.
        assertEquals(400, call("POST", plan + "/events", "{\"details\":{}}").status);
        stop(id);
        op = call("GET", V2 + "/plan_runner/next_operation", null);
        // After a stop, the runner's next operation is a stop for this plan id.
        assertEquals("stop " + id, get(op.body, "operation") + " " + get(op.body, "plan_id"));
        // The result status must be a known value: done is refused, while success finishes the job
        // and stores the given result.
        assertEquals(400, call("POST", plan + "/result", "{\"status\":\"done\"}").status);
        assertEquals(200, call("POST", plan + "/result", "{\"status\":\"success\",\"result\":{\"ok\":true}}").status);
        assertEquals(edn("[\"finished\" {:ok true}]"), RT.vector(get(planJob(id), "state"), get(planJob(id), "result")));
    }

    @Test
    void queueRules() throws Exception {
        ServiceFixture.start(CODE + "}");
        Object db = ServiceFixture.db();
        IFn enqueue = fn("plan-queue", "enqueue"), dequeue = fn("plan-queue", "dequeue");
        IFn take = ServiceFixture.fn("clojure.core.async", "<!!"), chan = ServiceFixture.fn("clojure.core.async", "chan");
        Object[] ids = new Object[4];
        // Four plan jobs in these states, and a queue channel with a buffer of one.
        String[] states = {"pending", "pending", "stopping", "running"};
        for (int i = 0; i < 4; i++)
            ids[i] = fn("job", "create-plan-job").invoke(db, edn("{:plan_name \"runs::two\" :state \"" + states[i] + "\"}"));
        Object q = RT.map(Keyword.intern("database"), db, Keyword.intern("queue-channel"), chan.invoke(1));
        // The first pending job fills the buffer and gets true; the second finds it full and gets
        // false with a plan-queue-full error; the stopping job gets false with a plan-stopped
        // error.
        assertEquals(edn("[true false false]"), RT.vector(enqueue.invoke(q, ids[0]), enqueue.invoke(q, ids[1]), enqueue.invoke(q, ids[2])));
        // A running job cannot be queued (409), and an id with no plan job is not found (404).
        assertEquals(409, get(error(() -> enqueue.invoke(q, ids[3])), "status"));
        assertEquals(404, get(error(() -> enqueue.invoke(q, -5L)), "status"));
        assertEquals("orchestrator/plan-queue-full", get(planJob(ids[1]), "result", "_error", "kind"));
        assertEquals("orchestrator/plan-stopped", get(planJob(ids[2]), "result", "_error", "kind"));
        // ids[0] is already on the queue but is now marked running, so dequeue must skip it.
        fn("job", "update-plan-job").invoke(db, ids[0], edn("{:state \"running\"}"));
        clojure.lang.Var timeout = RT.var("galvotor.orchestrator.plan-queue", "dequeue-timeout");
        // The dequeue timeout is shortened so the empty wait ends quickly, and it is set back to
        // 20000 in finally whatever happens.
        timeout.bindRoot(300L);
        try {
            // Dequeue marks ids[0] plan-not-pending and, with nothing left within the timeout,
            // yields [-1 nil].
            assertEquals(edn("[-1 nil]"), take.invoke(dequeue.invoke(q)));
            assertEquals("orchestrator/plan-not-pending", get(planJob(ids[0]), "result", "_error", "kind"));
            Object other = chan.invoke(1);
            RT.var("clojure.core.async", ">!!").invoke(other, 7L);
            // Extra channels passed to dequeue are watched as well; a value arriving on one comes
            // back as [value channel].
            assertEquals(RT.vector(7L, other), take.invoke(dequeue.invoke(q, RT.vector(other))));
        } finally {
            timeout.bindRoot(20000L);
        }
        // Reconciling the database fails the job left in running with an execution-failure error.
        ServiceFixture.fn("galvotor.orchestrator.service", "reconcile-db-state").invoke(null, null, db);
        assertEquals("orchestrator/execution-failure", get(planJob(ids[3]), "result", "_error", "kind"));
    }

    @Test
    void validatorRules() {
        // Each case holds an action name, a valid body, an invalid body and the sorted keys
        // expected in the error details.
        String[][] cases = {
            {"task", "{:task \"m::t\" :targets [\"n1\"] :params {}}", "{:task \"Bad Name\" :targets []}", "[:targets :task]"},
            {"command", "{:command \"ls\" :targets [{:name \"n1\"}]}", "{:targets [{}]}", "[:command :targets]"},
            {"script", "{:script \"m/s\" :targets [\"n1\"] :arguments [\"a\"]}", "{:script \"m/s\" :targets [\"n1\"] :arguments \"a\"}", "[:arguments]"},
            {"apply-prep", "{:targets [\"n1\"]}", "{}", "[:targets]"},
            {"wait-until-available", "{:targets [\"n1\"] :wait_time 5}", "{:targets [\"n1\"] :wait_time -1}", "[:wait_time]"},
            {"upload-file", "{:source \"m/f\" :destination \"/d\" :targets [\"n1\"]}", "{:source \"m/f\" :targets [\"n1\"]}", "[:destination]"},
            {"apply", "{:compile-context {} :target-specs [\"n1\"]}", "{:target-specs [\"n1\"]}", "[:compile-context]"},
            {"result", "{:status \"success\"}", "{:status \"done\"}", "[:status]"}};
        for (String[] c : cases) {
            // The result case uses validate-result; each other case uses
            // validate-plan-action-<name>-params.
            IFn validate = fn("plan-execution", c[0].equals("result") ? "validate-result" : "validate-plan-action-" + c[0] + "-params");
            assertEquals(edn(c[1]), validate.invoke(edn(c[1])));
            Object details = get(error(() -> validate.invoke(edn(c[2]))), "details");
            // Sorting the keys makes the comparison independent of map order.
            assertEquals(edn(c[3]), RT.var("clojure.core", "vec").invoke(RT.var("clojure.core", "sort").invoke(RT.keys(details))), c[0]);
        }
        IFn rbac = ServiceFixture.fn("rbac", "create-rbac-service"), check = fn("command.project-plan-run", "validate-and-transform-input");
        // bob may run only runs::two while al holds every permission, and the plan store reads the
        // test projects directory.
        Object config = RT.map(Keyword.intern("rbac-tk-service"), rbac.invoke(edn("{:rbac {:users [{:login \"bob\" :permissions"
                + " [\"plans:run:runs::two\"]} {:login \"al\" :permissions [\"*\"]}]}}")), Keyword.intern("project-plan-store"),
                ServiceFixture.fn("code", "project-plan-store").invoke(RES + "/projects"));
        Object bob = edn("{:login \"bob\"}"), project = edn("{:project_id \"proj8\" :ref \"main\"}");
        // Valid input comes back with the plan's default greeting added.
        assertEquals(edn("{:nodes \"n1\" :name \"x\" :greeting \"hi\"}"), check.invoke(config, bob, "runs::two", edn("{:nodes \"n1\" :name \"x\"}"), project, null));
        // bob lacks permission for runs::slow, so 403; al passes the permission check, so a plan
        // that does not exist yields 404.
        assertEquals(403, get(error(() -> check.invoke(config, bob, "runs::slow", null, project, null)), "status"));
        assertEquals(404, get(error(() -> check.invoke(config, edn("{:login \"al\"}"), "runs::none", null, project, null)), "status"));
        // Every parameter error is collected in details: wrong type, unknown parameter and missing
        // required name.
        Object bad = error(() -> check.invoke(config, bob, "runs::two", edn("{:nodes 1 :extra 2}"), project, null));
        assertEquals(edn("{:nodes \"must be of type TargetSpec\" :extra \"is not a parameter of the plan\" :name \"is required\"}"), get(bad, "details"));
    }
}
