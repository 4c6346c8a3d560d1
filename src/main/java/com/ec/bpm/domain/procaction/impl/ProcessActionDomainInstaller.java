/*
 * Wires the process-action domain into a host. installCore registers the SQL repository, the
 * execution-request event handler and the command handler. installReadSide registers the two SQL
 * read-side services under their interfaces, plus a MetaApply and a query handler. The only state
 * is the execution wait time, which is read once when installCore builds the event handler, so it
 * must be set before that call.
 */
package com.ec.bpm.domain.procaction.impl;

import com.ec.bpm.domain.procaction.impl.read.IProcessActionOperationReadSide;
import com.ec.bpm.domain.procaction.impl.read.IProcessActionReadSide;
import com.ec.bpm.domain.procaction.impl.read.MetaApply;
import com.ec.bpm.domain.procaction.impl.read.ProcessActionOperationReadSideSql;
import com.ec.bpm.domain.procaction.impl.read.ProcessActionReadSideSql;
import com.ec.bpm.domain.procaction.impl.read.QueryHandler;
import com.ec.bpm.infrastructure.domain.IDomainInstaller;
import com.ec.bpm.infrastructure.domain.IDomainSupport;
import com.ec.bpm.infrastructure.domain.IQueryService;
import com.ec.bpm.util.ui.annotations.Description;
import com.ec.bpm.util.ui.annotations.DisplayText;

@DisplayText(baseName = "TypeDescriptions", key = "ProcessActionDomainInstaller.Text")
@Description(baseName = "TypeDescriptions", key = "ProcessActionDomainInstaller.Description")
public class ProcessActionDomainInstaller implements IDomainInstaller {
    private long processActionExecutionWaitTime;

    /**
     * Private, so instances come only from create(), which always starts with a wait time of 0
     * that withExecutionWaitTime may then replace.
     */
    private ProcessActionDomainInstaller() {
    }

    @Override
    public void installCore(IDomainSupport domainSupport) {
        domainSupport.register(new ProcessActionRepositorySql());
        // The wait time is copied into the handler here, so changing it after installCore leaves
        // the registered handler unaffected.
        domainSupport.register(new ExecutionRequestEventHandler(processActionExecutionWaitTime));
        domainSupport.register(new ProcessActionCommandHandler());
    }

    @Override
    public void installReadSide(IDomainSupport domainSupport, IQueryService queryService) {
        domainSupport.registerService(new ProcessActionOperationReadSideSql(), IProcessActionOperationReadSide.class);
        domainSupport.registerService(new ProcessActionReadSideSql(), IProcessActionReadSide.class);
        domainSupport.register(new MetaApply());
        queryService.register(new QueryHandler());
    }


    public static ProcessActionDomainInstaller create() {
        return new ProcessActionDomainInstaller().withExecutionWaitTime(0);
    }

    public ProcessActionDomainInstaller withExecutionWaitTime(long time) {
        this.processActionExecutionWaitTime = time;
        return this;
    }
}
