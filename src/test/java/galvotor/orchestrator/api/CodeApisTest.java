/*
 * Tests the read-only plan, project and task-target endpoints as an admin with every permission
 * and as bob, who may run only the demo plan and the tools::ping task. Setup starts the service,
 * replaces the task_targets rows with one "web" target and keeps its id. get walks a response by
 * keyword or list index, call checks the status and returns a nested value, and names collects
 * item names from a list. The second test checks that lists are filtered by permission and that
 * bad or unknown names give their error kind.
 */
package galvotor.orchestrator.api;

import static org.junit.jupiter.api.Assertions.assertEquals;

import clojure.lang.Keyword;
import clojure.lang.RT;
import galvotor.ServiceFixture;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CodeApisTest {
    static final String V1 = "/orchestrator/v1";
    /**
     * Id of the seeded target, read directly and, plus 1000, used as an unknown id.
     */
    static long targetId;

    @BeforeAll
    static void start() throws Exception {
        String res = Path.of("src/test/resources").toAbsolutePath().toString();
        ServiceFixture.start("{:code {:code-dir \"" + res + "/code\" :projects-dir \"" + res + "/projects\"}"
                + " :rbac {:users [{:login \"admin\" :id \"42bf351c-f9ec-40af-84ad-e976fec7f4bd\" :token \"admin-token\" :permissions [\"*\"]}"
                + " {:login \"bob\" :id \"b0b\" :token \"bob-token\" :permissions [\"plans:run:demo\" \"tasks:run:tools::ping\"]}]}}");
        // Clears targets left from earlier runs so the task_targets list holds only the seeded
        // one.
        ServiceFixture.query("DELETE FROM task_targets RETURNING id");
        // The tasks, nodes and node_groups columns are given as JSON array strings.
        targetId = (Long) get(ServiceFixture.query("INSERT INTO task_targets (name, tasks, nodes, node_groups, all_tasks, description)"
                + " VALUES (?, ?, ?, ?, ?, ?) RETURNING id", "web", "[\"demo::echo\"]", "[\"n1\"]", "[]", false, "Web nodes").get(0), "id");
    }

    static Object get(Object data, String... keys) {
        // All-digit keys index lists via RT.nth, so "files", "0", "filename" reads the first
        // file's name; other keys become unqualified keywords.
        for (String k : keys) data = k.matches("\\d+") ? RT.nth(data, Integer.parseInt(k)) : RT.get(data, Keyword.intern(k));
        return data;
    }

    static Object call(String token, String path, int status, String... keys) throws Exception {
        ServiceFixture.Response r = ServiceFixture.call("GET", V1 + path, token, null);
        // On a wrong status the message shows the path and the response body.
        assertEquals(status, r.status, path + " " + r.body);
        return get(r.body, keys);
    }

    static List<Object> names(String token, String path) throws Exception {
        List<Object> names = new ArrayList<>();
        for (Object item : (Iterable<?>) call(token, path, 200, "items")) names.add(get(item, "name"));
        return names;
    }

    @Test
    void readsPlansProjectsAndTaskTargets() throws Exception {
        String a = "admin-token";
        assertEquals(List.of("demo", "demo::uptime"), names(a, "/plans"));
        // The production environment's code_id is expected to be 40 characters long.
        assertEquals(40, ((String) call(a, "/plans", 200, "environment", "code_id")).length());
        assertEquals("TargetSpec", call(a, "/plans/demo/uptime", 200, "metadata", "parameters", "nodes", "type"));
        // The plan demo is read through the path demo/init.
        assertEquals("demo", call(a, "/plans/demo/init?environment=production", 200, "name"));
        assertEquals(List.of("tools::ping"), names(a, "/projects/proj1/tasks?ref=main"));
        assertEquals("ping.sh", call(a, "/projects/proj1/tasks/tools/ping", 200, "files", "0", "filename"));
        assertEquals("Answers pong", call(a, "/projects/proj1/tasks/tools/ping", 200, "metadata", "description"));
        assertEquals(List.of("tools::check"), names(a, "/projects/proj1/plans"));
        assertEquals("Pings nodes", call(a, "/projects/proj1/plans/tools/check", 200, "metadata", "description"));
        assertEquals(List.of("web"), names(a, "/task_targets"));
        assertEquals("demo::echo", call(a, "/task_targets/" + targetId, 200, "tasks", "0"));
    }

    @Test
    void filtersByPermissionAndRefusesBadOrUnknownNames() throws Exception {
        String b = "bob-token";
        // bob sees only the demo plan; demo::uptime is left out of the list and refused when read
        // directly.
        assertEquals(List.of("demo"), names(b, "/plans"));
        assertEquals("orchestrator/not-permitted", call(b, "/plans/demo/uptime", 403, "kind"));
        assertEquals(List.of("tools::ping"), names(b, "/projects/proj1/tasks"));
        // bob holds no permission for proj1's plans, so the list is empty rather than refused.
        assertEquals(List.of(), names(b, "/projects/proj1/plans"));
        assertEquals("orchestrator/not-permitted", call(b, "/projects/proj1/plans/tools/check", 403, "kind"));
        // Malformed names, a capital letter or a leading digit, and the id 0 give 400, while
        // well-formed unknown names give 404.
        assertEquals("orchestrator/validation-error", call(b, "/plans/Demo/init", 400, "kind"));
        assertEquals("orchestrator/validation-error", call(b, "/projects/proj1/tasks/tools/9ping", 400, "kind"));
        assertEquals("orchestrator/validation-error", call(b, "/task_targets/0", 400, "kind"));
        assertEquals("orchestrator/unknown-plan", call(b, "/plans/demo/nope", 404, "kind"));
        assertEquals("orchestrator/unknown-environment", call(b, "/plans?environment=nope", 404, "kind"));
        assertEquals("orchestrator/unknown-task", call(b, "/projects/proj1/tasks/tools/pong", 404, "kind"));
        assertEquals("orchestrator/unknown-project", call(b, "/projects/nope/plans", 404, "kind"));
        assertEquals("orchestrator/unknown-task-target", call(b, "/task_targets/" + (targetId + 1000), 404, "kind"));
    }
}
