package com.ec.bpm.domain.procaction.impl.extending;

import com.ec.bpm.domain.procaction.ProcessActionRef;
import com.ec.bpm.infrastructure.event.Event;
import com.ec.bpm.util.expression.ExpressionResolver;

/**
 * To be raised in the moment when expression resolver is created to be used to resolve mapped parameter expressions.
 */
public class AfterParameterMappingExpressionResolverCreatedL extends Event
{
    private ExpressionResolver resolver;
    public AfterParameterMappingExpressionResolverCreatedL (ProcessActionRef source, ExpressionResolver resolver)
    {
        super (source);
        this.resolver = resolver;
    }
    /**
     * The resolver (altered or original was passed)
     * @return the resolver
     */
    public ExpressionResolver resolver()
    {
        return this.resolver;
    }
    /**
     * Not final, so a listener can swap the resolver for another one. resolver() returns whichever
     * resolver was set last.
     */
    public void setResolver (ExpressionResolver resolver)
    {
        this.resolver = resolver;
    }
}
