// Stand-in for cwac-cam2's FlashMode: the flash setting (accepted and ignored; there is no camera).
package com.commonsware.cwac.cam2;

public enum FlashMode {
    OFF
}
