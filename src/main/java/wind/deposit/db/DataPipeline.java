/*
 * Declares an ordered chain of named DataProcessor entries, each wrapped in a
 * DataProcessorContext, through which a DbEvent is fired. Entries can be added, removed or
 * replaced at the front, at the back, or next to a named entry. Each entry can be found by name or
 * by processor, and the neighbours of a named entry can be walked. The pipeline also holds an
 * object-keyed attribute store.
 */
package wind.deposit.db;

import java.util.List;
import java.util.Map;

/**
 * 数据库事件处理管道，此管道处理的都是数据库事件，与网络等其它事件无关.<br>
 */

public interface DataPipeline {

    /**
     * The add methods return DataPipeline, so several additions can be chained in one expression.
     */
    DataPipeline add(final String name, final DataProcessor processor);

    DataPipeline add(final DataProcessor processor) ;

    DataPipeline addAfter(final String baseName, final String name, final DataProcessor processor);

    DataPipeline addAfter(final String name, final DataProcessor processor);

    DataPipeline addBefore(String baseName, String name, DataProcessor processor);

    DataPipeline addBefore(String name, DataProcessor processor);

    DataPipeline addFirst(String name, DataProcessor processor);

    DataPipeline addFirst(DataProcessor processor);

    DataPipeline addLast(String name, DataProcessor processor);

    DataPipeline addLast(DataProcessor processor);

    /**
     * The one-argument form reads an attribute and the two-argument form stores one; keys can be
     * any object.
     */
    Object attr(final Object key);

    void attr(final Object key, final Object value);

    DataProcessorContext context(final String name) ;

    DataProcessorContext context(final DataProcessor processor);

    Map<String, DataProcessorContext> contexts();

    List<DataProcessorContext> contextsAsList();

    /**
     * Passes the event into the chain and returns an int, the same result type that
     * DataProcessor.in returns.
     */
    int fire(final DbEvent event) ;

    DataProcessorContext first() ;

    DataProcessorContext last();

    /**
     * next and prev find the neighbours of an entry by its name, while first and last return the
     * two ends of the chain.
     */
    DataProcessorContext next(final String name);

    DataProcessorContext prev(final String name);

    Map<String, DataProcessor> processors() ;

    List<DataProcessor> processorsAsList();

    DataProcessor remove(final String name) ;

    DataProcessor removeFirst() ;

    DataProcessor removeLast() ;

    DataProcessor replace(final String oldName, final String newName, final DataProcessor processor) ;

    DataProcessor replace(final String name, final DataProcessor processor);

    DataProcessor replaceFirst(final String name, final DataProcessor processor);

    DataProcessor replaceFirst(final DataProcessor processor) ;

    DataProcessor replaceLast(final String name, final DataProcessor processor);

    DataProcessor replaceLast(final DataProcessor processor);
}
