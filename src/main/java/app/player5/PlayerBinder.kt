package app.player5

import android.os.Binder

/**
 * An Android Binder that is also a PlayerFactory; VPConfig must extend PlayerConfig.
 */
abstract class PlayerBinder<VPConfig : PlayerConfig> : Binder(), PlayerFactory
