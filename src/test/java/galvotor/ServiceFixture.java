/*
 * Runs one shared service instance for the tests through the host namespace and talks to it over
 * HTTP and JDBC. start merges the override EDN into the shipped config and applies the database
 * and port system properties. It starts a new host only when none is running for the same override
 * text. The context, db, query and call helpers all read that running host, so start must come
 * first. A shutdown hook stops whatever host is left when the JVM exits.
 */
package galvotor;

import clojure.java.api.Clojure;
import clojure.lang.IFn;
import clojure.lang.IPersistentMap;
import clojure.lang.ISeq;
import clojure.lang.Keyword;
import clojure.lang.RT;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.List;
import java.util.Map;

/** Starts the service through the host starter (stubs/host.clj) and talks to it, for the tests. */
public final class ServiceFixture {
    public static final class Response {
        public final int status;
        public final Object body;

        Response(int status, Object body) {
            this.status = status;
            this.body = body;
        }

        public String toString() {
            return status + " " + RT.printString(body);
        }
    }

    private static final HttpClient http = HttpClient.newHttpClient();
    /**
     * The running host and the override text it was started with; both change only under the class
     * lock.
     */
    private static Object host;
    private static String overrides;

    static {
        Runtime.getRuntime().addShutdownHook(new Thread(ServiceFixture::stop));
    }

    /** Starts the service with the shipped config deep-merged with `ednOverrides` (and -Dorchestrator.db / .port);
     *  keeps the running one when the overrides are the same. */
    public static synchronized void start(String ednOverrides) {
        String wanted = ednOverrides == null ? "" : ednOverrides;
        // Only the override text decides reuse, so null and an empty string count as the same
        // start, and system properties are read again only on a restart.
        if (host != null && wanted.equals(overrides)) return;
        // Stops any previous host first, so this class never runs two services at once.
        stop();
        Object config = fn("host", "read-config").invoke(null);
        if (!wanted.isBlank()) config = deepMerge(config, fn("clojure.edn", "read-string").invoke(wanted));
        if (System.getProperty("orchestrator.db") != null) {
            config = RT.var("clojure.core", "assoc-in").invoke(config, RT.vector(kw("orchestrator"), kw("database"), kw("dbname")),
                System.getProperty("orchestrator.db"));
        }
        if (System.getProperty("orchestrator.port") != null) {
            config = RT.var("clojure.core", "assoc-in").invoke(config, RT.vector(kw("webserver"), kw("port")),
                Long.parseLong(System.getProperty("orchestrator.port")));
        }
        host = fn("host", "start-host").invoke(config);
        overrides = wanted;
    }

    public static synchronized void stop() {
        if (host == null) return;
        try {
            fn("host", "stop-host").invoke(host);
        } finally {
            // Cleared even when stop-host throws, so the next start builds a new host instead of
            // reusing that one.
            host = null;
        }
    }

    /** An HTTP request to the running service; the body of the answer is parsed JSON (keyword keys) or its text. */
    public static Response call(String method, String path, String token, String jsonBody) {
        // Reads the port from the started host's config, so a port set through overrides or the
        // property is the one called.
        Object port = RT.get(RT.get(RT.get(host, kw("config")), kw("webserver")), kw("port"));
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + port + path))
            .method(method, jsonBody == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(jsonBody));
        if (jsonBody != null) request.header("Content-Type", "application/json");
        if (token != null) request.header("X-Authentication", token);
        try {
            HttpResponse<String> response = http.send(request.build(), HttpResponse.BodyHandlers.ofString());
            Object body;
            try {
                body = fn("cheshire.core", "parse-string").invoke(response.body(), true);
            } catch (RuntimeException notJson) {
                body = response.body();
            }
            return new Response(response.statusCode(), body);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The var `ns/name`, its namespace required. */
    public static IFn fn(String ns, String name) {
        // require loads the namespace only the first time; later calls find it already loaded.
        Clojure.var("clojure.core", "require").invoke(Clojure.read(ns));
        return Clojure.var(ns, name);
    }

    /** The running service's context (the config its apps, commands and plan actions take). */
    public static Object context() {
        return RT.get(host, kw("context"));
    }

    /** The jdbc spec the running service uses. */
    public static Object db() {
        return RT.get(RT.get(host, kw("context")), kw("database"));
    }

    @SuppressWarnings("unchecked")
    public static List<Object> query(String sql, Object... params) {
        // clojure.java.jdbc takes the SQL and its parameters in one vector, as in [sql p1 p2].
        return (List<Object>) fn("clojure.java.jdbc", "query").invoke(db(), clojure.lang.PersistentVector.create(RT.cons(sql, RT.seq(params))));
    }

    private static Keyword kw(String name) {
        return Keyword.intern(null, name);
    }

    private static Object deepMerge(Object base, Object over) {
        // Maps merge key by key, recursively, and any other override, nil included, replaces the
        // base value. For example, {:a {:b 1 :c 2}} merged with {:a {:c 3}} gives {:a {:b 1 :c
        // 3}}.
        if (!(base instanceof IPersistentMap && over instanceof IPersistentMap)) return over;
        IPersistentMap merged = (IPersistentMap) base;
        for (ISeq s = RT.seq(over); s != null; s = s.next()) {
            Map.Entry<?, ?> entry = (Map.Entry<?, ?>) s.first();
            merged = merged.assoc(entry.getKey(), deepMerge(merged.valAt(entry.getKey()), entry.getValue()));
        }
        return merged;
    }
}
