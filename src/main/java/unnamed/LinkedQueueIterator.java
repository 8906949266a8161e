package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Weakly consistent iterator: it caches the next item so hasNext and next stay stable even if that
 * node is taken meanwhile. Locks are taken put then take, matching fullyLock.
 */
final class LinkedQueueIterator implements Iterator {
    private LinkedQueue queue;

    private QueueNode current;
    private Object currentElement;
    private QueueNode lastRet;

    LinkedQueueIterator(LinkedQueue linkedqueue) {
        queue = linkedqueue;
        ReentrantLock reentrantlock = queue.putLock;
        ReentrantLock reentrantlock1 = queue.takeLock;
        reentrantlock.lock();
        reentrantlock1.lock();
        try {
            current = queue.head.next;
            // The item is captured now because a later take clears the node's item.
            if (current != null)
                currentElement = current.item;
        } finally {
            reentrantlock1.unlock();
            reentrantlock.unlock();
        }
    }

    @Override
    public final boolean hasNext() {
        return current != null;
    }

    @Override
    public final Object next() {
        ReentrantLock reentrantlock = queue.putLock;
        ReentrantLock reentrantlock1 = queue.takeLock;
        reentrantlock.lock();
        reentrantlock1.lock();
        try {
            if (current == null)
                throw new NoSuchElementException();
            Object obj = currentElement;
            lastRet = current;
            current = current.next;
            if (current != null)
                currentElement = current.item;
            return obj;
        } finally {
            reentrantlock1.unlock();
            reentrantlock.unlock();
        }
    }

    @Override
    public final void remove() {
        if (lastRet == null)
            throw new IllegalStateException();
        ReentrantLock reentrantlock = queue.putLock;
        ReentrantLock reentrantlock1 = queue.takeLock;
        reentrantlock.lock();
        reentrantlock1.lock();
        try {
            QueueNode queuenode = lastRet;
            lastRet = null;
            QueueNode queuenode2 = queue.head;
            QueueNode queuenode3;
            // Searches from head for lastRet; if it was already taken or removed, nothing changes.
            for (queuenode3 = queue.head.next; queuenode3 != null && queuenode3 != queuenode; queuenode3 = queuenode3.next)
                queuenode2 = queuenode3;

            if (queuenode3 == queuenode) {
                queuenode3.item = null;
                queuenode2.next = queuenode3.next;
                if (queue.last == queuenode3)
                    queue.last = queuenode2;
                int i = queue.count.getAndDecrement();
                // Only a queue that was full can have putters waiting.
                if (i == queue.capacity)
                    queue.notFull.signalAll();
            }
        } finally {
            reentrantlock1.unlock();
            reentrantlock.unlock();
        }
    }
}
