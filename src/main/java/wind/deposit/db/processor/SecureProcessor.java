/*
 * Overrides only write, which calls LogHelper.d with TAG and a message and then returns false.
 */
package wind.deposit.db.processor;

import com.selmetix.log.log1.LogHelper;

import wind.deposit.db.DataProcessorContext;
import wind.deposit.db.DbEvent;
import wind.deposit.db.impl.DataProcessorAdapter;

public class SecureProcessor extends DataProcessorAdapter {

    @Override
    public boolean write(DbEvent event, DataProcessorContext context) {
        LogHelper.d(TAG, "SecureProcessor write()");
        return false;
    }

}
