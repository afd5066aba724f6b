/*
 * Checks that the Quiet helpers turn null, empty or malformed text into zero, parse well-formed
 * numbers, and accept a null close without throwing.
 */
package com.braretra.util.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class QuietTest {

	@Test
	public void badInputGivesZero() {
		assertEquals(0, Quiet.parseInt(null));
		assertEquals(0, Quiet.parseInt(""));
		assertEquals(0, Quiet.parseInt("12a"));
		assertEquals(0L, Quiet.parseLong("1.5"));
		assertEquals(0.0, Quiet.parseDouble("x"), 0.0);
		assertEquals(37, Quiet.parseInt("37"));
		assertEquals(1.5, Quiet.parseDouble("1.5"), 0.0);
		Quiet.close(null);
	}
}
