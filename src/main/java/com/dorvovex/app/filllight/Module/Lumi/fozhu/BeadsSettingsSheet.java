/*
 * Shows a bottom-sheet settings panel that reads and writes the bead screen's state through the
 * activity-scoped ElectronicBeadsViewModel. onViewCreated first finds every widget and attaches
 * listeners that forward user input to ViewModel setters. It then registers observers that push
 * ViewModel values back into those widgets, so the widgets must exist before observation starts.
 * The bead and music lists are rebuilt from scratch each time their selected index emits. The
 * video playlist is shown through the inner VideoAdapter. Three mode buttons pick which one of
 * three panels is visible.
 */
package com.dorvovex.app.filllight.Module.Lumi.fozhu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.res.LayoutIds;
import app.res.StringRes;
import app.res.ViewIds;

import model.BeadItem;
import model.MusicTrack;

import java.util.ArrayList;
import java.util.List;

public class BeadsSettingsSheet extends BottomSheetDialogFragment {
    /**
     * Shared with the host activity and with anything else that scopes the ViewModel to it, so
     * changes made here reach the playing screen directly.
     */
    public ElectronicBeadsViewModel viewModel;

    public Switch vibrationSwitch;
    public AppCompatSeekBar clickVolumeSeekBar;
    public Switch danmakuSwitch;
    public LinearLayout beadContainer;

    public Button beadsModeButton, musicModeButton, videoModeButton;
    public LinearLayout beadPanel, musicPanel, videoPanel;
    public LinearLayout musicContainer;        // 音乐列表
    public AppCompatSeekBar bgMusicSeekBar;
    public RecyclerView videoRecycler;         // 视频列表（横向）
    public AppCompatSeekBar videoSeekBar;
    public TextView addButton;
    public TextView playButton;
    public TextView emptyView;
    public VideoAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 获取共享 ViewModel
        viewModel = new ViewModelProvider(requireActivity())
                .get(ElectronicBeadsViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.beads_settings_sheet, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view,
                              @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 关闭按钮
        view.findViewById(ViewIds.close_button)
                .setOnClickListener(this::onCloseClicked);

        // 震动开关
        vibrationSwitch =
                view.findViewById(ViewIds.vibration_switch);
        vibrationSwitch.setOnCheckedChangeListener(this::onVibrationChanged);

        clickVolumeSeekBar =
                view.findViewById(ViewIds.click_volume_seek_bar);
        // Range 0..100 is mapped to a 0..1 float by dividing by 100 in the change handlers, and
        // back again in the update methods.
        clickVolumeSeekBar.setMax(100);
        clickVolumeSeekBar.setOnSeekBarChangeListener(
                seekListener(this::onClickVolumeChanged));

        // 弹幕开关
        danmakuSwitch =
                view.findViewById(ViewIds.danmaku_switch);
        danmakuSwitch.setOnCheckedChangeListener(this::onDanmakuChanged);

        // 电子珠
        beadContainer = view.findViewById(ViewIds.bead_container);

        // 背景模式切换头
        beadsModeButton = view.findViewById(ViewIds.mode_beads_button);
        musicModeButton = view.findViewById(ViewIds.mode_music_button);
        videoModeButton = view.findViewById(ViewIds.mode_video_button);
        beadPanel = view.findViewById(ViewIds.bead_panel);
        musicPanel = view.findViewById(ViewIds.music_panel);
        videoPanel = view.findViewById(ViewIds.video_panel);
        beadsModeButton.setOnClickListener(this::onModeBeadsClicked);
        musicModeButton.setOnClickListener(this::onModeMusicClicked);
        videoModeButton.setOnClickListener(this::onModeVideoClicked);

        // 音乐列表 + 背景音量
        musicContainer = view.findViewById(ViewIds.music_container);
        bgMusicSeekBar = view.findViewById(ViewIds.bg_music_seek_bar);
        bgMusicSeekBar.setMax(100);
        bgMusicSeekBar.setOnSeekBarChangeListener(
                seekListener(this::onBgVolumeChanged));

        // 视频 UI
        videoRecycler = view.findViewById(ViewIds.video_recycler);
        videoSeekBar = view.findViewById(ViewIds.video_seek_bar);
        addButton = view.findViewById(ViewIds.add_video_button);
        playButton = view.findViewById(ViewIds.play_button);
        emptyView = view.findViewById(ViewIds.empty_view);

        adapter = new VideoAdapter();
        videoRecycler.setLayoutManager(
                new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false));
        videoRecycler.setAdapter(adapter);
        // Turning off child and padding clipping lets item content drawn past an item's bounds or
        // into the recycler's padding stay visible.
        videoRecycler.setClipChildren(false);
        videoRecycler.setClipToPadding(false);

