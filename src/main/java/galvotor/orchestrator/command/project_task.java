/*
 * Holds helpers shared by this package's command classes, plus the project task command. The
 * helpers intern keywords, build ExceptionInfo errors with a kind, status and details, find a task
 * in a store held by the config, start its job through task-job!, and shape the 202 answer.
 * fn__51658 finds the task by project id, passes the accepted options plus the project to
 * startTask, and answers with the job.
 */
package galvotor.orchestrator.command;

import clojure.lang.AFunction;
import clojure.lang.ExceptionInfo;
import clojure.lang.Keyword;
import clojure.lang.RT;
import clojure.lang.Var;
import galvotor.NsForm;

final class project_task$loading__6789__auto____51652 extends NsForm.Loading {
    project_task$loading__6789__auto____51652() {
        super("galvotor.validators", "galvotor.orchestrator.command.utils", "schema.core", "galvotor.orchestrator.job",
                "code");
    }
}

final class project_task$fn__51654 extends NsForm.Loaded {
    project_task$fn__51654() {
        super("galvotor.orchestrator.command.project-task");
    }
}

/** Shared by the command namespaces of this package: finding a task, starting its job and answering. */
final class project_task$helpers {
    static final Var getTaskVar = RT.var("code", "get-task");
    static final Var taskJobVar = RT.var("galvotor.orchestrator.job", "task-job!");

    static Keyword k(String name) {
        // Interns an unqualified keyword, so k("id") is the same object as :id read anywhere else.
        return Keyword.intern(null, name);
    }

    static ExceptionInfo error(String kind, String msg, int status, Object details) {
        // Callers throw the result. error("unknown-task", msg, 404, null) carries :kind
        // "orchestrator/unknown-task" and :status 404 in its data.
        return new ExceptionInfo(msg, RT.map(k("kind"), "orchestrator/" + kind, k("msg"), msg, k("status"), status,
                k("details"), details));
    }

    /** The task of the store that the config holds under storeKey, or a 404. */
    static Object findTask(Object config, String storeKey, Object environment, Object name) {
        // The config holds the store under storeKey: "task-store" for plan_task and
        // "project-task-store" for the project task command.
        Object task = getTaskVar.invoke(RT.get(config, k(storeKey)), environment, name);
        if (task == null) throw error("unknown-task", "Could not find task " + name + " in " + environment, 404, null);
        return task;
    }

    /** Starts the task's job; the job's id. */
    static Object startTask(Object config, Object user, Object task, Object opts) {
        // Only the :id of the map returned by task-job! is kept.
        return RT.get(taskJobVar.invoke(config, user, task, opts), k("id"));
    }

    static Object jobAnswer(Object jobId) {
        // Job 42 gives {:status 202 :body {:job {:id 42 :name "42"}}}.
        return RT.map(k("status"), 202, k("body"), RT.map(k("job"), RT.map(k("id"), jobId, k("name"), String.valueOf(jobId))));
    }
}

/** Runs the project's task on the nodes of the scope and the targets. */
final class project_task$fn__51658 extends AFunction {
    static final Var selectKeysVar = RT.var("clojure.core", "select-keys");
    static final Var acceptedOptionsVar = RT.var("galvotor.orchestrator.command.project-task", "task-accepted-options");

    public Object invoke(Object config, Object user, Object body, Object request) {
        Object project = RT.get(body, project_task$helpers.k("project"));
        // The project's project_id takes the place of an environment in the store lookup.
        Object task = project_task$helpers.findTask(config, "project-task-store", RT.get(project, project_task$helpers.k("project_id")),
                RT.get(body, project_task$helpers.k("task")));
        // The project is added after select-keys, so it reaches the job whether or not the
        // accepted options list it.
        Object opts = RT.assoc(selectKeysVar.invoke(body, acceptedOptionsVar.deref()), project_task$helpers.k("project"), project);
        return project_task$helpers.jobAnswer(project_task$helpers.startTask(config, user, task, opts));
    }
}
