package com.dalrevex.clearmaster.view;

import android.app.Dialog;
import android.os.Bundle;
import android.yoctsxi.axkc.R;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import app.dialog.BaseDialogFragment;

/**
 * Tells the user that the new system font size was written.
 */
public class FontSettingSuccessDialog extends BaseDialogFragment {

    public static FontSettingSuccessDialog newInstance() {
        return new FontSettingSuccessDialog();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setMessage(R.string.font_setting_success)
                .setPositiveButton(R.string.font_setting_ok, null)
                .create();
    }
}
