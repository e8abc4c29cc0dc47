/*
 * Loads the galvotor.orchestrator.api.scheduled-jobs-new namespace while this class initializes.
 * The first static block fills every constant field with interned vars, symbols and metadata maps.
 * The second static block calls load under pushed thread bindings. load enters the namespace and
 * runs its loading and transaction steps. It then takes each of the eleven vars in turn, attaches
 * the metadata from the matching field and binds a new function object as the root. The constants
 * must exist before load reads them, and the textual order of the two static blocks guarantees
 * that.
 */
package galvotor.orchestrator.api;

import clojure.lang.AFn;
import clojure.lang.IFn;
import clojure.lang.IPersistentMap;
import clojure.lang.LockingTransaction;
import clojure.lang.PersistentList;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Tuple;
import clojure.lang.Var;

import java.util.Arrays;
import java.util.concurrent.Callable;

public class scheduled_jobs_new__init {
/**
 * Holds clojure.core/in-ns, looked up once so load can call its root function to create or enter
 * this namespace without resolving the name again.
 */
public static Var inNsVar;
/**
 * Unqualified symbol naming this namespace; it is passed to in-ns and compared with coreSymbol.
 */
public static AFn nsSymbol;
public static AFn coreSymbol;
/**
 * Each Var/Meta pair below stands for one definition. initConstants interns the Var and builds a
 * map of its arglists, optional doc and source position, and load applies that map before binding
 * the root.
 */
public static Var validateCreateRequestVar;
public static AFn validateCreateRequestMeta;
public static Var validateEditRequestVar;
public static AFn validateEditRequestMeta;
public static Var formatSchedulingResultVar;
public static AFn formatSchedulingResultMeta;
public static Var convertExecutionTimeVar;
public static AFn convertExecutionTimeMeta;
public static Var convertStartTimeOrThrowVar;
public static AFn convertStartTimeOrThrowMeta;
public static Var createScheduledJobVar;
public static AFn createScheduledJobMeta;
public static Var formatJobResultVar;
public static AFn formatJobResultMeta;
public static Var listScheduledJobsVar;
public static AFn listScheduledJobsMeta;
public static Var getScheduledJobVar;
public static AFn getScheduledJobMeta;
public static Var validateAndExecuteEditVar;
public static AFn validateAndExecuteEditMeta;
public static Var appVar;
public static AFn appMeta;

/**
 * Throws any Throwable, checked ones included, without declaring them. The cast to T is erased, so
 * it is never checked at run time. The RuntimeException return type lets callers write throw
 * rethrow(t), so the compiler sees the path end.
 */
private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
    throw (T)t;
}
static{initConstants();}

/**
 * Defines the namespace's vars and relies on initConstants having filled every field; the earlier
 * static block ensures that before the later one calls this.
 */
