/*
 * Footnote range subclass whose toString labels the range according to a variant code and usually
 * includes the parent's own description.
 */
package unnamed;

public final class TypedSubrange extends RtfFootnote {
   public final int variant;

   /**
    * min, max and parent go to the superclass; var only selects the label.
    */
   public TypedSubrange(int min, int max, RtfFootnote parent, int var) {
      super(min, max, parent);
      this.variant = var;
   }

   @Override
   public final String toString() {
      String result;
      // Codes 0 to 4 put a label before the parent text. Codes 5, 7, 8 and any other value wrap it
      // in parentheses, and 6 returns fixed text without it. For example, variant 2 with parent
      // text T gives "AfterStructureSubrange T".
      switch(this.variant) {
         case 0:
            result = "BetweenStructuresSubrange " + super.toString();
            break;
         case 1:
            result = "BookmarksSubrange " + super.toString();
            break;
         case 2:
            result = "AfterStructureSubrange " + super.toString();
            break;
         case 3:
            result = "Dead field formula subrange: " + super.toString();
            break;
         case 4:
            result = "Dead field value subrange: " + super.toString();
            break;
         case 5:
            StringBuilder deadValueBuilder = new StringBuilder("DeadFieldValueSubrange (");
            deadValueBuilder.append(super.toString());
            deadValueBuilder.append(")");
            result = deadValueBuilder.toString();
            break;
         case 6:
            result = "Local hyperlink text";
            break;
         case 7:
            StringBuilder fieldBuilder = new StringBuilder("FieldSubrange1 (");
            fieldBuilder.append(super.toString());
            fieldBuilder.append(")");
            result = fieldBuilder.toString();
            break;
         case 8:
            // Variant 8 gives the same label as variant 7.
            StringBuilder otherFieldBuilder = new StringBuilder("FieldSubrange1 (");
            otherFieldBuilder.append(super.toString());
            otherFieldBuilder.append(")");
            result = otherFieldBuilder.toString();
            break;
         default:
            // Every code outside 0 to 8 ends here and gets the "FieldSubrange2" label.
            StringBuilder secondFieldBuilder = new StringBuilder("FieldSubrange2 (");
            secondFieldBuilder.append(super.toString());
            secondFieldBuilder.append(")");
            String text = secondFieldBuilder.toString();
            result = text;
      }

      return result;
   }
}
