package galvotor;

import clojure.lang.AFunction;
import clojure.lang.IFn;
import clojure.lang.IPersistentMap;
import clojure.lang.Keyword;
import clojure.lang.Numbers;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Util;
import clojure.lang.Var;

/*
 * Validators of command options: each takes the option's value and returns nil when it is valid, else a short
 * message ("must be a string"). All but not-optional and required accept nil (an absent optional value).
 */

/** The ns form: refers clojure.core but the names this namespace defines. */
final class validators$loading__6789__auto__ extends AFunction {
    static final Var referVar = RT.var("clojure.core", "refer");

    public Object invoke() {
        Var.pushThreadBindings(RT.mapUniqueKeys(clojure.lang.Compiler.LOADER, getClass().getClassLoader()));
        try {
            return ((IFn) referVar.getRawRoot()).invoke(Symbol.intern(null, "clojure.core"), Keyword.intern(null, "exclude"),
                    RT.vector(Symbol.intern(null, "boolean"), Symbol.intern(null, "map")));
        } finally {
            Var.popThreadBindings();
        }
    }
}

/** Records the namespace as loaded. */
final class validators$fn__loaded extends AFunction {
    static final Var commuteVar = RT.var("clojure.core", "commute");
    static final Var loadedLibsVar = RT.var("clojure.core", "*loaded-libs*");
    static final Var conjVar = RT.var("clojure.core", "conj");

    public Object invoke() {
        return ((IFn) commuteVar.getRawRoot()).invoke(loadedLibsVar.deref(), conjVar.getRawRoot(),
                Symbol.intern(null, "galvotor.validators"));
    }
}

final class validators$boolean extends AFunction {
    public Object invoke(Object value) {
        return value == null || value instanceof Boolean ? null : "must be a boolean";
    }
}

final class validators$map extends AFunction {
    public Object invoke(Object value) {
        return value == null || value instanceof IPersistentMap ? null : "must be a map";
    }
}

final class validators$not_optional extends AFunction {
    public Object invoke(Object value) {
        return value == null ? "is required" : null;
    }
}

final class validators$positive_int extends AFunction {
    public Object invoke(Object value) {
        return value == null || Util.isInteger(value) && Numbers.isPos(value) ? null : "must be a positive integer";
    }
}

final class validators$required extends AFunction {
    public Object invoke(Object value) {
        return value == null || value instanceof String && ((String) value).isBlank() ? "is required" : null;
    }
}

final class validators$string extends AFunction {
    public Object invoke(Object value) {
        return value == null || value instanceof String ? null : "must be a string";
    }
}
