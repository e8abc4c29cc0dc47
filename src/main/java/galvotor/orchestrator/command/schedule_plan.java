package galvotor.orchestrator.command;

import clojure.lang.AFunction;
import clojure.lang.Keyword;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Tuple;
import clojure.lang.Var;

import java.util.List;

/** The ns form: refers clojure.core and requires what the namespace calls. */
final class schedule_plan$loading__6789__auto____53985 extends AFunction {
    public Object invoke() {
        Var.pushThreadBindings(RT.mapUniqueKeys(clojure.lang.Compiler.LOADER, getClass().getClassLoader()));
        try {
            RT.var("clojure.core", "refer").invoke(Symbol.intern(null, "clojure.core"));
            return RT.var("clojure.core", "require").applyTo(RT.seq(List.of(Symbol.intern("schema.core"),
                    Symbol.intern("galvotor.validators"), Symbol.intern("galvotor.orchestrator.command.utils"),
                    Symbol.intern("galvotor.orchestrator.scheduled"), Symbol.intern("galvotor.orchestrator.scheduled-job-manager"),
                    Symbol.intern("galvotor.orchestrator.api.scheduled-jobs-new"))));
        } finally {
            Var.popThreadBindings();
        }
    }
}

/** Records the namespace as loaded. */
final class schedule_plan$fn__53987 extends AFunction {
    public Object invoke() {
        return RT.var("clojure.core", "commute").invoke(RT.var("clojure.core", "*loaded-libs*").deref(),
                RT.var("clojure.core", "conj").getRawRoot(), Symbol.intern(null, "galvotor.orchestrator.command.schedule-plan"));
    }
}

/** The value of scheduled-plan-options: the params the command accepts, the plan's and the schedule's. */
final class schedule_plan$fn__53989 extends AFunction {
    public Object invoke() {
        Keyword validators = Keyword.intern(null, "validators"), type = Keyword.intern(null, "type"),
                description = Keyword.intern(null, "description"), dflt = Keyword.intern(null, "default");
        Object string = RT.var("galvotor.validators", "string").getRawRoot(), any = RT.var("schema.core", "Any").getRawRoot();
        return RT.mapUniqueKeys(
                Keyword.intern(null, "plan"), RT.mapUniqueKeys(validators, Tuple.create(RT.var("galvotor.validators", "not-optional").getRawRoot(),
                        string, RT.var("galvotor.orchestrator.command.utils", "valid-plan-name").getRawRoot()), type, String.class,
                        description, "The plan to run", Keyword.intern(null, "required"), Boolean.TRUE),
                Keyword.intern(null, "params"), RT.mapUniqueKeys(validators, Tuple.create(RT.var("galvotor.validators", "map").getRawRoot()),
                        type, any, description, "The parameters for the plan", dflt, RT.map()),
                Keyword.intern(null, "environment"), RT.mapUniqueKeys(validators, Tuple.create(string), type, String.class,
                        description, "The environment to load the plan from", dflt, "production"),
                description, RT.mapUniqueKeys(validators, Tuple.create(string), type, String.class,
                        description, "The description of the plan job", dflt, ""),
                Keyword.intern(null, "scheduled_time"), RT.mapUniqueKeys(validators, Tuple.create(RT.var("galvotor.validators", "required").getRawRoot(),
                        RT.var("galvotor.orchestrator.command.utils", "valid-timestamp").getRawRoot()), type, String.class,
                        description, "When to run the scheduled plan"),
                Keyword.intern(null, "schedule_options"), RT.mapUniqueKeys(validators, Tuple.create(
                        RT.var("galvotor.orchestrator.command.utils", "valid-schedule-options").getRawRoot()), type, any,
                        description, "Options for the scheduled plan"));
    }
}

/** The command's :execute: stores the plan in the v1 store, moves it to the scheduled job manager, answers with its id. */
final class schedule_plan$fn__53992 extends AFunction {
    public Object invoke(Object config, Object user, Object body, Object request) {
        return schedule_deploy$fn__54001.schedule(config, user, body, request, "galvotor.orchestrator.command.schedule-plan",
                "scheduled-plan-accepted-options", "schedule-plan");
    }
}
