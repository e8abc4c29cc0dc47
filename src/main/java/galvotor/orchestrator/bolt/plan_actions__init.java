/*
 * Loads the Clojure namespace galvotor.orchestrator.bolt.plan-actions into the running Clojure
 * runtime when the class is initialized, and defines each of its plan-action functions as a Var.
 * Class initialization runs in a fixed order. It first fills every constant field through __init0
 * and then __init1. It then pushes thread bindings for the current namespace and class loader,
 * calls load, and pops those bindings in a finally block. load switches into the namespace,
 * attaches its doc metadata, and runs the namespace's loading function and a transaction step. It
 * then gives each Var a metadata map and a root value. The static fields are the only state shared
 * between the init methods and load, so load depends on both init methods having finished first.
 */
package galvotor.orchestrator.bolt;

import clojure.lang.AFn;
import clojure.lang.AReference;
import clojure.lang.IFn;
import clojure.lang.IObj;
import clojure.lang.IPersistentList;
import clojure.lang.IPersistentMap;
import clojure.lang.Keyword;
import clojure.lang.LockingTransaction;
import clojure.lang.Namespace;
import clojure.lang.PersistentList;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Tuple;
import clojure.lang.Var;

import java.util.Arrays;
import java.util.concurrent.Callable;

/**
 * Holds no instance state; all work happens in static members. Each Var field is declared just
 * before an AFn field, and load installs that AFn as the Var's metadata map.
 */
public class plan_actions__init {
    /**
     * Handle to clojure.core/in-ns. load calls its root function first, so every later definition
     * lands in the plan-actions namespace rather than the caller's namespace.
     */
    static public Var const__0;
    /**
     * Namespace symbol, carrying the doc string as symbol metadata. load passes it to in-ns, uses
     * it as the key for Namespace.find, and compares it with clojure.core. It is declared as AFn,
     * so load casts it back to Symbol at each use.
     */
    static public AFn const__1;
    /**
     * Map holding only the doc entry. load installs it as the namespace object's own metadata
     * through resetMeta, which replaces whatever metadata the namespace held before rather than
     * merging with it.
     */
    static public AFn const__3;
    /**
     * The symbol clojure.core, used only to decide whether load runs its transaction step.
     */
    static public AFn const__4;
    /**
     * Var for command-names, which holds a data value rather than a function. Its metadata in
     * const__11 records only the source position, so unlike most Vars here it has no doc string
     * and no private flag.
     */
    static public Var const__5;
    static public AFn const__11;
    /**
     * Root value of command-names: a map with seven entries from action keywords to strings, for
     * example :run-command to "plan_command" and :apply-prep to "plan_apply_prep". Looking up any
     * other keyword in a Clojure map yields nil.
     */
    static public AFn const__19;
    /**
     * Var for format-async-run-options. Its metadata in const__25 marks it private and lists one
     * arity taking run-options.
     */
    static public Var const__20;
    static public AFn const__25;
    /**
     * Var for post-action, private, with one arity of nine parameters. The fourth parameter
     * destructures database, stopper and hac-submit! from a map bound whole as config.
     */
    static public Var const__26;
    static public AFn const__29;
    /**
     * Var for finish-all-nodes-for-wait, private, with one arity taking database, job-id and
     * aggregate-result.
     */
    static public Var const__30;
    static public AFn const__33;
    /**
     * Var for await-node-connection-checks, public, taking transports, job-id and bundled-nodes.
     */
    static public Var const__34;
    static public AFn const__37;
    /**
     * Var for check-all-node-connections, public, with six parameters. The first destructures six
     * keys and binds the whole map as _config, and the last is _options.
     */
    static public Var const__38;
    static public AFn const__41;
    /**
     * Var for execute-wait-until-available, public, with five parameters. The first is a config
     * map destructured for database, puppetdb-client, inventory-service-client and dispatcher.
     */
    static public Var const__42;
    static public AFn const__45;
    /**
     * Var for run-wait-until-available-async. Its arglist takes job-thread-pool from config and
     * targets from run-options through nested destructuring.
     */
    static public Var const__46;
    static public AFn const__49;
    /**
     * Var for run-wait-until-available, which takes config, plan-id, user, nodes and run-options
     * as plain parameters.
     */
    static public Var const__50;
    static public AFn const__53;
    /**
     * Var for execute-command, private, with one arity of nine parameters that includes
     * dispatch-fn.
     */
    static public Var const__54;
    static public AFn const__57;
    /**
     * Var for execute-file-upload, private. Its last parameter destructures source, destination,
     * environment, project_id and ref from run-options.
     */
    static public Var const__58;
    static public AFn const__61;
    /**
     * Var for run-file-upload-async, which takes targets from run-options and job-thread-pool from
     * config.
     */
    static public Var const__62;
    static public AFn const__65;
    /**
     * Var for run-file-upload, the variant that receives nodes directly instead of targets.
     */
    static public Var const__66;
    static public AFn const__69;
    /**
     * Var for execute-script, private. It destructures script, arguments, environment, project_id
     * and ref from run-options.
     */
    static public Var const__70;
    static public AFn const__73;
    /**
     * Var for run-script-async, with the same parameter shape as run-file-upload-async.
     */
    static public Var const__74;
    static public AFn const__77;
    /**
     * Var for run-script, with the same parameter shape as run-file-upload.
     */
    static public Var const__78;
    static public AFn const__81;
    /**
     * Var for execute-task, private, with two arities recorded in const__85.
     */
    static public Var const__82;
    static public AFn const__85;
    /**
     * Var for run-task-async. Its last parameter is encryption-key, and request-body is
     * destructured for environment, task and targets.
     */
    static public Var const__86;
    static public AFn const__89;
    /**
     * Var for run-task, whose first parameter is a map destructured only for nodes.
     */
    static public Var const__90;
    static public AFn const__93;
    /**
     * Var for execute-apply-puppet-code, private, with two arities recorded in const__97.
     */
    static public Var const__94;
    static public AFn const__97;
    /**
     * Var for execute-apply-prep. The Var is interned in __init0, but its metadata map const__101
     * is built in __init1.
     */
    static public Var const__98;
    static public AFn const__101;
    /**
     * Var for apply-prep-async. It has no doc entry in its metadata.
     */
    static public Var const__102;
    static public AFn const__105;
    /**
     * Var for apply-puppet-code-async. It destructures compile-context and target-specs from
     * run-options.
     */
    static public Var const__106;
    static public AFn const__109;
    /**
     * Var for apply-puppet-code, with six plain parameters.
     */
    static public Var const__110;
    static public AFn const__113;
    /**
     * Var for apply-prep, the last Var that load defines.
     */
    static public Var const__114;
    static public AFn const__117;
    
