package galvotor.orchestrator.api;

import clojure.lang.AFunction;
import clojure.lang.Keyword;
import clojure.lang.RT;
import galvotor.NsForm;

final class scheduled_jobs$loading__6789__auto____55644 extends NsForm.Loading {
    scheduled_jobs$loading__6789__auto____55644() {
        super("comidi");
    }
}

final class scheduled_jobs$fn__55646 extends NsForm.Loaded {
    scheduled_jobs$fn__55646() {
        super("galvotor.orchestrator.api.scheduled-jobs");
    }
}

/**
 * The v1 scheduled jobs routes (the list and a job by its number): the v1 API is deprecated and holds nothing, so
 * each answers 410 and names the API that replaced it. Its jobs are moved to that API's store when the service starts.
 */
final class scheduled_jobs$app extends AFunction {
    public Object invoke() {
        AFunction gone = new AFunction() {
            public Object invoke(Object request) {
                String msg = "The v1 scheduled jobs API is deprecated: use /orchestrator/v1/scheduled_jobs/environment_jobs";
                return RT.map(Keyword.intern(null, "status"), 410, Keyword.intern(null, "body"), RT.map(Keyword.intern(null, "kind"),
                        "orchestrator/deprecated-endpoint", Keyword.intern(null, "msg"), msg));
            }
        };
        return RT.var("comidi", "context").invoke("/scheduled_jobs", RT.var("comidi", "ANY").invoke("", gone),
                RT.var("comidi", "ANY").invoke(RT.vector("/", RT.vector(java.util.regex.Pattern.compile("[0-9]+"),
                        Keyword.intern(null, "job-id"))), gone));
    }
}
