package com.ibm.rmi.util;

import static org.junit.Assert.*;

import com.ibm.CORBA.ras.ORBRas;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.INITIALIZE;

public class VersionTest {
    private static String capture(boolean err, Runnable job) {
        PrintStream saved = err ? System.err : System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (err) System.setErr(new PrintStream(bytes, true)); else System.setOut(new PrintStream(bytes, true));
        try {
            job.run();
        } finally {
            if (err) System.setErr(saved); else System.setOut(saved);
        }
        return bytes.toString();
    }

    @Test
    public void mainPrintsBanner() {
        assertEquals(Version.FULL + " version 14:2", capture(false, () -> Version.main(new String[0])).trim());
    }

    @Test
    public void checkVersionsRefusesOnlyAJdkBelow14() {
        String saved = System.getProperty("java.version");
        try {
            Version.checkVersions();
            System.setProperty("java.version", "21");
            Version.checkVersions();
            System.setProperty("java.version", "1.3.1");
            Version.checkVersions();
            fail("1.3.1 accepted");
        } catch (INITIALIZE e) {
            assertEquals(1229124869, e.minor);
            assertEquals(CompletionStatus.COMPLETED_NO, e.completed);
        } finally {
            System.setProperty("java.version", saved);
        }
    }

    @Test
    public void isORB14OrGreaterFromMajor() {
        assertFalse(PartnerVersionUtil.isORB14OrGreater((short) 0x13, (short) 2));
        assertTrue(PartnerVersionUtil.isORB14OrGreater((short) 0x14, (short) 2));
    }

    @Test
    public void logVersionsWritesOnlyWhenTracing() {
        try {
            ORBRas.isTrcLogging = true;
            assertTrue(capture(true, Version::logVersions).contains(Version.asString()));
            ORBRas.isTrcLogging = false;
            assertEquals("", capture(true, Version::logVersions));
        } finally {
            ORBRas.isTrcLogging = false;
        }
    }
}
