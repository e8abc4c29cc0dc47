/*
 * Runs a plan's actions (command, script, task, file upload, wait until available, apply prep and
 * apply) as orchestrator jobs. Each action has a sync entry that runs on the caller's thread and
 * returns node results, and an async entry that reformats the options into a :scope, creates the
 * job and runs it on the job thread pool, returning the job id; both go through start. Most
 * actions end up in execute-command, which records a plan event, gives each node to run-job!
 * through a dispatch wrapped by outcome, then calls post-action to finish and report the job. Wait
 * until available instead polls connection checks and finishes the nodes itself. The config map
 * carries the database, clients, code stores, stopper, thread pool and optional activity and
 * hac-submit! hooks.
 */
package galvotor.orchestrator.bolt;

import clojure.lang.AFunction;
import clojure.lang.ExceptionInfo;
import clojure.lang.IDeref;
import clojure.lang.IFn;
import clojure.lang.ISeq;
import clojure.lang.Keyword;
import clojure.lang.PersistentVector;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Util;
import clojure.lang.Var;
import galvotor.NsForm;

import static galvotor.orchestrator.bolt.plan_actions$helpers.*;

import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Semaphore;
import java.util.function.Function;

final class plan_actions$loading__6789__auto____55798 extends NsForm.Loading {
    plan_actions$loading__6789__auto____55798() {
        super("cheshire.core", "galvotor.orchestrator.utils", "galvotor.orchestrator.job", "galvotor.inventory.connections",
                "transport", "code", "activity", "nodes");
    }
}

final class plan_actions$fn__55900 extends NsForm.Loaded { plan_actions$fn__55900() { super(NS); } }

/** Vars, keywords and helpers that the plan actions share. */
final class plan_actions$helpers {
    static final String NS = "galvotor.orchestrator.bolt.plan-actions";
    static final String JOB = "galvotor.orchestrator.job";

    static Keyword kw(String name) {
        return Keyword.intern(null, name);
    }

    /**
     * Every call goes through these vars by name, so each call reaches whatever its var holds at
     * that moment.
     */
    static final Var commandNamesVar = RT.var(NS, "command-names"), formatVar = RT.var(NS, "format-async-run-options"),
            postActionVar = RT.var(NS, "post-action"), finishAllVar = RT.var(NS, "finish-all-nodes-for-wait"),
            awaitVar = RT.var(NS, "await-node-connection-checks"), checkAllVar = RT.var(NS, "check-all-node-connections"),
            executeWaitVar = RT.var(NS, "execute-wait-until-available"), executeCommandVar = RT.var(NS, "execute-command"),
            executeUploadVar = RT.var(NS, "execute-file-upload"), executeScriptVar = RT.var(NS, "execute-script"),
            executeTaskVar = RT.var(NS, "execute-task"), executeApplyVar = RT.var(NS, "execute-apply-puppet-code"),
            executePrepVar = RT.var(NS, "execute-apply-prep"),
            createJobVar = RT.var(JOB, "create-job"), runJobVar = RT.var(JOB, "run-job!"), finishNodeVar = RT.var(JOB, "finish-node"),
            finishJobVar = RT.var(JOB, "finish-job"), addJobEventVar = RT.var(JOB, "add-job-event"),
            addPlanJobEventVar = RT.var(JOB, "add-plan-job-event"),
            runTaskVar = RT.var("transport", "run-task"), runCommandVar = RT.var("transport", "run-command"),
            runScriptVar = RT.var("transport", "run-script"), uploadFileVar = RT.var("transport", "upload-file"),
            checkConnectionsVar = RT.var("transport", "check-node-connections"),
            applyCatalogVar = RT.var("transport", "apply-catalog"),
            getTaskVar = RT.var("code", "get-task"), filePathVar = RT.var("code", "file-path"),
            compileCatalogVar = RT.var("code", "compile-catalog"),
            reportActivityVar = RT.var("activity", "report-activity!"),
            encryptVar = RT.var("galvotor.orchestrator.utils", "encrypt"),
            decryptVar = RT.var("galvotor.orchestrator.utils", "decrypt"),
            toJsonVar = RT.var("cheshire.core", "generate-string"), fromJsonVar = RT.var("cheshire.core", "parse-string"),
            nodeConnectionsVar = RT.var("galvotor.inventory.connections", "node-connections"),
            mergeVar = RT.var("clojure.core", "merge");

