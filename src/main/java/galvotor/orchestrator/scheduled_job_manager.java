/*
 * Stores scheduled jobs in scheduled_jobs_new and fires each one on the host's scheduler at its
 * next_run. The manager map's timers entry is a ConcurrentHashMap from job id to the handle the
 * host's after returns, and every call shares it; schedule cancels any handle held for an id
 * before putting a new one. When a handle fires, fire re-reads the row and claims the run with a
 * conditional UPDATE on next_run. It then times a recurring job's next run, runs the job and
 * records the outcome. Jobs run with the config that start! puts in the manager's atom, so start!
 * belongs before the first timer fires.
 */
package galvotor.orchestrator;

import static galvotor.orchestrator.scheduled_job_manager$helpers.*;
import clojure.lang.AFunction;
import clojure.lang.Atom;
import clojure.lang.IPersistentMap;
import clojure.lang.ISeq;
import clojure.lang.Keyword;
import clojure.lang.PersistentArrayMap;
import clojure.lang.PersistentVector;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Var;
import galvotor.NsForm;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.Semaphore;

/**
 * Passes NsForm.Loading the names of the namespaces this one depends on: the jdbc, JSON and
 * logging libraries, host, transport and the two orchestrator namespaces whose functions the
 * helpers call.
 */
final class scheduled_job_manager$loading__6789__auto__ extends NsForm.Loading {
    scheduled_job_manager$loading__6789__auto__() {
        super("clojure.java.jdbc", "cheshire.core", "clojure.tools.logging", "host", "transport",
                "galvotor.orchestrator.job", "galvotor.orchestrator.scheduled");
    }
}

/**
 * Passes NsForm.Loaded this namespace's name; the init class runs it in a transaction after the
 * loading form.
 */
final class scheduled_job_manager$fn__loaded extends NsForm.Loaded {
    scheduled_job_manager$fn__loaded() {
        super("galvotor.orchestrator.scheduled-job-manager");
    }
}

/**
 * The manager's state and its work. A manager is {:database :scheduler :config (atom) :timers}: each stored job
 * (table scheduled_jobs_new) with a next_run has one timer on the host's scheduler; when it fires, the next run of a
 * recurring job is stored and timed first, then the job runs (deploy, task or plan) and its run is recorded.
 */
final class scheduled_job_manager$helpers {
    /**
     * Each var is looked up once, when the class loads, and invoking it calls whatever root the
     * var holds at that moment, so a var redefined later is still picked up.
     */
    static final Var queryVar = RT.var("clojure.java.jdbc", "query");
    static final Var executeVar = RT.var("clojure.java.jdbc", "execute!");
    static final Var insertVar = RT.var("clojure.java.jdbc", "insert!");
    static final Var updateVar = RT.var("clojure.java.jdbc", "update!");
    static final Var transactionVar = RT.var("clojure.java.jdbc", "db-transaction*");
    static final Var parseVar = RT.var("cheshire.core", "parse-string");
    static final Var generateVar = RT.var("cheshire.core", "generate-string");
    static final Var afterVar = RT.var("host", "after");
    static final Var stopJobVar = RT.var("host", "stop-job");
    static final Var futureCallVar = RT.var("clojure.core", "future-call");
    /**
     * Called as (start ms, reference ms, interval ms); its result is taken as the next run time in
     * epoch milliseconds.
     */
    static final Var recurVar = RT.var("galvotor.orchestrator.scheduled", "calculate-effective-recurring-time-ms");
    /**
     * These keywords are the column names of scheduled_jobs_new as they appear as keys of query
     * rows, and the same keys are read from the job maps callers pass in.
     */
    static final Keyword databaseKey = k("database"), schedulerKey = k("scheduler"), configKey = k("config"),
            timersKey = k("timers"), idKey = k("id"), inputKey = k("input"), nextRunKey = k("next_run"),
            startTimeKey = k("start_time"), intervalKey = k("interval_seconds"), sourceKey = k("source"),
            stateKey = k("state"), ownerKey = k("owner"), descriptionKey = k("description"), typeKey = k("type"),
            scopeKey = k("scope"), userdataKey = k("userdata"), paramsKey = k("params");
    /**
     * Only these names are ever spliced into the ORDER BY text of list-jobs; any other requested
     * column falls back to id.
     */
    static final Set<String> orderable = Set.of("id", "type", "owner", "description", "start_time", "next_run", "last_run");

