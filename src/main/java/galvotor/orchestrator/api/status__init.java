/*
 * Loads the galvotor.orchestrator.api.status namespace while this class initializes. initConstants
 * prepares the namespace symbol, its doc map and two var/metadata pairs. load then enters the
 * namespace, copies the doc onto it, runs its loading and transaction steps, and binds v1-status
 * and app to new function objects. The second static block wraps load in pushed namespace and
 * loader bindings and pops them whether load succeeds or throws.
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

public class status__init {
public static Var inNsVar;
public static AFn nsSymbol;
/**
 * Same doc map that nsSymbol carries as symbol metadata; load stores it on the Namespace object
 * itself.
 */
public static AFn nsDocMeta;
public static AFn coreSymbol;
public static Var v1StatusVar;
public static AFn v1StatusMeta;
public static Var appVar;
public static AFn appMeta;

/**
 * Throws any Throwable without declaring it, since the cast to T is erased; the return type only
 * lets callers write throw rethrow(t).
 */
private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
    throw (T)t;
}
static{initConstants();}

public static void load(){
// in-ns must run first. Namespace.find only locates an existing namespace and would return null
// before that, and resetMeta then replaces the namespace's metadata with the doc map.
try {
((IFn)inNsVar.getRawRoot()).invoke(nsSymbol);
//clojure.core/ns
((AReference)Namespace.find((Symbol)nsSymbol)).resetMeta(((IPersistentMap)nsDocMeta));
new status$loading__6789__auto____55653().invoke();
// nsSymbol names a different namespace, so the transaction runs on every load; metadata on the
// symbol plays no part in symbol equality.
if(!((Symbol)nsSymbol).equals(coreSymbol)) {
LockingTransaction.runInTransaction((Callable)new status$fn__55655());
}
// The recorded arglist takes status-service and a map from which params is destructured.
Var var = v1StatusVar;
{
	var.setMeta(((IPersistentMap)v1StatusMeta));
	var.bindRoot(
	new status$v1_status());
//clojure.core/defn
}
// Its metadata records one argument, status-service, so it shares the service object passed to
// v1-status.
var = appVar;
{
	var.setMeta(((IPersistentMap)appMeta));
	var.bindRoot(
	new status$app());
//clojure.core/defn
}
} catch (Throwable t) {
throw rethrow(t);
}
}
public static void initConstants(){
inNsVar = (Var)RT.var("clojure.core", "in-ns");
// The symbol carries the doc as its own metadata. This does not affect the comparison with
// coreSymbol, because symbol equality ignores metadata.
nsSymbol = (AFn)((IObj)Symbol.intern((String)null, "galvotor.orchestrator.api.status")).withMeta(((IPersistentMap)RT.map(RT.keyword((String)null, "doc"), "This namespace provides an endpoint within the orchestrator API for\n  retrieving the status of orchestrator. This endpoint exists in addition to\n  the default route provided by the status service. The purpose of this\n  endpoint is to provide a way to query the status that is guaranteed to be\n  present in the orchestrator API proper, so that we can link to it from the\n  root endpoint.")));
nsDocMeta = (AFn)RT.map(RT.keyword((String)null, "doc"), "This namespace provides an endpoint within the orchestrator API for\n  retrieving the status of orchestrator. This endpoint exists in addition to\n  the default route provided by the status service. The purpose of this\n  endpoint is to provide a way to query the status that is guaranteed to be\n  present in the orchestrator API proper, so that we can link to it from the\n  root endpoint.");
coreSymbol = (AFn)Symbol.intern((String)null, "clojure.core");
v1StatusVar = (Var)RT.var("galvotor.orchestrator.api.status", "v1-status");
v1StatusMeta = (AFn)RT.map(RT.keyword((String)null, "arglists"), PersistentList.create(Arrays.asList(new Object[] {Tuple.create(Symbol.intern((String)null, "status-service"), RT.map(RT.keyword((String)null, "keys"), Tuple.create(Symbol.intern((String)null, "params"))))})), RT.keyword((String)null, "doc"), "Returns the status of the orchestrator service as if it were queried by the\n  trapperkeeper-status endpoint. This returns 200 if the service is working\n  correctly and 503 if not.", RT.keyword((String)null, "line"), Integer.valueOf(13), RT.keyword((String)null, "column"), Integer.valueOf(1), RT.keyword((String)null, "file"), "galvotor/orchestrator/api/status.clj");
appVar = (Var)RT.var("galvotor.orchestrator.api.status", "app");
appMeta = (AFn)RT.map(RT.keyword((String)null, "arglists"), PersistentList.create(Arrays.asList(new Object[] {Tuple.create(Symbol.intern((String)null, "status-service"))})), RT.keyword((String)null, "doc"), "Returns a comidi route implementing the status endpoint.", RT.keyword((String)null, "line"), Integer.valueOf(23), RT.keyword((String)null, "column"), Integer.valueOf(1), RT.keyword((String)null, "file"), "galvotor/orchestrator/api/status.clj");
}
static{
// Pushes namespace and loader bindings for load; the finally pops them even if load throws.
clojure.lang.Compiler.pushNSandLoader(RT.classForName("galvotor.orchestrator.api.status__init").getClassLoader());
try {
load();
} finally {
Var.popThreadBindings();
}
}
}
