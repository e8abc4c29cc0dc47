/*
 * Tests the option validators by reading each sample value as EDN, then expecting nil for valid
 * input and a message string for invalid input. The validators in galvotor.validators cover types
 * and presence. Those resolved by bare name from the command utils namespace cover scopes,
 * targets, names, timestamps and schedules. The last tests check that the deploy and task option
 * maps line up with the keys their commands use.
 */
package galvotor;

import static org.junit.jupiter.api.Assertions.*;

import clojure.java.api.Clojure;
import clojure.lang.IFn;
import clojure.lang.RT;
import java.util.List;
import org.junit.jupiter.api.Test;

/** Validators take a value and answer nil when it is valid, else a message. Values are written as EDN. */
class ValidatorsTest {
    static {
        // Clojure.var resolves without loading anything, so the command namespaces are required
        // here, once, before any var is read.
        IFn require = Clojure.var("clojure.core", "require");
        require.invoke(Clojure.read("galvotor.orchestrator.command.deploy"));
        require.invoke(Clojure.read("galvotor.orchestrator.command.task"));
    }

    static Object var(String qualified) {
        String[] p = qualified.split("/");
        // Dereferences the var to its current value, either a function or a data map.
        return ((clojure.lang.IDeref) Clojure.var(p[0], p[1])).deref();
    }

    static void check(Object validator, boolean valid, String... values) {
        for (String v : values) {
            // The EDN text becomes the value handed over, so nil reads as nil and 1N as a big
            // integer.
            Object answer = ((IFn) validator).invoke(Clojure.read(v));
            if (valid) assertNull(answer, v);
            else assertInstanceOf(String.class, answer, v);
        }
    }

    static void check(String validator, boolean valid, String... values) {
        // Names without a slash are looked up in galvotor.orchestrator.command.utils.
        check(var(validator.contains("/") ? validator : "galvotor.orchestrator.command.utils/" + validator), valid, values);
    }

    @Test
    void typeValidatorsAcceptNil() {
        check("galvotor.validators/string", true, "nil", "\"\"", "\"a\"");
        check("galvotor.validators/string", false, "1", "{}", "true");
        check("galvotor.validators/boolean", true, "nil", "true", "false");
        check("galvotor.validators/boolean", false, "\"true\"", "0");
        check("galvotor.validators/map", true, "nil", "{}", "{:a 1}");
        check("galvotor.validators/map", false, "[]", "\"m\"");
        // 10000000000 is beyond int range and 1N is a BigInt, and both count as positive integers;
        // 1.5 and the string 3 do not.
        check("galvotor.validators/positive-int", true, "nil", "1", "10000000000", "1N");
        check("galvotor.validators/positive-int", false, "0", "-1", "1.5", "\"3\"");
    }

    @Test
    void presenceValidators() {
        // not-optional fails only on nil, so an empty string, false and 0 all pass; required below
        // also rejects blank strings.
        check("galvotor.validators/not-optional", true, "\"\"", "false", "0");
        check("galvotor.validators/not-optional", false, "nil");
        check("galvotor.validators/required", true, "\"x\"", "0");
        check("galvotor.validators/required", false, "nil", "\"\"", "\"  \"");
    }

    @Test
    void scopesAndTargets() {
        check("is-scope", true, "nil", "{:nodes [\"a\" \"b\"]}", "{:nodes []}", "{:query [\"=\" \"certname\" \"a\"]}",
                "{:query \"q\"}", "{:node_group \"g1\"}");
        // A scope must be a map. An empty map, nodes and query together, non-string nodes and
        // unknown keys are all rejected.
        check("is-scope", false, "[\"a\"]", "{}", "{:nodes [\"a\"] :query [\"=\" \"certname\" \"a\"]}", "{:nodes [1]}",
                "{:nodes \"a\"}", "{:node_group 5}", "{:other 1}");
        check("is-targets", true, "nil", "[]",
                "[{:hostnames [\"h1\"] :transport \"ssh\" :user \"u\"} {:hostnames [\"h2\"] :transport \"winrm\"}]");
        check("is-targets", false, "{:hostnames [\"h\"] :transport \"ssh\"}", "[{:hostnames [\"h\"] :transport \"tcp\"}]",
                "[{:hostnames \"h\" :transport \"ssh\"}]", "[\"h\"]");
    }

    @Test
    void namesTimesAndSchedules() {
        check("valid-plan-name", true, "nil", "\"mod\"", "\"mod::plan\"", "\"my_mod::sub::plan2\"");
        // The rejected samples cover an uppercase letter, an empty segment after ::, a slash
        // separator, a leading digit and a non-string.
        check("valid-plan-name", false, "\"Mod::plan\"", "\"mod::\"", "\"mod/plan\"", "\"1mod\"", "5");
        check("valid-task-name", true, "\"pkg::install\"");
        check("valid-task-name", false, "\"pkg::Install\"");
        // Only full timestamps with a time and a zone pass; a bare date does not.
        check("valid-timestamp", true, "nil", "\"2030-01-01T12:00:00Z\"", "\"2030-01-01T12:00:00.5+02:00\"");
        check("valid-timestamp", false, "\"2030-01-01\"", "\"tomorrow\"", "5");
        check("valid-schedule-options", true, "nil", "{}", "{:interval {:units \"seconds\" :value 60}}");
        // Among these interval samples, only units of seconds with a positive numeric value pass.
        check("valid-schedule-options", false, "[]", "{:interval {:units \"minutes\" :value 1}}",
                "{:interval {:units \"seconds\" :value 0}}", "{:interval {:units \"seconds\" :value \"60\"}}");
    }

    @Test
    void projectOptionNeedsIdAndRef() {
        Object option = ((IFn) var("galvotor.orchestrator.command.utils/project-command-option")).invoke();
        assertEquals(Boolean.TRUE, RT.get(option, Clojure.read(":required")));
        List<?> validators = (List<?>) RT.get(option, Clojure.read(":validators"));
        // Every validator accepts a complete project map. The first rejects nil, and the second
        // rejects a missing ref, an empty project_id or a plain string.
        for (Object v : validators) check(v, true, "{:project_id \"p\" :ref \"main\"}");
        check(validators.get(0), false, "nil");
        check(validators.get(1), false, "{:project_id \"p\"}", "{:project_id \"\" :ref \"x\"}", "\"p\"");
    }

    @Test
    void optionMapsCoverTheirCallers() {
        IFn set = Clojure.var("clojure.core", "set"), keys = Clojure.var("clojure.core", "keys");
        // The keys are compared as sets, so order does not matter, but neither side may miss or
        // add a key.
        assertEquals(set.invoke(var("galvotor.orchestrator.command.deploy/deploy-option-keys")),
                set.invoke(keys.invoke(var("galvotor.orchestrator.command.deploy/deploy-command-options"))));
        Object task = var("galvotor.orchestrator.command.task/task-command-options");
        for (String k : "task noop scope transport params description environment timeout".split(" ")) {
            assertNotNull(RT.get(task, Clojure.read(":" + k)), k);
        }
    }
}
