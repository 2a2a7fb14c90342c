/*
 * Keeps an ordered chain of processor contexts between a fixed head and tail, and runs events
 * through it. Each context is linked by prev and next, and is also indexed by name and by
 * processor instance in two maps; every insert, removal and replace updates the links and both
 * maps together. The head and tail are created in the constructor, linked to each other and never
 * put in the maps, so the map size counts only user processors. fire hands an event to the head's
 * processor, and each context's fire then moves it along the next links. Methods that change the
 * chain lock on the pipeline instance.
 */
package wind.deposit.db.impl;


import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wind.deposit.db.DataPipeline;
import wind.deposit.db.DataProcessor;
import wind.deposit.db.DataProcessorContext;
import wind.deposit.db.DbEvent;
import wind.deposit.db.WindDbHelper;
import wind.deposit.db.processor.HeaderProcessor;
import wind.deposit.db.processor.TailProcessor;
import wind.deposit.db.util.Checker;
import wind.deposit.db.util.Log;

/**
 * 数据管道类
 */
public class DefaultDataPipeline extends DataPipelineAdapter {

    /**
     * Passed to every context this pipeline creates, the head and tail included.
     */
    private WindDbHelper helper;
    // 数据管线中共用的属性。
    private HashMap<Object, Object> attrs;
    // 实名到处理器上下文的映射，无序。
    private HashMap<String, DefaultDataProcessorContext> name2Ctx;
    // 处理器与上下文的映射。
    private HashMap<DataProcessor, DefaultDataProcessorContext> processor2Ctx;
    // 头部处理环，作为处理环链表的头部。
    public DefaultDataProcessorContext head;
    // 尾部处理环，作为处理环链表的尾部。
    public DefaultDataProcessorContext tail;

    public DefaultDataPipeline(WindDbHelper helper) {
        this.helper = helper;
        attrs = new HashMap<>(4);
        name2Ctx = new HashMap<>(4);
        processor2Ctx = new HashMap<>(4);
        // The head and tail get generated names but are not registered in name2Ctx, so duplicate
        // checks ignore their names, and remove, first and last never return or unlink them.
        HeaderProcessor headerProcessor = new HeaderProcessor();
        head = new DefaultDataProcessorContext(this,
                generateName(headerProcessor), headerProcessor, helper);
        TailProcessor tailProcessor = new TailProcessor();
        tail = new DefaultDataProcessorContext(this,
                generateName(tailProcessor), tailProcessor, helper);
        // Linking head to tail makes an empty pipeline a two-node chain, so the doAdd helpers can
        // always dereference head.next and tail.prev.
        head.next = tail;
        tail.prev = head;
    }

    /**
     * Throws IllegalArgumentException when the name is taken; every caller runs it inside the
     * synchronized block, so the check and the insert happen under one lock.
     */
    private void checkDuplicateName(String name) {
        if (name2Ctx.containsKey(name)) {
            throw new IllegalArgumentException("Duplicate processor name:" + name);
        }
    }

    /**
     * Order matters: newCtx copies its links from ctx before ctx.next is reassigned, because
     * setting ctx.next first would make newCtx.next point at itself. If the processor instance is
     * already in processor2Ctx, it is remapped to the new context.
     */
    private void doAddAfter(DefaultDataProcessorContext ctx, DefaultDataProcessorContext newCtx) {
        Checker.isNull("ctx/newCtx is null.", ctx, newCtx);
        newCtx.prev = ctx;
        newCtx.next = ctx.next;
        ctx.next.prev = newCtx;
        ctx.next = newCtx;
        name2Ctx.put(newCtx.name(), newCtx);
        processor2Ctx.put(newCtx.processor(), newCtx);
    }

    /**
     * Mirror of doAddAfter, where newCtx copies ctx.prev before it changes. Example: with the
     * chain head, A, tail, doAddBefore(A, B) gives head, B, A, tail.
     */
    private void doAddBefore(DefaultDataProcessorContext ctx, DefaultDataProcessorContext newCtx) {
        Checker.isNull("ctx/newCtx is null.", ctx, newCtx);
        newCtx.prev = ctx.prev;
        newCtx.next = ctx;
        ctx.prev.next = newCtx;
        ctx.prev = newCtx;
        name2Ctx.put(newCtx.name(), newCtx);
        processor2Ctx.put(newCtx.processor(), newCtx);
    }

