/*
 * Builds a table that maps each Firestore FieldFilter.Operator ordinal to a case number from 1 to
 * 10, for use as int switch keys instead of the enum. The array is sized by the runtime operator
 * count when the class loads and filled once in the static block. Slots that are never assigned
 * stay 0, which matches no case number. Each assignment has its own NoSuchFieldError catch, so an
 * operator missing from the runtime enum skips only its own slot instead of failing class
 * initialisation.
 */
package unnamed;

import com.google.firebase.firestore.core.FieldFilter;

public abstract class FieldFilterOperatorSwitchMap
{
    /**
     * Indexed by ordinal, so its length must equal Operator.values().length; the array is public
     * and mutable, so an outside write would change every lookup.
     */
    public static final int[] $SwitchMap$com$google$firebase$firestore$core$FieldFilter$Operator = new int[FieldFilter.Operator.values().length];

    static
    {
        try
        {
            // Worked example: if ARRAY_CONTAINS_ANY has ordinal k, slot k holds 1, and looking up
            // that operator yields case 1.
            $SwitchMap$com$google$firebase$firestore$core$FieldFilter$Operator[FieldFilter.Operator.ARRAY_CONTAINS_ANY.ordinal()] = 1;
        }
        catch(NoSuchFieldError e) { }
        try
        {
            $SwitchMap$com$google$firebase$firestore$core$FieldFilter$Operator[FieldFilter.Operator.ARRAY_CONTAINS.ordinal()] = 2;
        }
        catch(NoSuchFieldError e) { }
        try
        {
            $SwitchMap$com$google$firebase$firestore$core$FieldFilter$Operator[FieldFilter.Operator.EQUAL.ordinal()] = 3;
        }
        catch(NoSuchFieldError e) { }
        try
        {
            $SwitchMap$com$google$firebase$firestore$core$FieldFilter$Operator[FieldFilter.Operator.IN.ordinal()] = 4;
        }
        catch(NoSuchFieldError e) { }
        try
        {
            $SwitchMap$com$google$firebase$firestore$core$FieldFilter$Operator[FieldFilter.Operator.NOT_IN.ordinal()] = 5;
        }
        catch(NoSuchFieldError e) { }
        try
        {
            $SwitchMap$com$google$firebase$firestore$core$FieldFilter$Operator[FieldFilter.Operator.NOT_EQUAL.ordinal()] = 6;
        }
        catch(NoSuchFieldError e) { }
        try
        {
            $SwitchMap$com$google$firebase$firestore$core$FieldFilter$Operator[FieldFilter.Operator.LESS_THAN.ordinal()] = 7;
        }
        catch(NoSuchFieldError e) { }
        try
        {
            $SwitchMap$com$google$firebase$firestore$core$FieldFilter$Operator[FieldFilter.Operator.LESS_THAN_OR_EQUAL.ordinal()] = 8;
        }
        catch(NoSuchFieldError e) { }
        try
        {
            $SwitchMap$com$google$firebase$firestore$core$FieldFilter$Operator[FieldFilter.Operator.GREATER_THAN_OR_EQUAL.ordinal()] = 9;
        }
        catch(NoSuchFieldError e) { }
        try
        {
            // GREATER_THAN gets 10, the highest number; the numbering follows the order of this
            // block, not the enum's declaration order.
            $SwitchMap$com$google$firebase$firestore$core$FieldFilter$Operator[FieldFilter.Operator.GREATER_THAN.ordinal()] = 10;
        }
        catch(NoSuchFieldError e) { }
    }
}