    /**
     * Interns an unqualified keyword, so repeated calls give the identical keyword the map lookups
     * compare against.
     */
    static Keyword k(String name) {
        return Keyword.intern(null, name);
    }

    static Object db(Object manager) {
        return RT.get(manager, databaseKey);
    }

    /**
     * jdbc takes the statement and its parameters together as one vector [sql p1 p2 ...]; rows
     * answers the query's rows as maps.
     */
    static Object rows(Object db, Object... sql) {
        return queryVar.invoke(db, RT.vector(sql));
    }

    static void exec(Object db, Object... sql) {
        executeVar.invoke(db, RT.vector(sql));
    }

    /**
     * The input column holds JSON text; parsing with true gives keyword keys, so input is read
     * with keywords such as :plan or :task. A null row stays null, which is how get reports an
     * unknown id.
     */
    static Object job(Object row) {
        return row == null ? null : RT.assoc(row, inputKey, parseVar.invoke(RT.get(row, inputKey), true));
    }

    /**
     * The id is first passed through scheduled$helpers.id; a null from it answers nil without
     * querying, and only the first matching row is used.
     */
    static Object get(Object manager, Object id) {
        Long jobId = scheduled$helpers.id(id);
        return jobId == null ? null : job(RT.first(rows(db(manager), "SELECT * FROM scheduled_jobs_new WHERE id = ?", jobId)));
    }

    /**
     * Only the listed columns are kept; input is written as JSON text, a null description as "",
     * and next_run falls back to start_time only when the key is absent, so an explicit nil
     * next_run is stored as null. Example: {:start_time T :interval_seconds 60} is stored with
     * next_run T. The generated id of the first inserted row is returned.
     */
    static Object insert(Object db, Object job) {
        IPersistentMap row = (IPersistentMap) RT.var("clojure.core", "select-keys").invoke(job, RT.vector(k("source_type"),
                sourceKey, typeKey, descriptionKey, ownerKey, startTimeKey, intervalKey, nextRunKey));
        row = row.assoc(inputKey, generateVar.invoke(RT.get(job, inputKey)))
                .assoc(descriptionKey, RT.get(job, descriptionKey) == null ? "" : RT.get(job, descriptionKey))
                .assoc(nextRunKey, RT.get(job, nextRunKey, RT.get(job, startTimeKey)));
        return RT.get(RT.first(insertVar.invoke(db, k("scheduled_jobs_new"), row)), idKey);
    }

    /**
     * Timestamps from the database are java.util.Date subclasses; a value of any other type throws
     * ClassCastException here.
     */
    static long ms(Object time) {
        return ((java.util.Date) time).getTime();
    }

    /**
     * interval_seconds times 1000 as a long, e.g. 3600 gives 3600000; nil marks a one-time job,
     * and callers branch on that nil.
     */
    static Object intervalMs(Object job) {
        Object seconds = RT.get(job, intervalKey);
        return seconds == null ? null : RT.longCast(seconds) * 1000L;
    }

    @SuppressWarnings("unchecked")
    static Map<Object, Object> timers(Object manager) {
        return (Map<Object, Object>) RT.get(manager, timersKey);
    }

    /**
     * The handle is removed from the map before stop-job is called; an id with no handle does
     * nothing.
     */
    static void cancel(Object manager, Object id) {
        Object timer = timers(manager).remove(id);
        if (timer != null) stopJobVar.invoke(RT.get(manager, schedulerKey), timer);
    }

