/*
 * Handles the scheduled jobs API for two source types, environment and project, each with its own
 * collection and job routes under /scheduled_jobs. Creating validates the whole body, converts the
 * start time to a timestamp that must not lie in the past, and hands the job to the
 * scheduled-job-manager namespace; listing, getting and editing also go through that manager, and
 * one formatter renders every stored job. Validation collects fault messages and throws one 400
 * ExceptionInfo naming all of them, except for a bad start time, which throws its own 400 at once.
 */
package galvotor.orchestrator.api;

import static galvotor.orchestrator.api.scheduled_jobs_new$helpers.*;
import clojure.lang.AFunction;
import clojure.lang.ExceptionInfo;
import clojure.lang.IFn;
import clojure.lang.IPersistentMap;
import clojure.lang.ISeq;
import clojure.lang.Keyword;
import clojure.lang.PersistentArrayMap;
import clojure.lang.PersistentVector;
import clojure.lang.RT;
import galvotor.NsForm;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Requires the scheduler, the job manager, the command utilities, the deploy and task command
 * namespaces and the validators, whose vars the checks below deref at call time.
 */
final class scheduled_jobs_new$loading__6789__auto____53440 extends NsForm.Loading {
    scheduled_jobs_new$loading__6789__auto____53440() {
        super("comidi", "galvotor.orchestrator.scheduled", "galvotor.orchestrator.scheduled-job-manager",
                "galvotor.orchestrator.command.utils", "galvotor.orchestrator.command.deploy",
                "galvotor.orchestrator.command.task", "galvotor.validators");
    }
}

final class scheduled_jobs_new$fn__53930 extends NsForm.Loaded {
    scheduled_jobs_new$fn__53930() {
        super("galvotor.orchestrator.api.scheduled-jobs-new");
    }
}

/** Keywords, vars and the checks the API's functions share. A source type is "environment" or "project". */
final class scheduled_jobs_new$helpers {
    static final String NS = "galvotor.orchestrator.api.scheduled-jobs-new", SJM = "galvotor.orchestrator.scheduled-job-manager";
    static final Keyword typeKey = k("type"), inputKey = k("input"), descriptionKey = k("description"),
            startTimeKey = k("start_time"), scheduleOptionsKey = k("schedule_options"), intervalKey = k("interval"),
            valueKey = k("value"), idKey = k("id"), bodyKey = k("body"), statusKey = k("status");

    static Keyword k(String name) {
        return Keyword.intern(null, name);
    }

    /**
     * Only builds the exception, which callers throw. Its data holds the kind prefixed with
     * orchestrator/, the message, the HTTP status and the details, so fail("invalid-time", m, 400,
     * null) carries kind orchestrator/invalid-time.
     */
    static ExceptionInfo fail(String kind, String msg, int status, Object details) {
        return new ExceptionInfo(msg, RT.map(k("kind"), "orchestrator/" + kind, k("msg"), msg, statusKey, status, k("details"), details));
    }

    /**
     * Any source type other than project counts as environment, so the body field naming the
     * source is either project_id or environment.
     */
    static Keyword sourceKey(Object sourceType) {
        return k("project".equals(sourceType) ? "project_id" : "environment");
    }

    /**
     * Project jobs may only be task or plan, while environment jobs may also be deploy; this order
     * is the one the type fault lists.
     */
    static List<String> types(Object sourceType) {
        return "project".equals(sourceType) ? List.of("task", "plan") : List.of("deploy", "task", "plan");
    }

    /** The option specs a job's input is checked against: the command options of its type. */
    static Object inputOptions(Object type) {
        // Deploy and task reuse their command option specs; any other type, here plan, gets a
        // required, valid plan name string and a params map.
        Object options = "deploy".equals(type) ? RT.var("galvotor.orchestrator.command.deploy", "deploy-command-options").deref()
                : "task".equals(type) ? RT.var("galvotor.orchestrator.command.task", "task-command-options").deref()
                : RT.map(k("plan"), RT.map(k("validators"), RT.vector(RT.var("galvotor.validators", "not-optional").deref(),
                        RT.var("galvotor.validators", "string").deref(), RT.var("galvotor.orchestrator.command.utils", "valid-plan-name").deref())),
                k("params"), RT.map(k("validators"), RT.vector(RT.var("galvotor.validators", "map").deref())));
        // environment and description are dropped from the specs, so input may not carry them and
        // they are not validated there.
        return RT.var("clojure.core", "dissoc").invoke(options, k("environment"), descriptionKey);
    }

