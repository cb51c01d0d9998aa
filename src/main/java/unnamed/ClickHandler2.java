/*
 * One click listener shared by several screens: switching_field picks the behaviour, and host,
 * subject and target are cast to the types that branch expects. Case 0 reports a tapped grammar
 * error, with an adjusted position, to the adapter's listener. Cases 1 to 4 move an onboarding
 * pager forward one page; at the final index they instead finish the activity once with result -1
 * (RESULT_OK). Case 5 and the default forward the click to static handlers. If switching_field and
 * the object types disagree, the click fails with ClassCastException.
 */
package unnamed;

import ai.fenribex.grammargpt.databinding.ActivityOnboarding3Binding;
import ai.fenribex.grammargpt.databinding.ActivityOnboarding5Binding;
import ai.fenribex.grammargpt.databinding.ActivityOnboarding6Binding;
import ai.fenribex.grammargpt.databinding.ActivityOnboardingBinding;
import ai.fenribex.grammargpt.databinding.LayoutActionButtonBinding;
import ai.fenribex.grammargpt.feature.onboarding.Onboarding3Activity;
import ai.fenribex.grammargpt.feature.onboarding.Onboarding5Activity;
import ai.fenribex.grammargpt.feature.onboarding.Onboarding6Activity;
import ai.fenribex.grammargpt.feature.onboarding.OnboardingActivity;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager2.widget.ViewPager2;

import com.bytedance.sdk.openadsdk.activity.single.TTWebsiteActivity;
import com.bytedance.sdk.openadsdk.core.model.wjv;

public final class ClickHandler2 implements View.OnClickListener {
    /**
     * Selects the branch in onClick, so it must agree with the runtime types of host, subject and
     * target, or the casts there throw.
     */
    public final int switching_field;
    public final Object host;
    public final Object subject;
    public final Object target;

    public ClickHandler2(Object host, Object subject, Object target, int i) {
        this.switching_field = i;
        this.host = host;
        this.subject = subject;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Object target = this.target;
        Object subject = this.subject;
        Object host = this.host;
        switch (this.switching_field) {
            case 0:
                GrammarResultAdapter grammarResultAdapter = (GrammarResultAdapter) host;
                DispatchingLambda dispatchingLambda = grammarResultAdapter.listener;
                // With no listener set, the click does nothing.
                if (dispatchingLambda != null) {
                    int bindingAdapterPosition = ((GrammarErrorViewHolder) target).getBindingAdapterPosition();
                    // A position at or past the last list index is shifted down by one: with 5
                    // items, position 4 becomes 3, while position 2 stays 2.
                    Integer position = bindingAdapterPosition >= grammarResultAdapter.getCurrentList().size() - 1
                            ? bindingAdapterPosition - 1 : bindingAdapterPosition;
                    dispatchingLambda.invoke((GrammarError) subject, position);
                }
                return;
            case 1:
                int onboarding3Init = Onboarding3Activity.$r8$clinit;
                ViewPager2 viewPager2 = ((ActivityOnboarding3Binding) host).pager;
                // This is the index of the page after the current one; when it reaches the end
                // value below, the flow closes instead of paging.
                int currentItem = viewPager2.getCurrentItem() + 1;
                Onboarding3Activity onboarding3Activity = (Onboarding3Activity) subject;
                onboarding3Activity.getClass();
                PropertyDescriptor[] properties = PropertyHolder.properties;
                // For this screen the end value is 3, so a click made on page 2 finishes the
                // activity.
                if (currentItem == 3) {
                    // The flag makes finishing happen only once: later clicks see it set and do
                    // nothing, and the button is also disabled.
                    if (!onboarding3Activity.flagEnabled) {
                        onboarding3Activity.flagEnabled = true;
                        ((LayoutActionButtonBinding) target).rootLayout.setEnabled(false);
                        onboarding3Activity.setResult(-1);
                        onboarding3Activity.finish();
                    }
                    return;
                }
                // Passes the next index and true to the pager's d call.
                viewPager2.d(currentItem, true);
                return;
            case 2:
                int onboarding5Init = Onboarding5Activity.$r8$clinit;
                ViewPager2 viewPager22 = ((ActivityOnboarding5Binding) host).pager;
                int currentItem2 = viewPager22.getCurrentItem() + 1;
                // For this screen the end value is 4; every other click passes the next index with
                // false.
                if (currentItem2 != 4) {
                    viewPager22.d(currentItem2, false);
                    return;
                }
                Onboarding5Activity onboarding5Activity = (Onboarding5Activity) subject;
                if (!onboarding5Activity.flagEnabled) {
                    onboarding5Activity.flagEnabled = true;
                    ((AppCompatTextView) target).setEnabled(false);
                    onboarding5Activity.setResult(-1);
                    onboarding5Activity.finish();
                }
                return;
            case 3:
                int onboarding6Init = Onboarding6Activity.$r8$clinit;
                ViewPager2 viewPager23 = ((ActivityOnboarding6Binding) host).pager;
                int currentItem3 = viewPager23.getCurrentItem() + 1;
                // For this screen the end value is 3.
                if (currentItem3 != 3) {
                    viewPager23.d(currentItem3, false);
                    return;
                }
                Onboarding6Activity onboarding6Activity = (Onboarding6Activity) subject;
                if (!onboarding6Activity.flagEnabled) {
                    onboarding6Activity.flagEnabled = true;
                    ((AppCompatTextView) target).setEnabled(false);
                    onboarding6Activity.setResult(-1);
                    onboarding6Activity.finish();
                }
                return;
            case 4:
                int onboardingInit = OnboardingActivity.$r8$clinit;
                ViewPager2 viewPager24 = ((ActivityOnboardingBinding) host).viewPager;
                int currentItem4 = viewPager24.getCurrentItem() + 1;
                OnboardingActivity onboardingActivity = (OnboardingActivity) subject;
                onboardingActivity.getClass();
                // The end value comes from the page array, so a pack with 4 pages finishes on the
                // click made from page 3.
                if (currentItem4 == OnboardingActivity.getPagesForPack().length) {
                    if (!onboardingActivity.flagEnabled) {
                        onboardingActivity.flagEnabled = true;
                        ((LayoutActionButtonBinding) target).rootLayout.setEnabled(false);
                        onboardingActivity.setResult(-1);
                        onboardingActivity.finish();
                    }
                    return;
                }
                viewPager24.d(currentItem4, true);
                return;
            case 5:
                // Forwards the click and the three stored objects unchanged to TTWebsiteActivity's
                // static a.
                TTWebsiteActivity.a((TTWebsiteActivity) host, (com.bytedance.sdk.openadsdk.core.di.di) subject, (wjv) target, view);
                return;
            default:
                // Every switching_field other than 0 to 5 lands here and is forwarded to y1's
                // static U.
                com.applovin.impl.y1.U((com.applovin.impl.y1) host, (Activity) subject, (com.applovin.impl.sdk.k) target, view);
                return;
        }
    }
}
