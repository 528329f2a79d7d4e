// Stand-in for cwac-cam2's Facing: which camera to use (accepted and ignored; there is no camera).
package com.commonsware.cwac.cam2;

public enum Facing {
    BACK
}
