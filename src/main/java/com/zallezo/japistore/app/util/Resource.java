/*
 * Carries one load's state to its observers. Each factory fills only the field its status uses and
 * leaves the others null, so getError is null unless the status is ERROR, and success may still
 * carry null data.
 */
package com.zallezo.japistore.app.util;

/**
 * The state of a load: loading, its data on success, or the error it failed with.
 */
public class Resource<T> {

    public enum Status {SUCCESS, ERROR, LOADING}

    private final Status status;
    private final T data;
    private final Throwable error;

    /**
     * Private, so every instance comes from the three factories, which pair each status with its
     * fields.
     */
    private Resource(Status status, T data, Throwable error) {
        this.status = status;
        this.data = data;
        this.error = error;
    }

    public static <T> Resource<T> success(T data) {
        return new Resource<>(Status.SUCCESS, data, null);
    }

    public static <T> Resource<T> failure(Throwable error) {
        return new Resource<>(Status.ERROR, null, error);
    }

    public static <T> Resource<T> loading() {
        return new Resource<>(Status.LOADING, null, null);
    }

    public Status getStatus() {
        return status;
    }

    public T getData() {
        return data;
    }

    public Throwable getError() {
        return error;
    }
}
