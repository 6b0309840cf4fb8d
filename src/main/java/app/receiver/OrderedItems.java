/*
 * Keeps entries as three parallel lists of labels, primary keys and secondary keys. The same index
 * across the lists is one entry, so every insert goes to the same index in all three. The fields
 * are typed Object and cast to List at each use.
 */
package app.receiver;

import com.google.android.gms.ads.mediation.customevent.CustomEventAdapter;

import java.util.ArrayList;
import java.util.List;

public final class OrderedItems implements adevents.AdEventSink {
    public final Object labels;
    public final Object secondaryKeys;
    public final Object primaryKeys;

    public OrderedItems() {
        this.labels = new ArrayList();
        this.secondaryKeys = new ArrayList();
        this.primaryKeys = new ArrayList();
    }

    // Keeps the entries ordered by primary key, then by secondary key.
    public final OrderedItems insertSorted(String label, double primaryKey, double secondaryKey) {
        // Declared outside the loop so it stays the insertion index; with no break it equals the
        // size and the entry is appended. Example: keys (1,2),(1,5),(3,0) plus (1,3) stop at 1.
        int i;
        for (i = 0; i < ((List) this.labels).size(); i++) {
            double primaryAt = ((Double) ((List) this.primaryKeys).get(i)).doubleValue();
            double secondaryAt = ((Double) ((List) this.secondaryKeys).get(i)).doubleValue();
            if (primaryKey < primaryAt) {
                break;
            }
            // Equal primary and equal secondary keys do not break, so a tie goes after the
            // existing entries.
            if (primaryAt == primaryKey && secondaryKey < secondaryAt) {
                break;
            }
        }
        ((List) this.labels).add(i, label);
        ((List) this.primaryKeys).add(i, Double.valueOf(primaryKey));
        ((List) this.secondaryKeys).add(i, Double.valueOf(secondaryKey));
        return this;
    }

    public OrderedItems(CustomEventAdapter customEventAdapter, CustomEventAdapter customEventAdapter2, mediation.MediationCallback callback) {
        this.primaryKeys = customEventAdapter;
        this.labels = customEventAdapter2;
        this.secondaryKeys = callback;
    }
}
