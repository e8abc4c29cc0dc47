/*
 * Defines the schedule-plan command. fn__53989 builds the option specs for the plan, its params,
 * environment, description, scheduled time and schedule options. fn__53992 runs the command
 * through schedule_deploy's schedule, naming the schedule-plan namespace, its accepted options and
 * the schedule-plan store function. The two NsForm subclasses give the namespace names for
 * loading.
 */
package galvotor.orchestrator.command;

import clojure.lang.AFunction;
import clojure.lang.Keyword;
import clojure.lang.RT;
import clojure.lang.Tuple;
import galvotor.NsForm;

final class schedule_plan$loading__6789__auto____53985 extends NsForm.Loading {
    schedule_plan$loading__6789__auto____53985() {
        super("schema.core", "galvotor.validators", "galvotor.orchestrator.command.utils", "galvotor.orchestrator.scheduled",
                "galvotor.orchestrator.scheduled-job-manager", "galvotor.orchestrator.api.scheduled-jobs-new");
    }
}

final class schedule_plan$fn__53987 extends NsForm.Loaded {
    schedule_plan$fn__53987() {
        super("galvotor.orchestrator.command.schedule-plan");
    }
}

/** The value of scheduled-plan-options: the params the command accepts, the plan's and the schedule's. */
final class schedule_plan$fn__53989 extends AFunction {
    /**
     * Each call looks the vars up and reads their current values, so it builds a new map every
     * time.
     */
    public Object invoke() {
        Keyword validators = Keyword.intern(null, "validators"), type = Keyword.intern(null, "type"),
                description = Keyword.intern(null, "description"), dflt = Keyword.intern(null, "default");
        Object string = RT.var("galvotor.validators", "string").getRawRoot(), any = RT.var("schema.core", "Any").getRawRoot();
        // plan is the only option with a :required flag. scheduled_time is guarded by the required
        // validator instead, and schedule_options has neither flag nor default. The description
        // keyword serves both as an option name and as each spec's help-text field.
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
        // Selects the body keys listed in scheduled-plan-accepted-options and stores them with
        // galvotor.orchestrator.scheduled/schedule-plan before the job is imported into the
        // manager.
        return schedule_deploy$fn__54001.schedule(config, user, body, request, "galvotor.orchestrator.command.schedule-plan",
                "scheduled-plan-accepted-options", "schedule-plan");
    }
}
