package com.ec.bpm.domain.procaction.impl.read;

import com.ec.bpm.domain.procaction.ProcessActionRef;
import com.ec.bpm.domain.procaction.commands.ExecuteProcessAction;
import com.ec.bpm.domain.procaction.read.ProcessActionOperation;
import com.ec.bpm.infrastructure.web.ViewEvent;
import com.ec.bpm.infrastructure.web.ViewOperationContext;
import com.ec.bpm.infrastructure.web.ViewScope;
import com.ec.bpm.infrastructure.web.events.DomainCommandRequest;
import com.ec.bpm.util.PropertyAccessor;
import com.ec.bpm.util.expression.ExpressionResolver;

import java.util.Collections;
import java.util.List;

/**
 * Used to perform a process action.
 *
 */
public class ProcessActionExecutionOperation extends ProcessActionOperation
{
    /**
     * This is an expression, not a literal name. perform resolves it, so the action executed may
     * differ from the action this operation belongs to.
     */
    private String processActionName;
    /**
     * The name of the process action this operation is performing.
     * @return the processActionName
     */
    public String processActionName()
    {
        return this.processActionName;
    }
    /**
     * Sets the processActionName.
     * @param processActionName the processActionName to set
     */
    public void setProcessActionName (String processActionName)
    {
        this.processActionName = processActionName;
    }

    /**
     * New instance.
     * @param processAction The process action this operation belongs to.
     * @param name The name of this operation.
     */
    public ProcessActionExecutionOperation (ProcessActionRef processAction, String name)
    {
        super (processAction, name);
    }
    /**
     * Resolves the process action name and the parameters and requests the execution of the process action.
     * @param scope  The scope this operation is to be performed in.
     * @param context The context the operation actually can be performed.
     * @return The domain command request event.
     */
    public List<ViewEvent> perform (ViewScope scope, ViewOperationContext context)
    {
    	PropertyAccessor resolverVars = getResolverVars ();
    	ExpressionResolver resolver = new ExpressionResolver();
        String resolvedActionName = resolver.resolveAsString (scope, processActionName(), resolverVars, null);	
		PropertyAccessor args = resolver.resolveAll (scope, parameters(), resolverVars, null);
    	// Meta is always empty and the last two arguments are null. Only the resolved name and
    	// arguments come from this operation's configuration.
    	ExecuteProcessAction c = new ExecuteProcessAction (new ProcessActionRef (resolvedActionName), args, PropertyAccessor.empty(), null, null);
        // Nothing is executed here. The command is only wrapped in a request event tied to the
        // current view.
        return Collections.singletonList (DomainCommandRequest.of (scope.request().viewRef(), c));
    }
}
