/*
 * Wraps a value for one-time delivery: the first getContentIfNotHandled call returns it and marks
 * it handled, and later calls return null.
 */
package com.zallezo.japistore.app.util;

public class Event<T> {

    private boolean handled = false;

    private final T content;

    public Event(T content){

        this.content = content;

    }
    T getContentIfNotHandled(){

        if(handled){
            return null;
        }else{
            handled=true;
            return content;
        }

    }

}
