/*
 * Declares two no-argument callbacks, onStart and onStop, for implementers.
 */
package com.platform.ea.camera;

public interface IActivityLifiCycle {

    void onStart();

    void onStop();

}
