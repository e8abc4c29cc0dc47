/*
 * Loads the Clojure namespace galvotor.orchestrator.scheduled into the running Clojure runtime.
 * Class initialization first fills the public static constant fields, which hold vars, keywords,
 * symbols and metadata maps. It then calls load, which switches to the namespace, runs its setup,
 * and defines each var in turn by attaching metadata and binding a root value. Roots are either
 * function objects from the scheduled$ classes, literal data, or values computed once at load
 * through honeysql and utils helpers. The constant fields are written by __init0 and __init1 and
 * read by load, so both must finish before load runs.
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
import clojure.lang.PersistentList;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Tuple;
import clojure.lang.Var;

import java.util.Arrays;
import java.util.concurrent.Callable;

/**
 * Has no instance members; initializing the class is what defines the namespace, and later reads
 * of the vars see the roots bound during that single pass.
 */
public class scheduled__init {
	/**
	 * Var fields name the namespace's vars or the helper vars it calls, AFn fields mostly hold
	 * symbols and metadata maps, and Keyword fields are the column names used to build the select
	 * query.
	 */
	public static Var const__0;
	public static AFn const__1;
	public static AFn const__3;
	public static AFn const__4;
	public static Var const__5;
	public static AFn const__11;
	public static Keyword const__12;
	public static Keyword const__13;
	public static Keyword const__14;
	public static AFn const__15;
	public static Var const__16;
	public static AFn const__18;
	public static Var const__19;
	public static Var const__20;
	public static Keyword const__21;
	public static Keyword const__22;
	public static Keyword const__23;
	public static Keyword const__24;
	public static Keyword const__25;
	public static Keyword const__26;
	public static Keyword const__27;
	public static Keyword const__28;
	public static Keyword const__29;
	public static Keyword const__30;
	public static Keyword const__31;
	public static Var const__32;
	public static AFn const__36;
	public static Var const__37;
	public static AFn const__39;
	public static Var const__40;
	public static AFn const__43;
	public static Var const__44;
	public static AFn const__47;
	public static Var const__48;
	public static AFn const__51;
	public static Var const__52;
	public static AFn const__55;
	public static Var const__56;
	public static AFn const__59;
	public static Var const__60;
	public static AFn const__63;
	public static Var const__64;
	public static AFn const__67;
	public static Var const__68;
	public static AFn const__71;
	public static Var const__72;
	public static AFn const__75;
	public static Var const__76;
	public static AFn const__78;
	public static AFn const__86;
	public static Var const__87;
	public static AFn const__90;
	public static Var const__91;
	public static AFn const__94;
	public static Var const__95;
	public static AFn const__98;
	public static Var const__99;
	public static AFn const__102;
	public static Var const__103;
	public static AFn const__106;
	public static Var const__107;
	public static AFn const__110;
	public static Var const__111;
	public static AFn const__113;
	public static Var const__114;
	/**
	 * Declared as Object but set to boxed Long values, so they can be passed straight to a Clojure
	 * function or bound as a var root.
	 */
	public static Object const__115;
	public static Var const__116;
	public static AFn const__118;
	public static Object const__119;
	public static Var const__120;
	public static AFn const__122;
	public static Object const__123;
	public static Var const__124;
	public static AFn const__126;
	public static Var const__127;
	public static AFn const__130;
	public static Var const__131;
	public static AFn const__134;

	static {
		// Both init methods must run before load, because load dereferences every const field and
		// would hit null otherwise; the two are independent of each other.
		__init0();
		__init1();
		// Pushes thread bindings for the current namespace and class loader, so the in-ns call
		// inside load changes only this thread's binding rather than a global setting.
		clojure.lang.Compiler.pushNSandLoader(RT.classForName("galvotor.orchestrator.scheduled__init").getClassLoader());
		try {
			// Any Throwable from load escapes the static block after the finally runs, which makes
			// class initialization fail.
			load();
		} finally {
			// Runs even when load throws, keeping the binding stack balanced with the push above;
			// without it the thread would keep this namespace as its current one.
			Var.popThreadBindings();
		}
	}

