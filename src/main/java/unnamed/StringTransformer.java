package unnamed;

import com.github.difflib.patch.AbstractDelta;

import java.util.ArrayList;
import java.util.function.Function;
import java.util.regex.Matcher;

/**
 * Function whose behaviour is chosen by mode. Modes 0 to 7 are handled; any other mode behaves
 * like upper-casing.
 */
public final class StringTransformer
    implements Function
{

    public StringTransformer(int i)
    {
        mode = i;
    }

    @Override
    public final Object apply(Object s)
    {
        switch(mode)
        {
        case 0:
            // Replaces angle brackets with entities and each tab with four spaces.
            return ((String)s).replace("<", "&lt;").replace(">", "&gt;").replace("\t", "    ");

        case 1:
        	String s1 = (String)s;
            // Splits into one-character strings per UTF-16 unit, so a surrogate pair becomes two
            // entries.
            ArrayList arraylist = new ArrayList(s1.length());
            char[] chars = s1.toCharArray();
            for(char c : chars)
                arraylist.add(String.valueOf(c));

            return arraylist;

        case 2:
            String s2 = (String)s;
            ArrayList arraylist2 = new ArrayList<>();
            // Null input gives an empty list.
            if(s2 != null)
            {
            	Matcher m = com.github.difflib.text.b.k.matcher(s2);
            	int i = 0;
            	// Keeps both the matches and the text between them, in order, so joining the list
            	// rebuilds the input.
            	for(; m.find(); i = m.end())
            	{
            		if(i < m.start())
            			arraylist2.add(s2.substring(i, m.start()));
            		arraylist2.add(m.group());
            	}
            	if(i < s2.length())
            		arraylist2.add(s2.substring(i));
            }
            return arraylist2;

        case 3:
            Boolean boolean1 = (Boolean)s;
            // Ignores its input and always returns "**".
            return "**";

        case 4:
            return ((AbstractDelta)s).a.a;

        case 5:
            return com.mbridge.msdk.config.dynamic.binddata.wrapper.a.b((String)s);

        case 6:
            // toLowerCase() and toUpperCase() use the default locale.
            return ((String)s).toLowerCase();

        default:
            return ((String)s).toUpperCase();
        }
    }

    public final int mode;
}
