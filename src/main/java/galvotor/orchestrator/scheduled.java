/*
 * Stores and reads v1 scheduled jobs in the scheduled_jobs table through clojure.java.jdbc and
 * honey.sql. The schedule functions build job options per job type and call insert, which
 * validates the requested time and returns the new row's id. Task targets first become inventory
 * connections whose certnames fill the row's connections array. Reads turn rows into job maps
 * through row-conversion, and deletion removes a row together with the inventory connections it
 * names. Calls to the inventory service and the delete run under operation-with-retry, with limits
 * read from vars of this namespace at call time.
 */
package galvotor.orchestrator;

import static galvotor.orchestrator.scheduled$helpers.*;
import clojure.lang.AFunction;
import clojure.lang.ExceptionInfo;
import clojure.lang.IFn;
import clojure.lang.ISeq;
import clojure.lang.Keyword;
import clojure.lang.PersistentVector;
import clojure.lang.RT;
import clojure.lang.Var;
import galvotor.NsForm;

import java.sql.Timestamp;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.List;

final class scheduled$loading__6789__auto____53444 extends NsForm.Loading {
    scheduled$loading__6789__auto____53444() {
        super("clojure.java.jdbc", "cheshire.core", "honeysql.helpers", "honey.sql", "honey.sql.helpers",
                "galvotor.orchestrator.utils", "galvotor.inventory.command", "galvotor.inventory.connections");
    }
}

final class scheduled$fn__53446 extends NsForm.Loaded { scheduled$fn__53446() { super("galvotor.orchestrator.scheduled"); } }

/** Keywords, vars and the small helpers the store's functions share. */
final class scheduled$helpers {
    static final String NS = "galvotor.orchestrator.scheduled";
    static final Var queryVar = RT.var("clojure.java.jdbc", "query");
    static final Var executeVar = RT.var("clojure.java.jdbc", "execute!");
    static final Var transactionVar = RT.var("clojure.java.jdbc", "db-transaction*");
    static final Var formatVar = RT.var("honey.sql", "format");
    static final Var whereVar = RT.var("honey.sql.helpers", "where");
    static final Var orderByVar = RT.var("honey.sql.helpers", "order-by");
    static final Var limitVar = RT.var("honey.sql.helpers", "limit");
    static final Var offsetVar = RT.var("honey.sql.helpers", "offset");
    static final Var parseVar = RT.var("cheshire.core", "parse-string");
    static final Var generateVar = RT.var("cheshire.core", "generate-string");
    static final Var fieldsVar = RT.var(NS, "select-scheduled-job-fields");
    static final Var rowConversionVar = RT.var(NS, "row-conversion");
    static final Var inventoryCreateVar = RT.var("galvotor.inventory.command", "create-internal-connection!");
    static final Var inventoryGetVar = RT.var("galvotor.inventory.connections", "node-connections");
    static final Var inventoryDeleteVar = RT.var("galvotor.inventory.command", "delete-set-of-certnames!");
    static final Keyword idKey = k("id"), certnamesKey = k("certnames"), certnameKey = k("certname"), hostnamesKey = k("hostnames"),
            transportKey = k("transport"), typeKey = k("type"), parametersKey = k("parameters"),
            sensitiveKey = k("sensitive_parameters"), paramsKey = k("params"), connectionsKey = k("connections");

    static Keyword k(String name) {
        return Keyword.intern(null, name);
    }

    /**
     * The ex-info data repeats the kind and message next to the HTTP status, for example 400 for a
     * bad time.
     */
    static ExceptionInfo fail(String kind, String msg, int status) {
        return new ExceptionInfo(msg, RT.map(k("kind"), kind, k("msg"), msg, k("status"), status));
    }

    static Object json(Object x) {
        // A nil stays nil, so the column gets SQL NULL instead of the JSON text null.
        return x == null ? null : generateVar.invoke(x);
    }

    static Object parse(Object s) {
        // The true argument makes cheshire keywordize the keys of parsed objects.
        return s == null ? null : parseVar.invoke(s, true);
    }

