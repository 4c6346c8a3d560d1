package com.ec.bpm.domain.procaction.impl.extending;

import com.ec.bpm.Ref;
import com.ec.bpm.domain.procaction.ProcessActionRef;
import com.ec.bpm.infrastructure.event.Event;
import com.ec.bpm.util.PropertyAccessor;

/**
 * To be used to notify the creation of the process action command.
 *
 */
public class BeforeProcessActionExecutionL extends Event
{
    private PropertyAccessor arguments;
    private PropertyAccessor meta;
    private Ref processInstance;
    private Ref nodeInstance;

    /**
     * @param action The process action that was started.
     * @param arguments The arguments that were passed.
     * @param meta Meta information about process action (arbitrary info)
     * @param processInstance To which running process instance this action to be applied.
     * @param nodeInstance The active task node this action is to be applied. (This might be null if it is applied on process level)
     */
    public BeforeProcessActionExecutionL (ProcessActionRef action, PropertyAccessor arguments, PropertyAccessor meta,
                                          Ref processInstance, Ref nodeInstance)
    {
        super (action);
        this.arguments = arguments;
        this.meta = meta;
        this.processInstance = processInstance;
        this.nodeInstance = nodeInstance;
    }

    /**
     * Arguments meant to be passed to the service (user input, etc).
     * @return the arguments
     */
    public PropertyAccessor arguments()
    {
        return this.arguments;
    }
    /**
     * Gets the meta.
     * @return the meta
     */
    public PropertyAccessor meta()
    {
        return this.meta;
    }
    /**
     * The target process instance.
     * @return the processInstance
     */
    public Ref processInstance()
    {
        return this.processInstance;
    }
    /**
     * The target task node instance.
     * @return the nodeInstance
     */
    public Ref nodeInstance()
    {
        return this.nodeInstance;
    }
}
