/*
 * Checks that LinkedQueue hands elements out oldest first through every way of adding, removing,
 * iterating and draining. It also checks that one thread offering while another takes loses and
 * reorders nothing.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class LinkedQueueTest {

    @Test
    public void queueHandsOutTheOldestFirst() throws Exception {
        LinkedQueue queue = new LinkedQueue();
        queue.offer(1);
        queue.put(2);
        queue.offer(3, 1, TimeUnit.SECONDS);
        assertEquals(1, queue.peek());
        assertEquals(List.of(1, 2, 3), new ArrayList<Object>(queue));
        assertEquals(1, queue.poll());

        // Removing 3, the last element, must leave 2 as the tail, so the 4 offered next is linked
        // right after it.
        queue.remove(3);
        queue.offer(4);
        Iterator iterator = queue.iterator();
        assertEquals(2, iterator.next());
        assertEquals("an element added after removing the last one follows it", 4, iterator.next());

        List<Object> drained = new ArrayList<Object>();
        // A limit of 1 moves only 2; the second drainTo takes the rest, 4 and 5.
        queue.drainTo(drained, 1);
        queue.offer(5);
        queue.drainTo(drained);
        assertEquals(List.of(2, 4, 5), drained);
        // On an empty queue the timed poll waits 10 ms and gives null.
        assertEquals(null, queue.poll(10, TimeUnit.MILLISECONDS));
    }

    @Test
    public void takerAndPutterOnTheirOwnLocksLoseNothing() throws Exception {
        LinkedQueue queue = new LinkedQueue();
        Thread putter = new Thread(() -> {
            for (int i = 0; i < 20000; i++) {
                queue.offer(i);
            }
        });
        putter.start();
        for (int i = 0; i < 20000; i++) {
            // take() blocks until the putter has offered the next value, so 0 to 19999 must arrive
            // in order.
            assertEquals(i, queue.take());
        }
        putter.join();
        assertEquals(0, queue.size());
    }
}
