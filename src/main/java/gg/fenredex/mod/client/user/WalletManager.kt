/*
 * Holds the local player's wallet. It is seeded once from the self user and then replaced by
 * server updates that arrive through the user_wallet_update subscription.
 */
package gg.fenredex.mod.client.user

import gg.fenredex.mod.client.Mantle
import gg.fenredex.mod.client.sse.ServerSessionManager
import gg.fenredex.mod.client.sse.SessionSubscription
import gg.fenredex.mod.client.utils.GameProfileWrapper
import gg.fenredex.mod.client.utils.clientGson
import gg.fenredex.mod.utils.TesterEnvironment
import org.apache.logging.log4j.LogManager

object WalletManager {
    private val logger = LogManager.getLogger()

    /**
     * Null until initialize finds a self user or an update arrives.
     */
    var wallet: WalletEntity? = null
        private set

    fun initialize() {
        if (Mantle.hasSelfUser()) {
            // An existing wallet wins, so calling initialize again never overwrites a server
            // update with the self user's copy.
            wallet = wallet ?: Mantle.selfUser.wallet
        }
        ServerSessionManager.launchOnDefaultScope {
            ServerSessionManager.subscribeTo(
                setOf(SessionSubscription("user_wallet_update", setOf(GameProfileWrapper.localProfile.id.toString())))
            )
        }
    }

    /**
     * Any parse failure returns null instead of throwing.
     */
    fun createWallet(json: String): WalletEntity? = try {
        clientGson.fromJson(json, WalletEntity::class.java)
    } catch (_: Exception) {
        null
    }

    fun updateFromServer(wallet: WalletEntity) {
        this.wallet = wallet
        TesterEnvironment.printIfTesterAndInfo(logger, "Wallet updated: $wallet")
    }
}
