/*
 * Builds the orchestrator service the host loads: the reify answers :init, :start and :stop, and
 * init-service does the work of :init. :init passes the host map to init-service as its first
 * argument and again as key/value options, followed by default store and compiler factories.
 * init-service logs about the config, applies the schema, fails rows left unfinished, builds the
 * context map, mounts the HTTP routes and starts the scheduled job manager. The context's
 * service-state AtomicReference is shared by the status function, :start and :stop, and :stop
 * releases the pools, closeables and channels the context holds.
 */
package galvotor.orchestrator;

import clojure.lang.AFunction;
import clojure.lang.Atom;
import clojure.lang.ExceptionInfo;
import clojure.lang.IFn;
import clojure.lang.ILookup;
import clojure.lang.IObj;
import clojure.lang.IPersistentMap;
import clojure.lang.ISeq;
import clojure.lang.Keyword;
import clojure.lang.PersistentArrayMap;
import clojure.lang.PersistentHashMap;
import clojure.lang.PersistentVector;
import clojure.lang.RT;
import clojure.lang.RestFn;
import clojure.lang.Symbol;
import clojure.lang.Var;
import galvotor.NsForm;
import galvotor.orchestrator.service.OrchestratorService;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicReference;

final class service$loading__6789__auto____50228 extends NsForm.Loading {
    /**
     * These names go to NsForm.Loading; code and plan-executor are not among them and are required
     * where they are first used.
     */
    static final String[] libs = {
        "clojure.java.io", "clojure.java.jdbc", "clojure.tools.logging", "cheshire.core", "ring.middleware.json",
        "ring.middleware.params", "ring.middleware.keyword-params", "comidi", "galvotor.orchestrator.utils",
        "clojure.core.async", "galvotor.orchestrator.plan-queue",
        // the API namespaces whose routes init-service mounts
        "galvotor.orchestrator.api.status",
        "galvotor.inventory.connections",
        "galvotor.orchestrator.connection-tests",
        "galvotor.orchestrator.api.plans", "galvotor.orchestrator.api.projects", "galvotor.orchestrator.api.task-targets",
        "galvotor.orchestrator.command",
        "galvotor.orchestrator.scheduled", "galvotor.orchestrator.scheduled-job-manager",
        "galvotor.orchestrator.api.scheduled-jobs", "galvotor.orchestrator.api.scheduled-jobs-new",
        "galvotor.orchestrator.api.v2.plan-execution",
    };

    service$loading__6789__auto____50228() {
        super(libs);
    }
}

final class service$fn__62271 extends NsForm.Loaded { service$fn__62271() { super("galvotor.orchestrator.service"); } }

/** The defonce of the protocol var: binds it to {} when it has no root. */
final class service$fn__62273 extends AFunction {
    public Object invoke() {
        Var protocolVar = RT.var("galvotor.orchestrator.service", "OrchestratorService");
        // Only a var with no root is bound, so reloading the namespace keeps the value the var
        // already has.
        if (!protocolVar.hasRoot()) {
            protocolVar.bindRoot(PersistentArrayMap.EMPTY);
        }
        return protocolVar;
    }
}

final class service$check_config extends AFunction {
    static final Var logVar = RT.var("clojure.tools.logging", "log*");
    static final Var loggerFactoryVar = RT.var("clojure.tools.logging", "*logger-factory*");
    static final Var getLoggerVar = RT.var("clojure.tools.logging.impl", "get-logger");
    static final Keyword orchestratorKey = Keyword.intern(null, "orchestrator");
    static final Keyword databaseKey = Keyword.intern(null, "database");
    static final Keyword dbnameKey = Keyword.intern(null, "dbname");
    static final Keyword hostKey = Keyword.intern(null, "host");
    static final Keyword portKey = Keyword.intern(null, "port");

    /** Logs through clojure.tools.logging under this namespace; level is "info", "warn", "error"... */
    static void log(String level, Throwable thrown, String message) {
        // The logger is looked up through the current *logger-factory* on every call; a null
        // thrown logs the message alone.
        Object logger = getLoggerVar.invoke(loggerFactoryVar.deref(), Symbol.intern(null, "galvotor.orchestrator.service"));
        logVar.invoke(logger, Keyword.intern(null, level), thrown, message);
    }

    /**
     * Only logs: a missing section or database name never stops start-up, and the config comes
     * back unchanged.
     */
    public Object invoke(Object config) {
        Object settings = RT.get(config, orchestratorKey);
        Object database = RT.get(settings, databaseKey);
        // With no :orchestrator section database is nil too, so the missing-:dbname error is
        // logged as well.
        if (settings == null) {
            log("warn", null, "The config has no :orchestrator section");
        }
        if (RT.get(database, dbnameKey) == null) {
            log("error", null, "No database configured: the service needs :orchestrator :database with a :dbname");
        } else {
            // Example: {:dbname "orch"} logs "Orchestrator database orch on localhost:5432"; these
            // host and port defaults apply to the message only.
            log("info", null, "Orchestrator database " + RT.get(database, dbnameKey) + " on "
                + RT.get(database, hostKey, "localhost") + ":" + RT.get(database, portKey, 5432));
        }
        return config;
    }
}

final class service$sanitize_prune_days_threshold extends AFunction {
    static final Var jobPruneDaysDefaultVar = RT.var("galvotor.orchestrator.service", "job-prune-days-default");

