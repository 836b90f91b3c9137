/*
 * Reports the ORB's build and partner version and checks that this ORB suits the running JDK. The
 * constants join fixed build text with the major and minor numbers from PartnerVersionUtil.
 * logVersions traces the build string and the java.fullversion property when trace logging is on.
 * checkVersions compares the ORB level with the JDK's major.minor and stops ORB startup with
 * INITIALIZE on a mismatch, and main prints the combined version line.
 */
package com.ibm.rmi.util;

import com.ibm.CORBA.ras.ORBRas;

import java.security.AccessController;
import java.security.PrivilegedAction;

import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.INITIALIZE;

public class Version {
    public static final String PROJECT_NAME = "IBM Java ORB";
    public static final String BUILD = "orb142-20050921";
    public static final String FULL = "IBM Java ORB build orb142-20050921 (SR3) ";
    /**
     * The major number is written in hex and the minor in decimal, joined by a colon, and both are
     * read from PartnerVersionUtil during class initialization.
     */
    public static final String PARTNER_VERSION = Integer.toHexString(getVersionMajor()) + ":" + getVersionMinor();
    /**
     * Must stay after PARTNER_VERSION, because that value is not a compile-time constant and
     * static fields are set in textual order.
     */
    public static final String MAIN = FULL + " version " + PARTNER_VERSION;
    private static final String thisClassName = "com.ibm.rmi.util.Version";

    public static String asString() {
        return FULL;
    }

    public static String getBuildLevel() {
        return BUILD;
    }

    public static short getVersionMajor() {
        return PartnerVersionUtil.getORB_MAJOR();
    }

    public static short getVersionMinor() {
        return PartnerVersionUtil.getORB_MINOR();
    }

    // Returns the "major.minor" part of the java.version property.
    private static String getBaseversion() {
        // Reading the property inside doPrivileged lets the lookup pass a security manager check
        // even when the calling code lacks property permission.
        String javaVersion = (String) AccessController.doPrivileged(new PrivilegedAction() {
            @Override
            public Object run() {
                return System.getProperty("java.version");
            }
        });
        // Keeps the text before the second dot, e.g. "1.4.2_08" gives "1.4"; without a second dot,
        // e.g. "21", the whole property.
        int secondDot = javaVersion.indexOf('.', javaVersion.indexOf('.') + 1);
        return secondDot < 0 ? javaVersion : javaVersion.substring(0, secondDot);
    }

    /**
     * Filled on the first logVersions call made while tracing is on, then reused.
     */
    private static String fullversion = null;

    private static String getFullversion() {
        return (String) AccessController.doPrivileged(new PrivilegedAction() {
            @Override
            public Object run() {
                return System.getProperty("java.fullversion");
            }
        });
    }

    public static void logVersions() {
        // The property is fetched only when tracing is on, so untraced runs skip the privileged
        // lookup.
        if (ORBRas.isTrcLogging) {
            if (null == fullversion) {
                fullversion = getFullversion();
            }
            ORBRas.orbTrcLogger.trace(8208L, thisClassName, "logVersions:112", Version.asString());
            ORBRas.orbTrcLogger.trace(8208L, thisClassName, "logVersions:116", fullversion);
        }
    }

    public static void checkVersions() {
        String errorMessage = "";

        String jdkBaseVersion = getBaseversion();
        short orbMajorVersion = getVersionMajor();
        short orbMinorVersion = getVersionMinor();
        // Parses major.minor as a decimal, so "1.4" gives 1.4 and "21" gives 21.0, which counts as
        // at least 1.4.
        double jdkVersionNumber = new Double(jdkBaseVersion).doubleValue();

        try {
            // Only two pairings fail: a pre-1.4 ORB on a JDK at 1.4 or later, and a 1.4-or-later
            // ORB on a JDK below 1.4.
            if (!PartnerVersionUtil.isORB14OrGreater(orbMajorVersion, orbMinorVersion) && jdkVersionNumber >= 1.4) {
                errorMessage = "Cannot use a 1.3.x ORB with a 1.4.x JDK";
                System.err.println(errorMessage);
                throw new Exception(errorMessage);
            }
            else if (PartnerVersionUtil.isORB14OrGreater(orbMajorVersion, orbMinorVersion) && jdkVersionNumber < 1.4) {
                errorMessage = "Cannot use a 1.4.x ORB with a 1.3.x JDK";
                System.err.println(errorMessage);
                throw new Exception(errorMessage);
            }
        } catch (Exception e) {
            ORBRas.orbTrcLogger.exception(4104L, thisClassName, "checkVersions:151", e);
            // Turns the check failure into a CORBA INITIALIZE with COMPLETED_NO, after the
            // exception has been logged.
            throw new INITIALIZE(e.toString(), 1229124869, CompletionStatus.COMPLETED_NO);
        }
    }

    public static void main(String[] args) {
        System.out.println(MAIN);
    }
}
