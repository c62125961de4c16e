// Stand-in for the share SDK's log switch (com.umeng.socialize.utils): when on, each share is logged.
package com.umeng.socialize.utils;

public class ShareLog {

    public static boolean debug;
}