	/**
	 * Public and repeatable: calling it again re-runs the namespace setup and rebinds every root
	 * below, replacing any values set since.
	 */
	public static void load() {
		try {
			((IFn) (const__0.getRawRoot())).invoke(const__1);
			((AReference) Namespace.find((Symbol) ((const__1)))).resetMeta((IPersistentMap) const__3);
			((IFn) (new scheduled$loading__6789__auto____53444())).invoke();
			// Symbol.equals compares only namespace and name, not metadata, so the doc metadata on
			// const__1 does not affect this test; with this namespace symbol the comparison is
			// never equal and the transaction always runs.
			if (!(((Symbol) ((const__1))).equals(const__4))) {
				// Runs the function inside an STM transaction, so any ref changes it makes are
				// committed atomically or retried as a whole.
				LockingTransaction.runInTransaction((Callable) (new scheduled$fn__53446()));
			}
			// From here each definition sets the var's metadata (source position, and arglists and
			// doc where present) and then binds its root, one var after another in a fixed order.
			const__5.setMeta((IPersistentMap) (const__11));
			// Binds a map from string names to column keywords, for example "next_run" to
			// :next_run; the string "name" maps to the :id column, not to a name column.
			const__5.bindRoot(const__15);
			const__16.setMeta((IPersistentMap) (const__18));
			// Builds a honeysql query map once at load: select is called with 13 column keywords,
			// from :id through :parameters, and from then adds :scheduled_jobs as the table, so
			// the root is data, not a function.
			const__16.bindRoot(((IFn) (const__19.getRawRoot())).invoke(((IFn) (const__20.getRawRoot())).invoke(const__12, const__21, const__22, const__23, const__24, const__25, const__13, const__14, const__26, const__27, const__28, const__29, const__30), const__31));
			const__32.setMeta((IPersistentMap) (const__36));
			// Function-valued vars such as this one get a fresh function object as root; callers
			// go through the var, so rebinding the root later changes what they call.
			const__32.bindRoot(new scheduled$sql_array__GT_vector());
			const__37.setMeta((IPersistentMap) (const__39));
			// The anonymous function is invoked immediately, so row-conversion holds whatever it
			// returns, computed once here rather than on each use.
			const__37.bindRoot(((IFn) (new scheduled$fn__53449())).invoke());
			const__40.setMeta((IPersistentMap) (const__43));
			const__40.bindRoot(new scheduled$query_for_scheduled_job());
			const__44.setMeta((IPersistentMap) (const__47));
			const__44.bindRoot(new scheduled$query_for_all_jobs());
			const__48.setMeta((IPersistentMap) (const__51));
			const__48.bindRoot(new scheduled$get_job_connections());
			const__52.setMeta((IPersistentMap) (const__55));
			const__52.bindRoot(new scheduled$delete_scheduled_job_from_db());
			const__56.setMeta((IPersistentMap) (const__59));
			const__56.bindRoot(new scheduled$connection__GT_target());
			const__60.setMeta((IPersistentMap) (const__63));
			const__60.bindRoot(new scheduled$connection__GT_params());
			const__64.setMeta((IPersistentMap) (const__67));
			const__64.bindRoot(new scheduled$calculate_effective_recurring_time_ms());
			const__68.setMeta((IPersistentMap) (const__71));
			const__68.bindRoot(new scheduled$convert_execution_time());
			const__72.setMeta((IPersistentMap) (const__75));
			const__72.bindRoot(new scheduled$convert_execution_time_or_throw());
			const__76.setMeta((IPersistentMap) (const__78));
			// Binds a vector of seven option keywords, from :concurrency through :evaltrace, as
			// plain data.
			const__76.bindRoot(const__86);
			const__87.setMeta((IPersistentMap) (const__90));
			const__87.bindRoot(new scheduled$schedule_deploy());
			const__91.setMeta((IPersistentMap) (const__94));
			const__91.bindRoot(new scheduled$target_params__GT_connection());
			const__95.setMeta((IPersistentMap) (const__98));
			const__95.bindRoot(new scheduled$convert_targets_and_params_into_connections());
			const__99.setMeta((IPersistentMap) (const__102));
			const__99.bindRoot(new scheduled$schedule_task());
			const__103.setMeta((IPersistentMap) (const__106));
			const__103.bindRoot(new scheduled$schedule_plan());
			const__107.setMeta((IPersistentMap) (const__110));
			const__107.bindRoot(new scheduled$operation_with_retry());
			const__111.setMeta((IPersistentMap) (const__113));
			// Applies utils sec->ms to 900 once at load; this relies on that var already having a
			// root binding, otherwise invoking the unbound var throws and load rethrows the error.
			const__111.bindRoot(((IFn) (const__114.getRawRoot())).invoke(const__115));
			const__116.setMeta((IPersistentMap) (const__118));
			// The sleep value is the bare number 100 with no conversion, unlike the retry value
			// above, which goes through sec->ms.
			const__116.bindRoot(const__119);
			const__120.setMeta((IPersistentMap) (const__122));
			// Same pattern with 10 as the input to sec->ms, so this retry budget is a tenth of the
			// one computed from 900.
			const__120.bindRoot(((IFn) (const__114.getRawRoot())).invoke(const__123));
			const__124.setMeta((IPersistentMap) (const__126));
			// Reuses the same boxed 100 as the other sleep var, so both sleep settings share one
			// value.
			const__124.bindRoot(const__119);
			const__127.setMeta((IPersistentMap) (const__130));
			const__127.bindRoot(new scheduled$delete_scheduled_job_from_db_with_retry());
			const__131.setMeta((IPersistentMap) (const__134));
			const__131.bindRoot(new scheduled$resolve_connections_with_retry());
		} catch (Throwable undeclared) {
			// Passes the caught throwable on unchanged, checked or not, instead of wrapping it;
			// writing throw in front tells the Java compiler this path ends.
			throw rethrow(undeclared);
		}
	}

