/*
 * Writes trace text or an exception to standard error as one line joining class name, method name
 * and message, through a shared static instance.
 */
package com.ibm.CORBA.ras;

public class ORBRas {
    public static boolean isTrcLogging = false;
    public static final ORBRas orbTrcLogger = new ORBRas();

    public void trace(long type, String className, String methodName, String text) {
        System.err.println(className + " " + methodName + " " + text);
    }

    public void exception(long type, String className, String methodName, Exception e) {
        System.err.println(className + " " + methodName + " " + e);
    }
}
