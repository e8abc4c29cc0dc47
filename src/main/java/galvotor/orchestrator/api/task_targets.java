/*
 * Serves the task-target API: a list route that answers every row of the task_targets table
 * ordered by id, and a route that answers one row by its numeric id. Each row is shown with its id
 * replaced by its URL and its tasks, nodes and node_groups columns parsed from JSON text. The
 * plans$list_plans helpers build the URLs, the success answers and the error exceptions. The app
 * function mounts both routes on one handler class, whose flag picks the list function or the
 * single lookup.
 */
package galvotor.orchestrator.api;

import clojure.lang.AFunction;
import clojure.lang.IFn;
import clojure.lang.ISeq;
import clojure.lang.Keyword;
import clojure.lang.PersistentVector;
import clojure.lang.RT;
import clojure.lang.Var;
import galvotor.NsForm;

import java.util.regex.Pattern;

final class task_targets$loading__6789__auto____55720 extends NsForm.Loading {
    task_targets$loading__6789__auto____55720() {
        super("clojure.java.jdbc", "cheshire.core", "comidi");
    }
}

final class task_targets$fn__55722 extends NsForm.Loaded {
    task_targets$fn__55722() {
        super("galvotor.orchestrator.api.task-targets");
    }
}

final class task_targets$get_task_targets extends AFunction {
    static final Var queryVar = RT.var("clojure.java.jdbc", "query");
    static final Var parseStringVar = RT.var("cheshire.core", "parse-string");
    static final String select = "SELECT id, name, tasks, nodes, node_groups, all_tasks, description FROM task_targets";
    /**
     * Each of these columns holds JSON text, and present parses each one in place.
     */
    static final Keyword[] jsonKeys = {RT.keyword(null, "tasks"), RT.keyword(null, "nodes"), RT.keyword(null, "node_groups")};

    /** A row as the API shows it: its URL as id, the JSON columns parsed. */
    static Object present(Object row, String url) {
        // The id is overwritten with the URL before the JSON columns are parsed, so the numeric id
        // does not appear in the answer.
        Object target = RT.assoc(row, plans$list_plans.idKey, url);
        for (Keyword k : jsonKeys) target = RT.assoc(target, k, ((IFn) parseStringVar.getRawRoot()).invoke(RT.get(row, k)));
        return target;
    }

    public Object invoke(Object database, Object request) {
        PersistentVector items = PersistentVector.EMPTY;
        // The list appends ORDER BY id to the shared select, while the single lookup appends a
        // WHERE clause to it instead.
        Object rows = ((IFn) queryVar.getRawRoot()).invoke(database, RT.vector(select + " ORDER BY id"));
        for (ISeq s = RT.seq(rows); s != null; s = s.next()) {
            // For the list, url is given the request and the row's own id; the single route passes
            // only the request.
            items = items.cons(present(s.first(), plans$list_plans.url(request, RT.get(s.first(), plans$list_plans.idKey))));
        }
        return plans$list_plans.ok(RT.map(plans$list_plans.itemsKey, items));
    }
}

final class task_targets$get_a_task_target extends AFunction {
    static final Var dumplingIdRegexVar = RT.var("galvotor.orchestrator.api.task-targets", "dumpling-id-regex");

    public Object invoke(Object database, Object id, Object request) {
        // The route id arrives as a string and must match dumpling-id-regex before any query runs,
        // else the answer is 400.
        if (!((Pattern) dumplingIdRegexVar.getRawRoot()).matcher((String) id).matches()) {
            throw plans$list_plans.error("orchestrator/validation-error", "Invalid task target id " + id, 400);
        }
        Object row = null;
        // Only ids that fit a signed long are queried: "9223372036854775807" has bitLength 63 and
        // is looked up. A longer id skips the query and becomes a 404 rather than reaching
        // Long.parseLong.
        if (new java.math.BigInteger((String) id).bitLength() < 64) {
            row = RT.first(((IFn) task_targets$get_task_targets.queryVar.getRawRoot()).invoke(database,
                    RT.vector(task_targets$get_task_targets.select + " WHERE id = ?", Long.parseLong((String) id))));
        }
        if (row == null) {
            throw plans$list_plans.error("orchestrator/unknown-task-target", "Unknown task target " + id, 404);
        }
        // Here the request alone gives the URL, since its path already names this target.
        return plans$list_plans.ok(task_targets$get_task_targets.present(row, plans$list_plans.url(request)));
    }
}

final class task_targets$app extends AFunction {
    static final Var routesVar = RT.var("comidi", "routes");
    static final Var getVar = RT.var("comidi", "GET");
    static final Keyword idKey = RT.keyword(null, "id");

    public Object invoke(Object database) {
        IFn get = (IFn) getVar.getRawRoot();
        // The route vector ["/task_targets/" :id] binds the id segment, which the handler later
        // reads from :route-params :id.
        return ((IFn) routesVar.getRawRoot()).invoke(
                get.invoke("/task_targets", new task_targets$app$fn__route(database, false)),
                get.invoke(RT.vector("/task_targets/", idKey), new task_targets$app$fn__route(database, true)));
    }
}

/** The handler of the list route, or, when one, of the route of one task target. */
final class task_targets$app$fn__route extends AFunction {
    static final Var getTaskTargetsVar = RT.var("galvotor.orchestrator.api.task-targets", "get-task-targets");
    static final Var getATaskTargetVar = RT.var("galvotor.orchestrator.api.task-targets", "get-a-task-target");
    final Object database;
    /**
     * False serves the list route; true serves one target, taking its id from the route params.
     */
    final boolean one;

    task_targets$app$fn__route(Object database, boolean one) {
        this.database = database;
        this.one = one;
    }

    public Object invoke(Object request) {
        if (!one) return ((IFn) getTaskTargetsVar.getRawRoot()).invoke(database, request);
        return ((IFn) getATaskTargetVar.getRawRoot()).invoke(database,
                RT.get(RT.get(request, plans$app.routeParamsKey), task_targets$app.idKey), request);
    }
}
