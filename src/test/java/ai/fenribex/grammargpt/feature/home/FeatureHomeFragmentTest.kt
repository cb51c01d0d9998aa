package ai.fenribex.grammargpt.feature.home

import ai.fenribex.grammargpt.MainActivity
import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey
import ai.fenribex.grammargpt.models.DailyFreeUsageHelper
import android.app.Application
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import co.solvaza.library.managers.BaseSharePreference
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import standin.BackendStandIn
import standin.clickInDialog
import standin.dialogNodes
import standin.launchMainWithEmptyFallbacks
import standin.resumeComposeMainDispatcher
import standin.served
import standin.stepFramesUntil
import standin.texts
import standin.waitFor
import unnamed.RemoteConfigs
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/** The home screen as the app starts it: a typed or sample text checked on the grammar tab opens the grammar screen ("Try sample" shows until used); a paste fills the input; the email sections V1-V3 (V1: the composer regenerates; V2: template and settings tone and length, the result screen, templates handed to its list after it is attached again; V3: compose or reply asked, a received email replied to, custom instruction and tone). */
@RunWith(RobolectricTestRunner::class)
class FeatureHomeFragmentTest {
    private val backend = BackendStandIn()
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun tearDown() {
        GlobalContext.get().get<ai.fenribex.grammargpt.core.database.GrammarRoomDatabase>().close()
        backend.close()
        stopKoin()
    }

    private fun launchHome(): Pair<FeatureHomeFragment, NavHostFragment> {
        backend.client(
            app,
            """[{"name":"grammar","endpointName":"v3/grammars/check","model":"gpt-4.1-nano","version":3,"character_limit":4000,"prompt":"Check the grammar of the text and answer in JSON."},""" +
                """{"name":"email_composer","endpointName":"v3/emails/compose","model":"gpt-4.1-nano","version":3,"character_limit":4000,"prompt":"Write the email."}]""",
        )
        // The email composer's v5 endpoint takes the auth-validator's token.
        RemoteConfigs.authServerConfig.served = """{"baseUrl":"${backend.baseUrl}/auth-validator/"}"""
        DailyFreeUsageHelper.resetAndAddFreeReward(GlobalContext.get().get<BaseSharePreference>(), System.currentTimeMillis(), 3)
        val (main, host) = launchMainWithEmptyFallbacks()
        return host.childFragmentManager.primaryNavigationFragment as FeatureHomeFragment to host
    }

    /** Remote config sets the email section's version for [block], then the shipped value again. */
    private fun withEmailVersion(version: String, block: () -> Unit) {
        val pair = RemoteConfigs.featureVersionConfig
        val config = FirebaseRemoteConfig.getInstance()
        val shipped = pair.second to config.getString(pair.first)
        pair.second = """{"emailVersion":"$version"}"""
        config.setRemoteValue(pair.first, pair.second.toString())
        try { block() } finally {
            pair.second = shipped.first
            config.setRemoteValue(pair.first, shipped.second)
        }
    }

    @Test
    fun typedTextOnTheGrammarTabOpensTheGrammarScreen() {
        val (home, host) = launchHome()
        val binding = home.binding!!
        binding.featureTabLayout.findViewById<android.view.View>(R.id.tvTabWriting).performClick()
        binding.featureInput.layoutMainBinding.edtInput.setText("she have a umbrella")
        // The writing bar's Check (its clicks are debounced on the clock, so the test calls the listener).
        binding.actionListener!!.onWritingCheck()
        waitFor { host.navController.currentDestination?.id == R.id.grammarFragment }
        assertEquals("she have a umbrella", host.navController.currentBackStackEntry!!.arguments!!.getString("KEY_INPUT"))
    }

