/*
 * Serves the plan runner's v2 API: polling for the runner's next operation, starting actions of a
 * plan job, reading an action's results, submitting a plan's final result and storing plan events.
 * Requests enter through the app's routes, whose handler picks one namespace function by index.
 * Each function validates its body with check, loads the plan job (404 when absent), calls the job
 * or plan-actions namespace, and returns a {:status :body} map built by answer. Failures are
 * thrown as ExceptionInfo carrying :kind prefixed with "orchestrator/", :msg, :status and
 * :details. Params that come encrypted as {:key_id :data} are decrypted before use.
 */
package galvotor.orchestrator.api.v2;

import clojure.lang.AFunction;
import clojure.lang.ExceptionInfo;
import clojure.lang.IFn;
import clojure.lang.IPersistentMap;
import clojure.lang.ISeq;
import clojure.lang.Keyword;
import clojure.lang.PersistentArrayMap;
import clojure.lang.PersistentVector;
import clojure.lang.RT;
import clojure.lang.Var;
import galvotor.NsForm;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static galvotor.orchestrator.api.v2.plan_execution$helpers.*;

final class plan_execution$loading__6789__auto____55796 extends NsForm.Loading {
    plan_execution$loading__6789__auto____55796() {
        super("clojure.core.async", "cheshire.core", "comidi", "galvotor.validators", "galvotor.orchestrator.command.utils",
                "galvotor.orchestrator.job", "galvotor.orchestrator.plan-queue", "galvotor.orchestrator.bolt.plan-actions",
                "galvotor.orchestrator.utils");
    }
}

final class plan_execution$fn__59594 extends NsForm.Loaded {
    plan_execution$fn__59594() {
        super("galvotor.orchestrator.api.v2.plan-execution");
    }
}

/** Validators, errors and lookups that the namespace's functions share. */
final class plan_execution$helpers {
    static final String NS = "galvotor.orchestrator.api.v2.plan-execution", JOB = "galvotor.orchestrator.job";
    /**
     * check treats any non-null return as a failure message, so each validator must return null
     * for a value it accepts.
     */
    static final IFn required = RT.var("galvotor.validators", "required"), string = RT.var("galvotor.validators", "string"),
            map = RT.var("galvotor.validators", "map"), positiveInt = RT.var("galvotor.validators", "positive-int"),
            taskName = RT.var("galvotor.orchestrator.command.utils", "valid-task-name");
    static final Var planJobInfoVar = RT.var(JOB, "plan-job-info"), decryptVar = RT.var("galvotor.orchestrator.utils", "decrypt"),
            parseVar = RT.var("cheshire.core", "parse-string");

    /** Targets: a non-empty list of certnames or of target maps with a :name. */
    static final IFn targets = new AFunction() {
        public Object invoke(Object value) {
            // A non-list value, such as a single string, or an empty list fails at once. After
            // that, every element must be a string or a map whose :name is a string.
            boolean ok = value instanceof List && !((List<?>) value).isEmpty();
            for (ISeq s = RT.seq(value); ok && s != null; s = s.next())
                ok = s.first() instanceof String || s.first() instanceof Map && RT.get(s.first(), k("name")) instanceof String;
            // A null value passes here, so only required decides whether the key has to be
            // present.
            return value == null || ok ? null : "must be a non-empty list of target names or of targets with a name";
        }
    };
    /**
     * A null passes, so this only constrains the type when the key is given.
     */
    static final IFn list = new AFunction() {
        public Object invoke(Object value) {
            return value == null || value instanceof List ? null : "must be a list";
        }
    };

    static Keyword k(String name) {
        return Keyword.intern(null, name);
    }

    static ExceptionInfo error(String kind, String msg, int status, Object details) {
        // The kind gains the prefix, so "not-found" becomes "orchestrator/not-found", and the
        // failures map rides along as :details.
        return new ExceptionInfo(msg, RT.map(k("kind"), "orchestrator/" + kind, k("msg"), msg, k("status"), status,
                k("details"), details));
    }

