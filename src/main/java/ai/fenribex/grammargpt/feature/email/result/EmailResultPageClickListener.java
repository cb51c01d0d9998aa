package ai.fenribex.grammargpt.feature.email.result;

import android.view.View;

import java.util.ArrayList;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;

import unnamed.CoroutineBuilders;
import unnamed.EmailResultState;
import unnamed.EmailGenerateViewModel;
import unnamed.GeneralUtils;

/**
 * Paging listener. Mode 0 steps back one page, and any other mode steps forward one page.
 */
public final class EmailResultPageClickListener implements View.OnClickListener {
    public final int mode;
    public final EmailResultFragment fragment;

    public EmailResultPageClickListener(EmailResultFragment emailResultFragment, int i) {
        this.mode = i;
        this.fragment = emailResultFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                EmailResultFragment fragment = this.fragment;
                fragment.L();
                EmailGenerateViewModel viewModel = fragment.getViewModel();
                EmailResultState value = (EmailResultState) viewModel.state.getValue();
                int page = value.currentPage;
                // Pages are 1-based, so on page 1 the click does nothing.
                if (page > 1) {
                    int previousPage = page - 1;
                    ArrayList pages = viewModel.pages;
                    // Stored entries are 0-based. For example, currentPage 3 gives previousPage 2,
                    // which is read from pages index 1.
                    page -= 2;
                    // Falls back to the current texts when no earlier page is stored.
                    Pair entry = (Pair) CollectionsKt.getOrNull(pages, page);
                    if (entry == null) {
                        entry = new Pair<>(value.subject, value.body);
                    }
                    String first = (String) entry.component1();
                    String second = (String) entry.component2();
                    // The coroutine receives second before first, and the fallback pair is
                    // (subject, body), so body goes ahead of subject. Mask 3 leaves both context
                    // and start at their defaults.
                    CoroutineBuilders.launch(GeneralUtils.getViewModelScope(viewModel), null, null,
                            new EmailResultViewModel$goToPreviousPage$1(viewModel, value, second, first, previousPage, null), 3);
                }
                return;
            }
            default: {
                EmailResultFragment fragment = this.fragment;
                fragment.L();
                EmailGenerateViewModel viewModel = fragment.getViewModel();
                EmailResultState value = (EmailResultState) viewModel.state.getValue();
                int page = value.currentPage;
                // On the last page (page == pageCount) the click does nothing.
                if (page < value.pageCount) {
                    int nextPage = page + 1;
                    // The index equals the current page. For example, currentPage 2 gives nextPage
                    // 3, read from pages index 2. A missing entry falls back to the current
                    // subject and body.
                    Pair entry = (Pair) CollectionsKt.getOrNull(viewModel.pages, page);
                    if (entry == null) {
                        entry = new Pair<>(value.subject, value.body);
                    }
                    String first = (String) entry.component1();
                    String second = (String) entry.component2();
                    CoroutineBuilders.launch(GeneralUtils.getViewModelScope(viewModel), null, null,
                            new EmailResultViewModel$goToNextPage$1(viewModel, value, second, first, nextPage, null), 3);
                }
                return;
            }
        }
    }
}
