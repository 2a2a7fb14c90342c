/*
 * Holds one sequence number; volatile makes each write visible across threads.
 */
package app.sync.sequence;

/**
 * 序号持有者
 */
public class SequenceHolder {
    public volatile long sequenceNumber;
}
