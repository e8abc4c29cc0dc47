/*
 * Loads the Clojure namespace galvotor.orchestrator.api.v2.plan-execution by creating its Vars,
 * attaching a metadata map to each, and binding each one to a function object. The static
 * initializer drives the order. First __init0 interns the Vars and builds the metadata maps into
 * static fields. Then load switches the current namespace, runs the namespace's loading and
 * transaction steps, and binds the fourteen namespace Vars. The static fields are the state shared
 * by the two methods, so load depends on __init0 having filled them first, and any failure during
 * loading propagates unchanged through rethrow.
 */
package galvotor.orchestrator.api.v2;

import clojure.lang.AFn;
import clojure.lang.IFn;
import clojure.lang.IPersistentMap;
import clojure.lang.Keyword;
import clojure.lang.LockingTransaction;
import clojure.lang.PersistentList;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Tuple;
import clojure.lang.Var;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Holds the namespace's Vars and metadata maps in static fields, filled once when the class is
 * initialized.
 */
public class plan_execution__init {
    /**
     * Each Var field is paired with an AFn metadata map of the same stem; the map is built by
     * RT.map and cast to IPersistentMap when load applies it.
     */
    public static AFn appMeta;
    public static Var storeEvent;
    public static AFn storeEventMeta;
    public static AFn nextPlanRunnerOperationMeta;
    public static Var nextPlanRunnerOperation;
    public static AFn actionResultMeta;
    public static Var actionResult;
    public static AFn resultSubmissionMeta;
    public static Var resultSubmission;
    public static AFn validateResultMeta;
    public static Var validateResult;
    public static AFn planActionApisMeta;
    public static Var planActionApis;
    public static AFn validatePlanActionApplyParamsMeta;
    public static Var validatePlanActionApplyParams;
    public static AFn validatePlanActionUploadFileParamsMeta;
    public static Var validatePlanActionUploadFileParams;
    public static AFn validatePlanActionWaitUntilAvailableParamsMeta;
    public static Var validatePlanActionWaitUntilAvailableParams;
    public static AFn validatePlanActionApplyPrepParamsMeta;
    public static Var validatePlanActionApplyPrepParams;
    public static AFn validatePlanActionScriptParamsMeta;
    public static Var validatePlanActionScriptParams;
    public static AFn validatePlanActionCommandParamsMeta;
    public static Var validatePlanActionCommandParams;
    public static AFn validatePlanActionTaskParamsMeta;
    public static Var validatePlanActionTaskParams;
    /**
     * Symbol naming the namespace, typed as AFn because Symbol extends AFn, and cast back to
     * Symbol for the equality test in load.
     */
    public static AFn planExecutionNs;
    /**
     * Var for clojure.core/in-ns, whose root is invoked with planExecutionNs to make it the
     * current namespace.
     */
    public static Var inNsVar;
    /**
     * Symbol clojure.core, compared with planExecutionNs to decide whether the transaction step
     * runs.
     */
    public static AFn clojureCoreNs;
    public static Var app;

