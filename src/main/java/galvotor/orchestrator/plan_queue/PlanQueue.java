package galvotor.orchestrator.plan_queue;

/** Interface of the PlanQueue protocol, as defprotocol compiles it. */
public interface PlanQueue {
    Object enqueue(Object plan_id);

    Object dequeue();

    Object dequeue(Object other_channels);
}
