/*
 * A first-in, first-out blocking queue built on a singly linked list with a dummy head node. It
 * uses two locks: putLock guards the tail and takeLock guards the head, so one inserting thread
 * and one removing thread can work at the same time. The AtomicInteger count is the only state
 * both sides share. Each side reads it to decide whether to wait, and updates it after linking or
 * unlinking a node. notFull belongs to putLock and notEmpty to takeLock, so a side that must wake
 * the other briefly takes the other lock. Operations that walk or reshape the whole chain hold
 * both locks through fullyLock.
 */
package unnamed;

import java.io.Serializable;
import java.util.AbstractQueue;
import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class LinkedQueue extends AbstractQueue implements Serializable, BlockingQueue {
    /**
     * Atomic so that code holding only one lock, or no lock as in the fast paths of offer, peek
     * and poll, still reads a current value.
     */
    final AtomicInteger count = new AtomicInteger(0);
    /**
     * The limit on count; the constructor sets it to Integer.MAX_VALUE, so insert calls wait or
     * fail only at that count.
     */
    final int capacity;
    final ReentrantLock putLock;
    final Condition notFull;
    /**
     * A dummy node whose item is always null; the first element is head.next. It changes only
     * under takeLock or with both locks held.
     */
    transient QueueNode head;
    /**
     * The tail node, which is head itself when the queue is empty. It changes only under putLock
     * or with both locks held.
     */
    transient QueueNode last;
    final ReentrantLock takeLock;
    private final Condition notEmpty;

    public LinkedQueue() {
        this(Integer.MAX_VALUE);
    }

    /**
     * Starts with one dummy node that is both head and last, so neither end is ever null.
     */
    private LinkedQueue(int capacity) {
        takeLock = new ReentrantLock();
        notEmpty = takeLock.newCondition();
        putLock = new ReentrantLock();
        notFull = putLock.newCondition();
        this.capacity = Integer.MAX_VALUE;
        QueueNode n = new QueueNode(null);
        last = head = n;
    }

    /**
     * A Condition may only be signalled by the thread that holds its lock. Callers run this after
     * releasing putLock, so no thread holds both locks here.
     */
    private void signalNotEmpty() {
        ReentrantLock lock = takeLock;
        lock.lock();
        try {
            notEmpty.signal();
        } finally {
            lock.unlock();
        }
    }

    // New nodes are linked after the last node, so the oldest is taken first.
    private void enqueue(Object obj) {
        // Caller holds putLock. Takers leave the last node's next alone, so put and take never
        // write the same field.
        last = last.next = new QueueNode(obj);
    }

    /**
     * This mirrors signalNotEmpty for waiting inserters, and is called after takeLock has been
     * released.
     */
    private void signalNotFull() {
        ReentrantLock lock = putLock;
        lock.lock();
        try {
            notFull.signal();
        } finally {
            lock.unlock();
        }
    }

    /**
     * The caller must hold takeLock and have seen count > 0, so head.next is not null. For
     * example, dummy→A→B becomes A(item cleared)→B: A becomes the new dummy and its item is
     * returned.
     */
    private Object dequeue() {
        QueueNode queueNode = head;
        QueueNode newHead = queueNode.next;
        // Cutting this link leaves the discarded dummy with no reference into the live chain.
        queueNode.next = null;
        head = newHead;
        Object obj = newHead.item;
        newHead.item = null;
        return obj;
    }

    /**
     * Locks are always taken in the order putLock then takeLock, the same order
     * LinkedQueueIterator uses, so two threads locking both cannot deadlock.
     */
    private void fullyLock() {
        putLock.lock();
        takeLock.lock();
    }

    private void fullyUnlock() {
        takeLock.unlock();
        putLock.unlock();
    }

    @Override
    public void clear() {
        fullyLock();
        try {
            // Dropping head.next unlinks every element at once.
            head.next = null;
            assert head.item == null;
            last = head;
            // getAndSet returns the old count. Inserters can only be waiting if it was at
            // capacity, so only then are they woken.
            if ((count.getAndSet(0) == capacity)) {
                notFull.signalAll();
            }
        } finally {
            fullyUnlock();
        }
    }

    @Override
    public int drainTo(Collection collection) {
        int drained = 0;
        if (collection == null)
            throw new NullPointerException();
        if (collection == this)
            throw new IllegalArgumentException();
        fullyLock();
        QueueNode first;
        try {
            // The whole chain is detached while both locks are held, and its items are copied
            // after the locks are released. For example, with three elements this returns 3 and
            // leaves count at 0.
            first = head.next;
            head.next = null;
            assert head.item == null;
            last = head;
            if ((count.getAndSet(0) == capacity)) {
                notFull.signalAll();
            }
        } finally {
            fullyUnlock();
        }
        for (QueueNode node = first; node != null; node = node.next) {
            collection.add(node.item);
            node.item = null;
            drained++;
        }
        return drained;
    }

    @Override
    public int drainTo(Collection collection, int maxElements) {
        if (collection == null)
            throw new NullPointerException();
        if (collection == this)
            throw new IllegalArgumentException();
        fullyLock();
        int n = 0;
        try {
            QueueNode queueNode;
            // For example, with maxElements 2 over A, B, C, the loop adds A and B, n ends at 2,
            // and queueNode stops at C. A maxElements of zero or less adds nothing.
            for (queueNode = head.next; (queueNode != null) && (n < maxElements); queueNode = queueNode.next, n++) {
                collection.add(queueNode.item);
                queueNode.item = null;
            }
            if (n != 0) {
                // C, or null once the whole chain is taken, becomes the first element again.
                head.next = queueNode;
                assert head.item == null;
                if ((queueNode == null)) {
                    // The whole chain was taken, so the tail falls back to the dummy.
                    last = head;
                }
                // Inserters are woken only when the count drops from capacity, since only then
                // could they be waiting.
                if ((count.getAndAdd(-n) == capacity)) {
                    notFull.signalAll();
                }
            }
        } finally {
            fullyUnlock();
        }
        return n;
    }

    @Override
    public Iterator iterator() {
        return new LinkedQueueIterator(this);
    }

    @Override
    public boolean offer(Object obj) {
        if ((obj == null))
            throw new NullPointerException();
        AtomicInteger atomicInteger = count;
        boolean offered;
        // This check runs without a lock. It is repeated under putLock because other inserters may
        // have filled the queue in the meantime.
        if ((atomicInteger.get() == capacity))
            offered = false;
        else {
            // Stays -1 if the locked recheck finds no room, which makes offered false.
            int i = -1;
            ReentrantLock lock = putLock;
            lock.lock();
            try {
                if ((atomicInteger.get() < capacity)) {
                    enqueue(obj);
                    // i is the count before this insert. If room still remains after it, the next
                    // waiting inserter is woken so that the wake-ups pass along a chain.
                    i = atomicInteger.getAndIncrement();
                    if ((i + 1 < capacity))
                        notFull.signal();
                }
            } finally {
                lock.unlock();
            }
            // Only a move from empty (i == 0) can leave removers waiting, so only then is takeLock
            // taken to signal them.
            if ((i == 0))
                signalNotEmpty();
            offered = i >= 0;
        }
        return offered;
    }

    @Override
    public boolean offer(Object obj, long timeout, TimeUnit unit) throws InterruptedException {
        if ((obj == null))
            throw new NullPointerException();
        // A timeout of zero or less returns false at once if the queue is full.
        long nanos = unit.toNanos(timeout);
        ReentrantLock lock = putLock;
        AtomicInteger atomicInteger = count;
        lock.lockInterruptibly();
        int i;
        try {
            // The loop checks again after every wake-up. awaitNanos returns the time left, so
            // spurious wake-ups do not extend the total wait.
            while ((atomicInteger.get() >= capacity)) {
                if ((nanos <= 0L)) {
                    return false;
                }
                try {
                    nanos = notFull.awaitNanos(nanos);
                } catch (InterruptedException e) {
                    // If the interrupted thread had been chosen by a signal, passing that signal
                    // on keeps it from being lost for other inserters.
                    notFull.signal();
                    throw e;
                }
            }
            enqueue(obj);
            i = atomicInteger.getAndIncrement();
            if ((i + 1 < capacity))
                notFull.signal();
        } finally {
            lock.unlock();
        }
        if ((i == 0))
            signalNotEmpty();
        return true;
    }

    @Override
    public Object peek() {
        Object obj = null;
        // An empty queue returns null without taking any lock.
        if ((count.get() == 0))
            return obj;
        ReentrantLock lock = takeLock;
        lock.lock();
        try {
            // Reading head.next under takeLock keeps a concurrent poll from unlinking it mid-read.
            QueueNode queueNode = head.next;
            if ((queueNode != null))
                obj = queueNode.item;
        } finally {
            lock.unlock();
        }

        return obj;
    }

    @Override
    public Object poll() {
        Object obj;
        AtomicInteger atomicInteger;
        obj = null;
        atomicInteger = count;
        if ((atomicInteger.get() == 0))
            return obj;
        int i = -1;
        ReentrantLock lock = takeLock;
        lock.lock();
        try {
            // The count is checked again under the lock. A concurrent remover may have emptied the
            // queue after the unlocked check.
            if ((atomicInteger.get() > 0)) {
                obj = dequeue();
                // i is the count before removal. A value above 1 means elements remain, so the
                // next waiting remover is woken.
                i = atomicInteger.getAndDecrement();
                if ((i > 1))
                    notEmpty.signal();
            }
        } finally {
            lock.unlock();
        }
        // A removal from a full queue is the only case that can leave inserters waiting.
        if ((i == capacity))
            signalNotFull();

        return obj;
    }

    @Override
    public Object poll(long timeout, TimeUnit unit) throws InterruptedException {
        // A timeout of zero or less returns null at once if the queue is empty.
        long nanos = unit.toNanos(timeout);
        Object obj;
        int i;
        AtomicInteger atomicInteger = count;
        ReentrantLock lock = takeLock;
        lock.lockInterruptibly();
        try {
            while ((atomicInteger.get() <= 0)) {
                if ((nanos <= 0L))
                    return null;
                try {
                    nanos = notEmpty.awaitNanos(nanos);
                } catch (InterruptedException e) {
                    // This passes on a signal this thread may have consumed, so another remover
                    // can still wake.
                    notEmpty.signal();
                    throw e;
                }
            }
            obj = dequeue();
            i = atomicInteger.getAndDecrement();
            if ((i > 1))
                notEmpty.signal();
        } finally {
            lock.unlock();
        }
        if ((i == capacity))
            signalNotFull();

        return obj;
    }

    @Override
    public void put(Object obj) throws InterruptedException {
        if ((obj == null))
            throw new NullPointerException();
        ReentrantLock lock = putLock;
        AtomicInteger atomicInteger = count;
        lock.lockInterruptibly();
        int j;
        try {
            try {
                // This waits without a time limit and is interrupted only through
                // InterruptedException, after which the signal is passed on.
                while ((atomicInteger.get() == capacity))
                    notFull.await();
            } catch (InterruptedException e) {
                notFull.signal();
                throw e;
            }
            enqueue(obj);
            j = atomicInteger.getAndIncrement();
            if ((j + 1 < capacity))
                notFull.signal();
        } finally {
            lock.unlock();
        }
        if ((j == 0))
            signalNotEmpty();
    }

    @Override
    public int remainingCapacity() {
        // For example, with three elements this gives Integer.MAX_VALUE - 3.
        int i = capacity;
        int j = count.get();
        return i - j;
    }

    @Override
    public boolean remove(Object obj) {
        // A null argument returns false without locking. Otherwise only the first element equal to
        // the argument, by equals, is removed.
        boolean found = false;
        if ((obj != null)) {
            fullyLock();
            try {
                QueueNode previous = head;
                QueueNode node;
                for (node = head.next; node != null; node = node.next) {
                    if (obj.equals(node.item)) {
                        found = true;
                        break;
                    }
                    previous = node;
                }
                if (found) {
                    node.item = null;
                    // previous is the predecessor; if the removed node was last, last moves back
                    // to it.
                    previous.next = node.next;
                    if ((last == node))
                        last = previous;
                    // Inserters are woken only if the count was at capacity before this removal.
                    if ((count.getAndDecrement() == capacity))
                        notFull.signalAll();
                }
            } finally {
                fullyUnlock();
            }
        }
        return found;
    }

    @Override
    public int size() {
        return count.get();
    }

    @Override
    public Object take() throws InterruptedException {
        Object obj;
        AtomicInteger atomicInteger = count;
        ReentrantLock lock = takeLock;
        lock.lockInterruptibly();
        int i;
        try {
            try {
                // This waits without a time limit until an inserter's signalNotEmpty wakes it.
                while ((atomicInteger.get() == 0))
                    notEmpty.await();
            } catch (InterruptedException e) {
                notEmpty.signal();
                throw e;
            }
            obj = dequeue();
            i = atomicInteger.getAndDecrement();
            if ((i > 1))
                notEmpty.signal();
        } finally {
            lock.unlock();
        }
        // A take from a full queue is the only case that wakes inserters.
        int j = capacity;
        if ((i == j))
            signalNotFull();
        return obj;
    }

    @Override
    public Object[] toArray() {
        Object items[];
        fullyLock();
        try {
            int i = 0;
            QueueNode queueNode = head.next;
            // The array is sized from count, which cannot change while both locks are held, so the
            // walk fills it exactly.
            for (items = new Object[count.get()]; queueNode != null; queueNode = queueNode.next)
                items[i++] = queueNode.item;

        } finally {
            fullyUnlock();
        }
        return items;
    }

    @Override
    public String toString() {
        // AbstractCollection.toString walks iterator(), which takes both locks again. This works
        // because ReentrantLock lets the same thread lock it again.
        fullyLock();
        try {
            return super.toString();
        } finally {
            fullyUnlock();
        }
    }
}
