/*
 * Reconciles a collection of external entities with stored ones. Stored identifiers found in the
 * input are updated, unknown ones are created, and stored identifiers absent from the input are
 * deleted. Subclasses supply the identifier lookups and the batch create, update and delete
 * operations. merge reports the counts and sends a percentage progress message to an optional
 * callback.
 */
package com.cyvotia.app483468.orm;

import com.cyvotia.app483468.event.IMessageCallback;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public abstract class EntityMerger<E extends IEntity<I>, I> {

	
	public MergeResult merge(Collection<E> externalEntities, IMessageCallback callback){
		MergeResult result = new MergeResult();
		// Removing the matching identifiers from allIds leaves only the stored ones to delete.
		// allIds must not be null, because its size is read next.
		Collection<I> matchingIds = getMatchingIdentifiers(externalEntities);
		Collection<I> allIds = getAllIdentifiers();
		if(allIds != null && matchingIds != null)
			allIds.removeAll(matchingIds);
		
		// Example: with 3 stored ids, of which 2 match among 4 external entities, 1 id is left to
		// delete. The total is 5, so each processed item adds 20%.
		int total = allIds.size() + externalEntities.size();
		
		List<E> create = new LinkedList<E>();
		List<E> update = new LinkedList<E>();
		List<I> delete = new LinkedList<I>();
				
			if(matchingIds != null && matchingIds.size() > 0){
				for(E e : externalEntities){
					I id = e.getIdentifier();
					if(!matchingIds.contains(id))
						create.add(e);
					else
						update.add(e);
					
					// Each id is removed once seen, so a duplicate identifier later in the input
					// goes to create.
					matchingIds.remove(id);
					
					result.processed++;
			
					updateStatusMessage(result, callback,total);
				}
				matchingIds.clear();
			}else{
				for(E e : externalEntities){
					create.add(e);
					result.processed++;
					
					updateStatusMessage(result, callback,total);
				}
			}
			if(allIds.size() > 0){
				for(I id : allIds){
					delete.add(id);
					result.processed++;
					updateStatusMessage(result, callback,total);
				}
			}
			
			// The batch calls run only after every progress message has been sent, and each count
			// is whatever the subclass returns.
			if(create.size() > 0)
				result.created = create(create);
			
			if(update.size() > 0)
				result.updated = update(update);
			
			if(delete.size() > 0)
				result.deleted = delete(delete);
		
		
		return result;
		
	}
	
	/**
	 * Rounds processed/total to a whole percent. With no input and nothing to delete, total is 0,
	 * but then no loop calls this method.
	 */
	private void updateStatusMessage(MergeResult result, IMessageCallback callback, int total){
		if(callback != null)
			callback.onMessage("Updating..."+String.valueOf(Math.round(((float)result.processed/total)*100.0f))+"%");
	}
	
	
	public abstract Collection<I> getMatchingIdentifiers(Collection<E> in);
	public abstract Collection<I> getAllIdentifiers();
	public abstract boolean delete(I id);
	public abstract int delete(Collection<I> ids);
	public abstract int create(Collection<E> in);
	public abstract int update(Collection<E> in);
	
}
