package com.cyvotia.app483468.cache;

/**
 * This interface signifies that a cacheable object knows how to determine when
 * its internal data should be disposed of on its own.
 */
public interface ISuicidal {
    
    /**
     * This method should return <code>true</code> when an object's internal
     * data should be disposed of. 
     * @return                      <code>true</code> if it's time for the object
     *                              to dispose of its internal data.
     */
    public boolean isDead();
}
