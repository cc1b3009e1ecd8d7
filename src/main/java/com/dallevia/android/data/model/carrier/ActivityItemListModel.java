/*
 * Wraps a list of ActivityItemModel entries and forwards each List operation to it, so a holder of
 * the list can be walked with for-each and edited by index or by element. Each delegating method
 * returns exactly what the backing list returns, so ordering, bounds checks and equality come from
 * that list. The only state is the single list field.
 */
package com.dallevia.android.data.model.carrier;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public class ActivityItemListModel implements Iterable<ActivityItemModel>  {

    /**
     * Backing list that every delegating method reads or changes; the class never assigns it, so
     * it must already hold a list before any of those methods run.
     */
    private List<ActivityItemModel> activityItems;

    public boolean add(ActivityItemModel object) {
        return activityItems.add(object);
    }

    /**
     * Inserts at location and shifts later items one place right; location must lie in 0..size().
     */
    public void add(int location, ActivityItemModel object) {
        activityItems.add(location, object);
    }

    public boolean addAll(int location, Collection<? extends ActivityItemModel> collection) {
        return activityItems.addAll(location, collection);
    }

    public boolean addAll(Collection<? extends ActivityItemModel> collection) {
        return activityItems.addAll(collection);
    }

    public void clear() {
        activityItems.clear();
    }

    public boolean contains(Object object) {
        return activityItems.contains(object);
    }

    public boolean containsAll(Collection<?> collection) {
        return activityItems.containsAll(collection);
    }

    public ActivityItemModel get(int location) {
        return activityItems.get(location);
    }

    public int indexOf(Object object) {
        return activityItems.indexOf(object);
    }

    public boolean isEmpty() {
        return activityItems.isEmpty();
    }

    /**
     * Returning the backing list's own iterator is what lets callers loop over this object with
     * for-each.
     */
    @Override
    public Iterator<ActivityItemModel> iterator() {
        return activityItems.iterator();
    }

    public int lastIndexOf(Object object) {
        return activityItems.lastIndexOf(object);
    }

    public ListIterator<ActivityItemModel> listIterator() {
        return activityItems.listIterator();
    }

    public ListIterator<ActivityItemModel> listIterator(int location) {
        return activityItems.listIterator(location);
    }

    /**
     * An int argument selects this index-based overload, which returns the removed item; to remove
     * by equality, pass an ActivityItemModel so that remove(Object) below is chosen.
     */
    public ActivityItemModel remove(int location) {
        return activityItems.remove(location);
    }

    public boolean remove(Object object) {
        return activityItems.remove(object);
    }

    public boolean removeAll(Collection<?> collection) {
        return activityItems.removeAll(collection);
    }

    public boolean retainAll(Collection<?> collection) {
        return activityItems.retainAll(collection);
    }

    public ActivityItemModel set(int location, ActivityItemModel object) {
        return activityItems.set(location, object);
    }

    public int size() {
        return activityItems.size();
    }

    /**
     * As with any List.subList, the result is a view over the backing list, so edits through it
     * show up here.
     */
    public List<ActivityItemModel> subList(int start, int end) {
        return activityItems.subList(start, end);
    }

    public Object[] toArray() {
        return activityItems.toArray();
    }

    public <T> T[] toArray(T[] array) {
        return activityItems.toArray(array);
    }

    /**
     * Produces ActivityItemModel{activityItems=[...]}, where the bracketed part comes from the
     * list's toString and so from each item's toString.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ActivityItemModel{");
        sb.append("activityItems=").append(activityItems);
        sb.append('}');
        return sb.toString();
    }
}
