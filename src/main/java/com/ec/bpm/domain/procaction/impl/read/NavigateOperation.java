package com.ec.bpm.domain.procaction.impl.read;

import com.ec.bpm.domain.procaction.ProcessActionRef;
import com.ec.bpm.domain.procaction.read.ProcessActionOperation;
import com.ec.bpm.infrastructure.web.ViewEvent;
import com.ec.bpm.infrastructure.web.ViewOperationContext;
import com.ec.bpm.infrastructure.web.ViewScope;
import com.ec.bpm.infrastructure.web.events.NavigationRequested;
import com.ec.bpm.infrastructure.web.events.NavigationTarget;
import com.ec.bpm.util.PropertyAccessor;
import com.ec.bpm.util.expression.ExpressionResolver;

import java.util.Collections;
import java.util.List;

/**
 * Redirects the view to the url.
 *
 */
public class NavigateOperation  extends ProcessActionOperation
{
    /**
     * Holds the unresolved URL expression. perform resolves it into a local value and leaves this
     * field unchanged.
     */
    private String url;
    private NavigationTarget target;

    /**
     * Initializes a new instance.
     * @param of The process action this operation belongs to.
     * @param name Name of the active operation.
     * @param url The url to navigate to.
     * @param target Where to target the navigation.
     */
    public NavigateOperation (ProcessActionRef of, String name, String url, NavigationTarget target)
    {
        super (of, name);

        this.url = url;
        this.target = target;
    }

    /**
     * The url to navigate to.
     * @return the url
     */
    public String url()
    {
        return this.url;
    }

    /**
     * Sets the url.
     * @param url the url to set
     */
    public void setUrl (String url)
    {
        this.url = url;
    }

    /**
     * The target of navigation.
     * @return the target
     */
    public NavigationTarget target()
    {
        return this.target;
    }
    
    /**
     * Sets the target.
     * @param target the target to set
     */
    public void setTarget (NavigationTarget target)
    {
        this.target = target;
    }

    /**
     * Resolves the url and the parameters and requests the navigation.
     * @param scope  The scope this operation is to be performed in.
     * @param context The context the operation actually can be performed.
     * @return The navigation request event.
     */
    public List<ViewEvent> perform (ViewScope scope, ViewOperationContext context)
    {
        PropertyAccessor resolverVars = getResolverVars ();
        // A fresh resolver is built for every call. The URL and the parameters are resolved
        // against the same variables.
        ExpressionResolver resolver = new ExpressionResolver();
        String resolvedUrl = resolver.resolveAsString (scope, url(), resolverVars, null);
        PropertyAccessor args = resolver.resolveAll (scope, parameters(), resolverVars, null);

        // A URL that resolves to null becomes an empty string, so NavigationRequested never gets a
        // null URL. The arguments get no such default.
        if (resolvedUrl == null)
            resolvedUrl = "";

        // Always exactly one event. The target is used as configured and is not resolved as an
        // expression, unlike the URL.
        return Collections.singletonList (NavigationRequested.forUrl (scope.request().viewRef(), resolvedUrl, name(), target, args));
    }
}