        videoSeekBar.setMax(100);
        videoSeekBar.setOnSeekBarChangeListener(
                seekListener(this::onVideoVolumeChanged));
        addButton.setOnClickListener(this::onAddVideoClicked);
        playButton.setOnClickListener(this::onPlayToggleClicked);

        /*
         * 观察 ViewModel 变化并更新 UI
         */
        viewModel.backgroundMode.observe(
                getViewLifecycleOwner(),
                this::updateModeTabs);
        viewModel.vibrationOn.observe(
                getViewLifecycleOwner(),
                this::updateVibrationSwitch);
        viewModel.clickVolume.observe(
                getViewLifecycleOwner(),
                this::updateClickVolume);
        viewModel.danmakuOn.observe(
                getViewLifecycleOwner(),
                this::updateDanmakuSwitch);
        // The bead and music lists are drawn only when these index LiveDatas emit, and observe()
        // replays the current value only if one has already been set.
        viewModel.selectedBeadIndex.observe(
                getViewLifecycleOwner(),
                this::onBeadIndexChanged);
        viewModel.selectedMusicIndex.observe(
                getViewLifecycleOwner(),
                this::onMusicIndexChanged);
        viewModel.bgMusicVolume.observe(
                getViewLifecycleOwner(),
                this::updateBgMusicVolume);

