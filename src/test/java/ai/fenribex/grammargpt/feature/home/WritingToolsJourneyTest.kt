/*
 * Drives the real MainActivity from launch to each writing tool's screen, with a BackendStandIn
 * serving the configured endpoints and returning the answers the assertions expect. launchHome
 * configures the client, resets free usage, starts the activity and keeps its NavHostFragment in
 * host. screen idles the main looper and returns host's primary navigation fragment, and openAt
 * waits for the controller's destination. paraphraseFromHome chains home, writing modification,
 * home again and the rephrase screen. withRemoteValue limits a remote config change to one block.
 * tearDown closes the database taken from Koin, then the backend, then Koin.
 */
package ai.fenribex.grammargpt.feature.home

import ai.fenribex.grammargpt.MainActivity
import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.ui.writing.WritingLength
import ai.fenribex.grammargpt.core.ui.writing.WritingTone
import ai.fenribex.grammargpt.domain.model.email.EmailToneOption
import ai.fenribex.grammargpt.models.DailyFreeUsageHelper
import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import co.solvaza.library.managers.BaseSharePreference
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.BackendStandIn
import standin.waitFor
import java.time.Duration
import unnamed.DictionaryItem
import unnamed.RemoteConfigs
import unnamed.UserPreferences
import ai.fenribex.grammargpt.domain.model.paraphrase.dialect.ParaphraseDialect
import ai.fenribex.grammargpt.feature.paraphrase.result.RephraseFragment
import androidx.compose.ui.semantics.SemanticsActions
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import standin.clickInPopup
import standin.composeNodes
import standin.popupShowing
import standin.resumeComposeMainDispatcher
import standin.stepFramesUntil
import org.robolectric.shadows.ShadowChoreographer

/** The writing tools as a new user reaches them from the app's start: text typed on home, a tool picked and run, the stand-in's answer on the tool's screen. */
@RunWith(RobolectricTestRunner::class)
class WritingToolsJourneyTest {
    private val backend = BackendStandIn()
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Set only by launchHome; screen, openAt and paraphraseFromHome read it, so each test calls
     * launchHome before them.
     */
    private lateinit var host: NavHostFragment

    @After
    fun tearDown() {
        GlobalContext.get().get<ai.fenribex.grammargpt.core.database.GrammarRoomDatabase>().close()
        backend.close()
        stopKoin()
    }

    /**
     * One endpoint entry in JSON: the name as given and the path prefixed with v3/.
     */
    private fun endpoint(name: String, path: String) =
        """{"name":"$name","endpointName":"v3/$path","model":"gpt-4.1-nano","version":3,"character_limit":4000,"prompt":"Do it."}"""

