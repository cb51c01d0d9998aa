/*
 * Click handler for the premium store screen whose action code picks what a click does: 0 closes
 * the activity, 1 opens the privacy policy, and any other code opens the terms of service.
 */
package unnamed;

import ai.fenribex.grammargpt.feature.directstore.directstore10.DirectStorePremium101Activity;

import android.view.View;

public final class DirectStore101ClickListener implements android.view.View.OnClickListener {
   public final int action;
   public final DirectStorePremium101Activity activity;

   public DirectStore101ClickListener(DirectStorePremium101Activity activity, int action) {
      this.action = action;
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      DirectStorePremium101Activity activity = this.activity;
      switch(this.action) {
         case 0:
            activity.finish();
            break;
         case 1:
            activity.navigateToPrivacyPolicy();
            break;
         default:
            activity.navigateToServiceTerms();
      }

   }
}
