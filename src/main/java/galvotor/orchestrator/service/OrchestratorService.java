package galvotor.orchestrator.service;

/** Interface of the OrchestratorService protocol (no methods), as defprotocol compiles it. */
public interface OrchestratorService {
}