    /**
     * Keys match exactly, so underscore names such as project_id and hyphenated ones such as
     * compile-context are distinct keys.
     */
    static final Keyword nameKey = kw("name"), stateKey = kw("state"), resultKey = kw("result"), errorKey = kw("_error"),
            kindKey = kw("kind"), msgKey = kw("msg"), statusKey = kw("status"), targetKey = kw("target"),
            valueKey = kw("value"), transportKey = kw("transport"), databaseKey = kw("database"),
            boltClientKey = kw("bolt-client"), transportsKey = kw("transports"), stopperKey = kw("stopper"),
            stopKey = kw("stop?"), jobThreadPoolKey = kw("job-thread-pool"), targetsKey = kw("targets"),
            scopeKey = kw("scope"), nodesKey = kw("nodes"), paramsKey = kw("params"), environmentKey = kw("environment"),
            projectIdKey = kw("project_id"), descriptionKey = kw("description"), typeKey = kw("type"),
            ownerKey = kw("owner"), optionsKey = kw("options"), planJobIdKey = kw("plan_job_id"),
            userdataKey = kw("userdata"), jobIdKey = kw("job_id"), taskKey = kw("task"), metadataKey = kw("metadata"),
            parametersKey = kw("parameters"), sensitiveKey = kw("sensitive"), executableKey = kw("executable"),
            inputMethodKey = kw("input_method"), commandKey = kw("command"), scriptKey = kw("script"),
            argumentsKey = kw("arguments"), sourceKey = kw("source"), destinationKey = kw("destination"),
            retryIntervalKey = kw("retry_interval"), endTimeKey = kw("end_time"), waitTimeKey = kw("wait_time"),
            compileContextKey = kw("compile-context"), targetSpecsKey = kw("target-specs"),
            puppetServerCompilerKey = kw("puppet-server-compiler"), deploySemaphoreKey = kw("deploy-semaphore"),
            puppetdbClientKey = kw("puppetdb-client"), inventoryServiceClientKey = kw("inventory-service-client"),
            factsKey = kw("facts"), taskStoreKey = kw("task-store"),
            projectTaskStoreKey = kw("project-task-store"), fileMetadataStoreKey = kw("file-metadata-store"),
            projectFileMetadataStoreKey = kw("project-file-metadata-store"), activityServiceKey = kw("activity-service"),
            hacSubmitKey = kw("hac-submit!"), subjectKey = kw("subject"), actionKey = kw("action"),
            nodeCountKey = kw("node_count"), waitKey = kw("wait-until-available"), runTaskKey = kw("run-task"),
            runCommandKey = kw("run-command"), runScriptKey = kw("run-script"), uploadFileKey = kw("upload-file"),
            applyKey = kw("apply"), applyPrepKey = kw("apply-prep");

    /**
     * Only null falls back to b, so a false value is kept, unlike Clojure's or.
     */
    static Object or(Object a, Object b) {
        return a != null ? a : b;
    }

    static Object name(Object node) {
        // A node is either a bare certname string or a map carrying :name.
        return node instanceof String ? node : RT.get(node, nameKey);
    }

    static PersistentVector names(Object nodes) {
        List<Object> names = new ArrayList<>();
        for (ISeq s = RT.seq(nodes); s != null; s = s.next()) names.add(name(s.first()));
        return PersistentVector.create(names);
    }

    /** The nodes with their transports: a target's own, else its inventory connection's type, else the agent's. */
    static List<Object> bundle(Object config, Object nodes) {
        Object client = RT.get(config, inventoryServiceClientKey);
        // Without an inventory client no connections are fetched, and any node without its own
        // transport falls to "pxp".
        Object connections = client == null ? null : nodeConnectionsVar.invoke(client, names(nodes));
        List<Object> bundled = new ArrayList<>();
        for (ISeq s = RT.seq(nodes); s != null; s = s.next()) {
            Object node = s.first(), transport = node instanceof String ? null : RT.get(node, transportKey);
            // With this precedence, {:name "a" :transport "ssh"} keeps ssh, "b" with an inventory
            // connection of type winrm gets winrm, and "c" with neither gets "pxp".
            transport = or(or(transport, RT.get(RT.get(connections, name(node)), typeKey)), "pxp");
            // String nodes become maps, so every bundled node is a map with :name and :transport.
            bundled.add(node instanceof String ? RT.map(nameKey, node, transportKey, transport)
                    : RT.assoc(node, transportKey, transport));
        }
        return bundled;
    }

    static IFn fn(Function<Object, Object> f) {
        return new AFunction() {
            public Object invoke(Object x) {
                return f.apply(x);
            }
        };
    }

    static Object result(Object node, Object state, Object result) {
        return RT.mapUniqueKeys(nameKey, name(node), stateKey, state, resultKey, result);
    }

    static Object error(String kind, Object msg) {
        // Answers {:_error {:kind :msg}}; callers that want only the inner map take :_error from
        // it.
        return RT.map(errorKey, RT.map(kindKey, kind, msgKey, msg));
    }

    static ExceptionInfo fail(String kind, String msg, int status) {
        return new ExceptionInfo(msg, RT.map(kindKey, kind, msgKey, msg, statusKey, status));
    }

