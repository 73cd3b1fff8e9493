/*
 * A bottom-sheet dialog for editing the state held in XiangViewModel, laid out as three tabbed
 * panels. The style panel shows colour swatches, the music panel shows sound chips with a volume
 * bar, and the video panel shows a horizontal playlist with a volume bar and a play toggle. Clicks
 * and seek changes call view-model setters and do not change views directly. The LiveData
 * observers registered in onViewCreated then redraw the affected panel. The view model is scoped
 * to the host activity, so the sheet and activity share one set of values, and those values
 * outlive the sheet being dismissed.
 */
package com.dorvovex.app.filllight.Module.Lumi.shaoxiang;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import model.StylePreset;
import app.res.LayoutIds;
import app.res.StringRes;
import app.res.ViewIds;

import java.util.ArrayList;
import java.util.List;

public class XiangSettingsSheet extends BottomSheetDialogFragment {

    /**
     * Assigned in onCreate, so it already exists when onViewCreated attaches observers to it.
     */
    public XiangViewModel viewModel;
    /**
     * This field and the view fields below stay null until onViewCreated looks them up, which is
     * why the list builders check for null first.
     */
    public LinearLayout styleListLayout;
    public Button tabStyle;
    public Button tabMusic;
    public Button tabVideo;

    public LinearLayout stylePanel;
    public LinearLayout musicPanel;
    public LinearLayout videoPanel;

    public LinearLayout musicListContainer;
    public SeekBar musicVolumeSeekBar;

    public RecyclerView videoRecycler;
    public SeekBar videoVolumeSeekBar;
    public TextView addVideoText;
    public TextView playToggleText;
    public TextView emptyVideoText;

    /**
     * Created in onViewCreated; updateVideoList and updateSelectedVideo push playlist and
     * selection changes into it.
     */
    public VideoAdapter videoAdapter;

    /**
     * Discards every chip and creates one per track on each call, so the highlight always matches
     * musicIndex. A null index falls back to 0; for example, three tracks with a null index draw
     * the first chip as selected.
     */
    private void buildMusicList() {
        // Returns without drawing if an observer fires before onViewCreated has found the
        // container.
        if (musicListContainer == null) {
            return;
        }
        musicListContainer.removeAllViews();
        Integer currentIndex = viewModel.musicIndex.getValue();
        int selected = currentIndex != null ? currentIndex : 0;
        for (int i = 0; i < viewModel.musicTracks.size(); i++) {
            // Copied into an effectively final local so that each click lambda captures its own
            // iteration's index.
            int idx = i;
            boolean isSelected = i == selected;
            TextView tagChip = new TextView(requireContext());
            tagChip.setText(viewModel.musicTracks.get(i).title);
            tagChip.setTextSize(13);
            tagChip.setTextColor(isSelected ? Color.WHITE : Color.DKGRAY);
            // The selected chip gets the highlight fill and white text; corners are rounded by
            // 20dp.
            tagChip.setBackground(roundedBackground(isSelected ? 0xFF2196F3 : 0xFFF0F0F0, dp(20)));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(dp(4), dp(4), dp(4), dp(4));
            tagChip.setLayoutParams(lp);
            tagChip.setPadding(dp(18), dp(9), dp(18), dp(9));
            tagChip.setOnClickListener(v -> onMusicItemClick(idx, v));
            musicListContainer.addView(tagChip);
        }
    }

