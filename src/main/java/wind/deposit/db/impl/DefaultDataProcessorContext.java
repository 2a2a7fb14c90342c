/*
 * One node of a pipeline's doubly linked chain. It holds its pipeline, name, processor, helper and
 * a private attribute map, and fire passes an event to the next node's processor.
 * DefaultDataPipeline's insert, remove and replace code writes the links.
 */
package wind.deposit.db.impl;

import java.util.HashMap;
import java.util.Objects;

import wind.deposit.db.DataPipeline;
import wind.deposit.db.DataProcessor;
import wind.deposit.db.DataProcessorContext;
import wind.deposit.db.DbEvent;
import wind.deposit.db.WindDbHelper;

/**
 * 数据处理器上下文类
 */
public class DefaultDataProcessorContext extends DataProcessorContextAdapter {

    // 同一管道中的数据处理器是连结在一起的，构成一个双向链表。
    public volatile DefaultDataProcessorContext next;
    /**
     * Both links are null after construction until the pipeline splices the node in; the tail's
     * next and the head's prev stay null.
     */
    public volatile DefaultDataProcessorContext prev;
    // 数据管道
    private DataPipeline pipeline;
    // 数据处理器实名
    private String name;
    // 处理器的实例
    private DataProcessor processor;
    private WindDbHelper helper;
    // 处理器私有的属性
    private HashMap<Object, Object> attrs;

    public DefaultDataProcessorContext(DefaultDataPipeline pipeline, String name,
                                       DataProcessor processor, WindDbHelper helper) {
        this.pipeline = pipeline;
        this.name = name;
        this.processor = processor;
        this.helper = helper;
        // These attributes belong to this context alone, so the new context made for a replaced
        // processor starts with an empty map.
        this.attrs = new HashMap<>(4);
    }

    @Override
    public Object attr(Object key) {
        return Objects.requireNonNull(attrs, "attrs is null.").get(key);
    }

    /**
     * Returns the next node's result; from the tail, whose next is null, it returns -1 without
     * calling any processor.
     */
    @Override
    public int fire(DbEvent event) {
        // 把事件传递给下一个处理器
        return next != null ? next.processor.in(event, next) : -1;
    }

    @Override
    public WindDbHelper helper() {
        return helper;
    }

    @Override
    public String name() {
        return name;
    }

    @Override
    public DataProcessorContext next() {
        return next;
    }

    @Override
    public DataPipeline pipeline() {
        return pipeline;
    }

    @Override
    public DataProcessorContext prev() {
        return prev;
    }

    @Override
    public DataProcessor processor() {
        return processor;
    }

    @Override
    public void attr(Object key, Object value) {
        Objects.requireNonNull(attrs, "attrs is null.").put(key, value);
    }

}
