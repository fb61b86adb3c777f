package unnamed;

/**
 * Posted on EventBusHelper's bus by FlowApplyFormActivity after a business form was submitted:
 * the business main, workflow description and apply screens refresh or close on it.
 */
public class SubmitFlowSuccessEvent {
}
