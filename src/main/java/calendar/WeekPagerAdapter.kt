/*
 * Supplies one ScheduleDayFragment per page, each given a day-of-year number counted from the day
 * the adapter was built.
 */
package calendar

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.ui.schedule.ScheduleDayFragment
import java.util.Calendar

/**
 * Adapter for day pages
 */
class WeekPagerAdapter(frag: Fragment,
                       private val format: DayRange) : FragmentStateAdapter(frag) {

    /**
     * Read once at construction, not for each page.
     */
    private var todayOfYear: Int = Calendar.getInstance().get(Calendar.DAY_OF_YEAR)

    fun refresh() {
    }

    override fun createFragment(position: Int): Fragment = when (format) {
        DayRange.SEVEN_DAY -> ScheduleDayFragment.newInstance(todayOfYear + position)
        // Starts a week back: with today as day 100, positions 0 to 13 give days 93 to 106.
        DayRange.FOURTEEN_DAY -> ScheduleDayFragment.newInstance(todayOfYear - 7 + position)
    }

    override fun getItemCount(): Int = when (format) {
        DayRange.SEVEN_DAY -> 7
        DayRange.FOURTEEN_DAY -> 14
    }
}