    @Test
    fun theCharacterCounterFollowsTheInput() {
        val (home, _) = launchHome()
        val input = home.binding!!.featureInput
        input.layoutMainBinding.edtInput.setText("she have a umbrella")
        waitFor { home.countCharBinding?.root?.visibility == android.view.View.VISIBLE }
        assertEquals("19/${input.limitedCharacter}", home.countCharBinding!!.tvLimitedCharacter.text.toString())
        // Cleared, the counter goes.
        input.layoutMainBinding.edtInput.setText("")
        assertEquals(android.view.View.GONE, home.countCharBinding!!.root.visibility)
    }

    /** At night the input is a dark card under light words. */
    @Test
    @Config(qualifiers = "w411dp-h891dp-night-xxhdpi")
    fun theInputAtNightShowsLightWordsOnADarkFill() {
        val (home, _) = launchHome()
        val input = home.binding!!.featureInput.layoutMainBinding
        val fill = (input.root.background as GradientDrawable).color!!.defaultColor
        assertTrue(Color.luminance(fill) < 0.5f && Color.luminance(input.edtInput.currentTextColor) > 0.5f)
    }

    @Test
    fun theHeadersKeyboardButtonShowsTheKeyboardIntroWhoseTurnOnOpensTheKeyboardSetup() {
        val (home, host) = launchHome()
        // The intro's slides animate for ever: frames run only as the clock is moved a frame at a time.
        resumeComposeMainDispatcher()
        ShadowChoreographer.setPaused(true)
        try {
            home.binding!!.headerViewV3.binding.ivKeyboardStar.performClick()
            // The intro comes a second after the tap.
            val turnOn = app.getString(R.string.turn_on_keyboard)
            stepFramesUntil { dialogNodes().any { turnOn in it.texts() } }
            clickInDialog(turnOn)
            stepFramesUntil { host.navController.currentDestination?.id == R.id.keyboardFragment }
        } finally {
            ShadowChoreographer.setPaused(false)
            resumeComposeMainDispatcher()
        }
    }

    @Test
    fun tryExampleChecksTheSampleTextAndPasteFillsTheInput() {
        val (home, host) = launchHome()
        val input = home.binding!!.featureInput
        (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText("", "a pasted line"))
        input.binding.clipboardText.performClick()
        waitFor { input.content == "a pasted line" }

        input.layoutMainBinding.edtInput.setText("")
        // "Try sample" shows on the empty grammar input until the example has been used.
        waitFor { input.binding.tryExampleText.isShown }
        assertEquals(app.getString(R.string.try_sample_text), input.binding.tryExampleText.text.toString())
        input.binding.tryExampleText.performClick()
        waitFor { host.navController.currentDestination?.id == R.id.grammarFragment }
        assertEquals(app.getString(R.string.try_sample_text_content), host.navController.currentBackStackEntry!!.arguments!!.getString("KEY_INPUT"))
        waitFor { app.getSharedPreferences(app.packageName, 0).getBoolean(SharedPreferenceKey.BOOL_TRY_EXAMPLE.name, false) }
        // Back on home, the used example no longer shows.
        host.navController.popBackStack()
        waitFor { home.binding?.featureInput?.binding?.tryExampleText?.visibility == android.view.View.GONE }
    }

    @Test
    fun theShippedEmailSectionV1ComposesAnEmailThatRegenerates() {
        val (home, host) = launchHome()
        val binding = home.binding!!
        binding.featureTabLayout.findViewById<android.view.View>(R.id.tvTabEmail).performClick()
        // The switch runs off the main thread first: the input hides once it has.
        waitFor { home.emailDelegate != null && binding.featureInput.visibility == android.view.View.GONE }
        val section = ai.fenribex.grammargpt.databinding.LayoutHomeEmailSectionBinding.bind(binding.root.findViewById(R.id.emailSectionInflatedV1))
        section.receiverEmailInput.binding.inputEdit.setText("Lea")
        section.contentEmailInput.binding.inputEdit.setText("send the slides before noon")
        binding.actionListener!!.onEmailComposeClick()
        waitFor { host.navController.currentDestination?.id == R.id.emailFragment }
        val args = host.navController.currentBackStackEntry!!.arguments!!
        assertEquals("Lea", args.getString("KEY_BUNDLE_EMAIL_RECEIVER"))
        assertEquals("send the slides before noon", args.getString("KEY_BUNDLE_EMAIL_CONTENT"))
        // The composer shows the email; Regenerate composes the same key points anew.
        val composer = host.childFragmentManager.primaryNavigationFragment as ai.fenribex.grammargpt.feature.email.composer.EmailComposerFragment
        waitFor { composer.binding?.resultView?.resultContent?.contains("Hi Lea,\n\nSend the slides before noon.\n\nBest") == true }
        composer.binding!!.btnAction.performClick()
        waitFor { composer.binding!!.resultView.resultContent.contains("Hello Lea,\n\nSend the slides before noon.\n\nCheers") }
    }