    /** Adds the faults of the input (a map of the type's options, each passing its validators) to faults. */
    static void checkInput(Object type, Object input, List<String> faults) {
        if (!(input instanceof IPersistentMap)) {
            faults.add("input must be a map of the job's options");
            return;
        }
        Object options = inputOptions(type);
        // Every input key must be a spec key, so a plan input {:plan p :x 1} adds a fault naming
        // :x as an unknown key.
        for (ISeq s = RT.seq(input); s != null; s = s.next())
            if (!((Map<?, ?>) options).containsKey(RT.first(s.first()))) faults.add("input has unknown key " + RT.first(s.first()));
        // Every validator of every option runs, even for keys absent from input, where it sees
        // nil; a nil result passes, and each message becomes its own fault.
        for (ISeq s = RT.seq(options); s != null; s = s.next())
            for (ISeq v = RT.seq(RT.get(RT.second(s.first()), k("validators"))); v != null; v = v.next()) {
                Object msg = ((IFn) v.first()).invoke(RT.get(input, RT.first(s.first())));
                if (msg != null) faults.add("input " + ((Keyword) RT.first(s.first())).getName() + " " + msg);
            }
    }

    /** Adds the faults of a body's description and schedule options; a bad start time throws. */
    static void checkSchedule(Object body, List<String> faults) {
        Object description = RT.get(body, descriptionKey);
        if (description != null && !(description instanceof String)) faults.add("description must be a string");
        Object msg = RT.var("galvotor.orchestrator.command.utils", "valid-schedule-options").invoke(RT.get(body, scheduleOptionsKey));
        if (msg != null) faults.add("schedule_options " + msg);
        // The conversion goes through the namespace var and throws right away, before throwFaults,
        // so faults collected so far are not reported alongside a bad start time.
        if (RT.get(body, startTimeKey) != null) RT.var(NS, "convert-start-time-or-throw").invoke(RT.get(body, startTimeKey));
    }

    static void throwFaults(List<String> faults) {
        // An empty list passes; otherwise the faults are joined with "; " into the message and
        // also kept as a vector in the details.
        if (!faults.isEmpty())
            throw fail("validation-error", String.join("; ", faults), 400, PersistentVector.create(faults));
    }

    static Object intervalSeconds(Object body) {
        return RT.get(RT.get(RT.get(body, scheduleOptionsKey), intervalKey), valueKey);
    }

    static Object manager(Object config) {
        return RT.get(config, k("scheduled-job-manager"));
    }

    static Object notFound(Object id) {
        throw fail("unknown-scheduled-job", "No scheduled job " + id, 404, null);
    }

    /**
     * A Date or Timestamp becomes its ISO-8601 instant string in UTC; nil stays nil.
     */
    static Object iso(Object time) {
        return time == null ? null : ((java.util.Date) time).toInstant().toString();
    }

    static Object response(int status, Object body) {
        return RT.map(statusKey, status, bodyKey, body);
    }
}

/** Throws a 400 naming every fault of a create body, else returns it. */
final class scheduled_jobs_new$validate_create_request extends AFunction {
    public Object invoke(Object body, Object sourceType) {
        // A body that is not a map fails on its own at once, since none of the field checks could
        // read it.
        if (!(body instanceof IPersistentMap)) throw fail("validation-error", "The body must be a JSON object", 400, null);
        List<String> faults = new ArrayList<>();
        Object type = RT.get(body, typeKey), source = RT.get(body, sourceKey(sourceType));
        // The input is checked only once the type is valid, since the keys it may hold depend on
        // the type.
        if (!types(sourceType).contains(type))
            faults.add("type must be one of " + String.join(", ", types(sourceType)));
        else checkInput(type, RT.get(body, inputKey), faults);
        // A project job must name its project; an environment job may leave environment out, which
        // create then stores as production, but a value that is given must be a non-blank string.
        if (source == null ? "project".equals(sourceType) : !(source instanceof String) || ((String) source).isBlank())
            faults.add(sourceKey(sourceType).getName() + " must be a name");
        if (RT.get(body, startTimeKey) == null) faults.add("start_time is required");
        checkSchedule(body, faults);
        throwFaults(faults);
        return body;
    }
}