    /** Checks the body against `spec`: a key's name followed by its validators, for each key; the body when every
     *  validator passes, else a 400 naming each key's first failure. */
    static Object check(Object body, Object... spec) {
        // A body that is not a persistent map, such as null, a parsed JSON array or a string,
        // fails with 400 before any key is checked.
        if (!(body instanceof IPersistentMap)) throw error("validation-error", "The body must be a JSON object", 400, null);
        IPersistentMap failures = PersistentArrayMap.EMPTY;
        // Holds the key named by the last string in spec; every IFn that follows it validates that
        // key's value.
        Keyword key = null;
        for (Object item : spec) {
            if (item instanceof String) key = k((String) item);
            else if (!failures.containsKey(key)) {
                Object failure = ((IFn) item).invoke(RT.get(body, key));
                if (failure != null) failures = failures.assoc(key, failure);
            }
        }
        // Failures map keys to messages, e.g. {:task "..."}, and appear both in the message and as
        // details.
        if (failures.count() > 0) throw error("validation-error", "Invalid action body: " + failures, 400, failures);
        return body;
    }

    static Object routeParam(Object request, String name) {
        return RT.get(RT.get(request, k("route-params")), k(name));
    }

    /** The id in the route, or a 404. */
    static Long id(Object request, String name) {
        try {
            // A missing param becomes the string "null", which fails to parse, so it answers 404
            // like "abc" does; "12" gives 12.
            return Long.valueOf(String.valueOf(routeParam(request, name)));
        } catch (NumberFormatException e) {
            throw error("not-found", "No " + name + " " + routeParam(request, name), 404, null);
        }
    }

    static Object planJob(Object db, Long id) {
        Object plan = planJobInfoVar.invoke(db, id);
        if (plan == null) throw error("not-found", "No plan job " + id, 404, null);
        return plan;
    }

    /** Params as given, or decrypted with the key ring where they come encrypted ({:key_id :data}). */
    static Object params(Object keys, Object params) {
        // Only a non-null :key_id marks params as encrypted. The decrypted text is parsed as JSON
        // with true, which turns map keys into keywords.
        return RT.get(params, k("key_id")) == null ? params : parseVar.invoke(decryptVar.invoke(keys, params), true);
    }

    static Object answer(int status, Object body) {
        return RT.map(k("status"), status, k("body"), body);
    }
}

final class plan_execution$validate_plan_action_task_params extends AFunction {
    public Object invoke(Object body) {
        return check(body, "task", required, string, taskName,
                "targets", required, targets, "params", map,
                "environment", string, "project_id", string);
    }
}

final class plan_execution$validate_plan_action_command_params extends AFunction {
    public Object invoke(Object body) {
        return check(body, "command", required, string,
                "targets", required, targets);
    }
}

final class plan_execution$validate_plan_action_script_params extends AFunction {
    public Object invoke(Object body) {
        return check(body, "script", required, string,
                "targets", required, targets, "arguments", list,
                "environment", string, "project_id", string);
    }
}

final class plan_execution$validate_plan_action_apply_prep_params extends AFunction {
    public Object invoke(Object body) {
        return check(body, "targets", required, targets);
    }
}

final class plan_execution$validate_plan_action_wait_until_available_params extends AFunction {
    public Object invoke(Object body) {
        return check(body, "targets", required, targets,
                "wait_time", positiveInt, "retry_interval", positiveInt);
    }
}

final class plan_execution$validate_plan_action_upload_file_params extends AFunction {
    public Object invoke(Object body) {
        return check(body, "source", required, string,
                "destination", required, string,
                "targets", required, targets,
                "environment", string, "project_id", string);
    }
}

