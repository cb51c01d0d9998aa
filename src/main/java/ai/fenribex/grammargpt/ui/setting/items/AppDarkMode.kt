package ai.fenribex.grammargpt.ui.setting.items

/** The older name of the dark mode setting; the class is core.common.model.AppDarkMode. */
typealias AppDarkMode = ai.fenribex.grammargpt.core.common.model.AppDarkMode
