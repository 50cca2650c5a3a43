/*
 * Counters filled in by EntityMerger.merge: items processed, plus the counts returned by create,
 * update and delete.
 */
package com.cyvotia.app483468.orm;

public final class MergeResult {

	public int created;
	public int updated;
	public int deleted;
	public int processed;
}
