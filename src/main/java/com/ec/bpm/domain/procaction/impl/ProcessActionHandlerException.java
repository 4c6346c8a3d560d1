/*
 * Process-action exception for handler failures, offering message, message-plus-cause and
 * cause-only constructors but no no-argument one.
 */
package com.ec.bpm.domain.procaction.impl;

public class ProcessActionHandlerException extends ProcessActionException {
    public ProcessActionHandlerException(String message) {
        super(message);
    }

    public ProcessActionHandlerException(String message, Throwable cause) {
        super(message, cause);
    }

    public ProcessActionHandlerException(Throwable cause) {
        super(cause);
    }
}