        // All three seek bars are written by these observers; since seekListener forwards every
        // progress change, a value set here is also passed back to the matching ViewModel setter.
        viewModel.videoVolume.observe(
                getViewLifecycleOwner(),
                this::updateVideoVolume);
        viewModel.videoPlaylist.observe(
                getViewLifecycleOwner(),
                this::updateVideoList);
        viewModel.playing.observe(
                getViewLifecycleOwner(),
                this::updatePlayButton);
        viewModel.playlistIndex.observe(
                getViewLifecycleOwner(),
                this::onPlaylistIndexChanged);
    }

    /*
     * 渲染方法
     */
    public final void renderBeads() {
        // Guards against being called before onViewCreated has assigned the container; otherwise
        // every cell is removed and recreated so highlight state always matches the current
        // selection.
        if (beadContainer == null) return;
        beadContainer.removeAllViews();
        // A null selection falls back to 0, so the first bead is highlighted until something is
        // chosen.
        int sel = viewModel.selectedBeadIndex.getValue() != null
                ? viewModel.selectedBeadIndex.getValue() : 0;
        for (int i = 0; i < viewModel.beadList.size(); i++) {
            final int idx = i;
            BeadItem bead = viewModel.beadList.get(i);
            boolean isSel = (i == sel);

            LinearLayout cell = new LinearLayout(requireContext());
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER);
            cell.setPadding(dp(6), 0, dp(6), 0);
            // idx is a per-iteration final copy, so each cell reports its own position rather than
            // the loop's last value.
            cell.setOnClickListener(v -> onBeadClicked(idx, v));

            BeadPreview preview = new BeadPreview(requireContext(), bead, isSel);
            cell.addView(preview, dp(52), dp(52));

            TextView label = new TextView(requireContext());
            label.setText(bead.label);
            label.setTextSize(10);
            label.setMaxLines(1);
            label.setEllipsize(TextUtils.TruncateAt.END);
            // Selected labels use the same blue as the preview's selection ring.
            label.setTextColor(isSel
                    ? 0xFF2196F3 : 0xFF666666);
            label.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    dp(70), LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.topMargin = dp(4);
            label.setLayoutParams(lp);
            cell.addView(label);

            beadContainer.addView(cell);
        }
    }

    /**
     * Draws one bead as a shaded circle for the picker, with an optional selection ring; it keeps
     * no state beyond the bead and flag it was built with.
     */
    public static class BeadPreview extends View {
        public final BeadItem bead;
        public final boolean sel;
        public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        public BeadPreview(Context ctx, BeadItem bead, boolean sel) {
            super(ctx);
            this.bead = bead;
            this.sel = sel;
        }

        @Override
        public void onDraw(Canvas c) {
            float w = getWidth(), h = getHeight();
            float cx = w / 2, cy = h / 2;
            // Inset by 2px so the 3px selection stroke, which is centred on r and extends 1.5px
            // outward, stays inside the view; a 104px view gives r = 50.
            float r = Math.min(w, h) / 2 - 2;

            // The gradient centre sits a quarter radius up and to the left and reaches 1.4r, so
            // the upper-left rim lands near stop 0.46 and the lower-right rim near 0.97, giving a
            // lit top-left.
            paint.setShader(new RadialGradient(cx - r*0.25f, cy - r*0.25f, r*1.4f,
                    new int[]{lighten(bead.innerColor, 0.2f), bead.innerColor, bead.outerColor},
                    new float[]{0f, 0.5f, 1f}, Shader.TileMode.CLAMP));
            c.drawCircle(cx, cy, r, paint);

            // 内阴影 (模拟 inset shadow)
            paint.setShader(new RadialGradient(cx, cy, r,
                    new int[]{Color.TRANSPARENT, 0x82000000},
                    new float[]{0.5f, 1f}, Shader.TileMode.CLAMP));
            c.drawCircle(cx, cy, r, paint);

            // The paint is reused across draws, so the shader is cleared for a flat ring colour
            // and the style is put back to FILL so the next onDraw fills its circles.
            paint.setShader(null);
            if (sel) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(0xFF2196F3);
                paint.setStrokeWidth(3);
                c.drawCircle(cx, cy, r, paint);
                paint.setStyle(Paint.Style.FILL);
            }
        }

        /**
         * Adds amt·255 to each RGB channel and clamps at 255 while keeping alpha; with amt 0.2 a
         * red of 89 becomes 89 + 51 = 140.
         */
        public static int lighten(int col, float amt) {
            int a = Color.alpha(col);
            int r = Math.min(255, (int)(Color.red(col)   + 255*amt));
            int g = Math.min(255, (int)(Color.green(col)  + 255*amt));
            int bl= Math.min(255, (int)(Color.blue(col)   + 255*amt));
            return Color.argb(a,r,g,bl);
        }
    }

    public final void renderMusic() {
        // Same rebuild-everything pattern as renderBeads, producing one rounded pill per track
        // with the selected one filled blue.
        if (musicContainer == null) return;
        musicContainer.removeAllViews();
        int sel = viewModel.selectedMusicIndex.getValue() != null
                ? viewModel.selectedMusicIndex.getValue() : 0;
        for (int i = 0; i < viewModel.musicList.size(); i++) {
            final int idx = i;
            MusicTrack t = viewModel.musicList.get(i);
            boolean isSel = (i == sel);

            TextView row = new TextView(requireContext());
            row.setText(t.title);
            row.setTextSize(13);
            row.setTextColor(isSel ? 0xFFFFFFFF : 0xFF444444);
            row.setBackground(createRoundedBackground(
                    isSel ? 0xFF2196F3 : 0xFFF0F0F0, dp(20)));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(dp(4), dp(4), dp(4), dp(4));
            row.setLayoutParams(lp);
            row.setPadding(dp(18), dp(9), dp(18), dp(9));
            row.setOnClickListener(v -> onMusicClicked(idx, v));

            musicContainer.addView(row);
        }
    }

    /**
     * The result is truncated, not rounded; at density 2.75, dp(6) is 16.5 and becomes 16px.
     */
    public final int dp(int v) {
        return (int)(v * getResources().getDisplayMetrics().density);
    }

    /*
     * 事件方法
     */
    public final void onBeadClicked(int idx, View v) {
        viewModel.setSelectedBeadIndex(idx);
    }

    public final void onMusicClicked(int idx, View v) {
        viewModel.setSelectedMusicIndex(idx);
    }

    public final void onCloseClicked(View v) {
        dismiss();
    }

    public final void onVibrationChanged(CompoundButton btn, boolean on) {
        viewModel.setVibrationOn(on);
    }

    public final void onClickVolumeChanged(int val) {
        // Progress 35 is stored as 0.35f.
        viewModel.setClickVolume(val / 100f);
    }

    public final void onDanmakuChanged(CompoundButton btn, boolean on) {
        viewModel.setDanmakuOn(on);
    }

    public final void onModeBeadsClicked(View v) {
        // Mode codes 0, 1 and 2 match the tests in updateModeTabs.
        viewModel.setBackgroundMode(0);
    }

    public final void onModeMusicClicked(View v) {
        viewModel.setBackgroundMode(1);
    }

    public final void onModeVideoClicked(View v) {
        viewModel.setBackgroundMode(2);
    }

    public final void onBgVolumeChanged(int val) {
        viewModel.setBgMusicVolume(val / 100f);
    }

    public final void onVideoVolumeChanged(int val) {
        viewModel.setVideoVolume(val / 100f);
    }

    public final void onAddVideoClicked(View v) {
        // Picking a video is delegated to the host activity; under any other host the tap does
        // nothing.
        if (getActivity() instanceof ElectronicBeadsActivity) {
            ((ElectronicBeadsActivity) getActivity()).requestStoragePermissionAndPick();
        }
    }

    public final void onPlayToggleClicked(View v) {
        // A null value counts as not playing, so the first tap sets playing to true; the LiveData
        // is written directly rather than through a setter.
        Boolean playing = viewModel.playing.getValue();
        viewModel.playing.setValue(playing == null || !playing);
    }

    /*
     * UI 更新方法
     */
    public final void updateModeTabs(int mode) {
        // Each button and panel is tested separately, so a mode outside 0..2 leaves every tab
        // inactive and every panel hidden.
        styleModeButton(beadsModeButton, mode == 0);
        styleModeButton(musicModeButton, mode == 1);
        styleModeButton(videoModeButton, mode == 2);
        beadPanel.setVisibility(mode == 0 ? View.VISIBLE : View.GONE);
        musicPanel.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
        videoPanel.setVisibility(mode == 2 ? View.VISIBLE : View.GONE);
    }

    public final void styleModeButton(Button b, boolean active) {
        b.setTextColor(active ? 0xFFFFFFFF : 0xFF444444);
        b.setBackgroundColor(active ? 0xFF2196F3 : 0xFFF0F0F0);
    }

    public final void updateVibrationSwitch(Boolean on) {
        // Null counts as off.
        vibrationSwitch.setChecked(Boolean.TRUE.equals(on));
    }

    public final void updateClickVolume(Float volume) {
        // Truncates on the way back, so 0.333f shows as 33; a null volume shows as full (100),
        // while the background and video bars default to 50 and 0.
        clickVolumeSeekBar.setProgress(volume != null ? (int)(volume * 100) : 100);
    }

    public final void updateDanmakuSwitch(Boolean on) {
        danmakuSwitch.setChecked(Boolean.TRUE.equals(on));
    }

    public final void onBeadIndexChanged(Integer ignored) {
        // The emitted index is not used, because renderBeads reads the current value from the
        // ViewModel itself.
        renderBeads();
    }

    public final void onMusicIndexChanged(Integer ignored) {
        renderMusic();
    }

    public final void updateBgMusicVolume(Float volume) {
        bgMusicSeekBar.setProgress(volume != null ? (int)(volume * 100) : 50);
    }

    public final void updateVideoVolume(Float volume) {
        videoSeekBar.setProgress(volume != null ? (int)(volume * 100) : 0);
    }

    public final void updatePlayButton(Boolean isPlaying) {
        playButton.setText(getString(
                Boolean.TRUE.equals(isPlaying)
                        ? StringRes.play_button_playing
                        : StringRes.play_button_paused
        ));
    }

    public final void updateVideoList(List<Uri> list) {
        // A null or empty list shows the empty view and hides the recycler and play button.
        boolean empty = list == null || list.isEmpty();
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        videoRecycler.setVisibility(empty ? View.GONE : View.VISIBLE);
        playButton.setVisibility(empty ? View.GONE : View.VISIBLE);
        // The add button is hidden once the list holds 9 or more videos.
        addButton.setVisibility(
                (list != null && list.size() >= 9)
                        ? View.GONE : View.VISIBLE);
        // On an empty list the adapter keeps its previous items; only the recycler's visibility
        // changes.
        if (!empty) {
            adapter.setItems(list);
        }
    }

    public final void onPlaylistIndexChanged(Integer idx) {
        // A null index is treated as 0.
        adapter.setSelectedIndex(idx != null ? idx : 0);
    }

    /*
     * 辅助工具 & 内部类
     */
    public final GradientDrawable createRoundedBackground(int color, int radius) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(color);
        d.setCornerRadius(radius);
        return d;
    }

    /**
     * Adapts the three-method SeekBar callback to a single int callback; fromUser is not checked,
     * so programmatic setProgress calls are forwarded too.
     */
    public final SeekBar.OnSeekBarChangeListener seekListener(ProgressListener listener) {
        return new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                listener.onValueChanged(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // No-op
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // No-op
            }
        };
    }

    /**
     * Holds its own copy of the playlist URIs; the playing highlight is read from
     * viewModel.playlistIndex at bind time, while selectedIndex only records which row to refresh
     * next.
     */
    public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoHolder> {
        public final List<Uri> items = new ArrayList<>();
        public int selectedIndex = 0;

        public class VideoHolder extends RecyclerView.ViewHolder {
            public View cardView;
            public TextView badge, title;
            public ImageView thumbnail;
            public View removeButton;

            public VideoHolder(@NonNull View itemView) {
                super(itemView);
                cardView = itemView.findViewById(ViewIds.video_card);
                badge = itemView.findViewById(ViewIds.video_badge);
                thumbnail = itemView.findViewById(ViewIds.video_thumbnail);
                title = itemView.findViewById(ViewIds.video_title);
                removeButton = itemView.findViewById(ViewIds.remove_video_button);
            }
        }

        @NonNull
        @Override
        public VideoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(LayoutIds.item_video, parent, false);
            return new VideoHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull VideoHolder holder, int position) {
            Uri uri = items.get(position);
            // The Integer is unboxed for the comparison, and the null check runs first so unboxing
            // cannot fail.
            boolean isPlaying = viewModel.playlistIndex.getValue() != null
                    && viewModel.playlistIndex.getValue() == position;

            holder.cardView.setBackground(
                    createRoundedBackground(isPlaying ? 0x332196F3 : 0x1AFFFFFF, dp(8))
            );
            holder.badge.setTextColor(isPlaying ? 0xFF2196F3 : 0xFFFFFFFF);
            // Titles come from the 1-based position, so the labels shift when an earlier video is
            // removed.
            holder.title.setText("视频 " + (position + 1));
            holder.title.setTextColor(isPlaying ? 0xFF2196F3 : 0xFF888888);

            // Glide loads the thumbnail image from the URI into the holder's ImageView.
            Glide.with(getContext())
                    .load(uri)
                    .into(holder.thumbnail);

            // Both click handlers capture the position at bind time; setItems calls
            // notifyDataSetChanged, so a new list rebinds every row with fresh positions.
            holder.cardView.setOnClickListener(
                    v -> onPlayClicked(position, v));
            holder.removeButton.setOnClickListener(
                    v -> onRemoveClicked(position, v));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public void setItems(List<Uri> newItems) {
            items.clear();
            items.addAll(newItems);
            notifyDataSetChanged();
        }

        /**
         * Both the old and new rows are notified so each one rebinds and recomputes its highlight;
         * if the index is unchanged, the same row is notified twice.
         */
        public void setSelectedIndex(int idx) {
            int prev = selectedIndex;
            selectedIndex = idx;
            notifyItemChanged(prev);
            notifyItemChanged(idx);
        }

        public final void onPlayClicked(int pos, View v) {
            viewModel.playAt(pos);
        }

        public final void onRemoveClicked(int pos, View v) {
            viewModel.removeVideo(pos);
        }
    }

    public interface ProgressListener {
        void onValueChanged(int value);
    }
}
