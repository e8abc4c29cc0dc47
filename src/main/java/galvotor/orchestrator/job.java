/*
 * Runs orchestrator jobs and stores them as a job row plus one job_nodes row per node; plan jobs
 * and their events are stored separately. start_job_BANG_ creates the job in one transaction and
 * submits run_job_BANG_ to the job pool. That function submits one runNode per node to the same
 * pool, optionally throttled by a semaphore sized to the job's concurrency. Each runNode records
 * its node's state, result and event, and the job's final state is set once all are done.
 * task_job_BANG_ is the entry for tasks: it checks permission, merges scope and target nodes with
 * their transports, and passes a run_node closure that calls the transport with a timeout.
 * Options, userdata, parameters and results are written as JSON through json and read back through
 * parsed.
 */
package galvotor.orchestrator;

import clojure.lang.AFunction;
import clojure.lang.ExceptionInfo;
import clojure.lang.IFn;
import clojure.lang.IPersistentMap;
import clojure.lang.ISeq;
import clojure.lang.Keyword;
import clojure.lang.PersistentArrayMap;
import clojure.lang.PersistentVector;
import clojure.lang.RT;
import clojure.lang.Util;
import clojure.lang.Var;
import galvotor.NsForm;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

final class job$loading__6789__auto__ extends NsForm.Loading {
    job$loading__6789__auto__() {
        super("clojure.java.jdbc", "cheshire.core", "nodes", "rbac", "transport", "galvotor.inventory.connections");
    }
}

final class job$fn__loaded extends NsForm.Loaded { job$fn__loaded() { super("galvotor.orchestrator.job"); } }

/** SQL and JSON through the libraries' vars, shared by the job functions. */
final class job$helpers {
    static final Var queryVar = RT.var("clojure.java.jdbc", "query");
    static final Var executeVar = RT.var("clojure.java.jdbc", "execute!");
    static final Var insertVar = RT.var("clojure.java.jdbc", "insert!");
    static final Var updateVar = RT.var("clojure.java.jdbc", "update!");
    static final Var transactionVar = RT.var("clojure.java.jdbc", "db-transaction*");
    static final Var generateVar = RT.var("cheshire.core", "generate-string");
    static final Var parseVar = RT.var("cheshire.core", "parse-string");
    static final Keyword databaseKey = k("database"), poolKey = k("job-thread-pool"), idKey = k("id"), nameKey = k("name"),
            stateKey = k("state"), resultKey = k("result"), transportKey = k("transport"), optionsKey = k("options"),
            userdataKey = k("userdata"), ownerKey = k("owner"), parametersKey = k("parameters");

    static Keyword k(String name) {
        return Keyword.intern(null, name);
    }

    static Object json(Object x) {
        // nil passes through, so a missing value is stored as SQL NULL rather than the JSON text
        // null.
        return x == null ? null : generateVar.invoke(x);
    }

    /**
     * Each listed column with a non-nil value is replaced by its parsed JSON with keyword keys.
     * For example, {:options "{\"concurrency\":2}"} becomes {:options {:concurrency 2}}. nil
     * columns stay nil.
     */
    static Object parsed(Object row, Keyword... columns) {
        for (Keyword c : columns) {
            Object v = RT.get(row, c);
            if (v != null) row = RT.assoc(row, c, parseVar.invoke(v, true));
        }
        return row;
    }

    static Object rows(Object db, Object... sql) {
        // The varargs become jdbc's [sql & params] vector. For example, rows(db, "SELECT ... WHERE
        // id = ?", 5) queries with one parameter.
        return queryVar.invoke(db, RT.vector(sql));
    }

    static Object exec(Object db, Object... sql) {
        return executeVar.invoke(db, RT.vector(sql));
    }

    /** Inserts the row into the table and returns its id. */
    static Object insert(Object db, String table, IPersistentMap row) {
        // insert! returns the generated keys per inserted row, and the first row's :id is taken.
        return RT.get(RT.first(insertVar.invoke(db, k(table), row)), idKey);
    }

    /** The map of the named keys of m (nil values kept). */
    static IPersistentMap pick(Object m, String... names) {
        IPersistentMap out = PersistentArrayMap.EMPTY;
        // Every name becomes a key, present or not. pick({:a 1}, "a", "b") gives {:a 1 :b nil}, so
        // the insert names each column.
        for (String n : names) out = out.assoc(k(n), RT.get(m, k(n)));
        return out;
    }