    /**
     * Times the job's next run. A next run already past (the service was down) moves to the next interval of a
     * recurring job; a one-time job whose time has passed is not run, its state "missed" unless it ran.
     */
    static void schedule(Object manager, Object job) {
        Object id = RT.get(job, idKey), next = RT.get(job, nextRunKey);
        // Cancelling first is how re-timing an edited job replaces its old timer instead of adding
        // a second one.
        cancel(manager, id);
        // A null next_run, as on a finished one-time job or one cleared by the claim in fire,
        // leaves the job with no timer once the cancel above has run.
        if (next == null) return;
        long now = System.currentTimeMillis(), at = ms(next);
        if (at < now) {
            if (intervalMs(job) == null) {
                // Clearing next_run keeps schedule-all from picking the row up again at the next
                // start; coalesce writes "missed" only while last_state is still null.
                exec(db(manager), "UPDATE scheduled_jobs_new SET next_run = NULL, last_state = coalesce(last_state, ?) WHERE id = ?",
                        "missed", id);
                return;
            }
            // The next occurrence is computed from start_time, now and the interval, and written
            // back so the stored next_run agrees with the timer that fire will compare it against.
            at = RT.longCast(recurVar.invoke(ms(RT.get(job, startTimeKey)), now, intervalMs(job)));
            exec(db(manager), "UPDATE scheduled_jobs_new SET next_run = ? WHERE id = ?", new Timestamp(at), id);
        }
        // The delay is clamped at zero, so a time reached between the checks fires at once. The
        // host's callback only starts a future, so fire and the job run on a future thread rather
        // than in the callback; the handle stored here is what cancel later passes to stop-job.
        timers(manager).put(id, afterVar.invoke(RT.get(manager, schedulerKey), Math.max(0, at - now), new AFunction() {
            public Object invoke() {
                return futureCallVar.invoke(new AFunction() {
                    public Object invoke() {
                        fire(manager, id);
                        return null;
                    }
                });
            }
        }));
    }

    /** Runs the job when its time has come, after storing and timing a recurring job's next run; records the run. */
    static void fire(Object manager, Object id) {
        // The row is read again at fire time, so edits to input, description or next_run made
        // after the timer was set apply to this run.
        Object job = get(manager, id);
        long now = System.currentTimeMillis();
        // A deleted job, or one whose next_run has been cleared, fires nothing.
        if (job == null || RT.get(job, nextRunKey) == null) return;
        // A timer more than one second early, e.g. after an edit moved next_run later, re-times
        // the job for the stored time instead of running it; up to 1000 ms early counts as due.
        if (ms(RT.get(job, nextRunKey)) > now + 1000) {
            schedule(manager, job);
            return;
        }
        Object interval = intervalMs(job);
        // The reference time is the later of now and next_run + 1 ms: a timer firing 200 ms early,
        // at now = next_run - 200, asks for the occurrence after next_run + 1 rather than next_run
        // itself.
        Timestamp next = interval == null ? null : new Timestamp(RT.longCast(recurVar.invoke(ms(RT.get(job, startTimeKey)),
                Math.max(now, ms(RT.get(job, nextRunKey)) + 1), interval)));
        // The update matches only while next_run still equals the value read, so of two timers, or
        // a timer and an edit, only one claims this run; execute! answers a sequence of update
        // counts.
        Object claimed = executeVar.invoke(db(manager), RT.vector(
                "UPDATE scheduled_jobs_new SET next_run = ? WHERE id = ? AND next_run = ?", next, id, RT.get(job, nextRunKey)));
        if (RT.longCast(RT.first(claimed)) == 0) return; // another timer or an edit has taken this run
        // The fired handle is dropped first, so the cancel inside schedule does not call stop-job
        // on the timer whose callback is running now.
        timers(manager).remove(id);
        // The next run is timed before this one starts, so a long run does not hold it back.
        if (next != null) schedule(manager, RT.assoc(job, nextRunKey, next));
        Object jobId = null;
        String state;
        try {
            // The config is read from the atom at run time; run answers the started job's id and
            // its state.
            Object[] outcome = run(((Atom) RT.get(manager, configKey)).deref(), job);
            jobId = outcome[0];
            state = (String) outcome[1];
        } catch (Exception e) {
            state = "failed";
            RT.var("clojure.tools.logging", "log*").invoke(RT.var("clojure.tools.logging.impl", "get-logger").invoke(
                    RT.var("clojure.tools.logging", "*logger-factory*").deref(), Symbol.intern("galvotor.orchestrator.scheduled-job-manager")),
                    k("warn"), e, "Scheduled job " + id + " could not run");
        }
        // last_run is the time captured before the run, and run_count grows by one for every
        // claimed run, whether or not the job succeeded.
        exec(db(manager), "UPDATE scheduled_jobs_new SET last_run = ?, last_job_id = ?, last_state = ?, "
                + "run_count = run_count + 1 WHERE id = ?", new Timestamp(now), jobId, state, id);
    }

