/*
 * Process-wide helper that delivers messages and runnables on the main looper, holding its owner
 * and listener only through weak references. Each getInstance call re-points the shared listener
 * reference, and sendMessageDelayed wraps msg.obj with the listener held at send time; WeakHandler
 * unwraps it and hands the message to that listener. postTask links each runnable into a
 * lock-guarded doubly linked list hanging off the sentinel tasks, so the weakly referenced
 * runnable stays reachable until its NodeRunner unlinks the node and runs it.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.Objects;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class SafeHandler {

    public static SafeHandler instance;
    /**
     * Replaced on every getInstance call, so messages are tagged with the listener that asked most
     * recently.
     */
    public static WeakReference<MessageListener> listenerRef;

    public SafeHandler() {
        lock = new ReentrantLock();
        tasks = new TaskNode(lock, null);
        handler = new WeakHandler(this);
    }

    public interface MessageListener {
        void handleMessage(Message msg);
    }

    /**
     * Created on first call; later callers share the same instance and handler, and only the
     * listener reference changes.
     */
    public static SafeHandler getInstance(MessageListener listener) {
        listenerRef = new WeakReference<>(listener);
        if (instance == null) {
            instance = new SafeHandler();
        }
        return instance;
    }

    public static class WeakHandler extends Handler {

        public WeakReference<SafeHandler> owner;

        public WeakHandler(SafeHandler owner) {
            super(Looper.getMainLooper());
            this.owner = new WeakReference<>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                SafeHandler safeHandler = owner.get();
                // A collected owner, or a msg.obj that is not an Envelope, throws into the catch
                // and the message is dropped.
                Objects.requireNonNull(safeHandler);
                Envelope en = ((Envelope) msg.obj);
                // The caller's original obj is restored, so listeners never see the Envelope.
                msg.obj = en.payload;
                if (en.listener != null) {
                    en.listener.handleMessage(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static class Envelope {
        public MessageListener listener;
        public Object payload;

        public Envelope(MessageListener listener, Object payload) {
            this.listener = listener;
            this.payload = payload;
        }
    }

    public Lock lock;
    public WeakHandler handler;

    public static class TaskNode {
        public TaskNode prev;
        public TaskNode next;
        public final Runnable task;
        public Lock lock;
        public final NodeRunner runner;

        public TaskNode(Lock lock, Runnable r) {
            this.task = r;
            this.lock = lock;
            // The runner holds the task and node only weakly; the list links from tasks keep them
            // alive until it runs.
            this.runner = new NodeRunner(new WeakReference<>(r), new WeakReference<>(this));
        }
    }

    public static class NodeRunner implements Runnable {
        public final WeakReference<Runnable> taskRef;
        public final WeakReference<TaskNode> nodeRef;

        public NodeRunner(WeakReference<Runnable> taskRef, WeakReference<TaskNode> nodeRef) {
            this.taskRef = taskRef;
            this.nodeRef = nodeRef;
        }

        @Override
        public void run() {
            Runnable task = taskRef.get();
            TaskNode currentNode = nodeRef.get();

            if (currentNode != null) {
                // Every node shares the SafeHandler's single lock, so unlinking cannot interleave
                // with postTask inserting.
                currentNode.lock.lock();
                try {
                    // E.g. with A then B posted (head.prev=B, B.prev=A, A.next=B), running A sets
                    // B.prev to null, then running B clears head.prev.
                    TaskNode nextNode = currentNode.next;
                    if (nextNode != null) {
                        nextNode.prev = currentNode.prev;
                    }
                    TaskNode prevNode = currentNode.prev;
                    if (prevNode != null) {
                        prevNode.next = nextNode;
                    }
                    currentNode.next = null;
                    currentNode.prev = null;
                } finally {
                    currentNode.lock.unlock();
                }
            }

            if (task != null) {
                task.run();
            }
        }

    }

    /**
     * Sentinel node with no task: head.prev is the newest pending node, and prev links lead to
     * older ones.
     */
    public final TaskNode tasks;


    // ====================****Handler PostMessage Start****==========================================

    public final boolean postTask(Runnable r) {
        Objects.requireNonNull(r, "Runnable can't be null");
        TaskNode newTaskNode = new TaskNode(lock, r);
        TaskNode head = tasks;

        head.lock.lock();
        try {
            TaskNode oldHead = head.prev;
            if (oldHead != null) {
                oldHead.next = newTaskNode;
            }
            newTaskNode.prev = oldHead;
            head.prev = newTaskNode;
            newTaskNode.next = head;
        } finally {
            head.lock.unlock();
        }

        Runnable finalRunner = newTaskNode.runner;
        // The message's callback field makes the handler run the runner directly, not through
        // WeakHandler.handleMessage.
        return postTaskDelayed(finalRunner, 0);
    }

    public final boolean postTaskDelayed(Runnable r, long delayMillis) {
        Message msg = Message.obtain(handler, r);
        return sendMessageDelayed(msg, delayMillis);
    }

    public boolean sendEmptyMessage(int what) {
        return sendEmptyMessageDelayed(what, 0);
    }

    public boolean sendEmptyMessageDelayed(int what, long delayMillis) {
        Message msg = Message.obtain();
        msg.what = what;
        return sendMessageDelayed(msg, delayMillis);
    }

    public boolean sendMessageDelayed(Message msg, long delayMillis) {
        // The listener is fixed at send time from the last getInstance call, not at delivery.
        MessageListener listener = listenerRef.get();
        Object payload = msg.obj;
        msg.obj = new Envelope(listener, payload);
        return handler.sendMessageDelayed(msg, delayMillis);
    }

    // ====================****Handler PostMessage End****==========================================
}
