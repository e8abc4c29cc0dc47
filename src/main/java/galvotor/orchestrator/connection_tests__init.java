/*
 * Sets up the galvotor.orchestrator.connection-tests Clojure namespace when this class is
 * initialized. The static block runs __init0 to fill the static fields, pushes namespace and
 * loader thread bindings, calls load, and always pops the bindings afterwards. load enters the
 * namespace with in-ns and runs its loading function. It then assigns metadata and a root to each
 * var in turn. Unlike the function vars, max-test-connection-age-days gets a plain numeric root.
 * The namespace's own metadata is not touched here, because const__1 carries no doc map and load
 * never calls resetMeta.
 */
package galvotor.orchestrator;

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

/**
 * Loader for the galvotor.orchestrator.connection-tests namespace. Its static initializer
 * creates the namespace and binds thirteen vars: one constant and twelve functions.
 */
public class connection_tests__init
{
  /**
   * The clojure.core/in-ns var, whose root function load invokes with const__1.
   */
  public static Var const__0;
  /**
   * Namespace symbol without attached metadata, passed to in-ns and compared against const__2.
   */
  public static AFn const__1;
  /**
   * The clojure.core symbol; load skips the transaction only when the namespace symbol equals it.
   */
  public static AFn const__2;

  /**
   * Each Var field from const__3 through const__57 is paired with the metadata map declared right
   * after it. const__10 is the one root value that is not a function object.
   */
  public static Var const__3;
  public static AFn const__9;
  /**
   * Typed Object because it stores the boxed Long that becomes the root of const__3.
   */
  public static Object const__10;
  public static Var const__11;
  public static AFn const__16;
  public static Var const__17;
  public static AFn const__20;
  public static Var const__21;
  public static AFn const__24;
  public static Var const__25;
  public static AFn const__28;
  public static Var const__29;
  public static AFn const__32;
  public static Var const__33;
  public static AFn const__36;
  public static Var const__37;
  public static AFn const__40;
  public static Var const__41;
  public static AFn const__44;
  public static Var const__45;
  public static AFn const__48;
  public static Var const__49;
  public static AFn const__52;
  public static Var const__53;
  public static AFn const__56;
  public static Var const__57;
  public static AFn const__60;

  static {
    // Fills every constant first. load reads all of them, and any field still null would fail with
    // a NullPointerException inside the initializer.
    __init0();
    // Pushes thread-local bindings for the current namespace and class loader, so the in-ns call
    // inside load affects only this thread.
    clojure.lang.Compiler.pushNSandLoader(RT.classForName("galvotor.orchestrator.connection_tests__init").getClassLoader());
    try {
      load();
    } finally {
      // Runs whether load succeeds or throws, restoring the namespace and loader bindings pushed
      // above.
      Var.popThreadBindings();
    }
  }

  public static void load() {
    try {
      ((IFn)const__0.getRawRoot()).invoke(const__1);
      // Runs the namespace's loading function after entering the namespace and before any var is
      // bound.
      new connection_tests$loading__6789__auto____54007().invoke();
      // Symbols compare by name, and connection-tests differs from clojure.core, so this
      // transaction always runs when this namespace loads.
      if (!((Symbol)const__1).equals(const__2)) {
        LockingTransaction.runInTransaction(new connection_tests$fn__55183());
      }
      Var maxTestConnectionAgeDaysVar = const__3;
      maxTestConnectionAgeDaysVar.setMeta((IPersistentMap)const__9);
      // The root is the value itself, not a function, so readers get the number by dereferencing
      // the var rather than calling it.
      maxTestConnectionAgeDaysVar.bindRoot(const__10);
      Var connectionTestInfoVar = const__11;
      connectionTestInfoVar.setMeta((IPersistentMap)const__16);
      // From here each var gets its metadata replaced by setMeta and then a new function object
      // bound as its root. The vars are handled in ascending order of the :line values in their
      // metadata.
      connectionTestInfoVar.bindRoot(new connection_tests$connection_test_info());
      Var connectionTestNodesInfoVar = const__17;
      connectionTestNodesInfoVar.setMeta((IPersistentMap)const__20);
      connectionTestNodesInfoVar.bindRoot(new connection_tests$connection_test_nodes_info());
      Var updateTestStateVar = const__21;
      updateTestStateVar.setMeta((IPersistentMap)const__24);
      updateTestStateVar.bindRoot(new connection_tests$update_test_state());
      Var updateNodeStateVar = const__25;
      updateNodeStateVar.setMeta((IPersistentMap)const__28);
      // Its metadata lists two arities, so the bound function is expected to accept four or five
      // arguments.
      updateNodeStateVar.bindRoot(new connection_tests$update_node_state());
      Var checkNodeConnectionVar = const__29;
      checkNodeConnectionVar.setMeta((IPersistentMap)const__32);
      checkNodeConnectionVar.bindRoot(new connection_tests$check_node_connection());
      Var remapStatusVar = const__33;
      remapStatusVar.setMeta((IPersistentMap)const__36);
      remapStatusVar.bindRoot(new connection_tests$remap_status());
      Var checkOneConnectionVar = const__37;
      checkOneConnectionVar.setMeta((IPersistentMap)const__40);
      checkOneConnectionVar.bindRoot(new connection_tests$check_one_connection());
      Var checkConnectionsVar = const__41;
      checkConnectionsVar.setMeta((IPersistentMap)const__44);
      // check-connections is bound after check-one-connection and check-node-connection, following
      // the same metadata position order.
      checkConnectionsVar.bindRoot(new connection_tests$check_connections());
      Var createDbConnectionTestVar = const__45;
      createDbConnectionTestVar.setMeta((IPersistentMap)const__48);
      createDbConnectionTestVar.bindRoot(new connection_tests$create_db_connection_test());
      Var createNewConnectionTestVar = const__49;
      createNewConnectionTestVar.setMeta((IPersistentMap)const__52);
      createNewConnectionTestVar.bindRoot(new connection_tests$create_new_connection_test());
      Var purgeConnectionTestsVar = const__53;
      purgeConnectionTestsVar.setMeta((IPersistentMap)const__56);
      purgeConnectionTestsVar.bindRoot(new connection_tests$purge_connection_tests());
      Var cleanupUnfinishedConnectionTestsVar = const__57;
      cleanupUnfinishedConnectionTestsVar.setMeta((IPersistentMap)const__60);
      // Last binding; once load returns, all thirteen vars have both metadata and a root.
      cleanupUnfinishedConnectionTestsVar.bindRoot(new connection_tests$cleanup_unfinished_connection_tests());
      return;
    } catch (Throwable t) {
      // Rethrows the original throwable unwrapped. Class initialization then surfaces it as the
      // cause of an ExceptionInInitializerError.
      throw rethrow(t);
    }
  }

