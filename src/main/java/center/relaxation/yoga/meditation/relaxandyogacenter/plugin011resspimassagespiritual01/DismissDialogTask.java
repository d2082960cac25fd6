/*
 * Runnable that closes a given progress dialog when run, used as a delayed timeout; it checks that
 * the dialog is still showing first, so a dialog already closed is left alone.
 */
package center.relaxation.yoga.meditation.relaxandyogacenter.plugin011resspimassagespiritual01;

import android.app.ProgressDialog;

class DismissDialogTask implements Runnable {
  private final ProgressDialog dialog;
  final Plugin011ResSpiMassageSpiritual01 activity;
  
  DismissDialogTask(Plugin011ResSpiMassageSpiritual01 activity, ProgressDialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }
  
  @Override
  public void run() {
    if (dialog.isShowing()) {
      try { 
        dialog.dismiss();
      } catch (Exception e) {
      }
    }
  }
}
