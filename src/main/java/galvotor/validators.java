package galvotor;

import clojure.lang.AFunction;
import clojure.lang.IPersistentMap;
import clojure.lang.Numbers;
import clojure.lang.Util;

import java.util.List;

/*
 * Validators of command options: each takes the option's value and returns nil when it is valid, else a short
 * message ("must be a string"). All but not-optional and required accept nil (an absent optional value).
 */

final class validators$loading__6789__auto__ extends NsForm.Loading {
    validators$loading__6789__auto__() {
        super(List.of("boolean", "map"));
    }
}

final class validators$fn__loaded extends NsForm.Loaded { validators$fn__loaded() { super("galvotor.validators"); } }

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