    /**
     * A nil threshold gives the default silently, while any other non-number warns first. Numbers
     * are truncated to a long and raised to at least 2: 30 stays 30, 1 and 1.9 both give 2, and
     * 2.7 gives 2.
     */
    public Object invoke(Object threshold) {
        if (!(threshold instanceof Number)) {
            if (threshold != null) {
                service$check_config.log("warn", null, "job-prune-threshold " + RT.printString(threshold)
                    + " is not a number; using " + jobPruneDaysDefaultVar.getRawRoot() + " days");
            }
            return jobPruneDaysDefaultVar.getRawRoot();
        }
        long days = ((Number) threshold).longValue();
        if (days < 2) {
            service$check_config.log("warn", null, "job-prune-threshold " + threshold + " is below the minimum; using 2 days");
            return 2L;
        }
        return days;
    }
}

final class service$select_ssl_config extends AFunction {
    static final Var selectKeysVar = RT.var("clojure.core", "select-keys");
    static final Keyword orchestratorKey = Keyword.intern(null, "orchestrator");
    static final Keyword webserverKey = Keyword.intern(null, "webserver");
    static final Keyword sslCertKey = Keyword.intern(null, "ssl-cert");
    static final Object sslKeys = RT.vector(sslCertKey, Keyword.intern(null, "ssl-key"), Keyword.intern(null, "ssl-ca-cert"));

    /** The service's own SSL settings where it has them, else the web server's. */
    public Object invoke(Object config) {
        Object settings = RT.get(config, orchestratorKey);
        // Only :ssl-cert chooses the source: if the :orchestrator section has it, all three keys
        // come from there even when its :ssl-key is absent, and keys absent from the chosen map
        // are absent from the result.
        Object source = RT.get(settings, sslCertKey) != null ? settings : RT.get(config, webserverKey);
        return selectKeysVar.invoke(source, sslKeys);
    }
}

final class service$start_jruby_executor extends AFunction {
    static final Keyword orchestratorKey = Keyword.intern(null, "orchestrator");
    static final Keyword jrubyKey = Keyword.intern(null, "jruby");

    /** The pool whose threads run plans, made by the host's pool function from the :orchestrator :jruby settings;
     *  nil where :max-active-instances is 0 (plans are then left to a plan runner on the v2 API). */
    public Object invoke(Object config, Object createJrubyPoolFn) {
        // A missing :jruby section gives settings {}, whose missing :max-active-instances counts
        // as 1, so a pool is still made; 0 or a negative count gives nil and no pool.
        Object settings = RT.get(RT.get(config, orchestratorKey), jrubyKey, PersistentArrayMap.EMPTY);
        return RT.longCast(RT.get(settings, Keyword.intern(null, "max-active-instances"), 1L)) <= 0 ? null
            : ((IFn) createJrubyPoolFn).invoke(settings);
    }
}

final class service$configure_plan_executor extends AFunction {
    static final Var startJrubyExecutorVar = RT.var("galvotor.orchestrator.service", "start-jruby-executor");

    /** Starts the plan executor (stubs/plan_executor.clj) on the pool over the service context `config`; it runs
     *  until the context's stop-plan channel closes. Answers the pool, or nil. */
    public Object invoke(Object config, Object encryptionKey, Object createJrubyPoolFn, Object planQueue) {
        Object pool = startJrubyExecutorVar.invoke(config, createJrubyPoolFn);
        // With no pool, the plan-executor namespace is never required.
        if (pool == null) return null;
        RT.var("clojure.core", "require").invoke(Symbol.intern(null, "plan-executor"));
        // The context handed on has :encryption-key and :plan-queue set from the arguments, and
        // whatever run-plans returns is this function's result.
        return RT.var("plan-executor", "run-plans").invoke(pool, RT.assoc(RT.assoc(config,
            Keyword.intern(null, "encryption-key"), encryptionKey), Keyword.intern(null, "plan-queue"), planQueue));
    }
}

final class service$override_fs_sync_function extends AFunction {
    static final Var assocVar = RT.var("clojure.core", "assoc");

    /** Puts the orchestrator's function in file sync's place: at each sync, the commit deployed for each versioned
     *  directory ({repo-id dir}) goes into the atom it returns, the live-dir commits. */
    public Object invoke(Object config, Object fileSyncService, Object versionedDirs) {
        // The atom starts as {}, so until a sync reports a commit, readers find none for any
        // directory.
        Atom commits = new Atom(PersistentArrayMap.EMPTY);
        service$reify__62355.code("register-callback!").invoke(fileSyncService, new AFunction() {
            public Object invoke(Object repoId, Object commit) {
                // Only repos that are keys of versionedDirs are recorded, and each new commit
                // replaces the last one for its repo; a callback for any other repo returns nil
                // and leaves the atom alone.
                return RT.contains(versionedDirs, repoId) == Boolean.TRUE ? commits.swap((IFn) assocVar.getRawRoot(), repoId, commit) : null;
            }
        });
        return commits;
    }
}

final class service$reconcile_db_state extends AFunction {
    static final Var executeVar = RT.var("clojure.java.jdbc", "execute!");
    static final Var dbTransactionVar = RT.var("clojure.java.jdbc", "db-transaction*");
    static final Var cleanupUnfinishedConnectionTestsVar = RT.var("galvotor.orchestrator.connection-tests", "cleanup-unfinished-connection-tests");

    /** Cleanup of rows that a crash leaves unfinished: SQL with its parameters, for each table that needs it. */
    static final Object[][] cleanups = {
        {"UPDATE job_nodes SET state = ?, result = ?, finish = now() WHERE state IN (?, ?)", "failed",
            "{\"_error\":{\"kind\":\"orchestrator/execution-failure\",\"msg\":\"The service stopped before the node finished\"}}",
            "new", "running"},
        {"UPDATE jobs SET state = ?, finished = now() WHERE state = ?", "failed", "running"},
        {"UPDATE plan_jobs SET state = ?, result = ?, finished = now() WHERE state IN (?, ?, ?)", "failed",
            "{\"_error\":{\"kind\":\"orchestrator/execution-failure\",\"msg\":\"The service stopped before the plan finished\"}}",
            "pending", "running", "stopping"},
    };

