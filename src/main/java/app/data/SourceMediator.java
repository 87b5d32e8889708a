/*
 * A MutableLiveData whose getValue reads through to liveSource when one is set and otherwise hands
 * back the StateValue fallback. Source entries kept in the sources map are attached with
 * observeForever when the mediator gains active observers and detached when it loses them, so each
 * entry's observer gets changes only while the mediator is active.
 */
package app.data;

import androidx.arch.core.internal.SafeIterableMap;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.Iterator;
import java.util.Map;

import app.handlers.MultiListener;
import app.values.StateValue;

public final class SourceMediator extends MutableLiveData {
    public final StateValue fallback;
    public SafeIterableMap sources;
    public LiveData liveSource;
    public final MultiListener mapper;

    public SourceMediator(StateValue fallback) {
        super();
        MultiListener mapper = new MultiListener(15);
        sources = new SafeIterableMap();
        this.fallback = fallback;
        this.mapper = mapper;
    }

    @Override
    public final Object getValue() {
        LiveData source = liveSource;
        // getValue never returns the value kept by the superclass's setValue; it reports
        // liveSource's current value or the fallback object itself.
        if (source == null) {
            return fallback;
        }
        return source.getValue();
    }

    @Override
    public final void onActive() {
        Iterator iterator = sources.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                return;
            }
            Source value = (Source) ((Map.Entry) iterator.next()).getValue();
            // observeForever attaches without a lifecycle owner, so the matching removal in
            // onInactive is needed to stop forwarding.
            value.mLiveData.observeForever(value);
        }
    }

    @Override
    public final void onInactive() {
        Iterator iterator = sources.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                return;
            }
            ((Source) ((Map.Entry) iterator.next()).getValue()).unplug();
        }
    }

    /**
     * A source LiveData and the observer that its values go to while this mediator is active.
     */
    public static final class Source implements Observer {
        public final LiveData mLiveData;
        public final Observer mObserver;

        public Source(LiveData liveData, Observer observer) {
            mLiveData = liveData;
            mObserver = observer;
        }

        @Override
        public void onChanged(Object value) {
            mObserver.onChanged(value);
        }

        /**
         * Removes only this Source as an observer; other observers of the same LiveData stay
         * attached.
         */
        public void unplug() {
            mLiveData.removeObserver(this);
        }
    }
}