/** Throws a 400 naming every fault of an edit body (description, input, start_time, schedule_options), else returns it. */
final class scheduled_jobs_new$validate_edit_request extends AFunction {
    static final List<Keyword> editable = List.of(descriptionKey, inputKey,
            startTimeKey, scheduleOptionsKey);

    public Object invoke(Object body, Object sourceType) {
        if (!(body instanceof IPersistentMap) || RT.count(body) == 0)
            throw fail("validation-error", "The body must be a JSON object of the fields to change", 400, null);
        List<String> faults = new ArrayList<>();
        for (ISeq s = RT.seq(body); s != null; s = s.next())
            if (!editable.contains(RT.first(s.first()))) faults.add("cannot edit " + RT.first(s.first()));
        Object input = RT.get(body, inputKey);
        // Only the input's shape is checked here; its keys are checked against the job's stored
        // type in validate_and_execute_edit.
        if (input != null && !(input instanceof IPersistentMap)) faults.add("input must be a map of the job's options");
        checkSchedule(body, faults);
        throwFaults(faults);
        return body;
    }
}

/** The answer to a scheduling: the new job's id (its URL) and name. */
final class scheduled_jobs_new$format_scheduling_result extends AFunction {
    public Object invoke(Object id, Object request, Object sourceType) {
        return RT.map(k("scheduled_job"), RT.map(idKey, url(request, sourceType, id),
                k("name"), String.valueOf(id)));
    }

    static String url(Object request, Object sourceType, Object id) {
        Object scheme = RT.get(request, k("scheme"));
        // A keyword scheme gives its name and anything else gives http; the host comes from the
        // Host header, so job 7 of a project source ends in
        // /orchestrator/v1/scheduled_jobs/project_jobs/7.
        return (scheme instanceof Keyword ? ((Keyword) scheme).getName() : "http") + "://"
                + RT.get(RT.get(request, k("headers")), "host") + "/orchestrator/v1/scheduled_jobs/"
                + sourceType + "_jobs/" + id;
    }
}

final class scheduled_jobs_new$convert_execution_time extends AFunction {
    public Object invoke(Object scheduledTime) {
        return RT.var("galvotor.orchestrator.scheduled", "convert-execution-time").invoke(scheduledTime);
    }
}

final class scheduled_jobs_new$convert_start_time_or_throw extends AFunction {
    public Object invoke(Object startTime) {
        // The converted value is cast to a java.sql.Timestamp and compared in epoch milliseconds,
        // so a time equal to now still passes.
        java.sql.Timestamp time = (java.sql.Timestamp) new scheduled_jobs_new$convert_execution_time().invoke(startTime);
        if (time.getTime() < System.currentTimeMillis())
            throw fail("invalid-time", "The start_time " + startTime + " is in the past", 400, null);
        return time;
    }
}

/** Validates the body and has the manager store and time the job; 201 with its id. */
final class scheduled_jobs_new$create_scheduled_job extends AFunction {
    public Object invoke(Object manager, Object request, Object sourceType) {
        // Validation throws before the manager is called, so a rejected body stores nothing.
        Object body = new scheduled_jobs_new$validate_create_request().invoke(RT.get(request, bodyKey), sourceType);
        Object source = RT.get(body, sourceKey(sourceType));
        // The owner is the subject's login, the start time is converted again here, and
        // interval_seconds is nil when no interval value is given.
        Object id = RT.var(SJM, "create-job!").invoke(manager, RT.map(k("source_type"), sourceType,
                k("source"), source == null ? "production" : source,
                typeKey, RT.get(body, typeKey),
                descriptionKey, RT.get(body, descriptionKey),
                k("owner"), RT.get(RT.get(request, k("subject")), k("login")),
                inputKey, RT.get(body, inputKey),
                startTimeKey, new scheduled_jobs_new$convert_start_time_or_throw().invoke(RT.get(body, startTimeKey)),
                k("interval_seconds"), intervalSeconds(body)));
        return response(201, new scheduled_jobs_new$format_scheduling_result().invoke(id, request, sourceType));
    }
}

