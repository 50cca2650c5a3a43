/*
 * Stores only the int code, which reads 0 until setResult is called.
 */
package com.cyvotia.app483468.provider;

/**
 * Holds the result code of a provider's query; subclasses hold the data.
 */
public abstract class ProviderResult<T> implements IProviderResult<T> {

    private int result;

    public void setResult(int result) {
        this.result = result;
    }

    public int getResult() {
        return result;
    }
}