    /** Opens the list of the email settings [panel]'s tone or length [value] and picks [option]. */
    private fun pick(panel: android.view.View, value: Int, option: String) {
        panel.findViewById<android.view.View>(value).performClick()
        val list = (shadowOf(app).latestPopupWindow.contentView as android.view.ViewGroup).getChildAt(0) as android.view.ViewGroup
        list.measure(0, 0)
        list.layout(0, 0, 1080, 20000)
        (0 until list.childCount).map(list::getChildAt).first { it.findViewById<android.widget.TextView>(R.id.tvOptionName).text == option }.performClick()
    }

    @Test
    fun keyPointsInTheEmailSectionOpenTheComposedEmailInTheTemplateAndToneChosen() {
        // Remote config turns on the email section V2 (the shipped default is V1).
        val (home, host) = launchHome()
        withEmailVersion("v2") {
            val binding = home.binding!!
            binding.featureTabLayout.findViewById<android.view.View>(R.id.tvTabEmail).performClick()
            waitFor { home.emailDelegate != null && binding.featureInput.visibility == android.view.View.GONE }
            val section = binding.root.findViewById<android.view.View>(R.id.emailSectionInflatedV2)
            val description = section.findViewById<android.widget.EditText>(R.id.etContentDescription)
            section.findViewById<android.widget.EditText>(R.id.etReceiver).setText("Lea")

            // Under 10 characters with no template: nothing is sent.
            description.setText("slides")
            binding.actionListener!!.onEmailComposeClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertNull(home.viewModel.remoteEndpoint)

            // The first quick template picked goes with the key points into the request.
            val chips = section.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvTemplateList)
            waitFor { chips.childCount > 0 }
            chips.getChildAt(0).performClick()
            waitFor { home.viewModel.emailSuggestionState.value.selected != null }
            // The settings panel opens from its header; a tone and a length picked in its lists go into the request too.
            val panel = section.findViewById<android.view.View>(R.id.emailConfigurationsView)
            panel.findViewById<android.view.View>(R.id.llHeaderToggle).performClick()
            waitFor { panel.findViewById<android.view.View>(R.id.llConfigurationsContent).isShown }
            pick(panel, R.id.tvConfigToneValue, "Formal")
            waitFor { panel.findViewById<android.widget.TextView>(R.id.tvConfigToneValue).text == "Formal" }
            pick(panel, R.id.tvConfigLengthValue, "Longer")
            waitFor { panel.findViewById<android.widget.TextView>(R.id.tvConfigLengthValue).text == "Longer" }
            description.setText("send the slides before noon")
            binding.actionListener!!.onEmailComposeClick()
            // The email opens in the result screen, which regenerates with the same options.
            waitFor { host.navController.currentDestination?.id == R.id.emailResultFragment }
            val args = host.navController.currentBackStackEntry!!.arguments!!
            assertEquals("Follow up: Send the slides before noon", args.getString("arg_subject"))
            assertEquals("Dear Lea,\n\nI am writing about a follow up.\n\nSend the slides before noon.\n\n" +
                "Please let me know if you have any questions or need anything else from me.\n\nKind regards", args.getString("arg_content"))

            // Back home, "All templates" opens the library; the student template picked there goes
            // with other key points into the next request.
            host.navController.popBackStack()
            waitFor { home.emailDelegate != null && host.navController.currentDestination?.id == R.id.featureHomeFragment }
            home.requireView().findViewById<android.view.View>(R.id.tvAllTemplates).performClick()
            waitFor { host.childFragmentManager.primaryNavigationFragment is ai.fenribex.grammargpt.feature.email.templates.AllEmailTemplatesFragment }
            val library = host.childFragmentManager.primaryNavigationFragment!!.requireView()
            library.findViewById<android.view.View>(R.id.llStudentTab).performClick()
            val list = library.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvEmailTemplates)
            waitFor { list.adapter!!.itemCount == 10 }
            list.measure(0, 0)
            list.layout(0, 0, 1080, 20000)
            list.getChildAt(0).performClick()
            waitFor { home.emailDelegate != null && host.navController.currentDestination?.id == R.id.featureHomeFragment }
            home.requireView().findViewById<android.widget.EditText>(R.id.etContentDescription).setText("ask for one more week on the essay")
            home.binding!!.actionListener!!.onEmailComposeClick()
            waitFor { host.navController.currentDestination?.id == R.id.emailResultFragment }
            val second = host.navController.currentBackStackEntry!!.arguments!!
            assertEquals("Application follow up: Ask for one more week on", second.getString("arg_subject"))
            assertTrue(second.getString("arg_content")!!.contains("Ask for one more week on the essay.\n\nThank you for your time."))
        }
    }
    @Test
    fun theEmailSectionV2sTypewriterHintShowsInTheDescriptionOnlyWhileItIsEmpty() {
        val (home, _) = launchHome()
        withEmailVersion("v2") {
            val binding = home.binding!!
            binding.featureTabLayout.findViewById<android.view.View>(R.id.tvTabEmail).performClick()
            waitFor { home.emailDelegate != null && binding.featureInput.visibility == android.view.View.GONE }
            val section = binding.root.findViewById<android.view.View>(R.id.emailSectionInflatedV2)
            val description = section.findViewById<android.widget.EditText>(R.id.etContentDescription)
            val hint = section.findViewById<android.view.View>(R.id.tvEmailDescriptionMarquee)
            shadowOf(Looper.getMainLooper()).idle()
            // The hint lies within the empty field.
            val (field, at) = IntArray(2).also(description::getLocationInWindow) to IntArray(2).also(hint::getLocationInWindow)
            assertTrue(hint.isShown && at[1] >= field[1] && at[1] + hint.height <= field[1] + description.height)
            description.setText("send the slides before noon")
            assertTrue(!hint.isShown)
            description.setText("")
            assertTrue(hint.isShown)
        }
    }

    @Test
    fun theEmailSectionV2sTemplateListAttachedAgainShowsTheTemplatesHandedToIt() {
        val (home, _) = launchHome()
        withEmailVersion("v2") {
            val binding = home.binding!!
            binding.featureTabLayout.findViewById<android.view.View>(R.id.tvTabEmail).performClick()
            waitFor { home.emailDelegate != null && binding.featureInput.visibility == android.view.View.GONE }
            val selector = binding.root.findViewById<ai.fenribex.grammargpt.feature.email.view.EmailTemplateSelectorView>(R.id.emailTemplateSelectorView)
            waitFor { selector.getCurrentList().size > 1 }
            val first = selector.getCurrentList().take(1)
            // Taken off the window and put back, as a paged or recycled view is.
            val parent = selector.parent as android.view.ViewGroup
            val index = parent.indexOfChild(selector)
            parent.removeView(selector)
            parent.addView(selector, index)
            home.emailDelegate!!.bindTemplates(first, first[0])
            waitFor { selector.getCurrentList() == first && selector.adapter?.selectedTemplate == first[0] }
        }
    }

    @Test
    fun anEmptyCheckSendsNothing() {
        // Check on the empty grammar input: no request goes out.
        val (home, _) = launchHome()
        home.binding!!.actionListener!!.onWritingCheck()
        repeat(20) { Thread.sleep(25); shadowOf(Looper.getMainLooper()).idle() }
        assertNull(home.viewModel.remoteEndpoint)
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    fun aReceivedEmailInTheEmailSectionV3GetsAReplyThenACustomOne() {
        // Remote config turns on the email section V3: a received email to reply to.
        val (home, host) = launchHome()
        withEmailVersion("v3") {
            val binding = home.binding!!
            binding.featureTabLayout.findViewById<android.view.View>(R.id.tvTabEmail).performClick()
            // The email tab asks: compose or reply. Reply opens the received email's section.
            val choices = { home.childFragmentManager.fragments.filterIsInstance<ai.fenribex.grammargpt.feature.home.view.EmailModeSelectBottomSheet>() }
            waitFor { choices().singleOrNull()?.binding != null }
            choices().single().binding!!.btnEmailReply.performClick()
            waitFor { home.emailDelegate != null && choices().isEmpty() }
            val input = binding.root.findViewById<ai.fenribex.grammargpt.core.ui.view.FeatureInputViewV3>(R.id.featureInputV3)
            // The Email pill is highlighted, and the received email's field stands in the window instead of the scroll content.
            waitFor { binding.featureTabLayout.findViewById<android.widget.TextView>(R.id.tvTabEmail).currentTextColor == app.getColor(R.color.white) }
            standin.assertInsideWindow(input.editText)
            // Under 10 characters: nothing is sent.
            input.editText.setText("Monday?")
            binding.actionListener!!.onEmailComposeClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertNull(home.viewModel.remoteEndpoint)

            val received = "Can we meet on Monday? I have questions."
            input.editText.setText(received)
            binding.actionListener!!.onEmailComposeClick()
            waitFor { host.navController.currentDestination?.id == R.id.emailReplyResultFragment }
            val reply = host.childFragmentManager.primaryNavigationFragment as ai.fenribex.grammargpt.feature.email.reply.EmailReplyResultFragment
            waitFor { reply.binding != null }
            val screen = reply.binding!!
            assertEquals(received, screen.tvOriginalEmailContent.text.toString())
            assertEquals("request", screen.tvSenderIntentContent.text.toString())
            assertTrue(screen.tvAIReplyContent.text.startsWith("Hi,\n\nThank you for your email about \"Can we meet on Monday\""))

            // Custom: the sheet's instruction gives a new reply, and then the tone picked in its settings another.
            val sheets = { host.childFragmentManager.fragments.filterIsInstance<ai.fenribex.grammargpt.feature.email.reply.EmailReplyCustomBottomSheet>() }
            fun customReply(tone: String?) {
                screen.llAlternatives.getChildAt(screen.llAlternatives.childCount - 1).performClick()
                waitFor { sheets().singleOrNull()?.binding != null }
                val sheet = sheets().single().binding!!
                if (tone != null) {
                    sheet.emailConfigurationsView.findViewById<android.view.View>(R.id.llHeaderToggle).performClick()
                    pick(sheet.emailConfigurationsView, R.id.tvConfigToneValue, tone)
                }
                sheet.edtInput.setText("Say yes politely")
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
                sheet.root.findViewById<android.view.View>(R.id.btnAction).performClick()
                waitFor { sheets().isEmpty() }
            }
            customReply(null)
            waitFor { screen.tvAIReplyContent.text.contains("\"Can we meet on Monday\". Say yes politely.") }
            // The label turns "Custom" when the stand-in's new reply arrives.
            assertEquals(app.getString(R.string.custom), screen.tvReplyTypeLabel.text.toString())
            customReply("Urgent")
            waitFor { screen.tvAIReplyContent.text.contains("This needs your attention today.") }
        }
    }
}
