// Stand-in for the product's host framework: the scope an application runs in.
package com.ec.bpm.infrastructure.app;

import com.ec.bpm.infrastructure.sandbox.Scope;

public class AppScope extends Scope<Object> {
}
