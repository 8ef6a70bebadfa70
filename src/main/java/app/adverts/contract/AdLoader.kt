package app.adverts.contract

import app.radio.status.InitStatusListener

interface AdLoader<Config: CoreConfigProvider> {
    fun isReady(): Boolean
    /**
     * Results are reported through the InitStatusListener.
     */
    fun load(config: Config, listener: InitStatusListener)
    fun getStore(): AdConfigStore?
}
