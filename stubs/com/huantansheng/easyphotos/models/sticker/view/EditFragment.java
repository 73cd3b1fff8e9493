// Stand-in for the EasyPhotos library's sticker text editor (the library is not served): a dialog
// that edits a text sticker's text.
package com.huantansheng.easyphotos.models.sticker.view;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

public class EditFragment extends DialogFragment {
  private TextSticker sticker;

  public static void m(FragmentManager manager, TextSticker sticker) {
    EditFragment fragment = new EditFragment();
    fragment.sticker = sticker;
    fragment.show(manager, "sticker_edit");
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    EditText input = new EditText(requireContext());
    input.setText(sticker.text);
    return new AlertDialog.Builder(requireContext())
        .setView(input)
        .setPositiveButton(android.R.string.ok, (d, w) -> sticker.setText(input.getText().toString()))
        .setNegativeButton(android.R.string.cancel, null)
        .create();
  }
}