    public Object invoke(Object config, Object replicationMode, Object db) {
        // The mode may be a keyword or a string, so :replica and "replica" both skip the cleanup;
        // a nil mode becomes "null" and the cleanup runs.
        String mode = replicationMode instanceof Keyword ? ((Keyword) replicationMode).getName() : String.valueOf(replicationMode);
        if ("replica".equals(mode)) {
            return null;
        }
        // The statements and the connection-test cleanup share one transaction, so a failure in
        // any of them leaves every table as it was.
        return dbTransactionVar.invoke(db, new AFunction() {
            public Object invoke(Object transaction) {
                for (Object[] cleanup : cleanups) {
                    // Each cleanups row is a statement followed by its parameters in placeholder
                    // order, so RT.vector gives the [sql & params] vector execute! expects; e.g.
                    // the first row sets job_nodes still "new" or "running" to "failed" with an
                    // error result.
                    executeVar.invoke(transaction, RT.vector(cleanup));
                }
                cleanupUnfinishedConnectionTestsVar.invoke(transaction);
                return null;
            }
        });
    }
}

final class service$initialize_scheduled_job_manager extends AFunction {
    /** Moves each v1 job into the manager (galvotor.orchestrator.scheduled-job-manager), then times every stored job. */
    public Object invoke(Object scheduledJobManager, Object database, Object inventoryServiceClient) {
        // Each import already times its own job, and schedule-all then times every stored job
        // again; schedule cancels a held timer first, so a job does not end up with two. The count
        // of timed jobs is returned.
        RT.var("galvotor.orchestrator.scheduled-job-manager", "import-v1-jobs!").invoke(scheduledJobManager, inventoryServiceClient);
        return RT.var("galvotor.orchestrator.scheduled-job-manager", "schedule-all!").invoke(scheduledJobManager);
    }
}

final class service$init_service extends RestFn {
    static final String NS = "galvotor.orchestrator.service";
    static final String serviceName = "orchestrator-service";
    static final Var checkConfigVar = RT.var(NS, "check-config");
    static final Var sanitizePruneDaysThresholdVar = RT.var(NS, "sanitize-prune-days-threshold");
    static final Var selectSslConfigVar = RT.var(NS, "select-ssl-config");
    static final Var reconcileDbStateVar = RT.var(NS, "reconcile-db-state");
    static final Var resourceVar = RT.var("clojure.java.io", "resource");
    static final Var slurpVar = RT.var("clojure.core", "slurp");
    static final Var dbDoCommandsVar = RT.var("clojure.java.jdbc", "db-do-commands");
    static final Var routesVar = RT.var("comidi", "routes");
    static final Var contextVar = RT.var("comidi", "context");
    static final Var routesToHandlerVar = RT.var("comidi", "routes->handler");
    static final Var wrapJsonBodyVar = RT.var("ring.middleware.json", "wrap-json-body");
    static final Var wrapJsonResponseVar = RT.var("ring.middleware.json", "wrap-json-response");
    static final Var wrapParamsVar = RT.var("ring.middleware.params", "wrap-params");
    static final Var wrapKeywordParamsVar = RT.var("ring.middleware.keyword-params", "wrap-keyword-params");
    static final Keyword getConfigKey = Keyword.intern(null, "get-config");
    static final Keyword addRingHandlerKey = Keyword.intern(null, "add-ring-handler");
    static final Keyword getRouteKey = Keyword.intern(null, "get-route");
    static final Keyword wrapWithAuthorizationCheckKey = Keyword.intern(null, "wrap-with-authorization-check");
    static final Keyword registerStatusKey = Keyword.intern(null, "register-status");
    static final Keyword hacSubmitKey = Keyword.intern(null, "hac-submit!");
    static final Keyword createPuppetdbClientKey = Keyword.intern(null, "create-puppetdb-client");
    static final Keyword createClassifierClientKey = Keyword.intern(null, "create-classifier-client");
    static final Keyword orchestratorKey = Keyword.intern(null, "orchestrator");
    static final Keyword databaseKey = Keyword.intern(null, "database");
    static final Keyword jobPruneThresholdKey = Keyword.intern(null, "job-prune-threshold");
    static final Keyword replicationModeKey = Keyword.intern(null, "replication-mode");
    static final Keyword rbacServiceKey = Keyword.intern(null, "rbac-service");
    static final Keyword rbacTkServiceKey = Keyword.intern(null, "rbac-tk-service");
    static final Keyword activityServiceKey = Keyword.intern(null, "activity-service");
    static final Keyword statusServiceKey = Keyword.intern(null, "status-service");
    static final Keyword puppetdbClientKey = Keyword.intern(null, "puppetdb-client");
    static final Keyword classifierClientKey = Keyword.intern(null, "classifier-client");
    static final Keyword serviceStateKey = Keyword.intern(null, "service-state");
    static final Keyword statusKey = Keyword.intern(null, "status");
    static final Keyword bodyKey = Keyword.intern(null, "body");
    static final Var chanVar = RT.var("clojure.core.async", "chan");
    static final Keyword planQueueKey = Keyword.intern(null, "plan-queue");
    static final Keyword stopPlanChannelKey = Keyword.intern(null, "stop-plan-channel");
    static final Keyword encryptionKeyKey = Keyword.intern(null, "encryption-key");
    static final Keyword encryptionKeysKey = Keyword.intern(null, "encryption-keys");
    static final Keyword planKeyRingKey = Keyword.intern(null, "plan-key-ring");

    /**
     * tk is required; every argument after it is read as options.
     */
    public int getRequiredArity() {
        return 1;
    }

