package com.cyroza.classiclauncher;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

/**
 * The snackbar's dismiss action: hides the bar it belongs to.
 */
class SnackbarDismissListener implements View.OnClickListener {
    final Snackbar snackbar;

    SnackbarDismissListener(Snackbar snackbar) {
        this.snackbar = snackbar;
    }

    @Override
    public void onClick(View v) {
        snackbar.dismiss();
    }
}
