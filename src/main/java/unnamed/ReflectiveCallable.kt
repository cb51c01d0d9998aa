/*
 * A no-argument function whose constructor index picks one of 30 branches each time it is invoked.
 * Index 0 forces a holder to initialize, 1 turns remote settings into a list, and 2 decides
 * whether something may be shown now. Index 11 checks a method signature by reflection, and the
 * remaining indices build components or return ServiceProviders factories. Any index not listed
 * falls through to provideWriter. Because the index is fixed, one instance always runs the same
 * branch.
 */
package unnamed

import java.lang.reflect.Modifier

class ReflectiveCallable(private val index: Int) : () -> Any? {
    override fun invoke(): Any? = when (index) {
        0 -> {
            // Touching the field initializes its holder.
            ComponentRegistry.defaultComponent
            null
        }
        // firstSetting is read first only for its effect on RemoteSettings. The items setting is
        // parsed with SettingParser(3), and a missing list becomes an empty one before
        // SettingLists.from.
        1 -> {
            RemoteSettings.firstSetting
            val list = RemoteSettings.read(RemoteSettings.itemsSetting, SettingParser(3)) as List<*>?
            SettingLists.from(list ?: emptyList<Any>())
        }
        2 -> {
            var shouldShow = false
            // A value of -1 means no show time is stored yet, so the current time is saved under
            // "key_time_show" and the first show is allowed. Otherwise a show is allowed only when
            // neither blocking check holds at the current time.
            if (ShowTimeTracker.lastShowTime() == -1L) {
                val currentTimeMillis = System.currentTimeMillis()
                ((ShowTimeTracker.preferences as LazyValue).value as co.solvaza.library.managers.i)
                    .b(currentTimeMillis, "key_time_show")
                shouldShow = true
            } else if (!ShowTimeTracker.isBlocked() && !ShowTimeTracker.isBlockedAt(System.currentTimeMillis())) {
                shouldShow = true
            }
            shouldShow
        }
        3 -> com.inmobi.media.Rg.a()
        4 -> com.inmobi.media.Rg.f()
        5 -> PrimaryComponent()
        6 -> SecondaryComponent()
        // The instance is read only so that it initializes; the result is always
        // EmptyResult.DEFAULT.
        7 -> {
            ModuleRegistry.instance
            EmptyResult.DEFAULT
        }
        8 -> ServiceProviders.provideCache()
        9 -> ServiceProviders.provideClock()
        10 -> ServiceProviders.provideCodec()
        11 -> {
            // getMethod throws NoSuchMethodException when ExtensionApi has no public no-argument
            // a. Otherwise the result is true only if ReflectionChecks.returnsType also accepts
            // the method.
            val method = ExtensionApi::class.java.getMethod("a")
            Modifier.isPublic(method.modifiers) &&
                ReflectionChecks.returnsType(method, "<this>", String::class.java, "clazz", String::class.java)
        }
        12 -> ServiceProviders.provideDispatcher()
        13 -> ServiceProviders.provideExecutor()
        14 -> ServiceProviders.provideFormatter()
        15 -> ServiceProviders.provideHasher()
        16 -> ServiceProviders.provideLocator()
        17 -> ServiceProviders.provideLogger()
        18 -> ServiceProviders.provideMapper()
        19 -> ServiceProviders.provideMonitor()
        20 -> ServiceProviders.provideParser()
        21 -> ServiceProviders.providePool()
        22 -> ServiceProviders.provideQueue()
        23 -> ServiceProviders.provideReader()
        24 -> ServiceProviders.provideRegistry()
        25 -> ServiceProviders.provideResolver()
        26 -> ServiceProviders.provideScheduler()
        27 -> ServiceProviders.provideSerializer()
        28 -> ServiceProviders.provideTracker()
        else -> ServiceProviders.provideWriter()
    }
}
