/*
 * Measures how long the user reads, driven by a Handler that ticks every 500 ms between startTask
 * and endTask. Each tick checks the clock against a 30-minute end mark and a one-minute end mark,
 * reports one-minute progress to the ReaderEventListener, fires callbacks at 3, 15 and 60 minutes
 * of first-week reading, and passes running totals to a minute listener. Today's total and a
 * first-week total are stored as preferences: checkTodayTime rolls them over when the date
 * changes, and endTask adds the session's elapsed time. A second Handler ends the session if no
 * new page is counted within two minutes.
 */
package com.web.ibook.mode;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.web.ibook.base.BaseApplication;
import com.web.ibook.analytics.AnalyticsTracker;
import com.web.ibook.analytics.FacebookLogger;
import com.web.ibook.common.constant.EventKeys;
import com.web.ibook.utils.common.DateUtils;
import com.web.ibook.utils.common.LogUtil;
import com.web.ibook.utils.common.SpUtils;
import com.web.ibook.listener.ReaderCallbacks;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Date;

public class ReadTimeTask implements ReaderCallbacks {
  private int MSG = 0;//开始阅读模式计时时间到
  public static final String TAG = "ReadTimeTask";
  public static final String TODAY_TIME = "today_time";
  public static final String TODAY_TOTAL_READ_TIME = "today_total_read_time";//今日阅读时间 (毫秒)
  public static final String WEEK_TOTAL_READ_TIME = "week_total_read_time";//第一周累积阅读时间 (毫秒)
  public static String  _7_END_TIME = "_7_end_time";//第一周结束时间 (时间戳)

