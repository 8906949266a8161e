/*
 * Iterates a LinkedQueue from head to tail, taking both of its locks in the same order as
 * fullyLock for each step. It reads each element while holding the locks and keeps it in
 * currentElement, so next returns a value seen under the lock. remove unlinks the node last
 * returned, if it is still in the queue.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.concurrent.locks.ReentrantLock;

final class LinkedQueueIterator implements Iterator {
    private LinkedQueue queue;

    private QueueNode current;
    private Object currentElement;
    /**
     * The node returned by the last call to next. remove clears it to null.
     */
    private QueueNode lastRet;

    LinkedQueueIterator(LinkedQueue queue) {
        this.queue = queue;
        ReentrantLock putLock = queue.putLock;
        ReentrantLock takeLock = queue.takeLock;
        putLock.lock();
        takeLock.lock();
        try {
            // The first element is captured at creation, so it is returned even if a remover takes
            // it from the queue before next is called.
            current = queue.head.next;
            if (current != null)
                currentElement = current.item;
        } finally {
            takeLock.unlock();
            putLock.unlock();
        }
    }

    @Override
    public final boolean hasNext() {
        return current != null;
    }

    @Override
    public final Object next() {
        ReentrantLock putLock = queue.putLock;
        ReentrantLock takeLock = queue.takeLock;
        putLock.lock();
        takeLock.lock();
        try {
            if (current == null)
                throw new NoSuchElementException();
            // This returns the item captured earlier, not current.item, which a remover may have
            // cleared since.
            Object item = currentElement;
            lastRet = current;
            current = current.next;
            if (current != null)
                currentElement = current.item;
            return item;
        } finally {
            takeLock.unlock();
            putLock.unlock();
        }
    }

    @Override
    public final void remove() {
        // remove is allowed only once after each next; a second call throws here.
        if (lastRet == null)
            throw new IllegalStateException();
        ReentrantLock putLock = queue.putLock;
        ReentrantLock takeLock = queue.takeLock;
        putLock.lock();
        takeLock.lock();
        try {
            QueueNode target = lastRet;
            // This is cleared before the search, so even if the node is already gone, a repeated
            // remove throws.
            lastRet = null;
            QueueNode previous = queue.head;
            QueueNode node;
            // The search walks from head to find the predecessor. If another thread already
            // removed the target, the walk reaches null and nothing changes.
            for (node = queue.head.next; node != null && node != target; node = node.next)
                previous = node;

            if (node == target) {
                node.item = null;
                previous.next = node.next;
                if (queue.last == node)
                    queue.last = previous;
                // As in LinkedQueue.remove, only a removal from a full queue wakes inserters.
                int oldCount = queue.count.getAndDecrement();
                if (oldCount == queue.capacity)
                    queue.notFull.signalAll();
            }
        } finally {
            takeLock.unlock();
            putLock.unlock();
        }
    }
}
