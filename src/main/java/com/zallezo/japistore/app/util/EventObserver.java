/*
 * Adapts a lifecycle Observer of Event values so that the listener receives each event's content
 * at most once, skipping null events, events already handled and null content.
 */
package com.zallezo.japistore.app.util;

import androidx.lifecycle.Observer;

public class EventObserver<T>implements Observer<Event<T>>{

    private EventListener<T> listener;

    public EventObserver(EventListener<T> listener){
        this.listener=listener;
    }

    @Override
    public void onChanged(Event<T> event) {
        if(event != null){
            T content = event.getContentIfNotHandled();
            if(content != null){
                listener.onEvent(content);
            }
        }
    }

    public interface EventListener<T>{
        void onEvent(T data);
    }
}
