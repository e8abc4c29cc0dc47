/*
 * Serves GET /status by asking the status service for the orchestrator service's status at a
 * requested level and answering 200 when its state is running, else 503, with the status map as
 * body. The app function builds the route, and its handler reaches v1-status through the var at
 * each request.
 */
package galvotor.orchestrator.api;

import clojure.lang.AFunction;
import clojure.lang.IFn;
import clojure.lang.Keyword;
import clojure.lang.RT;
import clojure.lang.Var;
import galvotor.NsForm;

import java.util.Set;

final class status$loading__6789__auto____55653 extends NsForm.Loading {
    status$loading__6789__auto____55653() {
        super("comidi");
    }
}

final class status$fn__55655 extends NsForm.Loaded { status$fn__55655() { super("galvotor.orchestrator.api.status"); } }

/** status-service is the host's status registry as a function [service-name level] -> status map. */
final class status$v1_status extends AFunction {
    static final Var exInfoVar = RT.var("clojure.core", "ex-info");
    static final Keyword paramsKey = Keyword.intern(null, "params");
    static final Keyword levelKey = Keyword.intern(null, "level");
    static final Keyword stateKey = Keyword.intern(null, "state");
    static final Keyword statusKey = Keyword.intern(null, "status");
    static final Keyword bodyKey = Keyword.intern(null, "body");
    static final Set<String> levels = Set.of("critical", "info", "debug");

    public Object invoke(Object statusService, Object request) {
        // The level comes from :params :level and falls back to "info" when absent; with no
        // :params map at all, RT.get on null also yields "info".
        Object level = RT.get(RT.get(request, paramsKey), levelKey, "info");
        // The set holds strings, so only the exact strings pass; a keyword such as :info is
        // rejected with a 400.
        if (!levels.contains(level)) {
            String msg = "level must be one of critical, info or debug, not " + RT.printString(level);
            throw (RuntimeException) exInfoVar.invoke(msg, RT.map(Keyword.intern(null, "kind"), "orchestrator/validation-error",
                Keyword.intern(null, "msg"), msg, statusKey, 400L));
        }
        // The validated string becomes a keyword before the call, so "debug" becomes :debug,
        // always for the fixed service name.
        Object status = ((IFn) statusService).invoke("orchestrator-service", Keyword.intern(null, (String) level));
        Object state = RT.get(status, stateKey);
        // Both :running and "running" count as running; any other state, including a missing one,
        // gives 503.
        boolean running = "running".equals(state instanceof Keyword ? ((Keyword) state).getName() : state);
        return RT.map(statusKey, running ? 200 : 503, bodyKey, status);
    }
}

final class status$app extends AFunction {
    static final Var getVar = RT.var("comidi", "GET");
    static final Var v1StatusVar = RT.var("galvotor.orchestrator.api.status", "v1-status");

    public Object invoke(Object statusService) {
        return getVar.invoke("/status", new AFunction() {
            public Object invoke(Object request) {
                return v1StatusVar.invoke(statusService, request);
            }
        });
    }
}
