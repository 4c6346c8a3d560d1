/*
 * Answers three process action queries by requiring two read-side services once in init and
 * handing each query's refs or action name to the matching service, returning its result as is.
 */
package com.ec.bpm.domain.procaction.impl.read;

import com.ec.bpm.domain.procaction.read.ProcessActionAttributeInfo;
import com.ec.bpm.domain.procaction.read.ProcessActionInfo;
import com.ec.bpm.domain.procaction.read.ProcessActionOperation;
import com.ec.bpm.domain.procaction.read.queries.GetProcessAction;
import com.ec.bpm.domain.procaction.read.queries.GetProcessActionAttributes;
import com.ec.bpm.domain.procaction.read.queries.GetProcessActionOperations;
import com.ec.bpm.infrastructure.domain.DomainMessageHandlerBase;
import com.ec.bpm.infrastructure.event.Answers;
import com.ec.bpm.util.ObjCollection;

import java.util.List;

/**
 * Process action read side query handler.
 *
 */
public class QueryHandler extends DomainMessageHandlerBase
{
    private IProcessActionOperationReadSide operationReadSide;
    private IProcessActionReadSide processActionReadSide;

    @Override
    protected void init()
    {
        // The base init runs before the services are required; until then both fields are null, so
        // an answers call before init would throw.
        super.init();
        operationReadSide = domainSupport().services().require(IProcessActionOperationReadSide.class);
        processActionReadSide = domainSupport().services().require(IProcessActionReadSide.class);
    }

    @Answers(GetProcessAction.class)
    public ObjCollection<ProcessActionInfo> answers(GetProcessAction query)
    {
        return processActionReadSide.processActionsOf(query.refs());
    }

    @Answers(GetProcessActionOperations.class)
    protected List<ProcessActionOperation> answers(GetProcessActionOperations query)
    {
        // Only the query's action name is passed, so operations are looked up by name, not by ref.
        return operationReadSide.getOperations(query.processAction().actionName());
    }

    @Answers(GetProcessActionAttributes.class)
    protected ObjCollection<ProcessActionAttributeInfo> answers(GetProcessActionAttributes query)
    {
        // Uses the same read side as GetProcessAction.
        return processActionReadSide.attributesOf(query.refs());
    }
}