    /**
     * Sets up the namespace and binds its Vars. It only reads fields that __init0 fills, so
     * running it before __init0 would fail with a NullPointerException at inNsVar.
     */
    public static void load() {
        try {
            ((IFn)inNsVar.getRawRoot()).invoke(planExecutionNs);
            // Runs the namespace's loading step after in-ns, so it runs with plan-execution as the
            // current namespace.
            new plan_execution$loading__6789__auto____55796().invoke();
            // The transaction step runs only when the namespace symbol differs from clojure.core;
            // runInTransaction executes the callable inside an STM transaction, and its result is
            // discarded here.
            if (!(((Symbol)planExecutionNs).equals(clojureCoreNs))) {
                LockingTransaction.runInTransaction((Callable)new plan_execution$fn__59594());
            }
            // For each Var, setMeta comes before bindRoot, so the arglists and doc are already
            // attached when the root becomes callable. For example,
            // validate-plan-action-task-params first receives arglists ([body]) and its doc
            // string, then its function object.
            Var var = validatePlanActionTaskParams;
            var.setMeta((IPersistentMap)validatePlanActionTaskParamsMeta);
            var.bindRoot(new plan_execution$validate_plan_action_task_params());
            var = validatePlanActionCommandParams;
            var.setMeta((IPersistentMap)validatePlanActionCommandParamsMeta);
            var.bindRoot(new plan_execution$validate_plan_action_command_params());
            var = validatePlanActionScriptParams;
            var.setMeta((IPersistentMap)validatePlanActionScriptParamsMeta);
            var.bindRoot(new plan_execution$validate_plan_action_script_params());
            var = validatePlanActionApplyPrepParams;
            var.setMeta((IPersistentMap)validatePlanActionApplyPrepParamsMeta);
            var.bindRoot(new plan_execution$validate_plan_action_apply_prep_params());
            var = validatePlanActionWaitUntilAvailableParams;
            var.setMeta((IPersistentMap)validatePlanActionWaitUntilAvailableParamsMeta);
            var.bindRoot(new plan_execution$validate_plan_action_wait_until_available_params());
            var = validatePlanActionUploadFileParams;
            var.setMeta((IPersistentMap)validatePlanActionUploadFileParamsMeta);
            var.bindRoot(new plan_execution$validate_plan_action_upload_file_params());
            var = validatePlanActionApplyParams;
            var.setMeta((IPersistentMap)validatePlanActionApplyParamsMeta);
            var.bindRoot(new plan_execution$validate_plan_action_apply_params());
            // plan-action-apis has the richest arglists: config, then a request map destructured
            // for _body, subject and the plan-id and action-id route params, then plan-key-ring.
            var = planActionApis;
            var.setMeta((IPersistentMap)planActionApisMeta);
            var.bindRoot(new plan_execution$plan_action_apis());
            // validate-result takes a single body argument like the action validators, but its
            // metadata carries no doc entry.
            var = validateResult;
            var.setMeta((IPersistentMap)validateResultMeta);
            var.bindRoot(new plan_execution$validate_result());
            var = resultSubmission;
            var.setMeta((IPersistentMap)resultSubmissionMeta);
            var.bindRoot(new plan_execution$result_submission());
            var = actionResult;
            var.setMeta((IPersistentMap)actionResultMeta);
            var.bindRoot(new plan_execution$action_result());
            // next-plan-runner-operation's arglists name six parameters: plan-queue,
            // stop-plan-channel, db, request, encryption-key and plan-key-ring.
            var = nextPlanRunnerOperation;
            var.setMeta((IPersistentMap)nextPlanRunnerOperationMeta);
            var.bindRoot(new plan_execution$next_plan_runner_operation());
            var = storeEvent;
            var.setMeta((IPersistentMap)storeEventMeta);
            var.bindRoot(new plan_execution$store_event());
            // app is bound last, and its arglists are context, encryption-key and plan-key-ring.
            var = app;
            var.setMeta((IPersistentMap)appMeta);
            var.bindRoot(new plan_execution$app());
        }
        catch (Throwable thrown) {
            // rethrow never returns normally. The throw keyword only satisfies Java's flow
            // analysis, and the original throwable, checked or not, reaches the static initializer
            // unwrapped.
            throw rethrow(thrown);
        }
    }
    
