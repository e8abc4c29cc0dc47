package galvotor.orchestrator.command;

import clojure.lang.AFunction;
import clojure.lang.Keyword;
import clojure.lang.RT;
import galvotor.NsForm;

final class schedule_deploy$loading__6789__auto____53996 extends NsForm.Loading {
    schedule_deploy$loading__6789__auto____53996() {
        super("schema.core", "galvotor.validators", "galvotor.orchestrator.command.utils",
                "galvotor.orchestrator.command.deploy", "galvotor.orchestrator.scheduled",
                "galvotor.orchestrator.scheduled-job-manager", "galvotor.orchestrator.api.scheduled-jobs-new");
    }
}

final class schedule_deploy$fn__53998 extends NsForm.Loaded {
    schedule_deploy$fn__53998() {
        super("galvotor.orchestrator.command.schedule-deploy");
    }
}

/** The command's :execute: stores the deploy in the v1 store, moves it to the scheduled job manager, answers with its id. */
final class schedule_deploy$fn__54001 extends AFunction {
    public Object invoke(Object config, Object user, Object body, Object request) {
        return schedule(config, user, body, request, "galvotor.orchestrator.command.schedule-deploy",
                "scheduled-deploy-accepted-options", "schedule-deploy");
    }

    /** Stores the body's accepted options with the v1 store function, imports the v1 job into the manager. */
    static Object schedule(Object config, Object user, Object body, Object request, String ns, String accepted, String store) {
        Object options = RT.var("clojure.core", "select-keys").invoke(body, RT.var(ns, accepted).deref());
        Object v1Id = RT.var("galvotor.orchestrator.scheduled", store).invoke(config, user, options, request);
        Object id = RT.var("galvotor.orchestrator.scheduled-job-manager", "import-v1-job!").invoke(
                RT.get(config, Keyword.intern(null, "scheduled-job-manager")),
                RT.get(config, Keyword.intern(null, "inventory-service-client")), v1Id);
        return RT.var("galvotor.orchestrator.api.scheduled-jobs-new", "format-scheduling-result").invoke(id, request, "environment");
    }
}
