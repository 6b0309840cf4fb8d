/*
 * A LinkedList of positions whose add ignores a value already present and returns false.
 */
package app.callui;

import java.util.LinkedList;

public final class UniqueIntList extends LinkedList {
    @Override
    public final boolean add(Object element) {
        Integer position = (Integer) element;
        return !contains(position) ? super.add(position)  : false;
    }
}
