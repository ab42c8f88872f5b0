/*
 * A numbered group that holds an ordered Vector of slots, each pairing a listener with its own id.
 */
package app.registry;

import java.util.Vector;

public class ListenerGroup {

    public int id;

    public Vector<Slot> tasks = null;

    public ListenerGroup(int id) {
        this.tasks = new Vector<Slot>();
        this.id = id;
    }

    /**
     * Inner, not static, so each Slot is tied to an enclosing ListenerGroup instance.
     */
    public class Slot {
        public Listener listener;
        public int id;

        public Slot(Listener listener, int id) {
            this.listener = listener;
            this.id = id;
        }
    }

}
