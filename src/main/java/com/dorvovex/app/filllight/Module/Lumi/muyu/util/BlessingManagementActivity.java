package com.dorvovex.app.filllight.Module.Lumi.muyu.util;

import android.os.Bundle;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AppCompatActivity;

import com.dorvovex.app.filllight.databinding.ActivityBlessingManagementBinding;

import blessing.BlessingRepository;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Edits the blessings the wooden fish floats: the saved list, or the built-in one while none is
 * saved. Add puts the typed text at the end; a long press deletes a row. Every change is saved.
 */
public class BlessingManagementActivity extends AppCompatActivity {
    private ActivityBlessingManagementBinding binding;
    private final List<String> blessings = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityBlessingManagementBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        String[] saved = BlessingRepository.loadCustom(this);
        blessings.addAll(Arrays.asList(saved.length > 0 ? saved : BlessingRepository.loadDefaults(this)));
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, blessings);
        binding.listView.setAdapter(adapter);
        binding.addButton.setOnClickListener(v -> {
            String text = binding.inputText.getText().toString().trim();
            if (!text.isEmpty()) {
                blessings.add(text);
                binding.inputText.setText("");
                save();
            }
        });
        binding.listView.setOnItemLongClickListener((parent, view, position, id) -> {
            blessings.remove(position);
            save();
            return true;
        });
    }

    private void save() {
        BlessingRepository.save(this, blessings.toArray(new String[0]));
        adapter.notifyDataSetChanged();
    }
}
