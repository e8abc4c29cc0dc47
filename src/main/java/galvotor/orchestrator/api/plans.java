/*
 * Serves two read-only plan endpoints: GET /plans lists the plans of an environment that the
 * subject may run, and GET /plans/:module/:plan-name returns one plan's description and
 * parameters. Each handler takes the file-sync read lock, reads the environment's commit for the
 * repo id and queries the code store while holding it, and releases the lock in a finally. Errors
 * are ExceptionInfo with kind, msg and status. The app closures fetch the handler vars' roots on
 * each request, so redefining the handlers takes effect without rebuilding the routes.
 */
package galvotor.orchestrator.api;

import clojure.lang.AFunction;
import clojure.lang.ExceptionInfo;
import clojure.lang.IDeref;
import clojure.lang.IFn;
import clojure.lang.ISeq;
import clojure.lang.Keyword;
import clojure.lang.PersistentVector;
import clojure.lang.RT;
import clojure.lang.Var;
import galvotor.NsForm;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.regex.Pattern;

final class plans$loading__6789__auto____55495 extends NsForm.Loading {
    plans$loading__6789__auto____55495() {
        super("code", "rbac", "comidi");
    }
}

final class plans$fn__55497 extends NsForm.Loaded { plans$fn__55497() { super("galvotor.orchestrator.api.plans"); } }

final class plans$list_plans extends AFunction {
    static final Var listPlansVar = RT.var("code", "list-plans");
    static final Var permittedInstancesVar = RT.var("rbac", "permitted-instances");
    static final Keyword paramsKey = RT.keyword(null, "params");
    static final Keyword environmentKey = RT.keyword(null, "environment");
    static final Keyword subjectKey = RT.keyword(null, "subject");
    static final Keyword nameKey = RT.keyword(null, "name");
    static final Keyword codeIdKey = RT.keyword(null, "code_id");
    static final Keyword idKey = RT.keyword(null, "id");
    static final Keyword permittedKey = RT.keyword(null, "permitted");
    static final Keyword itemsKey = RT.keyword(null, "items");
    static final Keyword statusKey = RT.keyword(null, "status");
    static final Keyword bodyKey = RT.keyword(null, "body");
    static final Keyword kindKey = RT.keyword(null, "kind");
    static final Keyword msgKey = RT.keyword(null, "msg");
    static final Keyword schemeKey = RT.keyword(null, "scheme");
    static final Keyword serverNameKey = RT.keyword(null, "server-name");
    static final Keyword serverPortKey = RT.keyword(null, "server-port");
    static final Keyword uriKey = RT.keyword(null, "uri");

    /** The environment query parameter, "production" when absent. */
    static Object environment(Object request) {
        // The environment is nil both when params has no environment key and when the value is
        // nil; either way "production" is used.
        Object env = RT.get(RT.get(request, paramsKey), environmentKey);
        return env == null ? "production" : env;
    }

    /** The request's URL followed by the given path segments, the id of what it names. */
    static String url(Object request, Object... segments) {
        StringBuilder b = new StringBuilder(((Keyword) RT.get(request, schemeKey, Keyword.intern("http"))).getName())
                .append("://").append(RT.get(request, serverNameKey)).append(':').append(RT.get(request, serverPortKey))
                .append(RT.get(request, uriKey));
        for (Object s : segments) b.append('/').append(s);
        return b.toString();
    }

    /** "mod::x" as its URL segments: "mod", "x" ("init" for "mod"). */
    static Object[] segments(Object name) {
        // Splits at the first "::" only, so "mod::a::b" gives mod and a::b, and "mod" gives mod
        // and init.
        String[] parts = ((String) name).split("::", 2);
        return new Object[] {parts[0], parts.length > 1 ? parts[1] : "init"};
    }

    static ExceptionInfo error(String kind, String msg, int status) {
        return new ExceptionInfo(msg, RT.map(kindKey, kind, msgKey, msg, statusKey, status));
    }

    static Object ok(Object body) {
        return RT.map(statusKey, 200, bodyKey, body);
    }