    static Object owner(Object user) {
        // A user map is stored by its :login. Anything else, such as a login string or nil, is
        // stored as given.
        return user instanceof Map ? RT.get(user, k("login")) : user;
    }

    static String nodeName(Object node) {
        // A node is a name or a map with :name; any other value fails the String cast.
        return (String) (node instanceof Map ? RT.get(node, nameKey) : node);
    }

    static IPersistentMap failed(String kind, String msg) {
        // The outcome has the {:state :result} shape that runNode reads, with the error under
        // :_error. For example, kind "task-timeout" becomes "orchestrator/task-timeout".
        return RT.map(stateKey, "failed", resultKey, RT.map(k("_error"), RT.map(k("kind"), "orchestrator/" + kind, k("msg"), msg)));
    }

    static ExceptionInfo error(String kind, String msg, int status) {
        // The status goes into the ex-info data next to the kind and message.
        return new ExceptionInfo(msg, RT.map(k("kind"), "orchestrator/" + kind, k("msg"), msg, k("status"), status));
    }

    static ExecutorService pool(Object config) {
        return (ExecutorService) RT.get(config, poolKey);
    }
}

/** (create-job db job node-names): the job "running", each node (a name or {:name :transport}) "new"; its id. */
final class job$create_job extends AFunction {
    public Object invoke(Object db, Object job, Object nodeNames) {
        return job$helpers.transactionVar.invoke(db, new AFunction() {
            public Object invoke(Object tx) {
                // Only the picked columns plus state, owner, options and userdata are inserted.
                // Options and userdata are encoded as JSON, and the owner is reduced by owner().
                Object id = job$helpers.insert(tx, "jobs", job$helpers.pick(job, "type", "description", "environment", "plan_job_id")
                        .assoc(job$helpers.stateKey, "running").assoc(job$helpers.ownerKey, job$helpers.owner(RT.get(job, job$helpers.ownerKey)))
                        .assoc(job$helpers.optionsKey, job$helpers.json(RT.get(job, job$helpers.optionsKey)))
                        .assoc(job$helpers.userdataKey, job$helpers.json(RT.get(job, job$helpers.userdataKey))));
                // The default transport is read from the in-memory options map, not from the JSON
                // column just written.
                Object transport = RT.get(RT.get(job, job$helpers.optionsKey), job$helpers.transportKey);
                for (ISeq s = RT.seq(nodeNames); s != null; s = s.next()) {
                    Object node = s.first();
                    // A map node's own :transport wins over the default. With options {:transport
                    // "ssh"} and nodes ["a" {:name "b" :transport "winrm"}], a gets ssh and b gets
                    // winrm. A map node without :transport takes the default through RT.get's
                    // not-found value.
                    Object t = node instanceof Map ? RT.get(node, job$helpers.transportKey, transport) : transport;
                    job$helpers.insertVar.invoke(tx, job$helpers.k("job_nodes"), RT.map(job$helpers.k("job_id"), id,
                            job$helpers.nameKey, job$helpers.nodeName(node), job$helpers.stateKey, "new", job$helpers.transportKey, t));
                }
                return id;
            }
        });
    }
}

final class job$finish_node extends AFunction {
    public Object invoke(Object db, Object jobId, Object nodeName, Object state, Object result) {
        // The result is encoded as JSON and finish comes from the database clock. The row is
        // matched by job id and node name.
        return job$helpers.exec(db, "UPDATE job_nodes SET state = ?, result = ?, finish = now() WHERE job_id = ? AND name = ?",
                state, job$helpers.json(result), jobId, nodeName);
    }
}

/** Finishes the job: "failed" when any of its nodes did not finish, else "finished". */
final class job$finish_job extends AFunction {
    public Object invoke(Object db, Object jobId) {
        // Counts the nodes whose state is anything other than finished. With three nodes and one
        // failed, n is 1 and the job fails. A job with no nodes gives 0 and finishes.
        Object unfinished = RT.get(RT.first(job$helpers.rows(db,
                "SELECT count(*) AS n FROM job_nodes WHERE job_id = ? AND state <> ?", jobId, "finished")), job$helpers.k("n"));
        String state = ((Number) unfinished).longValue() > 0 ? "failed" : "finished";
        job$helpers.exec(db, "UPDATE jobs SET state = ?, finished = now() WHERE id = ?", state, jobId);
        return state;
    }
}