    protected Object doInvoke(Object tk, Object rest) {
        ISeq restSeq = RT.seq(rest);
        // Options come as one map, or as key/value pairs made into a map where a later pair
        // overrides an earlier one with the same key: (init-service tk {:get-config f}) and
        // (init-service tk :get-config f) give the same options.
        IPersistentMap opts = restSeq != null && restSeq.next() == null
            ? (IPersistentMap) restSeq.first() : PersistentHashMap.create(restSeq);
        // get-config is called with no arguments, and check-config only logs about the result,
        // never rejects it.
        Object config = checkConfigVar.invoke(fn(opts, getConfigKey).invoke());
        // settings is the :orchestrator section with job-prune-threshold replaced by the sanitized
        // number of days, and the context keeps this copy.
        Object settings = RT.assoc(RT.get(config, orchestratorKey), jobPruneThresholdKey,
            sanitizePruneDaysThresholdVar.invoke(RT.get(RT.get(config, orchestratorKey), jobPruneThresholdKey)));
        Object sslConfig = selectSslConfigVar.invoke(config);
        Object db = RT.get(settings, databaseKey);
        // The schema and the cleanup run before any pool, timer or route is created, so no request
        // or job sees rows a crash left "running".
        applySchema(db);
        reconcileDbStateVar.invoke(config, RT.get(settings, replicationModeKey), db);
        // serviceState is shared by the status function and, through the context's :service-state
        // entry, by :start and :stop.
        AtomicReference<String> serviceState = new AtomicReference<>("starting");
        // The version comes from the jar manifest of the class's package; without one, as when run
        // from class directories, it reads "development".
        String version = service__init.class.getPackage().getImplementationVersion();
        fn(opts, registerStatusKey).invoke(serviceName, version == null ? "development" : version, 1L,
            new service$fn__status(db, serviceState));

        // The service context handed to every app, command and plan action. The reify's stop shuts down every value that is an
        // ExecutorService and closes every AutoCloseable and core.async channel (a host scheduler job goes in as
        // an AutoCloseable that calls host/stop-job).
        Object code = RT.get(config, Keyword.intern(null, "code"));
        Object codeDir = RT.get(code, Keyword.intern(null, "code-dir")), projectsDir = RT.get(code, Keyword.intern(null, "projects-dir"));
        Object fileSync = opts.valAt(Keyword.intern(null, "file-sync-service"));
        Object boltClient = fn(opts, Keyword.intern(null, "create-bolt-client")).invoke(config);
        // Several values here are live resources: fixed pools of 16 and 4 threads, a cached job
        // pool, two purge timers, the plan queue's channel (size :plan-queue-size, 1000 when
        // unset) and the stop-plan channel. The deploy semaphore's permits come from
        // :concurrent-compiles or default-concurrent-compiles, encryption-key is the first of
        // :encryption-keys and plan-key-ring is all of them, and the client from
        // create-bolt-client serves as bolt-client, dispatcher and every transport.
        IPersistentMap ctx = PersistentHashMap.EMPTY
            .assoc(orchestratorKey, settings)
            .assoc(databaseKey, db)
            .assoc(rbacTkServiceKey, RT.get(tk, rbacServiceKey))
            .assoc(activityServiceKey, RT.get(tk, activityServiceKey))
            .assoc(hacSubmitKey, RT.get(opts, hacSubmitKey))
            .assoc(puppetdbClientKey, fn(opts, createPuppetdbClientKey).invoke(config))
            .assoc(classifierClientKey, fn(opts, createClassifierClientKey).invoke(config))
            .assoc(Keyword.intern(null, "inventory-service-client"), fn(opts, Keyword.intern(null, "create-inventory-service-client")).invoke(config))
            .assoc(Keyword.intern(null, "bolt-client"), boltClient)
            .assoc(Keyword.intern(null, "connection-check-pool"), Executors.newFixedThreadPool(16))
            .assoc(Keyword.intern(null, "test-connection-pool"), Executors.newFixedThreadPool(4))
            .assoc(Keyword.intern(null, "connection-test-purge-job"), service$init_service$fn__connection_tests.purgeJob(tk, db))
            .assoc(Keyword.intern(null, "job-purge-job"), service$init_service$fn__connection_tests.jobPurgeJob(tk, db, RT.get(settings, jobPruneThresholdKey)))
            .assoc(Keyword.intern(null, "task-store"), fn(opts, Keyword.intern(null, "create-task-store")).invoke(codeDir, null, null, null))
            .assoc(Keyword.intern(null, "internal-plan-store"), service$reify__62355.code("plan-store").invoke(codeDir))
            .assoc(Keyword.intern(null, "project-task-store"), service$reify__62355.code("project-task-store").invoke(projectsDir))
            .assoc(Keyword.intern(null, "project-plan-store"), service$reify__62355.code("project-plan-store").invoke(projectsDir))
            .assoc(Keyword.intern(null, "file-sync-lock"), RT.get(fileSync, Keyword.intern(null, "lock")))
            .assoc(Keyword.intern(null, "repo-id"), RT.get(fileSync, Keyword.intern(null, "repo-id")))
            .assoc(Keyword.intern(null, "live-dir-commits"), RT.var(NS, "override-fs-sync-function").invoke(config, fileSync,
                RT.map(RT.get(fileSync, Keyword.intern(null, "repo-id")), codeDir)))
            .assoc(Keyword.intern(null, "dispatcher"), boltClient)
            .assoc(Keyword.intern(null, "job-thread-pool"), Executors.newCachedThreadPool())
            .assoc(serviceStateKey, serviceState)
            .assoc(Keyword.intern(null, "deploy-semaphore"), new Semaphore(RT.intCast(RT.get(settings, Keyword.intern(null, "concurrent-compiles"), RT.var(NS, "default-concurrent-compiles").deref()))))
            .assoc(Keyword.intern(null, "scheduled-job-manager"), RT.var("galvotor.orchestrator.scheduled-job-manager", "create-manager").invoke(db, RT.get(tk, Keyword.intern(null, "scheduler"))))
            .assoc(Keyword.intern(null, "file-metadata-store"), fn(opts, Keyword.intern(null, "create-file-metadata-store")).invoke(codeDir, sslConfig))
            .assoc(Keyword.intern(null, "project-file-metadata-store"), service$reify__62355.code("project-file-metadata-store").invoke(projectsDir))
            .assoc(Keyword.intern(null, "puppet-server-compiler"), fn(opts, Keyword.intern(null, "create-puppet-server-compiler")).invoke(codeDir, sslConfig))
            .assoc(Keyword.intern(null, "stopper"), new Atom(RT.map(Keyword.intern(null, "stop?"), false)))
            .assoc(planQueueKey, RT.map(databaseKey, db, Keyword.intern(null, "queue-channel"), chanVar.invoke(RT.get(settings, Keyword.intern(null, "plan-queue-size"), 1000L))))
            .assoc(stopPlanChannelKey, chanVar.invoke(RT.var(NS, "stop-plan-channel-size").getRawRoot()))
            .assoc(encryptionKeyKey, RT.first(RT.get(settings, encryptionKeysKey)))
            .assoc(planKeyRingKey, RT.get(settings, encryptionKeysKey))
            .assoc(Keyword.intern(null, "transports"), RT.map("pxp", boltClient, "ssh", boltClient, "winrm", boltClient));
        // sync! runs after the context is built, so the callback registered while building it is
        // already in place for this sync.
        service$reify__62355.code("sync!").invoke(fileSync);
        // after every context key: the plan executor runs plans over the whole context
        RT.var(NS, "configure-plan-executor").invoke(ctx, ctx.valAt(encryptionKeyKey), fn(opts, Keyword.intern(null, "create-jruby-pool-fn")), ctx.valAt(planQueueKey));

        // The routes of the API namespaces: v1 under /orchestrator/v1, v2 under /orchestrator/v2, inventoryV1 under /inventory/v1.
        ArrayList<Object> v1 = new ArrayList<>();
        ArrayList<Object> v2 = new ArrayList<>();
        ArrayList<Object> inventoryV1 = new ArrayList<>();
        // The status app is given tk's status service rather than the context; the other apps get
        // the whole context, the database or single context values.
        v1.add(app("galvotor.orchestrator.api.status", RT.get(tk, statusServiceKey)));
        // The segment after /command/ is captured as :command, and command$handler is built over
        // the whole context.
        v1.add(RT.var("comidi", "POST").invoke(RT.vector("/command/", Keyword.intern(null, "command")), new command$handler(ctx)));
        inventoryV1.add(app("galvotor.inventory.connections", ctx));
        // The connection-test routes sit under /orchestrator/v1 beside the apps.
        v1.add(service$init_service$fn__connection_tests.routes(ctx));
        v1.add(RT.var("galvotor.orchestrator.api.plans", "app").invoke(ctx.valAt(rbacTkServiceKey),
            ctx.valAt(Keyword.intern(null, "internal-plan-store")), ctx.valAt(Keyword.intern(null, "file-sync-lock")),
            ctx.valAt(Keyword.intern(null, "repo-id")), ctx.valAt(Keyword.intern(null, "live-dir-commits"))));
        v1.add(app("galvotor.orchestrator.api.projects", ctx));
        // task-targets is the only app given just the database.
        v1.add(app("galvotor.orchestrator.api.task-targets", db));
        v1.add(app("galvotor.orchestrator.api.scheduled-jobs-new", ctx));
        v1.add(RT.var("galvotor.orchestrator.api.scheduled-jobs", "app").invoke());
        v2.add(RT.var("galvotor.orchestrator.api.v2.plan-execution", "app").invoke(ctx, ctx.valAt(encryptionKeyKey), ctx.valAt(planKeyRingKey)));

        ArrayList<Object> contexts = new ArrayList<>();
        // context takes the prefix followed by the routes, so applyTo gets one sequence with the
        // prefix first.
        contexts.add(contextVar.applyTo(RT.cons("/orchestrator/v1", RT.seq(v1))));
        contexts.add(contextVar.applyTo(RT.cons("/orchestrator/v2", RT.seq(v2))));
        contexts.add(contextVar.applyTo(RT.cons("/inventory/v1", RT.seq(inventoryV1))));
        Object handler = routesToHandlerVar.invoke(routesVar.applyTo(RT.seq(contexts)));
        // Middleware wraps inside out, so a request passes wrap_errors, the JSON response wrapper,
        // wrap-params, wrap-keyword-params, the JSON body parser and the authorization check
        // before reaching the routes. Because wrap-params sits outside wrap-keyword-params,
        // parameters are parsed before their keys become keywords.
        handler = fn(opts, wrapWithAuthorizationCheckKey).invoke(handler);
        // A body that is not valid JSON is answered with this 400 of kind
        // orchestrator/invalid-json; a valid body's keys become keywords.
        handler = wrapJsonBodyVar.invoke(handler, RT.map(Keyword.intern(null, "keywords?"), true,
            Keyword.intern(null, "malformed-response"), RT.map(statusKey, 400L, bodyKey,
                RT.map(Keyword.intern(null, "kind"), "orchestrator/invalid-json",
                    Keyword.intern(null, "msg"), "The request body is not valid JSON"))));
        handler = wrapParamsVar.invoke(wrapKeywordParamsVar.invoke(handler));
        // wrap_errors is outermost, so an exception from any inner layer still becomes a JSON
        // error response.
        handler = new service$fn__wrap_errors((IFn) wrapJsonResponseVar.invoke(handler));
        // The handler is mounted at the route get-route returns; :stop removes the handler at the
        // route get-route returns then.
        fn(opts, addRingHandlerKey).invoke(handler, fn(opts, getRouteKey).invoke());
        // The scheduled job manager runs its jobs with the whole context; then the stored jobs are timed.
        RT.var("galvotor.orchestrator.scheduled-job-manager", "start!").invoke(ctx.valAt(Keyword.intern(null, "scheduled-job-manager")), ctx);
        // start! has already run, so a job already due when it is timed here runs with the context
        // as its config rather than nil.
        RT.var(NS, "initialize-scheduled-job-manager").invoke(ctx.valAt(Keyword.intern(null, "scheduled-job-manager")), db,
            ctx.valAt(Keyword.intern(null, "inventory-service-client")));
        // The context is init's result, which the reify merges into the host's context.
        return ctx;
    }

