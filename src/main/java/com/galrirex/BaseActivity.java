/*
 * Lets the post screen keep its own dialog method names while the behaviour lives in
 * androidx.BaseActivity. Each method forwards to an inherited one, sometimes with a fixed
 * argument, and choiceMessage supplies the text from PrefManager.
 */
package com.galrirex;

import android.content.DialogInterface;
import android.view.View;

import com.galrirex.utils.PrefManager;

/**
 * The post screen's names for the shared dialogs of {@link androidx.BaseActivity}.
 */
public class BaseActivity extends androidx.BaseActivity {

    /**
     * The progress dialog is the error dialog of type 0.
     */
    public void showProgressDialog() {
        showError(0);
    }

    public void showErrorDialog(int type) {
        showError(type);
    }

    /**
     * The buttons do not dismiss by themselves: the listeners decide what follows.
     */
    public void showConfirmDialog(int type, View.OnClickListener confirm, View.OnClickListener skip) {
        // The last argument is always false for a confirm dialog.
        showRewardChoice(type, confirm, skip, false);
    }

    public void dismissDialog() {
        closeScreen();
    }

    /**
     * Shows the web progress; the listener runs when it is dismissed.
     */
    public void showWebProgress(DialogInterface.OnDismissListener listener) {
        setOnDismissListener(listener);
    }

    /**
     * Hides the web progress; false drops the dismiss listener first.
     */
    public void hideWebProgress(boolean runDismissListener) {
        onRedirectIntercepted(runDismissListener);
    }

    @Override
    protected String choiceMessage() {
        return PrefManager.getClaimMessage();
    }
}
