/*
 * Implements the process-action read side with two fixed SQL queries over the command and
 * command-attribute tables. Each method turns its references into a list of action names and asks
 * the current scope's resource providers for a Connection. It then runs its query with that name
 * list bound to the single placeholder. A row reader turns each result row into an info object
 * whose ProcessActionRef is rebuilt from the COMMAND_NAME column.
 */
package com.ec.bpm.domain.procaction.impl.read;

import com.ec.bpm.domain.procaction.ProcessActionRef;
import com.ec.bpm.domain.procaction.read.ProcessActionAttributeInfo;
import com.ec.bpm.domain.procaction.read.ProcessActionInfo;
import com.ec.bpm.infrastructure.domain.DomainServiceBase;
import com.ec.bpm.util.ObjCollection;
import com.ec.bpm.util.RefCollection;
import com.ec.bpm.util.sql.RecordReaderBase;
import com.ec.bpm.util.sql.SqlQuery;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Gives the list of extra data about an action type.
 *
 */
public class ProcessActionReadSideSql  extends DomainServiceBase implements IProcessActionReadSide
{
	/**
	 * Joins each attribute to its owning command by id, so every attribute row carries its command
	 * name; rows are sorted by attribute name only, so attributes of different actions come back
	 * interleaved.
	 */
	private static final SqlQuery<ProcessActionAttributeInfo> GetAttributes = new SqlQuery<ProcessActionAttributeInfo> ("select att.ATT_NAME, att.ATT_VALUE, att.ATT_DESCRIPTION, pa.COMMAND_NAME from BPM_EC_GCOMMAND_ATT att, BPM_EC_GCOMMAND pa where att.BPM_EC_GCOMMAND_ID = pa.BPM_EC_GCOMMAND_ID " + 
			"    and pa.COMMAND_NAME in (?) order by att.ATT_NAME ", new RecordReaderBase ()
	           {
	               @Override
	               public ProcessActionAttributeInfo readRow (ResultSet resultSet) throws Exception
	               {
	                   String name = resultSet.getString ("ATT_NAME");
	                   String value = resultSet.getString ("ATT_VALUE");
	                   String description = resultSet.getString ("ATT_DESCRIPTION");
	                   String actionName = resultSet.getString ("COMMAND_NAME");
	                   // The reference is built from the row's command name, so each attribute can
	                   // still be matched to its action despite the ordering.
	                   return new ProcessActionAttributeInfo (new ProcessActionRef (actionName), name, value, description);
	               }
	           });
	/**
	 * Reads only the name and description of each command, sorted by name; a requested name with
	 * no matching command row yields no entry.
	 */
	private static final SqlQuery<ProcessActionInfo> GetProcessActions = new SqlQuery<ProcessActionInfo> ("select pa.COMMAND_NAME, pa.DESCRIPTION from BPM_EC_GCOMMAND pa " +
			"    where pa.COMMAND_NAME in (?) order by pa.COMMAND_NAME ", new RecordReaderBase<ProcessActionInfo> ()
	           {
	               @Override
	               public ProcessActionInfo readRow (ResultSet resultSet) throws Exception
	               {
	                   return new ProcessActionInfo (new ProcessActionRef (resultSet.getString ("COMMAND_NAME")), resultSet.getString ("DESCRIPTION"));
	               }
	           });
	
    /**
     * Gets the attributes of the given process actions.
     * @param ref The process actions the attributes are to be get for.
     * @return The attributes of the process actions.
     */
	@Override
	public ObjCollection<ProcessActionAttributeInfo> attributesOf (RefCollection<ProcessActionRef> ref)
	{
	    List<String> actionNames = ref.stream()
                .map ((r) -> r.actionName())
                .collect (Collectors.toList());
	    return currentScope ()
                .resourceProviders ()
                .useAny (Connection.class, (connection) -> {
                        // The name list is wrapped in a one-element array because the query has
                        // exactly one placeholder; an action without attributes adds no rows.
                        List<ProcessActionAttributeInfo> attributes = GetAttributes.get (connection, new Object[] {actionNames});
                        return ObjCollection.as (attributes);
                    }
                );
	}

    /**
     * Gets the given process actions that exist.
     * @param refs The process actions to be get.
     * @return The process actions with their descriptions.
     */
	@Override
	public ObjCollection<ProcessActionInfo> processActionsOf (RefCollection<ProcessActionRef> refs)
	{
	    List<String> actionNames = refs.stream().map ((r) -> r.actionName()).collect (Collectors.toList());
	    return currentScope ()
                .resourceProviders ()
                .useAny (Connection.class, (connection) -> ObjCollection.as (GetProcessActions.get (connection, new Object[] {actionNames})));
	}

    /**
     * Holds no resources of its own, since each query obtains its connection from the scope's
     * resource providers.
     */
    public void close() {
        // nothing to release
    }

}
