/*
 * Builds a schedule week pager and its day tabs. bindScheduleDays installs a WeekPagerAdapter for
 * a seven-day or fourteen-day range and opens on the page for today. When a TabLayout is given,
 * each tab gets a view from createScheduleDayTab. That view shows a weekday label, or yesterday,
 * today or tomorrow, above a day-of-month number, both worked out from the tab index and the
 * current date.
 */
package app.binding

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.BindingAdapter
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.binding.adapter.setTextSize
import app.binding.text.setTextColorHex
import calendar.DayRange
import calendar.WeekPagerAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.renvolia.framework.mvvvm.view.AimTextView
import com.renvolia.templateapp.R
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.styles.Styles
import player.events.Disposer
import java.util.Calendar

object ScheduleDaysBindings {
    @JvmStatic
    fun createScheduleDayTab(
        context: Context,
        index: Int,
        style: Styles.Style,
        strings: Languages.Language.Strings,
        isFourteenDay: Boolean,
        daysOfWeek: Array<String?>
    ): View {
        val view = LayoutInflater.from(context).inflate(R.layout.schedule_tab_view, null)

        val dayOfWeekTextView = view.findViewById<AimTextView>(R.id.txtVwTitle)
        val dayOfMonthTextView = view.findViewById<AimTextView>(R.id.txtVwSubTitle)

        dayOfWeekTextView.setTextSize(style.scheduleDayOfWeekFontSize)
        dayOfWeekTextView.setTextColorHex(style.scheduleDayOfWeekTextColor)
        dayOfMonthTextView.setTextSize(style.scheduleDayOfMonthFontSize)
        dayOfMonthTextView.setTextColorHex(style.scheduleDayOfMonthTextColor)

        // calendar instance for getting day of week, set to one week ago
        val mCalendar = Calendar.getInstance()
        val currentDayOfYear = mCalendar[Calendar.DAY_OF_YEAR]
        val sevenDayRangeFirstItemDayOfYear =
            currentDayOfYear - 7
        // In fourteen-day mode, index 7 lands on today, so the tabs run from last week to next
        // week. Calendar is lenient by default, so a day of year below 1 rolls back into the
        // previous year.
        mCalendar[Calendar.DAY_OF_YEAR] = sevenDayRangeFirstItemDayOfYear + index

        // get day of week id / name and set day of week text
        val dayOfWeekId =
            mCalendar[Calendar.DAY_OF_WEEK] // day of week (1-7 with 1 representing sunday)

        // Example: fourteen-day index 6 gives -1 and shows yesterday, and seven-day index 1 gives
        // 1 and shows tomorrow; any other value uses the weekday name.
        val rangeToCheck = index + (
                if (isFourteenDay) -7
                else 0
                )
        when (rangeToCheck) {
            -1 -> dayOfWeekTextView.text = strings.day_yesterday
            0 -> dayOfWeekTextView.text = strings.day_today
            1 -> dayOfWeekTextView.text = strings.day_tomorrow
            else -> dayOfWeekTextView.text = daysOfWeek[dayOfWeekId - 1]
        }

        // set calendar to correct day of year, to get day of month
        mCalendar[Calendar.DAY_OF_YEAR] =
            mCalendar[Calendar.DAY_OF_YEAR] + (if (isFourteenDay) 0 else 7)

        // get day of month and set day of month text
        val day = mCalendar[Calendar.DAY_OF_MONTH] // the day of the month
        // Example: seven-day index 2 first sets today minus 5 to read the weekday, then adds 7 to
        // reach today plus 2, whose day of month is shown.
        dayOfMonthTextView.text = day.toString()

        return view
    }

    @BindingAdapter(
        "scheduleFourteenDay",
        "scheduleDaysCallbacks",
        "scheduleDaysFragment",
        "scheduleDaysStyle",
        "languageStrings",
        "scheduleDaysTabLayout",
        requireAll = false
    )
    @JvmStatic
    fun ViewPager2.bindScheduleDays(
        fourteenDay: Boolean?,
        callbacks: ScheduleDaysCallbacks?,
        fragment: Fragment?,
        scheduleDaysStyle: Styles.Style,
        strings: Languages.Language.Strings,
        tabLayout: TabLayout?
    ) {
        if (fragment == null) return

        // Anything but true, including null, picks the seven-day range.
        val adapter = WeekPagerAdapter(
            fragment,
            if (fourteenDay == true) DayRange.FOURTEEN_DAY
            else DayRange.SEVEN_DAY
        )
        this.adapter = adapter

        callbacks?.onEvent(object : Disposer {
            override fun dispose() {
                adapter.refresh()
                this@bindScheduleDays.adapter = null
            }
        })

        // Posted, so the jump runs after this binding returns. Page 7 is today in the fourteen-day
        // range and page 0 is today in the seven-day range.
        post {
            if (fourteenDay == true) {
                setCurrentItem(7, false)
            } else {
                setCurrentItem(0, false)
            }
        }

        // Sunday comes first so that DAY_OF_WEEK minus one indexes this array: Calendar.SUNDAY is
        // 1 and maps to index 0.
        val daysOfWeek = arrayOf(
            strings.day_sun,
            strings.day_mon,
            strings.day_tue,
            strings.day_wed,
            strings.day_thu,
            strings.day_fri,
            strings.day_sat
        )

        if (tabLayout != null) {
            // Attached with an empty configure step, so the tabs are built from the adapter's
            // pages before their custom views are set.
            TabLayoutMediator(
                tabLayout,
                this
            ) { _, _ -> }.attach()

            for (i in 0..tabLayout.tabCount) {
                tabLayout.getTabAt(i)?.customView = createScheduleDayTab(
                    context = context,
                    index = i,
                    style = scheduleDaysStyle,
                    strings = strings,
                    isFourteenDay = fourteenDay == true,
                    daysOfWeek = daysOfWeek
                )
            }
        }
    }
}
