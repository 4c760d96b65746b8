/*
 * Exercises cosmetics against the local backend: cape textures registered from user updates,
 * CosmeticBakery's rewriting of model JSON, rejection of unknown cosmetic types while Gson parses,
 * and preview cosmetics that apply only to the local player while
 * PlayerComponent.isRenderingPreview is set. Asset URLs are built from the backend URL. Cape
 * checks poll with TestHost.await because textures appear asynchronously. Each test that changes
 * shared state (previews, the rendering flag, the local cached user) restores it in finally.
 */
package gg.fenredex.mod.client.cosmetics

import com.mojang.authlib.GameProfile
import gg.fenredex.mod.TestHost
import gg.fenredex.mod.client.exceptions.InvalidCosmeticTypeException
import gg.fenredex.mod.client.gui.components.PlayerComponent
import gg.fenredex.mod.client.user.UserCacheManager
import gg.fenredex.mod.client.user.UserEntity
import gg.fenredex.mod.client.utils.Rarity
import gg.fenredex.mod.client.utils.clientGson
import java.time.Instant
import java.util.UUID
import net.minecraft.class_1043
import net.minecraft.class_2960
import net.minecraft.class_310
import org.junit.jupiter.api.Assertions.assertArrayEquals
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Test

class CosmeticsTest {
    init {
        TestHost.ensure()
    }

    /**
     * Base URL for a cosmetic's files on the backend; model() points every test model at the
     * backpack assets whatever its id.
     */
    private fun files(id: String) = "${TestHost.servers.backendUrl}/cosmetics/$id"

    /**
     * Builds a ModelEntity whose id and name are both the given id, attached to BODY with a zero
     * offset.
     */
    private fun model(id: String) = ModelEntity(
        "model", id, id, null, "${files("backpack")}/texture.png", Instant.EPOCH, null, Rarity.RARE,
        CosmeticRenders(null, null), "${files("backpack")}/model.json", ModelAttachment.BODY, ModelOffset(0.0, 0.0, 0.0)
    )

    @Test
    fun `an updated user's cape is copied onto a power-of-two texture registered for the uuid`() {
        val uuid = UUID.randomUUID()
        val cape = CapeEntity(
            "cape", "ember_cape", "Ember Cape", null, "${files("ember_cape")}/texture.png", Instant.EPOCH, null,
            Rarity.RARE, CosmeticRenders(null, null)
        )
        UserCacheManager.updateFromServer(UserEntity(uuid.toString(), "Cape", null, false, listOf(EquippedCosmetic("cape", cape)), null, true))
        val profile = GameProfile(uuid, "Cape")
        // The cape texture is registered asynchronously, so the test polls until CapeManager has
        // an id for this uuid.
        TestHost.await { CapeManager.getCapeFor(profile) != null }
        val id = CapeManager.getCapeFor(profile)!!
        // The id uses the "mantle" namespace and the path capes/ followed by the cosmetic id.
        assertEquals(class_2960("mantle", "capes/ember_cape"), id)
        val image = (class_310.method_1551().method_1531().method_4619(id) as class_1043).method_4525()!!
        // The registered image must measure 64 wide by 32 high, both powers of two.
        assertEquals(64 to 32, image.method_4307() to image.method_4323())
    }

    @Test
    fun `create widens a flat element around its centre and points the textures at the cosmetic`() {
        val cosmetic = model("flat")
        // This element is flat on y, running from 9 to 9, and the model has only texture key 0.
        val json = CosmeticBakery.create(cosmetic, """{"textures":{"0":"x"},"elements":[{"from":[3,9,3],"to":[13,9,13]}]}""")!!.json
        val element = json["elements"].asJsonArray[0].asJsonObject
        // The zero-height y range is widened by 0.0005 each way, so 9 becomes 8.9995 to 9.0005,
        // while x and z stay at 3 and 13.
        assertArrayEquals(doubleArrayOf(3.0, 8.9995, 3.0), element["from"].asJsonArray.map { it.asDouble }.toDoubleArray(), 1e-9)
        assertArrayEquals(doubleArrayOf(13.0, 9.0005, 13.0), element["to"].asJsonArray.map { it.asDouble }.toDoubleArray(), 1e-9)
        val textures = json["textures"].asJsonObject
        // Keys 1 and particle are both set to mantle:cosmetics/ followed by the cosmetic's type
        // and id, here "model" and "flat".
        assertEquals(listOf("mantle:cosmetics/model-flat", "mantle:cosmetics/model-flat"), listOf(textures["1"].asString, textures["particle"].asString))
    }