    static boolean stopped(Object config) {
        Object stopper = RT.get(config, stopperKey);
        // The stopper is derefed for a map with :stop?; a config without a stopper never counts as
        // stopped.
        return stopper != null && RT.booleanCast(RT.get(((IDeref) stopper).deref(), stopKey));
    }

    static Object client(Object config) {
        return RT.get(config, boltClientKey);
    }

    static Object kindName(Object kind) {
        // command-names maps an action keyword to the name used for job types and plan events; an
        // unknown keyword gives null.
        return RT.get(commandNamesVar.deref(), kind);
    }

    /** One node's action: skipped once a stop is requested; a thrown error fails the node with its kind. */
    static Object outcome(Object config, Object node, IFn dispatch) {
        // The stop flag is read when each node is dispatched, so nodes reached after a stop
        // request are skipped.
        if (stopped(config)) return RT.map(stateKey, "skipped");
        try {
            return dispatch.invoke(node);
        } catch (Throwable e) {
            // Kind and msg come from the ex-info data when present, else
            // "orchestrator/action-error" and the exception message, which is "null" when it has
            // none.
            Object data = e instanceof ExceptionInfo ? ((ExceptionInfo) e).getData() : null;
            return RT.map(stateKey, "failed", resultKey, RT.map(errorKey, RT.map(kindKey,
                    or(RT.get(data, kindKey), "orchestrator/action-error"), msgKey, or(RT.get(data, msgKey), String.valueOf(e.getMessage())))));
        }
    }

    static void planEvent(Object db, Object planId, Object kind, Object jobId) {
        // Nothing is recorded when the action runs outside a plan (planId null).
        if (planId != null) addPlanJobEventVar.invoke(db, planId, kindName(kind), RT.map(jobIdKey, jobId));
    }

    static Object post(Keyword kind, Object config, Object jobId, Object planId, Object user, Object options, Object nodes) {
        String n = kind.getName();
        // For :upload-file this gives the description "Plan upload file" and the analytics name
        // "orchestrator.plan.upload-file".
        return postActionVar.invoke(kindName(kind), "Plan " + n.replace('-', ' '), "orchestrator.plan." + n, config, jobId,
                planId, user, options, nodes);
    }

    /** Creates the action's job, then runs it: at once, answering the node results, or on the job thread pool,
     *  answering the job id (a run that throws there still finishes the job, as failed). */
    static Object start(Keyword kind, Object config, Object planId, Object user, Object options, Object nodes,
                        boolean async, Function<Object, Object> run) {
        // The job row records type, owner, description, environment, the full options, the plan
        // job id and userdata, with the nodes as they came.
        Object jobId = createJobVar.invoke(RT.get(config, databaseKey),
                RT.mapUniqueKeys(typeKey, kindName(kind), ownerKey, user, descriptionKey, RT.get(options, descriptionKey),
                        environmentKey, RT.get(options, environmentKey), optionsKey, options, planJobIdKey, planId,
                        userdataKey, RT.get(options, userdataKey)),
                nodes);
        // On the sync path run's result is returned, and a throw reaches the caller without
        // finish-job being called here.
        if (!async) return run.apply(jobId);
        ((Executor) RT.get(config, jobThreadPoolKey)).execute(() -> {
            try {
                run.apply(jobId);
            } catch (Throwable e) {
                // The job is finished before the error is rethrown on the pool thread, so a failed
                // run does not leave the job open.
                finishJobVar.invoke(RT.get(config, databaseKey), jobId);
                throw e;
            }
        });
        // The id is returned as soon as the run is queued, before it starts.
        return jobId;
    }

    /** Where a plan's code lives: the project's store for a project_id, else the environment's. */
    static Object[] storeAndEnv(Object config, Object options, Keyword store, Keyword projectStore) {
        Object pid = RT.get(options, projectIdKey);
        // A project_id wins over the environment, and the environment defaults to "production".
        // The second element also names the place in not-found messages.
        return pid != null ? new Object[]{RT.get(config, projectStore), pid}
                : new Object[]{RT.get(config, store), or(RT.get(options, environmentKey), "production")};
    }

    static Object task(Object config, Object options) {
        Object[] se = storeAndEnv(config, options, taskStoreKey, projectTaskStoreKey);
        Object task = getTaskVar.invoke(se[0], se[1], RT.get(options, taskKey));
        // An unknown task throws 404 with kind orchestrator/unknown-task.
        if (task == null)
            throw fail("orchestrator/unknown-task", "Could not find task '" + RT.get(options, taskKey) + "' in " + se[1], 404);
        return task;
    }

    static Object source(Object config, Object options, Object file) {
        Object[] se = storeAndEnv(config, options, fileMetadataStoreKey, projectFileMetadataStoreKey);
        Object path = filePathVar.invoke(se[0], se[1], file);
        if (path == null) throw fail("orchestrator/unknown-file", "Could not find file '" + file + "' in " + se[1], 404);
        return path;
    }

