/*
 * Checks AppUtil's classification of device IDs and DDNSHttpQuery's lookups. Each lookup is built
 * and queried with the same ID and gives back the host and the port as two strings, or null when
 * the ID cannot be resolved. setUp insists that the lookup server property points at this machine
 * before any test runs.
 */
package com.dallatia.rxcam.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dallatia.rxcam.network.SCDevice;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The device-ID rules of job 2: which IDs are looked up, and what a lookup gives. */
@RunWith(RobolectricTestRunner.class)
public class DDNSHttpQueryTest {

    @Before
    public void setUp() {
        SCDevice.getInstance();
        // the lookups go to the stand-in on this machine, never to the servers the code names
        assertTrue(System.getProperty("rxcam.ddns.server").startsWith("http://127.0.0.1:"));
    }

    @Test
    public void idTypeComesFromThePrefix() {
        // The sn and ur prefixes both give 0.
        assertEquals(0, AppUtil.checkDDNSIDType("sn100200300"));
        assertEquals(0, AppUtil.checkDDNSIDType("ur700800900"));
        assertEquals(2, AppUtil.checkDDNSIDType("ai12345678"));
        assertEquals(4, AppUtil.checkDDNSIDType("QR12345678"));
        // For RSV the length matters: 16 characters give 4, while 20 characters give 3.
        assertEquals(4, AppUtil.checkDDNSIDType("RSV1234567890123"));
        assertEquals(3, AppUtil.checkDDNSIDType("RSV12345678901234567"));
        assertEquals(5, AppUtil.checkDDNSIDType("KMC1234567"));
        // Short text with no known prefix gives 3, a dotted host name gives 6, and the empty
        // string gives -1.
        assertEquals(3, AppUtil.checkDDNSIDType("ab12"));
        assertEquals(6, AppUtil.checkDDNSIDType("home.ddns.example"));
        assertEquals(-1, AppUtil.checkDDNSIDType(""));
    }

    @Test
    public void registeredIdsResolveToTheirDevice() {
        // The host comes first, then the port as a string.
        assertEquals(Arrays.asList("127.0.0.1", "9000"), new DDNSHttpQuery("sn100200300").getQueryResult("sn100200300"));
        assertEquals(Arrays.asList("127.0.0.1", "9003"), new DDNSHttpQuery("ur700800900").getQueryResult("ur700800900"));
    }

    @Test
    public void anUnknownIdHasNoAddress() {
        // An unresolved ID gives null, not an empty list.
        assertNull(new DDNSHttpQuery("sn999999999").getQueryResult("sn999999999"));
    }
}
