/*
 * Last pipeline stage, which runs DELETE and UPDATE events against an ORMLite Dao taken from the
 * context's WindDbHelper. event.flag picks the mode: 1 builds a where-based statement from
 * event.where, 2 (update only) saves a list in one batch, and any other value acts on event.data
 * as entity objects. in returns the changed-row count, or -1 on failure. When the event's sync
 * attribute is false, it passes the count to a callback instead and returns -1.
 */
package wind.deposit.db.processor;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.selmetix.log.log1.LogHelper;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import wind.deposit.db.DataProcessorContext;
import wind.deposit.db.DbEvent;
import wind.deposit.db.WindDB;
import wind.deposit.db.WindDbHelper;
import wind.deposit.db.impl.DataProcessorAdapter;

public class TailProcessor extends DataProcessorAdapter {
    /**
     * Taken from the context on the first in call and reused for every later event.
     */
    private WindDbHelper helper;

    private int delete(DbEvent event) {
        try {
            Dao dao = helper.getDao(event.clazz);
            if (event.flag == 1) {
                int index = 1;
                // Each where entry becomes an eq test, and entries are joined with and, but not
                // after the last one: {a=1, b=2} gives a = 1 AND b = 2. A null or empty where map
                // adds no where clause.
                DeleteBuilder deleteBuilder = dao.deleteBuilder();
                if(event.where != null && event.where.size() > 0) {
                    int size = event.where.size();
                    Where deleteWhere = deleteBuilder.where();
                    for (Map.Entry<String, Object> entry : event.where.entrySet()) {
                        deleteWhere.eq(entry.getKey(), entry.getValue());
                        if (index < size) {
                            deleteWhere.and();
                        }
                        index++;
                    }
                }
                return deleteBuilder.delete();
            } else {
                return dao.delete(event.data);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Reached only after an SQLException; -1 signals the failure to in.
        return -1;
    }

    private int update(DbEvent event) {
        try {
            Dao dao = helper.getDao(event.clazz);
            if (event.flag == 1) {
                int index = 1;
                UpdateBuilder updateBuilder = dao.updateBuilder();
                if(event.where != null && event.where.size() > 0) {
                    int size = event.where.size();
                    Where updateWhere = updateBuilder.where();
                    for (Map.Entry<String, Object> entry : event.where.entrySet()) {
                        updateWhere.eq(entry.getKey(), entry.getValue());
                        if (index < size) {
                            updateWhere.and();
                        }
                        index++;
                    }
                }

                // For flag 1, event.data must be a Map from column name to new value; any other
                // data adds no column updates.
                Object updateValue = event.data;
                if (updateValue != null && updateValue instanceof Map<?, ?>) {
                    Map<?, ?> tempMap = (Map<?, ?>) updateValue;
                    Set<?> keys = tempMap.entrySet();
                    for (Object obj : keys) {
                        Map.Entry<String, Object> tempEntry = (Map.Entry<String, Object>) obj;
                        String tempKey = tempEntry.getKey();
                        Object tempValue = tempEntry.getValue();
                        updateBuilder.updateColumnValue(tempKey, tempValue);
                    }
                }
                return updateBuilder.update();
            } else if(event.flag == 2){
                Object updateObj = event.data;
                if (!(updateObj instanceof List<?>)) {
                    return -1;
                }

                final List<?> updateObjList = (List<?>) updateObj;
                // Saves every list element with createOrUpdate inside one ORMLite batch task and
                // returns the summed count of changed rows. Data that is not a list returns -1
                // above.
                return (int) dao.callBatchTasks(new Callable<Integer>() {
                    @Override
                    public Integer call() throws Exception {
                        long result = 0;
                        for (Object obj : updateObjList) {
                            result += dao.createOrUpdate(obj).getNumLinesChanged();
                        }
                        return (int) result;
                    }
                });
            }else {
                // Any flag other than 1 or 2 saves event.data as a single entity.
                return (int) dao.createOrUpdate(event.data).getNumLinesChanged();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public int in(DbEvent event, DataProcessorContext context) {
        // helper has to be set before delete or update run, since both of them read it.
        if (helper == null) {
            helper = context.helper();
        }

        int result;
        if (event.action == DbEvent.Action.DELETE) {
            result = delete(event);
        } else if (event.action == DbEvent.Action.UPDATE) {
            result = update(event);
        } else {
            throw new RuntimeException("Invalid db action.");
        }

        Object syncObject = event.attr("sync");
        // If the sync attribute is present, it must be a Boolean, or the cast throws. A missing
        // attribute, or true, returns the count directly. False sends the count to a
        // WindDB.Callback, when one is attached, and returns -1.
        if (syncObject != null && !(boolean) syncObject) {
            Object callbackObject = event.attr("callback");
            if (callbackObject != null && callbackObject instanceof WindDB.Callback) {
                ((WindDB.Callback) callbackObject).onResult(result);
            }
            return -1;
        } else {
            return result;
        }
    }

    @Override
    public boolean write(DbEvent event, DataProcessorContext context) {
        LogHelper.d(TAG, "TailProcessor write()");
        return false;
    }

}
