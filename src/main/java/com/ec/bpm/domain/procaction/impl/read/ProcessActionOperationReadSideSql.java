/*
 * Reads the operations configured for a named process action from three joined tables: the command
 * (BPM_EC_GCOMMAND), its operations (BPM_EC_GCOMMAND_OP) and each operation's parameters
 * (BPM_EC_GCOMMAND_OP_P). Each lookup borrows a Connection from the current scope's resource
 * providers and runs two queries. One maps operation rows to navigation or process action
 * operations by their type column. The other fetches parameter rows, which are then merged onto
 * those operations in one pass. Both public methods share these queries; they differ only in
 * whether the operation name bind is null.
 */
package com.ec.bpm.domain.procaction.impl.read;

import com.ec.bpm.domain.procaction.ProcessActionRef;
import com.ec.bpm.domain.procaction.read.ProcessActionOperation;
import com.ec.bpm.infrastructure.domain.DomainServiceBase;
import com.ec.bpm.infrastructure.web.events.NavigationTarget;
import com.ec.bpm.util.model.Tuple;
import com.ec.bpm.util.sql.RecordReaderBase;
import com.ec.bpm.util.sql.SqlQuery;
import com.ec.bpm.util.sql.SqlUpdate;
import com.ec.bpm.util.sql.TupleReader;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.List;

/**
 * SQL implementation of the read side service.
 *
 */
public class ProcessActionOperationReadSideSql  extends DomainServiceBase implements IProcessActionOperationReadSide
{
    /**
     * Removes the parameters of every operation belonging to the command whose name is bound to
     * the single placeholder, by finding the operation ids through a join to the command table.
     */
    private static final SqlUpdate DeleteOperationParams = new SqlUpdate (
        "delete from BPM_EC_GCOMMAND_OP_P " +
        "op_p where op_p.BPM_EC_GCOMMAND_OP_ID in " +
        "    ( " +
        "    select op.BPM_EC_GCOMMAND_OP_ID " +
        "    from BPM_EC_GCOMMAND_OP op, BPM_EC_GCOMMAND pa " +
        "    where pa.COMMAND_NAME = ? " +
        "        and op.BPM_EC_GCOMMAND_ID = pa.BPM_EC_GCOMMAND_ID    ) "
    );
    /**
     * Removes all operation rows of the named command; the parameter rows reference them, so
     * deleting parameters first keeps the child rows from being orphaned.
     */
    private static final SqlUpdate DeleteOperations = new SqlUpdate ("delete from BPM_EC_GCOMMAND_OP op where op.BPM_EC_GCOMMAND_ID in     ( "+
    "    select pa.BPM_EC_GCOMMAND_ID     from BPM_EC_GCOMMAND pa     where pa.COMMAND_NAME = ?     ) ");
    /**
     * Binds are command name then operation name; nvl makes a null operation name match every row,
     * so passing null returns the parameters of all operations. The sort starts with the same
     * OP_ORDER, OP_NAME keys as the operation query, which is what the merge in fillParameters
     * depends on.
     */
    private static final SqlQuery<Tuple> GetOperationParams = new SqlQuery<Tuple> (        
        "select op.OP_NAME, p.OP_PARAM_ID, p.OP_PARAM_NAME, p.OP_PARAM_VALUE from BPM_EC_GCOMMAND_OP_P p, BPM_EC_GCOMMAND_OP op, BPM_EC_GCOMMAND pa where p.BPM_EC_GCOMMAND_OP_ID = op.BPM_EC_GCOMMAND_OP_ID     "+
        "and op.BPM_EC_GCOMMAND_ID = pa.BPM_EC_GCOMMAND_ID     and pa.COMMAND_NAME = ?     and nvl(?, op.OP_NAME) = op.OP_NAME order by op.OP_ORDER, op.OP_NAME, p.OP_PARAM_ID ", new TupleReader()
    );
    /**
     * Binds in order: operation name, description, type, key, order, command name; the command id
     * comes from the select, so an unknown command name inserts no row.
     */
    private static final SqlUpdate InsertOperation = new SqlUpdate (
        "insert into bpm_ec_gcommand_op (BPM_EC_GCOMMAND_ID, OP_NAME, OP_DESCRIPTION, OP_TYPE, OP_KEY, OP_ORDER) select pa.BPM_EC_GCOMMAND_ID, ?, ?, ?, ?, ? from BPM_EC_GCOMMAND pa where pa.COMMAND_NAME = ? "

    );
    /**
     * Binds in order: parameter name, value, command name, operation name; the operation id is
     * looked up by joining on both names.
     */
    private static final SqlUpdate InsertOperationParam = new SqlUpdate (
        "insert into bpm_ec_gcommand_op_p (BPM_EC_GCOMMAND_OP_ID, OP_PARAM_NAME, OP_PARAM_VALUE) select op.BPM_EC_GCOMMAND_OP_ID, ?, ? from BPM_EC_GCOMMAND_OP op, BPM_EC_GCOMMAND pa where pa.COMMAND_NAME = ? "+
        "    and op.OP_NAME = ? "+
        "    and pa.BPM_EC_GCOMMAND_ID = op.BPM_EC_GCOMMAND_ID "
    );
    /**
     * Same null-means-all filter on the second bind as the parameter query; each row becomes an
     * operation through the reader below.
     */
    private static final SqlQuery<ProcessActionOperation> GetOperation = new SqlQuery<ProcessActionOperation> (
        "select pa.COMMAND_NAME, op.BPM_EC_GCOMMAND_OP_ID, op.OP_NAME, op.OP_DESCRIPTION, op.OP_TYPE, op.OP_KEY, op.OP_ORDER from BPM_EC_GCOMMAND_OP op, BPM_EC_GCOMMAND pa where op.BPM_EC_GCOMMAND_ID = pa.BPM_EC_GCOMMAND_ID "+
        "    and pa.COMMAND_NAME = ? "+
        "    and nvl(?, op.OP_NAME) = op.OP_NAME "+
        "order by op.OP_ORDER, op.OP_NAME",
        new RecordReaderBase ()
        {

            @Override
            public Object readRow (ResultSet resultSet) throws Exception
            {
                String actionName = resultSet.getString ("COMMAND_NAME");
                ProcessActionRef action = new ProcessActionRef (actionName);
                String type = resultSet.getString ("OP_TYPE");
                String name = resultSet.getString ("OP_NAME");
                String desc = resultSet.getString ("OP_DESCRIPTION");
                String key = resultSet.getString ("OP_KEY");
                BigDecimal order = resultSet.getBigDecimal ("OP_ORDER");
                ProcessActionOperation op = null;
                // OP_KEY means the target url for the three navigation types and the action name
                // for process_action; a type matching none of the constants leaves op null, so the
                // row yields null.
                switch (type)
                {
                case OperationTypeNavModal:
                    op = new NavigateOperation (action, name, key, NavigationTarget.NewModel);
                    break;
                case OperationTypeNavWindow:
                    op = new NavigateOperation (action, name, key, NavigationTarget.New);
                    break;
                case OperationTypeNavThis:
                    op = new NavigateOperation (action, name, key, NavigationTarget.This);
                    break;
                case OperationTypeProcessAction:
                    op = new ProcessActionExecutionOperation (action, name);
                    ((ProcessActionExecutionOperation) op).setProcessActionName (key);
                    break;
                default:
                    break;
                }
                if (op != null)
                {
                    op.setDescription (desc);
                    // A missing OP_ORDER gives priority 0, and intValue drops any fraction, so 2.7
                    // becomes 2.
                    op.setPriority (order == null ? 0 : order.intValue());
                }
                return op;
            }
            
        }
    );
    