    /**
     * By default, a JSON array of six endpoints, from grammar to antonym, joined with commas
     * inside brackets; a test may pass any other config string as-is.
     */
    private fun launchHome(endpoints: String = listOf(endpoint("grammar", "grammars/check"), endpoint("rephrase", "contents/rephrase"),
            endpoint("paraphrase", "contents/paraphrase"), endpoint("dictionary", "dictionary"), endpoint("synonym", "synonym"),
            endpoint("antonym", "antonym")).joinToString(",", "[", "]")): FeatureHomeFragment {
        backend.client(app, endpoints)
        DailyFreeUsageHelper.resetAndAddFreeReward(GlobalContext.get().get<BaseSharePreference>(), System.currentTimeMillis(), 3)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Runs main-thread work left after setup before the nav host is looked up under
        // main_container.
        shadowOf(Looper.getMainLooper()).idle()
        host = main.supportFragmentManager.findFragmentById(R.id.main_container) as NavHostFragment
        return screen()
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T : Fragment> screen(): T {
        shadowOf(Looper.getMainLooper()).idle()
        return host.childFragmentManager.primaryNavigationFragment as T
    }

    /**
     * Polls only the controller's current destination id; the screen's view may still be loading
     * when it returns.
     */
    private fun openAt(destination: Int) = waitFor { host.navController.currentDestination?.id == destination }

    /** The action bars' buttons ignore a click within 400 ms of the last one (a shared time the clock of an earlier test may have left ahead). */
    private fun tap(button: View) {
        // Zeroing the shared last-click time and then moving the clock a full second lets this
        // click through, whatever earlier clicks or tests left.
        unnamed.ClickGuard.lastClickTime = 0L
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        button.performClick()
    }

    /**
     * With no laid-out window, the list is measured with unspecified specs and laid out in 1080 by
     * 4000 px so view holders exist. It is called again after each tap because taps can rebind
     * rows.
     */
    private fun laidOut(list: RecyclerView) = list.apply { measure(0, 0); layout(0, 0, 1080, 4000) }

    /** [text] typed on home, [tone], [length] and any [specifyFor] picked on the writing modification screen, then the writing bar's Check: the paraphrase screen opens. */
    private fun paraphraseFromHome(text: String, tone: WritingTone, length: WritingLength, specifyFor: String? = null) {
        val home = screen<FeatureHomeFragment>()
        home.binding!!.featureInput.layoutMainBinding.edtInput.setText(text)
        home.binding!!.writingFeatureActionView.binding.flWritingModification.performClick()
        openAt(R.id.writingModificationFragment)
        val modification = screen<ai.fenribex.grammargpt.feature.writingmodification.WritingModificationFragment>()
        val list = laidOut(modification.requireView().findViewById(R.id.rcvModificationWriting))
        waitFor { list.findViewHolderForAdapterPosition(1) != null }
        // The row at position 1 holds the tone and length chip lists the loop below taps.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // A lambda, so each use lays the list out again and gets the row as currently bound.
        val row = { laidOut(list).findViewHolderForAdapterPosition(1)!!.itemView }
        // Chip positions are the enum ordinals, so each chip list has to follow the declaration
        // order of WritingTone and WritingLength.
        for ((chips, position) in listOf(R.id.rcvTone to tone.ordinal, R.id.rcvLength to length.ordinal)) {
            waitFor { laidOut(row().findViewById(chips)).findViewHolderForAdapterPosition(position) != null }
            val chip = laidOut(row().findViewById(chips)).findViewHolderForAdapterPosition(position)!!.itemView
            // The mimic style row takes the tap on its own button.
            (chip.findViewById<View>(R.id.clMimicStyleNotSelectContainer) ?: chip).performClick()
        }
        if (specifyFor != null) {
            // Only the child views the lists hold after layout are searched; the chip is the first
            // TextView in any section whose text equals specifyFor.
            val sections = { laidOut(row().findViewById(R.id.rcvSpecifyFor)).let { list -> (0 until list.childCount).map(list::getChildAt) } }
            val chip = { sections().flatMap { laidOut(it.findViewById(R.id.rcvSpecifySections)).let { list -> (0 until list.childCount).map(list::getChildAt) } }
                .firstOrNull { (it as TextView).text.toString() == specifyFor } }
            waitFor { chip() != null }
            chip()!!.performClick()
        }
        // Confirm must return to home with the text typed earlier still in the input.
        modification.requireView().findViewById<View>(R.id.btnConfirm).performClick()

        openAt(R.id.featureHomeFragment)
        // Home is looked up afresh here because the instance shown after returning may not be the
        // one that held the text.
        waitFor { (host.childFragmentManager.primaryNavigationFragment as? FeatureHomeFragment)?.binding?.featureInput?.input == text }
        screen<FeatureHomeFragment>().binding!!.actionListener!!.onWritingCheck()
        openAt(R.id.rephraseFragment)
    }

    /** Remote config serves [value] for [pair] during [block], then the shipped value again. */
    private fun withRemoteValue(pair: co.solvaza.library.objects.MyPair, value: String, block: () -> Unit) {
        val config = FirebaseRemoteConfig.getInstance()
        // The pair's in-memory second and the Firebase string are both kept, and the finally block
        // restores both even when block throws.
        val shipped = pair.second to config.getString(pair.first)
        pair.second = value
        config.setRemoteValue(pair.first, value)
        try { block() } finally {
            pair.second = shipped.first
            config.setRemoteValue(pair.first, shipped.second)
        }
    }

    /**
     * Null while the view or the result text view is missing, so waitFor comparisons just fail
     * until the result shows.
     */
    private fun result(rephrase: RephraseFragment) = rephrase.view?.findViewById<TextView>(R.id.tvResult)?.text?.toString()

    @Test
    fun grammarCheckShowsTheCorrectionsWithExplanationsOrNoErrors() {
        launchHome()
        // One text with an error expects the first card's explanation; one correct text expects
        // the no-errors card.
        for ((text, explanation) in listOf("She have a umbrella." to "\"She\" takes \"has\", not \"have\".", "I have an umbrella." to null)) {
            val home = screen<FeatureHomeFragment>()
            // The writing tab is picked on every pass, since each pass starts again on home.
            home.binding!!.featureTabLayout.findViewById<View>(R.id.tvTabWriting).performClick()
            home.binding!!.featureInput.layoutMainBinding.edtInput.setText(text)
            home.binding!!.actionListener!!.onWritingCheck()
            openAt(R.id.grammarFragment)
            val grammar = screen<ai.fenribex.grammargpt.feature.grammar.GrammarCheckFragment>()
            if (explanation != null) {
                val list = laidOut(grammar.requireView().findViewById(R.id.rvResult))
                waitFor { list.findViewHolderForAdapterPosition(0) != null }
                assertEquals(explanation, list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tvExplanation).text.toString())
            } else {
                waitFor { grammar.requireView().findViewById<View>(R.id.noErrorsCard)?.isShown == true }
            }
            // Popping returns to home for the next pass.
            host.navController.popBackStack()
            openAt(R.id.featureHomeFragment)
        }
    }