    static Object sensitiveParams(Object taskData) {
        List<Object> names = new ArrayList<>();
        // Walks the :parameters map of the task metadata and collects the names whose spec has
        // :sensitive true.
        for (ISeq s = RT.seq(RT.get(RT.get(taskData, metadataKey), parametersKey)); s != null; s = s.next()) {
            Map.Entry<?, ?> e = (Map.Entry<?, ?>) s.first();
            if (RT.booleanCast(RT.get(e.getValue(), sensitiveKey))) names.add(e.getKey());
        }
        return names;
    }

    /** Encrypts (or decrypts) the named values of a map with the encryption key; without a key the map stays. */
    static Object protect(Object key, Object m, Object names, boolean encrypt) {
        // A null map also comes back unchanged.
        if (key == null || m == null) return m;
        for (ISeq s = RT.seq(names); s != null; s = s.next()) {
            Object k = s.first(), v = RT.get(m, k);
            // Absent values are skipped. Encrypting stores the value's JSON text encrypted;
            // decrypting parses the decrypted text with true, so nested map keys come back as
            // keywords.
            if (v != null) m = RT.assoc(m, k, encrypt ? encryptVar.invoke(key, toJsonVar.invoke(v))
                    : fromJsonVar.invoke(decryptVar.invoke(key, v), true));
        }
        return m;
    }

    /** The node's facts as the node database knows them. */
    static Object facts(Object config, Object node) {
        // The facts var is looked up on each call, and a node with no facts gives an empty map.
        return or(RT.var("nodes", "facts").invoke(RT.get(config, puppetdbClientKey), name(node)), RT.map());
    }

    static long millis(Object time) {
        // A time is epoch milliseconds as a number, an ISO-8601 instant string parsed by Instant,
        // or null meaning now.
        if (time instanceof Number) return ((Number) time).longValue();
        return time == null ? System.currentTimeMillis() : Instant.parse(time.toString()).toEpochMilli();
    }
}

final class plan_actions$format_async_run_options extends AFunction {
    public Object invoke(Object runOptions) {
        // E.g. {:targets ["a" {:name "b"}] :command "x"} becomes {:command "x" :scope {:nodes ["a"
        // "b"]}}.
        return RT.assoc(RT.dissoc(runOptions, targetsKey), scopeKey,
                RT.map(nodesKey, names(RT.get(runOptions, targetsKey))));
    }
}

/** Finishes the job (noting a stop request) and reports the action to activity and analytics; answers the job's state. */
final class plan_actions$post_action extends AFunction {
    public Object invoke(Object activityActionName, Object humanDescription, Object analyticsIdentifier, Object config,
                         Object jobId, Object planId, Object user, Object options, Object nodes) {
        Object db = RT.get(config, databaseKey);
        // A stop request is noted as a job event before the job is finished.
        if (stopped(config))
            addJobEventVar.invoke(db, jobId, "job_stopped", "Stop requested: nodes not yet run were skipped");
        // finish-job's return is taken as the job's state; it is passed to both hooks and
        // returned.
        Object state = finishJobVar.invoke(db, jobId);
        Object activity = RT.get(config, activityServiceKey);
        // Each hook is optional, and a config without it skips that report.
        if (activity != null)
            reportActivityVar.invoke(activity, RT.mapUniqueKeys(subjectKey, user,
                    actionKey, activityActionName, descriptionKey, humanDescription,
                    jobIdKey, jobId, planJobIdKey, planId,
                    nodesKey, names(nodes), stateKey, state));
        Object hac = RT.get(config, hacSubmitKey);
        if (hac != null)
            ((IFn) hac).invoke(RT.mapUniqueKeys(nameKey, analyticsIdentifier, nodeCountKey,
                    RT.count(nodes), environmentKey, RT.get(options, environmentKey),
                    stateKey, state));
        return state;
    }
}

final class plan_actions$finish_all_nodes_for_wait extends AFunction {
    public Object invoke(Object database, Object jobId, Object aggregateResult) {
        // Each aggregate entry must carry :name, :state and :result; the aggregate is returned
        // unchanged.
        for (ISeq s = RT.seq(aggregateResult); s != null; s = s.next())
            finishNodeVar.invoke(database, jobId, RT.get(s.first(), nameKey),
                    RT.get(s.first(), stateKey), RT.get(s.first(), resultKey));
        return aggregateResult;
    }
}

