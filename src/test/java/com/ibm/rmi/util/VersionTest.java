/*
 * Tests the Version class and PartnerVersionUtil by capturing console output and briefly changing
 * global state, namely the java.version property and the trace flag, then restoring it. The
 * capture helper sends both streams to one buffer, so assertions see all output in write order.
 */
package com.ibm.rmi.util;

import static org.junit.Assert.*;

import com.ibm.CORBA.ras.ORBRas;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.INITIALIZE;

public class VersionTest {
    // Runs the job with System.out and System.err both written to one buffer, and returns it.
    private static String capture(Runnable job) {
        // The original streams are saved so the finally block restores them even if the job
        // throws.
        PrintStream out = System.out, err = System.err;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        PrintStream both = new PrintStream(bytes, true);
        System.setOut(both);
        System.setErr(both);
        try {
            job.run();
        } finally {
            System.setOut(out);
            System.setErr(err);
        }
        return bytes.toString();
    }

    @Test
    public void mainPrintsBanner() {
        // Expected 14 matches ORB_MAJOR 0x14 read as hex digits and 2 matches ORB_MINOR; trim
        // drops the line separator.
        assertEquals(Version.FULL + " version 14:2", capture(() -> Version.main(new String[0])).trim());
    }

    @Test
    public void checkVersionsRefusesOnlyAJdkBelow14() {
        String saved = System.getProperty("java.version");
        try {
            // The running JDK must pass, then "21" without a leading "1." must pass, and only
            // "1.3.1" should throw.
            Version.checkVersions();
            System.setProperty("java.version", "21");
            Version.checkVersions();
            System.setProperty("java.version", "1.3.1");
            Version.checkVersions();
            fail("1.3.1 accepted");
        } catch (INITIALIZE e) {
            assertTrue(e.getMessage(), e.getMessage().contains("Cannot use a 1.4.x ORB with a 1.3.x JDK"));
            assertEquals(1229124869, e.minor);
            assertEquals(CompletionStatus.COMPLETED_NO, e.completed);
        } finally {
            System.setProperty("java.version", saved);
        }
    }

    @Test
    public void isORB14OrGreaterFromMajor() {
        // Only the major is compared: 0x13 fails and 0x14 passes with the same minor.
        assertFalse(PartnerVersionUtil.isORB14OrGreater((short) 0x13, (short) 2));
        assertTrue(PartnerVersionUtil.isORB14OrGreater((short) 0x14, (short) 2));
    }

    @Test
    public void logVersionsWritesOnlyWhenTracing() {
        try {
            // The flag is static, so finally resets it for later tests.
            ORBRas.isTrcLogging = true;
            assertTrue(capture(Version::logVersions).contains(Version.asString()));
            ORBRas.isTrcLogging = false;
            // With tracing off nothing may be written, not even an empty line.
            assertEquals("", capture(Version::logVersions));
        } finally {
            ORBRas.isTrcLogging = false;
        }
    }
}
