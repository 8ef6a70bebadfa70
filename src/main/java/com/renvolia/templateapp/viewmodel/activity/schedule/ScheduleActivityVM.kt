/*
 * Sets up a schedule screen. showSchedule takes the first current feature of type SCHEDULE and
 * initialises BasicPageNavigator with it and the given page and actions. It then refreshes the
 * play bar's now-playing data and registers a listener on the schedule view model that turns
 * navigate-up and back into onClose and onBackPressed on the owner. Both child view models come
 * from ParentAIMViewModelLazy delegates. The owner is told it is ready last, and each onStart
 * clears listeners on BasicPageNavigator.
 */
package com.renvolia.templateapp.viewmodel.activity.schedule

import app.base.SingleListenerViewModel
import app.feature2.BasicPageNavigator
import app.feature2.PageActions
import app.feature2.PageNavigator
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.core.ParentAIMViewModelLazy
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.viewmodel.view.playbar.TAPlayBarVM
import schedule.ScheduleVm

class ScheduleActivityVM : SingleListenerViewModel<ScheduleActivityVM.ScheduleActivityView>() {

    // ---------------------------------------------------------------------------------------------
    // VARS
    // ---------------------------------------------------------------------------------------------
    @get:JvmName("playBarVmValue") private val playBarVm by ParentAIMViewModelLazy(this, TAPlayBarVM::class)
    /**
     * JvmName keeps these delegated getters apart on the JVM from the explicit getPlayBarVm and
     * getScheduleVm functions.
     */
    @get:JvmName("scheduleVmValue") private val scheduleVm by ParentAIMViewModelLazy(this, ScheduleVm::class)


    /**
     * Only ever assigned from outside, so a read before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var style: Styles.Style


    // ---------------------------------------------------------------------------------------------
    // FUNCS
    // ---------------------------------------------------------------------------------------------
    private fun refreshPlayBar() {
        getPlayBarVm().bindNowPlaying()
    }

    private fun bindScheduleListener() {
        // scheduleListener forwards the schedule view model's navigation events to the owner.
        getScheduleVm().setListener(scheduleListener)
        getScheduleVm().setPageIndexer()
    }


    // ---------------------------------------------------------------------------------------------
    // VM LISTENER
    // ---------------------------------------------------------------------------------------------
    private var scheduleListener = object : ScheduleVm.Listener {
        override fun onNavigateUp() {
            owner?.onClose()
        }

        override fun onBackPressed() {
            owner?.onBackPressed()
        }
    }

    // ---------------------------------------------------------------------------------------------
    // HANDLE VMs
    // ---------------------------------------------------------------------------------------------
    fun getPlayBarVm(): TAPlayBarVM

    /* get play bar vm */ =
        playBarVm

    fun getScheduleVm(): ScheduleVm

    /* get schedule vm */ =
        scheduleVm


    // ---------------------------------------------------------------------------------------------
    // SHOW SCHEDULE
    // ---------------------------------------------------------------------------------------------
    fun showSchedule(pageActions: PageActions?, page: PageNavigator.Page) {
        // first() throws NoSuchElementException when no current feature has type SCHEDULE. When
        // there are several, only the first is used.
        val feature = AppCore.getCurrentFeaturesByType(Startup.FeatureType.SCHEDULE).first()
        // BasicPageNavigator is an object, so this refers to the single shared navigator.
        val navigator = BasicPageNavigator
        // Unlike the news and on-demand screens, no feed is passed, only the feature.
        navigator.init(pageActions, page, feature)
        refreshPlayBar()
        bindScheduleListener()
        // Readiness is signalled after the navigator, play bar and listener are all set up.
        owner?.onViewModelReady(this)

    }


    // ---------------------------------------------------------------------------------------------
    // LIFECYCLE
    // ---------------------------------------------------------------------------------------------
    override fun onStart() {
        super.onStart()
        // Every start drops listeners that are still registered on the shared BasicPageNavigator.
        BasicPageNavigator.clearListeners()

    }


    /**
     * Contract for the hosting screen: onClose answers navigate-up and onBackPressed answers back.
     */
    interface ScheduleActivityView : Owner<ScheduleActivityVM> {
        fun onClose()
        fun onBackPressed()
    }
}