final class plan_actions$await_node_connection_checks extends AFunction {
    public Object invoke(Object transports, Object jobId, Object bundledNodes) {
        // Nodes are grouped by transport so that each transport client gets a single check call
        // for all of its nodes.
        Map<Object, List<Object>> byTransport = new HashMap<>();
        for (ISeq s = RT.seq(bundledNodes); s != null; s = s.next())
            byTransport.computeIfAbsent(RT.get(s.first(), transportKey), t -> new ArrayList<>())
                    .add(name(s.first()));
        List<Object> checks = new ArrayList<>();
        byTransport.forEach((transport, names) -> {
            Object client = RT.get(transports, transport);
            // A transport with no client gives each of its nodes a failure check whose value is an
            // unknown-transport error, in the same shape as a real check.
            if (client != null)
                for (ISeq s = RT.seq(checkConnectionsVar.invoke(client, PersistentVector.create(names)));
                     s != null; s = s.next())
                    checks.add(s.first());
            else for (Object n : names)
                checks.add(RT.map(targetKey, n, statusKey, "failure", valueKey,
                        RT.get(error("orchestrator/unknown-transport",
                                "Job " + jobId + ": no transport " + transport + " for " + n), errorKey)));
        });
        return PersistentVector.create(checks);
    }
}

final class plan_actions$check_all_node_connections extends AFunction {
    public Object invoke(Object config, Object jobId, Object rawNodes, Object retryInterval, Object endTime, Object options) {
        // The deadline, in epoch milliseconds, for the whole polling loop.
        long end = millis(endTime);
        // The retry interval is in seconds and defaults to 1, so 0.5 waits 500 ms between rounds.
        long retry = (long) (RT.doubleCast(or(retryInterval, 1)) * 1000);
        Map<Object, Object> done = new HashMap<>(), failures = new HashMap<>();
        List<Object> pending = bundle(config, rawNodes);
        while (!pending.isEmpty()) {
            // On a stop request every node is recorded as skipped and polling ends.
            if (stopped(config)) {
                for (ISeq s = RT.seq(rawNodes); s != null; s = s.next()) done.put(name(s.first()), result(s.first(), "skipped", null));
                break;
            }
            Object checks = awaitVar.invoke(RT.get(config, transportsKey), jobId,
                    PersistentVector.create(pending));
            for (ISeq s = RT.seq(checks); s != null; s = s.next()) {
                Object target = RT.get(s.first(), targetKey), value = RT.get(s.first(), valueKey);
                // A failed check keeps only its latest value, which becomes the node's error if
                // the deadline passes.
                if ("success".equals(RT.get(s.first(), statusKey)))
                    done.put(target, result(target, "finished", value));
                else failures.put(target, value);
            }
            // Nodes are matched by name, so a node leaves pending once any check for its name has
            // succeeded.
            pending.removeIf(n -> done.containsKey(name(n)));
            long left = end - System.currentTimeMillis();
            // At the deadline every node still pending fails with {:_error <its last failure
            // value>}.
            if (!pending.isEmpty() && left <= 0) {
                for (Object n : pending)
                    done.put(name(n), result(n, "failed",
                            RT.map(errorKey, failures.get(name(n)))));
                break;
            }
            if (!pending.isEmpty()) try {
                // The sleep never passes the deadline: with a 1000 ms retry and 300 ms left it
                // sleeps 300.
                Thread.sleep(Math.min(retry, left));
            } catch (InterruptedException e) {
                // The interrupt is rethrown unchecked, which ends the wait without finishing any
                // node.
                throw Util.sneakyThrow(e);
            }
        }
        List<Object> results = new ArrayList<>();
        // Results follow the order of rawNodes, one per node.
        for (ISeq s = RT.seq(rawNodes); s != null; s = s.next()) results.add(done.get(name(s.first())));
        return finishAllVar.invoke(RT.get(config, databaseKey), jobId,
                PersistentVector.create(results));
    }
}

final class plan_actions$execute_wait_until_available extends AFunction {
    public Object invoke(Object config, Object planId, Object jobId, Object user, Object nodes, Object runOptions) {
        planEvent(RT.get(config, databaseKey), planId, waitKey, jobId);
        // An explicit end_time wins; else the end is now plus wait_time seconds, by default 120,
        // giving now + 120000 ms.
        Object end = or(RT.get(runOptions, endTimeKey), System.currentTimeMillis()
                + (long) (RT.doubleCast(or(RT.get(runOptions, waitTimeKey), 120)) * 1000));
        Object results = checkAllVar.invoke(config, jobId, nodes,
                RT.get(runOptions, retryIntervalKey), end, runOptions);
        // Reporting runs after finish-all has written every node's result.
        post(waitKey, config, jobId, planId, user, runOptions, nodes);
        return results;
    }
}

