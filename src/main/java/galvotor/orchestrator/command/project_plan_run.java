/*
 * Runs a plan of a project. fn__53432 calls validate-and-transform-input through its var, creates
 * a plan job with the checked params, stored plain or encrypted, puts its id on the plan queue,
 * and answers with the id and its string form. The validator checks permission, loads the plan
 * from the project plan store and compares the params with the plan's declared parameters. It
 * collects every failure before throwing a single 400. isOfType is the per-value type test that
 * comparison uses.
 */
package galvotor.orchestrator.command;

import clojure.lang.AFunction;
import clojure.lang.IPersistentMap;
import clojure.lang.ISeq;
import clojure.lang.PersistentArrayMap;
import clojure.lang.RT;
import clojure.lang.Var;
import galvotor.NsForm;

import java.util.List;
import java.util.Map;

import static galvotor.orchestrator.command.project_task$helpers.*;

final class project_plan_run$loading__6789__auto____53420 extends NsForm.Loading {
    project_plan_run$loading__6789__auto____53420() {
        super("galvotor.validators", "galvotor.orchestrator.command.utils", "galvotor.orchestrator.job",
                "galvotor.orchestrator.plan-queue", "galvotor.orchestrator.utils", "cheshire.core", "schema.core", "rbac",
                "code");
    }
}

final class project_plan_run$fn__53422 extends NsForm.Loaded {
    project_plan_run$fn__53422() {
        super("galvotor.orchestrator.command.project-plan-run");
    }
}

/**
 * Checks that the user may run the plan ("plans:run:<plan>"), that the project has it and that the params fit its
 * parameters (no unknown one, every one without Optional type or default given, each of its type); returns the params
 * with the plan's defaults filled in.
 */
final class project_plan_run$validate_and_transform_input extends AFunction {
    static final Var isPermittedVar = RT.var("rbac", "is-permitted?");
    static final Var getPlanVar = RT.var("code", "get-plan");

    /** Whether the value is of the plan language's type: String, Integer, Numeric, Boolean, TargetSpec, Array, Hash,
     *  Optional[..] (other types take any value). */
    static boolean isOfType(Object value, String type) {
        // "Optional[" is nine characters, so the substring strips it and the closing bracket:
        // "Optional[Array[String]]" tests "Array[String]", and null passes.
        if (type.startsWith("Optional[")) return value == null || isOfType(value, type.substring(9, type.length() - 1));
        // Array and Hash match by prefix and test only the container, so "Array[Integer]" accepts
        // any list.
        if (type.startsWith("Array")) return value instanceof List;
        if (type.startsWith("Hash")) return value instanceof Map;
        switch (type) {
            case "String": return value instanceof String;
            case "Integer": return value instanceof Long || value instanceof Integer;
            case "Numeric": return value instanceof Number;
            case "Boolean": return value instanceof Boolean;
            case "TargetSpec": return value instanceof String || value instanceof List;
            // Any other type name, including "Any", accepts every value except null.
            default: return value != null;
        }
    }

    public Object invoke(Object config, Object user, Object planName, Object params, Object project, Object request) {
        if (!RT.booleanCast(isPermittedVar.invoke(RT.get(config, k("rbac-tk-service")), user, "plans:run:" + planName)))
            throw error("not-permitted", "Not permitted to run plan " + planName, 403, null);
        Object plan = getPlanVar.invoke(RT.get(config, k("project-plan-store")), RT.get(project, k("project_id")), planName);
        if (plan == null)
            throw error("unknown-plan", "No plan " + planName + " in project " + RT.get(project, k("project_id")), 404, null);
        Object declared = RT.get(plan, k("parameters"));
        // A null params counts as an empty map; any other value must be an IPersistentMap or the
        // cast throws ClassCastException.
        IPersistentMap result = params == null ? PersistentArrayMap.EMPTY : (IPersistentMap) params;
        IPersistentMap failures = PersistentArrayMap.EMPTY;
        // First pass: every supplied name that the plan does not declare fails.
        for (ISeq s = RT.seq(result); s != null; s = s.next()) {
            Object name = ((Map.Entry<?, ?>) s.first()).getKey();
            if (!RT.booleanCast(RT.contains(declared, name))) failures = failures.assoc(name, "is not a parameter of the plan");
        }
        // Second pass, one branch per declared parameter: a missing one with a non-null default
        // gets it, a missing non-Optional one is required, and a supplied one is type-checked;
        // filled defaults are not checked. For example, take declared count Integer, tag
        // Optional[String] and env String defaulting to "prod", with params {:count "3"}. env
        // becomes "prod", tag is skipped and count fails "must be of type Integer".
        for (ISeq s = RT.seq(declared); s != null; s = s.next()) {
            Map.Entry<?, ?> param = (Map.Entry<?, ?>) s.first();
            // A parameter without :type is treated as "Any".
            String type = String.valueOf(RT.get(param.getValue(), k("type"), "Any"));
            if (!result.containsKey(param.getKey()) && RT.get(param.getValue(), k("default")) != null)
                result = result.assoc(param.getKey(), RT.get(param.getValue(), k("default")));
            else if (!result.containsKey(param.getKey()) && !type.startsWith("Optional["))
                failures = failures.assoc(param.getKey(), "is required");
            else if (result.containsKey(param.getKey()) && !isOfType(result.valAt(param.getKey()), type))
                failures = failures.assoc(param.getKey(), "must be of type " + type);
        }
        // Failures from both passes are gathered so that one 400 reports them all, with the
        // name-to-message map as :details.
        if (failures.count() > 0)
            throw error("invalid-params", "Invalid params for plan " + planName + ": " + failures, 400, failures);
        return result;
    }
}

/**
 * The command's :execute: a pending plan job with the checked params (encrypted when the service has an encryption
 * key), put on the plan queue; answers with its id.
 */
final class project_plan_run$fn__53432 extends AFunction {
    /**
     * Looked up by var, so a redefinition of validate-and-transform-input takes effect on the next
     * call.
     */
    static final Var validateVar = RT.var("galvotor.orchestrator.command.project-plan-run", "validate-and-transform-input");
    static final Var createPlanJobVar = RT.var("galvotor.orchestrator.job", "create-plan-job");
    static final Var enqueueVar = RT.var("galvotor.orchestrator.plan-queue", "enqueue");
    static final Var encryptVar = RT.var("galvotor.orchestrator.utils", "encrypt");
    static final Var generateStringVar = RT.var("cheshire.core", "generate-string");

    public Object invoke(Object config, Object user, Object body, Object request) {
        Object project = RT.get(body, k("project"));
        Object params = validateVar.invoke(config, user, RT.get(body, k("plan_name")), RT.get(body, k("params")), project, request);
        // Without an encryption key the params map is stored as is. With one, the params are
        // turned into a JSON string by cheshire and then encrypted.
        Object key = RT.get(config, k("encryption-key"));
        Object id = createPlanJobVar.invoke(RT.get(config, k("database")), RT.map(k("plan_name"), RT.get(body, k("plan_name")),
                k("owner"), user, k("description"), RT.get(body, k("description")),
                k("parameters"), key == null ? params : encryptVar.invoke(key, generateStringVar.invoke(params)),
                k("project_id"), RT.get(project, k("project_id")), k("userdata"), RT.get(body, k("userdata"))));
        // The job is queued only after create-plan-job has returned its id, so the queue holds ids
        // of stored jobs.
        enqueueVar.invoke(RT.get(config, k("plan-queue")), id);
        return RT.map(k("id"), id, k("name"), String.valueOf(id));
    }
}
