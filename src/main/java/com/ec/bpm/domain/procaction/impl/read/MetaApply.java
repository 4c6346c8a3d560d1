package com.ec.bpm.domain.procaction.impl.read;

import com.ec.bpm.domain.procaction.events.ProcessActionStarted;
import com.ec.bpm.infrastructure.data.IMetaStore;
import com.ec.bpm.infrastructure.domain.DomainMessageHandlerBase;
import com.ec.bpm.infrastructure.event.Accepts;

/**
 * Sets the process action as meta information on the task node instance.
 *
 */
public class MetaApply extends DomainMessageHandlerBase
{
    /**
     * Accepts the event and persists the meta information.
     * @param event the event to be accepted.
     */
    @Accepts(ProcessActionStarted.class)
    protected void accept (ProcessActionStarted event)
    {
        IMetaStore metaStore = currentScope().services().require (IMetaStore.class);
        // Stores the action name under a fixed key for the node and process instance the event
        // names. Each ProcessActionStarted event writes it again.
        metaStore.persist (event.nodeInstance(), event.processInstance(), "readonly:ecbpm.domain.proaction.node.process_action_name", event.source().actionName());
    }
}
