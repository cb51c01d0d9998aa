/*
 * Holds remote-config keys, each a MyPair of key name and default value, and turns their current
 * values into typed settings. Flag getters read the pair's second value as text and compare it,
 * lowercased, with "true". Structured settings go through loadCached, which stores each parsed
 * result in the shared cache under the pair's first value and reuses it while the raw text's hash
 * stays the same. When parsing gives null, callers substitute a built-in default or return null.
 * Credit-pack lookups chain consumableCreditConfigs, findSkuDetail and resolveSku.
 */
package unnamed

import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle
import ai.fenribex.grammargpt.core.remoteconfig.model.KeyboardVersion
import ai.fenribex.grammargpt.core.remoteconfig.model.OnboardingPack
import ai.fenribex.grammargpt.models.DiscountDirectStoreConfig
import ai.fenribex.grammargpt.models.EmailInterAdConfig
import co.solvaza.library.objects.IAPItem
import co.solvaza.library.objects.MyPair
import java.util.concurrent.ConcurrentHashMap

/**
 * Centralized remote config access.
 */
internal object RemoteConfigs {

    private const val DEFAULT_ITEM_STORE_JSON =
        "\n[\n  {\n    \"item\": \"ai.fenribex.grammargpt.weeklytrial\",\n    \"title\": \"Weekly\",\n    \"format\": \"3-day trial then %@/week\",\n    \"type\": \"subs\",\n    \"isPromoted\": false\n  },\n  {\n    \"item\": \"ai.fenribex.grammargpt.monthly\",\n    \"title\": \"Monthly\",\n    \"format\": \"%@ per month\",\n    \"type\": \"subs\",\n    \"isPromoted\": false\n  },\n  {\n    \"item\": \"ai.fenribex.grammargpt.monthly1\",\n    \"title\": \"Monthly\",\n    \"format\": \"%@ per month\",\n    \"type\": \"subs\",\n    \"isPromoted\": false\n  },\n  {\n    \"item\": \"ai.fenribex.grammargpt.lifetime\",\n    \"title\": \"Pay once, use forever\",\n    \"format\": \"%@\",\n    \"type\": \"subs\",\n    \"isPromoted\": true\n  }\n]\n    "

    /**
     * Maps each remote key to the hash of the raw text it was parsed from and to the parsed
     * object. Every loadCached caller shares this map, so callers reading the same key must parse
     * to the same type: a slot holding another type comes back as null through the as? cast.
     */
    val cache = ConcurrentHashMap<String, Pair<Int, Any>>()

    /**
     * Resolved values are memoized against the raw string's hashCode, so a re-parse only
     * happens when the remote value actually changes.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> loadCached(pair: MyPair, parser: (String) -> T?): T? {
        val key = pair.first
        val raw = pair.second.toString()
        val rawHash = raw.hashCode()
        // A slot is reused only when its stored hash equals the current text's hash. For example,
        // after raw "[]" has been parsed once, later calls with "[]" return the stored object
        // without calling the parser.
        cache[key]?.let { slot ->
            if (slot.first == rawHash) return slot.second as? T
        }
        // A null parse stores nothing and returns null, so callers use their defaults. Any older
        // slot keeps its old hash, so the parser runs again on the next call.
        val parsed = parser(raw) ?: return null
        cache[key] = rawHash to parsed
        return parsed
    }

    // RemoteKeys
    val itemStoreConfig = MyPair(
        "androidItemStoreConfig",
        ""
    )
    /**
     * Empty text makes the parser return null, so nothing is cached and the built-in item JSON is
     * returned. Any non-empty text is returned unchanged, whether or not it is valid JSON.
     */
    fun getItemStoreConfigJson(): String {
        return loadCached(itemStoreConfig) { json -> json.takeIf { it.isNotEmpty() } }
            ?: DEFAULT_ITEM_STORE_JSON
    }

    val storeConfig = MyPair(
        "androidStoreConfig",
        ""
    )

    val adsConfigs = MyPair("androidAdsConfigs", "")
    val adsExtConfig = MyPair("androidAdsExtConfig", "")

    val jwtParam = MyPair("jwtParam", "")

    val endpointConfig = MyPair("endpointConfig", "")
    val endpointExtConfig = MyPair("endpointExtConfig", "")

    val emailComposerTones = MyPair("emailComposerTones", "")

    val expandShortenLevelModification = MyPair("expandShortenLevelModification", "")

    val extendButtonConfig = MyPair("extendButtonConfig", "")
    val extendButtonActionInputConfig = MyPair("extendButtonActionInputConfig", "")

