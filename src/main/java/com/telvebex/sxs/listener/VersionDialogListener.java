/*
 * Callback for the confirm and cancel buttons of a version dialog.
 */
package com.telvebex.sxs.listener;

public interface VersionDialogListener {
    void clickVersionOK();

    void clickCancel();
}