public static void load(){
// Any failure while loading goes back to the caller unchanged through rethrow, so checked
// exceptions escape even though the signature declares none.
try {
((IFn)inNsVar.getRawRoot()).invoke(nsSymbol);
//clojure.core/ns
new scheduled_jobs_new$loading__6789__auto____53440().invoke();
// Symbol equality compares namespace part and name, and nsSymbol never names clojure.core, so the
// transaction runs on every load.
if(!((Symbol)nsSymbol).equals(coreSymbol)) {
// runInTransaction executes the callable inside an STM transaction and retries it on conflict, so
// all the ref changes it makes commit together.
LockingTransaction.runInTransaction((Callable)new scheduled_jobs_new$fn__53930());
}
// One local is reused for every definition. Each block sets metadata first, then bindRoot installs
// the object as the root value that threads without a dynamic binding see.
Var var = validateCreateRequestVar;
{
	// Attaches the recorded arglist (body source-type) and position, so code that inspects this
	// var's metadata finds them.
	var.setMeta(((IPersistentMap)validateCreateRequestMeta));
	// A new instance is built on each load, so loading the namespace again rebinds the root to a
	// fresh object.
	var.bindRoot(
	new scheduled_jobs_new$validate_create_request());
//clojure.core/defn
}
var = validateEditRequestVar;
{
	var.setMeta(((IPersistentMap)validateEditRequestMeta));
	var.bindRoot(
	new scheduled_jobs_new$validate_edit_request());
//clojure.core/defn
}
// The recorded arglist here takes three arguments: id, request and source-type.
var = formatSchedulingResultVar;
{
	var.setMeta(((IPersistentMap)formatSchedulingResultMeta));
	var.bindRoot(
	new scheduled_jobs_new$format_scheduling_result());
//clojure.core/defn
}
// This var's metadata also carries a doc string, and its arglist takes the single argument
// scheduled_time.
var = convertExecutionTimeVar;
{
	var.setMeta(((IPersistentMap)convertExecutionTimeMeta));
	var.bindRoot(
	new scheduled_jobs_new$convert_execution_time());
//clojure.core/defn
}
// Bound with its doc metadata and a one-argument arglist, start_time.
var = convertStartTimeOrThrowVar;
{
	var.setMeta(((IPersistentMap)convertStartTimeOrThrowMeta));
	var.bindRoot(
	new scheduled_jobs_new$convert_start_time_or_throw());
//clojure.core/defn
}
// The recorded arglist takes scheduled-job-manager first, ahead of request and source-type.
var = createScheduledJobVar;
{
	var.setMeta(((IPersistentMap)createScheduledJobMeta));
	var.bindRoot(
	new scheduled_jobs_new$create_scheduled_job());
//clojure.core/defn
}
var = formatJobResultVar;
{
	var.setMeta(((IPersistentMap)formatJobResultMeta));
	var.bindRoot(
	new scheduled_jobs_new$format_job_result());
//clojure.core/defn
}
// Its recorded arglist has four parameters and destructures the request's params map.
var = listScheduledJobsVar;
{
	var.setMeta(((IPersistentMap)listScheduledJobsMeta));
	var.bindRoot(
	new scheduled_jobs_new$list_scheduled_jobs());
//clojure.core/defn
}
// The recorded arglist takes job-id from the request's route-params and keeps the whole request
// map as well.
var = getScheduledJobVar;
{
	var.setMeta(((IPersistentMap)getScheduledJobMeta));
	var.bindRoot(
	new scheduled_jobs_new$get_scheduled_job());
//clojure.core/defn
}
// Same recorded argument shape as get-scheduled-job: job-id taken from route-params, plus the
// request and source-type.
var = validateAndExecuteEditVar;
{
	var.setMeta(((IPersistentMap)validateAndExecuteEditMeta));
	var.bindRoot(
	new scheduled_jobs_new$validate_and_execute_edit());
//clojure.core/defn
}
// Bound last. Its metadata records a single config argument and a doc string.
var = appVar;
{
	var.setMeta(((IPersistentMap)appMeta));
	var.bindRoot(
	new scheduled_jobs_new$app());
//clojure.core/defn
}
} catch (Throwable t) {
// Passes the original throwable on unchanged, with no wrapping.
throw rethrow(t);
}
}
/**
 * Builds every constant. RT.var interns the var and creates the namespace and an unbound var when
 * they are absent, so load can later set metadata and roots on them.
 */
