package app.player5

import android.os.Binder

/**
 * An Android Binder that is also a PlayerFactory; VPConfig must extend PlayerConfig.
 */
abstract class PlayerBinder<VPConfig : PlayerConfig> : Binder(), PlayerFactory {

    /**
     * Hands the binder its settings; a binder that reads none keeps this empty body.
     */
    open fun setConfig(config: VPConfig) {}
}
