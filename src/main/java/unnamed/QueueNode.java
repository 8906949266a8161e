/*
 * A linked list node for LinkedQueue; item is volatile, next is not.
 */
package unnamed;

final class QueueNode {
    QueueNode next;
    volatile Object item;

    QueueNode(Object obj) {
        item = obj;
    }
}
