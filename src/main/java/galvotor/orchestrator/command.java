/*
 * Exposes the program's commands through one handler. all_commands maps each command's name to its
 * map; for a request the handler looks up the named command, validates the body against the
 * command's params, fills in defaults for the params it lacks, and calls the command's execute
 * function with the config, the subject, the body and the request. The handler reaches
 * all-commands, validate, apply-defaults and execute through the namespace's vars, so their
 * current roots are used on each request. Failures surface as ExceptionInfo carrying a kind, a
 * message and a status.
 */
package galvotor.orchestrator;

import clojure.lang.AFunction;
import clojure.lang.ExceptionInfo;
import clojure.lang.IFn;
import clojure.lang.IPersistentMap;
import clojure.lang.ISeq;
import clojure.lang.Keyword;
import clojure.lang.PersistentArrayMap;
import clojure.lang.RT;
import clojure.lang.Var;
import galvotor.NsForm;

import java.util.Arrays;
import java.util.Map;
import java.util.StringJoiner;

final class command$loading__6789__auto____50710 extends NsForm.Loading {
    command$loading__6789__auto____50710() {
        // The namespaces to require come from the command vars' own namespaces; RT.var creates
        // each var and its namespace when commandVars initializes, so the names exist before
        // require loads them.
        super(Arrays.stream(command$all_commands.commandVars).map(v -> v.ns.getName().getName()).toArray(String[]::new));
    }
}

final class command$fn__55251 extends NsForm.Loaded { command$fn__55251() { super("galvotor.orchestrator.command"); } }

final class command$all_commands extends AFunction {
    static final Keyword nameKey = Keyword.intern(null, "name");

    /** Every command of the program, one line each (the loading class requires their namespaces). */
    static final Var[] commandVars = {
        RT.var("galvotor.orchestrator.command.plan-start", "plan_start"),
        RT.var("galvotor.orchestrator.command.plan-task", "plan_task"),
        RT.var("galvotor.orchestrator.command.project-task", "project_task"),
        RT.var("galvotor.orchestrator.command.project-plan-run", "project_plan_run"),
        RT.var("galvotor.orchestrator.command.schedule-deploy", "schedule_deploy"),
        RT.var("galvotor.orchestrator.command.schedule-plan", "schedule_plan"),
    };

    /**
     * Rebuilt on each call from the vars' current values and keyed by each command's :name; two
     * commands with the same name leave only the later one.
     */
    public Object invoke() {
        IPersistentMap commands = PersistentArrayMap.EMPTY;
        for (Var command : commandVars) {
            commands = commands.assoc(RT.get(command.deref(), nameKey), command.deref());
        }
        return commands;
    }
}

/** Checks the body against the command's params: unknown keys and failed validators reported together as a 400. */
final class command$validate extends AFunction {
    static final Keyword paramsKey = Keyword.intern(null, "params");
    static final Keyword validatorsKey = Keyword.intern(null, "validators");

    public Object invoke(Object command, Object body) {
        Object params = RT.get(command, paramsKey);
        // A nil body counts as having no keys, so every param's validators then see nil; any other
        // value that is not a map is rejected at once.
        if (body != null && !(body instanceof Map)) throw invalid(RT.map(Keyword.intern(null, "body"), "must be a JSON object"));
        IPersistentMap failures = PersistentArrayMap.EMPTY;
        for (ISeq s = RT.seq(body); s != null; s = s.next()) {
            Object key = ((Map.Entry<?, ?>) s.first()).getKey();
            // Each body key outside the params is reported, so a stray force key gives "force is
            // not a parameter of this command".
            if (!RT.booleanCast(RT.contains(params, key))) failures = failures.assoc(key, "is not a parameter of this command");
        }
        for (ISeq s = RT.seq(params); s != null; s = s.next()) {
            Map.Entry<?, ?> param = (Map.Entry<?, ?>) s.first();
            // Validators run in order, and only the first failure of a param is kept because the
            // loop breaks on it.
            for (ISeq v = RT.seq(RT.get(param.getValue(), validatorsKey)); v != null; v = v.next()) {
                Object failure = ((IFn) v.first()).invoke(RT.get(body, param.getKey()));
                if (failure != null) {
                    failures = failures.assoc(param.getKey(), failure);
                    break;
                }
            }
        }
        if (failures.count() > 0) throw invalid(failures);
        return body;
    }

