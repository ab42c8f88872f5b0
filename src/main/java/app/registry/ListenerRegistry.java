/*
 * Registry of listener groups shared by the whole process. Groups are looked up by integer id, and
 * a group is created the first time its id is requested.
 */
package app.registry;

import java.util.Vector;

public class ListenerRegistry {

    public static Vector<ListenerGroup> groups = null;
    public static ListenerRegistry instance = null;

    public ListenerRegistry() {
        // The groups Vector is static, so constructing another registry would replace it and drop
        // every existing group.
        groups = new Vector<ListenerGroup>();
    }

    public static ListenerRegistry getInstance() {
        if (instance == null) {
            instance = new ListenerRegistry();
        }
        return instance;
    }

    /**
     * Linear search for the first group with this id. A new group is appended, so a second
     * getOrCreate(5) returns the same group as the first.
     */
    public ListenerGroup getOrCreate(int id){
        ListenerGroup result = null;
        int size = groups.size();
        for (int i = 0; i < size; i++){
            ListenerGroup next = groups.elementAt(i);
            if (id == next.id){
                result = next;
                break;
            }
        }
        if (result == null){
            // else - create new group
            result = new ListenerGroup(id);
            groups.addElement(result);
        }
        return result;
    }
}
