/*
 * Base exception for process-action errors; each constructor hands its message and/or cause
 * straight to BpmException.
 */
package com.ec.bpm.domain.procaction.impl;

import com.ec.bpm.BpmException;

public class ProcessActionException extends BpmException {
    public ProcessActionException() {
    }

    public ProcessActionException(String message) {
        super(message);
    }

    public ProcessActionException(String message, Throwable cause) {
        super(message, cause);
    }

    public ProcessActionException(Throwable cause) {
        super(cause);
    }
}
