/*
 * Posts runnables to the main thread while keeping each one in a lock-guarded doubly linked list
 * until it runs. post inserts a node right after a sentinel head and sends a Message whose
 * callback is that node's removal task. On the main thread the task unlinks its node and then runs
 * the runnable. Because each message carries a callback, Handler runs that task directly, and
 * handleMessage with its envelope only sees messages sent without one. One ReentrantLock, shared
 * by the queue and all its nodes, guards the links.
 */
package app.util.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.Objects;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class RunnableQueue {

    /**
     * Static and shared by all queues. Each envelope resolves it when post is called, not when the
     * message is handled.
     */
    public static WeakReference<MessageCallback> callbackRef;
    /**
     * Sentinel node with no runnable. It is never removed, so inserts never need a null head
     * check.
     */
    public final QueueNode head;
    public WeakHandler handler;
    public Lock lock;

    public interface MessageCallback {
        void handleMessage(
                Message msg
        );
    }

    public RunnableQueue() {
        this.lock = new ReentrantLock();
        this.head = new QueueNode(this.lock, null);
        this.handler = new WeakHandler(this);
    }

    /**
     * Holds its queue weakly, so a pending message does not keep the queue alive.
     */
    public static class WeakHandler extends Handler {
        public WeakReference<RunnableQueue> outerRef;

        public WeakHandler(RunnableQueue outerQueue) {
            super(Looper.getMainLooper());
            this.outerRef = new WeakReference<>(outerQueue);
        }

        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A cleared queue makes requireNonNull throw, and the catch then prints it and skips
            // the callback.
            RunnableQueue runnableQueue = WeakHandler.this.outerRef.get();
            try {
                Objects.requireNonNull(runnableQueue);
                // Expects every message without a callback to carry a CallbackEnvelope. Any other
                // obj causes a ClassCastException, which is printed.
                CallbackEnvelope callbackEnvelope = (CallbackEnvelope) msg.obj;
                // The envelope is swapped for its payload before the callback sees the message.
                msg.obj = callbackEnvelope.payload;
                MessageCallback messageCallback = callbackEnvelope.callback;
                if (messageCallback != null) {
                    messageCallback.handleMessage(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static class NodeRemovalTask implements Runnable {
        public final WeakReference<Runnable> callbackRef;
        public final WeakReference<QueueNode> nodeRef;

        public NodeRemovalTask(WeakReference<Runnable> callbackWeakReference, WeakReference<QueueNode> nodeWeakReference) {
            this.callbackRef = callbackWeakReference;
            this.nodeRef = nodeWeakReference;
        }

        @Override
        public void run() {
            // The runnable is held only weakly here, but the node's strong field keeps it alive
            // while the node is linked from the head.
            Runnable runnable = this.callbackRef.get();
            QueueNode node = this.nodeRef.get();

            if (node != null) {
                // The node's lock is the queue's shared lock, so this unlink cannot interleave
                // with addNode.
                node.lock.lock();
                try {
                    QueueNode prev = node.prev;
                    if (prev != null) {
                        prev.next = node.next;
                    }
                    if (node.next != null) {
                        node.next.prev = prev;
                    }
                    // Clearing both links lets a second run, or a stale reference, find nothing to
                    // unlink.
                    node.prev = null;
                    node.next = null;
                } finally {
                    node.lock.unlock();
                }
            }

            if (runnable != null) {
                // The runnable runs after the lock is released, so it can post to this queue again
                // without holding the lock.
                runnable.run();
            }
        }
    }

    public static class QueueNode {
        public final Runnable runnable;
        public final NodeRemovalTask removalTask;
        public QueueNode prev;
        public QueueNode next;
        public Lock lock;

        public QueueNode(Lock lock, Runnable runnable) {
            this.runnable = runnable;
            this.lock = lock;
            // The removal task refers back to this node only weakly, so the message does not keep
            // the node reachable by itself.
            this.removalTask = new NodeRemovalTask(new WeakReference<>(runnable), new WeakReference<>(this));
        }
    }

    public final boolean post(final Runnable runnable) {
        QueueNode node = new QueueNode(this.lock, runnable);
        addNode(node);
        // Setting the removal task as the message callback makes Handler run it directly instead
        // of calling handleMessage.
        Message message = Message.obtain(handler, node.removalTask);
        // message.obj is still null at this point, so the envelope's payload is null for posted
        // runnables.
        message.obj = new CallbackEnvelope(callbackRef, message.obj);
        // A zero delay queues the message after others already due now, so runnables run in
        // posting order.
        return handler.sendMessageDelayed(message, 0);
    }

    // Inserts the node directly after the head of the list
    private void addNode(QueueNode node) {
        // Example: with list head→A, adding B gives head→B→A, so the list holds the newest node
        // first.
        this.head.lock.lock();
        try {
            QueueNode nextNode = this.head.next;
            if (nextNode != null) {
                nextNode.prev = node;
            }
            node.next = nextNode;
            this.head.next = node;
            node.prev = this.head;
        } finally {
            this.head.lock.unlock();
        }
    }

    public static class CallbackEnvelope {
        public MessageCallback callback;
        public Object payload;
        public CallbackEnvelope(WeakReference<MessageCallback> callbackWeakReference, Object payload) {
            // Resolves the weak callback now (none until a category handler has set one). The
            // envelope then holds it strongly until the message is handled.
            this.callback = callbackWeakReference == null ? null : callbackWeakReference.get();
            this.payload = payload;
        }
    }

    public static class SingletonHolder {
        /**
         * Created once when the holder class is first used. The marker argument is null and
         * unused.
         */
        public static RunnableQueue INSTANCE = new RunnableQueue(null);
    }

    public RunnableQueue(kotlin.jvm.internal.DefaultConstructorMarker config) {
        this.lock = new ReentrantLock();
        this.head = new QueueNode(this.lock, null);
        this.handler = new WeakHandler(this);
    }
}