  public static void __init0() {
    const__0 = (Var)RT.var("clojure.core", "in-ns");
    const__1 = (AFn)Symbol.intern(null, "galvotor.orchestrator.connection-tests");
    const__2 = (AFn)Symbol.intern(null, "clojure.core");

    // RT.var interns each var in the connection-tests namespace, creating it when absent, so load
    // later sets the root of that same Var.
    const__3 = (Var)RT.var("galvotor.orchestrator.connection-tests", "max-test-connection-age-days");

    // The constant's metadata has only the :line, :column and :file position keys, with no
    // :arglists or :doc.
    const__9 = (AFn)RT.map(RT.keyword(null, "line"), Integer.valueOf(12), RT.keyword(null, "column"), Integer.valueOf(1), RT.keyword(null, "file"), "galvotor/orchestrator/connection_tests.clj");
    // RT.longCast returns the primitive long 2, which is boxed to a Long when stored in the Object
    // field. It becomes the root of max-test-connection-age-days.
    const__10 = RT.longCast(2L);

    const__11 = (Var)RT.var("galvotor.orchestrator.connection-tests", "connection-test-info");

    // connection-test-info takes a db and a connection-test id; its :doc sits alongside the
    // arglists and position keys.
    const__16 = (AFn)RT.map(RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "db"), Symbol.intern(null, "connection-test-id")) })), 
      RT.keyword(null, "doc"), "Returns database record for a specific connection-test.", 
      RT.keyword(null, "line"), Integer.valueOf(14), RT.keyword(null, "column"), Integer.valueOf(1), RT.keyword(null, "file"), "galvotor/orchestrator/connection_tests.clj");

    const__17 = (Var)RT.var("galvotor.orchestrator.connection-tests", "connection-test-nodes-info");

    const__20 = (AFn)RT.map(RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "db"), Symbol.intern(null, "connection-test-id")) })), 
      RT.keyword(null, "doc"), "Returns database records for connection-test-nodes associated with a given connection-test.", 
      RT.keyword(null, "line"), Integer.valueOf(20), RT.keyword(null, "column"), Integer.valueOf(1), RT.keyword(null, "file"), "galvotor/orchestrator/connection_tests.clj");

    const__21 = (Var)RT.var("galvotor.orchestrator.connection-tests", "update-test-state");

    // update-test-state's metadata has arglists db, id and state but no :doc entry.
    const__24 = (AFn)RT.map(RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "db"), Symbol.intern(null, "id"), Symbol.intern(null, "state")) })), 
      RT.keyword(null, "line"), Integer.valueOf(26), RT.keyword(null, "column"), Integer.valueOf(1), RT.keyword(null, "file"), "galvotor/orchestrator/connection_tests.clj");

    const__25 = (Var)RT.var("galvotor.orchestrator.connection-tests", "update-node-state");

    // Two arglists: db, id, name and state, and the same four plus result.
    const__28 = (AFn)RT.map(RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "db"), Symbol.intern(null, "id"), Symbol.intern(null, "name"), Symbol.intern(null, "state")), Tuple.create(Symbol.intern(null, "db"), Symbol.intern(null, "id"), Symbol.intern(null, "name"), Symbol.intern(null, "state"), Symbol.intern(null, "result")) })), 
      RT.keyword(null, "line"), Integer.valueOf(31), RT.keyword(null, "column"), Integer.valueOf(1), RT.keyword(null, "file"), "galvotor/orchestrator/connection_tests.clj");

    const__29 = (Var)RT.var("galvotor.orchestrator.connection-tests", "check-node-connection");

    // check-node-connection takes a bolt-client and a target.
    const__32 = (AFn)RT.map(RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "bolt-client"), Symbol.intern(null, "target")) })), 
      RT.keyword(null, "line"), Integer.valueOf(41), RT.keyword(null, "column"), Integer.valueOf(1), RT.keyword(null, "file"), "galvotor/orchestrator/connection_tests.clj");

    const__33 = (Var)RT.var("galvotor.orchestrator.connection-tests", "remap-status");

    const__36 = (AFn)RT.map(RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "status")) })), 
      RT.keyword(null, "line"), Integer.valueOf(53), RT.keyword(null, "column"), Integer.valueOf(1), RT.keyword(null, "file"), "galvotor/orchestrator/connection_tests.clj");

    const__37 = (Var)RT.var("galvotor.orchestrator.connection-tests", "check-one-connection");

    // check-one-connection takes five positional arguments: bolt-client, auth-payload, db, id and
    // host.
    const__40 = (AFn)RT.map(RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "bolt-client"), Symbol.intern(null, "auth-payload"), Symbol.intern(null, "db"), Symbol.intern(null, "id"), Symbol.intern(null, "host")) })), 
      RT.keyword(null, "line"), Integer.valueOf(59), RT.keyword(null, "column"), Integer.valueOf(1), RT.keyword(null, "file"), "galvotor/orchestrator/connection_tests.clj");

    const__41 = (Var)RT.var("galvotor.orchestrator.connection-tests", "check-connections");

    // check-connections takes six arguments, beginning with a connection-check-pool ahead of the
    // check-one-connection inputs and a hostnames collection.
    const__44 = (AFn)RT.map(RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "connection-check-pool"), Symbol.intern(null, "bolt-client"), Symbol.intern(null, "auth-payload"), Symbol.intern(null, "hostnames"), Symbol.intern(null, "db"), Symbol.intern(null, "id")) })), 
      RT.keyword(null, "line"), Integer.valueOf(72), RT.keyword(null, "column"), Integer.valueOf(1), RT.keyword(null, "file"), "galvotor/orchestrator/connection_tests.clj");

    const__45 = (Var)RT.var("galvotor.orchestrator.connection-tests", "create-db-connection-test");

    // create-db-connection-test takes db, user-id and nodes, and is the only remaining entry here
    // with a :doc string.
    const__48 = (AFn)RT.map(RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "db"), Symbol.intern(null, "user-id"), Symbol.intern(null, "nodes")) })), 
      RT.keyword(null, "doc"), "Create a db connection_tests entry with specific nodes and return the id of the test-connection", 
      RT.keyword(null, "line"), Integer.valueOf(91), RT.keyword(null, "column"), Integer.valueOf(1), RT.keyword(null, "file"), "galvotor/orchestrator/connection_tests.clj");

    const__49 = (Var)RT.var("galvotor.orchestrator.connection-tests", "create-new-connection-test");

    // create-new-connection-test takes six arguments, including both a test-connection-pool and a
    // connection-check-pool.
    const__52 = (AFn)RT.map(RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "db"), Symbol.intern(null, "user"), Symbol.intern(null, "body"), Symbol.intern(null, "test-connection-pool"), Symbol.intern(null, "bolt-client"), Symbol.intern(null, "connection-check-pool")) })), 
      RT.keyword(null, "line"), Integer.valueOf(103), RT.keyword(null, "column"), Integer.valueOf(1), RT.keyword(null, "file"), "galvotor/orchestrator/connection_tests.clj");

    const__53 = (Var)RT.var("galvotor.orchestrator.connection-tests", "purge-connection-tests");

    // purge-connection-tests takes only a db argument; cleanup-unfinished-connection-tests below
    // has the same single-argument list.
    const__56 = (AFn)RT.map(RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "db")) })), 
      RT.keyword(null, "line"), Integer.valueOf(113), RT.keyword(null, "column"), Integer.valueOf(1), RT.keyword(null, "file"), "galvotor/orchestrator/connection_tests.clj");

    const__57 = (Var)RT.var("galvotor.orchestrator.connection-tests", "cleanup-unfinished-connection-tests");

    const__60 = (AFn)RT.map(RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "db")) })), 
      RT.keyword(null, "line"), Integer.valueOf(126), RT.keyword(null, "column"), Integer.valueOf(1), RT.keyword(null, "file"), "galvotor/orchestrator/connection_tests.clj");
  }

  // Rethrows any throwable without declaring it as checked.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // Erasure makes the cast to T a no-op at run time, so the same object is thrown. The return
    // type lets callers write throw rethrow(t).
    throw (T)thrown;
  }
}