    val dailyFreeUsageConfig = MyPair(
        "dailyFreeUsageConfig",
        ""
    )

    val directAdapterItemConfigs = MyPair("directAdapterItemConfigs", "")
    val directStoreDisplayConfigs = MyPair("directStoreDisplayConfigs", "")
    /** The display config, read by the stores for the onboarding's store name. */
    val storeNameConfig get() = directStoreDisplayConfigs
    val directStoreScreenConfigs = MyPair("directStoreScreenConfigs", "")

    val subscriptionTermConfig = MyPair("subscriptionTermConfig", "")

    val ratingReviewConfig = MyPair("ratingReviewConfig", "")

    val onboardingPack = MyPair("onboardingPack", "")

    val isSpeakUsingGcp = MyPair("isSpeakUsingGCP", false)
    val isSettingViewDebug = MyPair("isSettingViewDebug", false)

    val onboardingExtendConfig = MyPair("onboardingExtendConfig", "")

    val dailyRewardedAdsConfig = MyPair(
        "daily_rewarded_ads_config",
        ""
    )

    val durationInterstitialAds = MyPair("durationInterstitialAds", 30)
    val isSkipByReward = MyPair("isSkipByReward", true)
    val needShowConsent = MyPair("needShowConsent", true)

    val discountDirectStoreConfig = MyPair("discountDirectStoreConfig", "")

    val timeoutRewardAds = MyPair("timeoutRewardAds", 60)

    val paraphrasePromptConfig = MyPair(
        "paraphrasePromptConfig",
        ""
    )

    val popupInAppShowConfig = MyPair(
        "popupInAppShowConfig",
        ""
    )

    val whatsNewPopups = MyPair("whatsNewPopups", "")

    val uiScreenConfig = MyPair("uiScreenConfig", "")

    val authServerConfig = MyPair("authServerConfig", "")

    val fallbackConfig = MyPair("fallbackConfig", "")

    val userSegmentAdmon = MyPair("user_segment_admon", "")
    /**
     * Stored as the text "false" rather than a Boolean. isEnableToneSelection compares it as text,
     * so "True" or "TRUE" also enable it.
     */
    val enableToneSelection = MyPair("enable_tone_selection", "false")
    val newHomepage = MyPair("new_homepage", "false")
    /** Whether each home tab keeps its own input (FeatureHomeViewModel); off: one shared input. */
    val perEndpointInput = MyPair("isPerEndpointInputEnabled", "false")
    /**
     * The comparison ignores case, so "True" enables input per tab, while any other text,
     * including the "false" default, keeps one shared input.
     */
    fun isPerEndpointInputEnabled(): Boolean = perEndpointInput.second.toString().lowercase() == "true"
    val emailV2ReleaseTimestamp = MyPair("emailV2ReleaseTimestamp", 0L)
    /**
     * The default is JSON text in a raw string, parsed by featureVersions through loadCached
     * exactly like a remote value.
     */
    val featureVersionConfig = MyPair("featureVersionConfig", """
        {
          "grammarVersion": "v1",
          "paraphraseVersion": "v1",
          "emailVersion": "v1",
          "dictionaryVersion": "v1",
          "synonymVersion": "v1",
          "antonymVersion": "v1"
        }
    """)

    val emailInterAdConfig = MyPair("emailInterAdConfig", """
        {
          "enableEmailComposer": false,
          "enableEmailReply": false
        }
    """)

    // Keyboard module versioning (remote)
    val keyboardVersion = MyPair("keyboardVersion", "v1")
    val keyboardFeatureVersionConfig = MyPair("keyboardFeatureVersionConfig", """
        {
          "grammarVersion": "v1",
          "paraphraseVersion": "v1",
          "emailVersion": "v1",
          "dictionaryVersion": "v1",
          "synonymVersion": "v1",
          "antonymVersion": "v1"
        }
    """)

    val consumableCreditConfig = MyPair("androidConsumableCreditConfig", "[]")

    // Sidebar upgrade card copy: title, subtitle, button
    val sidebarUpgradeCardConfig = MyPair(
        "sidebarUpgradeCardConfig",
        """
        {"title":"Try Premium for $0","subtitle":"Unlock all AI writing features","button":"Try Free"}
    """
    )

    // Feature flags
    val isHumanizerEnabled = MyPair("isHumanizerEnabled", "false")
    val isParaphraseDialectEnabled = MyPair("isParaphraseDialectEnabled", "false")
    val isAiDetectorUiNewEnabled = MyPair("isAiDetectorUINewEnabled", "false")
    val paraphraseToneLockFlow = MyPair("paraphraseToneLockFlow", "off")
    val paraphraseVisibleTones = MyPair(
        "paraphraseVisibleTones",
        "[\"Standard\",\"Formal\",\"Humanize\"]"
    )
    val paraphraseOptionsConfig = MyPair("paraphraseOptionsConfig", "")

