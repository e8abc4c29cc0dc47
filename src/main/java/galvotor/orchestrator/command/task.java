/*
 * Supplies the namespace names that the task namespace's two load steps hand to NsForm: three
 * other namespaces, then its own.
 */
package galvotor.orchestrator.command;

import galvotor.NsForm;

final class task$loading__6789__auto__ extends NsForm.Loading {
    task$loading__6789__auto__() {
        super("galvotor.validators", "galvotor.orchestrator.command.utils", "schema.core");
    }
}

final class task$fn__loaded extends NsForm.Loaded { task$fn__loaded() { super("galvotor.orchestrator.command.task"); } }
