package com.dorvovex.app.filllight.Module.Lumi.muyu.util;

import android.os.Bundle;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AppCompatActivity;

import com.dorvovex.app.filllight.databinding.ActivityDanmuManagementBinding;

import danmu.DanmuPrefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Edits the danmaku texts of the video player (DanmuPrefs): the saved list, or the built-in one
 * while none is saved. Add puts the typed text at the end; a long press deletes a row. Every
 * change is saved.
 */
public class DanmuManagementActivity extends AppCompatActivity {
    private ActivityDanmuManagementBinding binding;
    private final List<String> texts = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityDanmuManagementBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        texts.addAll(Arrays.asList(DanmuPrefs.load(this)));
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, texts);
        binding.listView.setAdapter(adapter);
        binding.addButton.setOnClickListener(v -> {
            String text = binding.inputText.getText().toString().trim();
            if (!text.isEmpty()) {
                texts.add(text);
                binding.inputText.setText("");
                save();
            }
        });
        binding.listView.setOnItemLongClickListener((parent, view, position, id) -> {
            texts.remove(position);
            save();
            return true;
        });
    }

    private void save() {
        DanmuPrefs.save(this, texts.toArray(new String[0]));
        adapter.notifyDataSetChanged();
    }
}
