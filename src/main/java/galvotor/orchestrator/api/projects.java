/*
 * Serves a project's tasks and plans over HTTP. app builds four GET routes whose route functions
 * resolve the namespace's list-tasks, task-detail, list-plans or plan-detail var on each request
 * and call it with the config, route params and request. The two list handlers share list, and the
 * two detail handlers share find and body; they differ only in the store key, the reader var from
 * the code namespace and the type word. Store reads run under the lock that readLock gives for the
 * config's file-sync lock, and permissions are applied through plans helpers before the answer is
 * built.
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

import java.util.concurrent.locks.Lock;

/**
 * Refers all of clojure.core and requires code, rbac and comidi in that order, so the vars read
 * below are loaded before any request.
 */
final class projects$loading__6789__auto____55543 extends NsForm.Loading {
    projects$loading__6789__auto____55543() {
        super("code", "rbac", "comidi");
    }
}

final class projects$fn__55545 extends NsForm.Loaded { projects$fn__55545() { super("galvotor.orchestrator.api.projects"); } }

final class projects$list_tasks extends AFunction {
    static final Var listTasksVar = RT.var("code", "list-tasks");
    static final Keyword fileSyncLockKey = RT.keyword(null, "file-sync-lock");
    static final Keyword projectTaskStoreKey = RT.keyword(null, "project-task-store");
    static final Keyword rbacKey = RT.keyword(null, "rbac-tk-service");
    static final Keyword projectIdKey = RT.keyword(null, "project_id");
    static final Keyword refKey = RT.keyword(null, "ref");

    /**
     * The environment block of every answer holds the project_id route param and the ref entry of
     * the request's params map, so a request without ref gives a nil ref.
     */
    static Object environment(Object routeParams, Object request) {
        return RT.map(projectIdKey, RT.get(routeParams, projectIdKey),
                refKey, RT.get(RT.get(request, plans$list_plans.paramsKey), refKey));
    }

    /** The project's tasks or plans (type) the subject may run, listed by listVar from the store. */
    static Object list(Object config, Keyword storeKey, Var listVar, String type, Object routeParams, Object request) {
        Object project = RT.get(routeParams, projectIdKey);
        Lock lock = plans$list_plans.readLock(RT.get(config, fileSyncLockKey));
        try {
            // The reader var's root is invoked with the store and project id while the lock is
            // held, and the answer is built inside the same try, so the permission filtering by
            // items also runs under the lock.
            Object names = ((IFn) listVar.getRawRoot()).invoke(RT.get(config, storeKey), project);
            return plans$list_plans.ok(RT.map(plans$list_plans.environmentKey, environment(routeParams, request),
                    plans$list_plans.itemsKey,
                    plans$list_plans.items(RT.get(config, rbacKey), request, type, names, "project", project)));
        } finally {
            // Released in finally, so a failing read or a failing permission check does not leave
            // the lock held.
            lock.unlock();
        }
    }

    public Object invoke(Object config, Object routeParams, Object request) {
        return list(config, projectTaskStoreKey, listTasksVar, "tasks", routeParams, request);
    }
}

final class projects$task_detail extends AFunction {
    static final Var getTaskVar = RT.var("code", "get-task");
    static final Var nameRegexVar = RT.var("galvotor.orchestrator.api.projects", "name-regex");
    static final Keyword moduleKey = RT.keyword(null, "module");
    static final Keyword taskNameKey = RT.keyword(null, "task-name");
    static final Keyword filesKey = RT.keyword(null, "files");
    static final Keyword filenameKey = RT.keyword(null, "filename");

    /** The named task or plan (type) of the project, read by getVar under the file-sync lock: checked name, known, permitted. */
    static Object find(Object config, Keyword storeKey, Var getVar, String type, Keyword nameKey, Object routeParams,
                       Object request) {
        // The name is checked against name-regex together with the module before any lock is
        // taken, so a malformed name fails without touching the store.
        String name = plans$plan_detail.checkedName(nameRegexVar.getRawRoot(), RT.get(routeParams, moduleKey),
                RT.get(routeParams, nameKey));
        Object found;
        Lock lock = plans$list_plans.readLock(RT.get(config, projects$list_tasks.fileSyncLockKey));
        try {
            found = ((IFn) getVar.getRawRoot()).invoke(RT.get(config, storeKey),
                    RT.get(routeParams, projects$list_tasks.projectIdKey), name);
        } finally {
            // Here the lock covers only the store read; the 404 and the permission check below run
            // after it is released.
            lock.unlock();
        }
        if (found == null) throw plans$list_plans.error("orchestrator/unknown-" + type, "Unknown " + type + " " + name, 404);
        // Permission is checked against the plural type, tasks or plans, and against the name
        // stored in the found item rather than the one taken from the URL.
        plans$plan_detail.checkPermitted(RT.get(config, projects$list_tasks.rbacKey), request, type + "s",
                RT.get(found, plans$list_plans.nameKey));
        return found;
    }