    /** The list body: names the subject may run (rbac "<type>:run:<name>") of what the store lists, or a 404. */
    static Object items(Object rbac, Object request, String type, Object names, String what, Object env) {
        // A null names list means the store does not know the environment, giving the 404 "Unknown
        // environment <env>".
        if (names == null) throw error("orchestrator/unknown-" + what, "Unknown " + what + " " + env, 404);
        PersistentVector items = PersistentVector.EMPTY;
        Object permitted = ((IFn) permittedInstancesVar.getRawRoot())
                .invoke(rbac, RT.get(request, subjectKey), type, "run", names);
        for (ISeq s = RT.seq(permitted); s != null; s = s.next()) {
            // cons on a PersistentVector appends, so items keep the order rbac returned. Each
            // item's id is the request URL plus the plan's segments.
            items = items.cons(RT.map(idKey, url(request, segments(s.first())), nameKey, s.first(), permittedKey, true));
        }
        return items;
    }

    static Lock readLock(Object fileSyncLock) {
        // Locks before returning. Callers call this outside their try, so a failed lock is never
        // unlocked, and they must unlock in finally.
        Lock lock = ((ReadWriteLock) fileSyncLock).readLock();
        lock.lock();
        return lock;
    }

    public Object invoke(Object rbac, Object store, Object fileSyncLock, Object repoId, Object liveDirCommits,
                         Object request) {
        // The environment is read before locking, since it depends only on the request.
        Object env = environment(request);
        Lock lock = readLock(fileSyncLock);
        try {
            // The commit and the plan names are both read while the read lock is held.
            Object commit = RT.get(((IDeref) liveDirCommits).deref(), repoId);
            Object names = ((IFn) listPlansVar.getRawRoot()).invoke(store, env);
            return ok(RT.map(environmentKey, RT.map(nameKey, env, codeIdKey, commit),
                    itemsKey, items(rbac, request, "plans", names, "environment", env)));
        } finally {
            lock.unlock();
        }
    }
}

final class plans$plan_detail extends AFunction {
    static final Var getPlanVar = RT.var("code", "get-plan");
    static final Var isPermittedVar = RT.var("rbac", "is-permitted?");
    static final Var planNameRegexVar = RT.var("galvotor.orchestrator.api.plans", "plan-name-regex");
    static final Keyword moduleKey = RT.keyword(null, "module");
    static final Keyword planNameKey = RT.keyword(null, "plan-name");
    static final Keyword descriptionKey = RT.keyword(null, "description");
    static final Keyword parametersKey = RT.keyword(null, "parameters");
    static final Keyword metadataKey = RT.keyword(null, "metadata");

    /** module::name after checking it against regex, else a 400. */
    static String checkedName(Object regex, Object module, Object name) {
        // The regex must match the whole module::name string; a partial match is not enough.
        String full = module + "::" + name;
        if (!((Pattern) regex).matcher(full).matches()) {
            throw plans$list_plans.error("orchestrator/validation-error", "Invalid name " + full, 400);
        }
        return full;
    }

    /** The plan's description and parameters as its file declares them. */
    static Object metadata(Object plan) {
        // Parameters default to an empty map when the plan declares none. The description may be
        // nil.
        return RT.map(descriptionKey, RT.get(plan, descriptionKey), parametersKey, RT.get(plan, parametersKey, RT.map()));
    }

    /** Throws a 403 unless the subject may run it. */
    static void checkPermitted(Object rbac, Object request, String type, Object name) {
        Object subject = RT.get(request, plans$list_plans.subjectKey);
        // The permission string is type, ":run:" and the name, e.g. plans:run:mod::x.
        if (!RT.booleanCast(((IFn) isPermittedVar.getRawRoot()).invoke(rbac, subject, type + ":run:" + name))) {
            throw plans$list_plans.error("orchestrator/not-permitted", "Not permitted to run " + name, 403);
        }
    }