    static ExceptionInfo invalid(IPersistentMap failures) {
        // Each failure is joined as the key's name and its message, so {:plan "is required"} gives
        // "Invalid command body: plan is required"; the failure map itself goes into the details.
        StringJoiner msg = new StringJoiner("; ", "Invalid command body: ", "");
        for (ISeq s = RT.seq(failures); s != null; s = s.next()) {
            Map.Entry<?, ?> e = (Map.Entry<?, ?>) s.first();
            msg.add(((Keyword) e.getKey()).getName() + " " + e.getValue());
        }
        return new ExceptionInfo(msg.toString(), RT.map(Keyword.intern(null, "kind"), "orchestrator/validation-error",
                Keyword.intern(null, "msg"), msg.toString(), Keyword.intern(null, "status"), 400,
                Keyword.intern(null, "details"), failures));
    }
}

final class command$apply_defaults extends AFunction {
    static final Keyword paramsKey = Keyword.intern(null, "params");
    static final Keyword defaultKey = Keyword.intern(null, "default");

    public Object invoke(Object command, Object body) {
        IPersistentMap result = body == null ? PersistentArrayMap.EMPTY : (IPersistentMap) body;
        for (ISeq s = RT.seq(RT.get(command, paramsKey)); s != null; s = s.next()) {
            Map.Entry<?, ?> param = (Map.Entry<?, ?>) s.first();
            // Only absent keys take defaults, so an explicit nil is kept, and a param without
            // :default is added as nil; with params a and b and a body holding only a, b gets its
            // default.
            if (!result.containsKey(param.getKey())) result = result.assoc(param.getKey(), RT.get(param.getValue(), defaultKey));
        }
        return result;
    }
}

final class command$execute extends AFunction {
    static final Keyword executeKey = Keyword.intern(null, "execute");

    public Object invoke(Object command, Object config, Object user, Object body, Object request) {
        return ((IFn) RT.get(command, executeKey)).invoke(config, user, body, request);
    }
}

/**
 * The ring handler of POST /command/:command over the service context: the named command's body validated, defaulted
 * and executed; an answer without :status is sent with 200.
 */
final class command$handler extends AFunction {
    static final Var allCommandsVar = RT.var("galvotor.orchestrator.command", "all-commands");
    static final Var validateVar = RT.var("galvotor.orchestrator.command", "validate");
    static final Var applyDefaultsVar = RT.var("galvotor.orchestrator.command", "apply-defaults");
    static final Var executeVar = RT.var("galvotor.orchestrator.command", "execute");
    static final Keyword statusKey = Keyword.intern(null, "status");
    final Object config;

    command$handler(Object config) {
        this.config = config;
    }

    public Object invoke(Object request) {
        Object name = RT.get(RT.get(request, Keyword.intern(null, "route-params")), Keyword.intern(null, "command"));
        Object command = RT.get(allCommandsVar.invoke(), name);
        if (command == null) throw job$helpers.error("unknown-command", "Unknown command " + name, 404);
        // Defaults are applied after validation, so the defaults are never validated and an absent
        // param is validated as nil.
        Object body = applyDefaultsVar.invoke(command, validateVar.invoke(command, RT.get(request, Keyword.intern(null, "body"))));
        Object answer = executeVar.invoke(command, config, RT.get(request, Keyword.intern(null, "subject")), body, request);
        // An answer with a non-nil :status is returned as the whole response; any other answer
        // becomes the body of a 200.
        return RT.get(answer, statusKey) != null ? answer : RT.map(statusKey, 200, Keyword.intern(null, "body"), answer);
    }
}
