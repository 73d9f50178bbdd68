/*
 * JuHeWebAction.doPostAction calls result once per request, after its background thread has
 * finished.
 */
package com.gartavia.callback;

/**
 * Gets the body of a JuHeWebAction request on the main thread, "" when the request failed.
 */
public interface JuHeWebResult {
    void result(String res);
}
