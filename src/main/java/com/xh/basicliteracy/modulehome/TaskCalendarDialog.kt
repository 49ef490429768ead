/*
 * Full-screen dialog that shows a swipeable week calendar above the task list for the selected
 * day. The ViewPager2 holds 2001 pages, one for each week offset from -1000 to 1000 around the
 * current week, so the page index minus maxOffset gives curOffset. When paging settles, and on
 * refresh or the today button, getWeekData requests that week plus the selected day from
 * ModuleHomeRequest. It stores the per-day states in calendarList and feeds the day's tasks to
 * taskAdapter. CalendarAdapter then rebuilds the week pages and applies the states only to the
 * curOffset page. selectedDate, curOffset and calendarList are shared by these adapters, and
 * initView must run before other members touch the lateinit fields.
 */
package com.xh.basicliteracy.modulehome

import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xh.basic_literacy_main_module.R
import com.xh.basic_literacy_main_module.databinding.ItemTask2Binding
import com.xh.basicliteracy.base.adapter.BaseBindingAdapter
import com.xh.basicliteracy.common.CommonModel
import com.xh.basicliteracy.modulehome.net.ModuleHomeRequest
import com.xh.common.base.BaseDialogFragment
import com.xh.common.dialog.CommonDialogHelper
import com.xh.common.util.Utils
import com.xh.xhcore.common.util.DensityUtil
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Milliseconds in one day (86,400,000, within Int range); getDiff divides epoch times by it to get
 * whole-day numbers.
 */
const val DAY = 24 * 60 * 60 * 1000

/**
 * dateTime is the epoch millis of the day to open on; the default 0 means today.
 */
class TaskCalendarDialog(val dateTime: Long = 0) : BaseDialogFragment() {
    override fun getRootViewLayout(): Int {
        return R.layout.activity_task_calendar
    }


