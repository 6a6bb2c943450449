/*
 * Shows a bottom sheet where the user sets a validity window and a read-count limit, then passes
 * the values to two listeners. Start and end are kept as epoch milliseconds in strtTime and
 * endTime, where 0 means unset. The start is rounded down to its minute, and an end picked while
 * no start is set is pushed to the last millisecond of its minute. One time picker, built on first
 * use, serves both fields, and isStartDay tells onTimeSet which field a selection belongs to.
 * Values can be preloaded with setSetDate before the view is created, and both listeners must be
 * set before the close or clear buttons are tapped.
 */
package com.dalnoto.iui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.contrarywind.view.WheelView;
import com.dalnoto.R;
import com.dalnoto.time.NowTime;
import com.dalnoto.utils.StringUtils;
import com.dalnoto.utils.TLog;
import com.dalnoto.utils.TimeUtil;
import com.dalnoto.widght.toasty.Toasty;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.angmarch.views.NiceSpinner;
import org.angmarch.views.OnSpinnerItemSelectedListener;

public class ValidationBottomSheetFragment extends BaseFullBottomSheetFragment {
    @BindView(R.id.sw_time)
    Switch sw_time;
    @BindView(R.id.time_mode)
    TextView tv_model;
    @BindView(R.id.tv_start_day)
    TextView tv_start_day;
    @BindView(R.id.tv_end_day)
    TextView tv_end_day;
    @BindView(R.id.tv_time_num)
    TextView tv_time_num;
    @BindView(R.id.tv_time_zoom)
    TextView tv_time_zoom;
    @BindView(R.id.layout_start_day)
    LinearLayout layout_start_day;
    @BindView(R.id.layout_end_day)
    LinearLayout layout_end_day;
    @BindView(R.id.layout_time_num)
    RelativeLayout layout_time_num;
    @BindView(R.id.layout_time_zoom)
    LinearLayout layout_time_zoom;
    @BindView(R.id.day_start)
    ImageView iv_start_day;
    @BindView(R.id.day_end)
    ImageView iv_end_day;
    @BindView(R.id.time_num)
    ImageView iv_time_num;
    @BindView(R.id.time_zoom)
    ImageView iv_time_zoom;
    @BindView(R.id.sw_layout)
    LinearLayout sw_layout;
    @BindView(R.id.time_cancel)
    ImageView time_cancle;
    @BindView(R.id.time_save)
    TextView time_clear;
    @BindView(R.id.spinner)
    NiceSpinner niceSpinner;
    @BindView(R.id.container)
    FrameLayout container;

    /**
     * Built on the first tap of either date row and shared by both rows; onDestroy drops it, so
     * the next open builds a new one.
     */
    TimePickerView pvTime;

    OptionsPickerView optionsPickerView;


    OnTimeSaveListenser listenser;

    OnSaveListener saveListener;

    /**
     * Picks the field onTimeSet writes: true for the start row, false for the end row. Each row's
     * click handler sets it just before showing the picker.
     */
    boolean isStartDay = true;
    /**
     * Start of the window in epoch milliseconds; 0 means unset, and initValidation then fills in
     * the current minute.
     */
    long strtTime = 0;
    /**
     * End of the window in epoch milliseconds; 0 means no end, and turning the switch off always
     * resets it to 0.
     */
    long endTime = 0;
    String times_count = "";//阅读次数

    /**
     * Set when the close button finds a start, an end or a count, and cleared by the clear button;
     * read back through timeSaved.
     */
    boolean isSave = false;//保存了时间

    /**
     * Spinner row to select when the view is created, looked up in timeList by setSetDate.
     */
    private int index=0;

