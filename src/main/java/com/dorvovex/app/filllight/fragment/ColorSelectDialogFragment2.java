/*
 * Shows a bottom-anchored dialog where the user builds a color from a color wheel, a color board
 * and two sliders for alpha and brightness, and reports it through OnColorConfirmListener. The
 * starting color travels in the arguments from newInstance to onCreate, which splits it into the
 * red, green and blue fields. Wheel and slider changes update those shared fields and rebuild
 * currentColor through buildColor, pushing each result to the listener as a live preview. The
 * second button sends currentColor once more and dismisses; a listener set with setColorListener
 * after changes have begun misses the earlier previews.
 */
package com.dorvovex.app.filllight.fragment;

import style.StyleIds;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.dorvovex.app.filllight.databinding.ZhouFragmentColor2Binding;

import zhou.colorpalette.core.ColorBoard;
import zhou.colorpalette.core.ColorWheel;

public class ColorSelectDialogFragment2 extends DialogFragment {

    /**
     * Assigned in onCreateView; every view listener below reaches its views through it.
     */
    public ZhouFragmentColor2Binding binding;
    /**
     * Null until setColorListener; it is called on each slider, wheel and board change as well as
     * on confirm, so it can fire many times per dialog.
     */
    public OnColorConfirmListener listener;
    /**
     * Used only when the arguments lack the key; onCreate copies its red, green and blue but never
     * its alpha.
     */
    public int initialColor = 0xFF00FF00; // 默认绿色


    // 当前颜色值
    public int alpha = 255;
    /**
     * Scale for the three color channels in buildColor, from 0 to 255, where 255 leaves them
     * unchanged.
     */
    public int brightness = 255;
    /**
     * Unscaled channels; when no arguments are set they keep 255, 0, 255, so the first built color
     * is 0xFFFF00FF with full alpha and brightness.
     */
    public int red = 255;
    public int green = 0;
    public int blue = 255;
    public int currentColor = 0xFFFEB6C1;
    public int defaultColor = 0xFFFFFFFF;

    public interface OnColorConfirmListener {
        void onColorConfirmed(int color);
    }

    /**
     * The start color goes into the arguments Bundle rather than a field, so it survives the
     * framework recreating the fragment through its no-argument constructor.
     */
    public static ColorSelectDialogFragment2 newInstance(int initialColor) {
        ColorSelectDialogFragment2 fragment = new ColorSelectDialogFragment2();
        Bundle args = new Bundle();
        args.putInt("initial_color", initialColor);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Multiplies each channel by brightness/255 and truncates, leaving alpha unscaled; for red 200
     * and brightness 128 the factor is about 0.502 and red becomes 100.
     */
    private int buildColor() {
        float factor = brightness/255f;
        return Color.argb(
                alpha,
                (int) (red * factor),
                (int) (green * factor),
                (int) (blue * factor)
        );

    }


    /**
     * Reports the rebuilt color to the listener when one has been set through setColorListener.
     */
    private void applyColor(){
        // currentColor is rebuilt from the fields each time, so any value stored directly, as the
        // color board does, is replaced here.
        currentColor = buildColor();
        if (listener != null) {
            listener.onColorConfirmed(currentColor);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            initialColor = getArguments().getInt("initial_color", 0xFF00FF00);
            // The alpha byte of the start color is dropped; the alpha field keeps its own value.
            red = Color.red(initialColor);
            green = Color.green(initialColor);
            blue = Color.blue(initialColor);
        }
        // setStyle has to run before the dialog is created, which is why it sits in onCreate
        // rather than onCreateDialog.
        setStyle(DialogFragment.STYLE_NORMAL, StyleIds.colorDialog);
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The content view is added after this method returns, and requestFeature must precede
        // content being added.
        if (dialog.getWindow() != null) {
            // 无标题
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = ZhouFragmentColor2Binding.inflate(inflater,
                container, false);


        binding.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes without a final callback, though the listener may already have received
                // previews.
                dismiss();
            }
        });

        binding.secondButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if( listener != null){
                    // Resends currentColor even when it equals the last preview, giving the
                    // listener a distinct final call before dismissal.
                    listener.onColorConfirmed(currentColor);
                }
                dismiss();
            }
        });
        // Seeds currentColor from the starting color's RGB and the current alpha and brightness.
        // Confirming with no changes returns this, not the field initializer.
        currentColor = buildColor();

        binding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The progress goes straight into Color.argb as alpha, so the bar's maximum must
                // stay within 0 to 255.
                alpha = progress;
                binding.textView1.setText(  progress + "");
                applyColor();
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });

        binding.secondSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // At progress 0 the factor is 0 and every channel becomes 0, so the result is
                // black with the chosen alpha.
                brightness = progress;
                binding.textView2.setText( "" + progress);
                applyColor();
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });

        // 设置颜色选择器监听
        binding.colorBoard.setOnColorSelectListener(new ColorBoard.OnColorSelectListener() {
            @Override
            public void onColorSelected(int color) {
                // The board color is stored as is, without splitting it into red, green and blue
                // or applying alpha and brightness, so the next slider or wheel change rebuilds
                // from the older channels and replaces it.
                currentColor = color;
                // 立即回调预览
                if (listener != null) {
                    listener.onColorConfirmed(currentColor);
                }
            }
        });


        binding.colorWheel.setOnColorChangedListener(new ColorWheel.OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {
                Log.d("test","color " + color);

                // Only the wheel's RGB is taken; its alpha is ignored, and the current alpha and
                // brightness are reapplied in applyColor.
                red = Color.red(color);
                green = Color.green(color);
                blue = Color.blue(color);

                applyColor();

            }
        });

        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // Runs each time the dialog starts, once its window exists, so the full-width bottom
        // placement is applied whenever the dialog becomes visible.
        if (dialog != null && dialog.getWindow() != null) {
            // 设置宽度为 MATCH_PARENT，高度为 WRAP_CONTENT，位置在底部
            dialog.getWindow().setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // 设置重力靠下
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    public void setColorListener(OnColorConfirmListener listener) {
        this.listener = listener;
    }
}
