/*
 * Test screen built from view binding. The toolbar becomes the action bar and is wired to the nav
 * host's NavController. This gives an Up button that follows the navigation graph. Tapping the
 * floating button shows a snackbar and starts one API request, whose result text is shown in a
 * toast.
 */
package com.dorvovex.app.filllight.activity.test;

import api.ApiClient;

import observer.ApiObserver;

import rx.SchedulerUtils;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import app.res.ViewIds;

import com.google.android.material.snackbar.Snackbar;
import com.dorvovex.app.filllight.databinding.ActivityTestBinding;

import api.ApiService;

public class TestActivity extends AppCompatActivity {

    public AppBarConfiguration appBarConfiguration;
    public ActivityTestBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityTestBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setSupportActionBar(binding.toolbar);

        // The controller is looked up from the nav host fragment in the binding's layout, after
        // setContentView has attached it.
        NavController navController = Navigation.findNavController(this, ViewIds.navHostFragment);
        appBarConfiguration = new AppBarConfiguration.Builder(navController.getGraph()).build();
        // The AppBarConfiguration built from the graph treats its start destination as top-level,
        // so no Up arrow shows there.
        NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration);



        binding.fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAnchorView(ViewIds.fab)
                        .setAction("Action", null).show();
                // Each tap fires a new, independent request. Earlier ones are not cancelled.
                requestData();
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        NavController navController = Navigation.findNavController(this, ViewIds.navHostFragment);
        // When the controller cannot navigate up, handling falls back to the default activity
        // behaviour.
        return NavigationUI.navigateUp(navController, appBarConfiguration)
                || super.onSupportNavigateUp();
    }
    public void  requestData(){

        ApiService apiService = ApiClient.getInstance().create(ApiService.class);
        // compose applies the scheduler setup from SchedulerUtils before subscribing. onResult
        // receives the response string and code, and calling super keeps ApiObserver's own
        // handling.
        apiService.getData("132165464a6fasdfasdf")
                .compose(SchedulerUtils.applySchedulers())
                .subscribe(new ApiObserver() {
                    @Override
                    public void onResult(String data, int code) {
                        super.onResult(data, code);
                        Toast.makeText(TestActivity.this, data, Toast.LENGTH_SHORT).show();
                    }
                });

    }
}
