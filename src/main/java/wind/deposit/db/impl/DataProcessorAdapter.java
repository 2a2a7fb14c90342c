/*
 * Base for processors that either consume an event by writing it or pass it down the chain; a
 * subclass only supplies write.
 */
package wind.deposit.db.impl;

import wind.deposit.db.DataProcessor;
import wind.deposit.db.DataProcessorContext;
import wind.deposit.db.DbEvent;

/**
 * 数据处理器适配类
 */
public abstract class DataProcessorAdapter implements DataProcessor {

    public static final String TAG = "DataProcessorAdapter";

    @Override
    public int in(DbEvent event, DataProcessorContext context) {
        // A true result skips the remaining processors and goes straight to the tail; the cast
        // requires the context to belong to a DefaultDataPipeline.
        if (write(event, context)) {
            DefaultDataPipeline pipeline = (DefaultDataPipeline) context.pipeline();
            // 已写入时跳过其余处理器，直接交给尾部处理器
            return pipeline.tail.processor().in(event, pipeline.tail);
        } else {
            return context.fire(event);
        }
    }

    @Override
    public abstract boolean write(DbEvent event, DataProcessorContext context);

}
