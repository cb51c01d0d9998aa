/*
 * Builds a DialectRepository over BaseSharePreference and a ParaphraseDialectViewModel around it.
 * Before anything is written, the view model's source is AUTO_DETECT. The test then writes EN_GB
 * under the dialect key directly through PreferenceWriter. It polls a fresh DialectResolver until
 * that resolver reports a user selection or five seconds pass.
 */
package unnamed

import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey
import ai.fenribex.grammargpt.domain.model.paraphrase.dialect.DialectSource
import ai.fenribex.grammargpt.domain.model.paraphrase.dialect.ParaphraseDialect
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import co.solvaza.library.managers.BaseSharePreference
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The writing dialect picked in Settings, written as the settings card writes it, then read by the
 * use case the paraphrase screen builds its request's dialect from.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ParaphraseDialectSettingTest {
    @Test
    fun pickedDialectIsWhatTheParaphraseReads() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val repository = DialectRepository(BaseSharePreference(app))
        val viewModel = ParaphraseDialectViewModel(DialectResolver(repository), SaveParaphraseDialectUseCase(repository))
        assertEquals(DialectSource.AUTO_DETECT, viewModel.dialectViewState.value.source)

        // The write goes to the preferences object held by the save use case, reached through the
        // view model, so writer and readers share one store.
        PreferenceWriter.putString(
            viewModel.saveDialectUseCase.repository.preferences,
            SharedPreferenceKey.STRING_PARAPHRASE_DIALECT,
            ParaphraseDialect.EN_GB.code
        )
        val getParaphraseDialectUseCase: GetParaphraseDialectUseCase = DialectResolver(repository)
        // BaseSharePreference stores in the background.
        val deadline = System.currentTimeMillis() + 5000
        // The value is polled every 20 ms because it may not be readable at once. On timeout, the
        // assertion below fails.
        while (getParaphraseDialectUseCase().source != DialectSource.USER_SELECTED && System.currentTimeMillis() < deadline) Thread.sleep(20)

        assertEquals(ParaphraseDialectSelection(ParaphraseDialect.EN_GB, DialectSource.USER_SELECTED), getParaphraseDialectUseCase())
        // A view model built after the write starts from the stored dialect instead of the
        // default.
        assertEquals(ParaphraseDialect.EN_GB, ParaphraseDialectViewModel(DialectResolver(repository), SaveParaphraseDialectUseCase(repository)).dialectViewState.value.dialect)
    }
}
