/*
 * Supplies a do-nothing base for DataPipeline. Each method ignores its arguments: lookups and
 * mutators return null, fire returns -1, and the attribute setter stores nothing.
 * DefaultDataPipeline extends this class and overrides every one of these methods, so the values
 * here are reached only through a subclass that leaves some of them as they are.
 */
package wind.deposit.db.impl;

import java.util.List;
import java.util.Map;

import wind.deposit.db.DataPipeline;
import wind.deposit.db.DataProcessor;
import wind.deposit.db.DataProcessorContext;
import wind.deposit.db.DbEvent;

/**
 * 数据管道适配类
 */
public class DataPipelineAdapter implements DataPipeline {

    /**
     * Both add overloads, like the addAfter, addBefore, addFirst and addLast families below,
     * return null here rather than a pipeline, so chaining calls on the result needs an overriding
     * subclass.
     */
    @Override
    public DataPipeline add(String name, DataProcessor processor) {
        return null;
    }

    @Override
    public DataPipeline add(DataProcessor processor) {
        return null;
    }

    @Override
    public DataPipeline addAfter(String anchorName, String name, DataProcessor processor) {
        return null;
    }

    @Override
    public DataPipeline addAfter(String name, DataProcessor processor) {
        return null;
    }

    @Override
    public DataPipeline addBefore(String anchorName, String name, DataProcessor processor) {
        return null;
    }

    @Override
    public DataPipeline addBefore(String name, DataProcessor processor) {
        return null;
    }

    @Override
    public DataPipeline addFirst(String name, DataProcessor processor) {
        return null;
    }

    @Override
    public DataPipeline addFirst(DataProcessor processor) {
        return null;
    }

    @Override
    public DataPipeline addLast(String name, DataProcessor processor) {
        return null;
    }

    @Override
    public DataPipeline addLast(DataProcessor processor) {
        return null;
    }

    /**
     * The getter yields null and the setter below discards the pair, so no attribute is kept at
     * this level.
     */
    @Override
    public Object attr(Object key) {
        return null;
    }

    @Override
    public void attr(Object key, Object value) {

    }

    /**
     * Lookups by name or by processor, the map and list views, and first, last, next and prev all
     * answer null, the same value the subclass gives for a missing entry.
     */
    @Override
    public DataProcessorContext context(String name) {
        return null;
    }

    @Override
    public DataProcessorContext context(DataProcessor processor) {
        return null;
    }

    @Override
    public Map<String, DataProcessorContext> contexts() {
        return null;
    }

    @Override
    public List<DataProcessorContext> contextsAsList() {
        return null;
    }

    /**
     * -1 matches what DefaultDataProcessorContext.fire returns when a context has no next link.
     */
    @Override
    public int fire(DbEvent event) {
        return -1;
    }

    @Override
    public DataProcessorContext first() {
        return null;
    }

    @Override
    public DataProcessorContext last() {
        return null;
    }

    @Override
    public DataProcessorContext next(String name) {
        return null;
    }

    @Override
    public DataProcessorContext prev(String name) {
        return null;
    }

    @Override
    public Map<String, DataProcessor> processors() {
        return null;
    }

    @Override
    public List<DataProcessor> processorsAsList() {
        return null;
    }

    /**
     * The remove and replace methods report null here, which is also the subclass result when
     * nothing matched.
     */
    @Override
    public DataProcessor remove(String name) {
        return null;
    }

    @Override
    public DataProcessor removeFirst() {
        return null;
    }

    @Override
    public DataProcessor removeLast() {
        return null;
    }

    @Override
    public DataProcessor replace(String oldName, String newName, DataProcessor processor) {
        return null;
    }

    @Override
    public DataProcessor replace(String name, DataProcessor processor) {
        return null;
    }

    @Override
    public DataProcessor replaceFirst(String name, DataProcessor processor) {
        return null;
    }

    @Override
    public DataProcessor replaceFirst(DataProcessor processor) {
        return null;
    }

    @Override
    public DataProcessor replaceLast(String name, DataProcessor processor) {
        return null;
    }

    @Override
    public DataProcessor replaceLast(DataProcessor processor) {
        return null;
    }
}
