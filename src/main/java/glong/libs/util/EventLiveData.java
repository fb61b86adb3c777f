/*
 * Holds a LiveData whose value is one mutable EventData, which carries a payload, an EventType and
 * optional extra parameters. It also holds an optional closeable for the work that produces the
 * event. The set* methods deliver through setValue and the post* methods through postValue. Both
 * change the current EventData object in place and create a new one only when no value exists yet.
 * The getters read the current value and fall back to null, a default or NO_DATA when none exists.
 * cancel marks the current event CANCEL and closes the registered closeable.
 */
package glong.libs.util;

import androidx.lifecycle.LiveData;

import java.util.Arrays;

import unnamed.ListUtils2;

public class EventLiveData<T extends Object> extends LiveData<EventLiveData.EventData<T>> {
    /**
     * Work tied to the current event; cancel closes it and clears it, while removeCloseable only
     * clears it.
     */
    public volatile AutoCloseable closeable;

    public EventLiveData() {
    }

    public EventLiveData(T data) {
        super(new EventData<>(data));
    }

    /**
     * CANCEL is written into the current event object without posting it, so observers are not
     * called, though isCancel reports it at once. The field is cleared before close, so a second
     * cancel does not close the same object again; close failures are only logged.
     */
    public synchronized void cancel(){
        if(null != this.closeable){
            final EventData<T> event = super.getValue();
            if(null!=event){
                EventData.withType(event,EventType.CANCEL);
            }
            final AutoCloseable ac = this.closeable;
            this.closeable = null;
            try {
                ac.close();
            } catch (Exception e) {
                Logger.errorWithThrowable("EventLiveData-close", e);
            }
        }

    }

    public synchronized void removeCloseable(AutoCloseable closeable){
        // Null clears whatever is registered; otherwise only that same instance is cleared, so an
        // object passed here cannot remove a different one set later.
        if(null==closeable||this.closeable==closeable){
            this.closeable = null;
        }
    }

    public T getData() {
        final EventData<T> event = super.getValue();
        return event != null ? (T) EventData.dataOf(event) : null;
    }

    public T getDataOrDefault(T defValue) {
        final EventData<T> event = super.getValue();
        return event != null ? event.getDataOrDefault(defValue) : defValue;
    }

    public <Type extends Object> Type getParam(int i) {
        final EventData<T> event = super.getValue();
        return event != null ? event.getParam(i) : null;
    }

    public <Type extends Object> Type getParamOrDefault(int i, Type defValue) {
        final EventData<T> event = super.getValue();
        return event != null ? event.getParamOrDefault(i, defValue) : defValue;
    }

    public EventType getEventType() {
        final EventData<T> event = super.getValue();
        return event != null ? EventData.typeOf(event) : EventType.NO_DATA;
    }

    public boolean isCancel(){
        final EventData<T> event = super.getValue();
        if (event != null) {
            final EventType type = EventData.typeOf(event);
            return EventType.CANCEL.equals(type);
        }
        return false;
    }

    public boolean isLoading() {
        final EventData<T> event = super.getValue();
        if (event != null) {
            final EventType type = EventData.typeOf(event);
            return EventType.LOADING.equals(type);
        }
        return false;
    }

    public boolean isNoData() {
        final EventData<T> event = super.getValue();
        if (event != null) {
            final EventType eventType = EventData.typeOf(event);
            return EventType.NO_DATA.equals(eventType);
        }
        // With no value at all this returns true, while isCancel and isLoading return false.
        return true;
    }

    public void postDefault(T data, Object... optional) {
        this.postEvent(EventType.DEFAULT, data, optional);
    }

    public void postEmpty(Object... optional) {
        this.postEvent(EventType.EMPTY, null, optional);
    }

    /**
     * Clears the data, leaving an EMPTY event; safe from any thread.
     */
    public void reset() {
        postEmpty();
    }

    /**
     * Because the current object is changed before postValue delivers it, getValue on any thread
     * sees the new type, data and params at once. Several posts before delivery reach observers as
     * that one object in its last state. A new EventData gets type DELETE from its constructor,
     * but withValues overwrites it straight away.
     */
    public void postEvent(EventType type, T data, Object... optional) {
        EventData<T> event = super.getValue();
        if (null == event)
            event = new EventData(null);
        event = EventData.withValues(event, type, data, optional);
        super.postValue(event);
    }