final class plan_actions$run_wait_until_available_async extends AFunction {
    public Object invoke(Object config, Object planId, Object owner, Object runOptions) {
        // The job stores the formatted options with :scope, while the raw targets go to the
        // runner.
        Object options = formatVar.invoke(runOptions), targets = RT.get(runOptions, targetsKey);
        return start(waitKey, config, planId, owner, options, targets, true,
                job -> executeWaitVar.invoke(config, planId, job, owner, targets, options));
    }
}

final class plan_actions$run_wait_until_available extends AFunction {
    public Object invoke(Object config, Object planId, Object user, Object nodes, Object runOptions) {
        return start(waitKey, config, planId, user, runOptions, nodes, false,
                job -> executeWaitVar.invoke(config, planId, job, user, nodes, runOptions));
    }
}

/** Runs `dispatch-fn` for each node on the job thread pool (the job records each result), then reports the job. */
final class plan_actions$execute_command extends AFunction {
    public Object invoke(Object command, Object db, Object planId, Object jobId, Object nodes, Object config,
                         Object dispatchFn, Object user, Object runOptions) {
        planEvent(db, planId, command, jobId);
        Map<Object, Object> byName = new HashMap<>();
        // The per-node function receives a node name, and this map gives back the original string
        // or map so dispatch sees the node's own keys.
        for (ISeq s = RT.seq(nodes); s != null; s = s.next()) byName.put(name(s.first()), s.first());
        Object results = runJobVar.invoke(config, jobId, nodes,
                fn(name -> outcome(config, byName.get(name), (IFn) dispatchFn)));
        // The cast needs command to be a keyword; every caller in this namespace passes one of the
        // action keywords.
        post((Keyword) command, config, jobId, planId, user, runOptions, nodes);
        return results;
    }
}

/** Defines `run-command-async`, the plain command's async entry. */
final class plan_actions$fn__56064 extends AFunction {
    static final Var internVar = RT.var("clojure.core", "intern");

    /**
     * Interns run-command-async into this namespace with arglists and doc metadata, bound to a new
     * instance of the async entry.
     */
    public Object invoke() {
        return internVar.invoke(Symbol.intern(null, NS), Symbol.intern(null, "run-command-async").withMeta(
                RT.map(Keyword.intern(null, "arglists"), RT.readString(
                        "([{:keys [job-thread-pool], :as config} plan-id user {:keys [command targets], :as run-options}])"),
                        Keyword.intern(null, "doc"), "Runs the command on the targets on the job-thread-pool, returns the job-id")),
                new plan_actions$run_command_async());
    }
}

/** Defines `run-command`, the plain command's sync entry. */
final class plan_actions$fn__56104 extends AFunction {
    public Object invoke() {
        return plan_actions$fn__56064.internVar.invoke(Symbol.intern(null, NS),
                Symbol.intern(null, "run-command").withMeta(RT.map(Keyword.intern(null, "arglists"),
                        RT.readString("([config plan-id user nodes {:keys [command], :as run-options}])"),
                        Keyword.intern(null, "doc"), "Runs the command on the given nodes")),
                new plan_actions$run_command());
    }
}

final class plan_actions$run_command_async extends AFunction {
    static Object execute(Object config, Object planId, Object jobId, Object user, Object nodes, Object runOptions) {
        // Each node runs the same command through the bolt client, addressed by the node's name.
        return executeCommandVar.invoke(runCommandKey, RT.get(config, databaseKey),
                planId, jobId, nodes, config, fn(node -> runCommandVar.invoke(
                        client(config), name(node), RT.get(runOptions, commandKey))),
                user, runOptions);
    }

    public Object invoke(Object config, Object planId, Object user, Object runOptions) {
        Object options = formatVar.invoke(runOptions), targets = RT.get(runOptions, targetsKey);
        return start(runCommandKey, config, planId, user, options, targets, true,
                job -> execute(config, planId, job, user, targets, options));
    }
}

final class plan_actions$run_command extends AFunction {
    public Object invoke(Object config, Object planId, Object user, Object nodes, Object runOptions) {
        return start(runCommandKey, config, planId, user, runOptions, nodes, false,
                job -> plan_actions$run_command_async.execute(config, planId, job, user, nodes, runOptions));
    }
}

final class plan_actions$execute_file_upload extends AFunction {
    public Object invoke(Object config, Object planId, Object jobId, Object user, Object nodes, Object runOptions) {
        return executeCommandVar.invoke(uploadFileKey, RT.get(config, databaseKey),
                planId, jobId, nodes, config, fn(node -> uploadFileVar.invoke(
                        client(config), name(node),
                        source(config, runOptions, RT.get(runOptions, sourceKey)),
                        RT.get(runOptions, destinationKey))),
                user, runOptions);
    }
}

final class plan_actions$run_file_upload_async extends AFunction {
    public Object invoke(Object config, Object planId, Object user, Object runOptions) {
        Object options = formatVar.invoke(runOptions), targets = RT.get(runOptions, targetsKey);
        return start(uploadFileKey, config, planId, user, options, targets, true,
                job -> executeUploadVar.invoke(config, planId, job, user, targets, options));
    }
}

