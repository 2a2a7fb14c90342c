/*
 * Pass-through pipeline stage: in forwards each event unchanged through context.fire and returns
 * that result, while write always returns false.
 */
package wind.deposit.db.processor;

import wind.deposit.db.DataProcessorContext;
import wind.deposit.db.DbEvent;
import wind.deposit.db.impl.DataProcessorAdapter;

public class HeaderProcessor extends DataProcessorAdapter {
    @Override
    public int in(DbEvent event, DataProcessorContext context) {
        return context.fire(event);
    }

    @Override
    public boolean write(DbEvent event, DataProcessorContext context) {
        return false;
    }

}
