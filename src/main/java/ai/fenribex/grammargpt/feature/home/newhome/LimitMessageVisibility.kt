package ai.fenribex.grammargpt.feature.home.newhome

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun updateLimitMessageVisibility(fragment: FeatureHomeV2Fragment, tvLimitMessage: AppCompatTextView) {
    // The limit check runs on the IO dispatcher; the caller's context resumes afterwards for the
    // view updates below.
    val isLimitReached = withContext(Dispatchers.IO) { fragment.isLimitReached() }

    // A null binding or input counts as empty input.
    val isInputEmpty = fragment.binding?.featureInput?.getContent().isNullOrEmpty()
    // The limit message is shown only when the limit is reached and the input is empty
    tvLimitMessage.visibility = if (!isLimitReached || !isInputEmpty) {
        View.GONE
    } else {
        View.VISIBLE
    }
    tvLimitMessage.setOnClickListener(BottomActionInputClickListener(fragment))
}