/** (run-job! config job-id node-names node-fn): each node on the job pool, at most the job's :concurrency at once. */
final class job$run_job_BANG_ extends AFunction {
    static final Var finishNodeVar = RT.var("galvotor.orchestrator.job", "finish-node");
    static final Var finishJobVar = RT.var("galvotor.orchestrator.job", "finish-job");
    static final Var addJobEventVar = RT.var("galvotor.orchestrator.job", "add-job-event");

    public Object invoke(Object config, Object jobId, Object nodeNames, Object nodeFn) {
        Object db = RT.get(config, job$helpers.databaseKey);
        // Options are read back from the stored JSON, so the concurrency is whatever create_job
        // wrote.
        Object options = RT.get(job$helpers.parsed(RT.first(job$helpers.rows(db, "SELECT options FROM jobs WHERE id = ?", jobId)),
                job$helpers.optionsKey), job$helpers.optionsKey);
        Object concurrency = RT.get(options, job$helpers.k("concurrency"));
        // Only a positive number limits concurrency. nil, zero or a negative value leaves limit
        // null, and every node starts as soon as a pool thread is free. intValue truncates a
        // fraction, so 2.5 allows 2.
        Semaphore limit = concurrency instanceof Number && ((Number) concurrency).intValue() > 0
                ? new Semaphore(((Number) concurrency).intValue()) : null;
        List<Future<Object>> runs = new ArrayList<>();
        for (ISeq s = RT.seq(nodeNames); s != null; s = s.next()) {
            String name = job$helpers.nodeName(s.first());
            // The job pool runs both this function and the node runs it submits.
            runs.add(job$helpers.pool(config).submit(() -> runNode(db, jobId, name, (IFn) nodeFn, limit)));
        }
        List<Object> results = new ArrayList<>();
        try {
            // Results are collected in submission order. runNode catches nodeFn's failures, so an
            // ExecutionException here carries an error from outside nodeFn, such as a database
            // write. In that case finish-job is not called.
            for (Future<Object> run : runs) results.add(run.get());
        } catch (ExecutionException e) {
            // sneakyThrow rethrows the cause unwrapped, even when it is a checked exception.
            throw Util.sneakyThrow(e.getCause());
        } catch (InterruptedException e) {
            throw Util.sneakyThrow(e);
        }
        finishJobVar.invoke(db, jobId);
        return PersistentVector.create(results);
    }

    static Object runNode(Object db, Object jobId, String name, IFn nodeFn, Semaphore limit) throws InterruptedException {
        // acquire blocks in the pool thread until a permit is free. The release in finally returns
        // the permit whether the node succeeds or throws.
        if (limit != null) limit.acquire();
        try {
            // A node is marked running, with a start time, only after it holds a permit, so queued
            // nodes stay new.
            job$helpers.exec(db, "UPDATE job_nodes SET state = ?, start = now() WHERE job_id = ? AND name = ?", "running", jobId, name);
            Object outcome;
            try {
                // nodeFn receives the node name, and its answer is read for :state and :result.
                outcome = nodeFn.invoke(name);
            } catch (Throwable e) {
                // Any Throwable from nodeFn, errors included, becomes a failed outcome, so one bad
                // node does not abort the other nodes.
                outcome = job$helpers.failed("execution-failure", String.valueOf(e.getMessage()));
            }
            Object state = RT.get(outcome, job$helpers.stateKey), result = RT.get(outcome, job$helpers.resultKey);
            finishNodeVar.invoke(db, jobId, name, state, result);
            // Only the state "finished" gives node_finished; failed, nil or any other state gives
            // node_errored.
            addJobEventVar.invoke(db, jobId, "finished".equals(state) ? "node_finished" : "node_errored", name);
            // This per-node map becomes one element of run_job's result vector.
            return RT.map(job$helpers.nameKey, name, job$helpers.stateKey, state, job$helpers.resultKey, result);
        } finally {
            if (limit != null) limit.release();
        }
    }
}

/** (start-job! config job node-names node-fn): creates the job and runs it on the pool; {:id id :results future}. */
final class job$start_job_BANG_ extends AFunction {
    static final Var createJobVar = RT.var("galvotor.orchestrator.job", "create-job");
    static final Var runJobVar = RT.var("galvotor.orchestrator.job", "run-job!");

