/*
 * Draws a horizontal time ruler with labels and tick marks and, when enabled, colored bars for one
 * day's recorded video segments. All geometry (pixels per second and per label, label count, first
 * drawn time, day bounds) comes from a TimeBarUtil set through setmTimeBarUtil; until then onDraw
 * draws nothing of its own. The recordings come from a VideoOneDayInfo passed to init. onDraw
 * first steps through the labels according to the util's use type. Then, if hasVideoTime is set
 * and the recordings belong to the util's first day, it lays the segments out left to right and
 * writes the first visible segment's start back into the util.
 */
package com.dallatia.rxcam.timebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dallatia.rxcam.R;

import java.util.Calendar;
import java.util.List;

public class CalendarProgressBar extends ImageView {
	private static String TAG = CalendarProgressBar.class.getSimpleName();
	/*自定义时间栏对象*/
	private static TimeBarUtil mTimeBarUtil;

	public TimeBarUtil getmTimeBarUtil() {
		return mTimeBarUtil;
	}

	/**
	 * The util is held in a static field, so setting it on one bar changes what every
	 * CalendarProgressBar instance draws.
	 */
	public void setmTimeBarUtil(TimeBarUtil mCalendarTimeBarUtil) {
		CalendarProgressBar.mTimeBarUtil = mCalendarTimeBarUtil;
	}

	/*当前在屏幕上绘制的时间对象*/
	private Calendar drawTime;

	private int mLayoutHeight;
	private Calendar startTime;
	private int mLayoutWidth;
	private int hour;
	private int min;
	/**
	 * Integer day values from the util's start and stop calendars; startDay advances when the
	 * labels wrap past midnight, but never beyond stopDay.
	 */
	private int startDay;
	private int stopDay;
	private int lineTop;
	private int tagLineBottom;
	private int timeColorBottom;
	private Rect localRect;
	private Paint localPaint;
	private StringBuffer strBuffer;
	/** 字符大小 */
	private int textSize;
	private int spaceSize;
	/**
	 * Pixels per second, used to size video segments.
	 */
	private float secondWidth;
	/**
	 * Pixels between adjacent labels.
	 */
	private float oneTimeWidth;
	private boolean hasVideoTime;

	/**
	 * Horizontal offset of the first label and tick from the left edge.
	 */
	private float remainMinuteWidth;
	/*录像数据*/
	private VideoOneDayInfo mVideoOneDayInfo;
	// 一般录像
	private static final int NORMAL_RECORD_TYPE = 0x01;
	// 警报录像
	private static final int ALARM_RECORD_TYPE = 0x02;
	// 移动录像
	private static final int MOTION_RECORD_TYPE = 0x04;
	// IO录像
	private static final int IO_RECORD_TYPE = 0x08;
	// 智能报警
	private static final int INTELLIGENT_RECORD_TYPE = 0x80;
	// pir 录像
	private static final int  PIR_RECORD_TYPE = 0x00010000;

	public CalendarProgressBar(Context context) {
		this(context, null);
	}
	
	public CalendarProgressBar(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		this.localPaint = new Paint();
		this.startTime = Calendar.getInstance();
		this.hasVideoTime = false;
		this.localRect = new Rect();
		this.strBuffer = new StringBuffer();
		// Text size and tick width are read from dimension resources once, at construction.
		this.textSize = getResources().getDimensionPixelOffset(R.dimen.x13);
		this.spaceSize = getResources().getDimensionPixelOffset(R.dimen.x2);
	}

	/**
	 * Stores the day's recordings; they are drawn only after setHasVideoTime(true) and a redraw.
	 */
	public void init(VideoOneDayInfo mVideoOneDayInfo) {
		this.mVideoOneDayInfo = mVideoOneDayInfo;
	}

	public boolean isHasVideoTime() {
		return hasVideoTime;
	}

