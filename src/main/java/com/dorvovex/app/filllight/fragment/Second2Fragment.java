/*
 * Screen whose button navigates along ViewIds.actionSecond2; the binding lives only between
 * onCreateView and onDestroyView.
 */
package com.dorvovex.app.filllight.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.dorvovex.app.filllight.databinding.FragmentSecond2Binding;

import app.res.ViewIds;

public class Second2Fragment extends Fragment {

    public FragmentSecond2Binding binding;

    @Override
    public View onCreateView(
        @NonNull LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState
    ) {

        binding = FragmentSecond2Binding.inflate(inflater, container, false);
        return binding.getRoot();

    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding.button.setOnClickListener(view1 -> {
            navigateToNext(view1);
        });




    }

    private void navigateToNext(View view){
        NavController navController = NavHostFragment.findNavController(Second2Fragment.this);
        // The action must be defined for the current destination, otherwise navigate throws
        // IllegalArgumentException; findNavController throws IllegalStateException if no
        // NavHostFragment encloses this fragment.
        navController.navigate(ViewIds.actionSecond2);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding lets the destroyed view be collected while the fragment may stay on
        // the back stack.
        binding = null;
    }

}