    /** Runs the job as its owner through the program's job code: {job id, state}. */
    static Object[] run(Object config, Object job) {
        Object input = RT.get(job, inputKey), source = RT.get(job, sourceKey), owner = RT.get(job, ownerKey);
        // Only source_type "project" selects the project key names and stores; any other value is
        // treated as an environment.
        boolean project = "project".equals(RT.get(job, k("source_type")));
        String type = (String) RT.get(job, typeKey);
        if ("plan".equals(type)) {
            // The owner needs the "plans:run:<plan>" permission; a refusal throws an error built
            // with status 403, and no plan job is created.
            if (!RT.booleanCast(RT.var("rbac", "is-permitted?").invoke(RT.get(config, k("rbac-tk-service")), RT.map(k("login"), owner),
                    "plans:run:" + RT.get(input, k("plan")))))
                throw job$helpers.error("not-permitted", "Not permitted to run plan " + RT.get(input, k("plan")), 403);
            // The source is stored under project_id or environment; the returned plan job id
            // becomes the scheduled job's last_job_id.
            Object planJobId = RT.var("galvotor.orchestrator.job", "create-plan-job").invoke(RT.get(config, databaseKey),
                    RT.map(k("plan_name"), RT.get(input, k("plan")), ownerKey, owner, descriptionKey, RT.get(job, descriptionKey),
                            k("parameters"), RT.get(input, paramsKey), k(project ? "project_id" : "environment"), source,
                            userdataKey, RT.get(input, userdataKey)));
            // The plan-queue namespace is required only when the config has a queue; without one
            // the plan job is only created. "pending" is the state recorded, since run does not
            // wait for the plan.
            Object queue = RT.get(config, k("plan-queue"));
            if (queue != null) {
                RT.var("clojure.core", "require").invoke(Symbol.intern("galvotor.orchestrator.plan-queue"));
                RT.var("galvotor.orchestrator.plan-queue", "enqueue").invoke(queue, planJobId);
            }
            return new Object[]{planJobId, "pending"};
        }
        Object started;
        if ("task".equals(type)) {
            RT.var("clojure.core", "require").invoke(Symbol.intern("code"));
            // The task is looked up by source and task name in the chosen store; no match throws,
            // and fire records that as "failed".
            Object task = RT.var("code", "get-task").invoke(RT.get(config, k(project ? "project-task-store" : "task-store")),
                    source, RT.get(input, k("task")));
            if (task == null) throw new IllegalStateException("No task " + RT.get(input, k("task")) + " in " + source);
            // The task runs as the owner's login, with the source added to input as :environment
            // and the job row's description.
            started = RT.var("galvotor.orchestrator.job", "task-job!").invoke(config, RT.map(k("login"), owner), task,
                    RT.assoc(RT.assoc(input, k("environment"), source), descriptionKey, RT.get(job, descriptionKey)));
        } else {
            // Any type other than "plan" and "task" runs as a deploy; scope, userdata and
            // description are taken out of input, and the rest goes on as deploy options.
            Object options = RT.var("clojure.core", "dissoc").invoke(input, scopeKey, userdataKey, descriptionKey);
            Object nodes = RT.var("galvotor.orchestrator.job", "resolve-scope").invoke(config, RT.get(input, scopeKey));
            started = RT.var("galvotor.orchestrator.job", "start-job!").invoke(config, RT.map(typeKey, "deploy", ownerKey, owner,
                    descriptionKey, RT.get(job, descriptionKey), k("environment"), source, k("options"), options,
                    userdataKey, RT.get(input, userdataKey)), nodes, new AFunction() {
                public Object invoke(Object node) {
                    // The deploy-semaphore is shared by every deploy started with this config, so
                    // only as many run-agent calls as it has permits run at once;
                    // acquireUninterruptibly keeps an interrupt from skipping the wait, and
                    // finally returns the permit even when run-agent throws.
                    Semaphore limit = (Semaphore) RT.get(config, k("deploy-semaphore"));
                    limit.acquireUninterruptibly();
                    try {
                        return RT.var("transport", "run-agent").invoke(RT.get(config, k("dispatcher")), node,
                                RT.assoc(options, k("environment"), source));
                    } finally {
                        limit.release();
                    }
                }
            });
        }
        String state = "finished";
        try {
            // Blocks the fire thread until :results is ready; the run is "failed" if any node's
            // state is not "finished" or if the wait throws, and an empty result list counts as
            // "finished".
            for (ISeq s = RT.seq(((Future<?>) RT.get(started, k("results"))).get()); s != null; s = s.next())
                if (!"finished".equals(RT.get(s.first(), stateKey))) state = "failed";
        } catch (Exception e) {
            state = "failed";
        }
        return new Object[]{RT.get(started, idKey), state};
    }
}

