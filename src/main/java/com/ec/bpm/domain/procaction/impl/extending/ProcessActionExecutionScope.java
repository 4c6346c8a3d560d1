package com.ec.bpm.domain.procaction.impl.extending;

import com.ec.bpm.Ref;
import com.ec.bpm.domain.procaction.HandlerResult;
import com.ec.bpm.domain.procaction.ProcessActionRef;
import com.ec.bpm.infrastructure.container.services.IContainerInfoAccessor;
import com.ec.bpm.infrastructure.sandbox.Scope;
import com.ec.bpm.util.PropertyAccessor;

/**
 * Encloses the code that executes the given process action. The operation can be ignored or completely changed by this. If the execution is inside
 * the scope and valid process result is returned from this scope, then the result is returned to the caller of the process action execution.
 *
 */
public final class ProcessActionExecutionScope extends Scope<HandlerResult>
{
    private final ProcessActionRef processAction;
    private final PropertyAccessor parameters;
    private final PropertyAccessor meta;
    private final Ref processInstance;
    private final Ref nodeInstance;
    @Deprecated
    private boolean suppressBusinessActionErrorsAndWarnings;

    /**
     * Initializes a new instance.
     *
     * @param processAction The process action.
     * @param parameters The parameters of the action.
     * @param meta The meta data of the action.
     * @param processInstance The process instance.
     * @param nodeInstance The task node instance.
     */
    public ProcessActionExecutionScope (ProcessActionRef processAction,
                                        PropertyAccessor parameters,
                                        PropertyAccessor meta,
                                        Ref processInstance,
                                        Ref nodeInstance)
    {
        this.processAction = processAction;
        this.parameters = parameters;
        this.meta = meta;
        this.processInstance = processInstance;
        this.nodeInstance = nodeInstance;
    }

    /**
     * To be called when the scope gets initialized.
     */
    @Override
    protected void onInit()
    {
        super.onInit();

        // Read once, when the scope is initialised. If the container property is absent the flag
        // is false, so errors and warnings are not suppressed.
        this.suppressBusinessActionErrorsAndWarnings =
                services ()
                .require (IContainerInfoAccessor.class)
                .property ()
                .getBool ("ecbpm.ext.jbpmcons.process_action.ignore_ba_state")
                .orElse (false);

        // Posted after super.onInit() and after the flag is read, so listeners are only notified
        // once base initialisation has run. Parameters go out read-only, and meta is passed as it
        // is.
        BeforeProcessActionExecutionL event = new BeforeProcessActionExecutionL (processAction(), parameters(), meta, processInstance(), nodeInstance());
        localMessageDispatcher().post (event);
    }

    /**
     * The process action.
     *
     * @return The process action.
     */
    public ProcessActionRef processAction()
    {
        return processAction;
    }

    /**
     * Parameters of the process action.
     * @return The parameters.
     */
    public PropertyAccessor parameters()
    {
        // Every call wraps the parameters with asReadOnly, so callers cannot change the action's
        // inputs through this accessor.
        return parameters.asReadOnly ();
    }

    /**
     * The process instance.
     * @return the process instance.
     */
    public Ref processInstance()
    {
        return this.processInstance;
    }

    /**
     * The task node instance.
     * @return the nodeInstance.
     */
    public Ref nodeInstance()
    {
        return this.nodeInstance;
    }

    /**
     * Whether to suppress business action errors and warnings.
     *
     * @return {@code true} if so, otherwise {@code false}.
     */
    @Deprecated
    public boolean suppressBusinessActionErrorsAndWarnings ()
    {
        return suppressBusinessActionErrorsAndWarnings;
    }

    /**
     * Gives the extensions the chance to manipulate the results.
     * @param handlerResult Actual result from the handler.
     * @return Manipulated result.
     */
    @Override
    protected HandlerResult onClose (HandlerResult handlerResult)
    {
        // The value returned is read back from the event after dispatch. The event has no setter,
        // so it is the same handlerResult instance.
        AfterProcessActionExecutionL afterEvent = new AfterProcessActionExecutionL (processAction(), handlerResult);
        localMessageDispatcher ().post (afterEvent);
        return afterEvent.result ();
    }

    /**
     * Delegates to the base implementation.
     *
     * @param t
     *            The exception.
     */
    @Override
    protected void onClose (Throwable t)
    {
        // An exceptional close posts no AfterProcessActionExecutionL, so listeners only hear about
        // normal completion.
        super.onClose (t);
    }
}