  private static final long INTERVAL_30 = 1000 * 60 * 30;
  private static final long INTERVAL_1 = 1000 * 60;
  private WeakReference<ReaderEventListener> mCallback;
  private boolean isEnd = false;//是否结束了
  private long mStartTime = 0;//阅读开始时间
  private long mOneIntervalStartTime = 0;//阅读一个周期开始时间
  private long mEndTime = 0;//阅读结束时间
  /**
   * Holds today's total only as of startTask; the live total is this value plus now minus
   * mStartTime, as computed in handleTimeInterval and endTask.
   */
  private long mTodayTotalTime = 0;//今日阅读总时间(重置阅读时间和当天累积阅读时间)
  private long m1EndTime = 0;//一分钟周期阅读结束时间
  private long mWeekTotalTime = 0;//本周累积阅读时间
  /**
   * A value of -1 means no mark is set for this session; otherwise it is the wall-clock time at
   * which the week total reaches three minutes.
   */
  private long mEndWeek3Min = -1;//本周时段3阅读结束时间(三分钟)
  private long mEndWeek15Min = -1;//本周时段2阅读结束时间(十五分钟)
  private long mEndWeek60Min = -1;//本周时段1阅读结束时间(六十分钟)
  private final long MIN_3  = 1000 * 60 * 3;//三分钟
  private final long MIN_15  = 1000 * 60 * 15;//十五分钟
  private final long MIN_60  = 1000 * 60 * 60;//六十分钟
  private final String FIRST_10  = "FIRST_10";//第一周第一个时段
  private final String FIRST_20  = "FIRST_20";//第一周第二个时段
  private final String FIRST_30  = "FIRST_30";//第一周第三个时段
  @SuppressLint("HandlerLeak")
  private Handler mTimeHandler = new Handler() {
    // Runs on each tick and always re-queues itself at the end, so the loop continues until isEnd
    // is set or the queue is cleared.
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      // A tick already queued when endTask runs returns here without re-sending, which ends the
      // chain.
      if (isEnd) {
        return;
      }
      long currentTimeMillis = System.currentTimeMillis();
      // The 30-minute mark was reached; it can fall earlier than 30 minutes after start because
      // startTask subtracts time already read today.
      if (currentTimeMillis>= mEndTime) {
        // The flag defaults to true and is cleared here, so the one-time event is logged only on
        // the first completed interval ever.
        if(SpUtils.getBoolean(BaseApplication.getAppContext(),"is_first_30_read",true)){
          FacebookLogger.getInstance(BaseApplication.getAppContext()).logEvent("read_timesup_one_time");
          AnalyticsTracker.getInstance(BaseApplication.getAppContext()).trackEvent("read_timesup_one_time");
          SpUtils.putBoolean(BaseApplication.getAppContext(),"is_first_30_read",false);
        }
        FacebookLogger.getInstance(BaseApplication.getAppContext()).logEvent("read_timesup");
        AnalyticsTracker.getInstance(BaseApplication.getAppContext()).trackEvent("read_timesup");
        // The listener sees the interval end and a new one start in the same tick; restart30Task
        // then moves both end marks to full intervals from now.
        if (mCallback != null&& mCallback.get() != null) {
          LogUtil.debug(TAG, " times30Up");
          AnalyticsTracker.getInstance(BaseApplication.getAppContext()).trackEventWithAttribute("read_timesup_value", "2");
          mCallback.get().onProgress(100);
          mCallback.get().onTaskEnd();
          mCallback.get().onTaskStart();
          restart30Task();
        } else {
          LogUtil.debug(TAG, " callback :"+ String.valueOf(mCallback)+ "--mCallback.get():"	+ String.valueOf(mCallback.get()));
        }
      } else {
        // The time left in the current minute decides whether the minute is finished or its
        // progress is reported.
        long restTime = m1EndTime - System.currentTimeMillis();
        if (restTime <= 0) {
          if (mCallback != null&& mCallback.get() != null) {
            mCallback.get().onProgress(100);
            mCallback.get().onTaskEnd();
          }
          restart1Task();
        } else {
          // Example: with 15,000 ms left, useTime is 45,000 ms and progress is 45,000 × 100 /
          // 60,000 = 75.
          long useTime = INTERVAL_1- restTime;
          int progress = (int) (useTime * 100 / INTERVAL_1);
          if (mCallback != null&& mCallback.get() != null) {
            mCallback.get().onProgress(progress);
          }
        }
        // Logs the seconds read in the current 30-minute interval, taken as 30 minutes minus the
        // time left until mEndTime.
        LogUtil.info(TAG," has read time: :"+ (INTERVAL_30 - (mEndTime - System.currentTimeMillis()))/1000);
      }

      // Milestones are checked on every tick, whichever branch ran above.
      handleFirstTask(currentTimeMillis);

      // 调用分钟计时回调
      handleTimeInterval();
      mTimeHandler.sendEmptyMessageDelayed(MSG, 500);
    }
  };

  /**
   * Each milestone fires only once across sessions, because its preference flag is cleared before
   * the callback runs. It fires only when its mark is set (not -1) and the clock has reached it.
   */
  private void handleFirstTask(long currentTimeMillis) {
      if (mCallback != null&& mCallback.get() != null) {
        if(SpUtils.getBoolean(BaseApplication.getAppContext(),FIRST_10,true)&&(mEndWeek3Min >= 0) && (mEndWeek3Min - currentTimeMillis <= 0)){
          SpUtils.putBoolean(BaseApplication.getAppContext(),FIRST_10,false);
          LogUtil.info(TAG, "FirstWeek firstTimes3MinUp");
          mCallback.get().onReadThreeMinutes();
        }
        if(SpUtils.getBoolean(BaseApplication.getAppContext(),FIRST_20,true)&&(mEndWeek15Min >= 0) && (mEndWeek15Min - currentTimeMillis <= 0)){
          SpUtils.putBoolean(BaseApplication.getAppContext(),FIRST_20,false);
          LogUtil.info(TAG, "FirstWeek firstTimes15MinUp");
          mCallback.get().onReadFifteenMinutes();
        }
        if(SpUtils.getBoolean(BaseApplication.getAppContext(),FIRST_30,true)&&(mEndWeek60Min >= 0) && (mEndWeek60Min - currentTimeMillis <= 0)){
          SpUtils.putBoolean(BaseApplication.getAppContext(),FIRST_30,false);
          LogUtil.info(TAG, "FirstWeek firstTimes60MinUp");
          mCallback.get().onReadSixtyMinutes();
        }
      }
  }

  // 分钟计时回调
  private WeakReference<ReaderCallbacks.ProgressListener> mMinutelyIntervalCallback;

  /**
   * Held weakly, so the minute callback stops once the listener is collected.
   */
  public void setMinutelyIntervalCallback(ReaderCallbacks.ProgressListener callback) {
    mMinutelyIntervalCallback = new WeakReference<>(callback);
  }

  public ReadTimeTask(ReaderEventListener callback) {
    mCallback = new WeakReference<>(callback);
  }

  /**
   * Every end mark is offset by time already read today, so intervals continue across sessions on
   * the same day rather than restarting.
   */
  public void startTask() {
    startCheckSlide();
    isEnd = false;
    mTodayTotalTime = checkTodayTime();
    // Example: with 40 minutes read today, has30ReadTime is 10 minutes, so mEndTime falls 20
    // minutes from now.
    long has30ReadTime = mTodayTotalTime % INTERVAL_30;
    mStartTime = System.currentTimeMillis();
    mOneIntervalStartTime = mStartTime;
    mEndTime = mStartTime + (INTERVAL_30 - has30ReadTime);
    LogUtil.info(TAG,"startTask startTime:" + DateUtils.formatDate(mStartTime, "HH:mm:ss")
            + "  endTime:"	+ DateUtils.formatDate(mEndTime, "HH:mm:ss")
            + "  hasReadTime:" + has30ReadTime / 1000);

    long has1ReadTime = mTodayTotalTime % INTERVAL_1;
    // INTERVAL_1 is one minute. With 90 s read today, 30 s of the current minute is used and
    // m1EndTime is 30 s from now.
    m1EndTime = mStartTime + (INTERVAL_1 - has1ReadTime);
    LogUtil.info(TAG,"checkpage startTime:" + DateUtils.formatDate(mStartTime, "HH:mm:ss")
            + "  m1EndTime:"	+ DateUtils.formatDate(m1EndTime, "HH:mm:ss")
            + "  has1ReadTime:" + has1ReadTime / 1000);

    // The stored week total covers earlier days only; today's part is added next.
    long weekTotalTime = SpUtils.getLong(BaseApplication.getAppContext(), WEEK_TOTAL_READ_TIME, 0L);
    // -1 (outside the first week) stays -1, so no first-week milestone is set.
    mWeekTotalTime = weekTotalTime < 0 ? weekTotalTime : mTodayTotalTime + weekTotalTime;

    // Milestones are set only while the week total lies in 0..60 min. The nesting means a mark is
    // set only if its threshold is not yet passed. Marks of an earlier session are cleared first;
    // unset marks stay -1, which handleFirstTask skips.
    mEndWeek3Min = mEndWeek15Min = mEndWeek60Min = -1;
    // Example: with 10 minutes read this week, the 60-minute mark is 50 minutes away and the
    // 15-minute mark is 5 minutes away, and the 3-minute mark stays -1.
    if(mWeekTotalTime>=0&&mWeekTotalTime<=MIN_60){
      mEndWeek60Min = mStartTime + (MIN_60 - mWeekTotalTime);//本次开始时间+(60min-本周已阅读时间)
      if(mWeekTotalTime<=MIN_15){
        mEndWeek15Min = mStartTime + (MIN_15 - mWeekTotalTime);//本次开始时间+(15min-本周已阅读时间)
        if(mWeekTotalTime<=MIN_3){
          mEndWeek3Min = mStartTime + (MIN_3 - mWeekTotalTime);//本次开始时间+(3min-本周已阅读时间)
        }
      }
    }

    LogUtil.info(TAG,"FirstWeek mWeekTotalTime:"+DateUtils.formatDuration(mWeekTotalTime,"HH:mm:ss")
            +"  mEndWeek10:"+DateUtils.formatDate(mEndWeek3Min,"HH:mm:ss")+"  left10:"+DateUtils.formatDuration(MIN_3 - mWeekTotalTime,"HH:mm:ss")
            +"  mEndWeek20:"+DateUtils.formatDate(mEndWeek15Min,"HH:mm:ss")+"  left20:"+DateUtils.formatDuration(MIN_15 - mWeekTotalTime,"HH:mm:ss")
            +"  mEndWeek30:"+DateUtils.formatDate(mEndWeek60Min,"HH:mm:ss")+"  left30:"+DateUtils.formatDuration(MIN_60 - mWeekTotalTime,"HH:mm:ss")
            +"  CurrentTime:"+DateUtils.formatDate(mStartTime,"HH:mm:ss"));

    // Clears any pending tick first, so a repeated startTask cannot run two tick chains at once.
    mTimeHandler.removeCallbacksAndMessages(null);
    mTimeHandler.sendEmptyMessage(MSG);
  }

  /**
   * Compares the stored date string with today's date. On a new day it folds the stored total into
   * the week total when in the first week, or writes -1 otherwise. It then resets today's total
   * and returns 0; on the same day it returns the stored total.
   */
  public static long checkTodayTime() {
    long todayTime = 0;
    if (!SpUtils.getString(BaseApplication.getAppContext(), TODAY_TIME, "null").equals(DateUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd"))) {
      //新的一天：累计第一周阅读时间并重置今日阅读时间
      if(isInFirstWeek()){
        // The stored today total still belongs to the last day recorded, so that day's reading is
        // added to the week here.
        long weekTotalTime = SpUtils.getLong(BaseApplication.getAppContext(), WEEK_TOTAL_READ_TIME, 0L)+SpUtils.getLong(BaseApplication.getAppContext(), TODAY_TOTAL_READ_TIME, 0L);
        LogUtil.info(TAG, "FirstWeek reset new day weekTotalTime:" + weekTotalTime);
        SpUtils.putLong(BaseApplication.getAppContext(), WEEK_TOTAL_READ_TIME, weekTotalTime);
      } else{
        SpUtils.putLong(BaseApplication.getAppContext(), WEEK_TOTAL_READ_TIME, -1L);
      }
      SpUtils.putString(BaseApplication.getAppContext(), TODAY_TIME, DateUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd"));
      SpUtils.putLong(BaseApplication.getAppContext(), TODAY_TOTAL_READ_TIME, 0L);
    } else {
      todayTime = SpUtils.getLong(BaseApplication.getAppContext(), TODAY_TOTAL_READ_TIME, 0L);
    }
    return todayTime;
  }

  /**
   * Stops both handlers, then adds the time since mStartTime to today's total and saves it with
   * today's date.
   */
  public void endTask() {
    endCheckSlide();
    isEnd = true;
    mTimeHandler.removeCallbacksAndMessages(null);

    mTodayTotalTime += (System.currentTimeMillis() - mStartTime);
    LogUtil.info(TAG,"endTask mTodayTotalTime:" + mTodayTotalTime / 1000);

    SpUtils.putLong(BaseApplication.getAppContext(), TODAY_TOTAL_READ_TIME, mTodayTotalTime);
    SpUtils.putString(BaseApplication.getAppContext(), TODAY_TIME,
            DateUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd"));
  }

  /**
   * Unlike startTask, both marks are set to full intervals from now.
   */
  private void restart30Task() {
    mOneIntervalStartTime = System.currentTimeMillis();
    mEndTime = mOneIntervalStartTime + INTERVAL_30;
    m1EndTime = mOneIntervalStartTime + INTERVAL_1;
  }

  private void restart1Task() {
    mOneIntervalStartTime = System.currentTimeMillis();
    m1EndTime = mOneIntervalStartTime + INTERVAL_1;
  }

  long minutely = 0;
  private void handleTimeInterval() {
    // The whole number of minutes since the epoch, so the callback fires at most once per clock
    // minute, and always on the first tick because minutely starts at 0.
    long minutely_now = System.currentTimeMillis() / (1000*60);
    if (minutely_now == minutely) {
      return;
    }

    minutely = minutely_now;

    // Both totals include the running session; the week value uses mWeekTotalTime, which already
    // includes today's total from startTask.
    long todayReadTime = mTodayTotalTime + (System.currentTimeMillis() - mStartTime);
    long weekReadTime = mWeekTotalTime + (System.currentTimeMillis() - mStartTime);

    if (mMinutelyIntervalCallback != null && mMinutelyIntervalCallback.get() != null) {
      mMinutelyIntervalCallback.get().onMinuteTick(todayReadTime, weekReadTime);
    }
  }

  public boolean isEnded() {
    return isEnd;
  }

  // ---------------------检测第一周阅读时间-------------------------
  public static void set7EndTime(){
    Calendar calendar = Calendar.getInstance();
    int day = calendar.get(Calendar.DATE);
    // Calendar is lenient by default, so a date past the month's end rolls into the next month.
    calendar.set(Calendar.DATE, day + 7);
    Date endTime = calendar.getTime();
    SpUtils.putLong(BaseApplication.getAppContext(), _7_END_TIME, endTime.getTime());
  }

  public static long get7EndTime(){
    return SpUtils.getLong(
            BaseApplication.getAppContext(), _7_END_TIME, 0L);
  }

  /**
   * If set7EndTime was never called, the default of 0 lies in the past, so this returns false.
   */
  public static boolean isInFirstWeek(){
    return get7EndTime()-System.currentTimeMillis()>=0;
  }
  // ---------------------检测第一周阅读时间-------------------------

  //------------------------检测阅读活跃--------------------

  @SuppressLint("HandlerLeak")
  private Handler mCheckHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      if (MSG_CHECK_NEXT_PAGE == msg.what) {
        // The session continues only if the page count rose since the last check; an unchanged or
        // zero count ends it.
        if ((EventKeys.readPageCount > 0) && (EventKeys.readPageCount> mlastReadCount)) {
          //记录阅读数变化
          LogUtil.info(TAG,"checkpage handleMessage  mReadPageCountForTimeTask:"+ EventKeys.readPageCount+ "---mlastReadCount:"+ mlastReadCount);
          mlastReadCount = EventKeys.readPageCount;
          startCheckSlide();
        } else {
          //阅读数未变化，关闭时段阅读
          LogUtil.debug(TAG,"checkpage toEndTask  mReadPageCountForTimeTask:"+ EventKeys.readPageCount);
          // endTask runs only once, even if a check message arrives after the session has already
          // ended.
          if (!isEnded()) {
            LogUtil.debug(TAG,"checkpage endTask");
            endTask();
          }
        }
      }
    }
  };
  private int mlastReadCount = 0;

  private int MSG_CHECK_NEXT_PAGE = 0;//检测阅读数变化防误操作
  /**
   * Two minutes without a new page counts as inactivity.
   */
  private int CHECK_TIME_INTERVAL = 1000*60*2; //2min

  public void startCheckSlide() {
    LogUtil.info(TAG,"checkpage startCheckSlide");
    mlastReadCount = EventKeys.readPageCount;
    // Removes the pending check before re-arming, so each call moves the deadline two minutes
    // ahead instead of adding a second check.
    mCheckHandler.removeMessages(MSG_CHECK_NEXT_PAGE);
    mCheckHandler.sendEmptyMessageDelayed(MSG_CHECK_NEXT_PAGE, CHECK_TIME_INTERVAL);
  }

  private void endCheckSlide() {
    LogUtil.info(TAG,"checkpage endCheckSlide");
    mCheckHandler.removeMessages(MSG_CHECK_NEXT_PAGE);
  }
  //------------------------检测阅读活跃--------------------
}
