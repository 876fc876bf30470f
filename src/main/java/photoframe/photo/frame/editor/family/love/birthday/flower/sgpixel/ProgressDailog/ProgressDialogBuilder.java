/*
 * A builder for a dimmed, title-less dialog showing a spinner and a label. create makes the Dialog
 * and sets its content view at once, so the setters can find the label straight away. Each setter
 * changes the dialog and returns this, so calls chain up to show. The caller keeps the returned
 * builder so it can call dismiss when the work ends.
 */
package photoframe.photo.frame.editor.family.love.birthday.flower.sgpixel.ProgressDailog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import photoframe.photo.frame.editor.family.love.birthday.flower.sgpixel.R;

/**
 * A dialog with a spinner and a label over the dimmed screen, built step by step and shown while
 * a download runs.
 */
public class ProgressDialogBuilder {

    public enum Style {
        SPIN_DETERMINATE
    }

    private final Dialog dialog;

    private ProgressDialogBuilder(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.progress_dialog);
        // A transparent window background, so only the layout's own content is drawn over the
        // dimmed screen.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // FLAG_DIM_BEHIND is what makes setDimAmount have a visible effect.
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    public static ProgressDialogBuilder create(Context context) {
        return new ProgressDialogBuilder(context);
    }

    /** The spinner is the only style, so there is nothing to keep. */
    public ProgressDialogBuilder setStyle(Style style) {
        return this;
    }

    public ProgressDialogBuilder setLabel(String label) {
        ((TextView) dialog.findViewById(R.id.progress_label)).setText(label);
        return this;
    }

    public ProgressDialogBuilder setCancellable(boolean cancellable) {
        // With false, the back key and outside taps do not close the dialog; only dismiss does.
        dialog.setCancelable(cancellable);
        return this;
    }

    public ProgressDialogBuilder setDimAmount(float dimAmount) {
        dialog.getWindow().setDimAmount(dimAmount);
        return this;
    }

    public ProgressDialogBuilder show() {
        dialog.show();
        return this;
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