    /**
     * Converts dp to pixels by multiplying by the screen density and truncating. For example, 20
     * at density 2.75 gives 55, and 3 at 2.75 gives 8 (8.25 cut down).
     */
    private int dp(int v) {
        return (int) (v * getResources().getDisplayMetrics().density);
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    /**
     * Adding a video is handed to the host activity's onStartClick. Under any other host activity
     * the click does nothing.
     */
    private void onAddVideoClick(View view) {
        if (getActivity() instanceof XiangActivity) {
            ((XiangActivity) getActivity()).onStartClick();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Obtained from requireActivity() rather than this fragment, so the host activity reads
        // and writes the same LiveData instances.
        viewModel = new ViewModelProvider(requireActivity()).get(XiangViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.xiang_settings_sheet, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(ViewIds.close_button).setOnClickListener(this::onCloseClick);

        styleListLayout = view.findViewById(ViewIds.style_list);
        tabStyle = view.findViewById(ViewIds.tab_style);
        tabMusic = view.findViewById(ViewIds.tab_music);
        tabVideo = view.findViewById(ViewIds.tab_video);
        stylePanel = view.findViewById(ViewIds.style_panel);
        musicPanel = view.findViewById(ViewIds.music_panel);
        videoPanel = view.findViewById(ViewIds.video_panel);

        tabStyle.setOnClickListener(this::onStyleTabClick);
        tabMusic.setOnClickListener(this::onMusicTabClick);
        tabVideo.setOnClickListener(this::onVideoTabClick);

        musicListContainer = view.findViewById(ViewIds.music_list);

        musicVolumeSeekBar = view.findViewById(ViewIds.music_volume_seek);
        // Both seek bars run from 0 to 100; the change handlers divide by 100 to get a volume
        // between 0.0 and 1.0.
        musicVolumeSeekBar.setMax(100);
        musicVolumeSeekBar.setOnSeekBarChangeListener(createSeekListener(p -> this.onBgVolumeChanged(p)));

        videoRecycler = view.findViewById(ViewIds.video_list);
        videoVolumeSeekBar = view.findViewById(ViewIds.video_volume_seek);
        addVideoText = view.findViewById(ViewIds.add_video);
        playToggleText = view.findViewById(ViewIds.play_toggle);
        emptyVideoText = view.findViewById(ViewIds.empty_video);

        videoAdapter = new VideoAdapter();
        // Videos scroll horizontally. The next two calls let children draw outside their own
        // bounds and into the recycler's padding.
        videoRecycler.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false));
        videoRecycler.setAdapter(videoAdapter);
        videoRecycler.setClipChildren(false);
        videoRecycler.setClipToPadding(false);

        videoVolumeSeekBar.setMax(100);
        videoVolumeSeekBar.setOnSeekBarChangeListener(createSeekListener(p -> this.onVideoVolumeChanged(p)));

        addVideoText.setOnClickListener(this::onAddVideoClick);
        playToggleText.setOnClickListener(this::onPlayToggleClick);

        // Observers are bound to the view lifecycle and stop when the view is destroyed. LiveData
        // delivers each current value on registration, which draws the initial tab, lists, volumes
        // and play label.
        viewModel.backgroundMode.observe(getViewLifecycleOwner(), mode -> onTabChanged(mode));

        viewModel.styleIndex.observe(getViewLifecycleOwner(), this::onStyleIndexChanged);

        viewModel.musicIndex.observe(getViewLifecycleOwner(), this::onMusicIndexChanged);

        viewModel.bgMusicVolume.observe(getViewLifecycleOwner(), this::updateBgVolume);

        viewModel.videoVolume.observe(getViewLifecycleOwner(), this::updateVideoVolume);

        viewModel.videoPlaylist.observe(getViewLifecycleOwner(), this::updateVideoList);

        viewModel.isPlaying.observe(getViewLifecycleOwner(), this::updatePlayText);

        viewModel.videoIndex.observe(getViewLifecycleOwner(), this::updateSelectedVideo);
    }

    /**
     * The argument is unused; buildStyleList reads styleIndex.getValue(), which LiveData has
     * already updated when observers run.
     */
    public final void onStyleIndexChanged(Integer idx) {
        buildStyleList();
    }

    /**
     * Rebuilds one vertical column per preset: an oval 44dp swatch filled with stickColor, and a
     * one-line label 64dp wide. The selected column gets a 3dp highlight ring and highlight text.
     * A null styleIndex selects entry 0, and an index outside the list highlights no column.
     */
    public final void buildStyleList() {
        if (styleListLayout == null) {
            return;
        }
        styleListLayout.removeAllViews();
        Integer currentIndex = viewModel.styleIndex.getValue();
        int selected = currentIndex != null ? currentIndex : 0;
        for (int i = 0; i < viewModel.styles.size(); i++) {
            StylePreset preset = viewModel.styles.get(i);
            int idx = i;
            boolean isSelected = i == selected;
            LinearLayout item = new LinearLayout(requireContext());
            item.setOrientation(LinearLayout.VERTICAL);
            item.setGravity(Gravity.CENTER);
            item.setPadding(dp(8), 0, dp(8), 0);
            item.setOnClickListener(v -> onStyleItemClick(idx, v));

            View swatch = new View(requireContext());
            GradientDrawable gd = new GradientDrawable();
            gd.setShape(GradientDrawable.OVAL);
            gd.setColor(preset.stickColor);
            if (isSelected) {
                gd.setStroke(dp(3), 0xFF2196F3);
            }
            swatch.setBackground(gd);
            swatch.setLayoutParams(new LinearLayout.LayoutParams(dp(44), dp(44)));
            item.addView(swatch);

            TextView label = new TextView(requireContext());
            label.setText(preset.name);
            label.setTextSize(11);
            label.setMaxLines(1);
            label.setTextColor(isSelected ? 0xFF2196F3 : 0xFF555555);
            label.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(64), LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.topMargin = dp(4);
            label.setLayoutParams(lp);
            item.addView(label);

            styleListLayout.addView(item);
        }
    }

    /**
     * Only updates the view model; the redraw comes from the styleIndex observer calling
     * buildStyleList.
     */
    public final void onStyleItemClick(int index, View v) {
        viewModel.selectStyle(index);
    }

    /**
     * Tab modes are 0 for style, 1 for music and 2 for video, the same values onTabChanged and the
     * view model's setBackgroundMode test.
     */
    public final void onStyleTabClick(View view) {
        viewModel.setBackgroundMode(0);
    }

    private GradientDrawable roundedBackground(int color, int radiusPx) {
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(color);
        bg.setCornerRadius(radiusPx);
        return bg;
    }

    public final void onMusicTabClick(View view) {
        viewModel.setBackgroundMode(1);
    }

    public final void onVideoTabClick(View view) {
        viewModel.setBackgroundMode(2);
    }

    /**
     * Marks one tab active and shows the matching panel. A mode outside 0 to 2 leaves all tabs
     * inactive and all panels hidden.
     */
    private void onTabChanged(int mode) {
        setTabState(tabStyle, mode == 0);
        setTabState(tabMusic, mode == 1);
        setTabState(tabVideo, mode == 2);
        stylePanel.setVisibility(mode == 0 ? View.VISIBLE : View.GONE);
        musicPanel.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
        videoPanel.setVisibility(mode == 2 ? View.VISIBLE : View.GONE);
    }

    private void setTabState(Button tab, boolean active) {
        tab.setTextColor(active ? Color.WHITE : Color.DKGRAY);
        tab.setBackgroundColor(active ? 0xFF2196F3 : 0xFFF0F0F0);
    }

    public final void onMusicIndexChanged(Integer index) {
        buildMusicList();
    }

    public final void onMusicItemClick(int index, View view) {
        viewModel.selectMusic(index);
    }

    /**
     * Maps seek progress to volume; for example, progress 35 gives 0.35.
     */
    public final void onBgVolumeChanged(int progress) {
        viewModel.setBgMusicVolume(progress / 100f);
    }

    public final void updateBgVolume(Float value) {
        // A null value shows 50. Otherwise the value is scaled and truncated, so 0.5 gives 50 and
        // 0.357 gives 35.
        musicVolumeSeekBar.setProgress(value != null ? (int) (value * 100) : 50);
    }

    public final void onVideoVolumeChanged(int progress) {
        viewModel.setVideoVolume(progress / 100f);
    }

    public final void updateVideoVolume(Float value) {
        // Unlike the music bar, a null video volume shows 0.
        videoVolumeSeekBar.setProgress(value != null ? (int) (value * 100) : 0);
    }

    /**
     * Toggles the LiveData directly instead of calling a view-model method. A null value counts as
     * not playing, so the first tap sets it to true.
     */
    public final void onPlayToggleClick(View view) {
        Boolean playing = viewModel.isPlaying.getValue();
        viewModel.isPlaying.setValue(!(playing != null && playing));
    }

    /**
     * A null or empty list shows the empty text and hides the recycler and the play toggle. In
     * that case the adapter is not updated and keeps its previous items while hidden.
     */
    private void updateVideoList(List<Uri> videos) {
        boolean empty = videos == null || videos.isEmpty();
        emptyVideoText.setVisibility(empty ? View.VISIBLE : View.GONE);
        videoRecycler.setVisibility(empty ? View.GONE : View.VISIBLE);
        playToggleText.setVisibility(empty ? View.GONE : View.VISIBLE);
        // The add button is hidden once the playlist holds nine videos
        addVideoText.setVisibility(videos != null && videos.size() >= 9 ? View.GONE : View.VISIBLE);
        if (!empty) {
            videoAdapter.setVideos(videos);
        }
    }

    public final void updatePlayText(Boolean playing) {
        // Any value other than TRUE, null included, shows the stopped label.
        playToggleText.setText(getString(Boolean.TRUE.equals(playing) ? StringRes.toggle_when_playing : StringRes.toggle_when_stopped));
    }

    public final void updateSelectedVideo(Integer index) {
        // A null index is passed to the adapter as position 0.
        videoAdapter.setSelected(index != null ? index : 0);
    }

    /**
     * Forwards every progress change to the callback and ignores fromUser. Progress set from code
     * by updateBgVolume or updateVideoVolume is therefore also written back through the view-model
     * setter.
     */
    public final SeekBar.OnSeekBarChangeListener createSeekListener(final ProgressCallback callback) {
        return new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                callback.onProgress(progress);
            }
            public void onStartTrackingTouch(SeekBar seekBar) {}
            public void onStopTrackingTouch(SeekBar seekBar) {}
        };
    }

    /**
     * Single-method interface, so createSeekListener can take a lambda.
     */
    public interface ProgressCallback {
        void onProgress(int progress);
    }

    /**
     * Non-static inner class, so binding can use the sheet's viewModel, dp, roundedBackground and
     * getString. It keeps its own list of playlist Uris, which setVideos replaces as a whole.
     */
    public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {
        public final List<Uri> items = new ArrayList<>();
        /**
         * Used only to choose which rows to notify in setSelected. bindVideo decides the highlight
         * from the view model's videoIndex instead.
         */
        public int selectedPosition = 0;

        /**
         * Refills the adapter's own list from the given one, then notifyDataSetChanged rebinds
         * every visible row.
         */
        public void setVideos(List<Uri> videos) {
            items.clear();
            items.addAll(videos);
            notifyDataSetChanged();
        }

        /**
         * Notifies both the old and the new row, so the old highlight is cleared and the new one
         * drawn; moving from 2 to 0 rebinds rows 2 and 0. If old equals pos, that row is notified
         * twice.
         */
        public void setSelected(int pos) {
            int old = selectedPosition;
            selectedPosition = pos;
            notifyItemChanged(old);
            notifyItemChanged(pos);
        }

        @NonNull
        @Override
        public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.xiang_video_item, parent, false);
            return new VideoViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull VideoViewHolder holder, int position) {
            bindVideo(holder, position);
        }

        /**
         * A row is highlighted when its position equals the view model's videoIndex; a null index
         * highlights no row. The index label is the video_index_prefix string followed by the
         * 1-based position, so position 0 shows the prefix followed by 1. Glide loads the
         * thumbnail from the row's Uri.
         */
        public void bindVideo(VideoViewHolder holder, int position) {
            Integer currentVideoIdx = viewModel.videoIndex.getValue();
            boolean isSelected = currentVideoIdx != null && currentVideoIdx == position;

            GradientDrawable bg = roundedBackground(isSelected ? 0x332196F3 : 0x1AFFFFFF, dp(8));
            holder.container.setBackground(bg);

            holder.titleText.setTextColor(isSelected ? 0xFF2196F3 : Color.WHITE);

            holder.indexText.setText(getString(StringRes.video_index_prefix) + (position + 1));
            holder.indexText.setTextColor(isSelected ? 0xFF2196F3 : 0xFF888888);

            Glide.with(getContext()).load(items.get(position)).into(holder.thumbnail);

            // Both handlers pass the bound position to view-model methods, which ignore positions
            // outside the playlist.
            holder.container.setOnClickListener(v -> onItemClick(position, v));
            holder.removeButton.setOnClickListener(v -> onRemoveClick(position, v));
        }

        private void onItemClick(int index, View v) {
            viewModel.selectVideo(index);
        }

        private void onRemoveClick(int index, View v) {
            viewModel.removeVideo(index);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Finds its child views once, when the holder is created, so binding does no view lookups.
         */
        public class VideoViewHolder extends RecyclerView.ViewHolder {
            public View container, removeButton;
            public TextView titleText, indexText;
            public ImageView thumbnail;

            public VideoViewHolder(View item) {
                super(item);
                container = item.findViewById(ViewIds.video_item_container);
                titleText = item.findViewById(ViewIds.video_item_title);
                thumbnail = item.findViewById(ViewIds.video_item_thumbnail);
                indexText = item.findViewById(ViewIds.video_item_index);
                removeButton = item.findViewById(ViewIds.video_item_remove);
            }
        }
    }
}
