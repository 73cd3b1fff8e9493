/*
 * Screen that shows a pulsing ring and two animated neon text views, and moves on to the next
 * navigation destination when its button is tapped. The binding exists from onCreateView until
 * onDestroyView clears it, so callbacks that can run later must check it for null.
 */
package com.dorvovex.app.filllight.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.dorvovex.app.filllight.databinding.FragmentFirst2Binding;

import app.res.ColorRes;
import app.res.ViewIds;

public class First2Fragment extends Fragment {

    public FragmentFirst2Binding binding;



    @Override
    public View onCreateView(
        @NonNull LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState
    ) {

        binding = FragmentFirst2Binding.inflate(inflater, container, false);
        return binding.getRoot();

    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding.button.setOnClickListener(view1 -> {
            navigateToNext(view1);
        });


        // The pulse starts 400 ms after setup; the null check covers the view being destroyed
        // within that delay, since onDestroyView clears binding.
        binding.ringView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (binding != null) {
                    binding.ringView.startPulse();
                }
            }
        },400);


        binding.ringView.setRingThickness(1);
        // All three stops are yellow, so the gradient at positions 0, 0.5 and 1 renders as a
        // single solid color.
        final int[] colors = new int[3];
        colors[0] = Color.YELLOW;
        colors[1] = Color.YELLOW;
        colors[2] = Color.YELLOW;

        final float[] positions = new float[3];
        positions[0] = 0f;
        positions[1] = 0.5f;
        positions[2] = 1f;
        binding.neonTextView.setGradientColors(colors,positions);
        binding.neonTextView.setShadowColor(getResources().getColor(ColorRes.shadow));
        binding.neonTextView.setShadowRadius(50);
        binding.neonTextView.setShadowOffset(10,10);
        binding.neonTextView.setDrawShadow(true);

        binding.neonTextView.setBlinkMode(2);
        binding.neonTextView.startBlink();



        binding.neonTextViewOne.setBlinkSpeed(15);
        binding.neonTextViewOne.setAnimationType(0);
        binding.neonTextViewOne.setBlinking(true);




    }

    private void navigateToNext(View view) {
        // findNavController walks up to the enclosing NavHostFragment and throws
        // IllegalStateException if there is none; the action must be defined for the current
        // destination or navigate throws IllegalArgumentException.
        NavController navController = NavHostFragment.findNavController(First2Fragment.this);
        navController.navigate(ViewIds.actionFirst2);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the binding after the view is destroyed lets the view hierarchy be released
        // while the fragment itself may stay on the back stack.
        binding = null;
    }

}
