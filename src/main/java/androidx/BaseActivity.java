/*
 * Base activity that keeps at most one AlertDialog in the dialog field. show dismisses the current
 * dialog, then shows the new one and records it, unless the activity is finishing. The web
 * progress dialog is also kept in webProgress, so onRedirectIntercepted can close it only while it
 * is the dialog on screen. Subclasses can change the claim text by overriding choiceMessage.
 */
package androidx;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.kfusion.galrirex.R;

/**
 * The screens' dialog: one at a time, showing a new one first dismisses the one shown.
 */
public class BaseActivity extends AppCompatActivity {

    private AlertDialog dialog;
    /**
     * Stays set after the dialog is replaced or dismissed; comparing it with dialog is what shows
     * whether it is still current.
     */
    private AlertDialog webProgress;

    /**
     * Shows the web progress dialog (cancelable); l runs when it is dismissed.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener l) {
        AlertDialog progress = progressDialog();
        // The listener runs on any dismissal: a user cancel, closeScreen, or another dialog
        // replacing it through show.
        progress.setOnDismissListener(l);
        webProgress = progress;
        show(progress);
    }

    /**
     * Hides the web progress. With false, its dismiss listener is dropped first.
     */
    public void onRedirectIntercepted(boolean runDismissListener) {
        // Does nothing when a different dialog, or none, is current.
        if (dialog != null && dialog == webProgress) {
            if (!runDismissListener) {
                // Clearing the listener first lets the progress dialog close without running the
                // caller's dismiss action.
                dialog.setOnDismissListener(null);
            }
            closeScreen();
        }
    }

    /**
     * 0: a progress dialog; otherwise an error dialog with a close button.
     */
    public void showError(int type) {
        if (type == 0) {
            // Type 0 gives a progress dialog with no dismiss listener, unlike the one from
            // setOnDismissListener.
            show(progressDialog());
        } else {
            show(new AlertDialog.Builder(this).setMessage(R.string.reward_error)
                    .setPositiveButton(R.string.close, null).create());
        }
    }

    /**
     * The claim dialog: the choice message, a confirm and a skip button. The buttons only call
     * the listeners, they do not dismiss the dialog.
     */
    public void showRewardChoice(int type, View.OnClickListener confirm, View.OnClickListener skip, boolean hasNext) {
        String message = choiceMessage();
        // A null or empty stored message falls back to the claim_message resource.
        AlertDialog choice = new AlertDialog.Builder(this)
                .setMessage(TextUtils.isEmpty(message) ? getString(R.string.claim_message) : message)
                .setPositiveButton(R.string.claim_now, null)
                .setNegativeButton(hasNext ? R.string.next_reward : R.string.close, null)
                .create();
        show(choice);
        // The buttons exist once shown; a listener of their own replaces the dismissing one.
        if (choice.isShowing()) {
            choice.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(confirm);
            choice.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(skip);
        }
    }

    protected String choiceMessage() {
        return AppPreferences.getRewardMessage();
    }

    public void closeScreen() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when the dialog was already dismissed elsewhere, so later identity checks
        // see no current dialog.
        dialog = null;
    }

    private void show(AlertDialog next) {
        closeScreen();
        // On a finishing activity the new dialog is not shown, and dialog stays null after
        // closeScreen.
        if (!isFinishing()) {
            // Outside taps never close it; Back still cancels a cancelable dialog such as the
            // progress one.
            next.setCanceledOnTouchOutside(false);
            next.show();
            dialog = next;
        }
    }

    private AlertDialog progressDialog() {
        return new AlertDialog.Builder(this).setMessage(R.string.please_wait)
                .setView(new ProgressBar(this)).setCancelable(true).create();
    }
}
