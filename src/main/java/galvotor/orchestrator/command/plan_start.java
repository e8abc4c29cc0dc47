/*
 * Starts a plan job directly. fn__51676 checks that the user may run the named plan, replaces the
 * values of params listed as sensitive with a redaction marker, and creates the plan job in state
 * "running". It answers with the job's id as a string under :name. The two NsForm subclasses give
 * the namespace names for loading; keywords and the ExceptionInfo come from project_task$helpers.
 */
package galvotor.orchestrator.command;

import clojure.lang.AFunction;
import clojure.lang.ISeq;
import clojure.lang.Keyword;
import clojure.lang.RT;
import clojure.lang.Var;
import galvotor.NsForm;

import java.util.Collection;

final class plan_start$loading__6789__auto____51670 extends NsForm.Loading {
    plan_start$loading__6789__auto____51670() {
        super("galvotor.validators", "galvotor.orchestrator.command.utils", "schema.core", "galvotor.orchestrator.job",
                "rbac");
    }
}

final class plan_start$fn__51672 extends NsForm.Loaded {
    plan_start$fn__51672() {
        super("galvotor.orchestrator.command.plan-start");
    }
}

/** Inserts the running plan job (its sensitive parameters redacted) and answers with its id as its name. */
final class plan_start$fn__51676 extends AFunction {
    /**
     * Both vars are looked up once, when the class initializes, and each call invokes them through
     * the var.
     */
    static final Var isPermittedVar = RT.var("rbac", "is-permitted?");
    static final Var createPlanJobVar = RT.var("galvotor.orchestrator.job", "create-plan-job");

    public Object invoke(Object config, Object user, Object body, Object request) {
        Object name = RT.get(body, project_task$helpers.k("plan_name"));
        // The permission string is the plan name appended to "plans:run:", e.g.
        // "plans:run:deploy_app"; a missing plan_name gives "plans:run:null". A refusal throws 403
        // before params are read.
        if (!RT.booleanCast(isPermittedVar.invoke(RT.get(config, project_task$helpers.k("rbac-tk-service")), user, "plans:run:" + name))) {
            throw project_task$helpers.error("not-permitted", "Not permitted to run plan " + name, 403, null);
        }
        Object params = RT.get(body, project_task$helpers.k("params"));
        Object sensitive = RT.get(body, project_task$helpers.k("sensitive"));
        // Redaction walks sensitive only when it is a java.util.Collection; any other value leaves
        // params as sent. String names become keywords, so ["password"] with params {:password "x"
        // :user "u"} gives {:password "Sensitive [value redacted]" :user "u"}. A sensitive name
        // missing from params is not added.
        for (ISeq s = sensitive instanceof Collection ? RT.seq(sensitive) : null; s != null; s = s.next()) {
            Keyword key = s.first() instanceof Keyword ? (Keyword) s.first() : project_task$helpers.k(String.valueOf(s.first()));
            if (RT.booleanCast(RT.contains(params, key))) params = RT.assoc(params, key, "Sensitive [value redacted]");
        }
        Object id = createPlanJobVar.invoke(RT.get(config, project_task$helpers.k("database")), RT.map(project_task$helpers.k("plan_name"), name,
                project_task$helpers.k("owner"), user, project_task$helpers.k("description"), RT.get(body, project_task$helpers.k("description")),
                project_task$helpers.k("parameters"), params, project_task$helpers.k("state"), "running"));
        // The id returned by create-plan-job is stringified, so an id of 17 answers {:name "17"}.
        return RT.map(project_task$helpers.k("name"), String.valueOf(id));
    }
}
