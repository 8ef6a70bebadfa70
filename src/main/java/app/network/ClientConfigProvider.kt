package app.network

import android.content.Context
import app.player.view.PlayerContainer
import app.player5.PlayerAnalytics
import app.player5.PlayerBinder
import app.player5.PlayerView2

/**
 * Provider for the client's player configuration and player view.
 */
object ClientConfigProvider : PlayerBinder<ClientConfig>() {

    /** 
     * Current configuration for this client.
     * Initialized with default settings but can be updated via setConfig.
     */
    private var config : ClientConfig = ClientConfig.getDefault()

    /**
     * Creates a PlayerContainer bound to the configured cache lifecycle host.
     *
     * @param context Context for creating the view
     * @param config Settings passed in by the binder
     * @return PlayerView2 instance, or null when no cache config is set
     */
    override fun createPlayerView(context: Context, config: PlayerAnalytics): PlayerView2? {
        // The stored this.config decides this, not the PlayerAnalytics parameter; cacheConfig is
        // the lifecycle host the container binds to.
        return this.config.cacheConfig?.let { lifecycleHost ->
            PlayerContainer(context).also {
                it.bindLifecycle(lifecycleHost)
            }
        }
    }

    /**
     * Updates the client configuration.
     * 
     * @param config New configuration to apply
     */
    override fun setConfig(config : ClientConfig) {
        // Only views created after this call get the new host, because a container is bound only
        // when it is created.
        this.config = config
    }
}