    /**
     * Copy of the minute-aligned start last computed by initValidation.
     */
    private long oldStartTime=0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view;
        view = inflater.inflate(R.layout.validation_layout, container, false);
        // Binding must happen here, before onViewCreated, since every handler set up there uses
        // the bound views.
        ButterKnife.bind(this, view);
        return view;
    }



    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TLog.d("----------------onViewCreated");
        // initValidation runs first so the start label is filled before the handlers and switch
        // state are set up.
        initValidation();
        initView();
        // A preloaded end time turns range mode on. initView has already attached the switch
        // listener, so setChecked(true) fires it and fills the end label. setChecked(false) on a
        // switch that is already off fires no callback, so the disabled look is applied here by
        // hand.
        if (endTime != 0){
            sw_time.setChecked(true);
        }else {
            sw_time.setChecked(false);
            layout_end_day.setEnabled(false);
            tv_end_day.setTextColor(getResources().getColor(R.color.text_grey));
        }


        // Rebuilt on every view creation. The six rows must stay in the same order as timeList,
        // because the listener below indexes both lists with the same position.
        dataset.clear();
        dataset.add(getString(R.string.unlimit_times));
        dataset.add("1 "+getString(R.string.one_time));
        dataset.add("2 "+getString(R.string.count_times));
        dataset.add("3 "+getString(R.string.count_times));
        dataset.add("4 "+getString(R.string.count_times));
        dataset.add("5 "+getString(R.string.count_times));

        niceSpinner.attachDataSource(dataset);
        niceSpinner.setPadding(getResources().getDimensionPixelSize(R.dimen.dp_16),0,0,0);

        niceSpinner.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                // Position 0 stores an empty count, meaning unlimited; position 3 stores "3".
                String time= (String)dataset.get(position);
                tv_time_num.setText(time);
                times_count=timeList.get(position);

            }
        });
        // index is -1 when setSetDate received a count that timeList does not contain.
        niceSpinner.setSelectedIndex(index);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TLog.d("-------onCreate----");
    }

    /**
     * Fills strtTime with the current time rounded down to the whole minute when it is unset, then
     * shows it. The seconds are read from the text after the last colon of the formatted time and
     * subtracted. For example, 157,480 ms becomes 157 s, the text ends in 37, and (157 - 37) *
     * 1000 gives 120,000 ms. A start that is already set is kept and only redisplayed.
     */
    private void initValidation() {
        if (strtTime==0){
            strtTime = NowTime.now();
            TLog.e("开始时间 " + strtTime);
            strtTime = strtTime / 1000;
            String closeTime = TimeUtil.timeStamp2Date(strtTime,"yyyy-MM-dd HH:mm:ss");
            TLog.e("开始时间 以秒开始："+strtTime+" 截出来的秒："+closeTime);

            closeTime = closeTime.substring(closeTime.lastIndexOf(":") + 1);
            if (!StringUtils.isEmpty(closeTime)) {
                strtTime = (strtTime - Integer.valueOf(closeTime)) * 1000;
            }
            TLog.e("开始时间 0秒,000毫秒开始："+strtTime);
            oldStartTime=strtTime;

        }
        tv_start_day.setText(TimeUtil.timeStamp2Date(strtTime,"yyyy-MM-dd HH:mm"));

    }

    // Click handling below is throttled by the ClickFilterHook aspect at build time.
    private void initView() {
        // Lets a tap anywhere on the row toggle the switch, which then runs the change listener
        // below.
        sw_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sw_time.isChecked()) {
                    sw_time.setChecked(false);
                } else {
                    sw_time.setChecked(true);
                }
            }
        });

        // Keeps the end row in step with range mode. When on, the row is enabled with a white
        // background and black text; when off, it is disabled and grey.
        sw_time.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                tv_model.setText(b ? R.string.time_model_on : R.string.time_model_off);
                layout_end_day.setEnabled(b);
                layout_end_day.setBackgroundResource(b ? R.drawable.white_small_round_bg : R.drawable.grey_samll_round_bg);
                tv_end_day.setTextColor(b ? getResources().getColor(R.color.text_black) : getResources().getColor(R.color.text_grey));
                if (b) {//开启区间模式
                    if (endTime != 0) {
                        tv_end_day.setText(TimeUtil.timeStamp2Date(endTime, "yyyy-MM-dd HH:mm"));
                    }
                } else {//退出区间模式
                    // Leaving range mode discards the end, so getEndTime returns 0 until a new end
                    // is picked.
                    endTime = 0;
                    tv_end_day.setText("");
                }
            }
        });

        // Puts the switch in its off state; onViewCreated then applies the preloaded state.
        sw_time.setChecked(false);

        layout_start_day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isStartDay = true;
                // The picker is created on first use only.
                if (pvTime == null) {
                    initTimePicker1();
                }
                // Opens the wheel on the stored start when there is one.
                if (strtTime != 0) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(strtTime);
                    pvTime.setDate(calendar);
                }
                pvTime.show();
            }
        });
        layout_end_day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This handler runs only while the row is enabled, and the switch listener ties
                // that to range mode.
                isStartDay = false;
                if (pvTime == null) {
                    initTimePicker1();
                }
                if (endTime != 0) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(endTime);
                    pvTime.setDate(calendar);
                }
                pvTime.show();
            }
        });


        layout_time_zoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        time_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts as saved when either time is nonzero or a count other than unlimited is
                // chosen; with nothing set, isSave ends false.
                if ((getStartTime()!=0|getEndTime()!=0)|!StringUtils.isEmpty(getTimeCount())){
                    isSave = true;
                }else {
                    isSave = false;
                }
                // saveListener is told first, then the sheet is hidden, and listenser receives the
                // values last, with the saved flag. Both listeners must be set, or these calls fail.
                saveListener.onSave();
                if (getBehavior()!=null){
                    getBehavior().setState(BottomSheetBehavior.STATE_HIDDEN);
                    dismiss();
                }
                listenser.onTimeSave(strtTime, endTime, times_count,isSave);

            }
        });
        time_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are reset first, so listenser below receives 0, 0 and an empty count.
                isSave = false;
                clearDate();
                saveListener.onSave();
                if (getBehavior()!=null){
                    getBehavior().setState(BottomSheetBehavior.STATE_HIDDEN);
                    dismiss();
                }
                listenser.onTimeSave(strtTime, endTime, times_count,isSave);
            }
        });
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the picker forces initTimePicker1 to build a new one the next time a date row
        // is tapped.
        pvTime=null;
    }

    /**
     * Builds the shared picker, limited to dates from now up to the same month and day in 2030.
     * Year, month, day, hour and minute wheels are shown and seconds are hidden. The finish button
     * calls returnData, which delivers the wheel date to onTimeSelect and then to onTimeSet;
     * cancel only dismisses.
     */
    final void initTimePicker1() {
        Date date = new Date(NowTime.now());
        // Double.parseDouble trims whitespace, so the trailing space in each pattern does not
        // break the parse.
        double time1 = Double.parseDouble(new SimpleDateFormat("yyyy ").format(date));
        double time2 = Double.parseDouble(new SimpleDateFormat("MM ").format(date));
        double time3 = Double.parseDouble(new SimpleDateFormat("dd ").format(date));
        Calendar selectedDate = Calendar.getInstance();
        Calendar startCalendar = Calendar.getInstance();
        Calendar endCalendar = Calendar.getInstance();




        // The formatted month is 1-based while Calendar months are 0-based, hence the minus one.
        endCalendar.set(2030, (int) time2 - 1, (int) time3);
        pvTime = new TimePickerBuilder(getActivity(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v1) {//选中事件回调
                onTimeSet(date);
            }
        })
                .setOutSideCancelable(true)
                .isCyclic(false)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(16)
                .setType(new boolean[]{true, true, true, true, true, false})
                .setRangDate(startCalendar, endCalendar)
                .setLabel("", "", "", "", "", "")
                .isCenterLabel(false)
                .isDialog(false)
                .setDecorView(getContanir())
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvCancle = (TextView) v.findViewById(R.id.iv_cancel);
                        final TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);

                        tvCancle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvTime.dismiss();
                            }
                        });

                        tvFinish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvTime.returnData();
                                pvTime.dismiss();
                            }
                        });
                    }
                })
                .build();
    }

    /**
     * Builds a separate options wheel with fixed English labels. A selection only updates
     * tv_time_num and does not change times_count.
     */
    private void initOptionPick(){
        List<String> mOptionsItems = new ArrayList<>();
        mOptionsItems.add("Unlimited access");
        mOptionsItems.add("1 Times");
        mOptionsItems.add("2 Times");
        mOptionsItems.add("3 Times");
        mOptionsItems.add("4 Times");
        mOptionsItems.add("5 Times");

        optionsPickerView = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = mOptionsItems.get(options1);
                tv_time_num.setText(tx);
            }
        })
                .setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);
                        final TextView ivCancel = (TextView) v.findViewById(R.id.iv_cancel);

                        tvFinish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                optionsPickerView.returnData();
                                optionsPickerView.dismiss();
                            }
                        });

                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                optionsPickerView.dismiss();
                            }
                        });

                    }
                })
                .setDividerType(WheelView.DividerType.WRAP)
                .setLineSpacingMultiplier(2f)
                .setContentTextSize(20)
                .setOutSideCancelable(true)
                .setSelectOptions(2)
                .build();



        // The list has one level, so only options1 carries meaning in the callback.
        optionsPickerView.setPicker(mOptionsItems);//一级选择器
    }


    /**
     * Applies a picked date to the field isStartDay names, checking it against the other field
     * when that field is set. With no end set, a start is rounded down to its minute. With an end
     * set, a start equal to or later than the end is rejected with a toast and cleared, and an
     * earlier one is stored as picked. An end is taken only while the switch is on.
     */
    private void onTimeSet(Date date) {
        if (isStartDay) {
            //时间段的设置，要判断开始不能晚于结束
            if (endTime == 0) {
                strtTime = date.getTime();
                TLog.e("开始时间 " + strtTime);
                strtTime = strtTime / 1000;
                String closeTime = TimeUtil.dateToString4(date);
                TLog.e("开始时间 以秒开始："+strtTime+" 截出来的秒："+closeTime);

                closeTime = closeTime.substring(closeTime.lastIndexOf(":") + 1);
                if (!StringUtils.isEmpty(closeTime)) {
                    strtTime = (strtTime - Integer.valueOf(closeTime)) * 1000;
                }
                TLog.e("开始时间 0秒,000毫秒开始："+strtTime);

                tv_start_day.setText(TimeUtil.dateToString3(date));
            } else {
                // Equal instants are handled separately so the user sees the time-limit message
                // rather than the start-after-end one.
                if (endTime == date.getTime()) {
                    Toasty.error(getActivity(), getString(R.string.input_time_limit)).show();
                    tv_start_day.setText("");
                    strtTime = 0;
                } else if (endTime > date.getTime()){
                    strtTime = date.getTime();
                    tv_start_day.setText(TimeUtil.dateToString3(date));
                }else {
                    Toasty.error(getActivity(), getString(R.string.input_start_time_limit)).show();
                    tv_start_day.setText("");
                    strtTime = 0;
                }
            }
        } else {
            // With range mode off, a picked end date is ignored and nothing changes.
            if (sw_time.isChecked()) {//要求是打开结束时间的
                if (strtTime == 0) {
                    endTime = date.getTime();
                    TLog.e("开始时间 " + endTime);
                    endTime = endTime / 1000;
                    String closeTime = TimeUtil.dateToString4(date);

                    TLog.e("开始时间 以秒开始："+endTime+" 截出来的秒："+closeTime);

                    String seconds = closeTime.substring(closeTime.lastIndexOf(":") + 1);

                    TLog.e("开始时间 秒开始："+endTime);
                    if (!StringUtils.isEmpty(closeTime)) {
                        // Moves the end to the last millisecond of its minute. For example,
                        // 157,480 ms gives 157 s with seconds 37, and (157 - 37 + 59) * 1000 + 999
                        // = 179,999.
                        endTime = (endTime - Integer.valueOf(seconds)+59) * 1000+999;
                    TLog.e("开始时间 以59秒999毫秒开始："+endTime);
                    }


                    tv_end_day.setText(TimeUtil.dateToString3(date));
                } else {
                    // The end must be strictly after the start. An equal time gives one message
                    // and an earlier time another, and both clear the end.
                    if (strtTime == date.getTime()) {//选择的时间和开始时间一致 Toast
                        Toasty.error(getActivity(), getString(R.string.input_time_limit)).show();
                        tv_end_day.setText("");
                        endTime = 0;
                    } else if (strtTime<date.getTime()){
                        endTime = date.getTime();
                        TLog.e("开始时间 " + endTime);
                        endTime = endTime / 1000;
                        String closeTime = TimeUtil.dateToString4(date);

                        TLog.e("开始时间 以秒开始："+endTime+" 截出来的秒："+closeTime);

                        String seconds = closeTime.substring(closeTime.lastIndexOf(":") + 1);

                        TLog.e("开始时间 秒开始："+endTime);
                        if (!StringUtils.isEmpty(closeTime)) {
                            endTime = (endTime - Integer.valueOf(seconds)+59) * 1000+999;
                            TLog.e("开始时间 以59秒999毫秒开始："+endTime);
                        }

                        tv_end_day.setText(TimeUtil.dateToString3(date));

                    }else {
                        Toasty.error(getActivity(), getString(R.string.input_ent_time_limit)).show();
                        tv_end_day.setText("");
                        endTime = 0;
                    }

                }
            }
        }
        TLog.d("=-=======设置的时间："+strtTime+" "+endTime);
    }



    public long getStartTime() {
        return strtTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getTimeCount() {
        return times_count;
    }
    /**
     * Reads range mode from the switch, so it needs the view to exist.
     */
    public boolean getIsEndtime(){
        return sw_time.isChecked();
    }

    /**
     * initValidation runs while strtTime still holds its old value, so it only redisplays that
     * start. strtTime is then zeroed, and the next view creation computes a fresh current minute.
     * Turning the switch off fires its listener only if it was on, so the end row is greyed here
     * explicitly as well.
     */
    public void clearDate() {
        niceSpinner.setSelectedIndex(0);
        initValidation();
        strtTime = 0;
        endTime = 0;
        times_count = "";
        tv_end_day.setText("");
        sw_time.setChecked(false);
        layout_end_day.setEnabled(false);
        tv_end_day.setTextColor(getResources().getColor(R.color.text_grey));
    }



    /**
     * Preloads values before the sheet is shown; onViewCreated applies them. The spinner row is
     * looked up in timeList, giving -1 for a count it does not contain.
     */
    public void setSetDate(long startTime,long endTime,String timesCount){
        TLog.d("--------------设置时间:"+startTime+" "+endTime+" "+timesCount);
        strtTime = startTime;
        this.endTime=endTime;
        this.times_count=timesCount;
        index=timeList.indexOf(times_count);
    }

    /**
     * Result of the last close or clear tap; false before either has happened.
     */
    public boolean timeSaved() {
        return isSave;
    }

    public interface OnTimeSaveListenser {
        void onTimeSave(long startTime, long endTime, String timeCount, boolean timeIsSaved);
    }

    public void setOnSaveTimeListener(OnTimeSaveListenser listenser) {
        this.listenser = listenser;
    }

    public void setOnSaveListener(OnSaveListener saveListener) {
        this.saveListener = saveListener;
    }
    /**
     * Spinner labels, filled in onViewCreated; each position matches the same position in
     * timeList.
     */
    private final List<String> dataset =new ArrayList<>();

    /**
     * Count stored for each spinner row, with an empty string for unlimited.
     */
    private final List<String> timeList=new LinkedList<>(Arrays.asList("","1","2","3","4","5"));


}
