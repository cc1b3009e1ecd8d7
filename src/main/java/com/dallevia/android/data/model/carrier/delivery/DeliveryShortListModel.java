/*
 * Wraps a list of short delivery records so it can be iterated with for-each and parceled as one
 * object. Nearly every method hands the call straight to the wrapped list, so that list's own
 * rules on indexes, nulls and bounds apply unchanged. Parceling writes the list with writeList,
 * and the private Parcel constructor reads it back into a new ArrayList.
 */
package com.dallevia.android.data.model.carrier.delivery;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public class DeliveryShortListModel implements Iterable<DeliveryShortModel>, Parcelable {
    /**
     * Package-private and null until setDeliveries or the Parcel constructor assigns it; the
     * delegating methods below dereference it directly, so a list must be set first.
     */
    List<DeliveryShortModel> deliveries;

    public DeliveryShortListModel() {
    }

    public boolean add(DeliveryShortModel object) {
        return this.deliveries.add(object);
    }

    /**
     * Index rules are those of the wrapped list; for an ArrayList, location may run from 0 to
     * size() inclusive, and anything else throws IndexOutOfBoundsException.
     */
    public void add(int location, DeliveryShortModel object) {
        this.deliveries.add(location, object);
    }

    public boolean addAll(int location, Collection<? extends DeliveryShortModel> collection) {
        return this.deliveries.addAll(location, collection);
    }

    public boolean addAll(Collection<? extends DeliveryShortModel> collection) {
        return this.deliveries.addAll(collection);
    }

    public void clear() {
        this.deliveries.clear();
    }

    public boolean contains(Object object) {
        return this.deliveries.contains(object);
    }

    public boolean containsAll(Collection<?> collection) {
        return this.deliveries.containsAll(collection);
    }

    public DeliveryShortModel get(int location) {
        return this.deliveries.get(location);
    }

    public int indexOf(Object object) {
        return this.deliveries.indexOf(object);
    }

    public boolean isEmpty() {
        return this.deliveries.isEmpty();
    }

    @Override
    public Iterator<DeliveryShortModel> iterator() {
        // Returns the wrapped list's own iterator, so removals made through it act on the wrapped
        // list.
        return this.deliveries.iterator();
    }

    public int lastIndexOf(Object object) {
        return this.deliveries.lastIndexOf(object);
    }

    public ListIterator<DeliveryShortModel> listIterator() {
        return this.deliveries.listIterator();
    }

    public ListIterator<DeliveryShortModel> listIterator(int location) {
        return this.deliveries.listIterator(location);
    }

    public DeliveryShortModel remove(int location) {
        return this.deliveries.remove(location);
    }

    public boolean remove(Object object) {
        return this.deliveries.remove(object);
    }

    public boolean removeAll(Collection<?> collection) {
        return this.deliveries.removeAll(collection);
    }

    public boolean retainAll(Collection<?> collection) {
        return this.deliveries.retainAll(collection);
    }

    public DeliveryShortModel set(int location, DeliveryShortModel object) {
        return this.deliveries.set(location, object);
    }

    public int size() {
        return this.deliveries.size();
    }

    /**
     * The returned view is backed by the wrapped list, as List.subList specifies, so a change made
     * through either one shows in the other.
     */
    public List<DeliveryShortModel> subList(int start, int end) {
        return this.deliveries.subList(start, end);
    }

    public Object[] toArray() {
        return this.deliveries.toArray();
    }

    public <T> T[] toArray(T[] array) {
        return this.deliveries.toArray(array);
    }

    @Override
    public String toString() {
        // Relies on each element's toString, and DeliveryShortModel prints only its id.
        return "DeliveryShortListModel{" +
                "deliveries=" + deliveries +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the count and then each element through writeValue; a null list is written as -1
        // and reads back as an empty list.
        dest.writeList(this.deliveries);
    }

    private DeliveryShortListModel(Parcel in) {
        this.deliveries = new ArrayList<DeliveryShortModel>();
        in.readList(this.deliveries, DeliveryShortModel.class.getClassLoader());
    }

    public static Creator<DeliveryShortListModel> CREATOR = new Creator<DeliveryShortListModel>() {
        @Override
        public DeliveryShortListModel createFromParcel(Parcel source) {
            return new DeliveryShortListModel(source);
        }

        @Override
        public DeliveryShortListModel[] newArray(int size) {
            return new DeliveryShortListModel[size];
        }
    };

    public List<DeliveryShortModel> getDeliveries() {
        // Returns the wrapped list itself, not a copy.
        return deliveries;
    }

    public void setDeliveries(List<DeliveryShortModel> deliveries) {
        this.deliveries = deliveries;
    }
}