    @Test
    fun paraphraseWithTheToneAndLengthPickedOnWritingModification() {
        launchHome()
        // Each case holds the text, the tone and length to pick, and the paraphrase the backend is
        // expected to return.
        for ((text, options, paraphrased) in listOf(Triple("we need a quick fix", WritingTone.FORMAL to WritingLength.SHORTER, "we require a fast repair"),
                Triple("The results show a big change.", WritingTone.CASUAL to WritingLength.LONGER, "The results demonstrate a large change."))) {
            paraphraseFromHome(text, options.first, options.second)
            val args = host.navController.currentBackStackEntry!!.arguments!!
            // The rephrase entry's arguments must carry the picked tone's and length's values.
            assertEquals(options.first.value to options.second.value, args.getString("key_default_tone") to args.getString("key_default_length"))
            val rephrase = screen<ai.fenribex.grammargpt.feature.paraphrase.result.RephraseFragment>()
            waitFor { rephrase.view?.findViewById<TextView>(R.id.tvResult)?.text?.toString() == paraphrased }
            // The result's tone and length stand in the result's tone row.
            val tones = rephrase.requireView().findViewById<android.view.ViewGroup>(R.id.llTones)
            assertEquals(View.VISIBLE, rephrase.requireView().findViewById<View>(R.id.svTones).visibility)
            // The first label in the tone row must read exactly as ParaphraseOptions built from
            // the same two values prints itself.
            assertEquals(unnamed.ParaphraseOptions(options.first.value, options.second.value).toString(), (tones.getChildAt(0) as TextView).text.toString())
            host.navController.popBackStack()
            openAt(R.id.featureHomeFragment)
        }
    }

