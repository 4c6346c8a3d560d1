// Stand-in for the product's host framework.
package com.ec.bpm.infrastructure.web.events;

public enum NavigationTarget {
	NewModel, New, This
}
