package com.ec.bpm.domain.procaction.impl.extending;

import com.ec.bpm.domain.procaction.ProcessActionRef;
import com.ec.bpm.domain.procaction.impl.IProcessActionHandler;
import com.ec.bpm.infrastructure.sandbox.Scope;

/**
 * To be used not to replace the existing resolver service code by overriding, instead an event is posted with the already resolved handler so it
 * can be changed if it was to be overridden without the rest of the behavior of the service to be altered with extensions.
 *
 */
public class ProcessActionHandlerResolvingScope extends Scope<IProcessActionHandler>
{
    private Class handlerType;
    private String handlerName;
    private ProcessActionRef processAction;
    /**
     * @param handlerType The required type of the handler being resolved.
     * @param handlerName The name of the handler being resolved.
     * @param processAction The process action that needs the resolved handler.
     */
    public ProcessActionHandlerResolvingScope (Class handlerType, String handlerName, ProcessActionRef processAction)
    {
        this.handlerType = handlerType;
        this.handlerName = handlerName;
        this.processAction = processAction;
    }
    
    @Override
    protected IProcessActionHandler onClose (IProcessActionHandler resolvedHandler)
    {
        AfterProcessActionHandlerResolvedL event = new AfterProcessActionHandlerResolvedL (processAction, handlerType(), handlerName, resolvedHandler);
        localMessageDispatcher().post (event);
        return event.resolvedHandler();
    }
    /**
     * Gets the required type of the action handler.
     * @return the required type of the action handler.
     */
    public Class handlerType()
    {
        return this.handlerType;
    }
    /**
     * Gets the name of the process action handler.
     * @return the name of the process action handler.
     */
    public String handlerName()
    {
        return this.handlerName;
    }
    /**
     * Gets the process action that requested the handler to be resolved.
     * @return The process action that requested the handler to be resolved.
     */
    public ProcessActionRef processAction()
    {
        return this.processAction;
    }
}
