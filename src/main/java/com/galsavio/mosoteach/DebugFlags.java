/*
 * Holds a single compile-time debug switch, which is set off.
 */
package com.galsavio.mosoteach;

public final class DebugFlags {

    /**
     * 是否开启调试开关.
     */
    public static final boolean DEBUG = false;
}
