/*
 * Loads the Clojure namespace galvotor.orchestrator.service when this class is initialized. The
 * static block first runs __init0 and then __init1. These look up the Vars, keywords, symbols and
 * metadata maps that load needs and store them in static fields. The block then pushes namespace
 * and class-loader thread bindings and calls load. load makes the namespace current, runs its
 * setup functions and installs the OrchestratorService protocol map, then gives each namespace var
 * its metadata and root value in a fixed order. Two of those roots are derived from vars bound
 * just before them, so that order matters.
 */
package galvotor.orchestrator;

import clojure.lang.AFn;
import clojure.lang.AReference;
import clojure.lang.IFn;
import clojure.lang.IObj;
import clojure.lang.IPersistentMap;
import clojure.lang.Keyword;
import clojure.lang.LockingTransaction;
import clojure.lang.Namespace;
import clojure.lang.PersistentArrayMap;
import clojure.lang.PersistentList;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Tuple;
import clojure.lang.Var;

import java.util.Arrays;

public class service__init {
   /**
    * Var for clojure.core/in-ns; load calls its raw root with nsSymbol to make the service
    * namespace current for this thread.
    */
   public static Var inNsVar;
   /**
    * Namespace symbol with the doc map attached as metadata; load uses it to switch namespace, to
    * find the Namespace object and to compare against clojureCoreSymbol.
    */
   public static AFn nsSymbol;
   public static Keyword docKeyword;
   /**
    * The same doc map that nsSymbol carries, kept on its own so load can reset the Namespace
    * object's metadata to it.
    */
   public static AFn nsMeta;
   public static AFn clojureCoreSymbol;
   /**
    * The OrchestratorService interface class, resolved in __init0 and also embedded in
    * onInterfaceOpts under :on-interface.
    */
   public static Object serviceClass;
   public static Var alterMetaVar;
   /**
    * Var holding the OrchestratorService protocol map; load clears its :doc metadata, merges new
    * keys into its root and then hands the root to -reset-methods.
    */
   public static Var orchestratorServiceVar;
   public static Var assocVar;
   public static Var alterVarRootVar;
   public static Var mergeVar;
   /**
    * Base of the protocol map: :on maps to the interface symbol and :on-interface to the interface
    * class; load adds the remaining protocol keys to it.
    */
   public static AFn onInterfaceOpts;
   /**
    * Keys load adds to onInterfaceOpts: :sigs gets nil, :var gets the protocol Var itself, and
    * :method-map and :method-builders get empty maps.
    */
   public static Keyword sigsKeyword;
   public static Keyword varKeyword;
   public static Keyword methodMapKeyword;
   public static Keyword methodBuildersKeyword;
   public static Var resetMethodsVar;
   public static AFn orchestratorServiceSymbol;
   /**
    * From here on, each Var field is paired with a metadata map that load attaches with setMeta
    * right before it binds that var's root.
    */
   public static Var defaultConcurrentCompilesVar;
   public static AFn defaultConcurrentCompilesMeta;
   /**
    * Root for default-concurrent-compiles, the Long 8.
    */
   public static Object defaultConcurrentCompiles;
   public static Var checkConfigVar;
   public static AFn checkConfigMeta;
   public static Var jobPurgeJobFrequencyHVar;
   public static AFn jobPurgeJobFrequencyHMeta;
   /**
    * The Long 24, bound by load as the root of both job-purge-job-frequency-h and
    * test-connection-purge-frequency-h, so the two vars start from this one object.
    */
   public static Object jobPurgeFrequencyHours;
   public static Var jobPurgeJobFrequencyMsVar;
   public static AFn jobPurgeJobFrequencyMsMeta;
   /**
    * utils/hours->ms, called in load to derive each -ms var from the matching hour var.
    */
   public static Var hoursToMsVar;
   public static Var jobPruneDaysDefaultVar;
   public static AFn jobPruneDaysDefaultMeta;
   /**
    * Root for job-prune-days-default, the Long 30.
    */
   public static Object jobPruneDaysDefault;
   public static Var testConnectionPurgeFrequencyHVar;
   public static AFn testConnectionPurgeFrequencyHMeta;
   public static Var testConnectionPurgeFrequencyMsVar;
   public static AFn testConnectionPurgeFrequencyMsMeta;
   public static Var stopPlanChannelSizeVar;
   public static AFn stopPlanChannelSizeMeta;
   /**
    * Root for stop-plan-channel-size, the Long 1000.
    */
   public static Object stopPlanChannelSize;
   public static Var sanitizePruneDaysThresholdVar;
   public static AFn sanitizePruneDaysThresholdMeta;
   public static Var selectSslConfigVar;
   public static AFn selectSslConfigMeta;
   public static Var startJrubyExecutorVar;
   public static AFn startJrubyExecutorMeta;
   public static Var configurePlanExecutorVar;
   public static AFn configurePlanExecutorMeta;
   public static Var overrideFsSyncFunctionVar;
   public static AFn overrideFsSyncFunctionMeta;
   public static Var reconcileDbStateVar;
   public static AFn reconcileDbStateMeta;
   public static Var initializeScheduledJobManagerVar;
   public static AFn initializeScheduledJobManagerMeta;
   public static Var initServiceVar;
   public static AFn initServiceMeta;
   public static Var createMasterFileMetadataStoreVar;
   public static AFn createMasterFileMetadataStoreMeta;
   public static Var createMasterOrInternalTaskStoreVar;
   public static AFn createMasterOrInternalTaskStoreMeta;
   public static Var createMasterTransportStoreVar;
   public static AFn createMasterTransportStoreMeta;
   public static Var createCreatePuppetServerCompilerVar;
   public static AFn createCreatePuppetServerCompilerMeta;
   /**
    * Var for the lower-case orchestrator-service, distinct from orchestratorServiceVar; its root
    * is a reified object rather than a function.
    */
   public static Var orchestratorServiceFnVar;
   public static AFn orchestratorServiceFnMeta;

