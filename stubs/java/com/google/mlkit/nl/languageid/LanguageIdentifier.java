// Stand-in for ML Kit's LanguageIdentifier: names the language whose most frequent words the text uses most, or "und".
package com.google.mlkit.nl.languageid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class LanguageIdentifier {
    /** ML Kit's answer when no language can be told. */
    public static final String UNDETERMINED_LANGUAGE_TAG = "und";

    private static final Map<String, Set<String>> COMMON_WORDS = new LinkedHashMap<>();

    static {
        words("en", "the and is are was were of to in that it for on with as this be have has not you they we at by from or but");
        words("es", "el la los las de que y en un una es por con para no se su al lo como pero del muy");
        words("fr", "le la les de des et est un une que en du pour pas dans qui sur au avec ce il elle sont");
        words("de", "der die das und ist nicht ein eine zu den von mit sich des auf für im dem auch es sind");
        words("it", "il lo la gli le di che e è un una per non con del della sono mi si ma come anche");
        words("pt", "o a os as de que e é um uma do da em para não com por se mais como mas são");
        words("nl", "de het een en is van dat niet op te zijn met voor er maar ook als bij");
        words("vi", "và là của có không những được trong cho các một người này với đã");
    }

    private static void words(String tag, String list) {
        COMMON_WORDS.put(tag, new HashSet<>(Arrays.asList(list.split(" "))));
    }

    LanguageIdentifier() {
    }

    public Task<String> identifyLanguage(String text) {
        String[] tokens = text.toLowerCase(Locale.ROOT).split("[^\\p{L}]+");
        String best = UNDETERMINED_LANGUAGE_TAG;
        // Starting at one means a language needs two hits, and the strict comparison keeps the
        // earlier tag in COMMON_WORDS order on a tie; ML Kit scores text with a trained model over
        // about a hundred languages, and its Task is not already complete as this one is.
        int bestHits = 1;
        for (Map.Entry<String, Set<String>> language : COMMON_WORDS.entrySet()) {
            int hits = 0;
            for (String token : tokens) if (language.getValue().contains(token)) hits++;
            // At least two common words, and more than any other language.
            if (hits > bestHits) {
                best = language.getKey();
                bestHits = hits;
            }
        }
        return Tasks.forResult(best);
    }

    public void close() {
    }
}
