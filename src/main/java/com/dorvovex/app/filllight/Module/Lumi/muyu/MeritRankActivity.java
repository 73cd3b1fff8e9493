/*
 * Shows two merit leaderboards in one RecyclerView, and a toggle label swaps which list the
 * adapter displays. onCreate enables edge-to-edge drawing, pads the root by the system bar insets
 * and fills a summary header from MeritCalculator. It then sets up the toolbar, binds views,
 * builds both lists, creates the adapter with the first list and wires the toggle. The first list
 * runs fixed counts through MeritCalculator.computeMerit. The second scales each count against a
 * base count of 141600 and a base value of 143789 before the same call.
 */
package com.dorvovex.app.filllight.Module.Lumi.muyu;

import merit.MeritCalculator;

import danmu.MeritRankItem;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvovex.app.filllight.adapter.MeritRankAdapter;

import app.res.ColorRes2;
import app.res.LayoutIds;
import app.res.StringRes;
import app.res.ViewIds;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MeritRankActivity extends AppCompatActivity {

    public RecyclerView recyclerView;
    public MeritRankAdapter adapter;
    /**
     * Given to the adapter by reference in setupRecycler; loadFirstRank clears and refills this
     * same instance.
     */
    public List<MeritRankItem> rankList = new ArrayList<>();
    public List<MeritRankItem> otherRankList = new ArrayList<>();
    public TextView summaryView;
    public TextView subtitleView;
    public TextView toggleView;
    /**
     * Starts true to match the adapter's initial rankList; only onToggleClicked flips it.
     */
    public boolean showingFirstList = true;
    public Toolbar toolbar;

    // 创建跳转
    public static void launch(AppCompatActivity activity) {
        activity.startActivity(new Intent(activity, MeritRankActivity.class));
    }

    /**
     * Draws behind transparent system bars. On API 29+ it turns off the navigation bar contrast
     * scrim, and on API 26+ it picks light or dark navigation icons from the night-mode bits.
     */
    private void setupEdgeToEdge() {
        // 启用 EdgeToEdge
        EdgeToEdge.enable(this);
        // 设置状态栏和导航栏透明，以融入应用内容
        Window window = getWindow();
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window.setNavigationBarContrastEnforced(false);
        }
        // 根据应用的主题（深色或浅色）设置导航栏图标的颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The mask keeps only the night bits, so both "not night" and "undefined" take the
            // default branch.
            switch (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
                case Configuration.UI_MODE_NIGHT_YES:
                    // 深色主题 -> 设置浅色图标
                    getWindow().getDecorView().setSystemUiVisibility(
                            getWindow().getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
                    break;
                default:
                    // 其他情况 -> 设置深色图标
                    getWindow().getDecorView().setSystemUiVisibility(
                            getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
                    break;
            }
        }
    }

    private void loadData(){
        // Both lists are built before the adapter exists, so toggling never has to recompute them.
        loadFirstRank();
        loadSecondRank();
    }
    /**
     * 加载佛力排行榜数据
     */
    public final void loadFirstRank() {
        // Clears first so a repeated call does not append duplicates. The 34 counts pair with the
        // 34 names by index, rank is i + 1, and only the first three rows get a non-zero color
        // value.
        rankList.clear();

        // 模拟不同的佛号计数
        long[] avalokiteshvaraIncantations = {12780, 10080, 9785, 8526, 8364, 7378, 6670, 6539, 6123, 5834,
                5013, 4655, 4502, 4193, 4155, 3953, 3860, 3446, 3190, 3029,
                2623, 2480, 2458, 2388, 2340, 2317, 2183, 1364, 1048, 753,
                729, 593, 370, 68};

        String[] names = {getString(StringRes.rankName1), getString(StringRes.rankName2), getString(StringRes.rankName3), getString(StringRes.rankName4), getString(StringRes.rankName5),
                getString(StringRes.rankName6), getString(StringRes.rankName7), getString(StringRes.rankName8), getString(StringRes.rankName9), getString(StringRes.rankName10),
                getString(StringRes.rankName11), getString(StringRes.rankName12), getString(StringRes.rankName13), getString(StringRes.rankName14), getString(StringRes.rankName15),
                getString(StringRes.rankName16), getString(StringRes.rankName17), getString(StringRes.rankName18), getString(StringRes.rankName19), getString(StringRes.rankName20),
                getString(StringRes.rankName21), getString(StringRes.rankName22), getString(StringRes.rankName23), getString(StringRes.rankName24), getString(StringRes.rankName25),
                getString(StringRes.rankName26), getString(StringRes.rankName27), getString(StringRes.rankName28), getString(StringRes.rankName29), getString(StringRes.rankName30),
                getString(StringRes.rankName31), getString(StringRes.rankName32), getString(StringRes.rankName33), getString(StringRes.rankName34)
        };

        for (int i = 0; i < names.length; i++) {
            long incantationCount = avalokiteshvaraIncantations[i];

            // 使用MeritCalculator计算佛力值
            long meritValue = MeritCalculator.computeMerit(incantationCount);

            // 设置颜色（前3名特殊颜色）
            int textColor = 0;
            if (i == 0) {
                textColor = ColorRes2.colorMeritGold;
            } else if (i == 1) {
                textColor = ColorRes2.colorMeritSilver;
            } else if (i == 2) {
                textColor = ColorRes2.colorMeritBronze;
            }

            MeritRankItem item = new MeritRankItem(i + 1, names[i], meritValue, textColor);
            rankList.add(item);
        }
    }

    /**
     * 加载第二个排行榜数据（按基准佛力值比例缩放）
     */
    public final void loadSecondRank() {
        // Row 0 takes the base value directly; every other row scales its count by count /
        // baseCount, and each result goes through computeMerit before it is stored.
        otherRankList.clear();

        // 基准佛力值
        long currentMeritValue = getBaseValue();
        MeritCalculator.computeMerit(currentMeritValue);

        // 基础计数（以第一个为基准）
        double baseCount = 141600;

        // Matched by index with names, 20 entries each. The first entry equals baseCount, so it
        // would scale to the base value unchanged.
        double[] counts = {
                141600.0,
                14638.654999999999,
                3472.7580000000003,
                2857.212,
                2552.196,
                2375.278,
                2128.1240000000003,
                1756.869,
                1439.974,
                1354.721,
                1319.469,
                1231.035,
                1183.66,
                1167.8700000000001,
                1128.325,
                1015.985,
                924.177,
                876.854,
                840.751,
                716.199
        };

        String[] names = {
                getString(StringRes.secondRankName1),
                getString(StringRes.secondRankName2),
                getString(StringRes.secondRankName3),
                getString(StringRes.secondRankName4),
                getString(StringRes.secondRankName5),
                getString(StringRes.secondRankName6),
                getString(StringRes.secondRankName7),
                getString(StringRes.secondRankName8),
                getString(StringRes.secondRankName9),
                getString(StringRes.secondRankName10),
                getString(StringRes.secondRankName11),
                getString(StringRes.secondRankName12),
                getString(StringRes.secondRankName13),
                getString(StringRes.secondRankName14),
                getString(StringRes.secondRankName15),
                getString(StringRes.secondRankName16),
                getString(StringRes.secondRankName17),
                getString(StringRes.secondRankName18),
                getString(StringRes.secondRankName19),
                getString(StringRes.secondRankName20),};

        // 循环生成数据
        for (int i = 0; i < names.length; i++) {
            // 基准项直接使用基准佛力值，其他项按比例计算
            long meritValue;
            if (i == 0){
                meritValue = currentMeritValue;
            }else{
                meritValue = scaleValue(counts[i], baseCount, currentMeritValue);
            }

            // 设置颜色（前3名特殊颜色）
            int textColor = 0;
            if (i == 0) {
                textColor = ColorRes2.colorMeritGold;
            } else if (i == 1) {
                textColor = ColorRes2.colorMeritSilver;
            } else if (i == 2) {
                textColor = ColorRes2.colorMeritBronze;
            }

            // 添加到列表
            otherRankList.add(new MeritRankItem(
                    i + 1,
                    names[i],
                    MeritCalculator.computeMerit(meritValue),
                    textColor
            ));
        }
    }
    /**
     * 按比例缩放数值
     * @param count 该项的计数
     * @param baseCount 基准计数
     * @param baseValue 基准佛力值
     * @return 缩放后的佛力值
     */
    public final long scaleValue(double count, double baseCount, long baseValue) {
        // The cast truncates toward zero. Example: 143789 * (716.199 / 141600) ≈ 727.27, which
        // gives 727.
        return (long) (baseValue * (count / baseCount));
    }

    private static WindowInsetsCompat applyWindowInsets(View rootView, WindowInsetsCompat insets) {
        // Padding the root by the system bar insets keeps content out from under the transparent
        // bars; the insets are returned unconsumed so child views still receive them.
        Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        rootView.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
        return insets;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: summary views are found before updateSummary writes them, and bindViews
        // and loadData must run before setupRecycler and setupToggle use recyclerView, toggleView
        // and the filled lists.
        super.onCreate(savedInstanceState);
        // 启用 EdgeToEdge 使应用内容延伸到系统栏
        setupEdgeToEdge();
        setContentView(LayoutIds.activityMeritRank);
        View rootView = findViewById(ViewIds.main);
        ViewCompat.setOnApplyWindowInsetsListener(rootView, MeritRankActivity::applyWindowInsets);
        bindSummaryViews();
        setupToolbar();
        bindViews();
        loadData();
        setupRecycler();
        setupToggle();
    }

    public final void setupToggle() {
        // Starts on the first-list label, matching showingFirstList and the adapter's initial
        // rankList.
        toggleView.setText(StringRes.firstRankLabel);
        toggleView.setVisibility(View.VISIBLE);
        toggleView.setOnClickListener(this::onToggleClicked);
    }

    public final void updateSummary() {
        // Called only from bindSummaryViews in this class, so the hours and multiplier are read
        // once when the screen is created and not refreshed while it is shown.
        long accumulated = MeritCalculator.elapsedHours();
        double multiplier = MeritCalculator.growthMultiplier();
        // The default locale sets the digits and decimal separator; the multiplier is shown with
        // six decimals.
        String summary = String.format(Locale.getDefault(),
                "%s | 已过去: %d小时 | 增长倍数: %.6f",
                MeritCalculator.summaryPrefix(), accumulated, multiplier);
        summaryView.setText(summary);
        subtitleView.setText(MeritCalculator.subtitle());
    }

    public final void setupToolbar() {
        // 清空标题
        setTitle("");
        toolbar = findViewById(ViewIds.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            // 隐藏默认图标
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayShowHomeEnabled(false);
            }
            getSupportActionBar().setHomeButtonEnabled(false);
            // 设置返回按钮
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            if (toolbar != null) {
                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends the toolbar's up arrow through the normal back handling, which
                        // closes this screen by default.
                        onBackPressed(); // 触发返回行为
                    }
                });
            }
        }
    }

    public final void bindSummaryViews() {
        // These must be assigned before updateSummary, which writes both views.
        summaryView = findViewById(ViewIds.summaryText);
        subtitleView = findViewById(ViewIds.subtitleText);
        updateSummary();
    }

    public final void onToggleClicked(View v) {
        // 通过adapter更新数据，确保正确刷新
        showingFirstList = !showingFirstList;
        if (showingFirstList) {
            toggleView.setText(StringRes.firstRankLabel);
            adapter.updateItems(rankList);

        } else {
            toggleView.setText(StringRes.secondRankLabel);
            adapter.updateItems(otherRankList);
        }
    }

    public final void setupRecycler() {
        // The adapter starts on rankList, so loadData and bindViews must already have run.
        adapter = new MeritRankAdapter(rankList, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    private void bindViews() {
        toggleView = findViewById(ViewIds.meritRankTopTitle);
        recyclerView = findViewById(ViewIds.meritRankList);
        // This TextView carries the screen title text; its id does not give it a click action
        // here.
        TextView backButton = findViewById(ViewIds.backButton);
        backButton.setText(StringRes.meritRankTitle);

    }
    public final long getBaseValue(){
        // This fixed base becomes row 1 of the second list and the scale for every other row
        // there.
        return 143789;
    }
}