    /**
     * Interns every namespace Var and builds every metadata map without binding any roots, so
     * after this method alone the Vars exist but this class has not given them values.
     */
    public static void __init0() {
        
        // RT.var finds or creates the namespace by name and interns the Var there, so later calls
        // with the same names return the same Var object.
        inNsVar = (Var)RT.var("clojure.core", "in-ns");
        planExecutionNs = (AFn)Symbol.intern(null, "galvotor.orchestrator.api.v2.plan-execution");
        clojureCoreNs = (AFn)Symbol.intern(null, "clojure.core");
        validatePlanActionTaskParams = (Var)RT.var("galvotor.orchestrator.api.v2.plan-execution", "validate-plan-action-task-params");
        // Each metadata map alternates keys and values: :arglists as a list of argument vectors,
        // then :doc, then source-position entries pointing into the .clj file. Here the list holds
        // the single vector [body].
        validatePlanActionTaskParamsMeta = (AFn)RT.map(new Object[]{Keyword.intern(null, "arglists"), PersistentList.create((List)Arrays.asList(new Object[] { Tuple.create((Object)Symbol.intern(null, "body")) })), Keyword.intern(null, "doc"), "Validates input to the run task action", Keyword.intern(null, "line"), Integer.valueOf(24), Keyword.intern(null, "column"), Integer.valueOf(1), Keyword.intern(null, "file"), "galvotor/orchestrator/api/v2/plan_execution.clj"});
        validatePlanActionCommandParams = (Var)RT.var("galvotor.orchestrator.api.v2.plan-execution", "validate-plan-action-command-params");
        validatePlanActionCommandParamsMeta = (AFn)RT.map(new Object[]{Keyword.intern(null, "arglists"), PersistentList.create((List)Arrays.asList(new Object[] { Tuple.create((Object)Symbol.intern(null, "body")) })), Keyword.intern(null, "doc"), "validates input to the run command action", Keyword.intern(null, "line"), Integer.valueOf(34), Keyword.intern(null, "column"), Integer.valueOf(1), Keyword.intern(null, "file"), "galvotor/orchestrator/api/v2/plan_execution.clj"});
        validatePlanActionScriptParams = (Var)RT.var("galvotor.orchestrator.api.v2.plan-execution", "validate-plan-action-script-params");
        validatePlanActionScriptParamsMeta = (AFn)RT.map(new Object[]{Keyword.intern(null, "arglists"), PersistentList.create((List)Arrays.asList(new Object[] { Tuple.create((Object)Symbol.intern(null, "body")) })), Keyword.intern(null, "doc"), "validates the input to the run script action", Keyword.intern(null, "line"), Integer.valueOf(42), Keyword.intern(null, "column"), Integer.valueOf(1), Keyword.intern(null, "file"), "galvotor/orchestrator/api/v2/plan_execution.clj"});
        validatePlanActionApplyPrepParams = (Var)RT.var("galvotor.orchestrator.api.v2.plan-execution", "validate-plan-action-apply-prep-params");
        validatePlanActionApplyPrepParamsMeta = (AFn)RT.map(new Object[]{Keyword.intern(null, "arglists"), PersistentList.create((List)Arrays.asList(new Object[] { Tuple.create((Object)Symbol.intern(null, "body")) })), Keyword.intern(null, "doc"), "validates input to the apply prep action", Keyword.intern(null, "line"), Integer.valueOf(51), Keyword.intern(null, "column"), Integer.valueOf(1), Keyword.intern(null, "file"), "galvotor/orchestrator/api/v2/plan_execution.clj"});
        validatePlanActionWaitUntilAvailableParams = (Var)RT.var("galvotor.orchestrator.api.v2.plan-execution", "validate-plan-action-wait-until-available-params");
        validatePlanActionWaitUntilAvailableParamsMeta = (AFn)RT.map(new Object[]{Keyword.intern(null, "arglists"), PersistentList.create((List)Arrays.asList(new Object[] { Tuple.create((Object)Symbol.intern(null, "body")) })), Keyword.intern(null, "doc"), "validates the input to the wait until available action", Keyword.intern(null, "line"), Integer.valueOf(58), Keyword.intern(null, "column"), Integer.valueOf(1), Keyword.intern(null, "file"), "galvotor/orchestrator/api/v2/plan_execution.clj"});
        validatePlanActionUploadFileParams = (Var)RT.var("galvotor.orchestrator.api.v2.plan-execution", "validate-plan-action-upload-file-params");
        validatePlanActionUploadFileParamsMeta = (AFn)RT.map(new Object[]{Keyword.intern(null, "arglists"), PersistentList.create((List)Arrays.asList(new Object[] { Tuple.create((Object)Symbol.intern(null, "body")) })), Keyword.intern(null, "doc"), "validates the input to the upload file action", Keyword.intern(null, "line"), Integer.valueOf(67), Keyword.intern(null, "column"), Integer.valueOf(1), Keyword.intern(null, "file"), "galvotor/orchestrator/api/v2/plan_execution.clj"});
        validatePlanActionApplyParams = (Var)RT.var("galvotor.orchestrator.api.v2.plan-execution", "validate-plan-action-apply-params");
        validatePlanActionApplyParamsMeta = (AFn)RT.map(new Object[]{Keyword.intern(null, "arglists"), PersistentList.create((List)Arrays.asList(new Object[] { Tuple.create((Object)Symbol.intern(null, "body")) })), Keyword.intern(null, "doc"), "validates the input to the apply action", Keyword.intern(null, "line"), Integer.valueOf(76), Keyword.intern(null, "column"), Integer.valueOf(1), Keyword.intern(null, "file"), "galvotor/orchestrator/api/v2/plan_execution.clj"});
        planActionApis = (Var)RT.var("galvotor.orchestrator.api.v2.plan-execution", "plan-action-apis");
        // The arglists vector nests a destructuring map: :keys [_body subject], an inner {:keys
        // [plan-id action-id]} keyed to :route-params, and :as request, followed by plan-key-ring
        // after it.
        planActionApisMeta = (AFn)RT.map(new Object[]{Keyword.intern(null, "arglists"), PersistentList.create((List)Arrays.asList(new Object[] { Tuple.create((Object)Symbol.intern(null, "config"), (Object)RT.map(new Object[]{Keyword.intern(null, "keys"), Tuple.create((Object)Symbol.intern(null, "_body"), (Object)Symbol.intern(null, "subject")), RT.map(new Object[]{Keyword.intern(null, "keys"), Tuple.create((Object)Symbol.intern(null, "plan-id"), (Object)Symbol.intern(null, "action-id"))}), Keyword.intern(null, "route-params"), Keyword.intern(null, "as"), Symbol.intern(null, "request")}), (Object)Symbol.intern(null, "plan-key-ring")) })), Keyword.intern(null, "doc"), "Asynchronously calls various plan actions, returns information allowing querying of those job states later.", Keyword.intern(null, "line"), Integer.valueOf(85), Keyword.intern(null, "column"), Integer.valueOf(1), Keyword.intern(null, "file"), "galvotor/orchestrator/api/v2/plan_execution.clj"});
        validateResult = (Var)RT.var("galvotor.orchestrator.api.v2.plan-execution", "validate-result");
        // Unlike the action validators, this map has no :doc key; the maps for
        // next-plan-runner-operation, store-event and app also lack one.
        validateResultMeta = (AFn)RT.map(new Object[]{Keyword.intern(null, "arglists"), PersistentList.create((List)Arrays.asList(new Object[] { Tuple.create((Object)Symbol.intern(null, "body")) })), Keyword.intern(null, "line"), Integer.valueOf(134), Keyword.intern(null, "column"), Integer.valueOf(1), Keyword.intern(null, "file"), "galvotor/orchestrator/api/v2/plan_execution.clj"});
        resultSubmission = (Var)RT.var("galvotor.orchestrator.api.v2.plan-execution", "result-submission");
        // result-submission takes config first, then destructures only _subject and the plan-id
        // route param from request.
        resultSubmissionMeta = (AFn)RT.map(new Object[]{Keyword.intern(null, "arglists"), PersistentList.create((List)Arrays.asList(new Object[] { Tuple.create((Object)Symbol.intern(null, "config"), (Object)RT.map(new Object[]{Keyword.intern(null, "keys"), Tuple.create((Object)Symbol.intern(null, "_subject")), RT.map(new Object[]{Keyword.intern(null, "keys"), Tuple.create((Object)Symbol.intern(null, "plan-id"))}), Keyword.intern(null, "route-params"), Keyword.intern(null, "as"), Symbol.intern(null, "request")})) })), Keyword.intern(null, "doc"), "Updates a plan run in the database with its results", Keyword.intern(null, "line"), Integer.valueOf(144), Keyword.intern(null, "column"), Integer.valueOf(1), Keyword.intern(null, "file"), "galvotor/orchestrator/api/v2/plan_execution.clj"});
        actionResult = (Var)RT.var("galvotor.orchestrator.api.v2.plan-execution", "action-result");
        // action-result takes db and action-id; its doc string contains an embedded newline
        // followed by indentation.
        actionResultMeta = (AFn)RT.map(new Object[]{Keyword.intern(null, "arglists"), PersistentList.create((List)Arrays.asList(new Object[] { Tuple.create((Object)Symbol.intern(null, "db"), (Object)Symbol.intern(null, "action-id")) })), Keyword.intern(null, "doc"), "If the job has completed, returns 200 and a map of results in a form meant to be translated\n   into a Bolt ResultSet. If the job has not completed, returns 404 with a `not-finished` error", Keyword.intern(null, "line"), Integer.valueOf(160), Keyword.intern(null, "column"), Integer.valueOf(1), Keyword.intern(null, "file"), "galvotor/orchestrator/api/v2/plan_execution.clj"});
        nextPlanRunnerOperation = (Var)RT.var("galvotor.orchestrator.api.v2.plan-execution", "next-plan-runner-operation");
        nextPlanRunnerOperationMeta = (AFn)RT.map(new Object[]{Keyword.intern(null, "arglists"), PersistentList.create((List)Arrays.asList(new Object[] { Tuple.create((Object)Symbol.intern(null, "plan-queue"), (Object)Symbol.intern(null, "stop-plan-channel"), (Object)Symbol.intern(null, "db"), (Object)Symbol.intern(null, "request"), (Object)Symbol.intern(null, "encryption-key"), (Object)Symbol.intern(null, "plan-key-ring")) })), Keyword.intern(null, "line"), Integer.valueOf(173), Keyword.intern(null, "column"), Integer.valueOf(1), Keyword.intern(null, "file"), "galvotor/orchestrator/api/v2/plan_execution.clj"});
        storeEvent = (Var)RT.var("galvotor.orchestrator.api.v2.plan-execution", "store-event");
        // store-event takes db and request and, like next-plan-runner-operation, has no doc entry.
        storeEventMeta = (AFn)RT.map(new Object[]{Keyword.intern(null, "arglists"), PersistentList.create((List)Arrays.asList(new Object[] { Tuple.create((Object)Symbol.intern(null, "db"), (Object)Symbol.intern(null, "request")) })), Keyword.intern(null, "line"), Integer.valueOf(217), Keyword.intern(null, "column"), Integer.valueOf(1), Keyword.intern(null, "file"), "galvotor/orchestrator/api/v2/plan_execution.clj"});
        app = (Var)RT.var("galvotor.orchestrator.api.v2.plan-execution", "app");
        appMeta = (AFn)RT.map(new Object[]{Keyword.intern(null, "arglists"), PersistentList.create((List)Arrays.asList(new Object[] { Tuple.create((Object)Symbol.intern(null, "context"), (Object)Symbol.intern(null, "encryption-key"), (Object)Symbol.intern(null, "plan-key-ring")) })), Keyword.intern(null, "line"), Integer.valueOf(226), Keyword.intern(null, "column"), Integer.valueOf(1), Keyword.intern(null, "file"), "galvotor/orchestrator/api/v2/plan_execution.clj"});
    }
    
    static {
        // __init0 must run before load because load reads the Vars and maps it stores.
        __init0();
        // Pushes thread bindings for the compiler's namespace and class loader, using this class's
        // own loader, so code loaded during load resolves classes through it.
        clojure.lang.Compiler.pushNSandLoader(RT.classForName("galvotor.orchestrator.api.v2.plan_execution__init").getClassLoader());
        try {
            load();
        }
        finally {
            // Pops the bindings pushed above whether load completes or throws, so they do not
            // outlive class initialization on this thread.
            Var.popThreadBindings();
        }
    }

    // Rethrows any throwable unchecked, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased to Throwable at runtime, so no ClassCastException occurs and the
        // exception keeps its own type and stack trace.
        throw (T) thrown;
    }
}