	public static void __init0() {
		// Looked up in clojure.core rather than created, since in-ns is a core function used to
		// switch and create namespaces.
		const__0 = (Var) ((RT.var("clojure.core", "in-ns")));
		// The namespace symbol carries the doc map as metadata; load passes this symbol to in-ns
		// and also uses it to find the namespace.
		const__1 = (AFn) ((IObj) (Symbol.intern(null, "galvotor.orchestrator.scheduled"))).withMeta((RT.map(RT.keyword(null, "doc"), "Deprecated v1 version of the job scheduler, used for converting old format jobs")));
		// A separate copy of the same doc map, used with resetMeta to replace the namespace's
		// metadata with exactly this map.
		const__3 = (AFn) (RT.map(RT.keyword(null, "doc"), "Deprecated v1 version of the job scheduler, used for converting old format jobs"));
		// Compared against the namespace symbol in load to decide whether the transaction step
		// runs.
		const__4 = (AFn) ((Symbol.intern(null, "clojure.core")));
		const__5 = (Var) ((RT.var("galvotor.orchestrator.scheduled", "orderable-job-fields")));
		// Source-position metadata (line, column, file); it has no arglists because the var holds
		// data, not a function.
		const__11 = (AFn) ((RT.map(RT.keyword(null, "line"), Integer.valueOf(23), RT.keyword(null, "column"), Integer.valueOf(1), RT.keyword(null, "file"), "galvotor/orchestrator/scheduled.clj")));
		const__12 = (Keyword) ((RT.keyword(null, "id")));
		const__13 = (Keyword) ((RT.keyword(null, "scheduled_time")));
		const__14 = (Keyword) ((RT.keyword(null, "next_run")));
		// Built with RT.map from alternating key and value arguments, giving three entries whose
		// keys are strings, not keywords.
		const__15 = (AFn) ((RT.map("name", RT.keyword(null, "id"), "scheduled_time", RT.keyword(null, "scheduled_time"), "next_run", RT.keyword(null, "next_run"))));
		const__16 = (Var) ((RT.var("galvotor.orchestrator.scheduled", "select-scheduled-job-fields")));
		const__18 = (AFn) ((RT.map(RT.keyword(null, "line"), Integer.valueOf(28), RT.keyword(null, "column"), Integer.valueOf(1), RT.keyword(null, "file"), "galvotor/orchestrator/scheduled.clj")));
		// Both helpers come from honeysql.helpers; their vars must be bound before load reaches
		// the query definition.
		const__19 = (Var) ((RT.var("honeysql.helpers", "from")));
		const__20 = (Var) ((RT.var("honeysql.helpers", "select")));
		const__21 = (Keyword) ((RT.keyword(null, "environment")));
		const__22 = (Keyword) ((RT.keyword(null, "description")));
		const__23 = (Keyword) ((RT.keyword(null, "type")));
		const__24 = (Keyword) ((RT.keyword(null, "scope")));
		const__25 = (Keyword) ((RT.keyword(null, "owner")));
		const__26 = (Keyword) ((RT.keyword(null, "schedule_options")));
		const__27 = (Keyword) ((RT.keyword(null, "job_options")));
		const__28 = (Keyword) ((RT.keyword(null, "connections")));
		const__29 = (Keyword) ((RT.keyword(null, "targets")));
		const__30 = (Keyword) ((RT.keyword(null, "parameters")));
		const__31 = (Keyword) ((RT.keyword(null, "scheduled_jobs")));
		const__32 = (Var) ((RT.var("galvotor.orchestrator.scheduled", "sql-array->vector")));
		// Records one argument, certs, in the arglists, so tools show this function as taking a
		// single value.
		const__36 = (AFn) ((RT.map(RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern(null, "certs"))})), RT.keyword(null, "line"), Integer.valueOf(34), RT.keyword(null, "column"), Integer.valueOf(1), RT.keyword(null, "file"), "galvotor/orchestrator/scheduled.clj")));
		const__37 = (Var) ((RT.var("galvotor.orchestrator.scheduled", "row-conversion")));
		const__39 = (AFn) ((RT.map(RT.keyword(null, "line"), Integer.valueOf(40), RT.keyword(null, "column"), Integer.valueOf(1), RT.keyword(null, "file"), "galvotor/orchestrator/scheduled.clj")));
		const__40 = (Var) ((RT.var("galvotor.orchestrator.scheduled", "query-for-scheduled-job")));
		// The arglists record two arities: one taking db and id, and one that also takes a
		// conversion-fn.
		const__43 = (AFn) ((RT.map(RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern(null, "db"), Symbol.intern(null, "id")), Tuple.create(Symbol.intern(null, "db"), Symbol.intern(null, "id"), Symbol.intern(null, "conversion-fn"))})), RT.keyword(null, "line"), Integer.valueOf(61), RT.keyword(null, "column"), Integer.valueOf(1), RT.keyword(null, "file"), "galvotor/orchestrator/scheduled.clj")));
		const__44 = (Var) ((RT.var("galvotor.orchestrator.scheduled", "query-for-all-jobs")));
		// Two arities again: db alone, or db with list-options.
		const__47 = (AFn) ((RT.map(RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern(null, "db")), Tuple.create(Symbol.intern(null, "db"), Symbol.intern(null, "list-options"))})), RT.keyword(null, "line"), Integer.valueOf(70), RT.keyword(null, "column"), Integer.valueOf(1), RT.keyword(null, "file"), "galvotor/orchestrator/scheduled.clj")));
		const__48 = (Var) ((RT.var("galvotor.orchestrator.scheduled", "get-job-connections")));
		const__51 = (AFn) ((RT.map(RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern(null, "conn"), Symbol.intern(null, "scheduled-job-id"))})), RT.keyword(null, "line"), Integer.valueOf(81), RT.keyword(null, "column"), Integer.valueOf(1), RT.keyword(null, "file"), "galvotor/orchestrator/scheduled.clj")));
		const__52 = (Var) ((RT.var("galvotor.orchestrator.scheduled", "delete-scheduled-job-from-db")));
		// Besides source position, this metadata carries a doc string and an arglist of
		// inventory-client, db and id.
		const__55 = (AFn) ((RT.map(RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern(null, "inventory-client"), Symbol.intern(null, "db"), Symbol.intern(null, "id"))})), RT.keyword(null, "doc"), "Delete a scheduled job from the database(s)", RT.keyword(null, "line"), Integer.valueOf(89), RT.keyword(null, "column"), Integer.valueOf(1), RT.keyword(null, "file"), "galvotor/orchestrator/scheduled.clj")));
		const__56 = (Var) ((RT.var("galvotor.orchestrator.scheduled", "connection->target")));
		const__59 = (AFn) ((RT.map(RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern(null, "connection"))})), RT.keyword(null, "line"), Integer.valueOf(100), RT.keyword(null, "column"), Integer.valueOf(1), RT.keyword(null, "file"), "galvotor/orchestrator/scheduled.clj")));
		const__60 = (Var) ((RT.var("galvotor.orchestrator.scheduled", "connection->params")));
		const__63 = (AFn) ((RT.map(RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern(null, "connection"))})), RT.keyword(null, "line"), Integer.valueOf(105), RT.keyword(null, "column"), Integer.valueOf(1), RT.keyword(null, "file"), "galvotor/orchestrator/scheduled.clj")));
		const__64 = (Var) ((RT.var("galvotor.orchestrator.scheduled", "calculate-effective-recurring-time-ms")));
		// Arglist of start-time, now and recur-interval-ms, the three inputs the recurring-time
		// function receives.
		const__67 = (AFn) ((RT.map(RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern(null, "start-time"), Symbol.intern(null, "now"), Symbol.intern(null, "recur-interval-ms"))})), RT.keyword(null, "line"), Integer.valueOf(109), RT.keyword(null, "column"), Integer.valueOf(1), RT.keyword(null, "file"), "galvotor/orchestrator/scheduled.clj")));
		const__68 = (Var) ((RT.var("galvotor.orchestrator.scheduled", "convert-execution-time")));
		// The two conversion vars share the arglist scheduled_time and differ only in their doc
		// strings, one of which adds throwing for a time in the past.
		const__71 = (AFn) ((RT.map(RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern(null, "scheduled_time"))})), RT.keyword(null, "doc"), "convert the excution time to something valid", RT.keyword(null, "line"), Integer.valueOf(117), RT.keyword(null, "column"), Integer.valueOf(1), RT.keyword(null, "file"), "galvotor/orchestrator/scheduled.clj")));
		const__72 = (Var) ((RT.var("galvotor.orchestrator.scheduled", "convert-execution-time-or-throw")));
		const__75 = (AFn) ((RT.map(RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern(null, "scheduled_time"))})), RT.keyword(null, "doc"), "convert the excution time to something valid, or throw if it is in the past", RT.keyword(null, "line"), Integer.valueOf(124), RT.keyword(null, "column"), Integer.valueOf(1), RT.keyword(null, "file"), "galvotor/orchestrator/scheduled.clj")));
		const__76 = (Var) ((RT.var("galvotor.orchestrator.scheduled", "valid-deploy-job-options")));
		const__78 = (AFn) ((RT.map(RT.keyword(null, "line"), Integer.valueOf(135), RT.keyword(null, "column"), Integer.valueOf(1), RT.keyword(null, "file"), "galvotor/orchestrator/scheduled.clj")));
		// RT.vector keeps the keywords in the order given here.
		const__86 = (AFn) ((RT.vector(RT.keyword(null, "concurrency"), RT.keyword(null, "enforce_environment"), RT.keyword(null, "noop"), RT.keyword(null, "no_noop"), RT.keyword(null, "debug"), RT.keyword(null, "trace"), RT.keyword(null, "evaltrace"))));
		const__87 = (Var) ((RT.var("galvotor.orchestrator.scheduled", "schedule-deploy")));
		// The arglists hold two vectors: the plain names config, user and options, then a
		// four-item form that destructures :database from config, five keys from options, and adds
		// request.
		const__90 = (AFn) ((RT.map(RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern(null, "config"), Symbol.intern(null, "user"), Symbol.intern(null, "options")), Tuple.create(RT.map(RT.keyword(null, "keys"), Tuple.create(Symbol.intern(null, "database")), RT.keyword(null, "as"), Symbol.intern(null, "config")), Symbol.intern(null, "user"), (RT.map(RT.keyword(null, "keys"), Tuple.create(Symbol.intern(null, "description"), Symbol.intern(null, "environment"), Symbol.intern(null, "scope"), Symbol.intern(null, "scheduled_time"), Symbol.intern(null, "schedule_options")), RT.keyword(null, "as"), Symbol.intern(null, "options"))), Symbol.intern(null, "request"))})), RT.keyword(null, "line"), Integer.valueOf(138), RT.keyword(null, "column"), Integer.valueOf(1), RT.keyword(null, "file"), "galvotor/orchestrator/scheduled.clj")));
		const__91 = (Var) ((RT.var("galvotor.orchestrator.scheduled", "target-params->connection")));
		const__94 = (AFn) ((RT.map(RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern(null, "inventory-client"), Symbol.intern(null, "target"), Symbol.intern(null, "params"))})), RT.keyword(null, "line"), Integer.valueOf(162), RT.keyword(null, "column"), Integer.valueOf(1), RT.keyword(null, "file"), "galvotor/orchestrator/scheduled.clj")));
		const__95 = (Var) ((RT.var("galvotor.orchestrator.scheduled", "convert-targets-and-params-into-connections")));
		// The doc string contains a newline followed by indentation, so the doc text spans two
		// lines when printed.
		const__98 = (AFn) ((RT.map(RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern(null, "targets"), Symbol.intern(null, "params"), Symbol.intern(null, "inventory-client"))})), RT.keyword(null, "doc"), "Given a set of target specifications and a set of params, generate a set of connections that house the targets and\n   parameters", RT.keyword(null, "line"), Integer.valueOf(168), RT.keyword(null, "column"), Integer.valueOf(1), RT.keyword(null, "file"), "galvotor/orchestrator/scheduled.clj")));
		const__99 = (Var) ((RT.var("galvotor.orchestrator.scheduled", "schedule-task")));
	}

	public static void __init1() {
		// Arglists mirror schedule-deploy but also take inventory-service-client from config and
		// params, noop and task from options; the doc states the function only stores the task and
		// adds nothing to a scheduler.
		const__102 = (AFn) ((RT.map(RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern(null, "config"), Symbol.intern(null, "user"), Symbol.intern(null, "options")), Tuple.create(RT.map(RT.keyword(null, "keys"), Tuple.create(Symbol.intern(null, "database"), Symbol.intern(null, "inventory-service-client")), RT.keyword(null, "as"), Symbol.intern(null, "config")), Symbol.intern(null, "user"), (RT.map(RT.keyword(null, "keys"), RT.vector(Symbol.intern(null, "description"), Symbol.intern(null, "environment"), Symbol.intern(null, "scope"), Symbol.intern(null, "params"), Symbol.intern(null, "noop"), Symbol.intern(null, "task"), Symbol.intern(null, "scheduled_time"), Symbol.intern(null, "schedule_options")), RT.keyword(null, "as"), Symbol.intern(null, "options"))), Symbol.intern(null, "request"))})), RT.keyword(null, "doc"), "This function is responsible for storing the task to be run in the v1 format database. It does not\n   add any work to any scheduler. The expectation is that when a v1 endpoint is used to schedule a task\n   this function is used to store it in the v1 format, then immediately the v1 format is migrated to the \n   SJM format and added to the SJM.", RT.keyword(null, "line"), Integer.valueOf(190), RT.keyword(null, "column"), Integer.valueOf(1), RT.keyword(null, "file"), "galvotor/orchestrator/scheduled.clj")));
		const__103 = (Var) ((RT.var("galvotor.orchestrator.scheduled", "schedule-plan")));
		// Options and request are bound under underscore-prefixed names in these arglists, unlike
		// the other scheduling entries.
		const__106 = (AFn) ((RT.map(RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern(null, "config"), Symbol.intern(null, "user"), Symbol.intern(null, "options")), Tuple.create(RT.map(RT.keyword(null, "keys"), Tuple.create(Symbol.intern(null, "database"), Symbol.intern(null, "inventory-service-client")), RT.keyword(null, "as"), Symbol.intern(null, "config")), Symbol.intern(null, "user"), (RT.map(RT.keyword(null, "keys"), Tuple.create(Symbol.intern(null, "description"), Symbol.intern(null, "environment"), Symbol.intern(null, "params"), Symbol.intern(null, "plan"), Symbol.intern(null, "scheduled_time"), Symbol.intern(null, "schedule_options")), RT.keyword(null, "as"), Symbol.intern(null, "_options"))), Symbol.intern(null, "_request"))})), RT.keyword(null, "line"), Integer.valueOf(220), RT.keyword(null, "column"), Integer.valueOf(1), RT.keyword(null, "file"), "galvotor/orchestrator/scheduled.clj")));
		const__107 = (Var) ((RT.var("galvotor.orchestrator.scheduled", "operation-with-retry")));
		// Arglist of op-fn, retry-time-ms and sleep-time-ms; the retry and sleep vars defined
		// after it hold numbers in these two roles.
		const__110 = (AFn) ((RT.map(RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern(null, "op-fn"), Symbol.intern(null, "retry-time-ms"), Symbol.intern(null, "sleep-time-ms"))})), RT.keyword(null, "doc"), "Retry requests that may faile due to the inventory service not being available (for example if it is not yet started)", RT.keyword(null, "line"), Integer.valueOf(244), RT.keyword(null, "column"), Integer.valueOf(1), RT.keyword(null, "file"), "galvotor/orchestrator/scheduled.clj")));
		const__111 = (Var) ((RT.var("galvotor.orchestrator.scheduled", "convert-target-retry-time-ms")));
		const__113 = (AFn) ((RT.map(RT.keyword(null, "line"), Integer.valueOf(262), RT.keyword(null, "column"), Integer.valueOf(1), RT.keyword(null, "file"), "galvotor/orchestrator/scheduled.clj")));
		// Taken from galvotor.orchestrator.utils, so that namespace must have bound it before load
		// computes the retry values.
		const__114 = (Var) ((RT.var("galvotor.orchestrator.utils", "sec->ms")));
		// Boxed Long input to sec->ms for the target-conversion retry value.
		const__115 = (900L);
		const__116 = (Var) ((RT.var("galvotor.orchestrator.scheduled", "convert-target-sleep-time-ms")));
		const__118 = (AFn) ((RT.map(RT.keyword(null, "line"), Integer.valueOf(263), RT.keyword(null, "column"), Integer.valueOf(1), RT.keyword(null, "file"), "galvotor/orchestrator/scheduled.clj")));
		// Shared by both sleep vars and bound to them directly, with no conversion.
		const__119 = (100L);
		const__120 = (Var) ((RT.var("galvotor.orchestrator.scheduled", "delete-job-retry-time-ms")));
		const__122 = (AFn) ((RT.map(RT.keyword(null, "line"), Integer.valueOf(265), RT.keyword(null, "column"), Integer.valueOf(1), RT.keyword(null, "file"), "galvotor/orchestrator/scheduled.clj")));
		// Boxed Long input to sec->ms for the delete retry value.
		const__123 = (10L);
		const__124 = (Var) ((RT.var("galvotor.orchestrator.scheduled", "delete-job-sleep-time-ms")));
		const__126 = (AFn) ((RT.map(RT.keyword(null, "line"), Integer.valueOf(266), RT.keyword(null, "column"), Integer.valueOf(1), RT.keyword(null, "file"), "galvotor/orchestrator/scheduled.clj")));
		const__127 = (Var) ((RT.var("galvotor.orchestrator.scheduled", "delete-scheduled-job-from-db-with-retry")));
		// Arglist of inventory-client, conn and id, the same inputs as the plain delete function
		// except that db is named conn here.
		const__130 = (AFn) ((RT.map(RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern(null, "inventory-client"), Symbol.intern(null, "conn"), Symbol.intern(null, "id"))})), RT.keyword(null, "line"), Integer.valueOf(268), RT.keyword(null, "column"), Integer.valueOf(1), RT.keyword(null, "file"), "galvotor/orchestrator/scheduled.clj")));
		const__131 = (Var) ((RT.var("galvotor.orchestrator.scheduled", "resolve-connections-with-retry")));
		// Arglist of connections and inventory-service-client, matching the other retry wrapper's
		// style of taking the client as an argument.
		const__134 = (AFn) ((RT.map(RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern(null, "connections"), Symbol.intern(null, "inventory-service-client"))})), RT.keyword(null, "line"), Integer.valueOf(278), RT.keyword(null, "column"), Integer.valueOf(1), RT.keyword(null, "file"), "galvotor/orchestrator/scheduled.clj")));
	}

	// Rethrows a checked throwable without declaring it
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast to T is unchecked and erased at run time, so the same throwable object is
		// thrown as is, with no wrapping and no cast failure.
		throw (T) thrown;
	}
}
