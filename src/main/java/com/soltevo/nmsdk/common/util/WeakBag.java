package com.soltevo.nmsdk.common.util;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * WeakBag is a set of objects, like a CopyOnWriteArrayList, that holds only weak
 * references to objects in the set. When an object is no longer strongly
 * reachable it will be removed from the bag.
 * 
 * @param <E> The type of the objects held in the bag.
 */
public class WeakBag<E> implements Iterable<E> {
    /**
     * The copy-on-write list lets iterators work over a snapshot while other threads add entries.
     */
    private List<Reference<E>> _bag;
    private ReferenceQueue<E> _expired;

    public WeakBag() {
        _bag = new CopyOnWriteArrayList<Reference<E>>();
        _expired = new ReferenceQueue<E>();
    }

    /**
     * Add <code>o</code> to the bag, or does nothing if <code>o</code> is
     * already in the bag. <code>o</code> will remain in the bag as long as there
     * is an active reference to it.
     * 
     * @param o
     */
    public synchronized void add(E o) {
        // Early exit if already in the list.
        for (Reference<E> ref : _bag) {
            // Matches by identity (==), not equals(). Each add scans the whole list.
            if (ref.get() == o) return;
        }

        // Registering with _expired lets references cleared by the collector be purged on the next
        // iterator() call.
        _bag.add(new WeakReference<E>(o, _expired));
    }

    /**
     * {@inheritDoc}
     */
    public Iterator<E> iterator() {
        // Cleared references are purged only here; add() never purges.
        for (Reference<? extends E> ref = _expired.poll(); ref != null; ref = _expired.poll()) {
            _bag.remove(ref);
        }
        return new BagIterator<E>(_bag.iterator());
    }

    private static class BagIterator<E> implements Iterator<E> {
        private Iterator<Reference<E>> _iter;
        private E _next;

        public BagIterator(Iterator<Reference<E>> iter) {
            _iter = iter;
            // Looks one element ahead and keeps a strong reference to it, so it cannot be
            // collected between hasNext() and next().
            _next = fixNext();
        }

        public boolean hasNext() {
            return _next != null;
        }

        public E next() {
            if (_next == null) throw new NoSuchElementException();
            E ret = _next;
            _next = fixNext();
            return ret;
        }

        public void remove() {
            // Removal goes through nothing but the collector; the bag offers no explicit remove.
            throw new UnsupportedOperationException();
        }

        private E fixNext() {
            E ret;
            while (_iter.hasNext()) {
                // References cleared after the purge are still in the snapshot and are skipped
                // here.
                ret = _iter.next().get();
                if (ret != null) return ret;
            }
            return null;
        }
    }
}
