/*
 * Initializes the namespace when its class loads: the static block resolves the namespace symbol
 * and every public var in __init0, then runs load with the namespace and class loader pushed as
 * thread bindings. load enters the namespace, runs its loading form and Loaded marker, and binds
 * each var's root to a new instance of its function class from the manager file.
 */
package galvotor.orchestrator;

import clojure.lang.AFn;
import clojure.lang.IFn;
import clojure.lang.LockingTransaction;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Var;

public class scheduled_job_manager__init {
    public static Var inNsVar;
    public static AFn nsSymbol;
    public static AFn coreSymbol;
    public static Var createManagerVar;
    public static Var startVar;
    public static Var createJobVar;
    public static Var listJobsVar;
    public static Var getJobVar;
    public static Var editJobVar;
    public static Var importV1JobVar;
    public static Var importV1JobsVar;
    public static Var scheduleAllVar;

    /**
     * Enters the namespace with in-ns, through the var's raw root, before the loading form runs;
     * the fields set by __init0 must already hold their values.
     */
    public static void load() throws Exception {
        ((IFn) inNsVar.getRawRoot()).invoke(nsSymbol);
        new scheduled_job_manager$loading__6789__auto__().invoke();
        // The marker is skipped only for clojure.core; this namespace's symbol always differs, so
        // the marker always runs.
        if (!((Symbol) nsSymbol).equals(coreSymbol)) {
            LockingTransaction.runInTransaction(new scheduled_job_manager$fn__loaded());
        }
        // The roots are bound last, so the vars hold their functions only once the loading form
        // has loaded the namespaces those functions call.
        createManagerVar.bindRoot(new scheduled_job_manager$create_manager());
        startVar.bindRoot(new scheduled_job_manager$start_BANG_());
        createJobVar.bindRoot(new scheduled_job_manager$create_job_BANG_());
        listJobsVar.bindRoot(new scheduled_job_manager$list_jobs());
        getJobVar.bindRoot(new scheduled_job_manager$get_job());
        editJobVar.bindRoot(new scheduled_job_manager$edit_job_BANG_());
        importV1JobVar.bindRoot(new scheduled_job_manager$import_v1_job_BANG_());
        importV1JobsVar.bindRoot(new scheduled_job_manager$import_v1_jobs_BANG_());
        scheduleAllVar.bindRoot(new scheduled_job_manager$schedule_all_BANG_());
    }

    public static void __init0() {
        String ns = "galvotor.orchestrator.scheduled-job-manager";
        inNsVar = RT.var("clojure.core", "in-ns");
        nsSymbol = Symbol.intern(null, ns);
        coreSymbol = Symbol.intern(null, "clojure.core");
        createManagerVar = RT.var(ns, "create-manager");
        startVar = RT.var(ns, "start!");
        createJobVar = RT.var(ns, "create-job!");
        listJobsVar = RT.var(ns, "list-jobs");
        getJobVar = RT.var(ns, "get-job");
        editJobVar = RT.var(ns, "edit-job!");
        importV1JobVar = RT.var(ns, "import-v1-job!");
        importV1JobsVar = RT.var(ns, "import-v1-jobs!");
        scheduleAllVar = RT.var(ns, "schedule-all!");
    }

    static {
        // __init0 must run first, because load reads the vars and symbols it sets.
        __init0();
        clojure.lang.Compiler.pushNSandLoader(RT.classForName("galvotor.orchestrator.scheduled_job_manager__init").getClassLoader());
        try {
            load();
        } catch (Exception e) {
            // Any failure in load leaves the static block as a RuntimeException, so the class
            // fails to initialize.
            throw new RuntimeException(e);
        } finally {
            // Pops the bindings pushNSandLoader pushed, whether load succeeded or not.
            Var.popThreadBindings();
        }
    }
}