    /**
     * A key absent from the options gives null, which fails only when that function is invoked.
     */
    static IFn fn(IPersistentMap opts, Keyword key) {
        return (IFn) opts.valAt(key);
    }

    static Object app(String ns, Object arg) {
        return RT.var(ns, "app").invoke(arg);
    }

    /** Applies the schema file (statements split on ';', comment lines dropped) in one transaction. */
    static void applySchema(Object db) {
        String sql = (String) slurpVar.invoke(resourceVar.invoke("galvotor/orchestrator/schema.sql"));
        ArrayList<String> statements = new ArrayList<>();
        // Lines starting with -- are blanked first, then the text is split at every ';'. Example:
        // "-- tables\nCREATE TABLE t (id int);\n" gives the single statement "CREATE TABLE t (id
        // int)"; blank pieces, such as the text after the last ';', are dropped.
        for (String statement : sql.replaceAll("(?m)^\\s*--.*$", "").split(";")) {
            if (!statement.isBlank()) statements.add(statement.trim());
        }
        if (!statements.isEmpty()) {
            // true runs the statements in one transaction, so a failing statement undoes the ones
            // before it.
            dbDoCommandsVar.invoke(db, true, PersistentVector.create(statements));
        }
    }
}

/** The connection test routes (POST /connection-tests creates one, GET /connection-tests/<id> reads one with its
 *  nodes) and the purge of old tests every test-connection-purge-frequency-ms on the host's scheduler. */
