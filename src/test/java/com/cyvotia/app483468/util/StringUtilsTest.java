package com.cyvotia.app483468.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StringUtilsTest {

	@Test
	public void emptyIsNullOrBlankAndNullAlsoTakesTheTextNull() {
		assertTrue(StringUtils.isEmpty(null));
		assertTrue(StringUtils.isEmpty(""));
		assertTrue(StringUtils.isEmpty(" \t"));
		assertFalse(StringUtils.isEmpty("null"));
		assertFalse(StringUtils.isEmpty(" a "));

		assertTrue(StringUtils.isNull(null));
		assertTrue(StringUtils.isNull(" "));
		assertTrue(StringUtils.isNull("NULL"));
		assertFalse(StringUtils.isNull("nullable"));
		assertFalse(StringUtils.isNull("debug"));
	}
}