final class plan_actions$run_file_upload extends AFunction {
    public Object invoke(Object config, Object planId, Object user, Object nodes, Object runOptions) {
        return start(uploadFileKey, config, planId, user, runOptions, nodes, false,
                job -> executeUploadVar.invoke(config, planId, job, user, nodes, runOptions));
    }
}

final class plan_actions$execute_script extends AFunction {
    public Object invoke(Object planId, Object jobId, Object user, Object nodes, Object config, Object runOptions) {
        return executeCommandVar.invoke(runScriptKey, RT.get(config, databaseKey),
                planId, jobId, nodes, config, fn(node -> runScriptVar.invoke(
                        client(config), name(node),
                        source(config, runOptions, RT.get(runOptions, scriptKey)),
                        or(RT.get(runOptions, argumentsKey), PersistentVector.EMPTY))),
                user, runOptions);
    }
}

final class plan_actions$run_script_async extends AFunction {
    public Object invoke(Object config, Object planId, Object user, Object runOptions) {
        Object options = formatVar.invoke(runOptions), targets = RT.get(runOptions, targetsKey);
        return start(runScriptKey, config, planId, user, options, targets, true,
                job -> executeScriptVar.invoke(planId, job, user, targets, config, options));
    }
}

final class plan_actions$run_script extends AFunction {
    public Object invoke(Object config, Object planId, Object user, Object nodes, Object runOptions) {
        return start(runScriptKey, config, planId, user, runOptions, nodes, false,
                job -> executeScriptVar.invoke(planId, job, user, nodes, config, runOptions));
    }
}

/** Runs the task's executable on each node with the run's params, sensitive ones decrypted with the key. */
final class plan_actions$execute_task extends AFunction {
    public Object invoke(Object config, Object planId, Object jobId, Object task, Object taskData, Object runOptions,
                         Object nodes, Object user) {
        // Without a key the sensitive params are passed on as given.
        return invoke(config, planId, jobId, task, taskData, runOptions, nodes, user, null);
    }

    public Object invoke(Object config, Object planId, Object jobId, Object task, Object taskData, Object runOptions,
                         Object nodes, Object user, Object encryptionKey) {
        // Sensitive params are decrypted here with the same key the async entry used to encrypt
        // them for storage.
        Object params = protect(encryptionKey, RT.get(runOptions, paramsKey),
                sensitiveParams(taskData), false);
        // The executable from the task data is always run with params given on stdin.
        Object implementation = RT.map(executableKey, RT.get(taskData, executableKey),
                inputMethodKey, "stdin");
        return executeCommandVar.invoke(runTaskKey, RT.get(config, databaseKey),
                planId, jobId, nodes, config, fn(node -> runTaskVar.invoke(
                        client(config), name(node), implementation,
                        or(params, RT.map()))),
                user, runOptions);
    }
}

final class plan_actions$run_task_async extends AFunction {
    public Object invoke(Object config, Object planId, Object user, Object requestBody, Object encryptionKey) {
        // The task is resolved before the job is created, so an unknown task throws 404 and no job
        // is made.
        Object taskData = task(config, requestBody), targets = RT.get(requestBody, targetsKey);
        Object formatted = formatVar.invoke(requestBody);
        // Sensitive params are encrypted before they go into the options stored with the job;
        // execute-task decrypts them with the same key when it runs.
        Object options = RT.assoc(formatted, paramsKey, protect(encryptionKey,
                RT.get(formatted, paramsKey), sensitiveParams(taskData), true));
        return start(runTaskKey, config, planId, user, options, targets, true,
                job -> executeTaskVar.invoke(config, planId, job, RT.get(requestBody, taskKey),
                        taskData, options, targets, user, encryptionKey));
    }
}

final class plan_actions$run_task extends AFunction {
    public Object invoke(Object scope, Object config, Object planId, Object user, Object options) {
        Object taskData = task(config, options);
        // Nodes from the scope are preferred over the options' targets.
        Object nodes = or(RT.get(scope, nodesKey), RT.get(options, targetsKey));
        return start(runTaskKey, config, planId, user, options, nodes, false,
                job -> executeTaskVar.invoke(config, planId, job, RT.get(options, taskKey),
                        taskData, options, nodes, user));
    }
}

/** Compiles each node's catalog (the context with the node's facts, and a target's own keys) and applies it. */
final class plan_actions$execute_apply_puppet_code extends AFunction {
    public Object invoke(Object config, Object planId, Object jobId, Object user, Object compileContext, Object nodes,
                         Object runOptions, Object encryptionKey) {
        // The key argument is dropped; applying needs no decryption here.
        return invoke(config, planId, jobId, user, compileContext, nodes, runOptions);
    }