public static void initConstants(){
inNsVar = (Var)RT.var("clojure.core", "in-ns");
// Symbol.intern with a null namespace yields an unqualified symbol; the dotted text is the whole
// name, not a qualifier.
nsSymbol = (AFn)Symbol.intern((String)null, "galvotor.orchestrator.api.scheduled-jobs-new");
coreSymbol = (AFn)Symbol.intern((String)null, "clojure.core");
validateCreateRequestVar = (Var)RT.var("galvotor.orchestrator.api.scheduled-jobs-new", "validate-create-request");
// RT.map reads alternating keys and values. Here :arglists maps to a list holding one vector (body
// source-type), followed by :line, :column and :file entries.
validateCreateRequestMeta = (AFn)RT.map(RT.keyword((String)null, "arglists"), PersistentList.create(Arrays.asList(new Object[] {Tuple.create(Symbol.intern((String)null, "body"), Symbol.intern((String)null, "source-type"))})), RT.keyword((String)null, "line"), Integer.valueOf(16), RT.keyword((String)null, "column"), Integer.valueOf(1), RT.keyword((String)null, "file"), "galvotor/orchestrator/api/scheduled_jobs_new.clj");
validateEditRequestVar = (Var)RT.var("galvotor.orchestrator.api.scheduled-jobs-new", "validate-edit-request");
validateEditRequestMeta = (AFn)RT.map(RT.keyword((String)null, "arglists"), PersistentList.create(Arrays.asList(new Object[] {Tuple.create(Symbol.intern((String)null, "body"), Symbol.intern((String)null, "source-type"))})), RT.keyword((String)null, "line"), Integer.valueOf(37), RT.keyword((String)null, "column"), Integer.valueOf(1), RT.keyword((String)null, "file"), "galvotor/orchestrator/api/scheduled_jobs_new.clj");
formatSchedulingResultVar = (Var)RT.var("galvotor.orchestrator.api.scheduled-jobs-new", "format-scheduling-result");
formatSchedulingResultMeta = (AFn)RT.map(RT.keyword((String)null, "arglists"), PersistentList.create(Arrays.asList(new Object[] {Tuple.create(Symbol.intern((String)null, "id"), Symbol.intern((String)null, "request"), Symbol.intern((String)null, "source-type"))})), RT.keyword((String)null, "line"), Integer.valueOf(62), RT.keyword((String)null, "column"), Integer.valueOf(1), RT.keyword((String)null, "file"), "galvotor/orchestrator/api/scheduled_jobs_new.clj");
convertExecutionTimeVar = (Var)RT.var("galvotor.orchestrator.api.scheduled-jobs-new", "convert-execution-time");
convertExecutionTimeMeta = (AFn)RT.map(RT.keyword((String)null, "arglists"), PersistentList.create(Arrays.asList(new Object[] {Tuple.create(Symbol.intern((String)null, "scheduled_time"))})), RT.keyword((String)null, "doc"), "convert the excution time to something valid", RT.keyword((String)null, "line"), Integer.valueOf(68), RT.keyword((String)null, "column"), Integer.valueOf(1), RT.keyword((String)null, "file"), "galvotor/orchestrator/api/scheduled_jobs_new.clj");
convertStartTimeOrThrowVar = (Var)RT.var("galvotor.orchestrator.api.scheduled-jobs-new", "convert-start-time-or-throw");
convertStartTimeOrThrowMeta = (AFn)RT.map(RT.keyword((String)null, "arglists"), PersistentList.create(Arrays.asList(new Object[] {Tuple.create(Symbol.intern((String)null, "start_time"))})), RT.keyword((String)null, "doc"), "convert the excution time to something valid, or throw if it is in the past\n  Note: this is mostly the same as convert-execution-time-or-throw in the\n  p.o.scheduled namespace (scheduled_time -> start_time) but has been duplicated\n  here so as not to intermingle the new endpoint with existing code.", RT.keyword((String)null, "line"), Integer.valueOf(75), RT.keyword((String)null, "column"), Integer.valueOf(1), RT.keyword((String)null, "file"), "galvotor/orchestrator/api/scheduled_jobs_new.clj");
createScheduledJobVar = (Var)RT.var("galvotor.orchestrator.api.scheduled-jobs-new", "create-scheduled-job");
createScheduledJobMeta = (AFn)RT.map(RT.keyword((String)null, "arglists"), PersistentList.create(Arrays.asList(new Object[] {Tuple.create(Symbol.intern((String)null, "scheduled-job-manager"), Symbol.intern((String)null, "request"), Symbol.intern((String)null, "source-type"))})), RT.keyword((String)null, "line"), Integer.valueOf(89), RT.keyword((String)null, "column"), Integer.valueOf(1), RT.keyword((String)null, "file"), "galvotor/orchestrator/api/scheduled_jobs_new.clj");
formatJobResultVar = (Var)RT.var("galvotor.orchestrator.api.scheduled-jobs-new", "format-job-result");
formatJobResultMeta = (AFn)RT.map(RT.keyword((String)null, "arglists"), PersistentList.create(Arrays.asList(new Object[] {Tuple.create(Symbol.intern((String)null, "request"), Symbol.intern((String)null, "job"), Symbol.intern((String)null, "source-type"))})), RT.keyword((String)null, "line"), Integer.valueOf(107), RT.keyword((String)null, "column"), Integer.valueOf(1), RT.keyword((String)null, "file"), "galvotor/orchestrator/api/scheduled_jobs_new.clj");
listScheduledJobsVar = (Var)RT.var("galvotor.orchestrator.api.scheduled-jobs-new", "list-scheduled-jobs");
// The recorded arglist pulls limit, order_by, order and offset from :params, defaults offset to
// the string "0", names that map options and the whole request request. A request whose params
// lack offset therefore sees "0", not the number zero.
listScheduledJobsMeta = (AFn)RT.map(RT.keyword((String)null, "arglists"), PersistentList.create(Arrays.asList(new Object[] {Tuple.create(Symbol.intern((String)null, "scheduled-job-manager"), Symbol.intern((String)null, "orderable-scheduled-job-new-fields"), RT.map(RT.map(RT.keyword((String)null, "keys"), Tuple.create(Symbol.intern((String)null, "limit"), Symbol.intern((String)null, "order_by"), Symbol.intern((String)null, "order"), Symbol.intern((String)null, "offset")), RT.keyword((String)null, "or"), RT.map(Symbol.intern((String)null, "offset"), "0"), RT.keyword((String)null, "as"), Symbol.intern((String)null, "options")), RT.keyword((String)null, "params"), RT.keyword((String)null, "as"), Symbol.intern((String)null, "request")), Symbol.intern((String)null, "source-type"))})), RT.keyword((String)null, "line"), Integer.valueOf(129), RT.keyword((String)null, "column"), Integer.valueOf(1), RT.keyword((String)null, "file"), "galvotor/orchestrator/api/scheduled_jobs_new.clj");
getScheduledJobVar = (Var)RT.var("galvotor.orchestrator.api.scheduled-jobs-new", "get-scheduled-job");
// The arglist destructures job-id from :route-params and keeps the full map as request.
getScheduledJobMeta = (AFn)RT.map(RT.keyword((String)null, "arglists"), PersistentList.create(Arrays.asList(new Object[] {Tuple.create(Symbol.intern((String)null, "scheduled-job-manager"), RT.map(RT.map(RT.keyword((String)null, "keys"), Tuple.create(Symbol.intern((String)null, "job-id"))), RT.keyword((String)null, "route-params"), RT.keyword((String)null, "as"), Symbol.intern((String)null, "request")), Symbol.intern((String)null, "source-type"))})), RT.keyword((String)null, "line"), Integer.valueOf(147), RT.keyword((String)null, "column"), Integer.valueOf(1), RT.keyword((String)null, "file"), "galvotor/orchestrator/api/scheduled_jobs_new.clj");
validateAndExecuteEditVar = (Var)RT.var("galvotor.orchestrator.api.scheduled-jobs-new", "validate-and-execute-edit");
validateAndExecuteEditMeta = (AFn)RT.map(RT.keyword((String)null, "arglists"), PersistentList.create(Arrays.asList(new Object[] {Tuple.create(Symbol.intern((String)null, "scheduled-job-manager"), RT.map(RT.map(RT.keyword((String)null, "keys"), Tuple.create(Symbol.intern((String)null, "job-id"))), RT.keyword((String)null, "route-params"), RT.keyword((String)null, "as"), Symbol.intern((String)null, "request")), Symbol.intern((String)null, "source-type"))})), RT.keyword((String)null, "line"), Integer.valueOf(155), RT.keyword((String)null, "column"), Integer.valueOf(1), RT.keyword((String)null, "file"), "galvotor/orchestrator/api/scheduled_jobs_new.clj");
appVar = (Var)RT.var("galvotor.orchestrator.api.scheduled-jobs-new", "app");
appMeta = (AFn)RT.map(RT.keyword((String)null, "arglists"), PersistentList.create(Arrays.asList(new Object[] {Tuple.create(Symbol.intern((String)null, "config"))})), RT.keyword((String)null, "doc"), "Returns the routes for the new scheduled_jobs API.", RT.keyword((String)null, "line"), Integer.valueOf(171), RT.keyword((String)null, "column"), Integer.valueOf(1), RT.keyword((String)null, "file"), "galvotor/orchestrator/api/scheduled_jobs_new.clj");
}
static{
// Pushes thread bindings for the current namespace and this class's loader before load runs. The
// finally block pops them even when load throws.
clojure.lang.Compiler.pushNSandLoader(RT.classForName("galvotor.orchestrator.api.scheduled_jobs_new__init").getClassLoader());
try {
load();
} finally {
// Runs unconditionally, so a failed load leaves no stale bindings on the thread doing the class
// initialization.
Var.popThreadBindings();
}
}
}
