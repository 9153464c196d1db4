/*
 * Root of the response models: it holds only a success flag, fixed once in the constructor.
 */
package com.zenbetra.android.data.api.model;

public abstract class ApiResponse {

    public final boolean success;

    protected ApiResponse(boolean success) {
        this.success = success;
    }

}
