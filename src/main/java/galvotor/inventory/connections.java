/*
 * Reads the connection rows for a set of certnames in one joined query, parsing the stored JSON
 * parameters and merging in the decrypted sensitive ones. It also builds the HTTP routes that pass
 * request bodies to the command functions by var. create-client only picks the database spec and
 * encryption keys out of config, and node-connection is node-connections for a single certname.
 * Route handlers look each command up by name on every request and wrap its return value in a 200
 * response.
 */
package galvotor.inventory;

import clojure.lang.AFunction;
import clojure.lang.Keyword;
import clojure.lang.RT;
import clojure.lang.Var;
import galvotor.NsForm;

import java.util.HashMap;
import java.util.Map;

/*
 * The inventory-service client: reads the stored connections of nodes, their transport and their parameters with the
 * sensitive ones decrypted. A client is {:database <jdbc spec> :key-entries [{:id .. :key ..} ...]}.
 * And the routes of the inventory commands, which init-service mounts under /inventory/v1.
 */

final class connections$loading__6789__auto__ extends NsForm.Loading {
    connections$loading__6789__auto__() {
        super("clojure.java.jdbc", "cheshire.core", "comidi", "galvotor.orchestrator.utils", "galvotor.inventory.command");
    }
}

final class connections$fn__loaded extends NsForm.Loaded { connections$fn__loaded() { super("galvotor.inventory.connections"); } }

/** (create-client config): config is the host's config or the service's settings (:orchestrator). */
final class connections$create_client extends AFunction {
    static final Keyword orchestratorKey = Keyword.intern("orchestrator");

    public Object invoke(Object config) {
        // Falls back to config itself only when the :orchestrator key is absent, so either the
        // host config or the orchestrator settings can be passed.
        Object settings = RT.get(config, orchestratorKey, config);
        return RT.map(Keyword.intern("database"), RT.get(settings, Keyword.intern("database")),
                Keyword.intern("key-entries"), RT.get(settings, Keyword.intern("encryption-keys")));
    }
}

/** (node-connections client certnames): {certname {:certname :type :parameters}} for the certnames that have one. */
final class connections$node_connections extends AFunction {
    static final Var parseVar = RT.var("cheshire.core", "parse-string");
    static final Var decryptVar = RT.var("galvotor.orchestrator.utils", "decrypt");
    static final Keyword sensitiveKey = Keyword.intern("sensitive_parameters");
    static final Keyword certnameKey = Keyword.intern("certname");
    static final Keyword typeKey = Keyword.intern("type");
    static final Keyword parametersKey = Keyword.intern("parameters");

    public Object invoke(Object client, Object certnames) {
        Map<Object, Object> found = new HashMap<>();
        // An empty request returns {} without querying, because an empty IN list is not valid SQL.
        if (RT.count(certnames) == 0) return RT.map();
        Object keyEntries = RT.get(client, Keyword.intern("key-entries"));
        for (Object row : command$helpers.queryIn(RT.get(client, Keyword.intern("database")), "SELECT n.certname, c.type, "
                + "c.parameters, c.sensitive_parameters, c.key_id FROM inventory_certnames n "
                + "JOIN inventory_connections c ON c.id = n.connection_id WHERE n.certname IN (%s)", certnames)) {
            // The second argument true makes cheshire keywordize the map keys.
            Object parameters = parseVar.invoke(RT.get(row, parametersKey), true);
            // The decrypted sensitive map is merged last, so its keys override plain parameters of
            // the same name.
            if (RT.get(row, sensitiveKey) != null)
                parameters = RT.var("clojure.core", "merge").invoke(parameters, parseVar.invoke(decryptVar.invoke(keyEntries,
                        RT.map(command$helpers.keyIdKey, RT.get(row, command$helpers.keyIdKey), command$helpers.dataKey, RT.get(row, sensitiveKey))), true));
            // The result is keyed by certname. Certnames with no stored connection are simply
            // absent.
            found.put(RT.get(row, certnameKey), RT.map(certnameKey, RT.get(row, certnameKey), typeKey, RT.get(row, typeKey),
                    parametersKey, parameters));
        }
        return clojure.lang.PersistentHashMap.create(found);
    }
}

/** (node-connection client certname): {:certname :type :parameters} or nil. */
final class connections$node_connection extends AFunction {
    public Object invoke(Object client, Object certname) {
        // Looks up the one-element result by the same certname, giving nil when it has no
        // connection.
        return RT.get(new connections$node_connections().invoke(client, RT.vector(certname)), certname);
    }
}

/** (app config): the routes of the inventory commands; config is the service context. */
final class connections$app extends AFunction {
    interface Command { Object run(Object body, Object subject, Object ipAddr); }

    static Object post(String path, Command command) {
        return RT.var("comidi", "POST").invoke(path, new AFunction() {
            public Object invoke(Object request) {
                // The command's return value becomes the body of a 200 response. Anything the
                // command throws propagates out of this handler unchanged.
                return RT.map(Keyword.intern("status"), 200, Keyword.intern("body"), command.run(RT.get(request,
                        Keyword.intern("body")), RT.get(request, Keyword.intern("subject")), RT.get(request, Keyword.intern("remote-addr"))));
            }
        });
    }

    /**
     * Resolved on each request, so the current root of the command var is called.
     */
    static Var commandVar(String name) { return RT.var("galvotor.inventory.command", name); }

    /**
     * These values are read once when the routes are built and captured by every handler.
     */
    public Object invoke(Object config) {
        Object db = RT.get(config, Keyword.intern("database"));
        // The encryption keys come from the orchestrator settings inside the service context, not
        // from the context's top level.
        Object keys = RT.get(RT.get(config, Keyword.intern("orchestrator")), Keyword.intern("encryption-keys"));
        Object activity = RT.get(config, Keyword.intern("activity-service"));
        Object rbac = RT.get(config, Keyword.intern("rbac-tk-service"));
        Object nodeDb = RT.get(config, Keyword.intern("puppetdb-client"));
        return RT.var("comidi", "routes").invoke(
                post("/command/create-connection", (body, subject, ip) ->
                        commandVar("maybe-create-connection").invoke(config, body, subject, db, keys, activity, rbac, ip)),
                post("/command/create-internal-connection", (body, subject, ip) ->
                        commandVar("maybe-create-internal-connection").invoke(body, subject, db, keys, rbac)),
                post("/command/delete-connection", (body, subject, ip) ->
                        commandVar("delete-connection").invoke(body, subject, db, activity, rbac, ip)),
                post("/command/overwrite-connections", (body, subject, ip) ->
                        commandVar("overwrite-connections").invoke(body, subject, db, keys, rbac, null, nodeDb)));
    }
}