    /**
     * Keeps the current payload, so only the type and params change.
     */
    public void postLoading(Object... optional) {
        this.postEvent(EventType.LOADING, this.getData(), optional);
    }

    public void postRefresh(T data, Object... optional) {
        this.postEvent(EventType.REFRESH, data, optional);
    }
    /**
     * Hands the same event object to observers again; with no value ever set, this posts null.
     */
    public void repost(){
        final EventData<T> data = super.getValue();
        super.postValue(data);
    }

    public synchronized void setCloseable(AutoCloseable closeable) {
        this.closeable = closeable;
    }

    public void setDefault(T data, Object... optional) {
        this.setEvent(EventType.DEFAULT, data, optional);
    }

    public void setEmpty(Object... optional) {
        this.setEvent(EventType.EMPTY, null, optional);
    }

    /**
     * Same in-place update as postEvent, but delivered at once by setValue, which LiveData allows
     * only on the main thread.
     */
    public void setEvent(EventType type, T data, Object... optional) {
        EventData<T> event = super.getValue();
        if (null == event)
            event = new EventData(null);
        event = EventData.withValues(event, type, data, optional);
        super.setValue(event);
    }

    public void setRefresh(T data, Object... optional) {
        this.setEvent(EventType.REFRESH, data, optional);
    }

    public enum EventType {
        NO_DATA,
        DEFAULT,
        EMPTY,
        UPDATE,
        REFRESH,
        INSERT,
        APPEND,
        DELETE,
        CHANGE,
        CANCEL,
        CLEAR,
        START,
        FORBID,
        LOADING,
        COMPLETE,
        ERROR_CONTENT,
        ERROR_NETWORK
    }

    /**
     * Reused across updates; updateTime is written only by the constructors, so it marks when the
     * object was made, not its last change.
     */
    public static class EventData<T extends Object> {
        public T data;
        public EventType type = EventType.DEFAULT;
        public volatile long updateTime;
        public Object[] params = null;

        public EventData() {
            this.updateTime = System.currentTimeMillis();
        }

        public EventData(T data) {
            this.type = EventType.DELETE;
            this.data = data;
            this.updateTime = System.currentTimeMillis();
        }

        public T getData() {
            return this.data;
        }

        public T getDataOrDefault(T defValue) {
            return this.data != null ? this.data : defValue;
        }

        /**
         * Returns null when i is not below ListUtils2.size(params). The unchecked cast means a
         * value of the wrong type fails with ClassCastException where the caller assigns it.
         */
        public <Type extends Object> Type getParam(int i) {
            return ListUtils2.size(this.params) > i ? (Type) this.params[i] : null;
        }

        /**
         * Unlike getParam, a null stored at an index in range also yields defValue.
         */
        public <Type extends Object> Type getParamOrDefault(int i, Type defValue) {
            Type t = defValue;
            if (ListUtils2.size(this.params) > i) {
                Object pv = this.params[i];
                if (pv != null) {
                    t = (Type) pv;
                }

            }
            return t;
        }

        public EventType getType() {
            return this.type;
        }

        /**
         * Stores the caller's array itself as params; a call with no extra arguments leaves an
         * empty array.
         */
        public final EventData<T> update(EventType type, T data, Object... optional) {
            this.type = type;
            this.data = data;
            this.params = optional;
            return this;
        }

        @Override
        public String toString() {
            return "Event{" +
                    "type=" + type +
                    ", data=" + data +
                    ", updateTime=" + updateTime +
                    ", params=" + Arrays.toString(params) +
                    '}';
        }

        public static EventType typeOf(EventData event) {
            return event.type;
        }

        /**
         * Changes only the type, with no notification, and returns the type rather than the event.
         */
        public static EventType withType(EventData event,EventType type){
            event.type = type;
            return type;
        }

        public static EventData withValues(EventData event, EventType type, Object data, Object[] params) {
            return event.update(type, data, params);
        }

        public static Object dataOf(EventData event) {
            return event.data;
        }

    }

}
