package com.gartavia.callback;

/**
 * Real-name check result; no channel shipped here calls it.
 */
public interface OnShiMingCallBack {
}
