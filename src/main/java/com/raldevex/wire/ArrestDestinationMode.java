/*
 * Two arrest destination modes, CLOSEST and NAMED_PRISON, with no data or behavior attached here.
 */
package com.raldevex.wire;

public enum ArrestDestinationMode {
    CLOSEST,
    NAMED_PRISON
}
