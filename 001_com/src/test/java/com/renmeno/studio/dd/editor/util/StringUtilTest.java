/*
 * Checks that replaceString replaces every match and goes on after the inserted text, so "ab" to
 * "xab" gives "xab" once.
 */
package com.renmeno.studio.dd.editor.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StringUtilTest {

	@Test
	public void replacesEveryOccurrenceButNotInsideTheReplacement() {
		assertEquals("123cd 123 123cd 123", StringUtil.replaceString("abcd ab abcd ab", "ab", "123"));
		assertEquals("xab", StringUtil.replaceString("ab", "ab", "xab"));
	}
}