    override fun getDialogWidth(): Int {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    override fun getDialogHeight(): Int {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    override fun initView() {
        // The cast throws unless the dialog is shown from a ModuleHomeActivity; the task buttons
        // later drive that activity.
        hostActivity = activity as ModuleHomeActivity
        requireView().findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            dismiss()
        }
        if (dateTime == 0L) {
            selectedDate = today;
        } else {
            selectedDate = Date(dateTime)
        }
        // Jumps back to today. If the pager already shows week 0, no page change will follow, so
        // the data is fetched directly. Otherwise, moving to page maxOffset lets the page callback
        // load week 0.
        requireView().findViewById<ImageView>(R.id.ivToday).setOnClickListener {
            if (isSameDay(today, selectedDate)) {
                return@setOnClickListener
            }
            clickToday = true
            selectedDate = today;
            if (curOffset == 0) {
                getWeekData(curOffset)
            }
            requireView().findViewById<ViewPager2>(R.id.vpWeek).currentItem = maxOffset
            // Rebinds the current-week page so the selection dot moves at once, before the new
            // data arrives.
            calendarAdapter.notifyItemChanged(maxOffset)
        }
        cal().let {
            it.time = selectedDate
            setMonth(it)
        }
        // 2001 entries, -1000..1000; each value is the week offset that CalendarAdapter.convert
        // renders for that page.
        offsetList = mutableListOf()
        for (i in -maxOffset..maxOffset) {
            offsetList.add(i)
        }
        calendarAdapter = CalendarAdapter().apply {
            setNewInstance(offsetList)
        }
        requireView().findViewById<ViewPager2>(R.id.vpWeek).adapter = calendarAdapter

        requireView().findViewById<ViewPager2>(R.id.vpWeek).registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {

            // Last selected page, kept so the offset is computed only once scrolling has fully
            // stopped rather than at every intermediate selection.
            var position = 0
            override fun onPageSelected(position: Int) {
                this.position = position

            }

            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    // Page p maps to week offset p - maxOffset; for example, page 998 is two weeks
                    // back.
                    curOffset = position - maxOffset
                    getWeekData(curOffset)
                }
            }
        })
        // Opens on the week that holds the selected date; a dateTime from last week gives
        // curOffset -1 and page 999. The jump is not animated, and the explicit getWeekData call
        // below does the first load.
        curOffset = getDiff(getSelectTime()).toInt()
        requireView().findViewById<ViewPager2>(R.id.vpWeek).setCurrentItem(
            maxOffset + curOffset,
            false
        )
        requireView().findViewById<SwipeRefreshLayout>(R.id.refreshView).isRefreshing = true
        getWeekData(curOffset)
        taskAdapter = TaskAdapter2()
        requireView().findViewById<RecyclerView>(R.id.rvTask).layoutManager =
            LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.rvTask).adapter = taskAdapter

        requireView().findViewById<SwipeRefreshLayout>(R.id.refreshView).setOnRefreshListener {
            getWeekData(curOffset)
        }
    }

    /**
     * Number of weeks between the given time and the current week (0 for the current week).
     */
    fun getDiff(time: Long): Long {
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so minus (it + 5) % 7 lands on the
        // week's Monday; a Wednesday (4) gives -2, a Sunday -6. The same offset is used in
        // getWeekData and CalendarAdapter, so week numbers agree.
        val diff = -(cal().get(Calendar.DAY_OF_WEEK) + 5) % 7
        // Monday of the current week, with hour, minute and second zeroed; end is the Sunday of
        // that week.
        val start = cal().apply {
            add(Calendar.DATE, diff)
            set(get(Calendar.YEAR), get(Calendar.MONTH), get(Calendar.DAY_OF_MONTH), 0, 0, 0)
        }
        val end = cal().apply {
            add(Calendar.DATE, diff + 6)
            set(get(Calendar.YEAR), get(Calendar.MONTH), get(Calendar.DAY_OF_MONTH), 0, 0, 0)
        }

        // Dates outside the current week are counted from start or end in whole epoch days. One
        // day before Monday gives (-1+1)/7-1 = -1. Seven days before gives -6/7-1 = -1, because
        // Long division truncates toward zero. Eight days before gives -2. One day after Sunday
        // gives 1, and eight days after gives 2.
        return if ((time / DAY) < (start.timeInMillis / DAY)) {
            ((time / DAY) - (start.timeInMillis / DAY) + 1) / 7 - 1
        } else if ((time / DAY) > (end.timeInMillis / DAY)) {
            ((time / DAY) - (end.timeInMillis / DAY) - 1) / 7 + 1
        } else {
            0
        }
    }

    /**
     * Created in initView only after the first getWeekData request has started, so that request's
     * callback relies on arriving after initView finishes.
     */
    private lateinit var taskAdapter: TaskAdapter2

    /**
     * Shows the spinner and reloads the current week's data; does nothing once the view is gone or
     * lacks refreshView.
     */
    fun refresh() {
        view?.findViewById<SwipeRefreshLayout>(R.id.refreshView)?.let {
            requireView().findViewById<SwipeRefreshLayout>(R.id.refreshView).isRefreshing = true
            getWeekData(curOffset)
        }
    }

    private lateinit var calendarAdapter: CalendarAdapter
    lateinit var offsetList: MutableList<Int>
    val week = listOf("一", "二", "三", "四", "五", "六", "日")
    /**
     * Captured once when the dialog object is created; the today marker and the make-up label
     * compare against this instant.
     */
    val today: Date = cal().time
    /**
     * Per-day states for the week that curOffset points to, in Monday-to-Sunday order; every
     * successful response replaces it.
     */
    var calendarList: List<WeekData>? = null
    /**
     * Loads the week that lies offset weeks from now. start is that week's Monday and end is its
     * Sunday, both at the current time of day, and the month label follows start. The response is
     * dropped if the view has been destroyed; on failure only the spinner stops.
     */
    private fun getWeekData(offset: Int) {
        val diff = -(cal().get(Calendar.DAY_OF_WEEK) + 5) % 7 + offset * 7

        val start = cal().apply {
            add(Calendar.DATE, diff)
        }
        setMonth(start)
        val end = cal().apply {
            add(Calendar.DATE, diff + 6)
        }
        ModuleHomeRequest.getTaskCalendar(selectedDate.time, start.timeInMillis, end.timeInMillis, {
            if (view == null) return@getTaskCalendar
            calendarList = it.calendarList
            requireView().findViewById<SwipeRefreshLayout>(R.id.refreshView).isRefreshing = false
            calendarAdapter.notifyDataSetChanged()
            clickToday = false
            if (it.currentTaskList.isNullOrEmpty()) {
                taskAdapter.setEmptyView(R.layout.layout_empty_task)
            }
            taskAdapter.setNewInstance(it.currentTaskList?.toMutableList())
        }, {
            view?.findViewById<SwipeRefreshLayout>(R.id.refreshView)?.isRefreshing = false
        })
    }

    /**
     * Binds one week page per offset value and builds a fresh 7-column WeekAdapter each time the
     * page is rebound.
     */
    inner class CalendarAdapter : BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_week) {
        override fun convert(holder: BaseViewHolder, offset: Int) {
            val rvDate = holder.getView<RecyclerView>(R.id.rvDate)
            rvDate.layoutManager = GridLayoutManager(rvDate.context, 7)
            val adapter = WeekAdapter(today)


            val week = mutableListOf<WeekData>()


            val diff = -(cal().get(Calendar.DAY_OF_WEEK) + 5) % 7 + offset * 7

            var index = 0
            for (i in diff..(diff + 6)) {
                val cal = cal().apply {
                    add(Calendar.DATE, i)
                }
                val day = cal.time
                val calendarList = calendarList
                // States come from calendarList only on the page the data was loaded for; other
                // pages, and every page before the first response, show plain days. calendarList
                // is read in order, so it must hold at least seven entries, starting with Monday.
                if (curOffset != offset || calendarList == null) {
                    week.add(WeekData(day))


                } else {
                    val weekData = WeekData(day)

                    weekData.state = calendarList[index++].state
                    week.add(weekData)

                }

            }


            // Tapping a new day selects it and refetches with that day plus this page's Monday and
            // Sunday. calendarAdapter is rebound as well, so the dot leaves any other page.
            // Tapping the already selected day does nothing.
            adapter.setOnItemClickListener { _, _, position ->
                if (!isSameDay(adapter.data[position].date, selectedDate)) {
                    adapter.data.forEach {
                        it.selected = false
                    }
                    adapter.data[position].selected = true

                    selectedDate = adapter.data[position].date
                    adapter.notifyDataSetChanged()
                    calendarAdapter.notifyDataSetChanged()
                    getTask(
                        selectedDate.time,
                        adapter.data[0].date.time,
                        adapter.data[6].date.time
                    )
                }
            }
            adapter.setNewInstance(week)
            rvDate.adapter = adapter
        }
    }

    inner class WeekAdapter(val today: Date) :
        BaseQuickAdapter<WeekData, BaseViewHolder>(R.layout.item_calendar) {
        override fun convert(holder: BaseViewHolder, item: WeekData) {
            val tvWeekDay = holder.getView<TextView>(R.id.tvWeekDay)
            val tvDate = holder.getView<TextView>(R.id.tvDate)
            val ivFinish = holder.getView<ImageView>(R.id.ivFinish)
            val ivUnFinish = holder.getView<ImageView>(R.id.ivUnFinish)
            // Labels come from the row position, so the seven items must start on Monday, as
            // CalendarAdapter builds them.
            tvWeekDay.text = week[holder.absoluteAdapterPosition]
            if (isSameDay(item.date, today)) {
                tvDate.text = "今"
            } else {
                tvDate.text = item.date.date.toString()
            }
            // The selected flag is recomputed from selectedDate on every bind, so the dot always
            // follows selectedDate.
            item.selected = isSameDay(item.date, selectedDate)
            if (item.selected) {
                tvDate.setBackgroundResource(R.drawable.dot_orange)
                tvDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dp2px(20f).toFloat())
                tvDate.setTextColor(Color.WHITE)
                ivFinish.visibility = View.GONE
                ivUnFinish.visibility = View.GONE
            } else {
                // State 2 shows the unfinished icon, state 1 the finished icon, and any other
                // state neither; the selected day hides both.
                if (item.state == 2) {
                    ivFinish.visibility = View.GONE
                    ivUnFinish.visibility = View.VISIBLE

                } else if (item.state == 1) {
                    ivFinish.visibility = View.VISIBLE
                    ivUnFinish.visibility = View.GONE
                } else {
                    ivFinish.visibility = View.GONE
                    ivUnFinish.visibility = View.GONE
                }
                // Background and text size are reset because holders are reused after showing the
                // selected style.
                tvDate.setBackgroundResource(0)
                tvDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dp2px(18f).toFloat())
                tvDate.setTextColor(-0x34000000)
            }
        }

    }

    /**
     * Week offset, from the current week, whose data was last requested; CalendarAdapter applies
     * calendarList only to that page.
     */
    var curOffset = 0;
    /**
     * Set by the today button and cleared when week data arrives.
     */
    var clickToday = false
    /**
     * Weeks reachable on each side of the current week; page index = offset + maxOffset.
     */
    private val maxOffset = 1000

    /**
     * Compares year, month and day of month in the default time zone, ignoring the time of day.
     */
    fun isSameDay(date1: Date, date2: Date): Boolean {
        val cal1 = cal().apply { time = date1 }
        val cal2 = cal().apply { time = date2 }
        return (cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)
                && cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH)
                && cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH))
    }

    /**
     * True only when this date falls on an earlier calendar day than date; an earlier hour on the
     * same day gives false.
     */
    fun Date.isSmallThen(date: Date): Boolean {
        val cal1 = cal().apply { time = this@isSmallThen }
        val cal2 = cal().apply { time = date }
        return ((cal1.get(Calendar.YEAR) < cal2.get(Calendar.YEAR))
                || (cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)
                && cal1.get(Calendar.MONTH) < cal2.get(Calendar.MONTH))
                || (cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)
                && cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH)
                && cal1.get(Calendar.DAY_OF_MONTH) < cal2.get(Calendar.DAY_OF_MONTH)))
    }


    /**
     * Calendar.MONTH is zero-based, hence the + 1; a March date has MONTH 2 and shows 3月.
     */
    private fun setMonth(cal: Calendar) {
        requireView().findViewById<TextView>(R.id.tvMonth).text = "${cal.get(Calendar.YEAR)}年${
            cal.get(Calendar.MONTH) + 1
        }月"
    }

    /**
     * Day whose tasks are listed and highlighted; set in initView before any adapter binds.
     */
    private lateinit var selectedDate: Date
    lateinit var hostActivity: ModuleHomeActivity
    /**
     * Returns a new Calendar at the current instant on each call; callers offset it from now, so
     * results depend on the moment of the call.
     */
    private fun cal() = Calendar.getInstance(Locale.CHINA)
    /**
     * Epoch millis of the selected day at 00:00:00 local time; getDiff uses it to find that day's
     * week.
     */
    fun getSelectTime(): Long {
        val cal = Calendar.getInstance(Locale.CHINA)
        cal.time = selectedDate
        cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 0, 0, 0)
        return cal.time.time
    }

    /**
     * Refetches states and tasks for a tapped day, updating calendarList and the task list as
     * getWeekData does, but without touching the spinner or the month label.
     */
    internal fun getTask(currentTime: Long, startTime: Long, endTime: Long) {
        ModuleHomeRequest.getTaskCalendar(currentTime, startTime, endTime, {
            calendarList = it.calendarList
            calendarAdapter.notifyDataSetChanged()
            if (it.currentTaskList.isNullOrEmpty()) {
                taskAdapter.setEmptyView(R.layout.layout_empty_task)
            }
            taskAdapter.setNewInstance(it.currentTaskList?.toMutableList())
        })
    }

    /**
     * Binds the selected day's tasks; the action button's label, style and click behaviour follow
     * completion and dates.
     */
    private inner class TaskAdapter2 : BaseBindingAdapter<ResCalendar.CurrentTask, ItemTask2Binding>(
            R.layout.item_task2) {
        override fun onSimpleBindItem(
            binding: ItemTask2Binding?,
            item: ResCalendar.CurrentTask,
            helper: BaseViewHolder
        ) {
            binding?.let {
                binding.tvTypeName.text = item.taskName
                binding.tvTypeCount.text = "${item.getComplete()}/${item.studyGoal}"
                // A task counts as done once getComplete() reaches studyGoal. Otherwise a task
                // dated before today reads 补做 and any other reads 去完成.
                binding.tvTypeState.text = if (item.getComplete() >= item.studyGoal) {
                    "已完成"
                } else {
                    if (Date(item.dateTime).isSmallThen(today)) {
                        "补做"
                    } else {
                        "去完成"
                    }
                }
                // The click listener is cleared on completed rows because holders are reused.
                if (item.getComplete() >= item.studyGoal) {
                    binding.tvTypeState.setTextColor(Utils.getColor(R.color.color_66000000))
                    binding.tvTypeState.setBackgroundResource(0)
                    binding.tvTypeState.setOnClickListener(null)
                } else {
                    binding.tvTypeState.setTextColor(Utils.getColor(R.color.color_ec742e))
                    binding.tvTypeState.setBackgroundResource(R.drawable.shape_todo)
                    binding.tvTypeState.setOnClickListener {
                        // The check uses the week of the selected day, not the task's date. diff
                        // >= 0 covers this week and later weeks, so any earlier week shows the
                        // expiry dialog.
                        val diff = getDiff(getSelectTime())
                        if (diff >= 0) {
                            // Records the task and its remaining count (studyGoal minus
                            // getComplete()) on the host activity and in CommonModel. It then
                            // starts at once if the activity has a level; otherwise it sets
                            // toStart and opens range selection first.
                            hostActivity.taskId = item.parentTaskId
                            hostActivity.intent.putExtra(
                                "taskNumToFinish",
                                item.studyGoal - item.getComplete()
                            )
                            CommonModel.taskId = item.parentTaskId
                            if (hostActivity.haveLevel) {
                                hostActivity.binding?.click?.start()
                            } else {
                                hostActivity.toStart = true
                                hostActivity.binding?.click?.selectRange()
                            }
                        } else {
                            CommonDialogHelper.getInstance()
                                .setTitle("${selectedDate.date}号任务已过期，只能补做当周的任务哦")
                                .setFirstButtonText("确定").showSingleLineDialog()
                        }

                    }
                }
                // Other sources clear the icon with 0 so a reused row does not keep an old icon.
                when (item.createFrom) {
                    TASK_HOMEWORK -> {
                        binding.ivType.setImageResource(R.mipmap.ic_24_family)
                    }
                    TASK_STUDY_PLAN -> {
                        binding.ivType.setImageResource(R.mipmap.ic_24_plan)
                    }
                    else -> {
                        binding.ivType.setImageResource(0)
                    }
                }
            }
        }
    }
}
