// Stand-in for the product's host framework: asks the view to navigate to a url.
package com.ec.bpm.infrastructure.web.events;

import com.ec.bpm.Ref;
import com.ec.bpm.infrastructure.web.ViewEvent;
import com.ec.bpm.util.PropertyAccessor;

public class NavigationRequested extends ViewEvent {
	private final String url;
	private final String name;
	private final NavigationTarget target;
	private final PropertyAccessor args;

	private NavigationRequested(Ref viewRef, String url, String name, NavigationTarget target, PropertyAccessor args) {
		super(viewRef);
		this.url = url;
		this.name = name;
		this.target = target;
		this.args = args;
	}

	public static NavigationRequested forUrl(Ref viewRef, String url, String name, NavigationTarget target, PropertyAccessor args) {
		return new NavigationRequested(viewRef, url, name, target, args);
	}

	public String url() { return url; }

	public String name() { return name; }

	public NavigationTarget target() { return target; }

	public PropertyAccessor args() { return args; }
}