    @Test
    fun `a cosmetic of an unknown type is rejected`() {
        assertThrows(InvalidCosmeticTypeException::class.java) {
            // "emote" is not a known type, so deserialising into BaseCosmetic throws
            // InvalidCosmeticTypeException instead of returning a value.
            clientGson.fromJson("""{"type":"emote","id":"wave"}""", BaseCosmetic::class.java)
        }
    }

    @Test
    fun `a preview replaces the local player's slot only while a preview renders and null removes it`() {
        val local = UUID.fromString(TestHost.UUID)
        // The local player's cached user must already wear a hat from the backend's data.
        val equipped = UserCacheManager.getCachedUser(local)!!.cosmetics.first { it.slot == "hat" }.cosmetic
        val other = UUID.randomUUID()
        // A second user wearing the same hat shows whether the preview affects only the local
        // uuid.
        UserCacheManager.updateFromServer(UserEntity(other.toString(), "Other", null, false, listOf(EquippedCosmetic("hat", equipped)), null, true))
        val preview = model("preview")
        CosmeticRegistry.setPreviewCosmetic("hat", EquippedCosmetic("hat", preview))
        try {
            // Before isRenderingPreview is set, the local player still gets the equipped hat, not
            // the preview.
            assertEquals(equipped, CosmeticRegistry.getCosmeticsFor(local)!!["hat"]!!.entry)
            PlayerComponent.isRenderingPreview = true
            assertEquals(preview, CosmeticRegistry.getCosmeticsFor(local)!!["hat"]!!.entry)
            assertEquals(equipped, CosmeticRegistry.getCosmeticsFor(other)!!["hat"]!!.entry)
            // While a preview renders, a null preview hides the slot instead of falling back to
            // the equipped hat.
            CosmeticRegistry.setPreviewCosmetic("hat", null)
            assertNull(CosmeticRegistry.getCosmeticsFor(local)!!["hat"])
        } finally {
            PlayerComponent.isRenderingPreview = false
            // Resetting the flag and clearing previews here keeps later tests on the real
            // cosmetics.
            CosmeticRegistry.clearPreviewCosmetics()
        }
    }

    @Test
    fun `clearing a cape preview restores the local player's own cape, not another player's, or removes it`() {
        val local = UUID.fromString(TestHost.UUID)
        val profile = GameProfile(local, TestHost.USERNAME)
        val own = UserCacheManager.getCachedUser(local)!!
        val frost = CapeEntity("cape", "frost_cape", "Frost Cape", null, "${files("frost_cape")}/texture.png", Instant.EPOCH, null, Rarity.UNCOMMON, CosmeticRenders(null, null))
        // Waits for the local player's own cape to load first, so the empty result at the end is
        // not mistaken for a cape that has not loaded yet.
        TestHost.await { CapeManager.getCapeFor(profile) != null }
        try {
            // The local user loses their cape while another user wears frost_cape, so falling back
            // to any cached cape would show the foreign one.
            UserCacheManager.updateFromServer(own.copy(cosmetics = own.cosmetics.filter { it.slot != "cape" }))
            UserCacheManager.updateFromServer(UserEntity(UUID.randomUUID().toString(), "Other", null, false, listOf(EquippedCosmetic("cape", frost)), null, true))
            CosmeticRegistry.setPreviewCosmetic("cape", EquippedCosmetic("cape", frost))
            TestHost.await { CapeManager.getCapeFor(profile) == class_2960("mantle", "capes/frost_cape") }
            CosmeticRegistry.clearPreviewCosmetics()
            // Runs queued client tasks so that clearing the preview has taken effect before the
            // check.
            TestHost.runTasks()
            // With no cape of their own, the local player ends up with none rather than the other
            // user's frost_cape.
            assertNull(CapeManager.getCapeFor(profile))
        } finally {
            // Puts back the original cached user, cape included, whether or not the assertions
            // passed.
            UserCacheManager.updateFromServer(own)
        }
    }
}
