/*
 * Callback for choosing between taking a photo with the camera and picking an existing picture.
 */
package com.telvebex.sxs.listener;

public interface DialogImgSearchListener {
    void clickCamera();

    void clickPic();
}
