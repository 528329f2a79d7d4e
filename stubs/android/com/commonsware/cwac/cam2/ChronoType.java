// Stand-in for cwac-cam2's ChronoType: the recording timer style (accepted and ignored).
package com.commonsware.cwac.cam2;

public enum ChronoType {
    COUNT_UP
}
