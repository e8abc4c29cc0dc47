/*
 * Starts a task as a step of an existing plan job. fn__51695 parses plan_job to a Long and answers
 * 404 unless plan-job-info finds that job. It then finds the task in the task store by environment
 * and name, and narrows the body to accepted-options with plan_job swapped for the parsed
 * plan_job_id. Finally it starts the task job, records a "task_start" event on the plan job and
 * answers 202 with the job.
 */
package galvotor.orchestrator.command;

import clojure.lang.AFunction;
import clojure.lang.RT;
import clojure.lang.Var;
import galvotor.NsForm;

final class plan_task$loading__6789__auto____51690 extends NsForm.Loading {
    plan_task$loading__6789__auto____51690() {
        super("galvotor.validators", "galvotor.orchestrator.command.task", "galvotor.orchestrator.job", "code");
    }
}

final class plan_task$fn__51692 extends NsForm.Loaded {
    plan_task$fn__51692() {
        super("galvotor.orchestrator.command.plan-task");
    }
}

/** Runs the environment's task as a job of the plan job named by plan_job. */
final class plan_task$fn__51695 extends AFunction {
    static final Var selectKeysVar = RT.var("clojure.core", "select-keys");
    static final Var acceptedOptionsVar = RT.var("galvotor.orchestrator.command.plan-task", "accepted-options");
    static final Var planJobInfoVar = RT.var("galvotor.orchestrator.job", "plan-job-info");
    static final Var addPlanJobEventVar = RT.var("galvotor.orchestrator.job", "add-plan-job-event");

    public Object invoke(Object config, Object user, Object body, Object request) {
        Object db = RT.get(config, project_task$helpers.k("database"));
        Object planJob = RT.get(body, project_task$helpers.k("plan_job"));
        Long planJobId;
        try {
            // The value goes through its string form, so "12" and 12 both give 12L. "12.0", "abc"
            // or a missing plan_job ("null") throw NumberFormatException and leave the id null.
            planJobId = Long.valueOf(String.valueOf(planJob));
        } catch (NumberFormatException e) {
            planJobId = null;
        }
        // The || stops before plan-job-info when parsing failed, so the lookup only ever gets a
        // parsed Long.
        if (planJobId == null || planJobInfoVar.invoke(db, planJobId) == null) {
            throw project_task$helpers.error("unknown-plan-job", "Unknown plan job " + planJob, 404, null);
        }
        Object task = project_task$helpers.findTask(config, "task-store", RT.get(body, project_task$helpers.k("environment")),
                RT.get(body, project_task$helpers.k("task")));
        // select-keys drops every body key not in accepted-options. plan_job is then removed and
        // plan_job_id set to the Long, so the job gets the numeric id whatever form the client
        // sent.
        Object opts = RT.assoc(RT.dissoc(selectKeysVar.invoke(body, acceptedOptionsVar.deref()), project_task$helpers.k("plan_job")),
                project_task$helpers.k("plan_job_id"), planJobId);
        Object jobId = project_task$helpers.startTask(config, user, task, opts);
        // The event is written only after startTask returns, so a start that throws leaves no
        // task_start event.
        addPlanJobEventVar.invoke(db, planJobId, "task_start", RT.map(project_task$helpers.k("job"), jobId));
        return project_task$helpers.jobAnswer(jobId);
    }
}