    public Object invoke(Object config, Object job, Object nodeNames, Object nodeFn) {
        // The job and its nodes are committed before the run is submitted, so runNode's updates
        // find their rows.
        Object id = createJobVar.invoke(RT.get(config, job$helpers.databaseKey), job, nodeNames);
        Future<Object> results = job$helpers.pool(config).submit(() -> runJobVar.invoke(config, id, nodeNames, nodeFn));
        // The id is returned at once. Calling get on :results waits for run_job_BANG_'s vector, or
        // throws an ExecutionException wrapping its failure.
        return RT.map(job$helpers.idKey, id, job$helpers.k("results"), results);
    }
}

final class job$job_info extends AFunction {
    public Object invoke(Object db, Object jobId) {
        Object job = RT.first(job$helpers.rows(db, "SELECT * FROM jobs WHERE id = ?", jobId));
        // An unknown id gives nil, and no node query is run.
        if (job == null) return null;
        List<Object> nodes = new ArrayList<>();
        for (ISeq s = RT.seq(job$helpers.rows(db, "SELECT name, state, transport, result, start, finish FROM job_nodes"
                + " WHERE job_id = ? ORDER BY name", jobId)); s != null; s = s.next()) {
            nodes.add(job$helpers.parsed(s.first(), job$helpers.resultKey));
        }
        // The job's options and userdata are parsed from JSON. Its nodes, ordered by name with
        // parsed results, are added under :nodes.
        return RT.assoc(job$helpers.parsed(job, job$helpers.optionsKey, job$helpers.userdataKey), job$helpers.k("nodes"), PersistentVector.create(nodes));
    }
}

final class job$add_job_event extends AFunction {
    public Object invoke(Object db, Object jobId, Object type, Object message) {
        // Returns the new event row's id.
        return job$helpers.insert(db, "job_events", RT.map(job$helpers.k("job_id"), jobId, job$helpers.k("type"), type, job$helpers.k("message"), message));
    }
}

/** (create-plan-job db plan-job): its id; the state is "pending" unless the map names one. */
final class job$create_plan_job extends AFunction {
    public Object invoke(Object db, Object planJob) {
        // A :state present in the map is kept, even when nil; only an absent :state defaults to
        // pending.
        return job$helpers.insert(db, "plan_jobs", job$helpers.pick(planJob, "plan_name", "description", "environment", "project_id")
                .assoc(job$helpers.stateKey, RT.get(planJob, job$helpers.stateKey, "pending"))
                .assoc(job$helpers.ownerKey, job$helpers.owner(RT.get(planJob, job$helpers.ownerKey)))
                .assoc(job$helpers.parametersKey, job$helpers.json(RT.get(planJob, job$helpers.parametersKey)))
                .assoc(job$helpers.userdataKey, job$helpers.json(RT.get(planJob, job$helpers.userdataKey))));
    }
}

/** (update-plan-job db id changes): a final state also sets the finish time. */
final class job$update_plan_job extends AFunction {
    static final Set<Object> finalStates = Set.of("finished", "failed", "stopped");

    public Object invoke(Object db, Object id, Object changes) {
        // changes must be an IPersistentMap. Only the keys it holds are rewritten, so columns it
        // omits are not touched by update!.
        IPersistentMap row = (IPersistentMap) changes;
        for (Keyword c : new Keyword[] {job$helpers.parametersKey, job$helpers.resultKey, job$helpers.userdataKey}) {
            // A present JSON column is encoded, and a present nil is stored as NULL.
            if (row.containsKey(c)) row = row.assoc(c, job$helpers.json(row.valAt(c)));
        }
        if (row.containsKey(job$helpers.ownerKey)) row = row.assoc(job$helpers.ownerKey, job$helpers.owner(row.valAt(job$helpers.ownerKey)));
        Keyword finished = job$helpers.k("finished");
        // A final state with no explicit :finished gets the JVM's current time. {:state "failed"}
        // gains :finished, {:state "running"} does not, and a caller's own :finished is kept.
        if (finalStates.contains(row.valAt(job$helpers.stateKey)) && !row.containsKey(finished)) {
            row = row.assoc(finished, new Timestamp(System.currentTimeMillis()));
        }
        // update! sets only the map's columns, on the row whose id matches.
        return job$helpers.updateVar.invoke(db, job$helpers.k("plan_jobs"), row, RT.vector("id = ?", id));
    }
}