/** (create-manager database scheduler): a manager of the jobs in the database, timed on the host's scheduler. */
final class scheduled_job_manager$create_manager extends AFunction {
    /**
     * Each manager gets its own timers map and an atom that holds nil until start! resets it to
     * the service config.
     */
    public Object invoke(Object database, Object scheduler) {
        return RT.map(databaseKey, database, schedulerKey, scheduler,
                configKey, new Atom(null), timersKey, new ConcurrentHashMap<>());
    }
}

/** (start! manager config): gives the manager the service config its jobs run with. */
final class scheduled_job_manager$start_BANG_ extends AFunction {
    public Object invoke(Object manager, Object config) {
        // Returns the new config, which every job fired from then on reads.
        return ((Atom) RT.get(manager, configKey)).reset(config);
    }
}

/**
 * (create-job! manager job): stores and times the job {:source_type "environment"|"project" :source env-or-project
 * :type "deploy"|"task"|"plan" :description :owner :input {..} :start_time ts :interval_seconds n-or-nil}; its id.
 */
final class scheduled_job_manager$create_job_BANG_ extends AFunction {
    public Object invoke(Object manager, Object job) {
        // The stored row is read back before timing, so schedule sees next_run as insert defaulted
        // it and the input in parsed form.
        Object id = insert(db(manager), job);
        schedule(manager, get(manager, id));
        return id;
    }
}

