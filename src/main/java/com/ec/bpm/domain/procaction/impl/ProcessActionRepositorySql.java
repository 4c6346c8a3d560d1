/*
 * Stores process actions as SQL rows keyed by command name: a command row, its handler rows with
 * parameter-mapping rows, and name/value attribute rows. Each public method borrows a Connection
 * from the current scope's resource providers and runs prepared statements through it. get looks
 * up the command id, then readHandlerConfigs loads the enabled handlers in sort order with their
 * parameter mappings into a new ProcessAction's handler chain. remove deletes child rows before
 * the command row. persist only inserts commands that do not yet exist, and it writes just the
 * name and description.
 */
package com.ec.bpm.domain.procaction.impl;

import com.ec.bpm.Ref;
import com.ec.bpm.domain.procaction.HandlerConfig;
import com.ec.bpm.domain.procaction.ParamMappingConfig;
import com.ec.bpm.domain.procaction.ProcessActionRef;
import com.ec.bpm.infrastructure.domain.EntityNotFound;
import com.ec.bpm.infrastructure.domain.EntityRepositoryBase;
import com.ec.bpm.util.PropertyAccessor;
import com.ec.bpm.util.exceptions.NotImplementedException;
import com.ec.bpm.util.model.Tuple;
import com.ec.bpm.util.sql.RecordReaderBase;
import com.ec.bpm.util.sql.SqlQuery;
import com.ec.bpm.util.sql.SqlUpdate;
import com.ec.bpm.util.sql.TupleReader;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public class ProcessActionRepositorySql extends EntityRepositoryBase<ProcessAction> implements IProcessActionRepository {

    /**
     * MAPPING_TYPE codes that readHandlerConfigs turns into ParamMappingConfig entries. Rows with
     * any other code, DEFAULT included, fall to the switch's default branch and are skipped.
     */
    private static final String ManualParamMapping = "VALUE";
    private static final String InputParamMapping = "FROM_INPUT";
    private static final String GlobalInputParamMapping = "FROM_GLOBAL_INPUT";
    private static final String DefaultParamMapping = "DEFAULT";

    private static final SqlUpdate InsertAction = new SqlUpdate("insert into BPM_EC_GCOMMAND (COMMAND_NAME, DESCRIPTION)" +
            "values (?, ?)");

    /**
     * Returns one command's id and name by name. getOne yields null when no row matches, which get
     * treats as "not found", and contains uses exists on the same query.
     */
    private static final SqlQuery<CommandInfo> GetCommandInfo = new SqlQuery<>("select BPM_EC_GCOMMAND_ID, COMMAND_NAME from BPM_EC_GCOMMAND where COMMAND_NAME = ?",
            new RecordReaderBase<CommandInfo>() {
                @Override
                public CommandInfo readRow(ResultSet resultSet) throws Exception {
                    return new CommandInfo(resultSet.getLong("BPM_EC_GCOMMAND_ID"), resultSet.getString("COMMAND_NAME"));
                }
            });

    /**
     * nvl turns a missing SORT_ORDER into 999999999, so unordered handlers sort after ordered
     * ones, with ties broken by handler id. A null IS_ENABLED counts as enabled.
     * readHandlerConfigs reads the five columns by position, so their order here must match the
     * indexes 0 to 4 used there.
     */
    private static final SqlQuery<Tuple> GetHandlerInfo =
            new SqlQuery<>("select BPM_EC_GCOMMAND_HANDLER_ID, CLASS_NAME, nvl(SORT_ORDER, 999999999), COMMENTS, NAME from BPM_EC_GCOMMAND_HANDLER " +
                    "where BPM_EC_GCOMMAND_ID = ? " +
                    "    and nvl(IS_ENABLED, 'Y') = 'Y' order by nvl(SORT_ORDER, 999999999), BPM_EC_GCOMMAND_HANDLER_ID", new TupleReader());

    /**
     * Parameter rows for one handler id; readHandlerConfigs reads the columns by index 0 to 3.
     */
    private static final SqlQuery<Tuple> GetHandlerParameterOverwrites =
            new SqlQuery<>("select PARAM_NAME, MAPPING_TYPE, MAPPING_VALUE, COMMENTS from BPM_EC_GCOMMAND_HANDLER_P " +
                    "where BPM_EC_GCOMMAND_HANDLER_ID = ?", new TupleReader());

    /**
     * Joins attributes to their command by name and sorts them by ATT_NAME.
     */
    private static final SqlQuery<Tuple> GetAttributes = new SqlQuery<>("select att.ATT_NAME, att.ATT_VALUE " +
            "from BPM_EC_GCOMMAND_ATT att, BPM_EC_GCOMMAND pa " +
            "where att.BPM_EC_GCOMMAND_ID = pa.BPM_EC_GCOMMAND_ID " +
            "    and pa.COMMAND_NAME = ? order by att.ATT_NAME ", new TupleReader());

    private static final SqlUpdate DeleteAttributes =
            new SqlUpdate("delete from BPM_EC_GCOMMAND_ATT att where att.BPM_EC_GCOMMAND_ID in  " +
                    "   ( " +
                    "    select pa.BPM_EC_GCOMMAND_ID " +
                    "    from BPM_EC_GCOMMAND pa " +
                    "    where pa.COMMAND_NAME = ? " +
                    "   ) ");

    /**
     * Insert-select: when no command has the given name the select is empty and nothing is
     * inserted. The placeholders are attribute name, description, value, then command name.
     */
    private static SqlUpdate InsertAttribute = new SqlUpdate("insert into BPM_EC_GCOMMAND_ATT " +
            "(BPM_EC_GCOMMAND_ID, ATT_NAME, ATT_DESCRIPTION, ATT_VALUE) " +
            "select pa.BPM_EC_GCOMMAND_ID, ?, ?, ? " +
            "from BPM_EC_GCOMMAND pa " +
            "where pa.COMMAND_NAME = ? ");

    /**
     * Changes only attribute rows that already exist, so setting a name that was never added
     * affects no rows.
     */
    private static SqlUpdate UpdateAttribute = new SqlUpdate("update BPM_EC_GCOMMAND_ATT " +
            "set ATT_VALUE = ? " +
            "where ATT_NAME = ? " +
            "    and BPM_EC_GCOMMAND_ID in " +
            "    ( " +
            "        select pa.BPM_EC_GCOMMAND_ID from BPM_EC_GCOMMAND pa where pa.COMMAND_NAME = ? " +
            "    ) ");

    /**
     * New handlers are always inserted enabled. Like InsertAttribute, nothing is inserted when the
     * command name does not exist.
     */
    private static SqlUpdate InsertHandler = new SqlUpdate("insert into BPM_EC_GCOMMAND_HANDLER (BPM_EC_GCOMMAND_ID, SORT_ORDER, IS_ENABLED, CLASS_NAME, NAME, COMMENTS) " +
            "select pa.BPM_EC_GCOMMAND_ID, ?, 'Y', ?, ?, ? " +
            "from BPM_EC_GCOMMAND pa " +
            "where pa.COMMAND_NAME = ? ");

    /**
     * Finds parameter rows through the handler table, so it must run while the handler rows still
     * exist.
     */
    private static final SqlUpdate DeleteHandlerParameterOverwrites =
            new SqlUpdate("delete from BPM_EC_GCOMMAND_HANDLER_P handler_p where handler_p.BPM_EC_GCOMMAND_HANDLER_ID in  " +
                    "   ( " +
                    "    select handler.BPM_EC_GCOMMAND_HANDLER_ID " +
                    "    from BPM_EC_GCOMMAND_HANDLER handler, BPM_EC_GCOMMAND pa " +
                    "    where pa.COMMAND_NAME = ? " +
                    "        and handler.BPM_EC_GCOMMAND_ID = pa.BPM_EC_GCOMMAND_ID " +
                    "   ) ");

    private static final SqlUpdate DeleteHandlers =
            new SqlUpdate("delete from BPM_EC_GCOMMAND_HANDLER handler where handler.BPM_EC_GCOMMAND_ID in " +
                    "    ( " +
                    "    select pa.BPM_EC_GCOMMAND_ID " +
                    "    from BPM_EC_GCOMMAND pa " +
                    "    where pa.COMMAND_NAME = ? " +
                    "    ) ");

    private static final SqlUpdate DeleteActions = new SqlUpdate("delete from BPM_EC_GCOMMAND pa where pa.COMMAND_NAME = ? ");

    /**
     * Rewrites CLASS_NAME from the old type to the new one, only for handlers of the named
     * command.
     */
    private static final SqlUpdate UpdateHandlerType = new SqlUpdate("update BPM_EC_GCOMMAND_HANDLER handler set handler.CLASS_NAME = ? " +
            "where handler.CLASS_NAME = ? " +
            "and handler.BPM_EC_GCOMMAND_ID in ( " +
            "    select pa.BPM_EC_GCOMMAND_ID from BPM_EC_GCOMMAND pa where pa.COMMAND_NAME = ? " +
            ")");

    @Override
    public List<HandlerConfig> replaceHandler(ProcessActionRef ref, Class<?> oldType, Class<?> newType) {
        // Delegates using the fully qualified class name as the old type.
        return replaceHandler(ref, oldType.getName(), newType);
    }

    @Override
    public List<HandlerConfig> replaceHandler(ProcessActionRef ref, String oldType, Class<?> newType) {
        // The in-memory replacement comes from a fresh get. If the action does not exist the
        // result is an empty list, and the SQL update below still runs but matches no rows,
        // because its subquery finds no command.
        List<HandlerConfig> replaced = get(ref).map(pa -> pa.handlerChain().replace(oldType, newType.getName())).orElse(Collections.emptyList());
        currentScope().resourceProviders().useAny(Connection.class, connection ->
                UpdateHandlerType.update(connection, newType.getName(), oldType, ref.actionName())
        );

        return replaced;
    }

    @Override
    public void addHandler(ProcessActionRef processAction, HandlerConfig config) {
        // Arguments follow InsertHandler's placeholder order: sort order, class, name,
        // description, command name.
        currentScope().resourceProviders().useAny(Connection.class, connection ->
                InsertHandler.update(connection,
                        config.order(),
                        config.handlerType(),
                        config.name(),
                        config.description(),
                        processAction.actionName()));
    }

    @Override
    public Optional<ProcessAction> get(Ref ref) {
        return currentScope().resourceProviders().useAny(Connection.class, connection -> {
            // Callers must pass a ProcessActionRef; any other Ref fails with ClassCastException.
            ProcessActionRef processActionRef = (ProcessActionRef) ref;
            CommandInfo commandInfo = GetCommandInfo.getOne(connection, processActionRef.actionName());
            if (commandInfo == null) {
                return Optional.empty();
            }

            // Handlers are added in query order, so the chain follows SORT_ORDER and then handler
            // id.
            List<HandlerConfig> handlers = readHandlerConfigs(commandInfo.id);
            ProcessAction processAction = new ProcessAction(processActionRef);
            handlers.forEach(h -> processAction.handlerChain().add(h));
            return Optional.of(processAction);
        });
    }

    @Override
    public PropertyAccessor getAttributes(ProcessActionRef ref) {
        return currentScope().resourceProviders().useAny(Connection.class, connection -> {
            List<Tuple> atts = GetAttributes.get(connection, ref.actionName());
            // A duplicate ATT_NAME keeps the value of the row read last.
            Map<String, String> attsMap = new HashMap<>(atts.size());
            for (Tuple attribute : atts) {
                attsMap.put(attribute.getString(0), attribute.getString(1));
            }

            return PropertyAccessor.of(attsMap);
        });
    }

    @Override
    public void addAttribute(ProcessActionRef ref, String name, String description, String initValue) {
        currentScope().resourceProviders().useAny(Connection.class, connection ->
                InsertAttribute.update(connection, name, description, initValue, ref.actionName()));
    }

    @Override
    public void setAttribute(ProcessActionRef ref, String name, String value) {
        currentScope().resourceProviders().useAny(Connection.class, connection ->
                UpdateAttribute.update(connection, value, name, ref.actionName()));
    }

    @Override
    public ProcessAction remove(Ref ref) {
        return currentScope().resourceProviders().useAny(Connection.class, connection -> {
            ProcessActionRef processActionRef = (ProcessActionRef) ref;
            // The existence check runs before any delete, so a missing action throws
            // EntityNotFound with no rows touched. The returned object is the snapshot taken
            // before deletion.
            ProcessAction pa = get(processActionRef).orElseThrow(() -> new EntityNotFound(ref));
            // Deletes dependents first: attributes, then handler parameters (which are located
            // through the handler rows), then handlers, then the command row itself.
            DeleteAttributes.update(connection, processActionRef.actionName());
            DeleteHandlerParameterOverwrites.update(connection, processActionRef.actionName());
            DeleteHandlers.update(connection, processActionRef.actionName());
            DeleteActions.update(connection, processActionRef.actionName());
            return pa;
        });
    }

    /**
     * Issues one parameter query per handler row. Numeric columns arrive as BigDecimal. For
     * example, a null SORT_ORDER read as 999999999 still fits in an int (max 2147483647), so
     * intValue keeps it exact.
     */
    private List<HandlerConfig> readHandlerConfigs(long id) {
        return currentScope().resourceProviders().useAny(Connection.class, connection -> {
            List<Tuple> handlerInfos = GetHandlerInfo.get(connection, id);
            List<HandlerConfig> handlers = new ArrayList<>(handlerInfos.size());
            for (Tuple handlerInfo : handlerInfos) {
                BigDecimal handlerId = handlerInfo.get(0, BigDecimal.class);
                String type = handlerInfo.getString(1);
                BigDecimal sortOrder = handlerInfo.get(2, BigDecimal.class);
                String description = handlerInfo.getString(3);
                String handlerName = handlerInfo.getString(4);
                List<Tuple> paramInfo = GetHandlerParameterOverwrites.get(connection, handlerId.longValue());
                List<ParamMappingConfig> mappingConfigs = new ArrayList<>(paramInfo.size());

                for (Tuple paramTuple : paramInfo) {
                    String paramName = paramTuple.getString(0);
                    String mappingType = paramTuple.getString(1);
                    String mappingValue = paramTuple.getString(2);
                    String comments = paramTuple.getString(3);

                    // Switching on a String throws NullPointerException when MAPPING_TYPE is null.
                    switch (mappingType) {
                        case ManualParamMapping:
                            mappingConfigs.add(ParamMappingConfig.ofValueExpression(paramName, mappingValue, comments));
                            break;
                        case InputParamMapping:
                            mappingConfigs.add(ParamMappingConfig.ofHandlerInput(paramName, mappingValue, comments));
                            break;
                        case GlobalInputParamMapping:
                            mappingConfigs.add(ParamMappingConfig.ofProcessActionInput(paramName, mappingValue, comments));
                            break;
                        default:
                            break;
                    }
                }
                // The sort order becomes the handler's order; the skipped mapping rows are simply
                // absent from mappingConfigs.
                handlers.add(new HandlerConfig(type, handlerName, description, sortOrder.intValue(), mappingConfigs));
            }
            return handlers;
        });
    }

    @Override
    public boolean contains(Ref ref) {
        return currentScope().resourceProviders().useAny(Connection.class, connection -> {
            ProcessActionRef processActionRef = (ProcessActionRef) ref;
            return GetCommandInfo.exists(connection, processActionRef.actionName());
        });
    }

    @Override
    public void persist(ProcessAction obj) {
        // An existing command name throws NotImplementedException instead of updating. Neither the
        // handler chain nor the attributes of obj are written here.
        if (contains(obj.ref())) {
            throw new NotImplementedException();
        }

        // consumeAny is used because nothing needs to be returned from the connection work.
        currentScope().resourceProviders().consumeAny(Connection.class, connection ->
                InsertAction.update(connection, obj.ref().actionName(), obj.description()));
    }

    /**
     * Holds the id and name read by GetCommandInfo. get reads the id field directly.
     */
    private static final class CommandInfo {
        private long id;
        private String name;

        CommandInfo(long id, String name) {
            this.id = id;
            this.name = name;
        }

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
