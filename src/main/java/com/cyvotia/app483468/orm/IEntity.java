package com.cyvotia.app483468.orm;

/**
 * The identifier returned here is what EntityMerger matches and deletes by.
 */
public interface IEntity<I>{
	public final static int STATUS_NEW = 0;
	public final static int STATUS_DELETED =1;
	public int getStatus();
	public I getIdentifier();
}