	public void setHasVideoTime(boolean hasVideoTime) {
		this.hasVideoTime = hasVideoTime;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		this.mLayoutWidth = getMeasuredWidth();
		this.mLayoutHeight = getMeasuredHeight();
		this.timeColorBottom = this.mLayoutHeight;
		// With a height of 100, tagLineBottom is 60 and lineTop is 40 + 12 = 52: labels sit above
		// 52, ticks run from 56 to 60, and the colored band fills 60 to 100.
		tagLineBottom = 3 * this.mLayoutHeight / 5;
		this.lineTop = (int) (this.mLayoutHeight * 2 / 5.0f + this.mLayoutHeight / 5.0f * 0.6f);
		// The layout metrics above are computed even without a util, but nothing is drawn.
		if (mTimeBarUtil == null) {
			return;
		}
		this.startTime.setTimeInMillis(mTimeBarUtil.getSelectTime().getTimeInMillis());
		secondWidth = mTimeBarUtil.getOneSecWidth();
		oneTimeWidth = mTimeBarUtil.getOneTimeWidth();
		// Only the hour and minute of the first drawn time seed the labels.
		drawTime = mTimeBarUtil.getDrawFirstTime();
		startDay = TimeBarUtil.getTimeOfDayCalendar2Int(mTimeBarUtil.getStartTime());
		stopDay = TimeBarUtil.getTimeOfDayCalendar2Int(mTimeBarUtil.getStopCalendar());
		hour = TimeBarUtil.getTimeOfHourCalendar2Int(drawTime);
		min = TimeBarUtil.getMinuteCalendar2Int(drawTime);

		remainMinuteWidth = mTimeBarUtil.getRemainOneTimeWidth();
		// size is the number of labels drawn; dayTemp is the label count for one day, used later
		// to clip segments.
		int size = mTimeBarUtil.getAllCount();
		int dayTemp = mTimeBarUtil.getOneDayCount();
		// minTemp walks the minute labels while hour walks the hours; hourTemp keeps the hour from
		// before an increment so that a change can be detected.
		int minTemp = min;
		int hourTemp = hour;
		float tempwidth;

		// The first three labels and the last two are drawn transparent; for example, with size 30
		// only indices 3 to 27 are visible.
		for (int i = 0; i < size; i++) {
			//将前后第3个时间变成透明色
			if (i >= 3 && i <= size - 3) {
				this.localPaint.setColor(getResources().getColor(R.color.cal_time_bar_text_color));
			} else {
				this.localPaint.setColor(getResources().getColor(R.color.transparent));
			}
			this.localPaint.setTextSize(textSize);
			this.strBuffer.delete(0, this.strBuffer.length());
			// The use type picks the label step: 1 is half an hour, 0 is a quarter hour, 3 is two
			// hours, 4 is four hours, and any other value is one hour.
			switch (mTimeBarUtil.getUseType()) {
				case 1:
					this.strBuffer.append(TimeBarUtil.pad(hour)).append(":").append(TimeBarUtil.pad(minTemp));
					this.localPaint.getTextBounds(strBuffer.toString(), 0, strBuffer.length(), this.localRect);
					// x0 is half the text width, so each label is centered on its tick at i *
					// oneTimeWidth + remainMinuteWidth.
					float x0 = (this.localRect.right - this.localRect.left) / 2.0f;
					canvas.drawText(strBuffer.toString(), i * oneTimeWidth + remainMinuteWidth - x0, lineTop - this.localRect.bottom - 5, this.localPaint);
					// Only a label whose minute is 30 advances the hour. Starting at 10:10, the
					// labels read 10:10, 10:30, 11:00, 11:30.
					if (minTemp == 30) {
						minTemp = 0;
						hourTemp = hour;
						hour++;
					} else {
						minTemp = 30;
					}

					if (hourTemp != hour) {
						// Reaching 24 wraps the hour to 0 and moves startDay on, unless it already
						// equals stopDay.
						if (hour == 24) {
							if (startDay < stopDay) {
								startDay++;
							}

							hour = hour % 24;
						}
					}
					break;
				case 0:
					this.strBuffer.append(TimeBarUtil.pad(hour)).append(":").append(TimeBarUtil.pad(minTemp));
					this.localPaint.getTextBounds(strBuffer.toString(), 0, strBuffer.length(), this.localRect);
					 x0 = (this.localRect.right - this.localRect.left) / 2.0f;
					canvas.drawText(strBuffer.toString(), i * oneTimeWidth +remainMinuteWidth  - x0, lineTop - this.localRect.bottom - 5, this.localPaint);
					// Minutes cycle 0, 15, 30, 45, and the hour advances after 45; for example,
					// 23:45 is followed by 00:00.
					if (minTemp == 15) {
						minTemp = 30;
					} else if (minTemp == 30) {
						minTemp = 45;
					} else if (minTemp == 45) {
						minTemp = 0;
						hourTemp = hour;
						hour++;
					} else if (minTemp == 0) {
						minTemp = 15;
					}

					if (hourTemp != hour) {
						if (hour == 24) {
							if (startDay < stopDay) {
								startDay++;
							}

							hour = hour % 24;
						}
					}
					break;
				case 3:
					this.strBuffer.append(TimeBarUtil.pad(hour)).append(":").append(TimeBarUtil.pad(0));
					this.localPaint.getTextBounds(strBuffer.toString(), 0, strBuffer.length(), this.localRect);
					x0 = (this.localRect.right - this.localRect.left) / 2.0f;
					canvas.drawText(strBuffer.toString(), i * oneTimeWidth +remainMinuteWidth - x0, lineTop - this.localRect.bottom - 5, this.localPaint);
					// Two-hour steps always print ":00"; from 22 the next label is 00, and
					// startDay advances whenever a step reaches or passes midnight.
					if ((hour + 2) >= 24) {
						if (startDay < stopDay) {
							startDay++;
						}
					}
					hour = (hour + 2) % 24;
					break;
				case 4:
					this.strBuffer.append(TimeBarUtil.pad(hour)).append(":").append(TimeBarUtil.pad(0));
					this.localPaint.getTextBounds(strBuffer.toString(), 0, strBuffer.length(), this.localRect);
					 x0 = (this.localRect.right - this.localRect.left) / 2.0f;
					canvas.drawText(strBuffer.toString(), i * oneTimeWidth +remainMinuteWidth - x0, lineTop - this.localRect.bottom - 5, this.localPaint);
					// Four-hour steps; from 22 the next label is 02, and the day advances as in
					// the two-hour case.
					if ((hour + 4) >= 24) {
						if (startDay < stopDay) {
							startDay++;
						}
					}
					hour = (hour + 4) % 24;
					break;
				default:
					this.strBuffer.append(TimeBarUtil.pad(hour)).append(":").append(TimeBarUtil.pad(0));
					this.localPaint.getTextBounds(strBuffer.toString(), 0, strBuffer.length(), this.localRect);
					x0 = (this.localRect.right - this.localRect.left) / 2.0f;
					canvas.drawText(strBuffer.toString(), i * oneTimeWidth + remainMinuteWidth - x0, lineTop - this.localRect.bottom - 5, this.localPaint);
					// Hourly steps advance the day only when the next hour is exactly 24.
					if ((hour + 1) == 24) {
						if (startDay < stopDay) {
							startDay++;
						}
					}
					hour = (hour + 1) % 24;
					break;
			}


			/*如果是对应时间栏前后再加的Layout布局，则将时间刻度变成透明色*/
			if (i >= 3 && i <= size - 3) {
				this.localPaint.setColor(getResources().getColor(R.color.cal_time_bar_color));
			} else {
				this.localPaint.setColor(getResources().getColor(R.color.transparent));
			}
			tempwidth = remainMinuteWidth;

			// Each tick is spaceSize plus half a pixel wide, starts at the label's x, and reaches
			// from midway between lineTop and tagLineBottom down to tagLineBottom.
			canvas.drawRect( (oneTimeWidth * i) + tempwidth,  tagLineBottom - (tagLineBottom - lineTop) / 2, 0.5f + (tempwidth + oneTimeWidth * i + spaceSize), tagLineBottom, this.localPaint);
			/*更新画刻度与正文的显示区的颜色*/
			this.localPaint.setColor(getResources().getColor(R.color.cal_time_bar_color));
			// The band below the ticks is repainted across the full ruler width on every
			// iteration, always in the opaque bar color, so segments drawn later sit on top of it.
			canvas.drawRect(0.0f, tagLineBottom, size * oneTimeWidth, timeColorBottom, this.localPaint);

		}
		if (this.hasVideoTime && mVideoOneDayInfo != null) {
			// limitx is the x where one day's worth of labels ends; segments are clipped there.
			float limitx = oneTimeWidth * dayTemp +remainMinuteWidth;
			Calendar c0 = Calendar.getInstance();
			c0.setTimeInMillis(mTimeBarUtil.getFirstTime().getTimeInMillis());
			int year =c0.get(Calendar.YEAR);
			int month = c0.get(Calendar.MONTH) + 1;
			int day = c0.get(Calendar.DAY_OF_MONTH);
			int hour = c0.get(Calendar.HOUR_OF_DAY);
			int min = c0.get(Calendar.MINUTE);
			int sec = c0.get(Calendar.SECOND);
			// firstTimeSec is the second of the day for the first visible time; allSecondes is the
			// same helper's value for 23:59:59, used as the day's upper bound.
			int firstTimeSec = TimeBarUtil.getSecondes(hour, min,sec);
			int allSecondes = TimeBarUtil.getSecondes(23, 59, 59);

			/*第一段录像的初始位置*/

			float startSec = 0;
			float mdotX = secondWidth;

			// -1 means no segment has been placed yet.
			int pre_maxTimeSec = -1;
			/*是否已确定第一段录像的绘制位置*/
			boolean hasSetFirstPosition = false;
			boolean isSameDay = false;
			// Segments are drawn only when the recordings' date matches the util's first time;
			// month was made 1-based above to match getMonth.
			if (mVideoOneDayInfo != null
					&& mVideoOneDayInfo.getVideoHourOfDayInfoList().size() > 0 && mVideoOneDayInfo.getYear() == year
					&& mVideoOneDayInfo.getMonth() == month && mVideoOneDayInfo.getDay() == day) {
				isSameDay = true;
			}

			if (isSameDay && mVideoOneDayInfo != null && mVideoOneDayInfo.getVideoHourOfDayInfoList().size() > 0) {
				List<VideoHourOfDayInfo> videoHourOfDayInfoList = mVideoOneDayInfo.getVideoHourOfDayInfoList();
				// Segments are laid out in list order, and each begins where the previous one's
				// endSec left off, moved right by any gap, so the list must be in ascending time.
				for (VideoHourOfDayInfo mStSingleVideoHourOfDayInfo : videoHourOfDayInfoList) {
					float endSec;
					if (hasSetFirstPosition) {
						int minTimeSec = mStSingleVideoHourOfDayInfo.getStartSeconds();
						int maxTimeSec = mStSingleVideoHourOfDayInfo.getEndSeconds();
						// A segment that starts after 23:59:59 ends the loop; one that runs past
						// it is cut off at it.
						if (allSecondes < minTimeSec) {
							break;
						}

						if (allSecondes > minTimeSec && allSecondes < maxTimeSec) {
							maxTimeSec = allSecondes;
						}
						if (pre_maxTimeSec == -1) {
							endSec = startSec;
						} else {
							// A gap of more than one second moves startSec right by the gap width;
							// for example, a previous end of 3600, a start of 3700 and 2 px per
							// second shift it by 200 px. An adjacent segment continues directly.
							if (pre_maxTimeSec < minTimeSec && (pre_maxTimeSec + 1) != minTimeSec) {
								startSec = startSec + mdotX *(minTimeSec - pre_maxTimeSec);
								endSec = startSec +  mdotX *(maxTimeSec - minTimeSec);
								pre_maxTimeSec = maxTimeSec;
							} else {
								endSec = startSec +  mdotX *(maxTimeSec - minTimeSec);
								pre_maxTimeSec = mStSingleVideoHourOfDayInfo.getEndSeconds();
							}
						}
					} else {
						// Until a first position is fixed, a segment that contains firstTimeSec
						// starts at the util's start position and covers only its part after
						// firstTimeSec.
						if (firstTimeSec >= mStSingleVideoHourOfDayInfo.getStartSeconds() && firstTimeSec <= mStSingleVideoHourOfDayInfo.getEndSeconds()) {
							//如果看的就是这一秒
							int maxTimeSec = mStSingleVideoHourOfDayInfo.getEndSeconds();
							startSec = startSec + mTimeBarUtil.getStarTimePosition();
							endSec = startSec + mdotX * (maxTimeSec - firstTimeSec);
							// Records the visible time in the util's current first time; Calendar
							// months are 0-based, hence month-1.
							mTimeBarUtil.getCurrFirstTime().set(year,month-1, day, hour, min, sec);
							hasSetFirstPosition = true;
							pre_maxTimeSec = mStSingleVideoHourOfDayInfo.getEndSeconds();
						} else if (firstTimeSec < mStSingleVideoHourOfDayInfo.getStartSeconds()) {
							//如果当前时间比该段录像的开始时间小
							int minTimeSec = mStSingleVideoHourOfDayInfo.getStartSeconds();
							int maxTimeSec = mStSingleVideoHourOfDayInfo.getEndSeconds();
							// A segment that lies wholly after firstTimeSec starts further right,
							// offset by its distance from firstTimeSec.
							startSec = mTimeBarUtil.getStarTimePosition() + startSec + mdotX * (minTimeSec - firstTimeSec);
							endSec = startSec + mdotX * (maxTimeSec - minTimeSec);
							hasSetFirstPosition = true;
							mTimeBarUtil.getCurrFirstTime().set(year, month-1, day, mStSingleVideoHourOfDayInfo.getStartHour(), mStSingleVideoHourOfDayInfo.getStartMinute(), mStSingleVideoHourOfDayInfo.getStartSecond());
							pre_maxTimeSec = mStSingleVideoHourOfDayInfo.getEndSeconds();
						} else {
							// A segment that ends before firstTimeSec gets zero width and leaves
							// no visible mark.
							endSec = startSec;
						}
					}
					/*映射与录像类型一致的颜色*/
					int recordType = mStSingleVideoHourOfDayInfo.getType();
					// A type other than these six keeps whatever color the paint last held.
					if (recordType == NORMAL_RECORD_TYPE) {
						this.localPaint.setColor(getResources().getColor(R.color.timebar_time_color_normal));
					} else if (recordType == ALARM_RECORD_TYPE) {
						this.localPaint.setColor(getResources().getColor(R.color.timebar_time_color_alarm));
					} else if (recordType == MOTION_RECORD_TYPE) {
						this.localPaint.setColor(getResources().getColor(R.color.timebar_time_color_motion));
					} else if (recordType == IO_RECORD_TYPE) {
						this.localPaint.setColor(getResources().getColor(R.color.timebar_time_color_io));
					} else if (recordType == INTELLIGENT_RECORD_TYPE) {
						this.localPaint.setColor(getResources().getColor(R.color.timebar_time_color_Intelli));
					}else if (recordType == PIR_RECORD_TYPE){
						this.localPaint.setColor(getResources().getColor(R.color.timebar_time_color_pir));
					}
					// Only the part left of limitx is drawn; a segment that starts at or past
					// limitx is skipped.
					if (startSec < limitx) {
						if (endSec > limitx) {
							canvas.drawRect(startSec, tagLineBottom, limitx, timeColorBottom, this.localPaint);
						} else {
							canvas.drawRect(startSec, tagLineBottom, endSec, timeColorBottom, this.localPaint);
						}
					}
					// The next segment is measured from where this one ended.
					startSec = endSec;
				}
			} else {
				TimeBarUtil.getSecondes(23, 59, 59);
				float secondWidth = this.secondWidth;
			}
		}
		return;
	}
}
