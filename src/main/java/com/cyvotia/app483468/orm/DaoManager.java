/*
 * Declares an empty final class with no members.
 */
package com.cyvotia.app483468.orm;

public final class DaoManager {
}
