/*
 * Raised when the repository has no process action for a reference; it keeps that reference and
 * supplies a documented description with a remedy hint.
 */
package com.ec.bpm.domain.procaction.impl;

import com.ec.bpm.domain.procaction.ProcessActionRef;
import com.ec.bpm.infrastructure.expattern.ExceptionDoc;
import com.ec.bpm.infrastructure.expattern.IDocumentedException;

public class ProcessActionNotFound extends ProcessActionException implements IDocumentedException {
    private ProcessActionRef processAction;

    public ProcessActionNotFound(ProcessActionRef processAction) {
        // The message identifies the action by globalId(), while the documentation text below uses
        // actionName().
        super("Cannot find process action '" + processAction.globalId() + "' from repository");
        this.processAction = processAction;
    }

    public ProcessActionRef processAction() {
        return processAction;
    }

    @Override
    public ExceptionDoc getDoc() {
        return new ExceptionDoc(this.getId(), "Cannot find process action '" + processAction.actionName() + "' from repository.", new String[]{"Check the configuration and make sure the process action is configured."});
    }
}