   // Rethrows any throwable without having to declare checked exceptions
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // The cast to T is unchecked and erased, so the Throwable is thrown as it is, checked or
      // not, with no wrapping. The RuntimeException return type exists only so a caller can write
      // throw rethrow(e) and still type-check.
      throw (T)thrown;
   }

   /**
    * Fills the first group of static fields. It and __init1 must both finish before load, because
    * load dereferences these fields and a null Var there would throw.
    */
   public static void __init0() {
      inNsVar = (Var)RT.var("clojure.core", "in-ns");
      // Symbol.intern gives a symbol without metadata, and withMeta returns a new symbol that
      // carries the doc map. Symbol equality ignores metadata, so the comparison in load is
      // unaffected.
      nsSymbol = (AFn)((IObj)Symbol.intern(null, "galvotor.orchestrator.service"))
         .withMeta((IPersistentMap)RT.map(new Object[]{RT.keyword(null, "doc"), "Orchestrator service\n\n  Contains the trapperkeeper service definition for orchestrator, along with\n  functions to configure and build an instance of orchestrator."}));
      docKeyword = (Keyword)RT.keyword(null, "doc");
      nsMeta = (AFn)RT.map(new Object[]{RT.keyword(null, "doc"), "Orchestrator service\n\n  Contains the trapperkeeper service definition for orchestrator, along with\n  functions to configure and build an instance of orchestrator."});
      clojureCoreSymbol = (AFn)Symbol.intern(null, "clojure.core");
      // RT.classForName loads the interface at this point, so a missing class fails the static
      // initializer before load ever runs.
      serviceClass = RT.classForName("galvotor.orchestrator.service.OrchestratorService");
      alterMetaVar = (Var)RT.var("clojure.core", "alter-meta!");
      // Looks up or interns the protocol var by name; RT.var creates the namespace and var if they
      // do not exist yet, so this lookup succeeds before the namespace is loaded.
      orchestratorServiceVar = (Var)RT.var("galvotor.orchestrator.service", "OrchestratorService");
      assocVar = (Var)RT.var("clojure.core", "assoc");
      alterVarRootVar = (Var)RT.var("clojure.core", "alter-var-root");
      mergeVar = (Var)RT.var("clojure.core", "merge");
      onInterfaceOpts = (AFn)RT.map(
         new Object[]{
            RT.keyword(null, "on"),
            Symbol.intern(null, "galvotor.orchestrator.service.OrchestratorService"),
            RT.keyword(null, "on-interface"),
            RT.classForName("galvotor.orchestrator.service.OrchestratorService")
         }
      );
      sigsKeyword = (Keyword)RT.keyword(null, "sigs");
      varKeyword = (Keyword)RT.keyword(null, "var");
      methodMapKeyword = (Keyword)RT.keyword(null, "method-map");
      methodBuildersKeyword = (Keyword)RT.keyword(null, "method-builders");
      // clojure.core's -reset-methods; load calls it with the protocol map only after
      // alter-var-root has merged in the new keys.
      resetMethodsVar = (Var)RT.var("clojure.core", "-reset-methods");
      orchestratorServiceSymbol = (AFn)Symbol.intern(null, "OrchestratorService");
      defaultConcurrentCompilesVar = (Var)RT.var("galvotor.orchestrator.service", "default-concurrent-compiles");
      // The :const flag makes Clojure inline this var's value where other code refers to it, so
      // later rebinding the root does not reach those references.
      defaultConcurrentCompilesMeta = (AFn)RT.map(
         new Object[]{
            RT.keyword(null, "const"),
            Boolean.TRUE,
            RT.keyword(null, "line"),
            Integer.valueOf(80),
            RT.keyword(null, "column"),
            Integer.valueOf(1),
            RT.keyword(null, "file"),
            "galvotor/orchestrator/service.clj"
         }
      );
      defaultConcurrentCompiles = Long.valueOf(8L);
      checkConfigVar = (Var)RT.var("galvotor.orchestrator.service", "check-config");
      // Marked :private, so resolving check-config by symbol from another namespace fails. The
      // :arglists and :doc entries only feed tooling such as doc.
      checkConfigMeta = (AFn)RT.map(
         new Object[]{
            RT.keyword(null, "private"),
            Boolean.TRUE,
            RT.keyword(null, "arglists"),
            PersistentList.create(Arrays.asList(Tuple.create(Symbol.intern(null, "config")))),
            RT.keyword(null, "doc"),
            "Perform basic sanity checks on our config and log about what we find.\n  Return the config that was passed in unmodified",
            RT.keyword(null, "line"),
            Integer.valueOf(82),
            RT.keyword(null, "column"),
            Integer.valueOf(1),
            RT.keyword(null, "file"),
            "galvotor/orchestrator/service.clj"
         }
      );
      jobPurgeJobFrequencyHVar = (Var)RT.var("galvotor.orchestrator.service", "job-purge-job-frequency-h");
      jobPurgeJobFrequencyHMeta = (AFn)RT.map(
         new Object[]{
            RT.keyword(null, "line"),
            Integer.valueOf(91),
            RT.keyword(null, "column"),
            Integer.valueOf(1),
            RT.keyword(null, "file"),
            "galvotor/orchestrator/service.clj"
         }
      );
      // 24 hours; load binds this same object to both hour-based purge vars.
      jobPurgeFrequencyHours = Long.valueOf(24L);
      jobPurgeJobFrequencyMsVar = (Var)RT.var("galvotor.orchestrator.service", "job-purge-job-frequency-ms");
      jobPurgeJobFrequencyMsMeta = (AFn)RT.map(
         new Object[]{
            RT.keyword(null, "line"),
            Integer.valueOf(92),
            RT.keyword(null, "column"),
            Integer.valueOf(1),
            RT.keyword(null, "file"),
            "galvotor/orchestrator/service.clj"
         }
      );
      // This Var belongs to galvotor.orchestrator.utils. RT.var interns it if it is missing, so
      // the lookup succeeds here even when that namespace has not loaded, but its root may still
      // be unbound.
      hoursToMsVar = (Var)RT.var("galvotor.orchestrator.utils", "hours->ms");
      jobPruneDaysDefaultVar = (Var)RT.var("galvotor.orchestrator.service", "job-prune-days-default");
      jobPruneDaysDefaultMeta = (AFn)RT.map(
         new Object[]{
            RT.keyword(null, "line"),
            Integer.valueOf(93),
            RT.keyword(null, "column"),
            Integer.valueOf(1),
            RT.keyword(null, "file"),
            "galvotor/orchestrator/service.clj"
         }
      );
      // 30 days, the prune default; the sanitize-prune-days-threshold doc string says thresholds
      // must be at least 2.
      jobPruneDaysDefault = Long.valueOf(30L);
      testConnectionPurgeFrequencyHVar = (Var)RT.var("galvotor.orchestrator.service", "test-connection-purge-frequency-h");
      testConnectionPurgeFrequencyHMeta = (AFn)RT.map(
         new Object[]{
            RT.keyword(null, "line"),
            Integer.valueOf(94),
            RT.keyword(null, "column"),
            Integer.valueOf(1),
            RT.keyword(null, "file"),
            "galvotor/orchestrator/service.clj"
         }
      );
      // No separate hour constant exists for this var; load derives its root from
      // test-connection-purge-frequency-h.
      testConnectionPurgeFrequencyMsVar = (Var)RT.var("galvotor.orchestrator.service", "test-connection-purge-frequency-ms");
      testConnectionPurgeFrequencyMsMeta = (AFn)RT.map(
         new Object[]{
            RT.keyword(null, "line"),
            Integer.valueOf(95),
            RT.keyword(null, "column"),
            Integer.valueOf(1),
            RT.keyword(null, "file"),
            "galvotor/orchestrator/service.clj"
         }
      );
      stopPlanChannelSizeVar = (Var)RT.var("galvotor.orchestrator.service", "stop-plan-channel-size");
      stopPlanChannelSizeMeta = (AFn)RT.map(
         new Object[]{
            RT.keyword(null, "line"),
            Integer.valueOf(99),
            RT.keyword(null, "column"),
            Integer.valueOf(1),
            RT.keyword(null, "file"),
            "galvotor/orchestrator/service.clj"
         }
      );
      stopPlanChannelSize = Long.valueOf(1000L);
      sanitizePruneDaysThresholdVar = (Var)RT.var("galvotor.orchestrator.service", "sanitize-prune-days-threshold");
      // Metadata only; the doc string and arglists describe the function bound in load, whose body
      // lives in service$sanitize_prune_days_threshold.
      sanitizePruneDaysThresholdMeta = (AFn)RT.map(
         new Object[]{
            RT.keyword(null, "arglists"),
            PersistentList.create(Arrays.asList(Tuple.create(Symbol.intern(null, "threshold")))),
            RT.keyword(null, "doc"),
            "Ensure the prune days threshold is a number and at least 2",
            RT.keyword(null, "line"),
            Integer.valueOf(101),
            RT.keyword(null, "column"),
            Integer.valueOf(1),
            RT.keyword(null, "file"),
            "galvotor/orchestrator/service.clj"
         }
      );
      selectSslConfigVar = (Var)RT.var("galvotor.orchestrator.service", "select-ssl-config");
      // Another :private var, taking a single config argument according to its arglists.
      selectSslConfigMeta = (AFn)RT.map(
         new Object[]{
            RT.keyword(null, "private"),
            Boolean.TRUE,
            RT.keyword(null, "arglists"),
            PersistentList.create(Arrays.asList(Tuple.create(Symbol.intern(null, "config")))),
            RT.keyword(null, "line"),
            Integer.valueOf(109),
            RT.keyword(null, "column"),
            Integer.valueOf(1),
            RT.keyword(null, "file"),
            "galvotor/orchestrator/service.clj"
         }
      );
      startJrubyExecutorVar = (Var)RT.var("galvotor.orchestrator.service", "start-jruby-executor");
      startJrubyExecutorMeta = (AFn)RT.map(
         new Object[]{
            RT.keyword(null, "arglists"),
            PersistentList.create(Arrays.asList(Tuple.create(Symbol.intern(null, "config"), Symbol.intern(null, "create-jruby-pool-fn")))),
            RT.keyword(null, "line"),
            Integer.valueOf(113),
            RT.keyword(null, "column"),
            Integer.valueOf(1),
            RT.keyword(null, "file"),
            "galvotor/orchestrator/service.clj"
         }
      );
      configurePlanExecutorVar = (Var)RT.var("galvotor.orchestrator.service", "configure-plan-executor");
      // :private, with four parameters listed, including an encryption key and a plan queue;
      // callers in other namespaces cannot resolve it by symbol.
      configurePlanExecutorMeta = (AFn)RT.map(
         new Object[]{
            RT.keyword(null, "private"),
            Boolean.TRUE,
            RT.keyword(null, "arglists"),
            PersistentList.create(
               Arrays.asList(
                  Tuple.create(
                     Symbol.intern(null, "config"),
                     Symbol.intern(null, "encryption-key"),
                     Symbol.intern(null, "create-jruby-pool-fn"),
                     Symbol.intern(null, "plan-queue")
                  )
               )
            ),
            RT.keyword(null, "line"),
            Integer.valueOf(120),
            RT.keyword(null, "column"),
            Integer.valueOf(1),
            RT.keyword(null, "file"),
            "galvotor/orchestrator/service.clj"
         }
      );
      overrideFsSyncFunctionVar = (Var)RT.var("galvotor.orchestrator.service", "override-fs-sync-function");
      overrideFsSyncFunctionMeta = (AFn)RT.map(
         new Object[]{
            RT.keyword(null, "arglists"),
            PersistentList.create(
               Arrays.asList(
                  Tuple.create(Symbol.intern(null, "config"), Symbol.intern(null, "file-sync-service"), Symbol.intern(null, "versioned-dirs"))
               )
            ),
            RT.keyword(null, "line"),
            Integer.valueOf(133),
            RT.keyword(null, "column"),
            Integer.valueOf(1),
            RT.keyword(null, "file"),
            "galvotor/orchestrator/service.clj"
         }
      );
      reconcileDbStateVar = (Var)RT.var("galvotor.orchestrator.service", "reconcile-db-state");
      // The doc string here is what doc shows for reconcile-db-state; the function itself is the
      // service$reconcile_db_state instance bound in load.
      reconcileDbStateMeta = (AFn)RT.map(
         new Object[]{
            RT.keyword(null, "arglists"),
            PersistentList.create(
               Arrays.asList(
                  Tuple.create(Symbol.intern(null, "config"), Symbol.intern(null, "replication-mode"), Symbol.intern(null, "db"))
               )
            ),
            RT.keyword(null, "doc"),
            "Perform the cleanup steps necessary for the DB to be ready to use. This\n  includes reconciling DB sequences and cleaning up any inconsistent data left\n  behind from a crash.",
            RT.keyword(null, "line"),
            Integer.valueOf(170),
            RT.keyword(null, "column"),
            Integer.valueOf(1),
            RT.keyword(null, "file"),
            "galvotor/orchestrator/service.clj"
         }
      );
      initializeScheduledJobManagerVar = (Var)RT.var("galvotor.orchestrator.service", "initialize-scheduled-job-manager");
      initializeScheduledJobManagerMeta = (AFn)RT.map(
         new Object[]{
            RT.keyword(null, "arglists"),
            PersistentList.create(
               Arrays.asList(
                  Tuple.create(
                     Symbol.intern(null, "scheduled-job-manager"),
                     Symbol.intern(null, "database"),
                     Symbol.intern(null, "inventory-service-client")
                  )
               )
            ),
            RT.keyword(null, "doc"),
            "Import v1 scheduled jobs and add all scheduled jobs from database to the scheduler NOTE: this depends on\n   the inventory service being available",
            RT.keyword(null, "line"),
            Integer.valueOf(187),
            RT.keyword(null, "column"),
            Integer.valueOf(1),
            RT.keyword(null, "file"),
            "galvotor/orchestrator/service.clj"
         }
      );
      initServiceVar = (Var)RT.var("galvotor.orchestrator.service", "init-service");
      // The arglists entry shows tk-instance followed by & and a map destructured with :keys
      // naming the builder functions and services. This is metadata for tooling; the actual
      // parameter handling is in service$init_service.
      initServiceMeta = (AFn)RT.map(
         new Object[]{
            RT.keyword(null, "arglists"),
            PersistentList.create(
               Arrays.asList(
                  Tuple.create(
                     Symbol.intern(null, "tk-instance"),
                     Symbol.intern(null, "&"),
                     RT.map(
                        new Object[]{
                           RT.keyword(null, "keys"),
                           RT.vector(
                              new Object[]{
                                 Symbol.intern(null, "get-config"),
                                 Symbol.intern(null, "get-in-config"),
                                 Symbol.intern(null, "add-ring-handler"),
                                 Symbol.intern(null, "get-route"),
                                 Symbol.intern(null, "wrap-with-authorization-check"),
                                 Symbol.intern(null, "get-metrics-registry"),
                                 Symbol.intern(null, "register-status"),
                                 Symbol.intern(null, "_get-status"),
                                 Symbol.intern(null, "hac-submit!"),
                                 Symbol.intern(null, "create-puppetdb-client"),
                                 Symbol.intern(null, "create-classifier-client"),
                                 Symbol.intern(null, "create-task-store"),
                                 Symbol.intern(null, "create-transport-store"),
                                 Symbol.intern(null, "create-file-metadata-store"),
                                 Symbol.intern(null, "create-puppet-server-compiler"),
                                 Symbol.intern(null, "create-bolt-client"),
                                 Symbol.intern(null, "create-inventory-service-client"),
                                 Symbol.intern(null, "create-jruby-pool-fn"),
                                 Symbol.intern(null, "create-ace-client"),
                                 Symbol.intern(null, "file-sync-service")
                              }
                           )
                        }
                     )
                  )
               )
            ),
            RT.keyword(null, "doc"),
            "Starts orchestrator based on the given trapperkeeper instance, using\n  provided functions for building dependencies. This function primarily exists\n  to allow components to be mocked for testing.",
            RT.keyword(null, "line"),
            Integer.valueOf(198),
            RT.keyword(null, "column"),
            Integer.valueOf(1),
            RT.keyword(null, "file"),
            "galvotor/orchestrator/service.clj"
         }
      );
      createMasterFileMetadataStoreVar = (Var)RT.var("galvotor.orchestrator.service", "create-master-file-metadata-store");
      createMasterFileMetadataStoreMeta = (AFn)RT.map(
         new Object[]{
            RT.keyword(null, "arglists"),
            PersistentList.create(Arrays.asList(Tuple.create(Symbol.intern(null, "master-url"), Symbol.intern(null, "ssl-config")))),
            RT.keyword(null, "line"),
            Integer.valueOf(436),
            RT.keyword(null, "column"),
            Integer.valueOf(1),
            RT.keyword(null, "file"),
            "galvotor/orchestrator/service.clj"
         }
      );
      createMasterOrInternalTaskStoreVar = (Var)RT.var("galvotor.orchestrator.service", "create-master-or-internal-task-store");
      createMasterOrInternalTaskStoreMeta = (AFn)RT.map(
         new Object[]{
            RT.keyword(null, "arglists"),
            PersistentList.create(
               Arrays.asList(
                  Tuple.create(
                     Symbol.intern(null, "master-url"),
                     Symbol.intern(null, "http-client"),
                     Symbol.intern(null, "metadata-bolt-client"),
                     Symbol.intern(null, "task-metadata-source")
                  )
               )
            ),
            RT.keyword(null, "line"),
            Integer.valueOf(441),
            RT.keyword(null, "column"),
            Integer.valueOf(1),
            RT.keyword(null, "file"),
            "galvotor/orchestrator/service.clj"
         }
      );
      // __init0 ends after interning this Var. Its metadata map is built at the start of __init1,
      // so the pair is split across the two methods and both must run before load binds it.
      createMasterTransportStoreVar = (Var)RT.var("galvotor.orchestrator.service", "create-master-transport-store");
   }

   /**
    * Builds the remaining metadata maps and Vars. Like __init0, it only allocates and looks up and
    * sets no var root.
    */
   public static void __init1() {
      createMasterTransportStoreMeta = (AFn)RT.map(
         new Object[]{
            RT.keyword(null, "arglists"),
            PersistentList.create(Arrays.asList(Tuple.create(Symbol.intern(null, "master-url"), Symbol.intern(null, "ssl-config")))),
            RT.keyword(null, "line"),
            Integer.valueOf(448),
            RT.keyword(null, "column"),
            Integer.valueOf(1),
            RT.keyword(null, "file"),
            "galvotor/orchestrator/service.clj"
         }
      );
      createCreatePuppetServerCompilerVar = (Var)RT.var("galvotor.orchestrator.service", "create-create-puppet-server-compiler");
      createCreatePuppetServerCompilerMeta = (AFn)RT.map(
         new Object[]{
            RT.keyword(null, "arglists"),
            PersistentList.create(Arrays.asList(Tuple.create(Symbol.intern(null, "puppet-server-url"), Symbol.intern(null, "ssl-config")))),
            RT.keyword(null, "line"),
            Integer.valueOf(453),
            RT.keyword(null, "column"),
            Integer.valueOf(1),
            RT.keyword(null, "file"),
            "galvotor/orchestrator/service.clj"
         }
      );
      // The last Var this class binds; load gives it its root only after every other var has been
      // set.
      orchestratorServiceFnVar = (Var)RT.var("galvotor.orchestrator.service", "orchestrator-service");
      orchestratorServiceFnMeta = (AFn)RT.map(
         new Object[]{
            RT.keyword(null, "line"),
            Integer.valueOf(458),
            RT.keyword(null, "column"),
            Integer.valueOf(1),
            RT.keyword(null, "file"),
            "galvotor/orchestrator/service.clj"
         }
      );
   }

   /**
    * Runs inside the thread bindings pushed by the static block, so the in-ns call and the
    * namespace setup change only this thread's current namespace. Any Throwable is passed to
    * rethrow and leaves load as it is, which makes the static initializer fail.
    */
   public static void load() {
      try {
         ((IFn)inNsVar.getRawRoot()).invoke(nsSymbol);
         ((AReference)Namespace.find((Symbol)nsSymbol)).resetMeta((IPersistentMap)nsMeta);
         // Runs the namespace's setup function from service$loading__6789__auto____50228 before
         // any var is bound here.
         new service$loading__6789__auto____50228().invoke();
         // nsSymbol names galvotor.orchestrator.service, which never equals clojure.core, so this
         // branch always runs service$fn__62271 inside an STM transaction.
         if (!((Symbol)nsSymbol).equals(clojureCoreSymbol)) {
            LockingTransaction.runInTransaction(new service$fn__62271());
         }

         // After this setup function, the next statements set the protocol var's :doc metadata to
         // nil and merge the :sigs, :var, :method-map and :method-builders keys into it. Its
         // merged root then goes to -reset-methods; reordering these steps would reset methods on
         // an incomplete map.
         new service$fn__62273().invoke();
         ((IFn)alterMetaVar.getRawRoot()).invoke(orchestratorServiceVar, assocVar.getRawRoot(), docKeyword, null);
         // Registers the protocol definition for OrchestratorService
         ((IFn)alterVarRootVar.getRawRoot())
            .invoke(
               orchestratorServiceVar,
               mergeVar.getRawRoot(),
               ((IFn)assocVar.getRawRoot())
                  .invoke(
                     onInterfaceOpts,
                     sigsKeyword,
                     null,
                     varKeyword,
                     orchestratorServiceVar,
                     methodMapKeyword,
                     PersistentArrayMap.EMPTY,
                     methodBuildersKeyword,
                     PersistentArrayMap.EMPTY
                  )
            );
         ((IFn)resetMethodsVar.getRawRoot()).invoke(orchestratorServiceVar.getRawRoot());
         // Every var below follows the same two steps, setMeta then bindRoot, using the fields
         // filled by __init0 and __init1; each function var gets a fresh instance of its service$
         // class.
         Var defaultConcurrentCompilesRef = service__init.defaultConcurrentCompilesVar;
         defaultConcurrentCompilesRef.setMeta((IPersistentMap)defaultConcurrentCompilesMeta);
         // Binds the Long 8 as the root; because the metadata marks it :const, this value is what
         // referring code inlines.
         defaultConcurrentCompilesRef.bindRoot(defaultConcurrentCompiles);
         Var checkConfigRef = service__init.checkConfigVar;
         checkConfigRef.setMeta((IPersistentMap)checkConfigMeta);
         // check-config gets its function object; the private flag set just before applies to this
         // var.
         checkConfigRef.bindRoot(new service$check_config());
         Var jobPurgeJobFrequencyHRef = service__init.jobPurgeJobFrequencyHVar;
         jobPurgeJobFrequencyHRef.setMeta((IPersistentMap)jobPurgeJobFrequencyHMeta);
         // Must come before the -ms binding next, which reads this var's raw root.
         jobPurgeJobFrequencyHRef.bindRoot(jobPurgeFrequencyHours);
         Var jobPurgeJobFrequencyMsRef = service__init.jobPurgeJobFrequencyMsVar;
         jobPurgeJobFrequencyMsRef.setMeta((IPersistentMap)jobPurgeJobFrequencyMsMeta);
         // The -ms value comes from the root bound by the statement above, so that binding must
         // come first. hours->ms must already have a root here; invoking an unbound raw root
         // throws and aborts load. With the default, this is hours->ms applied to 24.
         jobPurgeJobFrequencyMsRef.bindRoot(((IFn)hoursToMsVar.getRawRoot()).invoke(service__init.jobPurgeJobFrequencyHVar.getRawRoot()));
         Var jobPruneDaysDefaultRef = service__init.jobPruneDaysDefaultVar;
         jobPruneDaysDefaultRef.setMeta((IPersistentMap)jobPruneDaysDefaultMeta);
         // Binds the Long 30 as the default prune-days root.
         jobPruneDaysDefaultRef.bindRoot(jobPruneDaysDefault);
         Var testConnectionPurgeFrequencyHRef = service__init.testConnectionPurgeFrequencyHVar;
         testConnectionPurgeFrequencyHRef.setMeta((IPersistentMap)testConnectionPurgeFrequencyHMeta);
         // Reuses jobPurgeFrequencyHours, so test-connection-purge-frequency-h also starts at 24;
         // changing that field changes both vars' starting value.
         testConnectionPurgeFrequencyHRef.bindRoot(jobPurgeFrequencyHours);
         Var testConnectionPurgeFrequencyMsRef = service__init.testConnectionPurgeFrequencyMsVar;
         testConnectionPurgeFrequencyMsRef.setMeta((IPersistentMap)testConnectionPurgeFrequencyMsMeta);
         // Same order dependency as the job purge pair: the -h root bound just above feeds
         // hours->ms here.
         testConnectionPurgeFrequencyMsRef.bindRoot(((IFn)hoursToMsVar.getRawRoot()).invoke(service__init.testConnectionPurgeFrequencyHVar.getRawRoot()));
         Var stopPlanChannelSizeRef = service__init.stopPlanChannelSizeVar;
         stopPlanChannelSizeRef.setMeta((IPersistentMap)stopPlanChannelSizeMeta);
         // Binds the Long 1000 as the stop-plan channel size root.
         stopPlanChannelSizeRef.bindRoot(stopPlanChannelSize);
         Var sanitizePruneDaysThresholdRef = service__init.sanitizePruneDaysThresholdVar;
         sanitizePruneDaysThresholdRef.setMeta((IPersistentMap)sanitizePruneDaysThresholdMeta);
         // Function vars from here on carry only metadata and a function object; what each
         // function checks or builds lives in its own service$ class.
         sanitizePruneDaysThresholdRef.bindRoot(new service$sanitize_prune_days_threshold());
         Var selectSslConfigRef = service__init.selectSslConfigVar;
         selectSslConfigRef.setMeta((IPersistentMap)selectSslConfigMeta);
         selectSslConfigRef.bindRoot(new service$select_ssl_config());
         Var startJrubyExecutorRef = service__init.startJrubyExecutorVar;
         startJrubyExecutorRef.setMeta((IPersistentMap)startJrubyExecutorMeta);
         startJrubyExecutorRef.bindRoot(new service$start_jruby_executor());
         Var configurePlanExecutorRef = service__init.configurePlanExecutorVar;
         configurePlanExecutorRef.setMeta((IPersistentMap)configurePlanExecutorMeta);
         configurePlanExecutorRef.bindRoot(new service$configure_plan_executor());
         Var overrideFsSyncFunctionRef = service__init.overrideFsSyncFunctionVar;
         overrideFsSyncFunctionRef.setMeta((IPersistentMap)overrideFsSyncFunctionMeta);
         overrideFsSyncFunctionRef.bindRoot(new service$override_fs_sync_function());
         Var reconcileDbStateRef = service__init.reconcileDbStateVar;
         reconcileDbStateRef.setMeta((IPersistentMap)reconcileDbStateMeta);
         reconcileDbStateRef.bindRoot(new service$reconcile_db_state());
         Var initializeScheduledJobManagerRef = service__init.initializeScheduledJobManagerVar;
         initializeScheduledJobManagerRef.setMeta((IPersistentMap)initializeScheduledJobManagerMeta);
         initializeScheduledJobManagerRef.bindRoot(new service$initialize_scheduled_job_manager());
         Var initServiceRef = service__init.initServiceVar;
         initServiceRef.setMeta((IPersistentMap)initServiceMeta);
         // init-service gets its function object; per its doc metadata, callers supply builder
         // functions so components can be replaced in tests.
         initServiceRef.bindRoot(new service$init_service());
         Var createMasterFileMetadataStoreRef = service__init.createMasterFileMetadataStoreVar;
         createMasterFileMetadataStoreRef.setMeta((IPersistentMap)createMasterFileMetadataStoreMeta);
         createMasterFileMetadataStoreRef.bindRoot(new service$create_master_file_metadata_store());
         Var createMasterOrInternalTaskStoreRef = service__init.createMasterOrInternalTaskStoreVar;
         createMasterOrInternalTaskStoreRef.setMeta((IPersistentMap)createMasterOrInternalTaskStoreMeta);
         createMasterOrInternalTaskStoreRef.bindRoot(new service$create_master_or_internal_task_store());
         Var createMasterTransportStoreRef = service__init.createMasterTransportStoreVar;
         createMasterTransportStoreRef.setMeta((IPersistentMap)createMasterTransportStoreMeta);
         createMasterTransportStoreRef.bindRoot(new service$create_master_transport_store());
         Var createCreatePuppetServerCompilerRef = service__init.createCreatePuppetServerCompilerVar;
         createCreatePuppetServerCompilerRef.setMeta((IPersistentMap)createCreatePuppetServerCompilerMeta);
         createCreatePuppetServerCompilerRef.bindRoot(new service$create_create_puppet_server_compiler());
         Var orchestratorServiceFnRef = service__init.orchestratorServiceFnVar;
         orchestratorServiceFnRef.setMeta((IPersistentMap)orchestratorServiceFnMeta);
         // The root is the object from service$reify__62355, built with a null argument, not a
         // function like the roots above it.
         orchestratorServiceFnRef.bindRoot(new service$reify__62355(null));
      } catch (Throwable thrown) {
         // rethrow always throws, so this throw statement is never reached; it only ends the path
         // for the type checker.
         throw rethrow(thrown);
      }
   }

   static {
      // Both field-filling methods run before load, which dereferences every field they set.
      __init0();
      __init1();
      // Compiler.pushNSandLoader pushes thread bindings for the current namespace and for this
      // class's loader; load runs inside them, so its in-ns call changes only that binding.
      clojure.lang.Compiler.pushNSandLoader(RT.classForName("galvotor.orchestrator.service__init").getClassLoader());

      try {
         load();
      } finally {
         // Pops the bindings pushed above even when load throws, so the calling thread's current
         // namespace is restored.
         Var.popThreadBindings();
      }
   }
}
