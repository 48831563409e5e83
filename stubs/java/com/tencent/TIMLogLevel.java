// Stand-in for the Tencent IM SDK's TIMLogLevel: SDK log level.
package com.tencent;

public enum TIMLogLevel {
    /**
     * Only OFF exists here; the SDK's enum also has ERROR, WARN, INFO and DEBUG.
     */
    OFF
}
