/*
 * Loads galvotor.orchestrator.api.task-targets while this class initializes, with constants built
 * first and load run inside pushed namespace and loader bindings. load enters the namespace,
 * stores its doc, runs the loading and transaction steps, and defines four vars in order. Two of
 * them are marked private. One holds a compiled regex instead of a function. app records a single
 * database argument.
 */
package galvotor.orchestrator.api;

import clojure.lang.AFn;
import clojure.lang.AReference;
import clojure.lang.IFn;
import clojure.lang.IObj;
import clojure.lang.IPersistentMap;
import clojure.lang.LockingTransaction;
import clojure.lang.Namespace;
import clojure.lang.PersistentList;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Tuple;
import clojure.lang.Var;

import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.regex.Pattern;

public class task_targets__init {
public static Var inNsVar;
public static AFn nsSymbol;
/**
 * Doc map copied onto the Namespace object in load, after in-ns has created it.
 */
public static AFn nsDocMeta;
public static AFn coreSymbol;
public static Var getTaskTargetsVar;
public static AFn getTaskTargetsMeta;
public static Var getATaskTargetVar;
public static AFn getATaskTargetMeta;
public static Var dumplingIdRegexVar;
public static AFn dumplingIdRegexMeta;
/**
 * Compiled once in initConstants and bound as the root of dumpling-id-regex, so every reader of
 * that var gets this one Pattern instance.
 */
public static Object dumplingIdPattern;
public static Var appVar;
public static AFn appMeta;

/**
 * Throws any Throwable unchecked, since the cast to T is erased; the return type lets callers
 * write throw rethrow(t).
 */
private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
    throw (T)t;
}
static{initConstants();}

/**
 * Needs initConstants to have run first; otherwise the regex var would be bound to null and the
 * metadata casts would fail.
 */
public static void load(){
try {
((IFn)inNsVar.getRawRoot()).invoke(nsSymbol);
//clojure.core/ns
((AReference)Namespace.find((Symbol)nsSymbol)).resetMeta(((IPersistentMap)nsDocMeta));
new task_targets$loading__6789__auto____55720().invoke();
// nsSymbol never equals clojure.core, so the transaction runs on every load.
if(!((Symbol)nsSymbol).equals(coreSymbol)) {
LockingTransaction.runInTransaction((Callable)new task_targets$fn__55722());
}
// The private flag in this metadata hides get-task-targets from plain symbol resolution in other
// namespaces, but the var itself stays reachable.
Var var = getTaskTargetsVar;
{
	var.setMeta(((IPersistentMap)getTaskTargetsMeta));
	var.bindRoot(
	new task_targets$get_task_targets());
//clojure.core/defn
}
var = getATaskTargetVar;
{
	var.setMeta(((IPersistentMap)getATaskTargetMeta));
	var.bindRoot(
	new task_targets$get_a_task_target());
//clojure.core/defn
}
// Unlike the other definitions, this binds a value instead of a function: the Pattern built in
// initConstants.
var = dumplingIdRegexVar;
{
	var.setMeta(((IPersistentMap)dumplingIdRegexMeta));
	var.bindRoot(
	dumplingIdPattern);
//clojure.core/def
}
// Bound last. Its recorded arglist takes only database, the same first argument the two private
// helpers take.
var = appVar;
{
	var.setMeta(((IPersistentMap)appMeta));
	var.bindRoot(
	new task_targets$app());
//clojure.core/defn
}
} catch (Throwable t) {
throw rethrow(t);
}
}
public static void initConstants(){
inNsVar = (Var)RT.var("clojure.core", "in-ns");
nsSymbol = (AFn)((IObj)Symbol.intern((String)null, "galvotor.orchestrator.api.task-targets")).withMeta(((IPersistentMap)RT.map(RT.keyword((String)null, "doc"), "This namespace defines the task_target API (public Dumpling API). This includes endpoints\n  for listing task_targets and for retrieving a specific task_target.")));
nsDocMeta = (AFn)RT.map(RT.keyword((String)null, "doc"), "This namespace defines the task_target API (public Dumpling API). This includes endpoints\n  for listing task_targets and for retrieving a specific task_target.");
coreSymbol = (AFn)Symbol.intern((String)null, "clojure.core");
getTaskTargetsVar = (Var)RT.var("galvotor.orchestrator.api.task-targets", "get-task-targets");
// The metadata marks the var private and records the arglist (database request).
getTaskTargetsMeta = (AFn)RT.map(RT.keyword((String)null, "private"), Boolean.TRUE, RT.keyword((String)null, "arglists"), PersistentList.create(Arrays.asList(new Object[] {Tuple.create(Symbol.intern((String)null, "database"), Symbol.intern((String)null, "request"))})), RT.keyword((String)null, "line"), Integer.valueOf(9), RT.keyword((String)null, "column"), Integer.valueOf(1), RT.keyword((String)null, "file"), "galvotor/orchestrator/api/task_targets.clj");
getATaskTargetVar = (Var)RT.var("galvotor.orchestrator.api.task-targets", "get-a-task-target");
// Also private; its arglist places the id between database and request.
getATaskTargetMeta = (AFn)RT.map(RT.keyword((String)null, "private"), Boolean.TRUE, RT.keyword((String)null, "arglists"), PersistentList.create(Arrays.asList(new Object[] {Tuple.create(Symbol.intern((String)null, "database"), Symbol.intern((String)null, "id"), Symbol.intern((String)null, "request"))})), RT.keyword((String)null, "line"), Integer.valueOf(13), RT.keyword((String)null, "column"), Integer.valueOf(1), RT.keyword((String)null, "file"), "galvotor/orchestrator/api/task_targets.clj");
dumplingIdRegexVar = (Var)RT.var("galvotor.orchestrator.api.task-targets", "dumpling-id-regex");
// Holds only position keys and no arglists, because the var holds a value.
dumplingIdRegexMeta = (AFn)RT.map(RT.keyword((String)null, "line"), Integer.valueOf(17), RT.keyword((String)null, "column"), Integer.valueOf(1), RT.keyword((String)null, "file"), "galvotor/orchestrator/api/task_targets.clj");
// Matches a positive decimal integer with no leading zero. As a whole-string match "42" and "7"
// pass, while "0", "042" and "-3" fail.
dumplingIdPattern = Pattern.compile("[1-9]\\d*");
appVar = (Var)RT.var("galvotor.orchestrator.api.task-targets", "app");
appMeta = (AFn)RT.map(RT.keyword((String)null, "arglists"), PersistentList.create(Arrays.asList(new Object[] {Tuple.create(Symbol.intern((String)null, "database"))})), RT.keyword((String)null, "doc"), "Returns the routes for the dumplings API, including endpoints to list dumplings and\n  to retrieve a single dumpling.", RT.keyword((String)null, "line"), Integer.valueOf(19), RT.keyword((String)null, "column"), Integer.valueOf(1), RT.keyword((String)null, "file"), "galvotor/orchestrator/api/task_targets.clj");
}
static{
// Pushes namespace and loader bindings around load; the finally pops them even when load throws.
clojure.lang.Compiler.pushNSandLoader(RT.classForName("galvotor.orchestrator.api.task_targets__init").getClassLoader());
try {
load();
} finally {
Var.popThreadBindings();
}
}
}
