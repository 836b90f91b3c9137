package com.ibm.rmi.util;

public class PartnerVersionUtil {
    // The hex digits of the major give the JDK level the ORB is made for: 0x14 for 1.4.
    private static final short ORB_MAJOR = 0x14;
    private static final short ORB_MINOR = 2;

    public static short getORB_MAJOR() {
        return ORB_MAJOR;
    }

    public static short getORB_MINOR() {
        return ORB_MINOR;
    }

    public static boolean isORB14OrGreater(short major, short minor) {
        return major >= 0x14;
    }
}
