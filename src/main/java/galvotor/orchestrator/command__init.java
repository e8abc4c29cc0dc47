/*
 * Sets up the galvotor.orchestrator.command Clojure namespace when this class is initialized. The
 * static block first fills the static constant fields through __init0, then pushes namespace and
 * class-loader thread bindings and runs load, and pops those bindings even if load throws. load
 * enters the namespace with in-ns, replaces its metadata with the doc map, and runs the
 * namespace's loading function. It then gives each command var its metadata map and binds a
 * function object as its root. The two methods share the static fields, so __init0 must run before
 * load reads them.
 */
package galvotor.orchestrator;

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

/**
 * Loader for the galvotor.orchestrator.command namespace. Its static initializer creates the
 * namespace and binds the four public vars all-commands, validate, apply-defaults and execute.
 */
public class command__init
{
  /**
   * Holds the clojure.core/in-ns var; load calls its root function to create or enter the
   * namespace.
   */
  public static Var const__0;
  /**
   * The namespace symbol with doc metadata attached. It is both the argument to in-ns and the key
   * for Namespace.find.
   */
  public static AFn const__1;
  public static AFn const__3;
  public static AFn const__4;

  /**
   * Each Var field is paired with the metadata map that load stores on it before binding its root:
   * const__5/const__13, const__14/const__17, const__18/const__21 and const__22/const__25.
   */
  public static Var const__5;
  public static AFn const__13;
  public static Var const__14;
  public static AFn const__17;
  public static Var const__18;
  public static AFn const__21;
  public static Var const__22;
  public static AFn const__25;

  static {
    // Must come first: load dereferences the fields filled here, and with any of them still null
    // it would throw a NullPointerException during class initialization.
    __init0();
    // The pushed bindings let in-ns change the current namespace only for this thread while
    // loading. The finally block pops them again, even on failure.
    clojure.lang.Compiler.pushNSandLoader(RT.classForName("galvotor.orchestrator.command__init").getClassLoader());
    try {
      load();
    } finally {
      Var.popThreadBindings();
    }
  }

  public static void load() {
    try {
      ((IFn)const__0.getRawRoot()).invoke(const__1);
      ((AReference)Namespace.find((Symbol)const__1)).resetMeta((IPersistentMap)const__3);
      new command$loading__6789__auto____50710().invoke();
      // Symbols compare by namespace and name, so the transaction is skipped only when loading
      // clojure.core itself. For this namespace the names differ, so the transaction always runs.
      if (!((Symbol)const__1).equals(const__4)) {
        LockingTransaction.runInTransaction(new command$fn__55251());
      }
      // For each var, setMeta replaces the var's metadata wholesale with the prepared map, and
      // then bindRoot installs the function object as its root value.
      Var allCommandsVar = const__5;
      allCommandsVar.setMeta((IPersistentMap)const__13);
      allCommandsVar.bindRoot(new command$all_commands());
      Var validateVar = const__14;
      validateVar.setMeta((IPersistentMap)const__17);
      validateVar.bindRoot(new command$validate());
      Var applyDefaultsVar = const__18;
      applyDefaultsVar.setMeta((IPersistentMap)const__21);
      applyDefaultsVar.bindRoot(new command$apply_defaults());
      Var executeVar = const__22;
      executeVar.setMeta((IPersistentMap)const__25);
      executeVar.bindRoot(new command$execute());
      return;
    } catch (Throwable t) {
      // Passes the original throwable through unwrapped, checked or not. Class initialization then
      // reports it as the cause of an ExceptionInInitializerError.
      throw rethrow(t);
    }
  }

