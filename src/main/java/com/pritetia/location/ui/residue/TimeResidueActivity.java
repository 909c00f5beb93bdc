/*
 * Shows how much of the current year is left. initData sets the title, then initCalendar fills the
 * header with the current month's day count as a share of the year and sets up a non-scrolling
 * 31-column grid. It then computes the remaining time once and renders it. The mode switch chooses
 * between whole numbers and two-decimal values of the same stored figures, and it re-renders on
 * every toggle.
 */
package com.pritetia.location.ui.residue;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.pritetia.location.R;
import com.pritetia.location.base.MyBaseActivity;
import com.orhanobut.logger.Logger;

import java.text.DecimalFormat;

import unnamed.AppUtils;
import unnamed.CalendarAdapter;
import unnamed.DateUtils;
import unnamed.SpaceItemDecoration;
import unnamed.ActivityTimeResidueBinding;

/**
 * 时间剩余页面
 */
public class TimeResidueActivity extends MyBaseActivity<ActivityTimeResidueBinding, TimeResidueViewModel> implements View.OnClickListener {

    private ImageView backButton;
    private TextView titleView;
    private CalendarAdapter calendarAdapter;

    // 是否是闰年
    private boolean isLeapYear;
    // 当前年
    private int year;
    /**
     * The exact and truncated fields are filled together in calculateRemaining and read only by
     * updateDisplay, which picks one set depending on the switch.
     */
    private float monthsLeftExact;
    private float weeksLeftExact;
    private float daysLeftExact;
    private float hoursLeftExact;
    private float minutesLeftExact;
    private int monthsLeft;
    private int weeksLeft;
    private int daysLeft;
    private int hoursLeft;
    private int minutesLeft;
    private DecimalFormat formatter;

    // 初始化日历
    private void initCalendar() {
        // Also stores the current year in the field, which the header text uses below.
        isLeapYear = DateUtils.isLeapYear(year = DateUtils.getCurrentYear());
        int day = DateUtils.getDaysInCurrentMonth();
        Logger.d("是否是闰年 == " + isLeapYear + "当月的天数为 == " + day);
        int yearDays = isLeapYear ? 366 : 365;
        // Ratio of this month's days to the year's days: 31 / 365 ≈ 0.0849, which the ##.# pattern
        // shows as 8.5 %.
        float ratio = day * 1f / yearDays;
        DecimalFormat df = new DecimalFormat("##.#");
        binding.dayCountText.setText(day + "/" + yearDays);
        binding.dayPercentText.setText(df.format(ratio * 100) + " %");
        binding.yearText.setText(year + "");

        calendarAdapter = new CalendarAdapter(isLeapYear, DateUtils.getCurrentMonth(), DateUtils.getCurrentDay());
        // 31 spans per row, matching the 31 passed to the spacing decoration; vertical scrolling
        // is disabled on the grid.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 31) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        binding.calendarGrid.setLayoutManager(layoutManager);
        binding.calendarGrid.setAdapter(calendarAdapter);
        binding.calendarGrid.addItemDecoration(new SpaceItemDecoration(31, AppUtils.dp2px(this, 3), false));

        // 初始化剩余时间。
        calculateRemaining();

        // calculateRemaining must run before this, because it creates the formatter that
        // updateDisplay uses when the switch is on.
        updateDisplay();
    }

    // 计算剩余时间。
    private void calculateRemaining() {
        int year = DateUtils.getCurrentYear();
        int month = DateUtils.getCurrentMonth();
        float day = DateUtils.getDaysPassedInMonth();
        float days = DateUtils.getMonthLength();

        // 剩余月份
        formatter = new DecimalFormat(".##");
        // Whole months after the current one, plus the unused fraction of the current month. If
        // getCurrentMonth returns 3 with 10 of 31 days passed, this gives 9 + 21/31 ≈ 9.68.
        monthsLeft = 12 - month;
        monthsLeftExact = (monthsLeft + ((days - day) / days));
        // 剩余周数
        double second = DateUtils.getSecondsUntil(DateUtils.parseDate((year + 1) + "-01-01"));
        double minute = second / 60;
        double hour = minute / 60;
        double dayR = hour / 24d;
        double weekR = dayR / 7;
        weeksLeft = (int) weekR;
        weeksLeftExact = (float) weekR;
        // 剩余天数
        daysLeft = (int) dayR;
        daysLeftExact = (float) dayR;
        // 剩余小时
        hoursLeft = (int) hour;
        hoursLeftExact = (float) hour;
        // 剩余分钟
        minutesLeft = (int) minute;
        minutesLeftExact = (float) minute;
        // The switch listener is attached here, so toggling only redraws these stored figures and
        // does not recompute them.
        binding.modeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateDisplay();
            }
        });
    }

    private void initViews() {
        int year = DateUtils.getCurrentYear();
        titleView = findViewById(R.id.title_text_view);
        titleView.setText(year + "年剩余");
        backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(this);
    }

    // 更新显示。
    private void updateDisplay() {
        // When checked, the exact values go through the .## pattern, so 9.677 shows as 9.68; when
        // unchecked, the truncated integers are shown.
        if(binding.modeSwitch.isChecked()) {
            // 选中。
            binding.monthsLeftText.setText(formatter.format(monthsLeftExact));
            binding.weeksLeftText.setText(formatter.format(weeksLeftExact));
            binding.daysLeftText.setText(formatter.format(daysLeftExact));
            binding.hoursLeftText.setText(formatter.format(hoursLeftExact));
            binding.minutesLeftText.setText(formatter.format(minutesLeftExact));
        } else {
            binding.monthsLeftText.setText(monthsLeft + "");
            binding.weeksLeftText.setText(weeksLeft + "");
            binding.daysLeftText.setText(daysLeft + "");
            binding.hoursLeftText.setText(hoursLeft + "");
            binding.minutesLeftText.setText(minutesLeft + "");
        }
    }

    @Override
    public void initData() {
        super.initData();
        initViews();
        initCalendar();
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.back_button) {
            finish();
        }
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_time_residue;
    }

    @Override
    public int getVariableId() {
        return 23;
    }
}
