package galvotor;

import clojure.lang.AFunction;
import clojure.lang.Compiler;
import clojure.lang.Keyword;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Var;

import java.util.List;

/** The two steps every namespace's loader runs first: its ns form, then recording it in *loaded-libs*. */
public final class NsForm {
    static final Var referVar = RT.var("clojure.core", "refer");
    static final Var requireVar = RT.var("clojure.core", "require");
    static final Var commuteVar = RT.var("clojure.core", "commute");
    static final Var loadedLibsVar = RT.var("clojure.core", "*loaded-libs*");
    static final Var conjVar = RT.var("clojure.core", "conj");
    static final Keyword excludeKey = Keyword.intern(null, "exclude");

    private NsForm() {
    }

    /** The ns form: refers clojure.core (less the excluded names) and requires the given namespaces in order. */
    public abstract static class Loading extends AFunction {
        private final List<String> exclude;
        private final String[] requires;

        protected Loading(String... requires) {
            this(List.of(), requires);
        }

        protected Loading(List<String> exclude, String... requires) {
            this.exclude = exclude;
            this.requires = requires;
        }

        public Object invoke() {
            Var.pushThreadBindings(RT.mapUniqueKeys(Compiler.LOADER, getClass().getClassLoader()));
            try {
                Symbol core = Symbol.intern(null, "clojure.core");
                if (exclude.isEmpty()) referVar.invoke(core);
                else referVar.invoke(core, excludeKey, RT.vector(exclude.stream().map(s -> Symbol.intern(null, s)).toArray()));
                for (String lib : requires) requireVar.invoke(Symbol.intern(null, lib));
                return null;
            } finally {
                Var.popThreadBindings();
            }
        }
    }

    /** Records the namespace as loaded: commutes *loaded-libs* with conj of its name (the loader runs it in a transaction). */
    public abstract static class Loaded extends AFunction {
        private final String ns;

        protected Loaded(String ns) {
            this.ns = ns;
        }

        public Object invoke() {
            return commuteVar.invoke(loadedLibsVar.deref(), conjVar.getRawRoot(), Symbol.intern(null, ns));
        }
    }
}
