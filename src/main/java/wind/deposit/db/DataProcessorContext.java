/*
 * Gives one processor's view of its place in a DataPipeline: its name, its processor, its
 * neighbours, the pipeline, the helper, attributes and event firing.
 */
package wind.deposit.db;

public interface DataProcessorContext {
    Object attr(final Object key);

    void attr(final Object key, final Object value);

    int fire(final DbEvent event);

    WindDbHelper helper();

    String name();

    DataProcessorContext next();

    DataPipeline pipeline();

    DataProcessorContext prev();

    DataProcessor processor();
}