final class plan_execution$validate_plan_action_apply_params extends AFunction {
    public Object invoke(Object body) {
        // The apply body uses the hyphenated keys compile-context and target-specs, and
        // target-specs is checked with the same targets validator as other actions' targets.
        return check(body, "compile-context", required, map,
                "target-specs", required, targets,
                "environment", string, "project_id", string);
    }
}

/**
 * Starts the route's action (task, command, script, upload_file, wait_until_available, apply_prep or apply) of the plan
 * job on the job thread pool, its params decrypted with the plan key ring where they come encrypted; answers 202 with
 * the action's job id.
 */
final class plan_execution$plan_action_apis extends AFunction {
    static final String ACTIONS = "galvotor.orchestrator.bolt.plan-actions";

    public Object invoke(Object config, Object request, Object planKeyRing) {
        Object db = RT.get(config, k("database"));
        // The plan id is parsed and the plan job confirmed before the action is read, so an
        // unknown plan answers 404 even when the action name is also unknown.
        Long planId = id(request, "plan-id");
        planJob(db, planId);
        Object action = routeParam(request, "action-id");
        Object user = RT.get(request, k("subject"));
        Object key = RT.get(config, k("encryption-key"));
        Object body = RT.get(request, k("body"));
        // Params are decrypted before validation, so the validators and the runner see plaintext.
        if (RT.get(body, k("params")) != null)
            body = RT.assoc(body, k("params"), params(planKeyRing, RT.get(body, k("params"))));
        String validator, run;
        // The task, apply_prep and apply runners take the config's encryption key as a fifth
        // argument; the others take four.
        boolean withKey = false;
        switch (String.valueOf(action)) {
            case "task": validator = "task"; run = "run-task-async"; withKey = true; break;
            case "command": validator = "command"; run = "run-command-async"; break;
            case "script": validator = "script"; run = "run-script-async"; break;
            case "upload_file": validator = "upload-file"; run = "run-file-upload-async"; break;
            case "wait_until_available": validator = "wait-until-available"; run = "run-wait-until-available-async"; break;
            case "apply_prep": validator = "apply-prep"; run = "apply-prep-async"; withKey = true; break;
            case "apply": validator = "apply"; run = "apply-puppet-code-async"; withKey = true; break;
            default: throw error("unknown-action", "No plan action " + action, 404, null);
        }
        // The validator's var name is built from the action, e.g. upload_file gives
        // validate-plan-action-upload-file-params; a failure throws 400 before any job is created.
        RT.var(NS, "validate-plan-action-" + validator + "-params").invoke(body);
        Object jobId = withKey ? RT.var(ACTIONS, run).invoke(config, planId, user, body, key)
                : RT.var(ACTIONS, run).invoke(config, planId, user, body);
        // 202 tells the caller the job only started; its results come later from the action result
        // route.
        return answer(202, RT.map(k("job_id"), jobId));
    }
}

/** A plan's result: {:status "success"|"failure" :result <any>}. */
final class plan_execution$validate_result extends AFunction {
    static final IFn status = new AFunction() {
        public Object invoke(Object value) {
            return value == null || "success".equals(value) || "failure".equals(value) ? null : "must be success or failure";
        }
    };

    public Object invoke(Object body) {
        return check(body, "status", required, status);
    }
}

/** Ends the plan job with the runner's result: finished on success, failed on failure, stopped if it was stopping. */
final class plan_execution$result_submission extends AFunction {
    static final Var validateResultVar = RT.var(NS, "validate-result");
    static final Var updatePlanJobVar = RT.var(JOB, "update-plan-job");

