package unnamed

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class UiScreenConfigTest {
    @Test
    fun toolScreenLimitsComeFromTheRemoteValueAndDefaultToOpen() {
        val config: DiscountCountConfig =
            parseUiScreenConfig("""{"countToShowLimitedMessage":5,"isVoiceBlocked":true}""")
        assertEquals(5, config.freeRequestLimit())
        assertTrue(config.requiresPremiumForVoice())
        assertFalse(config.requiresPremiumForScan())

        val defaults = parseUiScreenConfig("")
        assertEquals(-1, defaults.freeRequestLimit())
        assertFalse(defaults.requiresPremiumForVoice())
    }
}
