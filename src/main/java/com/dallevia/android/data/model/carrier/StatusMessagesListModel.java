/*
 * Wraps a List of StatusMessageModel, forwards the usual list operations to it, and makes the
 * whole list Parcelable and usable in for-each loops. Every forwarding method works on the one
 * backing list. A list passed to setStatusMessages or returned by getStatusMessages is therefore
 * shared, not copied.
 */
package com.dallevia.android.data.model.carrier;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * The general data structure of a list of Status Message objects.
 */
public class StatusMessagesListModel implements Parcelable, Iterable<StatusMessageModel>{

    /**
     * The no-arg constructor leaves this null, so setStatusMessages must be called before any
     * forwarding method, or that method throws NullPointerException.
     */
    private List<StatusMessageModel> statusMessages;

    public StatusMessagesListModel() {
    }

    public boolean add(StatusMessageModel object) {
        return statusMessages.add(object);
    }

    /**
     * Inserts at index location and shifts later messages up; under the List contract, an index
     * below 0 or above size() throws IndexOutOfBoundsException.
     */
    public void add(int location, StatusMessageModel object) { statusMessages.add(location, object);}

    public boolean addAll(int location, Collection<? extends StatusMessageModel> collection) {
        return statusMessages.addAll(location, collection);
    }

    public boolean addAll(Collection<? extends StatusMessageModel> collection) {
        return statusMessages.addAll(collection);
    }

    public void clear() {
        statusMessages.clear();
    }

    public boolean contains(Object object) {
        return statusMessages.contains(object);
    }

    public boolean containsAll(Collection<?> collection) {
        return statusMessages.containsAll(collection);
    }

    public StatusMessageModel get(int location) {
        return statusMessages.get(location);
    }

    public int indexOf(Object object) {
        return statusMessages.indexOf(object);
    }

    public boolean isEmpty() {
        return statusMessages.isEmpty();
    }

    @Override
    public Iterator<StatusMessageModel> iterator() {
        return statusMessages.iterator();
    }

    public int lastIndexOf(Object object) {
        return statusMessages.lastIndexOf(object);
    }

    public ListIterator<StatusMessageModel> listIterator() {
        return statusMessages.listIterator();
    }

    public ListIterator<StatusMessageModel> listIterator(int location) {
        return statusMessages.listIterator(location);
    }

    public StatusMessageModel remove(int location) {
        return statusMessages.remove(location);
    }

    public boolean remove(Object object) {
        return statusMessages.remove(object);
    }

    public boolean removeAll(Collection<?> collection) {
        return statusMessages.removeAll(collection);
    }

    public boolean retainAll(Collection<?> collection) {
        return statusMessages.retainAll(collection);
    }

    public StatusMessageModel set(int location, StatusMessageModel object) {
        return statusMessages.set(location, object);
    }

    public int size() {
        return statusMessages.size();
    }

    public List<StatusMessageModel> subList(int start, int end) {
        // Returns a view of the backing list, not a copy; for example, subList(1, 3) covers the
        // messages at indexes 1 and 2, and clearing that view removes them here.
        return statusMessages.subList(start, end);
    }

    public Object[] toArray() {
        return statusMessages.toArray();
    }

    public <T> T[] toArray(T[] array) {
        return statusMessages.toArray(array);
    }

    public static Creator<StatusMessagesListModel> CREATOR = new Creator<StatusMessagesListModel>() {
        @Override
        public StatusMessagesListModel createFromParcel(Parcel source) {
            return new StatusMessagesListModel(source);
        }

        @Override
        public StatusMessagesListModel[] newArray(int size) {
            return new StatusMessagesListModel[size];
        }
    };

    @Override
    public String toString() {
        // Prints the backing list, whose text includes each message's toString.
        return "StatusMessagesListModel{" +
                "statusMessages=" + statusMessages +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each message is written through its own writeToParcel.
        dest.writeList(this.statusMessages);
    }

    private StatusMessagesListModel(Parcel in) {
        // Unparceling always yields a fresh non-null ArrayList, so the forwarding methods work on
        // a rebuilt instance without a call to setStatusMessages.
        this.statusMessages = new ArrayList<StatusMessageModel>();
        in.readList(this.statusMessages, StatusMessageModel.class.getClassLoader());
    }

    public List<StatusMessageModel> getStatusMessages() {
        return statusMessages;
    }

    public void setStatusMessages(List<StatusMessageModel> statusMessages) {
        this.statusMessages = statusMessages;
    }
}
