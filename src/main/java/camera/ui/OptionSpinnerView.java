/*
 * Shows one camera setting as a labelled drop-down and reports the user's picks. The constructor
 * stores the setting and listener, then builds the label and an empty spinner. updateOptions must
 * then be called with the camera to fill the spinner with the setting's options, select the
 * current value and install the selection callback.
 */
package camera.ui;

import res.LayoutRes;
import res.ViewIds;

import app.camera.settings.CameraSetting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.otaliastudios.cameraview.CameraOptions;
import com.otaliastudios.cameraview.CameraView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@SuppressLint("ViewConstructor")
public class OptionSpinnerView extends LinearLayout {

  public OnOptionSelectedListener listener;
  public CameraSetting setting;
  public Spinner optionSpinner;

  public interface OnOptionSelectedListener {

    void onOptionSelected(CameraSetting setting, Object value);
  }

  /**
   * The fields are assigned before initView because it reads setting for the label.
   */
  public OptionSpinnerView(Context context, CameraSetting setting, OnOptionSelectedListener listener) {
    super(context);
    this.setting = setting;
    this.listener = listener;
    initView(context);
  }

  public final void initView(Context context) {
    setOrientation(VERTICAL);
    inflate(context, LayoutRes.option_view, this);
    TextView settingLabel = findViewById(ViewIds.option_label);
    settingLabel.setText(setting.getName());
    // Create a new spinner for option values
    optionSpinner = new Spinner(context, Spinner.MODE_DROPDOWN);
    // Add this spinner to optionValueContainer
    ViewGroup spinnerContainer = findViewById(ViewIds.option_value_container);
    // If the layout lacks the container, the spinner is created but never added, so it is not
    // shown.
    if (spinnerContainer != null) {
      spinnerContainer.addView(optionSpinner);
    }
  }

  public void updateOptions(final CameraView cameraView, CameraOptions cameraOptions) {
    Collection<?> allValues = setting.getOptions(cameraView, cameraOptions);
    // Copying into a list fixes an order, so position i in the spinner maps to values.get(i) and
    // names.get(i).
    final List<Object> values = new ArrayList<>(allValues);
    List<String> names = new ArrayList<>();
    for (Object value : values) {
      names.add(setting.toDisplayName(value));
    }

    ArrayAdapter<String> adapter = new ArrayAdapter<String>(
        getContext(),
        android.R.layout.simple_spinner_dropdown_item,
        names
    );
    optionSpinner.setAdapter(adapter);
    Object currentValue = setting.readValue(cameraView);
    // indexOf uses equals; if the current value is not among the options, it yields -1.
    optionSpinner.setSelection(values.indexOf(currentValue));
    optionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Object newValue = values.get(position);
        // Selections equal to the value the camera view already has, such as the one set just
        // above, are not passed to the listener.
        if (!newValue.equals(setting.readValue(cameraView))) {
          listener.onOptionSelected(setting, newValue);
        }
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {
      }
    });
  }
}