    @Test
    fun theGrammarScreenShowsTheCheckedTextAndACardReplacesItsWords() {
        launchHome()
        val home = screen<FeatureHomeFragment>()
        home.binding!!.featureTabLayout.findViewById<View>(R.id.tvTabWriting).performClick()
        home.binding!!.featureInput.layoutMainBinding.edtInput.setText("She have a umbrella.")
        home.binding!!.actionListener!!.onWritingCheck()
        openAt(R.id.grammarFragment)
        val grammar = screen<ai.fenribex.grammargpt.feature.grammar.GrammarCheckFragment>()
        // A lambda, so each check reads the input view's content again.
        val input = { grammar.requireView().findViewById<ai.fenribex.grammargpt.core.ui.view.FeatureInputViewV2New>(R.id.featureInputV2).getContent() }
        val list = laidOut(grammar.requireView().findViewById(R.id.rvResult))
        waitFor { list.findViewHolderForAdapterPosition(0) != null }
        assertEquals("She have a umbrella.", input())
        // The first card ("have" to "has") replaces its words in the text as typed.
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.btnAction).performClick()
        // Only "have" is replaced; "a umbrella" stays, since that is not this card's change.
        waitFor { input() == "She has a umbrella." }
    }

    @Test
    fun aSpecifyForPickedOnWritingModificationGoesWithTheParaphrase() {
        launchHome()
        // Remote config turns on the advanced paraphrase: writing modification shows "specify for" by section.
        withRemoteValue(RemoteConfigs.uiScreenConfig, """{"paraphraseConfig":{"isAdvanceParaphrase":true}}""") {
            paraphraseFromHome("we need a quick fix", WritingTone.STANDARD, WritingLength.NORMAL, "Work Emails")
            waitFor { result(screen()) == "we require a fast repair" }
            // The stand-in answers with the request's specify_for; the result saved in History keeps it.
            val id = host.navController.currentBackStackEntry!!.arguments!!.getLong("key_result_id")
            val saved = kotlinx.coroutines.runBlocking { GlobalContext.get().get<ai.fenribex.grammargpt.data.repository.HistoryRepositoryImpl>().getById(id) }
            assertEquals("Work Emails", saved.contentInput)
        }
    }

    @Test
    fun aLockedToneFromHomeWaitsBehindTheUnlockBar() {
        launchHome()
        // Remote config locks the custom tones (Formal among them) at once for free users.
        withRemoteValue(RemoteConfigs.paraphraseToneLockFlow, "instant") {
            paraphraseFromHome("we need a quick fix", WritingTone.FORMAL, WritingLength.NORMAL)
            val args = host.navController.currentBackStackEntry!!.arguments!!
            // The rephrase entry must get both the locked-tone flag and the lock flow's name.
            assertEquals(true to "instant", args.getBoolean("key_locked_tone_navigate") to args.getString("key_paraphrase_tone_lock_flow"))
            val rephrase = screen<RephraseFragment>()
            waitFor { rephrase.binding?.toneLockActionBar?.visibility == View.VISIBLE }
            // No request count and no result: nothing was sent while the tone waits locked.
            assertEquals(0 to null, rephrase.viewModel.requestCount to rephrase.viewModel.lastResult)
        }
    }

    @Test
    fun anotherDialectRedoesTheResultFromHomeAndShowsItsFlag() {
        launchHome()
        withRemoteValue(RemoteConfigs.isParaphraseDialectEnabled, "true") {
            paraphraseFromHome("my favorite color is big", WritingTone.STANDARD, WritingLength.NORMAL)
            val rephrase = screen<RephraseFragment>()
            waitFor { result(rephrase) == "my favorite color is large" }
            // The toolbar's flag lists the dialects (a menu that follows the flag every frame, so the
            // clock moves a frame at a time); British English redoes the result.
            resumeComposeMainDispatcher()
            // With the choreographer paused, frames advance only as stepFramesUntil steps them;
            // the finally block unpauses it so later tests get frames again.
            ShadowChoreographer.setPaused(true)
            try {
                composeNodes(rephrase.requireView().findViewById(R.id.composeToolbarEnd)).first { SemanticsActions.OnClick in it.config }
                    .config[SemanticsActions.OnClick].action!!()
                // runCatching retries the popup click on each frame until an item for the British
                // code can be clicked.
                stepFramesUntil { runCatching { clickInPopup(ParaphraseDialect.EN_GB.code) }.isSuccess }
                // Both must hold: the British spellings in the result and the dialect popup
                // closed.
                stepFramesUntil { result(rephrase) == "my favourite colour is large" && !popupShowing() }
            } finally {
                ShadowChoreographer.setPaused(false)
                resumeComposeMainDispatcher()
            }
            // The view model's dialect selection must match what was clicked.
            assertEquals(ParaphraseDialect.EN_GB, rephrase.viewModel.dialectSelection.value.dialect)
        }
    }

    @Test
    fun regenerateWithTheShippedEndpointsParaphrasesAgain() {
        // The endpoints as the app ships them (remote config's defaults), on the stand-in.
        shadowOf(Looper.getMainLooper()).idle()
        // The shipped endpoint config string goes to the backend unchanged in place of the six
        // built here.
        launchHome(FirebaseRemoteConfig.getInstance().getString(RemoteConfigs.endpointConfig.first))
        paraphraseFromHome("we need a quick fix", WritingTone.STANDARD, WritingLength.NORMAL)
        val rephrase = screen<RephraseFragment>()
        waitFor { result(rephrase) == "we require a fast repair" }
        // The regenerate action: one request is counted, loading ends, and the same paraphrase is
        // shown.
        rephrase.binding!!.actionView.performClick()
        waitFor { rephrase.viewModel.requestCount == 1 && !rephrase.viewModel.uiState.value.isLoading }
        assertEquals("we require a fast repair", result(rephrase))
    }

    @Test
    fun mimicStyleParaphrasesInTheSavedSamplesStyle() {
        launchHome()
        // A sample saved on the writing modification screen's mimic style row, all in lower case.
        UserPreferences.setMimicStyle("honestly i just write like this, no capitals at all")
        // A Mimic style pick in lower case expects a lower-case paraphrase following the saved
        // sample.
        paraphraseFromHome("The results show a big change.", WritingTone.MIMIC_STYLE, WritingLength.NORMAL)
        waitFor { result(screen()) == "the results demonstrate a large change." }
    }

    @Test
    fun dictionaryLookupFromTheMoreTabShowsTheWordsMeanings() {
        launchHome()
        // Each pass looks up one word and expects that word and its word type first.
        for ((word, type) in listOf("generate" to "verb", "house" to "noun")) {
            val home = screen<FeatureHomeFragment>()
            home.binding!!.featureTabLayout.findViewById<View>(R.id.tvTabMore).performClick()
            // The More tab's popup offers the dictionary tool.
            home.popupHolder!!.binding.llDictionary.performClick()
            // The switch runs off the main thread first: the dictionary's input filter marks its end.
            waitFor { home.binding!!.featureInput.run { layoutMainBinding.edtInput.filters.contains(contentUpdater) } }
            home.binding!!.featureInput.layoutMainBinding.edtInput.setText(word)
            // The guarded tap keeps the click guard from swallowing the action.
            tap(home.binding!!.featureActionView.findViewById(R.id.btnAction))
            openAt(R.id.dictionaryFragment)
            val dictionary = screen<ai.fenribex.grammargpt.feature.dictionary.DictionaryFragment>()
            waitFor { dictionary.viewModel.uiState.value.items != null }
            // The first item is cast to DictionaryItem, so the list has to start with a word
            // entry.
            val first = dictionary.viewModel.uiState.value.items!!.first() as DictionaryItem
            assertEquals(word to type, first.word to first.type)
            // The list's adapter has to be filled as well, not just the view model's state.
            waitFor { dictionary.binding!!.dictionaryList.adapter!!.itemCount > 0 }
            host.navController.popBackStack()
            openAt(R.id.featureHomeFragment)
        }
    }

    @Test
    fun synonymsAndAntonymsFromTheMoreTabsWordRelations() {
        launchHome()
        // Each pass holds the word, whether to look up antonyms, and the expected first row title,
        // numbered from "1. ".
        for ((word, antonym, first) in listOf(Triple("big", false, "1. large"), Triple("happy", true, "1. sad"))) {
            val home = screen<FeatureHomeFragment>()
            home.binding!!.featureTabLayout.findViewById<View>(R.id.tvTabMore).performClick()
            home.popupHolder!!.binding.llWorldRelations.performClick()
            // The switch runs off the main thread first: at its end the action bar shows, its side buttons replacing the action button.
            waitFor { home.binding!!.featureActionView.run { isShown && !findViewById<View>(R.id.btnAction).isShown } }
            home.binding!!.featureInput.layoutMainBinding.edtInput.setText(word)
            // The action bar now offers "Find synonyms" (left) and "Find antonyms" (right).
            tap(home.binding!!.featureActionView.run { if (antonym) getRightButton() else getLeftButton() }!!)
            // Synonyms and antonyms both open the same synonym screen.
            openAt(R.id.synonymFragment)
            val synonyms = screen<ai.fenribex.grammargpt.feature.synonym.SynonymFragment>()
            waitFor { laidOut(synonyms.binding!!.rcvSynonym).findViewHolderForAdapterPosition(0)?.itemView?.findViewById<TextView>(R.id.tv_title)?.text?.toString() == first }
            host.navController.popBackStack()
            openAt(R.id.featureHomeFragment)
        }
    }

    @Test
    fun theEmailBarsToneButtonPicksTheEmailTone() {
        val home = launchHome()
        home.binding!!.featureTabLayout.findViewById<View>(R.id.tvTabEmail).performClick()
        // The tone button shows only once the switch to the email tab has finished.
        waitFor { home.binding!!.featureActionView.findViewById<View>(R.id.btnTone).isShown }
        tap(home.binding!!.featureActionView.findViewById(R.id.btnTone))
        openAt(R.id.modificationPromptFragment)
        val prompt = screen<ModificationPromptFragment>()
        val tones = laidOut(prompt.requireView().findViewById(R.id.rcvModificationOption))
        // The index comes from the configured tone list, so the test follows its order; if
        // "Friendly" is missing, the index is -1 and the wait below never succeeds.
        val friendly = unnamed.RemoteConfigs.getEmailComposerToneList().indexOf("Friendly")
        waitFor { tones.findViewHolderForAdapterPosition(friendly) != null }
        tones.findViewHolderForAdapterPosition(friendly)!!.itemView.performClick()
        prompt.requireView().findViewById<View>(R.id.btnConfirm).performClick()
        openAt(R.id.featureHomeFragment)
        // Back on home, the picked tone must reach the view model's email settings as FRIENDLY.
        waitFor { screen<FeatureHomeFragment>().viewModel.emailSettingState.value.emailTone == EmailToneOption.FRIENDLY }
    }
}