    public Object invoke(Object config, Object request) {
        Object db = RT.get(config, k("database"));
        Long planId = id(request, "plan-id");
        // The body is validated before the plan is looked up, so an invalid body answers 400 even
        // for an unknown plan.
        Object body = validateResultVar.invoke(RT.get(request, k("body")));
        Object was = RT.get(planJob(db, planId), k("state"));
        // A job in "stopping" becomes "stopped" whatever status the runner reports; otherwise
        // "success" gives "finished" and "failure" gives "failed".
        String state = "stopping".equals(was) ? "stopped" : "success".equals(RT.get(body, k("status"))) ? "finished" : "failed";
        updatePlanJobVar.invoke(db, planId, RT.map(k("state"), state,
                k("result"), RT.get(body, k("result"))));
        return answer(200, RT.map(k("id"), planId, k("state"), state));
    }
}

/** The action job's node results as result-set items ({:target :action :object :status :value}) once it has ended. */
final class plan_execution$action_result extends AFunction {
    static final Var jobInfoVar = RT.var(JOB, "job-info");

    public Object invoke(Object db, Object actionId) {
        Object job = null;
        try {
            // A non-numeric action id leaves job null and so answers the same 404 as an unknown
            // id.
            job = jobInfoVar.invoke(db, Long.valueOf(String.valueOf(actionId)));
        } catch (NumberFormatException e) {
        }
        if (job == null) throw error("not-found", "No action " + actionId, 404, null);
        Object state = RT.get(job, k("state"));
        // Only a job in finished, failed or stopped has results; a running job answers 404 with
        // kind orchestrator/not-finished.
        if (!"finished".equals(state) && !"failed".equals(state) && !"stopped".equals(state))
            throw error("not-finished", "Action " + actionId + " is " + state + ", not finished", 404, null);
        Object options = RT.get(job, k("options"));
        Object object = null;
        // The object is the first present of the task, command, script and source options, e.g. a
        // file upload job shows its :source.
        for (String option : new String[] {"task", "command", "script", "source"})
            if (object == null) object = RT.get(options, k(option));
        List<Object> items = new ArrayList<>();
        // One item per node of the job. A node counts as success only when its state is
        // "finished", so skipped and failed nodes both show failure.
        for (ISeq s = RT.seq(RT.get(job, k("nodes"))); s != null; s = s.next())
            items.add(RT.map(k("target"), RT.get(s.first(), k("name")),
                    k("action"), RT.get(job, k("type")), k("object"), object,
                    k("status"), "finished".equals(RT.get(s.first(), k("state"))) ? "success" : "failure",
                    k("value"), RT.get(s.first(), k("result"))));
        return answer(200, RT.map(k("state"), state, k("items"),
                PersistentVector.create(items)));
    }
}

/**
 * The plan runner's next operation: a plan off the queue to run (marked running; its params decrypted with the plan
 * key ring, else the encryption key), a plan id off the stop-plan channel to stop, or 204 when the dequeue times out.
 */
final class plan_execution$next_plan_runner_operation extends AFunction {
    static final Var dequeueVar = RT.var("galvotor.orchestrator.plan-queue", "dequeue");
    static final Var takeVar = RT.var("clojure.core.async", "<!!");
    static final Var updatePlanJobVar = RT.var(JOB, "update-plan-job");

    public Object invoke(Object planQueue, Object stopPlanChannel, Object db, Object request, Object encryptionKey,
                         Object planKeyRing) {
        // dequeue is given the stop-plan channel as an extra channel to watch. The value taken is
        // a pair of a value and the channel it came from, and the blocking take waits for either.
        Object taken = takeVar.invoke(dequeueVar.invoke(planQueue, RT.vector(stopPlanChannel)));
        Object id = RT.nth(taken, 0);
        // A missing, non-numeric or negative id means the dequeue timed out; the answer is a bare
        // 204 with no body.
        if (!(id instanceof Number) || RT.longCast(id) < 0) return RT.map(k("status"), 204);
        // The channel in the pair is compared by identity, so only a value from this exact stop
        // channel counts as a stop.
        if (RT.nth(taken, 1) == stopPlanChannel)
            return answer(200, RT.map(k("operation"), "stop", k("plan_id"), id));
        Object plan = planJob(db, RT.longCast(id));
        // The job is marked running before the runner receives the operation.
        updatePlanJobVar.invoke(db, id, RT.map(k("state"), "running"));
        IPersistentMap op = RT.map(k("operation"), "run", k("plan_id"), id,
                k("params"), params(planKeyRing != null ? planKeyRing : encryptionKey,
                        RT.get(plan, k("parameters"))));
        // These columns are copied as stored; an absent column is sent as null.
        for (String column : new String[] {"plan_name", "description", "environment", "project_id", "owner", "userdata"})
            op = op.assoc(k(column), RT.get(plan, k(column)));
        return answer(200, op);
    }
}

