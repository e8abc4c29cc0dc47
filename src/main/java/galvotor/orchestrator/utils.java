package galvotor.orchestrator;

import clojure.lang.AFunction;
import clojure.lang.IFn;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Var;

/** The ns form: refers clojure.core and requires what the namespace calls. */
final class utils$loading__6789__auto__ extends AFunction {
    static final Var referVar = RT.var("clojure.core", "refer");

    public Object invoke() {
        Var.pushThreadBindings(RT.mapUniqueKeys(clojure.lang.Compiler.LOADER, getClass().getClassLoader()));
        try {
            return ((IFn) referVar.getRawRoot()).invoke(Symbol.intern(null, "clojure.core"));
        } finally {
            Var.popThreadBindings();
        }
    }
}

/** Records the namespace as loaded. */
final class utils$fn__loaded extends AFunction {
    static final Var commuteVar = RT.var("clojure.core", "commute");
    static final Var loadedLibsVar = RT.var("clojure.core", "*loaded-libs*");
    static final Var conjVar = RT.var("clojure.core", "conj");

    public Object invoke() {
        return ((IFn) commuteVar.getRawRoot()).invoke(loadedLibsVar.deref(), conjVar.getRawRoot(),
                Symbol.intern(null, "galvotor.orchestrator.utils"));
    }
}

final class utils$hours__GT_ms extends AFunction {
    public Object invoke(Object hours) {
        return RT.longCast(hours) * 60L * 60L * 1000L;
    }
}

final class utils$sec__GT_ms extends AFunction {
    public Object invoke(Object seconds) {
        return RT.longCast(seconds) * 1000L;
    }
}