/** (list-jobs manager source-type {:order_by column :order "asc"|"desc" :limit n :offset n}): {:items [..] :total n}. */
final class scheduled_job_manager$list_jobs extends AFunction {
    public Object invoke(Object manager, Object sourceType, Object options) {
        // order_by may be a keyword or a string; nil becomes "null" through String.valueOf and,
        // like any name not in orderable, sorts by id. Only exactly "desc" gives DESC.
        Object column = RT.get(options, k("order_by"));
        String col = column instanceof Keyword ? ((Keyword) column).getName() : String.valueOf(column);
        if (!orderable.contains(col)) col = "id";
        String dir = "desc".equals(RT.get(options, k("order"))) ? "DESC" : "ASC";
        Object db = db(manager);
        List<Object> items = new ArrayList<>();
        // The trailing id sort breaks ties in the chosen column, so rows with equal values keep
        // one order from page to page. Offset defaults to 0; limit is passed as given.
        for (ISeq s = RT.seq(rows(db, "SELECT * FROM scheduled_jobs_new WHERE source_type = ? ORDER BY "
                + col + " " + dir + ", id " + dir + " LIMIT ? OFFSET ?", sourceType, RT.get(options, k("limit")),
                RT.get(options, k("offset"), 0L))); s != null; s = s.next())
            items.add(job(s.first()));
        // total counts every row of the source type regardless of limit and offset, e.g. 45 rows
        // with limit 20 and offset 40 give 5 items and total 45.
        Object total = RT.get(RT.first(rows(db,
                "SELECT count(*) AS n FROM scheduled_jobs_new WHERE source_type = ?", sourceType)), k("n"));
        return RT.map(k("items"), PersistentVector.create(items), k("total"), total);
    }
}

/** (get-job manager id): the stored job (its input parsed), or nil. */
final class scheduled_job_manager$get_job extends AFunction {
    public Object invoke(Object manager, Object id) {
        return get(manager, id);
    }
}

/**
 * (edit-job! manager id changes): stores the changes (:description, :input, :start_time, :interval_seconds); a new
 * start time or interval times the job anew from its start time. The job as stored now, or nil for no such job.
 */
final class scheduled_job_manager$edit_job_BANG_ extends AFunction {
    public Object invoke(Object manager, Object id, Object changes) {
        Object job = get(manager, id);
        if (job == null) return null;
        IPersistentMap set = PersistentArrayMap.EMPTY;
        // Only keys present in changes are written, so a key given as nil clears its column while
        // an absent key leaves it alone.
        for (Keyword key : new Keyword[]{descriptionKey, startTimeKey,
                intervalKey})
            if (RT.booleanCast(RT.var("clojure.core", "contains?").invoke(changes, key))) set = set.assoc(key, RT.get(changes, key));
        // input differs: a nil :input is ignored, and a given one replaces the stored JSON whole.
        if (RT.get(changes, inputKey) != null)
            set = set.assoc(inputKey, generateVar.invoke(RT.get(changes, inputKey)));
        if (set.containsKey(descriptionKey) && set.valAt(descriptionKey) == null) set = set.assoc(descriptionKey, "");
        boolean retime = set.containsKey(startTimeKey) || set.containsKey(intervalKey);
        // A new start time or interval resets next_run to the new start_time, or to the stored one
        // when only the interval changed; schedule then moves a past time on to the next
        // occurrence, or marks a past one-time job missed. A start_time given as nil makes
        // next_run null and leaves the job untimed.
        if (retime) set = set.assoc(nextRunKey, RT.get(changes, startTimeKey,
                RT.get(job, startTimeKey)));
        // With nothing to change no UPDATE runs, but the current row is still returned.
        if (set.count() > 0)
            updateVar.invoke(db(manager), k("scheduled_jobs_new"),
                    set, RT.vector("id = ?", RT.get(job, idKey)));
        // Without a retime the existing timer stays; fire re-reads the row, so description or
        // input changes still apply at the next run.
        if (retime) schedule(manager, get(manager, id));
        return get(manager, id);
    }
}

/**
 * (import-v1-job! manager inventory-client v1-id): moves a job of the v1 store (its targets and params read back
 * from its inventory connections) into the manager's table, deletes it from the v1 store and times it; the new id.
 */
final class scheduled_job_manager$import_v1_job_BANG_ extends AFunction {
    static final String V1 = "galvotor.orchestrator.scheduled";

