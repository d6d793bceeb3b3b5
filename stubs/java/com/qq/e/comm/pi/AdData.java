package com.qq.e.comm.pi;

/*
 * Stand-in for the Tencent GDT ad SDK (not served by any reachable registry). It fills no ad:
 * every load answers "no ad" through the listener, on the main thread.
 */
public class AdData {
    public int getAdPatternType() {
        return 0;
    }
}
