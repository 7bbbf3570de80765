/*
 * Builds two alert dialogs for the reward screen, one from a RewardItem and one from a target
 * package. Both are shown at once on the given context, which must be one that can host a dialog.
 * Their Close buttons only dismiss. The copy button and the install or open button do their work
 * in click lambdas, so nothing happens until the user taps.
 */
package androidx;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.kfusion.galrirex.R;

/**
 * Dialogs that lead to a reward.
 */
public class RewardDialogs {

    /**
     * A "code" reward: its message and its code, with a button that copies the code.
     */
    public static void navigateToReward(Context context, RewardItem item) {
        // Example: message "Enjoy" and detail "X1" show "Enjoy", a blank line, then "X1", while an
        // empty message shows only the detail.
        String text = item.getMessage().isEmpty() ? item.getDetail() : item.getMessage() + "\n\n" + item.getDetail();
        new AlertDialog.Builder(context)
                .setTitle(item.getTitle())
                .setMessage(text)
                .setPositiveButton(R.string.copy_code, (dialog, which) -> {
                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    // If no clipboard service is returned, nothing is copied and no toast appears,
                    // though the dialog still closes.
                    if (clipboard != null) {
                        clipboard.setPrimaryClip(ClipData.newPlainText(item.getTitle(), item.getDetail()));
                        Toast.makeText(context, R.string.code_copied, Toast.LENGTH_SHORT).show();
                    }
                })
                .setNegativeButton(R.string.close, null)
                .show();
    }

    /**
     * Sends the user to the target app: isOpen opens it when it can be launched, otherwise its
     * store page is shown. The click stores the flag, under the package name, that lets rewards
     * open.
     */
    public static void showInstallDialog(Context context, String gameName, String targetPackage, boolean isOpen) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(targetPackage);
        // The launch intent is looked up once, when the dialog is built, so the button label and
        // the action always agree even if the app gets installed meanwhile.
        boolean open = isOpen && launch != null;
        new AlertDialog.Builder(context)
                .setTitle(gameName)
                .setMessage(context.getString(R.string.install_message, gameName))
                .setPositiveButton(context.getString(open ? R.string.open_game : R.string.install_game, gameName), (dialog, which) -> {
                    // The flag is written before either action, so it is set whichever way the
                    // user is sent.
                    AppPreferences.putBoolean(targetPackage, true);
                    if (open) {
                        context.startActivity(launch);
                    } else {
                        AppUtils.openStore(context, targetPackage);
                    }
                })
                .setNegativeButton(R.string.close, null)
                .show();
    }
}