final class service$init_service$fn__connection_tests {
    static final String NS = "galvotor.orchestrator.connection-tests";
    static final Keyword idKey = Keyword.intern(null, "id");

    static Object routes(Object ctx) {
        Object db = RT.get(ctx, Keyword.intern(null, "database"));
        return RT.var("comidi", "routes").invoke(
            RT.var("comidi", "POST").invoke("/connection-tests", new AFunction() {
                // POST answers whatever create-new-connection-test returns, given the request's
                // subject and body and the context's pools and client.
                public Object invoke(Object request) {
                    return RT.var(NS, "create-new-connection-test").invoke(db, RT.get(request, Keyword.intern(null, "subject")),
                        RT.get(request, Keyword.intern(null, "body")), RT.get(ctx, Keyword.intern(null, "test-connection-pool")),
                        RT.get(ctx, Keyword.intern(null, "bolt-client")), RT.get(ctx, Keyword.intern(null, "connection-check-pool")));
                }
            }),
            RT.var("comidi", "GET").invoke(RT.vector("/connection-tests/", RT.vector(java.util.regex.Pattern.compile("[0-9]{1,18}"), idKey)),
                new AFunction() {
                    public Object invoke(Object request) {
                        // The route accepts 1 to 18 digits, so Long.valueOf cannot overflow: the
                        // largest, 999999999999999999, is below Long.MAX_VALUE,
                        // 9223372036854775807.
                        Long id = Long.valueOf((String) RT.get(RT.get(request, Keyword.intern(null, "route-params")), idKey));
                        Object test = RT.var(NS, "connection-test-info").invoke(db, id);
                        // The ex-info's :kind and :status make wrap_errors answer a JSON 404.
                        if (test == null) {
                            throw new ExceptionInfo("No connection test " + id, RT.map(Keyword.intern(null, "kind"),
                                "orchestrator/unknown-connection-test", Keyword.intern(null, "msg"), "No connection test " + id,
                                Keyword.intern(null, "status"), 404L));
                        }
                        // The body is the test's info with its nodes added under :nodes.
                        return RT.map(Keyword.intern(null, "status"), 200L, Keyword.intern(null, "body"),
                            RT.assoc(test, Keyword.intern(null, "nodes"), RT.var(NS, "connection-test-nodes-info").invoke(db, id)));
                    }
                }));
    }

    /** Runs f every frequencyVar ms of this namespace on the host's scheduler; closing it stops the job. */
    static AutoCloseable every(Object tk, String frequencyVar, IFn f) {
        Object scheduler = RT.get(tk, Keyword.intern(null, "scheduler"));
        // The frequency var is read once here, so changing it later does not change a running
        // job's interval; returning an AutoCloseable lets the loop in :stop end the job when it
        // closes context values.
        Object job = RT.var("host", "interspaced").invoke(scheduler,
            RT.var("galvotor.orchestrator.service", frequencyVar).getRawRoot(), f);
        // The closeable captures the scheduler and the handle interspaced returned, and passes
        // both to stop-job.
        return () -> RT.var("host", "stop-job").invoke(scheduler, job);
    }

    static AutoCloseable purgeJob(Object tk, Object db) {
        return every(tk, "test-connection-purge-frequency-ms", new AFunction() {
            public Object invoke() {
                return RT.var(NS, "purge-connection-tests").invoke(db);
            }
        });
    }

