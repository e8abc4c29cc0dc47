/*
 * Tests the orchestrator command endpoints and the validation, default and scope functions behind
 * them. The service is started once for the whole class, so tests share its database. Its config
 * points at code and project directories under src/test/resources, lists three certnames, group g1
 * and facts for db1, and has the transport treat down1 as unreachable. Job commands are posted
 * with the admin token, and runJob then polls the jobs and job_nodes tables until the job leaves
 * the running state. The last two tests call the Clojure functions directly through the fixture
 * with hand-built maps.
 */
package galvotor.orchestrator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import clojure.lang.ExceptionInfo;
import clojure.lang.IFn;
import clojure.lang.Keyword;
import clojure.lang.RT;
import galvotor.ServiceFixture;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CommandsTest {
    @BeforeAll
    static void start() {
        String res = Path.of("src/test/resources").toAbsolutePath().toString();
        ServiceFixture.start("{:code {:code-dir \"" + res + "/code\" :projects-dir \"" + res + "/projects\"}"
                + " :nodes {:certnames [\"web1\" \"web2\" \"db1\"] :groups {\"g1\" [\"web1\" \"db1\"]} :facts {\"db1\" {\"os\" \"linux\"}}}"
                + " :transport {:down [\"down1\"]}}");
    }

    /**
     * Each segment either indexes a sequence, when it is all digits, or looks up an unqualified
     * keyword; for example get(body, "job", "id") reads the id of the nested job map, and "0"
     * would take the first element.
     */
    static Object get(Object data, String... keys) {
        for (String k : keys) data = k.matches("\\d+") ? RT.nth(data, Integer.parseInt(k)) : RT.get(data, Keyword.intern(k));
        return data;
    }

    static ServiceFixture.Response command(String name, String body) {
        return ServiceFixture.call("POST", "/orchestrator/v1/command/" + name, "admin-token", body);
    }

    /** Posts the command, expects 202 and waits for its job to end; the job's nodes by name. */
    static List<Map<Object, Object>> runJob(String name, String body, String jobState) throws Exception {
        ServiceFixture.Response r = command(name, body);
        // The response is the failure message, so a wrong status shows the error body.
        assertEquals(202, r.status, r.toString());
        long id = ((Number) get(r.body, "job", "id")).longValue();
        // A job's name is its numeric id written as a string.
        assertEquals(String.valueOf(id), get(r.body, "job", "name"));
        // Polls at most 100 times at 100 ms, about ten seconds, while the state reads running; if
        // time runs out the loop just ends and the next assertion reports whatever state was last
        // stored.
        for (int i = 0; i < 100 && "running".equals(get(ServiceFixture.query("SELECT state FROM jobs WHERE id = ?", id).get(0), "state")); i++) {
            Thread.sleep(100);
        }
        assertEquals(jobState, get(ServiceFixture.query("SELECT state FROM jobs WHERE id = ?", id).get(0), "state"));
        // Ordering by name lets callers assert nodes by position.
        return (List) ServiceFixture.query("SELECT name, state, transport, result FROM job_nodes WHERE job_id = ? ORDER BY name", id);
    }

    @Test
    void planStartInsertsAPlanJob() {
        // Names listed in sensitive have their values redacted when stored; plan_start answers
        // 200, not 202, and returns the plan job id as the string name.
        ServiceFixture.Response r = command("plan_start", "{\"plan_name\": \"demo::uptime\", \"params\": {\"a\": 1, \"pw\": \"secret\"},"
                + " \"sensitive\": [\"pw\"]}");
        assertEquals(200, r.status, r.toString());
        Object row = ServiceFixture.query("SELECT * FROM plan_jobs WHERE id = ?", Long.parseLong((String) get(r.body, "name"))).get(0);
        assertEquals("demo::uptime", get(row, "plan_name"));
        assertEquals("running", get(row, "state"));
        assertEquals("admin", get(row, "owner"));
        // Stored parameters are compact JSON in which only pw is replaced.
        assertEquals("{\"a\":1,\"pw\":\"Sensitive [value redacted]\"}", get(row, "parameters"));
    }

    @Test
    void planTaskAddsATaskJobToThePlanJob() throws Exception {
        String planJob = (String) get(command("plan_start", "{\"plan_name\": \"demo\", \"params\": {}}").body, "name");
        // The task job is tied to the plan job through plan_job_id, so exactly one jobs row points
        // at it afterwards.
        List<Map<Object, Object>> nodes = runJob("plan_task", "{\"plan_job\": \"" + planJob + "\", \"task\": \"demo::echo\","
                + " \"params\": {\"message\": \"hi\"}, \"scope\": {\"nodes\": [\"web2\"]}}", "finished");
        assertEquals(1, nodes.size());
        assertEquals("{\"message\":\"hi\"}", get(nodes.get(0), "result"));
        assertEquals(1, ServiceFixture.query("SELECT id FROM jobs WHERE plan_job_id = ?", Long.parseLong(planJob)).size());
        // Plan job 0 does not exist, so the task is refused with 404 before any job is created.
        assertEquals(404, command("plan_task", "{\"plan_job\": \"0\", \"task\": \"demo::echo\", \"params\": {},"
                + " \"scope\": {\"nodes\": [\"web2\"]}}").status);
    }

    @Test
    void projectTaskRunsOnTheNodeGroupAndTheTargetsWithTheirTransports() throws Exception {
        // Storing a winrm connection for db1 makes that node's transport come from inventory
        // instead of the default.
        assertEquals(200, ServiceFixture.call("POST", "/inventory/v1/command/overwrite-connections", "admin-token",
                "{\"connections\": [{\"certnames\": [\"db1\"], \"type\": \"winrm\"}]}").status);
        // The scope resolves group g1 to web1 and db1, and ssh1 is added as an ad hoc target
        // carrying its own transport.
        List<Map<Object, Object>> nodes = runJob("project_task", "{\"project\": {\"project_id\": \"proj1\", \"ref\": \"main\"},"
                + " \"task\": \"tools::ping\", \"params\": {}, \"scope\": {\"node_group\": \"g1\"}, \"concurrency\": 1,"
                + " \"targets\": [{\"hostnames\": [\"ssh1\"], \"transport\": \"ssh\"}], \"userdata\": {\"ticket\": 7}}", "finished");
        // Sorted by name: db1 uses winrm from inventory, ssh1 uses ssh from its target entry, and
        // web1 has no connection and gets pxp, the default filled in by apply-defaults.
        assertEquals(List.of("db1", "ssh1", "web1"), nodes.stream().map(n -> get(n, "name")).toList());
        assertEquals(List.of("winrm", "ssh", "pxp"), nodes.stream().map(n -> get(n, "transport")).toList());
        for (Map<Object, Object> n : nodes) assertEquals("{\"answer\":\"pong\"}", get(n, "result"));
    }

    @Test
    void aJobWithAnUnreachableNodeFails() throws Exception {
        // down1 is configured as down, so with rows sorted by name it sits at index 0; one failed
        // node fails the whole job while web1 still finishes.
        List<Map<Object, Object>> nodes = runJob("project_task", "{\"project\": {\"project_id\": \"proj1\", \"ref\": \"main\"},"
                + " \"task\": \"tools::ping\", \"params\": {}, \"scope\": {\"nodes\": [\"web1\", \"down1\"]}}", "failed");
        assertEquals("failed", get(nodes.get(0), "state"));
        assertEquals("finished", get(nodes.get(1), "state"));
        assertEquals(true, ((String) get(nodes.get(0), "result")).contains("orchestrator/node-unreachable"));
    }

    @Test
    void errorsOfTheRoute() {
        // The shared fragment has no task field, so the first request fails validation with task
        // reported as required.
        String project = "\"project\": {\"project_id\": \"proj1\", \"ref\": \"main\"}, \"params\": {}, \"scope\": {\"nodes\": [\"web1\"]}";
        ServiceFixture.Response r = command("project_task", "{" + project + "}");
        assertEquals(400, r.status, r.toString());
        assertEquals("orchestrator/validation-error", get(r.body, "kind"));
        assertEquals("is required", get(r.body, "details", "task"));
        // A malformed task name is a validation error (400), while a well-formed name that no
        // module provides is not found (404).
        assertEquals(400, command("project_task", "{" + project + ", \"task\": \"Not A Task\"}").status);
        assertEquals(404, command("project_task", "{" + project + ", \"task\": \"tools::nope\"}").status);
        r = command("no_such_command", "{}");
        assertEquals(404, r.status, r.toString());
        assertEquals("orchestrator/unknown-command", get(r.body, "kind"));
    }

    @Test
    void validateReportsEveryFailureAndApplyDefaultsFillsTheRest() {
        // all-commands is keyed by the command's string name.
        Object command = RT.get(ServiceFixture.fn("galvotor.orchestrator.command", "all-commands").invoke(), "project_task");
        IFn validate = ServiceFixture.fn("galvotor.orchestrator.command", "validate");
        IFn defaults = ServiceFixture.fn("galvotor.orchestrator.command", "apply-defaults");
        Object body = RT.map(Keyword.intern("task"), "tools::ping", Keyword.intern("params"), RT.map(), Keyword.intern("scope"),
                RT.map(Keyword.intern("nodes"), RT.vector("a")), Keyword.intern("project"),
                RT.map(Keyword.intern("project_id"), "p", Keyword.intern("ref"), "r"), Keyword.intern("noop"), true);
        // A valid body comes back unchanged, not transformed.
        assertEquals(body, validate.invoke(command, body));
        // Validation gathers every failure instead of stopping at the first: the negative timeout
        // and the unknown color field both show up in details.
        ExceptionInfo e = assertThrows(ExceptionInfo.class, () -> validate.invoke(command,
                RT.assoc(RT.assoc(body, Keyword.intern("timeout"), -1), Keyword.intern("color"), "red")));
        assertEquals(400, get(e.getData(), "status"));
        assertEquals(RT.map(Keyword.intern("timeout"), "must be a positive integer", Keyword.intern("color"),
                "is not a parameter of this command"), get(e.getData(), "details"));
        assertThrows(ExceptionInfo.class, () -> validate.invoke(command, RT.vector()));
        // Defaults keep the given noop, fill transport with pxp and userdata with an empty map,
        // and add the timeout key with a nil value rather than leaving it out.
        Object filled = defaults.invoke(command, body);
        assertEquals(true, get(filled, "noop"));
        assertEquals("pxp", get(filled, "transport"));
        assertEquals(RT.map(), get(filled, "userdata"));
        assertEquals(true, RT.contains(filled, Keyword.intern("timeout")));
        assertNull(get(filled, "timeout"));
    }

    @Test
    void scopeResolution() {
        IFn resolve = ServiceFixture.fn("galvotor.orchestrator.job", "resolve-scope");
        // The PuppetDB client is built over the three certnames, and the classifier client is a
        // plain map from group name to nodes.
        Object config = RT.map(Keyword.intern("puppetdb-client"), ServiceFixture.fn("nodes", "create-puppetdb-client").invoke(
                RT.map(Keyword.intern("nodes"), RT.map(Keyword.intern("certnames"), RT.vector("web1", "web2", "db1")))),
                Keyword.intern("classifier-client"), RT.map("g1", RT.vector("web1", "db1")));
        // Duplicates are dropped keeping first-seen order, so [a b a] becomes [a b]; explicitly
        // listed nodes are not checked against the inventory.
        assertEquals(RT.vector("a", "b"), resolve.invoke(config, RT.map(Keyword.intern("nodes"), RT.vector("a", "b", "a"))));
        // The query is a PuppetDB regex match on certname, so ^web selects web1 and web2 but not
        // db1.
        assertEquals(RT.vector("web1", "web2"), resolve.invoke(config, RT.map(Keyword.intern("query"), "[\"~\", \"certname\", \"^web\"]")));
        assertEquals(RT.vector("web1", "db1"), resolve.invoke(config, RT.map(Keyword.intern("node_group"), "g1")));
        // An unknown group gives 404, and a scope with no recognised key gives 400.
        ExceptionInfo e = assertThrows(ExceptionInfo.class, () -> resolve.invoke(config, RT.map(Keyword.intern("node_group"), "g2")));
        assertEquals(404, get(e.getData(), "status"));
        e = assertThrows(ExceptionInfo.class, () -> resolve.invoke(config, RT.map()));
        assertEquals(400, get(e.getData(), "status"));
    }
}
