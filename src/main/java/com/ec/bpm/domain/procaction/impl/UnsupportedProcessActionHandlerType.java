/*
 * Raised when a type name cannot serve as a process action handler; the name is kept and embedded
 * in the message.
 */
package com.ec.bpm.domain.procaction.impl;

public class UnsupportedProcessActionHandlerType extends ProcessActionException {
    private String typeName;

    public UnsupportedProcessActionHandlerType(String typeName) {
        // Delegates to the two-argument constructor with a null cause.
        this(typeName, null);
    }

    public UnsupportedProcessActionHandlerType(String typeName, Throwable cause) {
        super("Type '" + typeName + "' is not supported as process action handler", cause);
        this.typeName = typeName;
    }
}
