/*
 * Default DataProcessorContext whose methods return null or -1 and keep no attributes;
 * DefaultDataProcessorContext overrides all nine of them with real link, name and attribute
 * handling.
 */
package wind.deposit.db.impl;

import wind.deposit.db.DataPipeline;
import wind.deposit.db.DataProcessor;
import wind.deposit.db.DataProcessorContext;
import wind.deposit.db.DbEvent;
import wind.deposit.db.WindDbHelper;

/**
 * 数据处理器上下文适配类
 */
public class DataProcessorContextAdapter implements DataProcessorContext {
    @Override
    public Object attr(Object key) {
        return null;
    }

    @Override
    public void attr(Object key, Object value) {

    }

    @Override
    public int fire(DbEvent event) {
        // -1 is also what the concrete context returns when it has no successor.
        return -1;
    }

    @Override
    public WindDbHelper helper() {
        return null;
    }

    @Override
    public String name() {
        return null;
    }

    @Override
    public DataProcessorContext next() {
        return null;
    }

    @Override
    public DataPipeline pipeline() {
        return null;
    }

    @Override
    public DataProcessorContext prev() {
        return null;
    }

    @Override
    public DataProcessor processor() {
        return null;
    }
}
