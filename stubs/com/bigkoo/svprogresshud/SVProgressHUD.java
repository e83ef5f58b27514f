// Stand-in for SVProgressHUD (not served by any registry): a small dialog that shows a status text.
package com.bigkoo.svprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

public class SVProgressHUD {
    private final Dialog dialog;
    private final TextView text;

    public SVProgressHUD(Context context) {
        dialog = new Dialog(context);
        dialog.setCancelable(false);
        text = new TextView(context);
        text.setPadding(48, 32, 48, 32);
        dialog.setContentView(text);
    }

    public void showWithStatus(String status) {
        text.setText(status);
        dialog.show();
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
