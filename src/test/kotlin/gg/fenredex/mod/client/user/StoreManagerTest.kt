/*
 * Tests the store against the shared test host, which `TestHost.ensure()` in the constructor
 * prepares before each test, since JUnit builds a new instance for each test method. The first two
 * tests depend on data the host serves. They wait with `TestHost.await` until the rotation (and,
 * for buying, the wallet) is loaded, then act on the items frost_cape, backpack and halo. The last
 * two feed `StoreManager`'s parsers fixed input: purchase responses built from an HTTP code and
 * body, and a rotation that holds an entry of an unknown type.
 */
package gg.fenredex.mod.client.user

import gg.fenredex.mod.TestHost
import gg.fenredex.mod.client.gui.components.store.StoreItemComponent
import gg.fenredex.mod.client.user.StoreManager.PurchaseResponse
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class StoreManagerTest {
    init {
        TestHost.ensure()
    }

    @Test
    fun `confirming a store item buys it and the wallet and wardrobe updates follow`() {
        TestHost.await { StoreManager.getDailyItems().isNotEmpty() && WalletManager.wallet != null }
        val item = StoreManager.getDailyItems().first { it.id == "frost_cape" }
        // The gem count is read before the clicks so the wait below can expect the exact drop:
        // with 100 gems and a price of 70, it waits for 30.
        val gems = WalletManager.wallet!!.gems
        val component = StoreItemComponent(item)
        // The test clicks twice and only then checks the outcome, so it passes whichever of the
        // two clicks starts the purchase.
        component.mouseClick(0.0, 0.0, 0)
        component.mouseClick(0.0, 0.0, 0)
        TestHost.await {
            // The three conditions are joined with &&, so ownership alone does not end the wait,
            // and `price!!` fails the test if the item has no price.
            component.isOwned.get() && WalletManager.wallet!!.gems == gems - item.price!! &&
                WardrobeCacheManager.wardrobe.any { it.id == item.id }
        }
    }

    @Test
    fun `a purchase the wallet can't cover or of an owned item answers so`() = runBlocking {
        TestHost.await { StoreManager.getRotation().weekly.isNotEmpty() }
        // Daily items come before weekly ones, so `first` picks a daily match when an id is in
        // both lists.
        val rotation = StoreManager.getDailyItems() + StoreManager.getWeeklyItems()
        assertEquals(PurchaseResponse.INSUFFICIENT_FUNDS, StoreManager.makePurchase(rotation.first { it.id == "backpack" }))
        assertEquals(PurchaseResponse.ALREADY_OWNED, StoreManager.makePurchase(rotation.first { it.id == "halo" }))
    }

    @Test
    fun `purchase responses follow the code and message`() {
        assertEquals(PurchaseResponse.SUCCESS, PurchaseResponse.fromResponse(200, "{\"gems\":30}"))
        assertEquals(PurchaseResponse.INSUFFICIENT_FUNDS, PurchaseResponse.fromResponse(409, "Can't afford Backpack"))
        assertEquals(PurchaseResponse.ALREADY_OWNED, PurchaseResponse.fromResponse(409, "Fenn already owns Halo"))
        assertEquals(PurchaseResponse.ERROR, PurchaseResponse.fromResponse(409, "Conflict"))
        assertEquals(PurchaseResponse.ERROR, PurchaseResponse.fromResponse(500, ""))
    }

    @Test
    fun `a rotation entry of an unknown type is skipped`() {
        val cape = """{"type":"cape","id":"c","name":"C","textureUrl":"t","dateCreated":"2024-01-01T00:00:00Z","rarity":"RARE"}"""
        // The unknown emote entry comes first, and getting only c back shows that it is dropped
        // while the cape after it is still parsed; `!!` fails the test if the whole rotation
        // parses to null.
        val rotation = StoreManager.createStoreRotation("""{"daily":[{"type":"emote","id":"wave"},$cape],"weekly":[]}""")!!
        assertEquals(listOf("c"), rotation.daily.map { it.id })
    }
}