    /** The detail's id, name and environment. */
    static Object body(Object found, Object routeParams, Object request) {
        return RT.map(plans$list_plans.idKey, plans$list_plans.url(request),
                plans$list_plans.nameKey, RT.get(found, plans$list_plans.nameKey),
                plans$list_plans.environmentKey, projects$list_tasks.environment(routeParams, request));
    }

    public Object invoke(Object config, Object routeParams, Object request) {
        Object task = find(config, projects$list_tasks.projectTaskStoreKey, getTaskVar, "task", taskNameKey,
                routeParams, request);
        // Each file is cut down to a map holding only its filename, in the stored order; a task
        // without files gives an empty vector, not nil.
        PersistentVector files = PersistentVector.EMPTY;
        for (ISeq s = RT.seq(RT.get(task, filesKey)); s != null; s = s.next()) {
            files = files.cons(RT.map(filenameKey, RT.get(s.first(), filenameKey)));
        }
        return plans$list_plans.ok(RT.assoc(RT.assoc(body(task, routeParams, request), plans$plan_detail.metadataKey,
                RT.get(task, plans$plan_detail.metadataKey)), filesKey, files));
    }
}

final class projects$list_plans extends AFunction {
    static final Var listPlansVar = RT.var("code", "list-plans");
    static final Keyword projectPlanStoreKey = RT.keyword(null, "project-plan-store");

    public Object invoke(Object config, Object routeParams, Object request) {
        return projects$list_tasks.list(config, projectPlanStoreKey, listPlansVar, "plans", routeParams, request);
    }
}

final class projects$plan_detail extends AFunction {
    static final Var getPlanVar = RT.var("code", "get-plan");

    public Object invoke(Object config, Object routeParams, Object request) {
        Object plan = projects$task_detail.find(config, projects$list_plans.projectPlanStoreKey, getPlanVar, "plan",
                plans$plan_detail.planNameKey, routeParams, request);
        // A task's metadata is copied as stored, but a plan's metadata goes through
        // plans$plan_detail.metadata, and a plan answer carries no files.
        return plans$list_plans.ok(RT.assoc(projects$task_detail.body(plan, routeParams, request),
                plans$plan_detail.metadataKey, plans$plan_detail.metadata(plan)));
    }
}

final class projects$app extends AFunction {
    static final Var routesVar = RT.var("comidi", "routes");
    static final Var getVar = RT.var("comidi", "GET");

    /**
     * Each route gets its own route function closed over config; the project_id, module and task
     * or plan name segments become the route params that the handlers read.
     */
    public Object invoke(Object config) {
        IFn get = (IFn) getVar.getRawRoot();
        Keyword id = projects$list_tasks.projectIdKey, module = projects$task_detail.moduleKey;
        return ((IFn) routesVar.getRawRoot()).invoke(
                get.invoke(RT.vector("/projects/", id, "/tasks"), new projects$app$fn__route(config, "list-tasks")),
                get.invoke(RT.vector("/projects/", id, "/tasks/", module, "/", projects$task_detail.taskNameKey),
                        new projects$app$fn__route(config, "task-detail")),
                get.invoke(RT.vector("/projects/", id, "/plans"), new projects$app$fn__route(config, "list-plans")),
                get.invoke(RT.vector("/projects/", id, "/plans/", module, "/", plans$plan_detail.planNameKey),
                        new projects$app$fn__route(config, "plan-detail")));
    }
}

/** A route's handler: calls the named function of the namespace with the config, route params and request. */
final class projects$app$fn__route extends AFunction {
    final Object config;
    final Var handlerVar;

    /**
     * Only the var is resolved here; its root is read on every request, so a redefined handler
     * takes effect without rebuilding the routes.
     */
    projects$app$fn__route(Object config, String name) {
        this.config = config;
        this.handlerVar = RT.var("galvotor.orchestrator.api.projects", name);
    }

    public Object invoke(Object request) {
        // The route params found under plans$app.routeParamsKey are passed as the second argument,
        // matching the three-argument handlers above.
        return ((IFn) handlerVar.getRawRoot()).invoke(config, RT.get(request, plans$app.routeParamsKey), request);
    }
}
