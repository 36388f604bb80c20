package com.alivc.rtc;

/**
 * Listener for USB camera attach and detach, set through AliRtcEngine.setUsbDeviceEvent.
 */
public interface AliRtcUsbDeviceEvent {
}