/** A stored job as the API shows it. */
final class scheduled_jobs_new$format_job_result extends AFunction {
    public Object invoke(Object request, Object job, Object sourceType) {
        Object id = RT.get(job, idKey), interval = RT.get(job, k("interval_seconds"));
        // Stored interval_seconds come back as schedule_options.interval in seconds, or as an
        // empty map when nil, and the last run's time, job id and state are grouped under
        // last_run.
        return RT.mapUniqueKeys(idKey, scheduled_jobs_new$format_scheduling_result.url(request, sourceType, id),
                k("name"), String.valueOf(id), typeKey, RT.get(job, typeKey),
                sourceKey(sourceType), RT.get(job, k("source")),
                descriptionKey, RT.get(job, descriptionKey),
                k("owner"), RT.get(job, k("owner")),
                inputKey, RT.get(job, inputKey),
                startTimeKey, iso(RT.get(job, startTimeKey)),
                scheduleOptionsKey, interval == null ? PersistentArrayMap.EMPTY : RT.map(intervalKey,
                        RT.map(k("units"), "seconds", valueKey, interval)),
                k("next_run"), iso(RT.get(job, k("next_run"))),
                k("last_run"), RT.map(k("time"), iso(RT.get(job, k("last_run"))),
                        k("job_id"), RT.get(job, k("last_job_id")),
                        k("state"), RT.get(job, k("last_state"))),
                k("run_count"), RT.get(job, k("run_count")));
    }
}

/** The jobs of the source type, ordered by order_by (a name of the orderable fields) and order, paged by limit and offset. */
final class scheduled_jobs_new$list_scheduled_jobs extends AFunction {
    public Object invoke(Object manager, Object orderableFields, Object request, Object sourceType) {
        Object params = RT.get(request, k("params"));
        // Only limit has no default and stays nil when absent; offset defaults to 0, order to asc
        // and order_by to name.
        Object limit = RT.get(params, k("limit")), offset = RT.get(params, k("offset"), "0"),
                order = RT.get(params, k("order"), "asc"), orderBy = RT.get(params, k("order_by"), "name");
        List<String> faults = new ArrayList<>();
        // Both counts are parsed before anything is thrown, so bad limit, offset, order and
        // order_by are all reported together.
        Long limitN = count(limit, "limit", faults), offsetN = count(offset, "offset", faults);
        if (!"asc".equals(order) && !"desc".equals(order)) faults.add("order must be asc or desc");
        // order_by is a query name looked up in orderable, so name maps to the stored :id; an
        // unknown name adds a fault listing the accepted names.
        Object field = RT.get(orderableFields, orderBy);
        if (field == null) faults.add("order_by must be one of " + RT.var("clojure.core", "keys").invoke(orderableFields));
        throwFaults(faults);
        Object found = RT.var(SJM, "list-jobs").invoke(manager, sourceType, RT.map(k("order_by"),
                field, k("order"), order, k("limit"), limitN, k("offset"), offsetN));
        List<Object> items = new ArrayList<>();
        for (ISeq s = RT.seq(RT.get(found, k("items"))); s != null; s = s.next())
            items.add(new scheduled_jobs_new$format_job_result().invoke(request, s.first(), sourceType));
        // The pagination echoes order_by as requested, not as the mapped field, together with the
        // parsed limit and offset and the manager's total.
        return response(200, RT.map(k("items"), PersistentVector.create(items),
                k("pagination"), RT.map(k("limit"), limitN, k("offset"), offsetN,
                        k("order"), order, k("order_by"), orderBy,
                        k("total"), RT.get(found, k("total")))));
    }

    /**
     * Parses the value's string form as a long: "20" gives 20, while "-1" or "ten" adds a fault
     * and gives nil; a nil value means not given and adds nothing.
     */
    static Long count(Object value, String name, List<String> faults) {
        if (value == null) return null;
        try {
            long n = Long.parseLong(String.valueOf(value));
            if (n >= 0) return n;
        } catch (NumberFormatException e) {
        }
        faults.add(name + " must be a non-negative integer");
        return null;
    }
}