    /**
     * Equivalent to doAddAfter(head, ctx): the new context becomes head.next, ahead of every user
     * processor.
     */
    private void doAddFirst(DefaultDataProcessorContext ctx) {
        Checker.isNull("ctx is null.", ctx);
        ctx.prev = head;
        ctx.next = head.next;
        head.next.prev = ctx;
        head.next = ctx;
        name2Ctx.put(ctx.name(), ctx);
        processor2Ctx.put(ctx.processor(), ctx);
    }

    /**
     * Inserts just before the tail; with the chain head, A, tail, doAddLast(B) gives head, A, B,
     * tail.
     */
    private void doAddLast(DefaultDataProcessorContext ctx) {
        Checker.isNull("ctx is null.", ctx);
        ctx.prev = tail.prev;
        ctx.next = tail;
        tail.prev.next = ctx;
        tail.prev = ctx;
        name2Ctx.put(ctx.name(), ctx);
        processor2Ctx.put(ctx.processor(), ctx);
    }

    /**
     * Only the neighbours are rejoined; ctx keeps its own prev and next values.
     */
    private void doRemove(DefaultDataProcessorContext ctx) {
        Checker.isNull("ctx is null.", ctx);
        ctx.prev.next = ctx.next;
        ctx.next.prev = ctx.prev;
        name2Ctx.remove(ctx.name());
        processor2Ctx.remove(ctx.processor());
    }

    /**
     * Rule: the new name may equal the name of the context being replaced, or else it must be
     * unused. Example: with A and B present, replacing A by a context named A passes, while
     * replacing A by one named B throws IllegalArgumentException before any link changes. The old
     * mappings are removed before the new ones are put, so a same-name replace ends with the new
     * context mapped.
     */
    private void doReplace(DefaultDataProcessorContext oldCtx, DefaultDataProcessorContext newCtx) {
        if (oldCtx == null || newCtx == null) {
            throw new NullPointerException("oldCtx/newCtx is null.");
        }
        if (name2Ctx.get(newCtx.name()) != oldCtx) {
            checkDuplicateName(newCtx.name());
        }
        newCtx.prev = oldCtx.prev;
        newCtx.next = oldCtx.next;
        newCtx.prev.next = newCtx;
        newCtx.next.prev = newCtx;
        name2Ctx.remove(oldCtx.name());
        processor2Ctx.remove(oldCtx.processor());
        name2Ctx.put(newCtx.name(), newCtx);
        processor2Ctx.put(newCtx.processor(), newCtx);
    }

    /**
     * Names take the form thread name, hyphen, processor class name; for example, thread main and
     * a class whose getName() is Foo give "main-Foo". Two unnamed processors of one class, added
     * from one thread, produce the same name, and the second add throws.
     */
    private String generateName(DataProcessor processor) {
        return String.format("%s-%s",
                Thread.currentThread().getName(), processor.getClass().getName());
    }

    /**
     * Adding without a position puts the processor at the front, not the end.
     */
    @Override
    public DataPipeline add(DataProcessor processor) {
        return addFirst(processor);
    }

    @Override
    public DataPipeline addAfter(String name, DataProcessor processor) {
        return addAfter(name, generateName(processor), processor);
    }

    @Override
    public DataPipeline addBefore(String name, DataProcessor processor) {
        return addBefore(name, generateName(processor), processor);
    }

    @Override
    public DataPipeline addFirst(DataProcessor processor) {
        return addFirst(generateName(processor), processor);
    }

    @Override
    public DataPipeline addLast(DataProcessor processor) {
        return addLast(generateName(processor), processor);
    }

    /**
     * Reads the pipeline-wide attribute map, which is separate from each context's own attributes.
     */
    @Override
    public Object attr(Object key) {
        return attrs.get(key);
    }

    @Override
    public DataProcessorContext context(String name) {
        return name2Ctx.get(name);
    }

