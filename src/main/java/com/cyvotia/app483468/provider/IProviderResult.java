package com.cyvotia.app483468.provider;

/**
 * This interface is used by the IDataProvider interface to both wrap the data provided by the
 * provider and to also provide the result of the data query.
 *
 */
public interface IProviderResult<T> {

    public T getData();

    /**
     * This is a status code. UrlDataProvider tests its bits to decide whether to load data.
     */
    public void setResult( int result );

    public int getResult();
}