final class scheduled_jobs_new$get_scheduled_job extends AFunction {
    public Object invoke(Object manager, Object request, Object sourceType) {
        Object id = RT.get(RT.get(request, k("route-params")), k("job-id"));
        Object job = RT.var(SJM, "get-job").invoke(manager, id);
        // A job of the other source type is answered like a missing one, with 404, so each route
        // set sees only its own jobs.
        if (job == null || !sourceType.equals(RT.get(job, k("source_type")))) notFound(id);
        return response(200, new scheduled_jobs_new$format_job_result().invoke(request, job, sourceType));
    }
}

/** Checks the edit (an input against the job's type) and has the manager store it and time the job anew; 200 with the job. */
final class scheduled_jobs_new$validate_and_execute_edit extends AFunction {
    public Object invoke(Object manager, Object request, Object sourceType) {
        // The job is looked up before the body is checked, so an unknown id gives 404 even when
        // the body is also invalid.
        Object id = RT.get(RT.get(request, k("route-params")), k("job-id"));
        Object job = RT.var(SJM, "get-job").invoke(manager, id);
        if (job == null || !sourceType.equals(RT.get(job, k("source_type")))) notFound(id);
        Object body = new scheduled_jobs_new$validate_edit_request().invoke(RT.get(request, bodyKey), sourceType);
        List<String> faults = new ArrayList<>();
        if (RT.get(body, inputKey) != null)
            checkInput(RT.get(job, typeKey), RT.get(body, inputKey), faults);
        throwFaults(faults);
        // description and input are copied whenever their keys are present, even as nil;
        // start_time is added only when non-nil, after conversion and the clock check.
        IPersistentMap changes = (IPersistentMap) RT.var("clojure.core", "select-keys").invoke(body,
                RT.vector(descriptionKey, inputKey));
        if (RT.get(body, startTimeKey) != null)
            changes = changes.assoc(startTimeKey, new scheduled_jobs_new$convert_start_time_or_throw().invoke(
                    RT.get(body, startTimeKey)));
        // A present schedule_options key sets interval_seconds even when no interval value is
        // found, in which case it is set to nil.
        if (((Map<?, ?>) body).containsKey(scheduleOptionsKey))
            changes = changes.assoc(k("interval_seconds"), intervalSeconds(body));
        Object edited = RT.var(SJM, "edit-job!").invoke(manager, RT.get(job, idKey), changes);
        return response(200, new scheduled_jobs_new$format_job_result().invoke(request, edited, sourceType));
    }
}

/** The routes of one source type: list and create on the collection, get and edit (PUT) on a job. */
final class scheduled_jobs_new$app extends AFunction {
    /**
     * The query names order_by accepts, each mapped to the stored field the manager orders by;
     * name orders by id.
     */
    static final Object orderable = RT.map("name", k("id"), "type", k("type"),
            "owner", k("owner"), "description", k("description"),
            "start_time", k("start_time"), "next_run", k("next_run"),
            "last_run", k("last_run"));

    public Object invoke(Object config) {
        Object manager = manager(config);
        return RT.var("comidi", "context").invoke("/scheduled_jobs", routes(manager, "environment"), routes(manager, "project"));
    }

    static Object routes(Object manager, String sourceType) {
        Object jobRoute = RT.vector("/", k("job-id"));
        // Collection routes are the empty path under environment_jobs or project_jobs, and job
        // routes add a job-id segment that the get and edit handlers read from route-params.
        return RT.var("comidi", "context").invoke("/" + sourceType + "_jobs",
                RT.var("comidi", "GET").invoke("", handler(request -> new scheduled_jobs_new$list_scheduled_jobs().invoke(manager, orderable, request, sourceType))),
                RT.var("comidi", "POST").invoke("", handler(request -> new scheduled_jobs_new$create_scheduled_job().invoke(manager, request, sourceType))),
                RT.var("comidi", "GET").invoke(jobRoute, handler(request -> new scheduled_jobs_new$get_scheduled_job().invoke(manager, request, sourceType))),
                RT.var("comidi", "PUT").invoke(jobRoute, handler(request -> new scheduled_jobs_new$validate_and_execute_edit().invoke(manager, request, sourceType))));
    }

    interface Handler {
        Object handle(Object request);
    }

    static AFunction handler(Handler h) {
        return new AFunction() {
            public Object invoke(Object request) {
                return h.handle(request);
            }
        };
    }
}