    static {
      // Both init methods must finish before load, because load reads every constant field.
      // Neither init method reads a field that the other writes.
      __init0();
      __init1();
      // Pushes thread bindings for the current namespace and a class loader taken from this class.
      // in-ns inside load changes the current namespace with set!, and that only works while the
      // namespace Var is thread-bound, so this push must come before load.
      clojure.lang.Compiler.pushNSandLoader(RT.classForName("galvotor.orchestrator.bolt.plan_actions__init").getClassLoader());
      try {
        // Any Throwable escaping load ends class initialization with that failure, and the class
        // cannot then be used.
        load();
      } finally {
        // Popping in finally restores the caller's current namespace even when load throws.
        // Without it, the in-ns switch made by load would stay in effect on this thread.
        Var.popThreadBindings();
      }
    }
    /**
     * Runs the namespace body in source order: the namespace switch and its metadata, the loading
     * function, the transaction step, and then each Var definition. Each Var gets setMeta before
     * bindRoot. Any Throwable, checked or not, is rethrown unchanged through rethrowChecked
     * instead of being wrapped.
     */
    public static void load() {
        // A single local is reused for every definition and holds whichever Var is currently being
        // set up.
        Var var;
      try
        {
        ((IFn)const__0.getRawRoot()).invoke(const__1);
        ((AReference)Namespace.find((Symbol)const__1)).resetMeta((IPersistentMap)const__3);
        // Runs the namespace's loading function once, after the metadata is set and before any Var
        // below gets a root.
        new plan_actions$loading__6789__auto____55798().invoke();
        // Symbol equality compares namespace and name and ignores metadata. The plan-actions
        // symbol never equals clojure.core, so for this class the transaction step always runs.
        if(!((Symbol)const__1).equals(const__4))
          {
            // Runs the function inside a LockingTransaction, so any ref updates it makes commit
            // together. Under Clojure's STM, the function may run more than once if the
            // transaction retries on a conflict.
            LockingTransaction.runInTransaction((Callable) new plan_actions$fn__55900());
          }
        var = const__5;
        var.setMeta((IPersistentMap)const__11);
        // command-names gets the constant map itself as its root, so every reader of the Var sees
        // that same immutable map instance.
        var.bindRoot(const__19);
        var = const__20;
        var.setMeta((IPersistentMap)const__25);
        // From here on, each function Var gets a newly created function object as its root.
        // bindRoot replaces any earlier root, so loading the namespace again rebinds every Var to
        // fresh instances.
        var.bindRoot(new plan_actions$format_async_run_options());
        var = const__26;
        var.setMeta((IPersistentMap)const__29);
        var.bindRoot(new plan_actions$post_action());
        var = const__30;
        var.setMeta((IPersistentMap)const__33);
        // Rebinds finish-all-nodes-for-wait, the first of the wait helpers, ahead of the wait
        // entry points below.
        var.bindRoot(new plan_actions$finish_all_nodes_for_wait());
        var = const__34;
        var.setMeta((IPersistentMap)const__37);
        var.bindRoot(new plan_actions$await_node_connection_checks());
        var = const__38;
        var.setMeta((IPersistentMap)const__41);
        // check-all-node-connections is bound before execute-wait-until-available. Order matters
        // only for code that runs during load itself, such as the two anonymous functions invoked
        // further down.
        var.bindRoot(new plan_actions$check_all_node_connections());
        var = const__42;
        var.setMeta((IPersistentMap)const__45);
        var.bindRoot(new plan_actions$execute_wait_until_available());
        var = const__46;
        var.setMeta((IPersistentMap)const__49);
        var.bindRoot(new plan_actions$run_wait_until_available_async());
        var = const__50;
        var.setMeta((IPersistentMap)const__53);
        // The synchronous wait entry point is bound after its async variant, which completes the
        // wait-until-available group.
        var.bindRoot(new plan_actions$run_wait_until_available());
        var = const__54;
        var.setMeta((IPersistentMap)const__57);
        // execute-command is the last Var bound before the two anonymous functions run.
        var.bindRoot(new plan_actions$execute_command());
        // This anonymous function is invoked here rather than stored. It runs after
        // execute-command has its root and before execute-file-upload does, so only the Vars bound
        // above have roots while it runs.
        new plan_actions$fn__56064().invoke();
        // The second anonymous function runs right after the first, with the same set of Vars
        // bound.
        new plan_actions$fn__56104().invoke();
        var = const__58;
        var.setMeta((IPersistentMap)const__61);
        // The file-upload group follows: the private execute-file-upload first, then its async and
        // synchronous entry points.
        var.bindRoot(new plan_actions$execute_file_upload());
        var = const__62;
        var.setMeta((IPersistentMap)const__65);
        var.bindRoot(new plan_actions$run_file_upload_async());
        var = const__66;
        var.setMeta((IPersistentMap)const__69);
        var.bindRoot(new plan_actions$run_file_upload());
        var = const__70;
        var.setMeta((IPersistentMap)const__73);
        // The script group repeats the upload pattern: a private execute function, then async and
        // synchronous entry points.
        var.bindRoot(new plan_actions$execute_script());
        var = const__74;
        var.setMeta((IPersistentMap)const__77);
        var.bindRoot(new plan_actions$run_script_async());
        var = const__78;
        var.setMeta((IPersistentMap)const__81);
        var.bindRoot(new plan_actions$run_script());
        var = const__82;
        var.setMeta((IPersistentMap)const__85);
        // execute-task is bound as one function object that serves both of its arities.
        var.bindRoot(new plan_actions$execute_task());
        var = const__86;
        var.setMeta((IPersistentMap)const__89);
        var.bindRoot(new plan_actions$run_task_async());
        
        var = const__90;
        var.setMeta((IPersistentMap)const__93);
        // run-task finishes the task group after execute-task and run-task-async.
        var.bindRoot(new plan_actions$run_task());
        var = const__94;
        var.setMeta((IPersistentMap)const__97);
        // The apply group starts with its two private execute functions. The public async and
        // synchronous entry points are bound after them.
        var.bindRoot(new plan_actions$execute_apply_puppet_code());
        var = const__98;
        var.setMeta((IPersistentMap)const__101);
        var.bindRoot(new plan_actions$execute_apply_prep());
        var = const__102;
        var.setMeta((IPersistentMap)const__105);
        var.bindRoot(new plan_actions$apply_prep_async());
        var = const__106;
        var.setMeta((IPersistentMap)const__109);
        // apply-puppet-code-async is bound between apply-prep-async and apply-puppet-code, so the
        // async and synchronous apply entry points alternate.
        var.bindRoot(new plan_actions$apply_puppet_code_async());
        var = const__110;
        var.setMeta((IPersistentMap)const__113);
        var.bindRoot(new plan_actions$apply_puppet_code());
        var = const__114;
        var.setMeta((IPersistentMap)const__117);
        // apply-prep is the final definition. Once its root is bound, every Var interned in
        // __init0 and __init1 has both metadata and a root.
        var.bindRoot(new plan_actions$apply_prep());
        }
      catch (Throwable e)
        {throw rethrowChecked(e);}
      }
    /**
     * Builds the first part of the constants. Each RT.var call interns its Var by namespace and
     * name strings, creating the namespace if it does not exist yet. As a result, all of these Var
     * objects exist before load runs.
     */
    static public void __init0() {
      // Resolves in-ns in clojure.core, which is already loaded by the time this class
      // initializes.
      const__0 = (Var)(RT.var("clojure.core", "in-ns"));
      // withMeta returns a new symbol that carries the doc metadata, and the interned symbol
      // itself is left unchanged. The same doc text is built again separately for const__3.
      const__1 = (AFn)(((IObj)(Symbol.intern((String)null, "galvotor.orchestrator.bolt.plan-actions"))).withMeta((IPersistentMap)(RT.map(((Keyword)(RT.keyword((String)null, "doc"))), "plan-actions contains execution functions for actually executing some type\n   of action as part of a plan. Examples of this are execution functions for\n   run-command, upload-file, wait-until-available.\n\n   The execution functions in this file cover creating DB entries for the\n   actions, submitting threads to executors for each node and actually\n   dispatching the actions on those threads."))));
      const__3 = (AFn)(RT.map(((Keyword)(RT.keyword((String)null, "doc"))), "plan-actions contains execution functions for actually executing some type\n   of action as part of a plan. Examples of this are execution functions for\n   run-command, upload-file, wait-until-available.\n\n   The execution functions in this file cover creating DB entries for the\n   actions, submitting threads to executors for each node and actually\n   dispatching the actions on those threads."));
      const__4 = (AFn)(Symbol.intern((String)null, "clojure.core"));
      // Interning command-names here already creates the plan-actions namespace, before in-ns runs
      // in load.
      const__5 = (Var)(RT.var("galvotor.orchestrator.bolt.plan-actions", "command-names"));
      // Each metadata map is built from alternating keyword and value arguments. The
      // (int)(Integer) cast unboxes the number, and RT.map's Object parameters box it again, so
      // the stored value is an Integer.
      const__11 = (AFn)(RT.map(((Keyword)(RT.keyword((String)null, "line"))), ((int)(Integer)(34)), ((Keyword)(RT.keyword((String)null, "column"))), ((int)(Integer)(1)), ((Keyword)(RT.keyword((String)null, "file"))), "galvotor/orchestrator/bolt/plan_actions.clj"));
      // Seven keyword-string pairs make fourteen arguments. That is within RT.map's array-map
      // limit of sixteen, so a PersistentArrayMap is built and keeps this key order. A duplicated
      // key would make RT.map throw during class initialization.
      const__19 = (AFn)(RT.map(((Keyword)(RT.keyword((String)null, "wait-until-available"))), "plan_wait", ((Keyword)(RT.keyword((String)null, "run-task"))), "plan_task", ((Keyword)(RT.keyword((String)null, "run-command"))), "plan_command", ((Keyword)(RT.keyword((String)null, "run-script"))), "plan_script", ((Keyword)(RT.keyword((String)null, "upload-file"))), "plan_upload", ((Keyword)(RT.keyword((String)null, "apply"))), "plan_apply", ((Keyword)(RT.keyword((String)null, "apply-prep"))), "plan_apply_prep"));
      const__20 = (Var)(RT.var("galvotor.orchestrator.bolt.plan-actions", "format-async-run-options"));
      // :private is set to RT.T, which is Boolean.TRUE. :arglists is a list with one parameter
      // vector per arity; here there is a single one-element vector.
      const__25 = (AFn)(RT.map(((Keyword)(RT.keyword((String)null, "private"))), RT.T, ((Keyword)(RT.keyword((String)null, "arglists"))), ((IPersistentList)(PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern((String)null, "run-options"))})))), ((Keyword)(RT.keyword((String)null, "doc"))), "Ensure that the options data is consistent between async and sequential calls to\n   run a plan action. Updates include:\n   * Ensure 'scope' is set to the format used by the old plan executor", ((Keyword)(RT.keyword((String)null, "line"))), ((int)(Integer)(43)), ((Keyword)(RT.keyword((String)null, "column"))), ((int)(Integer)(1)), ((Keyword)(RT.keyword((String)null, "file"))), "galvotor/orchestrator/bolt/plan_actions.clj"));
      const__26 = (Var)(RT.var("galvotor.orchestrator.bolt.plan-actions", "post-action"));
      // The nine-element parameter vector is built with RT.vector, because Tuple.create has
      // overloads only up to six elements. Every arglist here follows this split: six or fewer
      // parameters use Tuple.create, seven or more use RT.vector.
      const__29 = (AFn)(RT.map(((Keyword)(RT.keyword((String)null, "private"))), RT.T, ((Keyword)(RT.keyword((String)null, "arglists"))), ((IPersistentList)(PersistentList.create(Arrays.asList(new Object[]{RT.vector(Symbol.intern((String)null, "activity-action-name"), Symbol.intern((String)null, "human-description"), Symbol.intern((String)null, "analytics-identifier"), RT.map(((Keyword)(RT.keyword((String)null, "keys"))), Tuple.create(Symbol.intern((String)null, "database"), Symbol.intern((String)null, "stopper"), Symbol.intern((String)null, "hac-submit!")), ((Keyword)(RT.keyword((String)null, "as"))), Symbol.intern((String)null, "config")), Symbol.intern((String)null, "job-id"), Symbol.intern((String)null, "plan-id"), Symbol.intern((String)null, "user"), Symbol.intern((String)null, "options"), Symbol.intern((String)null, "nodes"))})))), ((Keyword)(RT.keyword((String)null, "line"))), ((int)(Integer)(51)), ((Keyword)(RT.keyword((String)null, "column"))), ((int)(Integer)(1)), ((Keyword)(RT.keyword((String)null, "file"))), "galvotor/orchestrator/bolt/plan_actions.clj"));
      const__30 = (Var)(RT.var("galvotor.orchestrator.bolt.plan-actions", "finish-all-nodes-for-wait"));
      // Metadata without :private leaves a Var public. This map does include :private along with
      // its doc string.
      const__33 = (AFn)(RT.map(((Keyword)(RT.keyword((String)null, "private"))), RT.T, ((Keyword)(RT.keyword((String)null, "arglists"))), ((IPersistentList)(PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern((String)null, "database"), Symbol.intern((String)null, "job-id"), Symbol.intern((String)null, "aggregate-result"))})))), ((Keyword)(RT.keyword((String)null, "doc"))), "Calls job/finish-node on all nodes in the result set", ((Keyword)(RT.keyword((String)null, "line"))), ((int)(Integer)(66)), ((Keyword)(RT.keyword((String)null, "column"))), ((int)(Integer)(1)), ((Keyword)(RT.keyword((String)null, "file"))), "galvotor/orchestrator/bolt/plan_actions.clj"));
      const__34 = (Var)(RT.var("galvotor.orchestrator.bolt.plan-actions", "await-node-connection-checks"));
      // A public Var: the map has :arglists and :doc but no :private entry.
      const__37 = (AFn)(RT.map(((Keyword)(RT.keyword((String)null, "arglists"))), ((IPersistentList)(PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern((String)null, "transports"), Symbol.intern((String)null, "job-id"), Symbol.intern((String)null, "bundled-nodes"))})))), ((Keyword)(RT.keyword((String)null, "doc"))), "Checks connections on all nodes for each transport type. The function\n   iterates over each transport individually, and all nodes for that\n   transport will be checked simultaneously as a single batch operation.\n   (transport/check-node-connections expects the target param as an array\n   of targets to be processed at once)", ((Keyword)(RT.keyword((String)null, "line"))), ((int)(Integer)(77)), ((Keyword)(RT.keyword((String)null, "column"))), ((int)(Integer)(1)), ((Keyword)(RT.keyword((String)null, "file"))), "galvotor/orchestrator/bolt/plan_actions.clj"));
      const__38 = (Var)(RT.var("galvotor.orchestrator.bolt.plan-actions", "check-all-node-connections"));
      // The first parameter is itself a map with :keys holding six symbols and :as binding
      // _config, which is the map form Clojure uses for associative destructuring.
      const__41 = (AFn)(RT.map(((Keyword)(RT.keyword((String)null, "arglists"))), ((IPersistentList)(PersistentList.create(Arrays.asList(new Object[]{Tuple.create(RT.map(((Keyword)(RT.keyword((String)null, "keys"))), Tuple.create(Symbol.intern((String)null, "puppetdb-client"), Symbol.intern((String)null, "inventory-service-client"), Symbol.intern((String)null, "dispatcher"), Symbol.intern((String)null, "database"), Symbol.intern((String)null, "stopper"), Symbol.intern((String)null, "transports")), ((Keyword)(RT.keyword((String)null, "as"))), Symbol.intern((String)null, "_config")), Symbol.intern((String)null, "job-id"), Symbol.intern((String)null, "raw-nodes"), Symbol.intern((String)null, "retry_interval"), Symbol.intern((String)null, "end_time"), Symbol.intern((String)null, "_options"))})))), ((Keyword)(RT.keyword((String)null, "doc"))), "loop until end_time has been reached or all nodes are reporting\n   a connected status. Once all nodes are finished or the timej\n   limit has been reached: update all nodes with job/finish-node and\n   returns a list of node results. If some nodes are not connected\n   before the time limit ends they will be updated and returned with a\n   failed status.\n\n   this function will stop if the config level stopped specifies :stop?\n   in this case: this function will return all nodes as 'skipped'", ((Keyword)(RT.keyword((String)null, "line"))), ((int)(Integer)(134)), ((Keyword)(RT.keyword((String)null, "column"))), ((int)(Integer)(1)), ((Keyword)(RT.keyword((String)null, "file"))), "galvotor/orchestrator/bolt/plan_actions.clj"));
      const__42 = (Var)(RT.var("galvotor.orchestrator.bolt.plan-actions", "execute-wait-until-available"));
      // Five parameters, so a Tuple builds the vector, and the config destructuring map sits
      // inside it.
      const__45 = (AFn)(RT.map(((Keyword)(RT.keyword((String)null, "arglists"))), ((IPersistentList)(PersistentList.create(Arrays.asList(new Object[]{Tuple.create(RT.map(((Keyword)(RT.keyword((String)null, "keys"))), Tuple.create(Symbol.intern((String)null, "database"), Symbol.intern((String)null, "puppetdb-client"), Symbol.intern((String)null, "inventory-service-client"), Symbol.intern((String)null, "dispatcher")), ((Keyword)(RT.keyword((String)null, "as"))), Symbol.intern((String)null, "config")), Symbol.intern((String)null, "plan-id"), Symbol.intern((String)null, "job-id"), Symbol.intern((String)null, "user"), Symbol.intern((String)null, "nodes"), Symbol.intern((String)null, "run-options"))})))), ((Keyword)(RT.keyword((String)null, "doc"))), "Waits until all nodes report that they are connected. Once all nodes are\n   connected returns a list of node results. If any nodes fail to connect,\n   the same list of node results are returned, but the list will contain\n   failed entries for each node that wasn't connected.", ((Keyword)(RT.keyword((String)null, "line"))), ((int)(Integer)(186)), ((Keyword)(RT.keyword((String)null, "column"))), ((int)(Integer)(1)), ((Keyword)(RT.keyword((String)null, "file"))), "galvotor/orchestrator/bolt/plan_actions.clj"));
      const__46 = (Var)(RT.var("galvotor.orchestrator.bolt.plan-actions", "run-wait-until-available-async"));
      // Nested destructuring appears twice in one arglist: config for job-thread-pool and
      // run-options for targets.
      const__49 = (AFn)(RT.map(((Keyword)(RT.keyword((String)null, "arglists"))), ((IPersistentList)(PersistentList.create(Arrays.asList(new Object[]{Tuple.create(RT.map(((Keyword)(RT.keyword((String)null, "keys"))), Tuple.create(Symbol.intern((String)null, "job-thread-pool")), ((Keyword)(RT.keyword((String)null, "as"))), Symbol.intern((String)null, "config")), Symbol.intern((String)null, "plan-id"), Symbol.intern((String)null, "owner"), RT.map(((Keyword)(RT.keyword((String)null, "keys"))), Tuple.create(Symbol.intern((String)null, "targets")), ((Keyword)(RT.keyword((String)null, "as"))), Symbol.intern((String)null, "run-options")))})))), ((Keyword)(RT.keyword((String)null, "doc"))), "Runs wait until available asynchronously over the API", ((Keyword)(RT.keyword((String)null, "line"))), ((int)(Integer)(228)), ((Keyword)(RT.keyword((String)null, "column"))), ((int)(Integer)(1)), ((Keyword)(RT.keyword((String)null, "file"))), "galvotor/orchestrator/bolt/plan_actions.clj"));
      const__50 = (Var)(RT.var("galvotor.orchestrator.bolt.plan-actions", "run-wait-until-available"));
      const__53 = (AFn)(RT.map(((Keyword)(RT.keyword((String)null, "arglists"))), ((IPersistentList)(PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern((String)null, "config"), Symbol.intern((String)null, "plan-id"), Symbol.intern((String)null, "user"), Symbol.intern((String)null, "nodes"), Symbol.intern((String)null, "run-options"))})))), ((Keyword)(RT.keyword((String)null, "doc"))), "Runs wait until available synchronously", ((Keyword)(RT.keyword((String)null, "line"))), ((int)(Integer)(245)), ((Keyword)(RT.keyword((String)null, "column"))), ((int)(Integer)(1)), ((Keyword)(RT.keyword((String)null, "file"))), "galvotor/orchestrator/bolt/plan_actions.clj"));
      const__54 = (Var)(RT.var("galvotor.orchestrator.bolt.plan-actions", "execute-command"));
      // The two nine-parameter arities here, for post-action and execute-command, are built the
      // same way with RT.vector.
      const__57 = (AFn)(RT.map(((Keyword)(RT.keyword((String)null, "private"))), RT.T, ((Keyword)(RT.keyword((String)null, "arglists"))), ((IPersistentList)(PersistentList.create(Arrays.asList(new Object[]{RT.vector(Symbol.intern((String)null, "command"), Symbol.intern((String)null, "db"), Symbol.intern((String)null, "plan-id"), Symbol.intern((String)null, "job-id"), Symbol.intern((String)null, "nodes"), Symbol.intern((String)null, "config"), Symbol.intern((String)null, "dispatch-fn"), Symbol.intern((String)null, "user"), Symbol.intern((String)null, "run-options"))})))), ((Keyword)(RT.keyword((String)null, "line"))), ((int)(Integer)(255)), ((Keyword)(RT.keyword((String)null, "column"))), ((int)(Integer)(1)), ((Keyword)(RT.keyword((String)null, "file"))), "galvotor/orchestrator/bolt/plan_actions.clj"));
      const__58 = (Var)(RT.var("galvotor.orchestrator.bolt.plan-actions", "execute-file-upload"));
      // The final run-options parameter destructures five keys, including project_id and ref, with
      // underscores kept as written.
      const__61 = (AFn)(RT.map(((Keyword)(RT.keyword((String)null, "private"))), RT.T, ((Keyword)(RT.keyword((String)null, "arglists"))), ((IPersistentList)(PersistentList.create(Arrays.asList(new Object[]{Tuple.create(RT.map(((Keyword)(RT.keyword((String)null, "keys"))), Tuple.create(Symbol.intern((String)null, "file-metadata-store"), Symbol.intern((String)null, "project-file-metadata-store"), Symbol.intern((String)null, "database")), ((Keyword)(RT.keyword((String)null, "as"))), Symbol.intern((String)null, "config")), Symbol.intern((String)null, "plan-id"), Symbol.intern((String)null, "job-id"), Symbol.intern((String)null, "user"), Symbol.intern((String)null, "nodes"), RT.map(((Keyword)(RT.keyword((String)null, "keys"))), Tuple.create(Symbol.intern((String)null, "source"), Symbol.intern((String)null, "destination"), Symbol.intern((String)null, "environment"), Symbol.intern((String)null, "project_id"), Symbol.intern((String)null, "ref")), ((Keyword)(RT.keyword((String)null, "as"))), Symbol.intern((String)null, "run-options")))})))), ((Keyword)(RT.keyword((String)null, "line"))), ((int)(Integer)(309)), ((Keyword)(RT.keyword((String)null, "column"))), ((int)(Integer)(1)), ((Keyword)(RT.keyword((String)null, "file"))), "galvotor/orchestrator/bolt/plan_actions.clj"));
      const__62 = (Var)(RT.var("galvotor.orchestrator.bolt.plan-actions", "run-file-upload-async"));
      // Four parameters. Config is destructured for four keys, including job-thread-pool, which
      // the synchronous variant below does not take.
      const__65 = (AFn)(RT.map(((Keyword)(RT.keyword((String)null, "arglists"))), ((IPersistentList)(PersistentList.create(Arrays.asList(new Object[]{Tuple.create(RT.map(((Keyword)(RT.keyword((String)null, "keys"))), Tuple.create(Symbol.intern((String)null, "puppetdb-client"), Symbol.intern((String)null, "inventory-service-client"), Symbol.intern((String)null, "dispatcher"), Symbol.intern((String)null, "job-thread-pool")), ((Keyword)(RT.keyword((String)null, "as"))), Symbol.intern((String)null, "config")), Symbol.intern((String)null, "plan-id"), Symbol.intern((String)null, "user"), RT.map(((Keyword)(RT.keyword((String)null, "keys"))), Tuple.create(Symbol.intern((String)null, "targets")), ((Keyword)(RT.keyword((String)null, "as"))), Symbol.intern((String)null, "run-options")))})))), ((Keyword)(RT.keyword((String)null, "doc"))), "Uploads files requested from `source` to `destination` on nodes specified by `targets` async", ((Keyword)(RT.keyword((String)null, "line"))), ((int)(Integer)(342)), ((Keyword)(RT.keyword((String)null, "column"))), ((int)(Integer)(1)), ((Keyword)(RT.keyword((String)null, "file"))), "galvotor/orchestrator/bolt/plan_actions.clj"));
      const__66 = (Var)(RT.var("galvotor.orchestrator.bolt.plan-actions", "run-file-upload"));
      const__69 = (AFn)(RT.map(((Keyword)(RT.keyword((String)null, "arglists"))), ((IPersistentList)(PersistentList.create(Arrays.asList(new Object[]{Tuple.create(RT.map(((Keyword)(RT.keyword((String)null, "keys"))), Tuple.create(Symbol.intern((String)null, "puppetdb-client"), Symbol.intern((String)null, "inventory-service-client"), Symbol.intern((String)null, "dispatcher")), ((Keyword)(RT.keyword((String)null, "as"))), Symbol.intern((String)null, "config")), Symbol.intern((String)null, "plan-id"), Symbol.intern((String)null, "user"), Symbol.intern((String)null, "nodes"), Symbol.intern((String)null, "run-options"))})))), ((Keyword)(RT.keyword((String)null, "doc"))), "Uploads files requested from `source` to `destination` on nodes specified by `nodes`", ((Keyword)(RT.keyword((String)null, "line"))), ((int)(Integer)(360)), ((Keyword)(RT.keyword((String)null, "column"))), ((int)(Integer)(1)), ((Keyword)(RT.keyword((String)null, "file"))), "galvotor/orchestrator/bolt/plan_actions.clj"));
      const__70 = (Var)(RT.var("galvotor.orchestrator.bolt.plan-actions", "execute-script"));
      // Six parameters, exactly the Tuple.create limit. config comes fifth here, unlike most
      // functions, where it comes first.
      const__73 = (AFn)(RT.map(((Keyword)(RT.keyword((String)null, "private"))), RT.T, ((Keyword)(RT.keyword((String)null, "arglists"))), ((IPersistentList)(PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern((String)null, "plan-id"), Symbol.intern((String)null, "job-id"), Symbol.intern((String)null, "user"), Symbol.intern((String)null, "nodes"), RT.map(((Keyword)(RT.keyword((String)null, "keys"))), Tuple.create(Symbol.intern((String)null, "file-metadata-store"), Symbol.intern((String)null, "project-file-metadata-store"), Symbol.intern((String)null, "database")), ((Keyword)(RT.keyword((String)null, "as"))), Symbol.intern((String)null, "config")), RT.map(((Keyword)(RT.keyword((String)null, "keys"))), Tuple.create(Symbol.intern((String)null, "script"), Symbol.intern((String)null, "arguments"), Symbol.intern((String)null, "environment"), Symbol.intern((String)null, "project_id"), Symbol.intern((String)null, "ref")), ((Keyword)(RT.keyword((String)null, "as"))), Symbol.intern((String)null, "run-options")))})))), ((Keyword)(RT.keyword((String)null, "line"))), ((int)(Integer)(371)), ((Keyword)(RT.keyword((String)null, "column"))), ((int)(Integer)(1)), ((Keyword)(RT.keyword((String)null, "file"))), "galvotor/orchestrator/bolt/plan_actions.clj"));
      const__74 = (Var)(RT.var("galvotor.orchestrator.bolt.plan-actions", "run-script-async"));
      const__77 = (AFn)(RT.map(((Keyword)(RT.keyword((String)null, "arglists"))), ((IPersistentList)(PersistentList.create(Arrays.asList(new Object[]{Tuple.create(RT.map(((Keyword)(RT.keyword((String)null, "keys"))), Tuple.create(Symbol.intern((String)null, "puppetdb-client"), Symbol.intern((String)null, "inventory-service-client"), Symbol.intern((String)null, "dispatcher"), Symbol.intern((String)null, "job-thread-pool")), ((Keyword)(RT.keyword((String)null, "as"))), Symbol.intern((String)null, "config")), Symbol.intern((String)null, "plan-id"), Symbol.intern((String)null, "user"), RT.map(((Keyword)(RT.keyword((String)null, "keys"))), Tuple.create(Symbol.intern((String)null, "targets")), ((Keyword)(RT.keyword((String)null, "as"))), Symbol.intern((String)null, "run-options")))})))), ((Keyword)(RT.keyword((String)null, "doc"))), "Begins running the given script on the given nodes on the job-thread-pool, returns the job-id", ((Keyword)(RT.keyword((String)null, "line"))), ((int)(Integer)(421)), ((Keyword)(RT.keyword((String)null, "column"))), ((int)(Integer)(1)), ((Keyword)(RT.keyword((String)null, "file"))), "galvotor/orchestrator/bolt/plan_actions.clj"));
      const__78 = (Var)(RT.var("galvotor.orchestrator.bolt.plan-actions", "run-script"));
      const__81 = (AFn)(RT.map(((Keyword)(RT.keyword((String)null, "arglists"))), ((IPersistentList)(PersistentList.create(Arrays.asList(new Object[]{Tuple.create(RT.map(((Keyword)(RT.keyword((String)null, "keys"))), Tuple.create(Symbol.intern((String)null, "puppetdb-client"), Symbol.intern((String)null, "inventory-service-client"), Symbol.intern((String)null, "dispatcher")), ((Keyword)(RT.keyword((String)null, "as"))), Symbol.intern((String)null, "config")), Symbol.intern((String)null, "plan-id"), Symbol.intern((String)null, "user"), Symbol.intern((String)null, "nodes"), Symbol.intern((String)null, "run-options"))})))), ((Keyword)(RT.keyword((String)null, "doc"))), "Runs the script on the given nodes", ((Keyword)(RT.keyword((String)null, "line"))), ((int)(Integer)(438)), ((Keyword)(RT.keyword((String)null, "column"))), ((int)(Integer)(1)), ((Keyword)(RT.keyword((String)null, "file"))), "galvotor/orchestrator/bolt/plan_actions.clj"));
      const__82 = (Var)(RT.var("galvotor.orchestrator.bolt.plan-actions", "execute-task"));
      // Two parameter vectors in one list give two arities: eight plain parameters, or nine with
      // config destructured for database and encryption-key added last.
      const__85 = (AFn)(RT.map(((Keyword)(RT.keyword((String)null, "private"))), RT.T, ((Keyword)(RT.keyword((String)null, "arglists"))), ((IPersistentList)(PersistentList.create(Arrays.asList(new Object[]{RT.vector(Symbol.intern((String)null, "config"), Symbol.intern((String)null, "plan-id"), Symbol.intern((String)null, "job-id"), Symbol.intern((String)null, "task"), Symbol.intern((String)null, "task-data"), Symbol.intern((String)null, "run-options"), Symbol.intern((String)null, "nodes"), Symbol.intern((String)null, "user")), RT.vector(RT.map(((Keyword)(RT.keyword((String)null, "keys"))), Tuple.create(Symbol.intern((String)null, "database")), ((Keyword)(RT.keyword((String)null, "as"))), Symbol.intern((String)null, "config")), Symbol.intern((String)null, "plan-id"), Symbol.intern((String)null, "job-id"), Symbol.intern((String)null, "task"), Symbol.intern((String)null, "task-data"), Symbol.intern((String)null, "run-options"), Symbol.intern((String)null, "nodes"), Symbol.intern((String)null, "user"), Symbol.intern((String)null, "encryption-key"))})))), ((Keyword)(RT.keyword((String)null, "doc"))), "adds a plan job event and kicks off the task run. After completion:\n   updates job status to finished and reports to analytics and activity", ((Keyword)(RT.keyword((String)null, "line"))), ((int)(Integer)(449)), ((Keyword)(RT.keyword((String)null, "column"))), ((int)(Integer)(1)), ((Keyword)(RT.keyword((String)null, "file"))), "galvotor/orchestrator/bolt/plan_actions.clj"));
      const__86 = (Var)(RT.var("galvotor.orchestrator.bolt.plan-actions", "run-task-async"));
      // Five parameters: config destructured for five keys, plan-id, user, request-body
      // destructured for three keys, and encryption-key.
      const__89 = (AFn)(RT.map(((Keyword)(RT.keyword((String)null, "arglists"))), ((IPersistentList)(PersistentList.create(Arrays.asList(new Object[]{Tuple.create(RT.map(((Keyword)(RT.keyword((String)null, "keys"))), Tuple.create(Symbol.intern((String)null, "task-store"), Symbol.intern((String)null, "puppetdb-client"), Symbol.intern((String)null, "inventory-service-client"), Symbol.intern((String)null, "dispatcher"), Symbol.intern((String)null, "job-thread-pool")), ((Keyword)(RT.keyword((String)null, "as"))), Symbol.intern((String)null, "config")), Symbol.intern((String)null, "plan-id"), Symbol.intern((String)null, "user"), RT.map(((Keyword)(RT.keyword((String)null, "keys"))), Tuple.create(Symbol.intern((String)null, "environment"), Symbol.intern((String)null, "task"), Symbol.intern((String)null, "targets")), ((Keyword)(RT.keyword((String)null, "as"))), Symbol.intern((String)null, "request-body")), Symbol.intern((String)null, "encryption-key"))})))), ((Keyword)(RT.keyword((String)null, "doc"))), "Similar to other run task implementations elsewhere, but\n   runs async. Sends an execution function to the jobs thread\n   pool, then returns a job ID.\n\n   The execution function spawns task execution on each target\n   using the transport protocol", ((Keyword)(RT.keyword((String)null, "line"))), ((int)(Integer)(488)), ((Keyword)(RT.keyword((String)null, "column"))), ((int)(Integer)(1)), ((Keyword)(RT.keyword((String)null, "file"))), "galvotor/orchestrator/bolt/plan_actions.clj"));
      const__90 = (Var)(RT.var("galvotor.orchestrator.bolt.plan-actions", "run-task"));
      // Four parameters. The first is destructured only for nodes, and the last binds options
      // instead of run-options.
      const__93 = (AFn)(RT.map(((Keyword)(RT.keyword((String)null, "arglists"))), ((IPersistentList)(PersistentList.create(Arrays.asList(new Object[]{Tuple.create(RT.map(((Keyword)(RT.keyword((String)null, "keys"))), Tuple.create(Symbol.intern((String)null, "nodes"))), RT.map(((Keyword)(RT.keyword((String)null, "keys"))), Tuple.create(Symbol.intern((String)null, "task-store"), Symbol.intern((String)null, "project-task-store"), Symbol.intern((String)null, "puppetdb-client"), Symbol.intern((String)null, "inventory-service-client"), Symbol.intern((String)null, "dispatcher")), ((Keyword)(RT.keyword((String)null, "as"))), Symbol.intern((String)null, "config")), Symbol.intern((String)null, "plan-id"), Symbol.intern((String)null, "user"), RT.map(((Keyword)(RT.keyword((String)null, "keys"))), Tuple.create(Symbol.intern((String)null, "environment"), Symbol.intern((String)null, "targets"), Symbol.intern((String)null, "task"), Symbol.intern((String)null, "project_id"), Symbol.intern((String)null, "ref")), ((Keyword)(RT.keyword((String)null, "as"))), Symbol.intern((String)null, "options")))})))), ((Keyword)(RT.keyword((String)null, "doc"))), "Task data is fetched from `config`'s task store based on the `options`. A job is created which:\n  - blocks until finished\n  - uses the task-execute thread pool to execute the task on each node in `nodes` in parallel\n  - runs as the API user, but `user` is recorded as the owner of the job.", ((Keyword)(RT.keyword((String)null, "line"))), ((int)(Integer)(511)), ((Keyword)(RT.keyword((String)null, "column"))), ((int)(Integer)(1)), ((Keyword)(RT.keyword((String)null, "file"))), "galvotor/orchestrator/bolt/plan_actions.clj"));
      const__94 = (Var)(RT.var("galvotor.orchestrator.bolt.plan-actions", "execute-apply-puppet-code"));
      // Two arities of seven and eight parameters, both built with RT.vector. The eight-parameter
      // one destructures six config keys and five run-options keys and adds encryption-key.
      const__97 = (AFn)(RT.map(((Keyword)(RT.keyword((String)null, "private"))), RT.T, ((Keyword)(RT.keyword((String)null, "arglists"))), ((IPersistentList)(PersistentList.create(Arrays.asList(new Object[]{RT.vector(Symbol.intern((String)null, "config"), Symbol.intern((String)null, "plan-id"), Symbol.intern((String)null, "job-id"), Symbol.intern((String)null, "user"), Symbol.intern((String)null, "compile-context"), Symbol.intern((String)null, "nodes"), Symbol.intern((String)null, "run-options")), RT.vector(RT.map(((Keyword)(RT.keyword((String)null, "keys"))), Tuple.create(Symbol.intern((String)null, "puppet-server-compiler"), Symbol.intern((String)null, "puppetdb-client"), Symbol.intern((String)null, "database"), Symbol.intern((String)null, "inventory-service-client"), Symbol.intern((String)null, "dispatcher"), Symbol.intern((String)null, "deploy-semaphore")), ((Keyword)(RT.keyword((String)null, "as"))), Symbol.intern((String)null, "config")), Symbol.intern((String)null, "plan-id"), Symbol.intern((String)null, "job-id"), Symbol.intern((String)null, "user"), Symbol.intern((String)null, "compile-context"), Symbol.intern((String)null, "nodes"), RT.map(((Keyword)(RT.keyword((String)null, "keys"))), Tuple.create(Symbol.intern((String)null, "environment"), Symbol.intern((String)null, "description"), Symbol.intern((String)null, "apply_options"), Symbol.intern((String)null, "project_id"), Symbol.intern((String)null, "ref")), ((Keyword)(RT.keyword((String)null, "as"))), Symbol.intern((String)null, "run-options")), Symbol.intern((String)null, "encryption-key"))})))), ((Keyword)(RT.keyword((String)null, "line"))), ((int)(Integer)(533)), ((Keyword)(RT.keyword((String)null, "column"))), ((int)(Integer)(1)), ((Keyword)(RT.keyword((String)null, "file"))), "galvotor/orchestrator/bolt/plan_actions.clj"));
      // Only the Var is interned here. Its metadata is const__101, built in __init1.
      const__98 = (Var)(RT.var("galvotor.orchestrator.bolt.plan-actions", "execute-apply-prep"));
      }
    /**
     * Builds the remaining constants. It reads no field written by __init0, so its only ordering
     * need is finishing before load.
     */
    static public void __init1() {
      // Two arities: six parameters ending in bundled-nodes, built with Tuple.create, and seven
      // ending in nodes and encryption-key, built with RT.vector.
      const__101 = (AFn)(RT.map(((Keyword)(RT.keyword((String)null, "private"))), RT.T, ((Keyword)(RT.keyword((String)null, "arglists"))), ((IPersistentList)(PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern((String)null, "config"), Symbol.intern((String)null, "plan-id"), Symbol.intern((String)null, "job-id"), Symbol.intern((String)null, "user"), Symbol.intern((String)null, "run-options"), Symbol.intern((String)null, "bundled-nodes")), RT.vector(RT.map(((Keyword)(RT.keyword((String)null, "keys"))), Tuple.create(Symbol.intern((String)null, "database")), ((Keyword)(RT.keyword((String)null, "as"))), Symbol.intern((String)null, "config")), Symbol.intern((String)null, "plan-id"), Symbol.intern((String)null, "job-id"), Symbol.intern((String)null, "user"), Symbol.intern((String)null, "run-options"), Symbol.intern((String)null, "nodes"), Symbol.intern((String)null, "encryption-key"))})))), ((Keyword)(RT.keyword((String)null, "line"))), ((int)(Integer)(638)), ((Keyword)(RT.keyword((String)null, "column"))), ((int)(Integer)(1)), ((Keyword)(RT.keyword((String)null, "file"))), "galvotor/orchestrator/bolt/plan_actions.clj"));
      const__102 = (Var)(RT.var("galvotor.orchestrator.bolt.plan-actions", "apply-prep-async"));
      // Five parameters; the async apply-prep also takes encryption-key.
      const__105 = (AFn)(RT.map(((Keyword)(RT.keyword((String)null, "arglists"))), ((IPersistentList)(PersistentList.create(Arrays.asList(new Object[]{Tuple.create(RT.map(((Keyword)(RT.keyword((String)null, "keys"))), Tuple.create(Symbol.intern((String)null, "puppetdb-client"), Symbol.intern((String)null, "inventory-service-client"), Symbol.intern((String)null, "dispatcher"), Symbol.intern((String)null, "job-thread-pool")), ((Keyword)(RT.keyword((String)null, "as"))), Symbol.intern((String)null, "config")), Symbol.intern((String)null, "plan-id"), Symbol.intern((String)null, "user"), RT.map(((Keyword)(RT.keyword((String)null, "keys"))), Tuple.create(Symbol.intern((String)null, "targets")), ((Keyword)(RT.keyword((String)null, "as"))), Symbol.intern((String)null, "run-options")), Symbol.intern((String)null, "encryption-key"))})))), ((Keyword)(RT.keyword((String)null, "line"))), ((int)(Integer)(668)), ((Keyword)(RT.keyword((String)null, "column"))), ((int)(Integer)(1)), ((Keyword)(RT.keyword((String)null, "file"))), "galvotor/orchestrator/bolt/plan_actions.clj"));
      const__106 = (Var)(RT.var("galvotor.orchestrator.bolt.plan-actions", "apply-puppet-code-async"));
      // Config is destructured only for job-thread-pool, and run-options for compile-context and
      // target-specs.
      const__109 = (AFn)(RT.map(((Keyword)(RT.keyword((String)null, "arglists"))), ((IPersistentList)(PersistentList.create(Arrays.asList(new Object[]{Tuple.create(RT.map(((Keyword)(RT.keyword((String)null, "keys"))), Tuple.create(Symbol.intern((String)null, "job-thread-pool")), ((Keyword)(RT.keyword((String)null, "as"))), Symbol.intern((String)null, "config")), Symbol.intern((String)null, "plan-id"), Symbol.intern((String)null, "user"), RT.map(((Keyword)(RT.keyword((String)null, "keys"))), Tuple.create(Symbol.intern((String)null, "compile-context"), Symbol.intern((String)null, "target-specs")), ((Keyword)(RT.keyword((String)null, "as"))), Symbol.intern((String)null, "run-options")), Symbol.intern((String)null, "encryption-key"))})))), ((Keyword)(RT.keyword((String)null, "doc"))), "Applies Puppet code async", ((Keyword)(RT.keyword((String)null, "line"))), ((int)(Integer)(685)), ((Keyword)(RT.keyword((String)null, "column"))), ((int)(Integer)(1)), ((Keyword)(RT.keyword((String)null, "file"))), "galvotor/orchestrator/bolt/plan_actions.clj"));
      const__110 = (Var)(RT.var("galvotor.orchestrator.bolt.plan-actions", "apply-puppet-code"));
      // Six plain parameters, with compile-context placed before user.
      const__113 = (AFn)(RT.map(((Keyword)(RT.keyword((String)null, "arglists"))), ((IPersistentList)(PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern((String)null, "config"), Symbol.intern((String)null, "plan-id"), Symbol.intern((String)null, "compile-context"), Symbol.intern((String)null, "user"), Symbol.intern((String)null, "nodes"), Symbol.intern((String)null, "run-options"))})))), ((Keyword)(RT.keyword((String)null, "doc"))), "Handle executing Puppet code via the executor", ((Keyword)(RT.keyword((String)null, "line"))), ((int)(Integer)(697)), ((Keyword)(RT.keyword((String)null, "column"))), ((int)(Integer)(1)), ((Keyword)(RT.keyword((String)null, "file"))), "galvotor/orchestrator/bolt/plan_actions.clj"));
      const__114 = (Var)(RT.var("galvotor.orchestrator.bolt.plan-actions", "apply-prep"));
      // Same shape as run-script: config destructured for three client keys, then plan-id, user,
      // nodes and run-options.
      const__117 = (AFn)(RT.map(((Keyword)(RT.keyword((String)null, "arglists"))), ((IPersistentList)(PersistentList.create(Arrays.asList(new Object[]{Tuple.create(RT.map(((Keyword)(RT.keyword((String)null, "keys"))), Tuple.create(Symbol.intern((String)null, "puppetdb-client"), Symbol.intern((String)null, "inventory-service-client"), Symbol.intern((String)null, "dispatcher")), ((Keyword)(RT.keyword((String)null, "as"))), Symbol.intern((String)null, "config")), Symbol.intern((String)null, "plan-id"), Symbol.intern((String)null, "user"), Symbol.intern((String)null, "nodes"), Symbol.intern((String)null, "run-options"))})))), ((Keyword)(RT.keyword((String)null, "doc"))), "Download plugins and gather facts", ((Keyword)(RT.keyword((String)null, "line"))), ((int)(Integer)(708)), ((Keyword)(RT.keyword((String)null, "column"))), ((int)(Integer)(1)), ((Keyword)(RT.keyword((String)null, "file"))), "galvotor/orchestrator/bolt/plan_actions.clj"));
      }

/**
 * Throws ex as it is and never returns. The unchecked cast to T is erased to Throwable at runtime,
 * so a checked exception passes without a throws clause. The RuntimeException return type lets
 * callers write throw rethrowChecked(e), which satisfies Java's flow analysis.
 */
private static <T extends Throwable> RuntimeException rethrowChecked(Throwable ex) throws T {
    throw (T) ex;
    }
}