  public static void __init0() {
    // RT.var interns the var in the named namespace, creating it if absent, so later calls resolve
    // to the same Var object.
    const__0 = (Var)RT.var("clojure.core", "in-ns");
    const__1 = (AFn)((IObj)Symbol.intern(null, "galvotor.orchestrator.command"))
      .withMeta((IPersistentMap)RT.map(RT.keyword(null, "doc"), "Command handling\n\n  This defines functions for listing, validating and executing commands."));
    // Holds the same doc map that is attached to the symbol in const__1. This copy is what becomes
    // the namespace's own metadata.
    const__3 = (AFn)RT.map(RT.keyword(null, "doc"), "Command handling\n\n  This defines functions for listing, validating and executing commands.");
    const__4 = (AFn)Symbol.intern(null, "clojure.core");

    const__5 = (Var)RT.var("galvotor.orchestrator.command", "all-commands");

    // The metadata for all-commands gives it one empty argument vector. That vector carries a
    // :post condition list: every value of the returned map must have :params, and :execute
    // applied to every value must satisfy ifn?. The map also holds :doc and the :line, :column and
    // :file source position keys.
    const__13 = (AFn)RT.map(RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { ((IObj)Tuple.create())
      .withMeta((IPersistentMap)RT.map(RT.keyword(null, "post"), Tuple.create(((IObj)PersistentList.create(Arrays.asList(new Object[] { Symbol.intern(null, "every?"), RT.keyword(null, "params"), ((IObj)PersistentList.create(Arrays.asList(new Object[] { Symbol.intern(null, "vals"), Symbol.intern(null, "%") })))
      .withMeta((IPersistentMap)RT.map(RT.keyword(null, "line"), Integer.valueOf(28), RT.keyword(null, "column"), Integer.valueOf(27)))
       })))
      .withMeta((IPersistentMap)RT.map(RT.keyword(null, "line"), Integer.valueOf(28), RT.keyword(null, "column"), Integer.valueOf(11))), ((IObj)PersistentList.create(Arrays.asList(new Object[] { Symbol.intern(null, "every?"), PersistentList.create(Arrays.asList(new Object[] { Symbol.intern(null, "fn*"), Tuple.create(Symbol.intern(null, "p1__55253#")), ((IObj)PersistentList.create(Arrays.asList(new Object[] { Symbol.intern(null, "ifn?"), ((IObj)PersistentList.create(Arrays.asList(new Object[] { RT.keyword(null, "execute"), Symbol.intern(null, "p1__55253#") })))
      .withMeta((IPersistentMap)RT.map(RT.keyword(null, "line"), Integer.valueOf(29), RT.keyword(null, "column"), Integer.valueOf(26))) })))
      .withMeta((IPersistentMap)RT.map(RT.keyword(null, "line"), Integer.valueOf(29), RT.keyword(null, "column"), Integer.valueOf(20))) })), ((IObj)PersistentList.create(Arrays.asList(new Object[] { Symbol.intern(null, "vals"), Symbol.intern(null, "%") })))
      .withMeta((IPersistentMap)RT.map(RT.keyword(null, "line"), Integer.valueOf(29), RT.keyword(null, "column"), Integer.valueOf(40))) })))
      .withMeta((IPersistentMap)RT.map(RT.keyword(null, "line"), Integer.valueOf(29), RT.keyword(null, "column"), Integer.valueOf(11)))))) })), 
      RT.keyword(null, "doc"), "Returns a map from command name to command object for all existing\n  commands.", 
      RT.keyword(null, "line"), Integer.valueOf(24), RT.keyword(null, "column"), Integer.valueOf(1), RT.keyword(null, "file"), "galvotor/orchestrator/command.clj");

    const__14 = (Var)RT.var("galvotor.orchestrator.command", "validate");

    // validate takes a map destructured with :keys [params] plus a body argument.
    const__17 = (AFn)RT.map(RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(RT.map(RT.keyword(null, "keys"), Tuple.create(Symbol.intern(null, "params"))), Symbol.intern(null, "body")) })), 
      RT.keyword(null, "doc"), "Applies the parameter validations defined by the given command against the\n  specified body.", 
      RT.keyword(null, "line"), Integer.valueOf(47), RT.keyword(null, "column"), Integer.valueOf(1), RT.keyword(null, "file"), "galvotor/orchestrator/command.clj");

    const__18 = (Var)RT.var("galvotor.orchestrator.command", "apply-defaults");

    const__21 = (AFn)RT.map(RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(RT.map(RT.keyword(null, "keys"), Tuple.create(Symbol.intern(null, "params"))), Symbol.intern(null, "body")) })), 
      RT.keyword(null, "doc"), "Assigns default values to unspecified fields of the body, using nil for\n  parameters without defaults.", 
      RT.keyword(null, "line"), Integer.valueOf(58), RT.keyword(null, "column"), Integer.valueOf(1), RT.keyword(null, "file"), "galvotor/orchestrator/command.clj");

    const__22 = (Var)RT.var("galvotor.orchestrator.command", "execute");

    // execute takes five positional arguments: command, config, user, body and request.
    const__25 = (AFn)RT.map(RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "command"), Symbol.intern(null, "config"), Symbol.intern(null, "user"), Symbol.intern(null, "body"), Symbol.intern(null, "request")) })), 
      RT.keyword(null, "doc"), "Executes the given command with the provided config and body.", 
      RT.keyword(null, "line"), Integer.valueOf(64), RT.keyword(null, "column"), Integer.valueOf(1), RT.keyword(null, "file"), "galvotor/orchestrator/command.clj");
  }

  // Rethrows any throwable without declaring it as checked.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // Because of erasure the cast to T does nothing at run time, so the same throwable is thrown.
    // The RuntimeException return type lets callers write throw rethrow(t) so Java sees the branch
    // end.
    throw (T)thrown;
  }
}