    static Object login(Object user) {
        // A plain string is taken as the login itself, and any other value is looked up for
        // :login.
        return user instanceof String ? user : RT.get(user, k("login"));
    }

    /** An id from a route or a body: a number or a string of digits; anything else names no job. */
    static Long id(Object id) {
        // Examples: 42 and 42.9 both give 42, since longValue truncates, and "17" gives 17. A nil
        // becomes the text null and, like "abc" or " 17", fails to parse and gives nil.
        if (id instanceof Number) return ((Number) id).longValue();
        try {
            return Long.valueOf(String.valueOf(id));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Inserts a v1 row; the connections column takes its ids as a text array. */
    static Object insert(Object db, Object user, Object options, String type, Object scope, Object jobOptions,
                         Object connections, Object targets, Object parameters) {
        // The same validated future timestamp fills both scheduled_time and next_run, so a new job
        // first runs at its scheduled time.
        Object time = new scheduled$convert_execution_time_or_throw().invoke(RT.get(options, k("scheduled_time")));
        List<String> ids = new ArrayList<>();
        // Each connection id is stored as its string form. Nil connections give an empty array,
        // not NULL.
        for (ISeq s = RT.seq(connections); s != null; s = s.next()) ids.add(String.valueOf(s.first()));
        Object rows = queryVar.invoke(db, RT.vector("INSERT INTO scheduled_jobs (environment, description, type, scope, owner, "
                + "scheduled_time, next_run, schedule_options, job_options, connections, targets, parameters) "
                + "VALUES (?,?,?,?,?,?,?,?,?,?,?,?) RETURNING id", RT.get(options, k("environment")),
                RT.get(options, k("description")), type, json(scope), login(user), time, time,
                json(RT.get(options, k("schedule_options"))), json(jobOptions), ids.toArray(new String[0]),
                json(targets), json(parameters)));
        // RETURNING id makes the insert answer with one row, and that row's id is the result.
        return RT.get(RT.first(rows), idKey);
    }

    static Object retry(Object op, String retryName, String sleepName) {
        // Both limits are read from the named vars on each call, so changing their roots changes
        // later retries.
        return new scheduled$operation_with_retry().invoke(op, RT.var(NS, retryName).deref(), RT.var(NS, sleepName).deref());
    }
}

final class scheduled$sql_array__GT_vector extends AFunction {
    public Object invoke(Object certs) {
        try {
            // A JDBC array is unwrapped, nil gives an empty vector and any other collection is
            // turned into one.
            return RT.vector(certs instanceof java.sql.Array ? (Object[]) ((java.sql.Array) certs).getArray()
                    : RT.toArray(certs == null ? PersistentVector.EMPTY : certs));
        } catch (java.sql.SQLException e) {
            throw new RuntimeException(e);
        }
    }
}

/** The value of row-conversion: a stored row to a job map (JSON columns parsed, the connections array a vector). */
final class scheduled$fn__53449 extends AFunction {
    public Object invoke() {
        return new AFunction() {
            public Object invoke(Object row) {
                Object job = row;
                for (String col : new String[]{"scope", "schedule_options", "job_options", "targets", "parameters"})
                    job = RT.assoc(job, k(col), parse(RT.get(row, k(col))));
                return RT.assoc(job, connectionsKey,
                        new scheduled$sql_array__GT_vector().invoke(RT.get(row, connectionsKey)));
            }
        };
    }
}

final class scheduled$query_for_scheduled_job extends AFunction {
    public Object invoke(Object db, Object id) {
        // row-conversion is dereferenced on each call, so rebinding it changes the maps returned.
        return invoke(db, id, rowConversionVar.deref());
    }

    public Object invoke(Object db, Object id, Object conversionFn) {
        Long jobId = id(id);
        // An id that names no job returns nil before any query runs.
        if (jobId == null) return null;
        Object sql = formatVar.invoke(whereVar.invoke(fieldsVar.deref(),
                RT.vector(Keyword.intern(null, "="), idKey, jobId)));
        Object row = RT.first(queryVar.invoke(db, sql));
        return row == null ? null : ((IFn) conversionFn).invoke(row);
    }
}

/** All v1 jobs, in the order of list-options' :order_by (one of orderable-job-fields) and :order, paged by :limit and :offset. */
final class scheduled$query_for_all_jobs extends AFunction {
    public Object invoke(Object db) {
        return invoke(db, null);
    }

    public Object invoke(Object db, Object listOptions) {
        // :order_by is looked up in orderable-job-fields, so only its keys select a column. A
        // missing or unknown value orders by id.
        Object field = RT.get(RT.var(NS, "orderable-job-fields").deref(), RT.get(listOptions, k("order_by")));
        // Only the exact string desc sorts descending, so DESC or nil sort ascending.
        Object dir = "desc".equals(RT.get(listOptions, k("order"))) ? k("desc") : k("asc");
        Object query = orderByVar.invoke(fieldsVar.deref(),
                RT.vector(field == null ? idKey : field, dir));
        // Limit and offset go through id, so "10" and 10 both page by ten.
        if (RT.get(listOptions, k("limit")) != null)
            query = limitVar.invoke(query, id(RT.get(listOptions, k("limit"))));
        if (RT.get(listOptions, k("offset")) != null)
            query = offsetVar.invoke(query, id(RT.get(listOptions, k("offset"))));
        Object rows = queryVar.invoke(db, formatVar.invoke(query));
        return RT.var("clojure.core", "mapv").invoke(rowConversionVar.deref(), rows);
    }
}

final class scheduled$get_job_connections extends AFunction {
    public Object invoke(Object conn, Object scheduledJobId) {
        Object rows = queryVar.invoke(conn, RT.vector("SELECT connections FROM scheduled_jobs WHERE id = ?",
                id(scheduledJobId)));
        // A missing row gives an empty vector, so deleting an unknown id removes no certnames.
        return new scheduled$sql_array__GT_vector().invoke(RT.get(RT.first(rows), connectionsKey));
    }
}

/** Deletes the v1 row and the inventory connections made for its targets (the certnames of its connections column). */
final class scheduled$delete_scheduled_job_from_db extends AFunction {
    public Object invoke(Object inventoryClient, Object db, Object id) {
        return transactionVar.invoke(db, new AFunction() {
            public Object invoke(Object conn) {
                // The connections are read before the row is deleted, because the row is where
                // they are kept.
                Object connections = new scheduled$get_job_connections().invoke(conn, id);
                Object n = RT.first(executeVar.invoke(conn, RT.vector("DELETE FROM scheduled_jobs WHERE id = ?",
                        id(id))));
                // The inventory delete runs on the same transaction connection, so if it throws,
                // the row delete is rolled back with the rest.
                inventoryDeleteVar.invoke(conn, connections);
                // The result is the first update count from execute!, the number of rows the
                // delete removed.
                return n;
            }
        });
    }
}

final class scheduled$connection__GT_target extends AFunction {
    public Object invoke(Object connection) {
        // The target keeps the connection's parameters except :params, with its certname as the
        // only hostname and its type as transport. connection->params returns the :params left out
        // here.
        Object settings = RT.var("clojure.core", "dissoc").invoke(RT.get(connection, parametersKey), paramsKey);
        return RT.assoc(RT.assoc(settings, hostnamesKey, RT.vector(RT.get(connection, certnameKey))),
                transportKey, RT.get(connection, typeKey));
    }
}

final class scheduled$connection__GT_params extends AFunction {
    public Object invoke(Object connection) {
        return RT.get(RT.get(connection, parametersKey), paramsKey);
    }
}

/** The first run at or after now of a job that starts at start-time and recurs every recur-interval-ms (all in ms). */
final class scheduled$calculate_effective_recurring_time_ms extends AFunction {
    public Object invoke(Object startTime, Object now, Object recurIntervalMs) {
        // Example: start 1000, now 3500 and interval 1000 give (2500 + 999) / 1000 = 3 steps, so
        // 4000. A now of 3000 gives exactly 2 steps, so 3000, because a run at now counts.
        long start = RT.longCast(startTime), at = RT.longCast(now);
        long interval = recurIntervalMs == null ? 0 : RT.longCast(recurIntervalMs);
        // A now at or before the start, or a missing or non-positive interval, keeps the start
        // time.
        if (at <= start || interval <= 0) return start;
        return start + ((at - start + interval - 1) / interval) * interval;
    }
}

/** An ISO-8601 time (with its offset) as a timestamp; anything else is refused. */
final class scheduled$convert_execution_time extends AFunction {
    public Object invoke(Object scheduledTime) {
        try {
            // A non-string, a nil or a local time with no offset all throw a RuntimeException here
            // and are refused with status 400.
            return Timestamp.from(OffsetDateTime.parse((String) scheduledTime).toInstant());
        } catch (RuntimeException e) {
            throw fail("orchestrator/invalid-time", "The time " + scheduledTime
                    + " is not an ISO-8601 time such as 2030-01-01T12:00:00Z", 400);
        }
    }
}

final class scheduled$convert_execution_time_or_throw extends AFunction {
    public Object invoke(Object scheduledTime) {
        Timestamp time = (Timestamp) new scheduled$convert_execution_time().invoke(scheduledTime);
        // A time equal to now passes, and only an earlier one is refused.
        if (time.getTime() < System.currentTimeMillis())
            throw fail("orchestrator/invalid-time", "The time " + scheduledTime + " is in the past", 400);
        return time;
    }
}

final class scheduled$schedule_deploy extends AFunction {
    public Object invoke(Object config, Object user, Object options) {
        return invoke(config, user, options, null);
    }

    public Object invoke(Object config, Object user, Object options, Object request) {
        // Only the options named in valid-deploy-job-options become job options. The deploy row
        // has no connections, targets or parameters.
        Object jobOptions = RT.var("clojure.core", "select-keys").invoke(options, RT.var(NS, "valid-deploy-job-options").deref());
        return insert(RT.get(config, k("database")), user, options, "deploy",
                RT.get(options, k("scope")), jobOptions, null, null, null);
    }
}

/**
 * Creates an internal inventory connection for the target's hostnames whose parameters, all kept encrypted, are the
 * target's settings and the params; returns its certnames (a connection is known by its certnames).
 */
final class scheduled$target_params__GT_connection extends AFunction {
    public Object invoke(Object inventoryClient, Object target, Object params) {
        // Everything in the target except hostnames and transport, plus the params, goes into the
        // sensitive parameters, which leaves the public parameters an empty map.
        Object sensitive = RT.assoc(RT.var("clojure.core", "dissoc").invoke(target, hostnamesKey, transportKey),
                paramsKey, params);
        // The connection is created with the inventory client's :database and :key-entries, and
        // only its certnames come back.
        return RT.get(inventoryCreateVar.invoke(RT.map(certnamesKey, RT.get(target, hostnamesKey),
                typeKey, RT.get(target, transportKey), parametersKey, RT.map(),
                sensitiveKey, sensitive), RT.get(inventoryClient, k("database")),
                RT.get(inventoryClient, k("key-entries"))), certnamesKey);
    }
}

final class scheduled$convert_targets_and_params_into_connections extends AFunction {
    public Object invoke(Object targets, Object params, Object inventoryClient) {
        List<Object> ids = new ArrayList<>();
        // The certnames returned for each target are appended in target order, giving one flat
        // vector across all targets.
        for (ISeq s = RT.seq(targets); s != null; s = s.next())
            for (ISeq c = RT.seq(new scheduled$target_params__GT_connection().invoke(inventoryClient, s.first(), params)); c != null; c = c.next())
                ids.add(c.first());
        return PersistentVector.create(ids);
    }
}

/** Stores a v1 task: with targets, they and the params go to inventory connections; else the params to the row. */
final class scheduled$schedule_task extends AFunction {
    public Object invoke(Object config, Object user, Object options) {
        return invoke(config, user, options, null);
    }

    public Object invoke(Object config, Object user, Object options, Object request) {
        Object targets = RT.get(options, k("targets")), params = RT.get(options, paramsKey);
        // With targets, the whole conversion is retried under the convert-target limits, and the
        // params then live only in the connections, not in the row.
        Object connections = targets == null ? null : retry(new AFunction() {
            public Object invoke() {
                return new scheduled$convert_targets_and_params_into_connections().invoke(targets, params,
                        RT.get(config, k("inventory-service-client")));
            }
        }, "convert-target-retry-time-ms", "convert-target-sleep-time-ms");
        Object jobOptions = RT.map(k("task"), RT.get(options, k("task")),
                k("noop"), RT.get(options, k("noop")));
        // Targets are always passed as nil, so for a task only the connection ids record them.
        return insert(RT.get(config, k("database")), user, options, "task",
                RT.get(options, k("scope")), jobOptions, connections, null, targets == null ? params : null);
    }
}

final class scheduled$schedule_plan extends AFunction {
    public Object invoke(Object config, Object user, Object options) {
        return invoke(config, user, options, null);
    }

    public Object invoke(Object config, Object user, Object options, Object request) {
        // A plan row has no scope and no connections. Its job options hold just :plan, and its
        // parameters column holds the :params.
        return insert(RT.get(config, k("database")), user, options, "plan", null,
                RT.map(k("plan"), RT.get(options, k("plan"))), null, null,
                RT.get(options, paramsKey));
    }
}

/** Calls op-fn until it answers or retry-time-ms has passed; an ex-info is an answer and is thrown at once. */
final class scheduled$operation_with_retry extends AFunction {
    public Object invoke(Object opFn, Object retryTimeMs, Object sleepTimeMs) {
        // The deadline is fixed before the first call, so time spent inside op-fn counts against
        // it. Example: with retry 1000, sleep 300 and instant failures, calls happen near 0, 300,
        // 600, 900 and 1200, and the failure at 1200 is thrown.
        long deadline = System.currentTimeMillis() + RT.longCast(retryTimeMs);
        while (true) {
            try {
                return ((IFn) opFn).invoke();
            } catch (RuntimeException e) {
                // Only RuntimeExceptions are caught. Once the deadline has passed, the last one is
                // rethrown unchanged.
                if (e instanceof ExceptionInfo || System.currentTimeMillis() >= deadline) throw e;
                try {
                    Thread.sleep(RT.longCast(sleepTimeMs));
                } catch (InterruptedException ie) {
                    // An interrupt ends the retries: the flag is set again and the last failure is
                    // thrown.
                    Thread.currentThread().interrupt();
                    throw e;
                }
            }
        }
    }
}

final class scheduled$delete_scheduled_job_from_db_with_retry extends AFunction {
    public Object invoke(Object inventoryClient, Object conn, Object id) {
        // Each retry reruns the whole delete transaction under the delete-job limits.
        return retry(new AFunction() {
            public Object invoke() {
                return new scheduled$delete_scheduled_job_from_db().invoke(inventoryClient, conn, id);
            }
        }, "delete-job-retry-time-ms", "delete-job-sleep-time-ms");
    }
}

/** The inventory connections of the certnames, in their order, asked again while the inventory service is not yet answering. */
final class scheduled$resolve_connections_with_retry extends AFunction {
    public Object invoke(Object connections, Object inventoryServiceClient) {
        // An empty or nil list answers an empty vector without calling the inventory service.
        if (RT.count(connections) == 0) return PersistentVector.EMPTY;
        return retry(new AFunction() {
            public Object invoke() {
                Object found = inventoryGetVar.invoke(inventoryServiceClient, connections);
                // The result of node-connections is called as a function of each certname, and
                // certnames it has no entry for are dropped. For [a b c] with only a and c known,
                // the result holds those two connections in that order.
                return RT.var("clojure.core", "filterv").invoke(RT.var("clojure.core", "some?").deref(),
                        RT.var("clojure.core", "mapv").invoke(found, connections));
            }
        }, "convert-target-retry-time-ms", "convert-target-sleep-time-ms");
    }
}
