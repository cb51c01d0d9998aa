/*
 * Drives the email configuration dropdowns through one callback type whose caseIndex picks the
 * job: binding the language or tone popup list, applying a language or tone pick, or filling the
 * length popup with rows. Each pick writes a copy of the view's state, tells its listener and
 * cancels a job. Popup cases take the inflated popup View and pick cases take the chosen option,
 * so each caseIndex must come with the matching argument type or the cast fails.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.ui.writing.WritingLength
import ai.fenribex.grammargpt.databinding.ItemDropdownOptionBinding
import ai.fenribex.grammargpt.databinding.LayoutLanguageDropdownPopupBinding
import ai.fenribex.grammargpt.databinding.LayoutLengthDropdownPopupBinding
import ai.fenribex.grammargpt.databinding.LayoutToneDropdownPopupBinding
import ai.fenribex.grammargpt.domain.model.email.EmailToneOption
import ai.fenribex.grammargpt.feature.email.view.EmailConfigurationsView

import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * ドロップダウンのポップアップ設定と選択処理
 */
class EmailDropdownCallback(
    val configurationsView: EmailConfigurationsView,
    val caseIndex: Int,
) : Function1<Any?, Any?> {
    /**
     * Returns Unit in every case; o is cast to View or to an option type by caseIndex, and a wrong
     * type throws ClassCastException.
     */
    override fun invoke(o: Any?): Any? {
            when (caseIndex) {
                0 -> {
                    val popupView = o as View
                    val popupBinding =
                        LayoutLanguageDropdownPopupBinding.bind(popupView)

                    // ポップアップでドロップダウンリストに直接RecyclerViewを接続
                    val dropdownList: RecyclerView = popupBinding.languageDropdownList
                    // The popup reuses the view's languageAdapter rather than creating one, so the
                    // selection set below lands on the adapter the view holds.
                    dropdownList.adapter = configurationsView.languageAdapter
                    dropdownList.layoutManager =
                        LinearLayoutManager(dropdownList.context)

                    // 現在の選択を同期
                    configurationsView.state.language?.let { configurationsView.languageAdapter?.setSelectedLanguage(it.id) }
                }
                1 -> {
                    val language = o as EmailLanguageOption

                    // 言語選択時の処理
                    configurationsView.state = configurationsView.state.copy(language = language)
                    // The state is replaced before the listener runs, so the listener already sees
                    // the new language in state.
                    configurationsView.listener?.onLanguageSelected(language)

                    // A language pick cancels pendingJob, while tone and length picks cancel
                    // updateJob instead.
                    configurationsView.pendingJob?.cancel()
                }
                2 -> {
                    val tone = o as EmailToneOption

                    // トーン選択時の処理
                    configurationsView.state = configurationsView.state.copy(emailTone = tone)
                    configurationsView.listener?.onToneSelected(tone)

                    configurationsView.updateJob?.cancel()
                }
                4 -> {
                    // The length list: a row per length, the current one checked; a pick keeps the
                    // state, tells the listener and closes the list, as tone's does.
                    val rows = LayoutLengthDropdownPopupBinding.bind(o as View).lengthOptions
                    // Rows follow WritingLength.entries order, each inflated with attachToRoot
                    // false and then added by hand.
                    for (length in WritingLength.entries) {
                        val row = ItemDropdownOptionBinding.bind(LayoutInflater.from(rows.context).inflate(R.layout.item_dropdown_option, rows, false))
                        rows.addView(row.root)
                        row.tvOptionName.setText(length.stringRes)
                        // Only the length equal to the state's writingLength shows its check mark;
                        // the rest are GONE, so they take no space.
                        row.ivOptionSelected.visibility = if (length == configurationsView.state.writingLength) View.VISIBLE else View.GONE
                        row.root.setOnClickListener {
                            configurationsView.state = configurationsView.state.copy(writingLength = length)
                            configurationsView.listener?.onLengthSelected(length)
                            configurationsView.updateJob?.cancel()
                        }
                    }
                }
                else -> {
                    // Any caseIndex other than 0, 1, 2 or 4 lands here and is treated as the tone
                    // popup view.
                    val popupView = o as View
                    val popupBinding =
                        LayoutToneDropdownPopupBinding.bind(popupView)

                    // ポップアップでドロップダウンリストに直接RecyclerViewを接続
                    val dropdownList: RecyclerView = popupBinding.rvToneDropdown
                    // Same wiring as the language popup, using the view's toneAdapter for the tone
                    // list.
                    dropdownList.adapter = configurationsView.toneAdapter
                    dropdownList.layoutManager =
                        LinearLayoutManager(dropdownList.context)

                    // 現在の選択を同期
                    configurationsView.toneAdapter?.setSelectedTone(configurationsView.state.emailTone)
                }
            }
            return Unit
        }
    }