    /**
     * Copies the entries into a new map, so changing the result does not touch name2Ctx; the head
     * and tail are not included.
     */
    @Override
    public Map<String, DataProcessorContext> contexts() {
        HashMap<String, DataProcessorContext> contexts = new HashMap<>();
        for (Map.Entry<String, DefaultDataProcessorContext> entry : name2Ctx.entrySet()) {
            contexts.put(entry.getKey(), entry.getValue());
        }
        return contexts;
    }

    /**
     * The order comes from HashMap iteration, not from the chain; walk from first() along next for
     * pipeline order. processorsAsList behaves the same way.
     */
    @Override
    public List<DataProcessorContext> contextsAsList() {
        ArrayList<DataProcessorContext> ctxs = new ArrayList<>();
        for (Map.Entry<String, DefaultDataProcessorContext> entry : name2Ctx.entrySet()) {
            ctxs.add(entry.getValue());
        }
        return ctxs;
    }

    /**
     * Logs the user processors in chain order by walking from head.next until the tail, and stops
     * early if a next link is null.
     */
    public void debug() {
        Log.p("--------------------");
        DefaultDataProcessorContext ctx = head.next;
        while (ctx != null && ctx != tail) {
            Log.p(String.format("%s: %s", ctx.name(), ctx.processor().getClass().getSimpleName()));
            ctx = (DefaultDataProcessorContext) ctx.next();
        }
        Log.p("--------------------");
    }

    /**
     * The event enters at the head; the int result is whatever the processors along the chain
     * return, or -1 where a context has no next.
     */
    @Override
    public int fire(DbEvent event) {
        return head.processor().in(event, head);
    }

    /**
     * An empty map means only the head and tail exist; returning null keeps them from being handed
     * out as user processors.
     */
    @Override
    public DataProcessorContext first() {
        return name2Ctx.size() < 1 ? null : head.next;
    }

    @Override
    public DataProcessorContext last() {
        return name2Ctx.size() < 1 ? null : tail.prev;
    }

    /**
     * For the last user processor this returns the tail context, and prev returns the head for the
     * first one; an unknown name gives null.
     */
    @Override
    public DataProcessorContext next(String name) {
        if (name2Ctx.containsKey(name)) {
            return name2Ctx.get(name).next;
        }
        return null;
    }

    @Override
    public DataProcessorContext prev(String name) {
        if (name2Ctx.containsKey(name)) {
            return name2Ctx.get(name).prev;
        }
        return null;
    }

    @Override
    public Map<String, DataProcessor> processors() {
        HashMap<String, DataProcessor> processors = new HashMap<>();
        for (Map.Entry<String, DefaultDataProcessorContext> entry : name2Ctx.entrySet()) {
            processors.put(entry.getKey(), entry.getValue().processor());
        }
        return processors;
    }

    @Override
    public List<DataProcessor> processorsAsList() {
        ArrayList<DataProcessor> processors = new ArrayList<>();
        for (Map.Entry<String, DefaultDataProcessorContext> entry : name2Ctx.entrySet()) {
            processors.add(entry.getValue().processor());
        }
        return processors;
    }

    /**
     * The processor is read before doRemove runs; an unknown name gives null and leaves the chain
     * unchanged.
     */
    @Override
    public DataProcessor remove(String name) {
        synchronized (this) {
            if (name2Ctx.containsKey(name)) {
                DefaultDataProcessorContext context = name2Ctx.get(name);
                DataProcessor processor = context.processor();
                doRemove(context);
                return processor;
            }
            return null;
        }
    }

    /**
     * The size check ensures first() yields a user context rather than null.
     */
    @Override
    public DataProcessor removeFirst() {
        synchronized (this) {
            if (name2Ctx.size() >= 1) {
                DefaultDataProcessorContext context = (DefaultDataProcessorContext) first();
                doRemove(context);
                return context.processor();
            }
            return null;
        }
    }

    @Override
    public DataProcessor removeLast() {
        synchronized (this) {
            if (name2Ctx.size() >= 1) {
                DefaultDataProcessorContext context = (DefaultDataProcessorContext) last();
                doRemove(context);
                return context.processor();
            }
            return null;
        }
    }

