package com.cyvotia.app483468.util;

/**
 * Simple vector class to avoid passing unnecessary integer parameters if they
 * are initially related.
 * 
 */
public final class Vector2D {
	/**
	 * Plain mutable fields; both start at zero.
	 */
	public int x;
	public int y;
}
