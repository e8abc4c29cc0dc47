/*
 * Accepts or rejects the shapes of orchestrator command options, with each validator a
 * one-argument function that gives nil or a message string. project_command_option builds an
 * option spec pairing the not-optional check with the project validator. is_targets reuses
 * is_scope's string-list test, and valid_task_name reuses valid_plan_name's pattern. No state is
 * kept beyond constant keywords, vars and one compiled pattern, so the functions can be called in
 * any order.
 */
package galvotor.orchestrator.command;

import clojure.lang.AFunction;
import clojure.lang.IFn;
import clojure.lang.IPersistentMap;
import clojure.lang.Keyword;
import clojure.lang.Numbers;
import clojure.lang.RT;
import clojure.lang.Tuple;
import clojure.lang.Util;
import clojure.lang.Var;
import galvotor.NsForm;

import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.List;
import java.util.regex.Pattern;

/*
 * Validators of command options, in the convention of galvotor.validators: nil when the value is valid or absent,
 * else a short message.
 */

final class utils$loading__6789__auto__ extends NsForm.Loading {
    /**
     * Names the two namespaces whose vars project_command_option reads.
     */
    utils$loading__6789__auto__() {
        super("galvotor.validators", "schema.core");
    }
}

final class utils$fn__loaded extends NsForm.Loaded { utils$fn__loaded() { super("galvotor.orchestrator.command.utils"); } }

/** A scope: a map of exactly one of :nodes (names), :query (a node query, vector or string), :node_group (an id). */
final class utils$is_scope extends AFunction {
    static final Keyword nodesKey = Keyword.intern(null, "nodes");
    static final Keyword queryKey = Keyword.intern(null, "query");
    static final Keyword nodeGroupKey = Keyword.intern(null, "node_group");

    /**
     * True only for a java.util.List whose every element is a String, so ["a" "b"] passes and so
     * does an empty list. nil and a Clojure set fail, since a set is not a List.
     */
    static boolean isStrings(Object x) {
        if (!(x instanceof List)) return false;
        for (Object o : (List<?>) x) if (!(o instanceof String)) return false;
        return true;
    }

    public Object invoke(Object scope) {
        if (scope == null) return null;
        // The count of 1 enforces exactly one key, so {:nodes ["a"] :query "q"} is rejected. A
        // single key other than the three leaves all three lookups nil and also falls through to
        // the message.
        if (scope instanceof IPersistentMap && RT.count(scope) == 1) {
            Object nodes = RT.get(scope, nodesKey), query = RT.get(scope, queryKey), group = RT.get(scope, nodeGroupKey);
            // Each kind has its own shape: a query may be any List or a non-blank string, while a
            // node_group may only be a non-blank string. {:node_group "  "} is rejected because
            // isBlank is true.
            if (isStrings(nodes) || query instanceof List || query instanceof String && !((String) query).isBlank()
                    || group instanceof String && !((String) group).isBlank()) return null;
        }
        return "must be a map of exactly one of nodes (a list of names), query (a node query) or node_group (a group id)";
    }
}

/** Targets: a collection of maps, each with :hostnames (names) and a :transport of "ssh" or "winrm". */
final class utils$is_targets extends AFunction {
    static final Keyword hostnamesKey = Keyword.intern(null, "hostnames");
    static final Keyword transportKey = Keyword.intern(null, "transport");

    public Object invoke(Object targets) {
        if (targets == null) return null;
        boolean ok = targets instanceof List;
        // Every element must be a map with a string-list :hostnames and a transport of exactly
        // "ssh" or "winrm". Once one element fails, ok stays false for the rest of the loop. An
        // empty list leaves ok true and passes.
        if (ok) for (Object t : (List<?>) targets) {
            Object transport = RT.get(t, transportKey);
            ok = ok && t instanceof IPersistentMap && utils$is_scope.isStrings(RT.get(t, hostnamesKey))
                    && ("ssh".equals(transport) || "winrm".equals(transport));
        }
        return ok ? null : "must be a list of targets, each with hostnames and a transport of ssh or winrm";
    }
}

