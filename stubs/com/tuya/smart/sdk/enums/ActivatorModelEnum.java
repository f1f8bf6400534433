/* Stand-in for the smart-home cloud SDK (Tuya Home SDK 3.x, not served by any registry): pairing modes */
package com.tuya.smart.sdk.enums;

public enum ActivatorModelEnum {
    TY_EZ
}
