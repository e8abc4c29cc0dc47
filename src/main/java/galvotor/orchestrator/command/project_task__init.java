/*
 * Loads the project-task command namespace when the class is initialized. A static block fills the
 * constant fields with interned vars, keywords, symbols and literal maps, then runs load under
 * pushed thread bindings. load switches to the namespace, attaches its doc metadata, and binds
 * three vars in a fixed order: the accepted option keywords, the option-spec map, and a command
 * descriptor whose :params entry reads the spec var bound just before it. Any Throwable raised
 * while loading propagates unwrapped through rethrow.
 */
package galvotor.orchestrator.command;

import clojure.lang.AFn;
import clojure.lang.AReference;
import clojure.lang.IFn;
import clojure.lang.IObj;
import clojure.lang.IPersistentMap;
import clojure.lang.Keyword;
import clojure.lang.LockingTransaction;
import clojure.lang.Namespace;
import clojure.lang.PersistentArrayMap;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Tuple;
import clojure.lang.Var;

import java.util.concurrent.Callable;

public class project_task__init {
    /**
     * Constants set once by __init0 and read by load; they hold vars resolved by namespace and
     * name, keywords, the namespace symbol, Class objects and literal maps, so __init0 has to run
     * before load or load would read nulls.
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
    public static Keyword const__15;
    public static Keyword const__16;
    public static Keyword const__17;
    public static Keyword const__18;
    public static Keyword const__19;
    public static Keyword const__20;
    public static Keyword const__21;
    public static AFn const__22;
    public static Var const__23;
    public static AFn const__25;
    public static Keyword const__26;
    public static Var const__27;
    public static Keyword const__28;
    public static Object const__29;
    public static Keyword const__30;
    public static Var const__31;
    public static Var const__32;
    public static Object const__33;
    public static Var const__34;
    public static Var const__35;
    public static Keyword const__36;
    public static Var const__37;
    public static Var const__38;
    public static Var const__39;
    public static Var const__40;
    public static Keyword const__41;
    public static Var const__42;
    public static Var const__43;
    public static AFn const__45;
    public static Keyword const__46;
    public static Var const__47;
    public static AFn const__48;
    public static Keyword const__49;

    public static void __init0() {
        const__0 = ((Var) RT.var("clojure.core", "in-ns"));
        // The namespace symbol carries the doc string as metadata; const__3 holds the same map,
        // applied to the Namespace object itself once in-ns has created it.
        const__1 = ((AFn) ((IObj) Symbol.intern(null, "galvotor.orchestrator.command.project-task")).withMeta(((IPersistentMap) RT.map(RT.keyword(null, "doc"), "Run a task from a Project\n\n  This command runs a job with the specified project, scope and options."))));
        const__3 = ((AFn) RT.map(RT.keyword(null, "doc"), "Run a task from a Project\n\n  This command runs a job with the specified project, scope and options."));
        const__4 = ((AFn) Symbol.intern(null, "clojure.core"));
        const__5 = ((Var) RT.var("galvotor.orchestrator.command.project-task", "task-accepted-options"));
        // Source-position map (line, column, file) that setMeta installs as the entire metadata of
        // task-accepted-options; const__25 and const__45 play the same role for the other two
        // vars.
        const__11 = ((AFn) RT.map(RT.keyword(null, "line"), 21, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "galvotor/orchestrator/command/project_task.clj"));
        const__12 = ((Keyword) RT.keyword(null, "task"));
        const__13 = ((Keyword) RT.keyword(null, "noop"));
        const__14 = ((Keyword) RT.keyword(null, "scope"));
        const__15 = ((Keyword) RT.keyword(null, "targets"));
        const__16 = ((Keyword) RT.keyword(null, "transport"));
        const__17 = ((Keyword) RT.keyword(null, "params"));
        const__18 = ((Keyword) RT.keyword(null, "description"));
        const__19 = ((Keyword) RT.keyword(null, "userdata"));
        const__20 = ((Keyword) RT.keyword(null, "concurrency"));
        const__21 = ((Keyword) RT.keyword(null, "timeout"));
        // Ten option keywords, in this order, bound as the accepted-options value; the spec map
        // built in load also has a :project entry that this vector does not list.
        const__22 = ((AFn) RT.vector(RT.keyword(null, "task"), RT.keyword(null, "noop"), RT.keyword(null, "scope"), RT.keyword(null, "targets"), RT.keyword(null, "transport"), RT.keyword(null, "params"), RT.keyword(null, "description"), RT.keyword(null, "userdata"), RT.keyword(null, "concurrency"), RT.keyword(null, "timeout")));
        const__23 = ((Var) RT.var("galvotor.orchestrator.command.project-task", "task-command-options"));
        const__25 = ((AFn) RT.map(RT.keyword(null, "line"), 23, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "galvotor/orchestrator/command/project_task.clj"));
        const__26 = ((Keyword) RT.keyword(null, "validators"));
        const__27 = ((Var) RT.var("galvotor.validators", "string"));
        const__28 = ((Keyword) RT.keyword(null, "type"));
        // Class objects serve as :type values in the option specs: String here, Boolean for :noop.
        const__29 = (RT.classForName("java.lang.String"));
        const__30 = ((Keyword) RT.keyword(null, "default"));
        const__31 = ((Var) RT.var("galvotor.validators", "positive-int"));
        const__32 = ((Var) RT.var("galvotor.validators", "boolean"));
        const__33 = (RT.classForName("java.lang.Boolean"));
        const__34 = ((Var) RT.var("galvotor.validators", "not-optional"));
        const__35 = ((Var) RT.var("galvotor.orchestrator.command.utils", "valid-task-name"));
        const__36 = ((Keyword) RT.keyword(null, "required"));
        const__37 = ((Var) RT.var("galvotor.validators", "map"));
        const__38 = ((Var) RT.var("schema.core", "Any"));
        const__39 = ((Var) RT.var("galvotor.orchestrator.command.utils", "is-scope"));
        const__40 = ((Var) RT.var("galvotor.orchestrator.command.utils", "is-targets"));
        const__41 = ((Keyword) RT.keyword(null, "project"));
        const__42 = ((Var) RT.var("galvotor.orchestrator.command.utils", "project-command-option"));
        const__43 = ((Var) RT.var("galvotor.orchestrator.command.project-task", "project_task"));
        const__45 = ((AFn) RT.map(RT.keyword(null, "line"), 71, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "galvotor/orchestrator/command/project_task.clj"));
        const__46 = ((Keyword) RT.keyword(null, "name"));
        const__47 = ((Var) RT.var("clojure.core", "name"));
        const__48 = ((AFn) Symbol.intern(null, "project_task"));
        const__49 = ((Keyword) RT.keyword(null, "execute"));
        return;
    }

    /**
     * in-ns creates or selects the namespace first, so Namespace.find on the next line finds it
     * instead of returning null; only after that are the vars bound.
     */
    public static void load() {
        try {
            ((IFn) const__0.getRawRoot()).invoke(const__1);
            ((AReference) Namespace.find(((Symbol) const__1))).resetMeta(((IPersistentMap) const__3));
            ((IFn) (new project_task$loading__6789__auto____51652())).invoke();
            // Symbol equality ignores the doc metadata, so this compares namespace names only; the
            // callable runs inside an STM transaction for every namespace except clojure.core.
            if (!((Symbol) const__1).equals(const__4)) {
                LockingTransaction.runInTransaction(((Callable) (new project_task$fn__51654())));
            }
            Var var = const__5;
            var.setMeta(((IPersistentMap) const__11));
            var.bindRoot(const__22);
            Var var1 = const__23;
            var1.setMeta(((IPersistentMap) const__25));
            // Each option keyword maps to a spec with :validators (a vector of one to three
            // validator functions), :description, and where present :type, :default or :required.
            // For example, :transport takes a String defaulting to "pxp", :noop a Boolean
            // defaulting to false, and :task, :params and :scope are marked required. getRawRoot
            // captures each validator's current function now, so rebinding a validator var later
            // does not change these specs. The :project spec is whatever project-command-option
            // returns when called with no arguments during load. mapUniqueKeys expects distinct
            // keys, so a new option needs a fresh keyword.
            var1.bindRoot(RT.mapUniqueKeys(const__18, RT.mapUniqueKeys(const__26, Tuple.create(const__27.getRawRoot()),
                    const__28, const__29, const__18, "The description of the job", const__30, ""), const__16, RT.mapUniqueKeys(const__26,
                    Tuple.create(const__27.getRawRoot()), const__28, const__29, const__18, "A definition of the transport to use.",
                    const__30, "pxp"), const__20, RT.mapUniqueKeys(const__26, Tuple.create(const__31.getRawRoot()), const__18,
                    "Maximum number of targets to run at once"), const__13, RT.mapUniqueKeys(const__26, Tuple.create(const__32.getRawRoot()),
                    const__28, const__33, const__18, "Whether to run in noop", const__30, Boolean.FALSE), const__12, RT.mapUniqueKeys(const__26, Tuple.create(
                    const__34.getRawRoot(), const__27.getRawRoot(), const__35.getRawRoot()), const__28, const__29,
                    const__18, "The task to run", const__36, Boolean.TRUE), const__17, RT.mapUniqueKeys(const__26, Tuple.create(const__34
                    .getRawRoot(), const__37.getRawRoot()), const__28, const__38.getRawRoot(), const__18, "The parameters for the task"
                    , const__36, Boolean.TRUE), const__14, RT.mapUniqueKeys(const__26, Tuple.create(const__34.getRawRoot(), const__39
                    .getRawRoot()), const__28, const__38.getRawRoot(), const__18, "A puppetdb query, a list of nodes to deploy, or a node-group UUID"
                    , const__36, Boolean.TRUE), const__15, RT.mapUniqueKeys(const__26, Tuple.create(const__40.getRawRoot()), const__28,
                    const__38.getRawRoot(), const__18, "A collection of target objects for nodes to be run over ssh/winrm"), const__41,
                    ((IFn) (const__42.getRawRoot())).invoke(), const__21, RT.mapUniqueKeys(const__26, Tuple.create(const__31.getRawRoot()),
                    const__18, "Time limit for execution of task on a node"), const__19, RT.mapUniqueKeys(const__26, Tuple.create(const__37.getRawRoot(
                    )), const__28, const__38.getRawRoot(), const__18, "Key/value pairs to store with the job", const__30, PersistentArrayMap.EMPTY)));
            Var var2 = const__43;
            var2.setMeta(((IPersistentMap) const__45));
            // :name becomes the string "project_task" from applying name to the symbol. :params
            // reads task-command-options, which is bound above, so moving that binding below this
            // one would store the var's unbound placeholder. :execute holds a new function
            // instance.
            var2.bindRoot(RT.mapUniqueKeys(const__18, "Runs a project task on the nodes in the scope.", const__46, ((IFn) (const__47.getRawRoot())
                    ).invoke(const__48), const__17, project_task__init.const__23.getRawRoot(), const__49, new project_task$fn__51658()));
        } catch (Throwable rawException) {
            throw rethrow(rawException);
        }
    }

    /**
     * The cast to T is unchecked and erased, so the original Throwable, checked or not, leaves
     * unchanged. The RuntimeException return type never yields a value and only lets callers write
     * throw, so the catch block is seen as terminating.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable rawException) throws T {
        throw (T) rawException;
    }

    static {
        // Must come first because load reads every constant it sets.
        __init0();
        // Pushes thread bindings, including the current namespace and this class's loader, for the
        // duration of load; the finally pops them so the thread's earlier bindings return even
        // when load throws.
        clojure.lang.Compiler.pushNSandLoader(RT.classForName("galvotor.orchestrator.command.project_task__init").getClassLoader());
        try {
            load();
        }
        finally {
            Var.popThreadBindings();
        }
    }
}