final class utils$project_command_option extends AFunction {
    /**
     * The vars are looked up when the class loads, but their roots are read on each invoke. The
     * map therefore holds whatever not-optional and Any are bound to at call time.
     */
    static final Var notOptionalVar = RT.var("galvotor.validators", "not-optional");
    static final Var anyVar = RT.var("schema.core", "Any");
    /**
     * One shared validator instance goes into every spec this builds.
     */
    static final IFn validProject = new utils$project_command_option$valid_project();

    public Object invoke() {
        // valid_project accepts nil, so it does not reject a missing project itself; the tuple
        // pairs it with not-optional.
        return RT.mapUniqueKeys(Keyword.intern(null, "validators"), Tuple.create(notOptionalVar.getRawRoot(), validProject),
                Keyword.intern(null, "type"), anyVar.getRawRoot(),
                Keyword.intern(null, "description"), "The project to take the task or plan from, with its project_id and ref",
                Keyword.intern(null, "required"), Boolean.TRUE);
    }
}

/** A project: a map with a :project_id and a :ref, both non-blank strings. */
final class utils$project_command_option$valid_project extends AFunction {
    static boolean isName(Object x) {
        return x instanceof String && !((String) x).isBlank();
    }

    public Object invoke(Object project) {
        // Both keys go through isName. {:project_id "p1" :ref ""} fails because the ref is blank,
        // and a map without :ref fails because the lookup gives nil.
        return project == null || project instanceof IPersistentMap && isName(RT.get(project, Keyword.intern(null, "project_id")))
                && isName(RT.get(project, Keyword.intern(null, "ref"))) ? null : "must be a map with a project_id and a ref";
    }
}

/** Module-qualified names, spelled as in the plans API. */
final class utils$valid_plan_name extends AFunction {
    /**
     * The module part starts with a lowercase letter followed by lowercase letters, digits or
     * underscores. The optional ::part starts with a letter and may also hold colons. So
     * "module::plan" and a bare "module" match. "Module::plan" and "module::" do not, since
     * matches() needs the whole string.
     */
    static final Pattern namePattern = Pattern.compile("[a-z][a-z0-9_]*(::[a-z][a-z0-9_:]*)?");

    static boolean isName(Object x) {
        // nil counts as a valid name, so an absent option passes.
        return x == null || x instanceof String && namePattern.matcher((String) x).matches();
    }

    public Object invoke(Object name) {
        return isName(name) ? null : "must be a plan name such as module::plan";
    }
}

final class utils$valid_task_name extends AFunction {
    public Object invoke(Object name) {
        // Task names use the same pattern as plan names; only the message differs.
        return utils$valid_plan_name.isName(name) ? null : "must be a task name such as module::task";
    }
}

/** An ISO-8601 time with its offset, e.g. 2030-01-01T12:00:00Z. */
final class utils$valid_timestamp extends AFunction {
    public Object invoke(Object time) {
        try {
            // For a string, the result depends on whether parse throws. "2030-01-01T12:00:00" has
            // no offset, so it throws and falls to the message. A non-string value skips the parse
            // and also gets the message.
            if (time == null || time instanceof String && DateTimeFormatter.ISO_OFFSET_DATE_TIME.parse((String) time) != null)
                return null;
        } catch (DateTimeParseException e) {
        }
        // Both a parse failure, swallowed by the empty catch, and a non-string value arrive here.
        return "must be an ISO-8601 time such as 2030-01-01T12:00:00Z";
    }
}

/** Schedule options: a map whose :interval, when given, is {:units "seconds" :value <positive integer>}. */
final class utils$valid_schedule_options extends AFunction {
    public Object invoke(Object options) {
        if (options == null) return null;
        Object interval = RT.get(options, Keyword.intern(null, "interval"));
        // When interval is nil this lookup also gives nil, so it can run before interval's shape
        // is checked.
        Object value = RT.get(interval, Keyword.intern(null, "value"));
        // isInteger comes before isPos so that isPos, which expects a number, only sees integers.
        // {:interval {:units "seconds" :value 30}} passes. :value 0 fails isPos and :value 1.5
        // fails isInteger. {} passes because it has no interval.
        boolean ok = options instanceof IPersistentMap && (interval == null || interval instanceof IPersistentMap
                && "seconds".equals(RT.get(interval, Keyword.intern(null, "units"))) && Util.isInteger(value) && Numbers.isPos(value));
        return ok ? null : "must be a map with an interval of units \"seconds\" and a positive integer value";
    }
}
