/*
 * Acts as a zero-argument factory: the id fixed at construction picks one branch of the when, and
 * every invoke runs that branch again. Branches that call a constructor hand out a new object on
 * each call, while the others return an existing object or whatever the called function returns.
 * Ids 0, 16 and 17 yield null or Unit, and any id outside 0 to 28, negative ones included, reaches
 * the else branch. Only branch 13 catches errors; a throw in any other branch reaches the caller.
 */
package unnamed

import ai.fenribex.grammargpt.feature.paraphrase.tonelock.ParaphraseToneLockGate
import androidx.window.extensions.layout.WindowLayoutComponent

class DefaultValueSupplier(val id: Int) : () -> Any? {
    override fun invoke(): Any? {
        return when (id) {
            0 -> {
                null
            }

            1 -> {
                EmptyStateHolder
            }

            2 -> {
                EmptyCallbackHolder
            }

            3 -> {
                IntOffset(0L)
            }

            4 -> {
                IntOffset(0L)
            }

            5 -> {
                DefaultTimeSource
            }

            6 -> {
                com.inmobi.media.Tj.a()
            }

            7 -> {
                EmptyAdsConfig()
            }

            8 -> {
                DefaultAdsConfig(
                )
            }

            9 -> {
                com.inmobi.media.Vi.a()
            }

            10 -> {
                com.inmobi.media.Vi.b()
            }

            11 -> {
                ComponentRegistry.DEFAULT_FLAGS
                Analytics.INSTANCE_THREE
            }

            12 -> {
                ComponentRegistry.DEFAULT_FLAGS
                CoroutineKeys.DEFAULT
            }

            13 -> {
                // backend stays null when the class loader is null, when loadComponent returns
                // null, or when anything in the try throws, since the catch swallows every
                // Throwable, so callers of id 13 must accept null.
                var backend: WindowLayoutBackend? = null
                try {
                    val classLoader =
                        WindowExtensionsHolder::class.java.classLoader
                    val componentLoader: WindowLayoutComponentLoader? =
                        if (classLoader != null) {
                            WindowLayoutComponentLoader(
                                classLoader,
                                WindowLayoutCallback(
                                    classLoader,
                                    0
                                )
                            )
                        } else {
                            null
                        }
                    if (componentLoader != null) {
                        val component: WindowLayoutComponent? =
                            componentLoader.loadComponent()
                        if (component != null) {
                            val callback = WindowLayoutCallback(
                                classLoader!!,
                                0
                            )
                            // Pick the backend matching the available extensions API level
                            val version = ExtensionsApi.level()
                            // The first matching threshold wins: level 12 or 9 gives V9, level 7
                            // gives V6, level 3 gives V2, level 1 gives
                            // androidx.window.layout.adapter.extensions.a, and 0 or a negative
                            // level gives a plain WindowLayoutBackend.
                            backend = if (version >= 9) {
                                WindowLayoutBackendV9(component, callback)
                            } else if (version >= 6) {
                                WindowLayoutBackendV6(component, callback)
                            } else if (version >= 2) {
                                WindowLayoutBackendV2(component, callback)
                            } else if (version == 1) {
                                androidx.window.layout.adapter.extensions.a(component, callback)
                            } else {
                                WindowLayoutBackend()
                            }
                        }
                    }
                } catch (throwable: Throwable) {

                }
                backend
            }

            14 -> {
                ParaphraseToneLockGate.TrialBannerState.HIDDEN
            }

            15 -> {
                // A fresh adapter is built on every call and both callbacks are attached before it
                // is returned; onRetryCallback is another supplier with id 14, so invoking it
                // yields TrialBannerState.HIDDEN.
                WritingModificationAdapter(
                    MultiTypeDiffCallback(28)
                ).apply {
                    onEditCallback = FieldExtractorFunction(4)
                    onRetryCallback = DefaultValueSupplier(14)
                }
            }

            16 -> {
                Unit
            }

            17 -> {
                Unit
            }

            18 -> {
                ToneOptionAdapter()
            }

            19 -> {
                ParaphraseSpecificationAdapter()
            }

            20 -> {
                com.inmobi.media.Yg.c()
            }

            21 -> {
                com.inmobi.media.bk.c()
            }

            22 -> {
                com.inmobi.media.e.a()
            }

            23 -> {
                com.inmobi.media.gi.A()
            }

            24 -> {
                com.inmobi.media.gi.y()
            }

            25 -> {
                com.inmobi.media.gi.f()
            }

            26 -> {
                com.inmobi.media.j9.a()
            }

            27 -> {
                com.inmobi.media.l4.a()
            }

            28 -> {
                com.inmobi.media.p6.a()
            }

            else -> {
                // Every id not listed above ends here, so a mistyped id returns this result
                // instead of failing.
                com.inmobi.media.q6.a()
            }
        }
    }
}
