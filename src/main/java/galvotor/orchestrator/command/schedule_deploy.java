package galvotor.orchestrator.command;

import clojure.lang.AFunction;
import clojure.lang.Keyword;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Var;

import java.util.List;

/** The ns form: refers clojure.core and requires what the namespace calls. */
final class schedule_deploy$loading__6789__auto____53996 extends AFunction {
    public Object invoke() {
        Var.pushThreadBindings(RT.mapUniqueKeys(clojure.lang.Compiler.LOADER, getClass().getClassLoader()));
        try {
            RT.var("clojure.core", "refer").invoke(Symbol.intern(null, "clojure.core"));
            return RT.var("clojure.core", "require").applyTo(RT.seq(List.of(Symbol.intern("schema.core"),
                    Symbol.intern("galvotor.validators"), Symbol.intern("galvotor.orchestrator.command.utils"),
                    Symbol.intern("galvotor.orchestrator.command.deploy"), Symbol.intern("galvotor.orchestrator.scheduled"),
                    Symbol.intern("galvotor.orchestrator.scheduled-job-manager"),
                    Symbol.intern("galvotor.orchestrator.api.scheduled-jobs-new"))));
        } finally {
            Var.popThreadBindings();
        }
    }
}

/** Records the namespace as loaded. */
final class schedule_deploy$fn__53998 extends AFunction {
    public Object invoke() {
        return RT.var("clojure.core", "commute").invoke(RT.var("clojure.core", "*loaded-libs*").deref(),
                RT.var("clojure.core", "conj").getRawRoot(), Symbol.intern(null, "galvotor.orchestrator.command.schedule-deploy"));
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
