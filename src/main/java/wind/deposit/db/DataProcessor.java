package wind.deposit.db;

/**
 * 数据库事件处理接口.<br>
 * 通过@link {@link DataPipeline}来处理不同的数据库事件.<br>
 */

public interface DataProcessor {
    /**
     * 数据处理，并返回处理标志.<br>
     * @param event
     * @param context
     * @return 返回处理标志.<br>
     */
    int in(DbEvent event, DataProcessorContext context);


    /**
     * 数据写入，返回数据是否继续向下传递.<br>
     * @param event
     * @param context
     * @return true 表示继续向下传递.<br>
     *         false 表示不继续向下传递.<br>
     */
    boolean write(DbEvent event, DataProcessorContext context);
}
