/*
 * Supplies the namespace names that the deploy namespace's two load steps hand to NsForm: three
 * other namespaces first, then its own name.
 */
package galvotor.orchestrator.command;

import galvotor.NsForm;

final class deploy$loading__6789__auto__ extends NsForm.Loading {
    deploy$loading__6789__auto__() {
        super("galvotor.validators", "galvotor.orchestrator.command.utils", "schema.core");
    }
}

final class deploy$fn__loaded extends NsForm.Loaded { deploy$fn__loaded() { super("galvotor.orchestrator.command.deploy"); } }
