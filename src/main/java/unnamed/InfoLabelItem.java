/*
 * Immutable list entry carrying a title, a subtitle and a TestState. Its view type is fixed at
 * INFO_LABEL whatever the values, so every instance is treated as an info label row.
 */
package unnamed;

import com.google.android.ads.mediationtestsuite.viewmodels.ListItemViewModel$ViewType;
import com.google.android.ads.mediationtestsuite.viewmodels.TestState;

public final class InfoLabelItem implements ListItemModel {
   public final String title;
   public final String subtitle;
   public final TestState testState;

   public InfoLabelItem(String title, String subtitle, TestState testState) {
      this.title = title;
      this.subtitle = subtitle;
      this.testState = testState;
   }

   @Override
   public final ListItemViewModel$ViewType getViewType() {
      return ListItemViewModel$ViewType.INFO_LABEL;
   }
}