/** Stores the runner's event ({:type <string> :details <map>}) on the plan job; answers its id. */
final class plan_execution$store_event extends AFunction {
    static final Var addPlanJobEventVar = RT.var(JOB, "add-plan-job-event");

    public Object invoke(Object db, Object request) {
        Long planId = id(request, "plan-id");
        // The body is validated before the plan lookup, so a bad event body answers 400 even for
        // an unknown plan.
        Object body = check(RT.get(request, k("body")), "type", required,
                string, "details", map);
        planJob(db, planId);
        return answer(200, RT.map(k("id"), addPlanJobEventVar.invoke(db, planId,
                RT.get(body, k("type")), RT.get(body, k("details")))));
    }
}

/** The plan runner's routes, mounted under /orchestrator/v2. */
final class plan_execution$app extends AFunction {
    static final String COMIDI = "comidi";

    /** One route's handler: which of the namespace's functions it calls, over the app's arguments. */
    static final class route extends AFunction {
        /**
         * Indexes 0 to 4 match the order in which invoke registers the routes; any other index
         * falls through to store-event.
         */
        final int which;
        final Object context, encryptionKey, planKeyRing;

        route(int which, Object context, Object encryptionKey, Object planKeyRing) {
            this.which = which;
            this.context = context;
            this.encryptionKey = encryptionKey;
            this.planKeyRing = planKeyRing;
        }

        public Object invoke(Object request) {
            // The database is read from the context on every request rather than fixed when the
            // route is built.
            Object db = RT.get(context, k("database"));
            switch (which) {
                case 0: return RT.var(NS, "next-plan-runner-operation").invoke(RT.get(context,
                        k("plan-queue")), RT.get(context, k("stop-plan-channel")), db, request,
                        encryptionKey, planKeyRing);
                // The action route decrypts with the plan key ring only; the encryption key
                // reaches the runners through the config.
                case 1: return RT.var(NS, "plan-action-apis").invoke(context, request, planKeyRing);
                case 2: return RT.var(NS, "action-result").invoke(db, routeParam(request, "action-id"));
                case 3: return RT.var(NS, "result-submission").invoke(context, request);
                default: return RT.var(NS, "store-event").invoke(db, request);
            }
        }
    }

    public Object invoke(Object context, Object encryptionKey, Object planKeyRing) {
        Keyword planId = k("plan-id"), actionId = k("action-id");
        return RT.var(COMIDI, "routes").invoke(
                RT.var(COMIDI, "GET").invoke("/plan_runner/next_operation", new route(0, context, encryptionKey, planKeyRing)),
                RT.var(COMIDI, "POST").invoke(RT.vector("/plan_jobs/", planId, "/actions/", actionId),
                        new route(1, context, encryptionKey, planKeyRing)),
                RT.var(COMIDI, "GET").invoke(RT.vector("/actions/", actionId, "/result"), new route(2, context, encryptionKey, planKeyRing)),
                RT.var(COMIDI, "POST").invoke(RT.vector("/plan_jobs/", planId, "/result"), new route(3, context, encryptionKey, planKeyRing)),
                RT.var(COMIDI, "POST").invoke(RT.vector("/plan_jobs/", planId, "/events"), new route(4, context, encryptionKey, planKeyRing)));
    }
}