    /**
     * Marks that an operation navigates to a new window.
     */
    public static final String OperationTypeNavWindow = "ec_url_window";
    
    /**
     * Marks that an operation navigates in this window.
     */
    public static final String OperationTypeNavThis = "ec_url_this";
    
    /**
     * Marks that an operation navigates to a url as a modal.
     */
    public static final String OperationTypeNavModal = "ec_url";

    /**
     * Marks that the operation expects to execute a process action.
     */

    public static final String OperationTypeProcessAction = "process_action";
    
    @Override
    public List<ProcessActionOperation> getOperations (String name)
    {
        return currentScope()
            .resourceProviders()
            .useAny (Connection.class, (connection) -> {
                    // A null operation name selects every operation of the action.
                    List<ProcessActionOperation> operations = GetOperation.get (connection, new Object[] {name, null});
                    List<Tuple> operationParams = GetOperationParams.get (connection, new Object[] {name, null});
                    fillParameters (operations, operationParams);
                    return operations;
                }
            );
    }
    
    // Both lists are ordered the same way, so the parameters are consumed in a single pass.
    private void fillParameters (List<ProcessActionOperation> operations, List<Tuple> operationParams)
    {
        int paramIdx = 0; 
        for (ProcessActionOperation op : operations)
        {
            // Starts where the previous operation stopped, so parameters already assigned are
            // never scanned again.
            for (int i = paramIdx; i < operationParams.size(); i++)
            {
                Tuple param = operationParams.get (i);
                String opName = param.getString (0);
                // Reaching a row of another operation means this operation has no more parameters;
                // an operation with none breaks at once without moving paramIdx. For example, with
                // rows a,a,b and operations a,b, a takes rows 0 and 1, then b starts at row 2.
                if (!opName.equals (op.name()))
                    break;
                String paramName = param.getString (2);
                String paramExpression = param.getString (3);
                op.parameters().set (paramName, paramExpression);
                paramIdx = i + 1;
            }
        }
    }
    
    @Override
    public ProcessActionOperation getOperation (String actionName, String operationName)
    {
        List<ProcessActionOperation> processActionOperations = currentScope()
            .resourceProviders()
            .useAny (Connection.class, (connection) -> {
                    List<ProcessActionOperation> operations = GetOperation.get (connection, new Object[] {actionName, operationName});
                    List<Tuple> operationParams = GetOperationParams.get (connection, new Object[] {actionName, operationName});
                    fillParameters (operations, operationParams);
                    return operations;
                }
            );
        // Both names are bound, so at most the rows of the one named operation come back; the
        // first is returned, or null when nothing matched.
        return processActionOperations.isEmpty () ? null : processActionOperations.get (0);
    }

    public void close() {
        // nothing to release
    }

}
