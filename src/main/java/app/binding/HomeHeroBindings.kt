@file:JvmName("HomeHeroBindings")

package app.binding

import com.renvolia.templateapp.view.view.HomeHeroOptionsHorizontal
import com.renvolia.templateapp.viewmodel.view.HomeHeroOptionsVM

fun HomeHeroOptionsHorizontal.setOptions(options: HeroOptions?) {
    options ?: return
    // This resolves to the view's member setOptions. Members win over extensions, so it does not
    // recurse.
    this.setOptions(options)
}

fun HomeHeroOptionsHorizontal.bindViewModel(vm: HomeHeroOptionsVM?) {
    setViewModel(vm)
    setCallback(vm)
}