final class job$plan_job_info extends AFunction {
    public Object invoke(Object db, Object id) {
        Object row = RT.first(job$helpers.rows(db, "SELECT * FROM plan_jobs WHERE id = ?", id));
        // An unknown id gives nil; otherwise parameters, result and userdata come back parsed.
        return row == null ? null : job$helpers.parsed(row, job$helpers.parametersKey, job$helpers.resultKey, job$helpers.userdataKey);
    }
}

final class job$add_plan_job_event extends AFunction {
    public Object invoke(Object db, Object id, Object type, Object details) {
        // The details are stored as JSON, and the new event's id is returned.
        return job$helpers.insert(db, "plan_job_events", RT.map(job$helpers.k("plan_job_id"), id, job$helpers.k("type"), type,
                job$helpers.k("details"), job$helpers.json(details)));
    }
}

/** (resolve-scope config scope): the certnames of {:nodes [..]}, {:query q} or {:node_group id}, each once. */
final class job$resolve_scope extends AFunction {
    static final Var queryNodesVar = RT.var("nodes", "query-nodes");
    static final Var groupNodesVar = RT.var("nodes", "group-nodes");

    public Object invoke(Object config, Object scope) {
        Object nodes = RT.get(scope, job$helpers.k("nodes")), query = RT.get(scope, job$helpers.k("query")),
                group = RT.get(scope, job$helpers.k("node_group"));
        // The keys are tried in a fixed order, even when the map holds more than one: :nodes
        // first, then :query through the config's query client, then :node_group.
        if (nodes == null && query != null) nodes = queryNodesVar.invoke(RT.get(config, job$helpers.k("puppetdb-client")), query);
        else if (nodes == null && group != null) {
            nodes = groupNodesVar.invoke(RT.get(config, job$helpers.k("classifier-client")), group);
            // A nil answer for the group is treated as an unknown group and raises a 404 error.
            if (nodes == null) throw job$helpers.error("unknown-node-group", "Unknown node group " + group, 404);
        } else if (nodes == null) throw job$helpers.error("invalid-scope", "A scope names nodes, a query or a node_group", 400);
        // A LinkedHashSet drops repeats but keeps first-seen order, so ["b" "a" "b"] becomes ["b"
        // "a"].
        Set<Object> names = new LinkedHashSet<>();
        for (ISeq s = RT.seq(nodes); s != null; s = s.next()) names.add(s.first());
        return PersistentVector.create(names);
    }
}

/**
 * (task-job! config user task opts): starts a job that runs the task (a task store's map) on the nodes of the opts'
 * :scope and :targets with its :params, :noop, :timeout (seconds), :transport, :concurrency, :description,
 * :environment, :plan_job_id and :userdata, after checking "tasks:run:<task>"; {:id job-id :results future}.
 * A scope node with an inventory connection (when the context has the inventory-service client) takes its transport.
 */
final class job$task_job_BANG_ extends AFunction {
    static final Var isPermittedVar = RT.var("rbac", "is-permitted?");
    static final Var resolveScopeVar = RT.var("galvotor.orchestrator.job", "resolve-scope");
    static final Var startJobVar = RT.var("galvotor.orchestrator.job", "start-job!");
    static final Var nodeConnectionsVar = RT.var("galvotor.inventory.connections", "node-connections");