    public Object invoke(Object rbac, Object store, Object fileSyncLock, Object repoId, Object liveDirCommits,
                         Object routeParams, Object request) {
        // The name is checked before the lock is taken, so a bad name gets a 400 without waiting
        // for the lock.
        String name = checkedName(planNameRegexVar.getRawRoot(), RT.get(routeParams, moduleKey),
                RT.get(routeParams, planNameKey));
        Object env = plans$list_plans.environment(request);
        Lock lock = plans$list_plans.readLock(fileSyncLock);
        try {
            Object commit = RT.get(((IDeref) liveDirCommits).deref(), repoId);
            Object plan = ((IFn) getPlanVar.getRawRoot()).invoke(store, env, name);
            // An unknown plan gives a 404 before any permission check.
            if (plan == null) throw plans$list_plans.error("orchestrator/unknown-plan", "Unknown plan " + name, 404);
            // Permission is checked against the name the store returned, not the requested string.
            checkPermitted(rbac, request, "plans", RT.get(plan, plans$list_plans.nameKey));
            return plans$list_plans.ok(RT.map(
                    plans$list_plans.idKey, plans$list_plans.url(request),
                    plans$list_plans.nameKey, RT.get(plan, plans$list_plans.nameKey),
                    plans$list_plans.environmentKey, RT.map(plans$list_plans.nameKey, env, plans$list_plans.codeIdKey, commit),
                    metadataKey, metadata(plan)));
        } finally {
            lock.unlock();
        }
    }
}

final class plans$app extends AFunction {
    static final Var routesVar = RT.var("comidi", "routes");
    static final Var getVar = RT.var("comidi", "GET");
    static final Var listPlansVar = RT.var("galvotor.orchestrator.api.plans", "list-plans");
    static final Var planDetailVar = RT.var("galvotor.orchestrator.api.plans", "plan-detail");
    static final Keyword routeParamsKey = RT.keyword(null, "route-params");

    public Object invoke(Object rbac, Object store, Object fileSyncLock, Object repoId, Object liveDirCommits) {
        IFn get = (IFn) getVar.getRawRoot();
        // The detail route vector matches /plans/<module>/<plan-name> and fills the :module and
        // :plan-name route params that plan_detail reads.
        return ((IFn) routesVar.getRawRoot()).invoke(
                get.invoke("/plans", new plans$app$fn__list(rbac, store, fileSyncLock, repoId, liveDirCommits)),
                get.invoke(RT.vector("/plans/", plans$plan_detail.moduleKey, "/", plans$plan_detail.planNameKey),
                        new plans$app$fn__detail(rbac, store, fileSyncLock, repoId, liveDirCommits)));
    }
}

final class plans$app$fn__list extends AFunction {
    /**
     * The values captured when app was called, passed unchanged on every request.
     */
    final Object rbac, store, fileSyncLock, repoId, liveDirCommits;

    plans$app$fn__list(Object rbac, Object store, Object fileSyncLock, Object repoId, Object liveDirCommits) {
        this.rbac = rbac; this.store = store; this.fileSyncLock = fileSyncLock; this.repoId = repoId;
        this.liveDirCommits = liveDirCommits;
    }

    public Object invoke(Object request) {
        // Fetches the list-plans var root on each call, so a redefinition is picked up without
        // rebuilding the routes.
        return ((IFn) plans$app.listPlansVar.getRawRoot()).invoke(rbac, store, fileSyncLock, repoId, liveDirCommits, request);
    }
}

final class plans$app$fn__detail extends AFunction {
    final Object rbac, store, fileSyncLock, repoId, liveDirCommits;

    plans$app$fn__detail(Object rbac, Object store, Object fileSyncLock, Object repoId, Object liveDirCommits) {
        this.rbac = rbac; this.store = store; this.fileSyncLock = fileSyncLock; this.repoId = repoId;
        this.liveDirCommits = liveDirCommits;
    }

    public Object invoke(Object request) {
        // Passes the request's route params separately, alongside the full request.
        return ((IFn) plans$app.planDetailVar.getRawRoot()).invoke(rbac, store, fileSyncLock, repoId, liveDirCommits,
                RT.get(request, plans$app.routeParamsKey), request);
    }
}
