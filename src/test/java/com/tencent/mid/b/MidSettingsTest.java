package com.tencent.mid.b;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Example: the settings record read from JSON, defaults kept for missing keys, written back. */
public class MidSettingsTest {

	@Test
	public void roundTripsThroughJson() {
		MidSettings settings = new MidSettings("{\"ts\":1700000000,\"mdays\":7}");
		assertEquals(1700000000L, settings.getTimestamp());
		assertEquals(1, settings.getTimes());
		assertEquals(1024, settings.getMfreq());
		assertEquals(7, settings.getMdays());

		settings.setTimes(4);
		MidSettings copy = new MidSettings(settings.toString());
		assertEquals(1700000000L, copy.getTimestamp());
		assertEquals(4, copy.getTimes());
		assertEquals(7, copy.getMdays());
	}
}