    /** Deletes the jobs and plan jobs (their nodes and events with them) older than the prune threshold in days. */
    static AutoCloseable jobPurgeJob(Object tk, Object db, Object days) {
        return every(tk, "job-purge-job-frequency-ms", new AFunction() {
            public Object invoke() {
                // days is the sanitized threshold, at least 2; with 30, rows created more than 30
                // days ago are deleted, plan_jobs before jobs, as two statements with no
                // transaction around them.
                RT.var("clojure.java.jdbc", "execute!").invoke(db, RT.vector("DELETE FROM plan_jobs WHERE created < now() - ? * interval '1 day'", days));
                return RT.var("clojure.java.jdbc", "execute!").invoke(db, RT.vector("DELETE FROM jobs WHERE created < now() - ? * interval '1 day'", days));
            }
        });
    }
}

/** The service's status function for the host's status registry: [level] -> {:state :status}. */
final class service$fn__status extends AFunction {
    static final Var queryVar = RT.var("clojure.java.jdbc", "query");
    final Object db;
    final AtomicReference<String> serviceState;

    service$fn__status(Object db, AtomicReference<String> serviceState) {
        this.db = db;
        this.serviceState = serviceState;
    }

    public Object invoke(Object level) {
        boolean dbUp;
        try {
            // Every status call runs "select 1", and any exception from it counts as the database
            // being down.
            queryVar.invoke(db, RT.vector("select 1"));
            dbUp = true;
        } catch (Exception e) {
            dbUp = false;
        }
        String state = serviceState.get();
        // A "running" state with the database down reports :error, and other states are reported
        // as they stand, e.g. "starting" as :starting. The detail map with db_up is left out at
        // level :critical.
        return RT.map(Keyword.intern(null, "state"), Keyword.intern(null, "running".equals(state) && !dbUp ? "error" : state),
            Keyword.intern(null, "status"),
            Keyword.intern(null, "critical").equals(level) ? null : RT.map(Keyword.intern(null, "db_up"), dbUp));
    }
}

/** The outermost middleware: an ex-info with a :kind answers as JSON with its :status (400 by default),
 *  any other exception as a 500, no matching route as a 404. */
final class service$fn__wrap_errors extends AFunction {
    static final Var generateStringVar = RT.var("cheshire.core", "generate-string");
    static final Keyword kindKey = Keyword.intern(null, "kind");
    static final Keyword msgKey = Keyword.intern(null, "msg");
    static final Keyword statusKey = Keyword.intern(null, "status");
    static final Keyword detailsKey = Keyword.intern(null, "details");
    final IFn handler;

    service$fn__wrap_errors(IFn handler) {
        this.handler = handler;
    }

    public Object invoke(Object request) {
        try {
            Object response = handler.invoke(request);
            // A nil from the routes means no route matched, answered as a 404 naming the request's
            // uri.
            return response != null ? response : error(404, "orchestrator/not-found",
                "No route for " + RT.get(request, Keyword.intern(null, "uri")), null);
        } catch (Throwable thrown) {
            // The cause chain is walked, so an ex-info wrapped in another exception still gives
            // its own answer; the first one with a :kind wins.
            for (Throwable cause = thrown; cause != null; cause = cause.getCause()) {
                if (cause instanceof ExceptionInfo && ((ExceptionInfo) cause).getData().valAt(kindKey) != null) {
                    IPersistentMap data = ((ExceptionInfo) cause).getData();
                    // :status defaults to 400 and :msg to the exception's message; :details is
                    // passed on when present.
                    return error(RT.intCast(data.valAt(statusKey, 400L)), data.valAt(kindKey),
                        data.valAt(msgKey, cause.getMessage()), data.valAt(detailsKey));
                }
            }
            // Anything else is logged with its stack trace and answered as 500; a null message
            // becomes the string "null".
            service$check_config.log("error", thrown, "Request failed");
            return error(500, "orchestrator/unknown-error", String.valueOf(thrown.getMessage()), null);
        }
    }

    /**
     * The body is made JSON text here, with a matching Content-Type, because these responses are
     * built outside the JSON response middleware.
     */
    static Object error(int status, Object kind, Object msg, Object details) {
        IPersistentMap body = RT.map(kindKey, kind, msgKey, msg);
        if (details != null) body = body.assoc(detailsKey, details);
        return RT.map(statusKey, status, Keyword.intern(null, "headers"), RT.map("Content-Type", "application/json"),
            Keyword.intern(null, "body"), generateStringVar.invoke(body));
    }
}

/**
 * The default for :create-file-metadata-store, handed to init-service through factories; it calls
 * code's file-metadata-store with the URL alone.
 */
final class service$create_master_file_metadata_store extends AFunction {
    public Object invoke(Object masterUrl, Object sslConfig) {
        return service$reify__62355.code("file-metadata-store").invoke(masterUrl);
    }
}

/**
 * The default for :create-task-store; it calls code's task-store with the URL alone.
 */
final class service$create_master_or_internal_task_store extends AFunction {
    public Object invoke(Object masterUrl, Object httpClient, Object metadataBoltClient, Object taskMetadataSource) {
        return service$reify__62355.code("task-store").invoke(masterUrl);
    }
}

/**
 * The default for :create-transport-store; it calls code's transport-store with the URL alone.
 */
final class service$create_master_transport_store extends AFunction {
    public Object invoke(Object masterUrl, Object sslConfig) {
        return service$reify__62355.code("transport-store").invoke(masterUrl);
    }
}

/**
 * The default for :create-puppet-server-compiler; it calls code's compiler with the URL alone.
 */
final class service$create_create_puppet_server_compiler extends AFunction {
    public Object invoke(Object puppetServerUrl, Object sslConfig) {
        return service$reify__62355.code("compiler").invoke(puppetServerUrl);
    }
}