    public Object invoke(Object config, Object user, Object task, Object opts) {
        Object name = RT.get(task, job$helpers.nameKey);
        // Permission for "tasks:run:" plus the task name is checked before any scope lookup or
        // database write. A falsy answer raises a 403 error.
        if (!RT.booleanCast(isPermittedVar.invoke(RT.get(config, job$helpers.k("rbac-tk-service")), user, "tasks:run:" + name))) {
            throw job$helpers.error("not-permitted", "Not permitted to run task " + name, 403);
        }
        Object transport = RT.get(opts, job$helpers.transportKey), scope = RT.get(opts, job$helpers.k("scope"));
        Map<Object, Object> nodes = new LinkedHashMap<>();
        Object scopeNodes = scope == null ? null : resolveScopeVar.invoke(config, scope);
        Object client = RT.get(config, job$helpers.k("inventory-service-client"));
        // Connections are fetched only when the config has an inventory client. With no scope, the
        // client is asked about an empty vector.
        Object connections = client == null ? null : nodeConnectionsVar.invoke(client, scopeNodes == null ? RT.vector() : scopeNodes);
        for (ISeq s = RT.seq(scopeNodes); s != null; s = s.next()) {
            // A scope node takes the :type of its connection entry, or the opts' :transport when
            // it has none.
            nodes.put(s.first(), RT.get(RT.get(connections, s.first()), job$helpers.k("type"), transport));
        }
        // Target hosts are added after the scope nodes. A host named in both takes the target's
        // transport but keeps its first position. Take scope ["a" "b"], a winrm target with
        // hostnames ["b" "c"], and transport "ssh": a gets ssh, b gets winrm and c gets winrm.
        for (ISeq t = RT.seq(RT.get(opts, job$helpers.k("targets"))); t != null; t = t.next()) {
            for (ISeq h = RT.seq(RT.get(t.first(), job$helpers.k("hostnames"))); h != null; h = h.next()) {
                nodes.put(h.first(), RT.get(t.first(), job$helpers.transportKey));
            }
        }
        // An empty node map raises a 400 error before any job row is written.
        if (nodes.isEmpty()) throw job$helpers.error("empty-target", "The scope and targets name no nodes", 400);
        List<Object> named = new ArrayList<>();
        nodes.forEach((node, t) -> named.add(RT.map(job$helpers.nameKey, node, job$helpers.transportKey, t)));
        Object params = RT.get(opts, job$helpers.k("params"), PersistentArrayMap.EMPTY);
        // Params default to an empty map, and a truthy :noop adds :_noop true to them.
        if (RT.booleanCast(RT.get(opts, job$helpers.k("noop")))) params = RT.assoc(params, job$helpers.k("_noop"), Boolean.TRUE);
        // The stored options are the whole opts plus the task name under :task; run_job_BANG_
        // later reads :concurrency from them. The owner is the user, which create_job reduces
        // through owner().
        IPersistentMap job = job$helpers.pick(opts, "description", "environment", "plan_job_id", "userdata")
                .assoc(job$helpers.k("type"), "task").assoc(job$helpers.ownerKey, user).assoc(job$helpers.optionsKey, RT.assoc(opts, job$helpers.k("task"), name));
        return startJobVar.invoke(config, job, PersistentVector.create(named),
                new job$task_job_BANG_$run_node(config, RT.get(task, job$helpers.k("executable")), params, RT.get(opts, job$helpers.k("timeout"))));
    }
}

/** Runs the task on one node through the transport client, failing the node when it outlasts the timeout. */
final class job$task_job_BANG_$run_node extends AFunction {
    static final Var runTaskVar = RT.var("transport", "run-task");
    final Object config, executable, params, timeout;

    job$task_job_BANG_$run_node(Object config, Object executable, Object params, Object timeout) {
        this.config = config;
        this.executable = executable;
        this.params = params;
        this.timeout = timeout;
    }

    public Object invoke(Object node) {
        // The transport gets the config's :bolt-client, the node name, the executable with stdin
        // as input method, and the params.
        Callable<Object> run = () -> runTaskVar.invoke(RT.get(config, job$helpers.k("bolt-client")), node,
                RT.map(job$helpers.k("executable"), executable, job$helpers.k("input_method"), "stdin"), params);
        // The transport call runs on the job pool so this thread can wait on it with a timeout.
        Future<Object> result = job$helpers.pool(config).submit(run);
        try {
            // A nil timeout waits without limit. Otherwise the timeout is a count of seconds, so
            // 60 waits up to a minute.
            return timeout == null ? result.get() : result.get(((Number) timeout).longValue(), TimeUnit.SECONDS);
        } catch (TimeoutException e) {
            // cancel(true) interrupts the running call. The node is then recorded failed with a
            // task-timeout error naming the limit.
            result.cancel(true);
            return job$helpers.failed("task-timeout", "The task did not finish within " + timeout + " seconds");
        } catch (ExecutionException e) {
            // A failure inside the transport call is rethrown as its cause; runNode catches it and
            // records an execution-failure.
            throw Util.sneakyThrow(e.getCause());
        } catch (InterruptedException e) {
            throw Util.sneakyThrow(e);
        }
    }
}
