package com.ec.bpm.domain.procaction.impl.extending;

import com.ec.bpm.domain.procaction.HandlerResult;
import com.ec.bpm.domain.procaction.ProcessActionRef;
import com.ec.bpm.infrastructure.event.Event;

/**
 * Signals that a process action is just finished.
 *
 */
public class AfterProcessActionExecutionL extends Event
{
    /**
     * This class has no setter, so a listener cannot replace the result.
     * ProcessActionExecutionScope.onClose returns this field after posting the event.
     */
    private HandlerResult result;

    /**
     * @param action       The process action that was executed.
     * @param result       The result that was produced.
     */
    public AfterProcessActionExecutionL (ProcessActionRef action, HandlerResult result)
    {
        super (action);
        this.result = result;
    }
    
    /**
     * The result that was produced by the handler.
     * @return the result
     */
    
    public HandlerResult result()
    {
        return this.result;
    }
}
