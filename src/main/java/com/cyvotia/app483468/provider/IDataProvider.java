package com.cyvotia.app483468.provider;

import android.content.Context;

import com.cyvotia.app483468.event.ICallback;

/**
 * T is the loaded data, P describes what to fetch, and R wraps the data together with an int
 * result code.
 */
public interface IDataProvider<T, P extends IProvidable, R extends IProviderResult<T>> {

    /* Initialize the provider */
    public abstract void init( Context context );

    /* Retrieve the data for this particular P */
    public abstract R getData( Context context, P providable, ICallback<?> callback );

    /* Destroy the provider - remove any state */
    public abstract void destroy( Context context );
}
