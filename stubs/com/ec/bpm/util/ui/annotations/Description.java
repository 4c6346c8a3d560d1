// Stand-in for the product's host framework.
package com.ec.bpm.util.ui.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Description {
	String baseName();

	String key();
}