    /**
     * Keeps the same name, which doReplace allows because that name already maps to the context
     * being replaced.
     */
    @Override
    public DataProcessor replace(String name, DataProcessor processor) {
        return replace(name, name, processor);
    }

    @Override
    public DataProcessor replaceFirst(DataProcessor processor) {
        return replaceFirst(generateName(processor), processor);
    }

    @Override
    public DataProcessor replaceLast(DataProcessor processor) {
        return replaceLast(generateName(processor), processor);
    }

    @Override
    public DataPipeline add(String name, DataProcessor processor) {
        return addFirst(name, processor);
    }

    /**
     * The anchor check and the construction of the context run outside the lock. If anchorName is
     * absent, nothing is added and the pipeline is returned unchanged, with no exception.
     */
    @Override
    public DataPipeline addAfter(String anchorName, String name, DataProcessor processor) {
        if (name2Ctx.containsKey(anchorName)) {
            DefaultDataProcessorContext newCtx = new DefaultDataProcessorContext(this, name, processor, helper);
            synchronized (this) {
                checkDuplicateName(name);
                doAddAfter(name2Ctx.get(anchorName), newCtx);
            }
        }
        return this;
    }

    @Override
    public DataPipeline addBefore(String anchorName, String name, DataProcessor processor) {
        if (name2Ctx.containsKey(anchorName)) {
            DefaultDataProcessorContext newCtx = new DefaultDataProcessorContext(this, name, processor, helper);
            synchronized (this) {
                checkDuplicateName(name);
                doAddBefore(name2Ctx.get(anchorName), newCtx);
            }
        }
        return this;
    }

    /**
     * A duplicate name throws before doAddFirst, leaving the chain as it was.
     */
    @Override
    public DataPipeline addFirst(String name, DataProcessor processor) {
        DefaultDataProcessorContext newCtx = new DefaultDataProcessorContext(this, name, processor, helper);
        synchronized (this) {
            checkDuplicateName(name);
            doAddFirst(newCtx);
            return this;
        }
    }

    @Override
    public DataPipeline addLast(String name, DataProcessor processor) {
        DefaultDataProcessorContext newCtx = new DefaultDataProcessorContext(this, name, processor, helper);
        synchronized (this) {
            checkDuplicateName(name);
            doAddLast(newCtx);
            return this;
        }
    }

    @Override
    public void attr(Object key, Object value) {
        attrs.put(key, value);
    }

    /**
     * Keys are processor instances compared by equals and hashCode; if one instance was added
     * twice, only the later context stays mapped.
     */
    @Override
    public DataProcessorContext context(DataProcessor processor) {
        return processor2Ctx.get(processor);
    }

    /**
     * Returns the displaced processor, or null if oldName is unknown.
     */
    @Override
    public DataProcessor replace(String oldName, String newName, DataProcessor processor) {
        synchronized (this) {
            if (name2Ctx.containsKey(oldName)) {
                DefaultDataProcessorContext context = name2Ctx.get(oldName);
                DefaultDataProcessorContext newCtx = new DefaultDataProcessorContext(this, newName, processor, helper);
                doReplace(context, newCtx);
                return context.processor();
            }
            return null;
        }
    }

    /**
     * Unlike replace, this returns the processor just installed, not the one removed. It needs at
     * least one user processor; otherwise it returns null and nothing changes.
     */
    @Override
    public DataProcessor replaceFirst(String name, DataProcessor processor) {
        synchronized (this) {
            if (name2Ctx.size() >= 1) {
                DefaultDataProcessorContext context = (DefaultDataProcessorContext) first();
                DefaultDataProcessorContext newCtx = new DefaultDataProcessorContext(this, name, processor, helper);
                doReplace(context, newCtx);
                return processor;
            }
            return null;
        }
    }

    @Override
    public DataProcessor replaceLast(String name, DataProcessor processor) {
        synchronized (this) {
            if (name2Ctx.size() >= 1) {
                DefaultDataProcessorContext context = (DefaultDataProcessorContext) last();
                DefaultDataProcessorContext newCtx = new DefaultDataProcessorContext(this, name, processor, helper);
                doReplace(context, newCtx);
                return processor;
            }
            return null;
        }
    }

}