    public Object invoke(Object manager, Object inventoryClient, Object v1Id) {
        Object db = db(manager);
        // An id unknown to the v1 store answers nil and changes nothing.
        Object row = RT.var(V1, "query-for-scheduled-job").invoke(db, v1Id);
        if (row == null) return null;
        Object options = RT.get(row, k("job_options"), PersistentArrayMap.EMPTY);
        Object type = RT.get(row, typeKey), input;
        if ("plan".equals(type)) {
            // A plan keeps only its plan name and parameters; other types keep all of job_options
            // plus the scope.
            input = RT.map(k("plan"), RT.get(options, k("plan")),
                    paramsKey, RT.get(row, k("parameters")));
        } else {
            input = RT.assoc(options, scopeKey, RT.get(row, scopeKey));
            if ("task".equals(type)) input = RT.assoc(input, paramsKey, RT.get(row, k("parameters")));
            // When connections resolve, targets are built from all of them but params from the
            // first one alone, which replaces the parameters a task set above.
            Object connections = RT.var(V1, "resolve-connections-with-retry").invoke(RT.get(row, k("connections")), inventoryClient);
            if (RT.count(connections) > 0)
                input = RT.assoc(RT.assoc(input, k("targets"), RT.var("clojure.core", "mapv").invoke(
                        RT.var(V1, "connection->target").deref(), connections)), paramsKey,
                        RT.var(V1, "connection->params").invoke(RT.first(connections)));
        }
        // The transaction function below is an anonymous class and can only capture an effectively
        // final local.
        Object finalInput = input;
        // The insert and the v1 delete share one transaction, so if the delete throws, the new row
        // is rolled back and the job stays in the v1 store. A null environment becomes
        // "production", and the interval is read from schedule_options.interval.value.
        Object id = transactionVar.invoke(db, new AFunction() {
            public Object invoke(Object tx) {
                Object newId = insert(tx, RT.map(k("source_type"), "environment",
                        sourceKey, RT.get(row, k("environment")) == null ? "production"
                                : RT.get(row, k("environment")),
                        typeKey, type, descriptionKey,
                        RT.get(row, descriptionKey), ownerKey,
                        RT.get(row, ownerKey), inputKey, finalInput,
                        startTimeKey, RT.get(row, k("scheduled_time")),
                        nextRunKey, RT.get(row, nextRunKey),
                        intervalKey, RT.var("clojure.core", "get-in").invoke(row, RT.vector(
                                k("schedule_options"), k("interval"), k("value")))));
                RT.var(V1, "delete-scheduled-job-from-db-with-retry").invoke(inventoryClient, tx, v1Id);
                return newId;
            }
        });
        // Timed only after the transaction has returned, so the timer refers to a committed row.
        schedule(manager, get(manager, id));
        return id;
    }
}

/** (import-v1-jobs! manager inventory-client): imports every job of the v1 store; the new ids. */
final class scheduled_job_manager$import_v1_jobs_BANG_ extends AFunction {
    public Object invoke(Object manager, Object inventoryClient) {
        List<Object> ids = new ArrayList<>();
        // Jobs are imported one at a time; an exception ends the loop with the earlier imports
        // already committed, and a v1 job gone by the time it is read adds nil to the result.
        for (ISeq s = RT.seq(RT.var("galvotor.orchestrator.scheduled", "query-for-all-jobs").invoke(
                db(manager))); s != null; s = s.next())
            ids.add(new scheduled_job_manager$import_v1_job_BANG_().invoke(manager, inventoryClient,
                    RT.get(s.first(), idKey)));
        return PersistentVector.create(ids);
    }
}

/** (schedule-all! manager): times every stored job that has a next run; their number. */
final class scheduled_job_manager$schedule_all_BANG_ extends AFunction {
    public Object invoke(Object manager) {
        int n = 0;
        // n is incremented alongside s.next(), so it counts every row handed to schedule,
        // including past one-time jobs that schedule only marks missed.
        for (ISeq s = RT.seq(rows(db(manager),
                "SELECT * FROM scheduled_jobs_new WHERE next_run IS NOT NULL")); s != null; s = s.next(), n++)
            schedule(manager, job(s.first()));
        return n;
    }
}