    // The library's own keys, loaded beside the app's.
    val sharedConfig = MyPair("sharedConfig", "")
    val forceUpdateConfig = MyPair("forceUpdateConfig", "")
    val commonConfig = MyPair("commonConfig", "")
    val generalConfig = MyPair("generalConfig", "")
    val extraConfig = MyPair("extraConfig", "")
    val optionsConfig = MyPair("optionsConfig", "")
    val billingFlagConfig = MyPair("billingFlagConfig", false)
    val settingsConfig = MyPair("settingsConfig", "")
    val updatePopupScreenConfig = MyPair("updatePopupScreenConfig", "")
    val subExtraConfig = MyPair("subExtraConfig", "")

    /**
     * Parses the item store config into IAP items, using the built-in item list when the
     * remote value is empty.
     */
    fun parseItemStoreItems(): List<IAPItem> {
        // Reads the raw value directly rather than through loadCached, so IAPItem.parseList runs
        // on every call. An empty value selects the same built-in JSON that getItemStoreConfigJson
        // returns.
        val rawValue = itemStoreConfig.second.toString()
        if (rawValue.isNotEmpty()) {
            return IAPItem.parseList(rawValue)
        }
        val json = DEFAULT_ITEM_STORE_JSON
        return IAPItem.parseList(json)
    }

    val selectedOnboardingPack: OnboardingPack
        get() {
            // Both sides are lowercased, so a value differing from an entry's name only in case
            // still selects that entry. The empty default, or any name matching no entry, gives
            // PACK3.
            val onboardingPackName = RemoteConfigs.onboardingPack.second.toString()
            return OnboardingPack.entries.find { it.name.lowercase() == onboardingPackName.lowercase() }
                ?: OnboardingPack.PACK3

        }

    val currentKeyboardVersion: KeyboardVersion
        get() {
            // Only the remote token is uppercased before an exact name match, so the default "v1"
            // selects V1. A token naming no entry also falls back to V1.
            val versionToken = RemoteConfigs.keyboardVersion.second.toString()
            return KeyboardVersion.entries.find { it.name == versionToken.uppercase() }
                ?: KeyboardVersion.V1
        }

    /**
     * Like the other nullable typed getters below, this returns the cached parse, or null when
     * tolerateJsonParsingError returns null. Callers must handle the null.
     */
    val adsConfig: AdsConfigs?
        get() = loadCached(adsConfigs) { json -> json.tolerateJsonParsingError<AdsConfigs>() }

    /** The extended onboarding config whose pack names the given pack, or null. */
    fun getOnboardingConfig(pack: OnboardingPack): OnboardingExtendConfig? =
        loadCached(onboardingExtendConfig) { json -> json.tolerateJsonParsingError<List<OnboardingExtendConfig>>() }
            ?.firstOrNull { it.pack.equals(pack.name, ignoreCase = true) }

    val extendButtonActionInput: ExtendButtonActionInputConfig?
        get() = loadCached(extendButtonActionInputConfig) { json ->
            json.tolerateJsonParsingError<ExtendButtonActionInputConfig>()
        }

    val jwtParamConfig: JwtParamConfig?
        get() = loadCached(jwtParam) { json -> json.tolerateJsonParsingError<JwtParamConfig>() }

    /**
     * Consumable credit SKUs.
     *
     * @return parsed list of credit configs, empty if none configured
     */
    val consumableCreditConfigs: List<ConsumableCreditConfig>
        get() = loadCached(consumableCreditConfig) { json ->
            json.tolerateJsonParsingError<List<ConsumableCreditConfig>>()
        } ?: emptyList()

    /**
     * Look up the amount for a credit pack by SKU + optional feature name.
     *
     * Resolution order when `feature` is non-null:
     *  1. the entry named `feature`
     *  2. the entry named `default` (canonical fallback)
     *  3. any entry that carries this SKU
     *
     * When `feature` is null only steps 2 + 3 apply. Returns null if no configured
     * entry matches.
     */
    fun getSkuPrice(sku: String, feature: String?): Long? {
        // A null from findSkuDetail, meaning no entry resolved this SKU, is passed on as null.
        val cfg = findSkuDetail(sku, feature) ?: return null
        return cfg.amount
    }

