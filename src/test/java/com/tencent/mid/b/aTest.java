package com.tencent.mid.b;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Example: the settings record read from JSON, defaults kept for missing keys, written back. */
public class aTest {

	@Test
	public void roundTripsThroughJson() {
		a settings = new a("{\"ts\":1700000000,\"mdays\":7}");
		assertEquals(1700000000L, settings.b());
		assertEquals(1, settings.c());
		assertEquals(1024, settings.d());
		assertEquals(7, settings.a());

		settings.b(4);
		a copy = new a(settings.toString());
		assertEquals(1700000000L, copy.b());
		assertEquals(4, copy.c());
		assertEquals(7, copy.a());
	}
}
