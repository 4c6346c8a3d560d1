package com.ec.bpm.domain.procaction.impl.extending;

import com.ec.bpm.domain.procaction.ProcessActionRef;
import com.ec.bpm.infrastructure.sandbox.Scope;
import com.ec.bpm.util.expression.ExpressionResolver;

/**
 * When mapping action parameter expressions to arguments, this scope posts an event with the created expression resolver so that
 * the resolver to be used can be altered or replaced.
 *
 */
public class ParameterMappingExpressionResolverCreationScope extends Scope<ExpressionResolver>
{
    private ProcessActionRef processAction;
    /**
     * @param processAction Process action for which an ExpressionResolver is created. 
     */
    public ParameterMappingExpressionResolverCreationScope (ProcessActionRef processAction)
    {
        this.processAction = processAction;
    }
    
    @Override
    protected ExpressionResolver onClose (ExpressionResolver expressionResolver)
    {
        AfterParameterMappingExpressionResolverCreatedL event = new AfterParameterMappingExpressionResolverCreatedL (processAction, expressionResolver);
        localMessageDispatcher().post (event);
        return event.resolver();
    }
}