    /**
     * Look up the full SKUDetail entry (feature + amount) for a credit pack.
     * Same resolution order as [getSkuPrice].
     */
    fun findSkuDetail(sku: String, feature: String?): SKUDetail? {
        // The getter goes through loadCached on each access, so reading it once here keeps all
        // three steps on one list.
        val configs = consumableCreditConfigs

        // Each return inside these lets leaves findSkuDetail itself. A named entry that exists but
        // does not resolve the SKU falls through to the next step. For example, with feature "x"
        // whose entry lacks the SKU, the "default" entry is tried next.
        feature?.let { feat ->
            configs.firstOrNull { it.name == feat }
                ?.let { cfg -> resolveSku(cfg, sku)?.let { return it } }
        }
        configs.firstOrNull { it.name == "default" }
            ?.let { cfg -> resolveSku(cfg, sku)?.let { return it } }
        // This last pass can retry entries already tried above. It returns the result for the
        // first entry in list order that resolves the SKU.
        for (cfg in configs) {
            resolveSku(cfg, sku)?.let { return it }
        }
        return null
    }

    private fun resolveSku(cfg: ConsumableCreditConfig, sku: String): SKUDetail? {
        // An entry resolves only if its configs list is non-null and holds an item whose item
        // field equals sku.
        val item = cfg.configs?.firstOrNull { it.item == sku } ?: return null
        // The return inside the feature argument makes the whole call return null when the entry's
        // feature is null or blank, even though the SKU matched. findSkuDetail then moves past
        // that entry.
        return SKUDetail(
            feature = cfg.feature?.takeIf { it.isNotBlank() } ?: return null,
            amount = item.amount,
        )
    }

    fun getDailyFreeUsage(): Int {
        // Falls back to 1 in three cases: parsing gives null, getDailyFreeUsageNumber returns
        // null, or anything inside the block throws.
        return try {
            loadCached(dailyFreeUsageConfig) { json ->
                json.tolerateJsonParsingError<RemoteUsageLimit>()
            }?.getDailyFreeUsageNumber() ?: 1
        } catch (_: Exception) {
            1
        }
    }

    fun getStoreConfigJson(): String {
        // Follows the same empty-to-default rule as getItemStoreConfigJson, here with a built-in
        // list of store definitions.
        return loadCached(storeConfig) { json -> json.takeIf { it.isNotEmpty() } }
            ?: "\n[\n  {\n    \"name\": \"DSPremium2.1\",\n    \"items\": [\n      \"ai.fenribex.grammargpt.weeklytrial\",\n      \"ai.fenribex.grammargpt.monthly1\",\n      \"ai.fenribex.grammargpt.lifetime\"\n    ],\n    \"promoted\": \"lifetime\",\n    \"trial_items\": [],\n    \"type\": \"direct\",\n    \"enabled\": true\n  },\n  {\n    \"name\": \"DSPremium4\",\n    \"items\": [\n      \"ai.fenribex.grammargpt.lifetime\",\n      \"ai.fenribex.grammargpt.weeklytrial\",\n      \"ai.fenribex.grammargpt.monthly1\"\n    ],\n    \"promoted\": \"lifetime\",\n    \"trial_items\": [],\n    \"type\": \"onboarding\",\n    \"enabled\": true\n  },\n  {\n    \"name\": \"DSReward\",\n    \"items\": [\n      \"ai.fenribex.grammargpt.lifetime\"\n    ],\n    \"promoted\": \"lifetime\",\n    \"trial_items\": [],\n    \"type\": \"reward\",\n    \"enabled\": true\n  },\n  {\n    \"name\": \"DSDiscount\",\n    \"items\": [\n      \"ai.fenribex.grammargpt.lifetime1\"\n    ],\n    \"promoted\": \"lifetime\",\n    \"trial_items\": [],\n    \"type\": \"discount\",\n    \"enabled\": true\n  }  \n]\n    "
    }

    fun findDirectAdapterItem(directStore: DirectStoreStyle): DirectAdapterItemConfig? {
        // findDirectAdapterItem and filterDirectAdapterItems share this cache slot and parse to
        // the same list type, so a parse done by either one serves the other.
        val configs = loadCached(directAdapterItemConfigs) { json ->
            json.tolerateJsonParsingError<List<DirectAdapterItemConfig>>()
        } ?: emptyList()
        // Returns the first entry whose name equals the style's value, while
        // filterDirectAdapterItems returns every such entry.
        return configs.firstOrNull { it.name == directStore.value }
    }