    public Object invoke(Object config, Object planId, Object jobId, Object user, Object compileContext, Object nodes,
                         Object runOptions) {
        // A project_id serves as the compile environment when present, else the environment, else
        // "production".
        Object env = or(RT.get(runOptions, projectIdKey),
                or(RT.get(runOptions, environmentKey), "production"));
        Object semaphore = RT.get(config, deploySemaphoreKey);
        return executeCommandVar.invoke(applyKey, RT.get(config, databaseKey),
                planId, jobId, nodes, config, fn(node -> {
                    // The compile input is the context with :facts added, then merged with the
                    // target's own keys except :name; a string target adds nothing.
                    Object codeAndFacts = mergeVar.invoke(RT.assoc(compileContext, factsKey,
                            facts(config, node)), node instanceof String ? null : RT.dissoc(node, nameKey));
                    // The deploy semaphore, when configured, bounds concurrent compiles; it is
                    // released in finally even when compiling throws, and the catalog is applied
                    // outside it.
                    if (semaphore != null) ((Semaphore) semaphore).acquireUninterruptibly();
                    Object catalog;
                    try {
                        catalog = compileCatalogVar.invoke(RT.get(config, puppetServerCompilerKey),
                                env, name(node), codeAndFacts);
                    } finally {
                        if (semaphore != null) ((Semaphore) semaphore).release();
                    }
                    return applyCatalogVar.invoke(client(config), name(node), catalog);
                }),
                user, runOptions);
    }
}

/** Prepares each node for apply: checks its connection and gathers the facts the node database holds for it. */
final class plan_actions$execute_apply_prep extends AFunction {
    public Object invoke(Object config, Object planId, Object jobId, Object user, Object runOptions, Object bundledNodes) {
        return invoke(config, planId, jobId, user, runOptions, bundledNodes, null);
    }

    public Object invoke(Object config, Object planId, Object jobId, Object user, Object runOptions, Object nodes,
                         Object encryptionKey) {
        return executeCommandVar.invoke(applyPrepKey, RT.get(config, databaseKey),
                planId, jobId, nodes, config, fn(node -> {
                    // Checks the connection of this one node, bundled with its transport, and
                    // takes the single check result.
                    Object check = RT.first(awaitVar.invoke(RT.get(config, transportsKey), jobId,
                            PersistentVector.create(bundle(config, RT.vector(node)))));
                    // A failed check fails the node, with the check's value as its error; no facts
                    // are gathered.
                    if (!"success".equals(RT.get(check, statusKey)))
                        return RT.map(stateKey, "failed", resultKey,
                                RT.map(errorKey, RT.get(check, valueKey)));
                    return RT.map(stateKey, "finished", resultKey,
                            RT.map(factsKey, facts(config, node)));
                }),
                user, runOptions);
    }
}

final class plan_actions$apply_prep_async extends AFunction {
    public Object invoke(Object config, Object planId, Object user, Object runOptions, Object encryptionKey) {
        Object options = formatVar.invoke(runOptions), targets = RT.get(runOptions, targetsKey);
        return start(applyPrepKey, config, planId, user, options, targets, true,
                job -> executePrepVar.invoke(config, planId, job, user, options, targets, encryptionKey));
    }
}

final class plan_actions$apply_puppet_code_async extends AFunction {
    public Object invoke(Object config, Object planId, Object user, Object runOptions, Object encryptionKey) {
        Object targets = RT.get(runOptions, targetSpecsKey), context = RT.get(runOptions, compileContextKey);
        // Targets are moved from target-specs to :targets and the compile context removed, so the
        // formatted options hold a :scope instead of either.
        Object options = formatVar.invoke(RT.assoc(RT.dissoc(RT.dissoc(runOptions,
                compileContextKey), targetSpecsKey), targetsKey, targets));
        return start(applyKey, config, planId, user, options, targets, true,
                job -> executeApplyVar.invoke(config, planId, job, user, context, targets, options));
    }
}

final class plan_actions$apply_puppet_code extends AFunction {
    /**
     * Unlike the other sync entries, this one takes compileContext before user.
     */
    public Object invoke(Object config, Object planId, Object compileContext, Object user, Object nodes, Object runOptions) {
        return start(applyKey, config, planId, user, runOptions, nodes, false,
                job -> executeApplyVar.invoke(config, planId, job, user, compileContext, nodes, runOptions));
    }
}

final class plan_actions$apply_prep extends AFunction {
    public Object invoke(Object config, Object planId, Object user, Object nodes, Object runOptions) {
        // Sync apply prep uses the overload without a key.
        return start(applyPrepKey, config, planId, user, runOptions, nodes, false,
                job -> executePrepVar.invoke(config, planId, job, user, runOptions, nodes));
    }
}
