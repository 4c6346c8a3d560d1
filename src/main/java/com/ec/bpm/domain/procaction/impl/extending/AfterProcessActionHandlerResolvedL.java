package com.ec.bpm.domain.procaction.impl.extending;

import com.ec.bpm.domain.procaction.ProcessActionRef;
import com.ec.bpm.domain.procaction.impl.IProcessActionHandler;
import com.ec.bpm.infrastructure.event.Event;

/**
 * To be raised after a handler is resolved.
 *
 */
public class AfterProcessActionHandlerResolvedL extends Event
{
    private final Class handlerType;
    private final String handlerName;
    private final ProcessActionRef processAction;
    /**
     * This is the only mutable field. A listener may put another handler here, while the requested
     * type, name and action stay fixed.
     */
    private IProcessActionHandler resolvedHandler;
    public AfterProcessActionHandlerResolvedL (
            ProcessActionRef processAction, Class handlerType, String handlerName, IProcessActionHandler resolvedHandler)
    {
        super (processAction);
        this.handlerType = handlerType;
        this.handlerName = handlerName;
        // Kept apart from the event source, so processAction() returns the typed reference without
        // depending on how Event stores its source.
        this.processAction = processAction;
        this.resolvedHandler = resolvedHandler;
    }
    /**
     * The handler object that is resolved, to be called if the
     * event handler chooses to handle the event
     * @return the resolvedHandler
     */  
    public IProcessActionHandler resolvedHandler()
    {
        return this.resolvedHandler;
    }
    /**
     * Sets the resolvedHandler.
     * @param resolvedHandler the resolvedHandler to set
     */
    public void setResolvedHandler (IProcessActionHandler resolvedHandler)
    {
        this.resolvedHandler = resolvedHandler;
    }
    /**
     * Gets the required type of the action handler.
     * @return the handlerType
     */
    public Class handlerType()
    {
        return this.handlerType;
    }
    /**
     * Gets the name of the process action handler.
     * @return the handlerName
     */
    public String handlerName()
    {
        return this.handlerName;
    }
    /**
     * Gets the process action that requested the handler to be resolved.
     * @return the processAction
     */
    public ProcessActionRef processAction()
    {
        return this.processAction;
    }
}