/** The value of orchestrator-service: the service definition the host loads. (:init svc), (:start svc) and
 *  (:stop svc) are functions [host context] -> context; the host map carries the host's functions. */
final class service$reify__62355 implements OrchestratorService, IObj, ILookup {
    static final String NS = "galvotor.orchestrator.service";
    static final Var requireVar = RT.var("clojure.core", "require");
    static final Var mergeVar = RT.var("clojure.core", "merge");
    static final Var initServiceVar = RT.var(NS, "init-service");
    static final Keyword serviceStateKey = Keyword.intern(null, "service-state");
    /**
     * Pairs of option key and var; each var's root is read every time :init runs, so a var
     * redefined before then supplies the function used.
     */
    static final Object[] factories = {
        Keyword.intern(null, "create-task-store"), RT.var(NS, "create-master-or-internal-task-store"),
        Keyword.intern(null, "create-transport-store"), RT.var(NS, "create-master-transport-store"),
        Keyword.intern(null, "create-file-metadata-store"), RT.var(NS, "create-master-file-metadata-store"),
        Keyword.intern(null, "create-puppet-server-compiler"), RT.var(NS, "create-create-puppet-server-compiler"),
    };
    final IPersistentMap meta;

    service$reify__62355(IPersistentMap meta) {
        this.meta = meta;
    }

    /** A function of the code stand-in, its namespace required on first use. */
    static IFn code(String name) {
        // require loads code on the first call and does nothing on later ones, so callers need not
        // require it themselves.
        requireVar.invoke(Symbol.intern(null, "code"));
        return RT.var("code", name);
    }

    static final IFn init = new AFunction() {
        public Object invoke(Object host, Object context) {
            // The arguments are the host map as tk, then the host's entries as key/value pairs,
            // then the factory pairs; since later pairs win when the options map is built, a
            // factory pair overrides a host entry with the same key.
            ArrayList<Object> args = new ArrayList<>();
            args.add(host);
            for (ISeq s = RT.seq(host); s != null; s = s.next()) {
                Map.Entry<?, ?> entry = (Map.Entry<?, ?>) s.first();
                args.add(entry.getKey());
                args.add(entry.getValue());
            }
            for (Object factory : factories) {
                args.add(factory instanceof Var ? ((Var) factory).getRawRoot() : factory);
            }
            // init-service's context is merged over the incoming one, so its keys win wherever
            // both have a value.
            return mergeVar.invoke(context, initServiceVar.applyTo(RT.seq(args)));
        }
    };

    @SuppressWarnings("unchecked")
    static final IFn start = new AFunction() {
        // Sets the shared state to "running", which the status function then reports; the context
        // must be the one :init returned, which holds :service-state.
        public Object invoke(Object host, Object context) {
            ((AtomicReference<String>) RT.get(context, serviceStateKey)).set("running");
            return context;
        }
    };

    /** Removes the service's routes, then shuts down every pool, closes every closeable and channel of the context. */
    @SuppressWarnings("unchecked")
    static final IFn stop = new AFunction() {
        public Object invoke(Object host, Object context) {
            AtomicReference<String> state = (AtomicReference<String>) RT.get(context, serviceStateKey);
            // Set to "stopping" first, so the status function reports that while resources are
            // released.
            if (state != null) state.set("stopping");
            IFn removeRingHandler = (IFn) RT.get(host, Keyword.intern(null, "remove-ring-handler"));
            // Routes are removed before any pool is shut down, so new requests stop arriving
            // before the resources they use are released.
            if (removeRingHandler != null) {
                removeRingHandler.invoke(((IFn) RT.get(host, Keyword.intern(null, "get-route"))).invoke());
            }
            Object stopper = RT.get(context, Keyword.intern(null, "stopper"));
            // The stopper atom is set to {:stop? true} before anything is released.
            if (stopper != null) ((Atom) stopper).reset(RT.map(Keyword.intern(null, "stop?"), true));
            // Only top-level values are examined, so values nested in maps, such as the plan
            // queue's channel, are left as they are. Each release is tried on its own, and a
            // failure is logged while the loop goes on.
            for (ISeq s = RT.seq(context); s != null; s = s.next()) {
                Object value = ((Map.Entry<?, ?>) s.first()).getValue();
                try {
                    // ExecutorService is tested before AutoCloseable because an ExecutorService
                    // can also be AutoCloseable, and shutdownNow interrupts running tasks where
                    // close would wait for them.
                    if (value instanceof ExecutorService) {
                        ((ExecutorService) value).shutdownNow();
                    } else if (value instanceof AutoCloseable) {
                        ((AutoCloseable) value).close();
                    } else if (value != null && value.getClass().getName().equals("clojure.core.async.impl.channels.ManyToManyChannel")) {
                        // core.async channels are recognized by their class name, so no core.async
                        // class has to be referenced here.
                        RT.var("clojure.core.async", "close!").invoke(value);
                    }
                } catch (Exception e) {
                    service$check_config.log("warn", e, "Could not release " + ((Map.Entry<?, ?>) s.first()).getKey());
                }
            }
            return context;
        }
    };

    public Object valAt(Object key) {
        return valAt(key, null);
    }

    public Object valAt(Object key, Object notFound) {
        // Only the keywords :init, :start and :stop answer; any other key, or a key that is not a
        // keyword, gives notFound.
        if (!(key instanceof Keyword)) return notFound;
        switch (((Keyword) key).getName()) {
            case "init": return init;
            case "start": return start;
            case "stop": return stop;
            default: return notFound;
        }
    }

    public IPersistentMap meta() {
        return meta;
    }

    public IObj withMeta(IPersistentMap meta) {
        // A new instance carrying the new metadata; all behaviour comes from the static functions,
        // so the copy acts the same.
        return new service$reify__62355(meta);
    }
}