    fun filterDirectAdapterItems(directStore: DirectStoreStyle): ArrayList<DirectAdapterItemConfig> {
        val configs = loadCached(directAdapterItemConfigs) { json ->
            json.tolerateJsonParsingError<List<DirectAdapterItemConfig>>()
        } ?: emptyList()
        // Always returns a new ArrayList, which is empty when nothing matches or when parsing gave
        // null.
        return configs.filterTo(ArrayList()) { it.name == directStore.value }
    }

    fun findDirectStoreScreenConfig(directStore: DirectStoreStyle): DirectStoreScreenConfig? {
        val configs = loadCached(directStoreScreenConfigs) { json ->
            json.tolerateJsonParsingError<List<DirectStoreScreenConfig>>()
        } ?: emptyList()
        // Uses the same first-match-by-name rule, applied to the screen configs.
        return configs.firstOrNull { it.name == directStore.value }
    }

    fun getPopupInAppShow(): PopupInAppShowConfig {
        // A null parse gives a default-constructed PopupInAppShowConfig, so this never returns
        // null.
        return loadCached(popupInAppShowConfig) { json ->
            json.tolerateJsonParsingError<PopupInAppShowConfig>()
        } ?: PopupInAppShowConfig()
    }

    val discountDirectStore: DiscountDirectStoreConfig?
        get() = loadCached(discountDirectStoreConfig) { json ->
            json.tolerateJsonParsingError<DiscountDirectStoreConfig>()
        }

    fun getDiscountDirectStoreConfig(): DiscountDirectStoreConfig? = discountDirectStore

    val emailInterAd: EmailInterAdConfig?
        get() = loadCached(emailInterAdConfig) { json ->
            json.tolerateJsonParsingError<EmailInterAdConfig>()
        }

    val remoteFallbackConfig: FallbackConfig?
        get() = loadCached(fallbackConfig) { json ->
            json.tolerateJsonParsingError<FallbackConfig>()
        }

    val featureVersions: FeatureVersionConfig?
        get() = loadCached(featureVersionConfig) { json ->
            json.tolerateJsonParsingError<FeatureVersionConfig>()
        }

    fun getFeatureVersionConfig(): FeatureVersionConfig? = featureVersions

    /**
     * Never returns null: when the cached parse is null, the result of parseUiScreenConfig on an
     * empty string is returned instead.
     */
    val uiScreen: UiScreenConfig
        get() = loadCached(uiScreenConfig) { raw ->
            raw.tolerateJsonParsingError<UiScreenConfig>()
        } ?: parseUiScreenConfig("")

    /**
     * Whether speech uses Google Cloud text-to-speech.
     */
    fun isSpeakUsingGcpEnabled(): Boolean {
        // The default is a Boolean, and toString turns false into "false". A remote text value
        // such as "TRUE" also counts as enabled.
        val value = isSpeakUsingGcp.second.toString().lowercase()
        return value == "true"
    }

    val isEnableToneSelection: Boolean
        get() = enableToneSelection.second.toString().lowercase() == "true"

    val isNewHomepageEnabled: Boolean
        get() = newHomepage.second.toString().lowercase() == "true"

    /**
     * The default true reads as enabled until remote config supplies a value other than "true",
     * ignoring case.
     */
    val isNeedShowConsent: Boolean
        get() = needShowConsent.second.toString().lowercase() == "true"

    /**
     * Daily rewarded-ads config.
     */
    val dailyRewardedAds: RewardConfig?
        get() = loadCached(dailyRewardedAdsConfig) { json ->
            json.tolerateJsonParsingError<RewardConfig>()
        }

    /**
     * Email composer tone list (JSON array of strings). Falls back to AppConfigDefaults.toneNames.
     */
    fun getEmailComposerToneList(): List<String> {
        // A parsed empty list is cached and returned as it is; only a null parse falls back to the
        // default tone names.
        return loadCached(emailComposerTones) { raw -> raw.tolerateJsonParsingError<List<String>>() }
            ?: AppConfigDefaults.toneNames
    }

    // ── Feature flags ──

    val isHumanizerFeatureEnabled: Boolean
        get() = isHumanizerEnabled.second.toString().lowercase() == "true"

    val isParaphraseDialectFeatureEnabled: Boolean
        get() = isParaphraseDialectEnabled.second.toString().lowercase() == "true"

    /** The paraphrase result screen's default-tone nudge (off unless remote config turns it on). */
    val isToneNudge = MyPair("isToneNudgeEnabled", false)

    /**
     * Declared with a Boolean default, like isSpeakUsingGcp. Converting with toString and then
     * lowercasing lets both a Boolean and a text value such as "True" pass the same check.
     */
    fun isToneNudgeEnabled(): Boolean = isToneNudge.second.toString().lowercase() == "true"
}
