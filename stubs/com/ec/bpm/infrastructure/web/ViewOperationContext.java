// Stand-in for the product's host framework: where in a view an operation is performed.
package com.ec.bpm.infrastructure.web;

public class ViewOperationContext {
}
