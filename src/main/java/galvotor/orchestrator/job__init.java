/*
 * Sets up the galvotor.orchestrator.job namespace when the class is initialised. The static block
 * first fills the static fields with the interned vars and symbols. Then, with the namespace and
 * class loader bindings pushed, it switches into the namespace, runs its loading form and binds
 * the root of each var to a new function object. Callers reach those functions through the vars
 * from then on.
 */
package galvotor.orchestrator;

import clojure.lang.AFn;
import clojure.lang.IFn;
import clojure.lang.LockingTransaction;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Var;

public class job__init {
    public static Var inNsVar;
    public static AFn nsSymbol;
    public static AFn coreSymbol;
    public static Var createJobVar;
    public static Var finishNodeVar;
    public static Var finishJobVar;
    public static Var runJobVar;
    public static Var startJobVar;
    public static Var jobInfoVar;
    public static Var addJobEventVar;
    public static Var createPlanJobVar;
    public static Var updatePlanJobVar;
    public static Var planJobInfoVar;
    public static Var addPlanJobEventVar;
    public static Var resolveScopeVar;
    public static Var taskJobVar;

    /**
     * Needs __init0 to have run first, because every field read here is null before then. Each
     * root binding replaces whatever the var held, so a second run swaps in fresh function
     * instances.
     */
    public static void load() throws Exception {
        ((IFn) inNsVar.getRawRoot()).invoke(nsSymbol);
        new job$loading__6789__auto__().invoke();
        // With the symbols that __init0 sets, the two names differ, so the transaction step runs
        // whenever load runs.
        if (!((Symbol) nsSymbol).equals(coreSymbol)) {
            LockingTransaction.runInTransaction(new job$fn__loaded());
        }
        createJobVar.bindRoot(new job$create_job());
        finishNodeVar.bindRoot(new job$finish_node());
        finishJobVar.bindRoot(new job$finish_job());
        runJobVar.bindRoot(new job$run_job_BANG_());
        startJobVar.bindRoot(new job$start_job_BANG_());
        jobInfoVar.bindRoot(new job$job_info());
        addJobEventVar.bindRoot(new job$add_job_event());
        createPlanJobVar.bindRoot(new job$create_plan_job());
        updatePlanJobVar.bindRoot(new job$update_plan_job());
        planJobInfoVar.bindRoot(new job$plan_job_info());
        addPlanJobEventVar.bindRoot(new job$add_plan_job_event());
        resolveScopeVar.bindRoot(new job$resolve_scope());
        taskJobVar.bindRoot(new job$task_job_BANG_());
    }

    public static void __init0() {
        inNsVar = RT.var("clojure.core", "in-ns");
        nsSymbol = Symbol.intern(null, "galvotor.orchestrator.job");
        coreSymbol = Symbol.intern(null, "clojure.core");
        createJobVar = RT.var("galvotor.orchestrator.job", "create-job");
        finishNodeVar = RT.var("galvotor.orchestrator.job", "finish-node");
        finishJobVar = RT.var("galvotor.orchestrator.job", "finish-job");
        runJobVar = RT.var("galvotor.orchestrator.job", "run-job!");
        startJobVar = RT.var("galvotor.orchestrator.job", "start-job!");
        jobInfoVar = RT.var("galvotor.orchestrator.job", "job-info");
        addJobEventVar = RT.var("galvotor.orchestrator.job", "add-job-event");
        createPlanJobVar = RT.var("galvotor.orchestrator.job", "create-plan-job");
        updatePlanJobVar = RT.var("galvotor.orchestrator.job", "update-plan-job");
        planJobInfoVar = RT.var("galvotor.orchestrator.job", "plan-job-info");
        addPlanJobEventVar = RT.var("galvotor.orchestrator.job", "add-plan-job-event");
        resolveScopeVar = RT.var("galvotor.orchestrator.job", "resolve-scope");
        taskJobVar = RT.var("galvotor.orchestrator.job", "task-job!");
    }

    static {
        __init0();
        // The pushed bindings must be popped on every path, and the finally below does that even
        // when load throws.
        clojure.lang.Compiler.pushNSandLoader(RT.classForName("galvotor.orchestrator.job__init").getClassLoader());
        try {
            load();
        } catch (Exception e) {
            // Any failure of load surfaces as a RuntimeException, which fails initialisation of
            // the class.
            throw new RuntimeException(e);
        } finally {
            Var.popThreadBindings();
        }
    }
}
