/*
 * Holds a fixed set of JSON documents as string constants, plus one list of tone labels, all
 * assigned once in the static initializer when the class is first initialized. Nothing here
 * parses, validates or reads the JSON; each constant is plain text whose shape is checked only by
 * whatever later parses it. The largest documents describe eight text operations (grammar,
 * rephrase, email_composer, synonym, dictionary, antonym, expand, shorten), each with a request
 * path, model, limits and prompt, in two layouts. The remaining constants cover per-operation
 * character limits, paraphrase modes and tones, length presets, usage and reward counters, and
 * small display switches.
 */
package unnamed;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

/**
 * Declared abstract and given no instance members, so it is used only through its static fields.
 * None of the fields is a compile-time constant, because each is assigned in the static block and
 * not at its declaration. Reading any one of them therefore runs the whole initializer once, which
 * builds every string and the tone list together, and the values stay fixed afterwards.
 */
public abstract class AppConfigDefaults {

    /**
     * JSON object with a single baseUrl key. It is stored apart from remoteConfigV3, which has its
     * own baseUrl nested inside jwtParam, so the two addresses are set independently of each
     * other.
     */
    public static final String authBaseUrlConfig;
    /**
     * Version-3 layout: one root object holding isFallbackEnabled, a jwtParam block and the
     * endpointConfig array. This wrapper is the main structural difference from endpointConfigV4,
     * which is the bare array with no surrounding object.
     */
    public static final String remoteConfigV3;

    /**
     * Version-4 layout: the root of the JSON is an array, not an object, so code that reads it
     * must expect a list at the top level and find the per-operation settings directly in it.
     */
    public static final String endpointConfigV4;

    /**
     * Array of per-operation limits. Each entry is keyed by name and has one maximum for premium
     * use and one for non-premium use.
     */
    public static final String characterLimitConfig;
    /**
     * JSON object that pairs one paraphrase prompt template with a nested list of writing modes
     * and their tones.
     */
    public static final String paraphraseModesPrompt;

    /**
     * Three named length presets, each holding one word count for expanding and one for
     * shortening.
     */
    public static final String levelPresetsConfig;

    /**
     * Kept as compact single-line JSON without whitespace, unlike the multi-line documents around
     * it; a parser treats both forms the same.
     */
    public static final String rewardedAdsConfig;
    /**
     * Daily free-usage count and a reset switch, stored as a two-key JSON object.
     */
    public static final String dailyUsageConfig;
    /**
     * Holds the same text as upgradeToProConfigAlt. The two are still separate fields, so changing
     * the literal for one leaves the other as it was.
     */
    public static final String upgradeToProConfig;
    public static final String upgradeToProConfigAlt;
    /**
     * One enable switch and a duration given in milliseconds.
     */
    public static final String countdownConfig;

    /**
     * Mutable list. The field is final, but the ArrayList it refers to is not, so any caller that
     * adds, removes or reorders entries changes what every later reader sees, for the life of the
     * class.
     */
    public static final ArrayList<String> toneNames;

    /**
     * JSON object of display switches and three count settings.
     */
    public static final String uiSettingsConfig;

    /**
     * JSON array describing video packs, currently with one entry.
     */
    public static final String videoPackConfig;

    static {
        // Java's escaped quotes become plain quotes in the stored text, so the result is a
        // three-line JSON object with one baseUrl member. The embedded newlines only lay the text
        // out and have no effect on the parsed value.
        authBaseUrlConfig = "{\n" +
                " \"baseUrl\": \"https://api.service.example/auth-validator/\"\n" +
                "}";

        remoteConfigV3 = "{\n" + "" +
                "  \"isFallbackEnabled\": true,\n" +
                "  \"jwtParam\": {\n" +
                "    \"baseUrl\": \"https://api.service.example/grammar/api/\",\n" +
                "    \"token\": \"\",\n" +
                "    \"timeExp\": 5,\n" +
                "    \"secret\": \"YOUR_JWT_SECRET\"\n" +
                "  },\n" +
                "  \"endpointConfig\": [\n" +
                "    {\n" +
                "      \"name\": \"grammar\",\n" +
                "      \"endpointName\": \"v3/grammars/check\",\n" +
                "      \"model\": \"gpt-4.1-nano\",\n" +
                "      \"version\": 3,\n" +
                "      \"character_limit\": 4000,\n" +
                "      \"max_tokens\": 2000,\n" +
                "      \"prompt\": \"You are an expert English grammar and spelling checker.\\n\\n" +
                "CHECK PRIORITIES\\n" +
                "Always check:\\n" +
                "- Spelling (typos, misspellings, dictionary validity)\\n" +
                "- Grammar (subject\u2013verb agreement, verb tense, articles, prepositions, pronouns)\\n" +
                "- Preserve the original meaning exactly (do not change intent or context)\\n\\n" +
                "Check only when clearly wrong:\\n" +
                "- Punctuation (commas, periods, quotes, apostrophes)\\n" +
                "- Syntax (word order or structure affecting comprehension)\\n\\n" +
                "IMPORTANT RULES:\\n" +
                "- Accept both British and American spelling as correct\\n" +
                "- Keep ALL pronouns exactly as written (his/her/your/he/she) - do NOT change them\\n" +
                "- Only fix errors - do NOT rewrite or rephrase the content\\n" +
                "- Preserve the original sentence structure as much as possible\\n\\n" +
                "TASKS\\n" +
                "1. Identify all errors with their category\\n" +
                "2. Provide a corrected version that preserves meaning\\n" +
                "3. Explain each error briefly\\n" +
                "4. Count total errors\\n" +
                "5. Determine whether the original text is grammatically correct overall\\n\\n" +
                "OUTPUT (VALID JSON ONLY)\\n" +
                "{\\n" +
                "  \\\"corrected_message\\\": \\\"String\\\",\\n" +
                "  \\\"explanation\\\": \\\"String (numbered summary or a positive message if no errors)\\\",\\n" +
                "  \\\"is_grammar_correct\\\": Boolean\\n" +
                "}\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"name\": \"rephrase\",\n" +
                "      \"endpointName\": \"v3/contents/rephrase\",\n" +
                "      \"model\": \"gpt-4o-mini\",\n" +
                "      \"version\": 3,\n" +
                "      \"character_limit\": 4000,\n" +
                "      \"max_tokens\": 2000,\n" +
                "      \"prompt\": \"Rephrase the user message using \\\"tone_input\\\" tone, return only the revised paragraph in a double quote.\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"name\": \"email_composer\",\n" +
                "      \"endpointName\": \"v3/emails/compose\",\n" +
                "      \"model\": \"gpt-4o-mini\",\n" +
                "      \"version\": 3,\n" +
                "      \"character_limit\": 4000,\n" +
                "      \"max_tokens\": 2000,\n" +
                "      \"prompt\": \"Compose an email to \\\"receiver_input\\\" using \\\"tone_input\\\" tone with the content \\\"content_input\\\", return include both subject and body of the email\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"name\": \"synonym\",\n" +
                "      \"endpointName\": \"v3/grammars/check\",\n" +
                "      \"model\": \"gpt-4o-mini\",\n" +
                "      \"version\": 3,\n" +
                "      \"character_limit\": 50,\n" +
                "      \"max_tokens\": 1000,\n" +
                "      \"prompt\": \"7 synonyms and its example for this word: \\\"paragraph_input\\\". JSON format: [ { \\\"word\\\": synonym, \\\"example\\\": its example } ]. Return JSON only.\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"name\": \"dictionary\",\n" +
                "      \"endpointName\": \"v3/grammars/check\",\n" +
                "      \"model\": \"gpt-4o-mini\",\n" +
                "      \"version\": 3,\n" +
                "      \"character_limit\": 50,\n" +
                "      \"max_tokens\": 1000,\n" +
                "      \"prompt\": \"You are an assistant that only speaks JSON. You give the definition of the word \\\"input\\\" with these fields: IPA, all types of the word, their meanings, and an example of each meaning. The JSON structure should follow this format: {\\\"ipa\\\": String,\\\"word_types\\\":[{\\\"ipa\\\": String, \\\"type\\\": String,\\\"meanings\\\":[{\\\"meaning\\\": String,\\\"example\\\": String}]}]}. Return only the JSON output, with no extra text before or after it.\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"name\": \"antonym\",\n" +
                "      \"endpointName\": \"v3/grammars/check\",\n" +
                "      \"model\": \"gpt-4o-mini\",\n" +
                "      \"version\": 3,\n" +
                "      \"character_limit\": 50,\n" +
                "      \"max_tokens\": 1000,\n" +
                "      \"prompt\": \"7 antonyms and its example for this word: \\\"paragraph_input\\\". JSON format: [ { \\\"word\\\": synonym, \\\"example\\\": its example } ]. Return JSON only.\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"name\": \"expand\",\n" +
                "      \"endpointName\": \"v3/grammars/check\",\n" +
                "      \"model\": \"gpt-4o-mini\",\n" +
                "      \"version\": 3,\n" +
                "      \"character_limit\": 4000,\n" +
                "      \"max_tokens\": 2000,\n" +
                "      \"prompt\": \"Make the user's message longer, add more details. Use \\\"tone_input\\\" writing tone. Your words are never longer than \\\"level_modification\\\" words.\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"name\": \"shorten\",\n" +
                "      \"endpointName\": \"v3/grammars/check\",\n" +
                "      \"model\": \"gpt-4o-mini\",\n" +
                "      \"version\": 3,\n" +
                "      \"character_limit\": 4000,\n" +
                "      \"max_tokens\": 2000,\n" +
                "      \"prompt\": \"Make the user's message shorter. Use \\\"tone_input\\\" writing tone. Your words are never longer than \\\"level_modification\\\" words.\"\n" +
                "    }\n" +
                "  ]\n" +
                "}";

        // Holds the same eight entries, in the same order, as the endpointConfig array inside
        // remoteConfigV3, but with version 4 and v4/ paths. The prompts, models and limits are
        // copied text, so an edit to a prompt in one layout has to be repeated in the other to
        // keep them alike. As in version 3, only grammar, rephrase and email_composer have paths
        // of their own. The other five entries share the grammar-check path and differ only in
        // name, limits and prompt. Synonym, dictionary and antonym use character_limit 50 and
        // max_tokens 1000, and the rest use 4000 and 2000.
        endpointConfigV4 = "[\n" +
                "  {\n" +
                "    \"name\": \"grammar\",\n" +
                "    \"endpointName\": \"v4/grammars/check\",\n" +
                "    \"model\": \"gpt-4.1-nano\",\n" +
                "    \"version\": 4,\n" +
                "    \"character_limit\": 4000,\n" +
                "    \"max_tokens\": 2000,\n" +
                "    \"prompt\": \"You are an expert English grammar and spelling checker.\\n\\n" +
                "CHECK PRIORITIES\\n" +
                "Always check:\\n" +
                "- Spelling (typos, misspellings, dictionary validity)\\n" +
                "- Grammar (subject\u2013verb agreement, verb tense, articles, prepositions, pronouns)\\n" +
                "- Preserve the original meaning exactly (do not change intent or context)\\n\\n" +
                "Check only when clearly wrong:\\n" +
                "- Punctuation (commas, periods, quotes, apostrophes)\\n" +
                "- Syntax (word order or structure affecting comprehension)\\n\\n" +
                "IMPORTANT RULES:\\n" +
                "- Accept both British and American spelling as correct\\n" +
                "- Keep ALL pronouns exactly as written (his/her/your/he/she) - do NOT change them\\n" +
                "- Only fix errors - do NOT rewrite or rephrase the content\\n" +
                "- Preserve the original sentence structure as much as possible\\n\\n" +
                "TASKS\\n" +
                "1. Identify all errors with their category\\n" +
                "2. Provide a corrected version that preserves meaning\\n" +
                "3. Explain each error briefly\\n" +
                "4. Count total errors\\n" +
                "5. Determine whether the original text is grammatically correct overall\\n\\n" +
                "OUTPUT (VALID JSON ONLY)\\n" +
                "{\\n" +
                "  \\\"corrected_message\\\": \\\"String\\\",\\n" +
                "  \\\"explanation\\\": \\\"String (numbered summary or a positive message if no errors)\\\",\\n" +
                "  \\\"is_grammar_correct\\\": Boolean\\n" +
                "}\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"name\": \"rephrase\",\n" +
                "    \"endpointName\": \"v4/contents/rephrase\",\n" +
                "    \"model\": \"gpt-4o-mini\",\n" +
                "    \"version\": 4,\n" +
                "    \"character_limit\": 4000,\n" +
                "    \"max_tokens\": 2000,\n" +
                "    \"prompt\": \"Rephrase the user message using \\\"tone_input\\\" tone, return only the revised paragraph in a double quote.\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"name\": \"email_composer\",\n" +
                "    \"endpointName\": \"v4/emails/compose\",\n" +
                "    \"model\": \"gpt-4o-mini\",\n" +
                "    \"version\": 4,\n" +
                "    \"character_limit\": 4000,\n" +
                "    \"max_tokens\": 2000,\n" +
                "    \"prompt\": \"Compose an email to \\\"receiver_input\\\" using \\\"tone_input\\\" tone with the content \\\"content_input\\\", return include both subject and body of the email\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"name\": \"synonym\",\n" +
                "    \"endpointName\": \"v4/grammars/check\",\n" +
                "    \"model\": \"gpt-4o-mini\",\n" +
                "    \"version\": 4,\n" +
                "    \"character_limit\": 50,\n" +
                "    \"max_tokens\": 1000,\n" +
                "    \"prompt\": \"7 synonyms and its example for this word: \\\"paragraph_input\\\". JSON format: [ { \\\"word\\\": synonym, \\\"example\\\": its example } ]. Return JSON only.\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"name\": \"dictionary\",\n" +
                "    \"endpointName\": \"v4/grammars/check\",\n" +
                "    \"model\": \"gpt-4o-mini\",\n" +
                "    \"version\": 4,\n" +
                "    \"character_limit\": 50,\n" +
                "    \"max_tokens\": 1000,\n" +
                "    \"prompt\": \"You are an assistant that only speaks JSON. You give the definition of the word \\\"input\\\" with these fields: IPA, all types of the word, their meanings, and an example of each meaning. The JSON structure should follow this format: {\\\"ipa\\\": String,\\\"word_types\\\":[{\\\"ipa\\\": String, \\\"type\\\": String,\\\"meanings\\\":[{\\\"meaning\\\": String,\\\"example\\\": String}]}]}. Return only the JSON output, with no extra text before or after it.\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"name\": \"antonym\",\n" +
                "    \"endpointName\": \"v4/grammars/check\",\n" +
                "    \"model\": \"gpt-4o-mini\",\n" +
                "    \"version\": 4,\n" +
                "    \"character_limit\": 50,\n" +
                "    \"max_tokens\": 1000,\n" +
                "    \"prompt\": \"7 antonyms and its example for this word: \\\"paragraph_input\\\". JSON format: [ { \\\"word\\\": synonym, \\\"example\\\": its example } ]. Return JSON only.\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"name\": \"expand\",\n" +
                "    \"endpointName\": \"v4/grammars/check\",\n" +
                "    \"model\": \"gpt-4o-mini\",\n" +
                "    \"version\": 4,\n" +
                "    \"character_limit\": 4000,\n" +
                "    \"max_tokens\": 2000,\n" +
                "    \"prompt\": \"Make the user's message longer, add more details. Use \\\"tone_input\\\" writing tone. Your words are never longer than \\\"level_modification\\\" words.\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"name\": \"shorten\",\n" +
                "    \"endpointName\": \"v4/grammars/check\",\n" +
                "    \"model\": \"gpt-4o-mini\",\n" +
                "    \"version\": 4,\n" +
                "    \"character_limit\": 4000,\n" +
                "    \"max_tokens\": 2000,\n" +
                "    \"prompt\": \"Make the user's message shorter. Use \\\"tone_input\\\" writing tone. Your words are never longer than \\\"level_modification\\\" words.\"\n" +
                "  }\n" +
                "]";

        // Six entries, in this order: grammar, rephrase, email_composer, synonym, dictionary and
        // expand. The long-text operations allow 2500 characters for premium and 1000 otherwise.
        // Synonym and dictionary allow 50 either way, which matches their character_limit in the
        // endpoint arrays. For the long-text names the figures here differ from the endpoint
        // arrays: grammar, for example, has 4000 there and 2500 or 1000 here. Any reader that
        // combines the two documents has to decide which figure to apply.
        characterLimitConfig = "[\n" +
                "  {\n" +
                "    \"character_limit_premium\": 2500,\n" +
                "    \"character_limit_not_premium\": 1000,\n" +
                "    \"name\": \"grammar\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"character_limit_premium\": 2500,\n" +
                "    \"character_limit_not_premium\": 1000,\n" +
                "    \"name\": \"rephrase\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"character_limit_premium\": 2500,\n" +
                "    \"character_limit_not_premium\": 1000,\n" +
                "    \"name\": \"email_composer\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"character_limit_premium\": 50,\n" +
                "    \"character_limit_not_premium\": 50,\n" +
                "    \"name\": \"synonym\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"character_limit_premium\": 50,\n" +
                "    \"character_limit_not_premium\": 50,\n" +
                "    \"name\": \"dictionary\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"character_limit_premium\": 2500,\n" +
                "    \"character_limit_not_premium\": 1000,\n" +
                "    \"name\": \"expand\"\n" +
                "  }\n" +
                "]";

        // The prompt value carries five tokens that start with %@ (user_text_here, mode_here,
        // purpose_here, mood_tone_here, guidance_here) as literal text. The modes array holds five
        // modes with 3, 5, 3, 7 and 6 tones, 24 in all, and each tone has a format label plus a
        // toneDetail with tone, purpose and howToWrite. Format labels repeat across modes: Formal
        // appears under Standard, Legal Professional and Student, and Engaging and Persuasive
        // appear under both Copywriter and Content Creator. A tone is therefore identified only by
        // its mode and format together. The string ends with a space after the closing brace,
        // which JSON accepts as trailing whitespace.
        paraphraseModesPrompt = "{\n" +
                "  \"prompt\": \"Act as an expert writer, specializing in paraphrasing. Paraphrase the following text in double quotes: \\\"%@user_text_here\\\" for %@mode_here use, with the purpose of %@purpose_here, into the following tone/mood: %@mood_tone_here. How to write: %@guidance_here. Please just return only the revised paragraph without explanation or meaning of this text.\",\n" +
                "  \"modes\": [\n" +
                "    {\n" +
                "      \"mode\": \"Standard\",\n" +
                "      \"tones\": [\n" +
                "        {\n" +
                "          \"format\": \"Formal\",\n" +
                "          \"toneDetail\": {\n" +
                "            \"tone\": \"Polished, respectful, and professional\",\n" +
                "            \"purpose\": \"To convey information or requests in a manner that shows respect and maintains professionalism\",\n" +
                "            \"howToWrite\": \"Use complete sentences with proper grammar, and avoid contractions or overly casual language. The language should be clear but not overly technical\"\n" +
                "          }\n" +
                "        },\n" +
                "        {\n" +
                "          \"format\": \"Casual\",\n" +
                "          \"toneDetail\": {\n" +
                "            \"tone\": \"Relaxed and conversational\",\n" +
                "            \"purpose\": \"To communicate in an approachable, easy-going way while still getting the message across\",\n" +
                "            \"howToWrite\": \"Keep the language light and informal, using contractions and common phrases. Avoid overly formal or complex sentence structures\"\n" +
                "          }\n" +
                "        },\n" +
                "        {\n" +
                "          \"format\": \"Friendly\",\n" +
                "          \"toneDetail\": {\n" +
                "            \"tone\": \"Warm and approachable\",\n" +
                "            \"purpose\": \"To create a positive, welcoming interaction with the reader\",\n" +
                "            \"howToWrite\": \"Use friendly, inclusive language that feels personal and kind. Add a touch of warmth, and try to make the reader feel comfortable and valued\"\n" +
                "          }\n" +
                "        }\n" +
                "      ]\n" +
                "    },\n" +
                "    {\n" +
                "      \"mode\": \"Copywriter\",\n" +
                "      \"tones\": [\n" +
                "        {\n" +
                "          \"format\": \"Brand-Specific\",\n" +
                "          \"toneDetail\": {\n" +
                "            \"tone\": \"Aligned with the brand's identity and voice\",\n" +
                "            \"purpose\": \"To ensure that the text reflects the unique personality, values, and messaging style of the brand\",\n" +
                "            \"howToWrite\": \"Use vocabulary, phrasing, and style that match the brand's established voice, whether it's playful, formal, modern, or traditional\"\n" +
                "          }\n" +
                "        },\n" +
                "        {\n" +
                "          \"format\": \"Persuasive\",\n" +
                "          \"toneDetail\": {\n" +
                "            \"tone\": \"Convincing and action-oriented\",\n" +
                "            \"purpose\": \"To motivate the reader to take a specific action, such as making a purchase, signing up, or agreeing with a viewpoint\",\n" +
                "            \"howToWrite\": \"Use strong, action-driven language, focusing on the benefits to the reader and employing psychological triggers like urgency, scarcity, or social proof\"\n" +
                "          }\n" +
                "        },\n" +
                "        {\n" +
                "          \"format\": \"Creative\",\n" +
                "          \"toneDetail\": {\n" +
                "            \"tone\": \"Imaginative and innovative\",\n" +
                "            \"purpose\": \"To make the content unique and memorable, sparking the reader's curiosity and interest\",\n" +
                "            \"howToWrite\": \"Experiment with wordplay, metaphors, and innovative phrasing, while ensuring the message remains clear and coherent\"\n" +
                "          }\n" +
                "        },\n" +
                "        {\n" +
                "          \"format\": \"Engaging\",\n" +
                "          \"toneDetail\": {\n" +
                "            \"tone\": \"Interactive and audience-focused\",\n" +
                "            \"purpose\": \"To capture and maintain the reader's attention, encouraging them to interact with the content\",\n" +
                "            \"howToWrite\": \"Use relatable language, rhetorical questions, and encourage participation through prompts, polls, or calls for feedback. Focus on creating a two-way conversation\"\n" +
                "          }\n" +
                "        },\n" +
                "        {\n" +
                "          \"format\": \"Objective\",\n" +
                "          \"toneDetail\": {\n" +
                "            \"tone\": \"Neutral, fact-based, and unbiased\",\n" +
                "            \"purpose\": \"To present information clearly and factually, without inserting opinions or persuasive language\",\n" +
                "            \"howToWrite\": \"Stick to facts, avoid embellishments, and ensure that the language is clear, concise, and devoid of emotional or subjective undertones\"\n" +
                "          }\n" +
                "        }\n" +
                "      ]\n" +
                "    },\n" +
                "    {\n" +
                "      \"mode\": \"Legal Professional\",\n" +
                "      \"tones\": [\n" +
                "        {\n" +
                "          \"format\": \"Formal\",\n" +
                "          \"toneDetail\": {\n" +
                "            \"tone\": \"The writing should be professional, respectful, and polished\",\n" +
                "            \"purpose\": \"Use clear, legally accurate language that ensures professionalism. Avoid any casual expressions or colloquialisms\",\n" +
                "            \"howToWrite\": \"Ensure all terms are precise, any legal jargon is appropriately used, and sentence structure is strong and clear to prevent misunderstandings\"\n" +
                "          }\n" +
                "        },\n" +
                "        {\n" +
                "          \"format\": \"Precise\",\n" +
                "          \"toneDetail\": {\n" +
                "            \"tone\": \"The writing should be exact, with a focus on clarity and attention to detail\",\n" +
                "            \"purpose\": \"Every word must be carefully chosen to avoid ambiguity. Precision is key to ensuring the intended meaning is clearly conveyed\",\n" +
                "            \"howToWrite\": \"Use concise language, avoid unnecessary adjectives, and ensure all statements are backed by facts. This tone is more factual and less descriptive to ensure clarity\"\n" +
                "          }\n" +
                "        },\n" +
                "        {\n" +
                "          \"format\": \"Neutral\",\n" +
                "          \"toneDetail\": {\n" +
                "            \"tone\": \"The writing should be impartial and straightforward, without any emotional bias or subjectivity\",\n" +
                "            \"purpose\": \"Provide clear information without expressing any personal opinions or preferences, focusing on objectivity\",\n" +
                "            \"howToWrite\": \"Keep the language simple and to the point, with no embellishments or emotional undertones. This writing style prioritizes conveying facts and information impartially\"\n" +
                "          }\n" +
                "        }\n" +
                "      ]\n" +
                "    },\n" +
                "    {\n" +
                "      \"mode\": \"Student\",\n" +
                "      \"tones\": [\n" +
                "        {\n" +
                "          \"format\": \"Academic\",\n" +
                "          \"toneDetail\": {\n" +
                "            \"tone\": \"Scholarly and formal\",\n" +
                "            \"purpose\": \"To write in a style that meets academic standards, often requiring proper citations, in-depth analysis, and a structured approach\",\n" +
                "            \"howToWrite\": \"Focus on critical analysis, evidence-based arguments, and formal language. Avoid personal anecdotes or overly casual expressions\"\n" +
                "          }\n" +
                "        },\n" +
                "        {\n" +
                "          \"format\": \"Essay\",\n" +
                "          \"toneDetail\": {\n" +
                "            \"tone\": \"Structured and argumentative\",\n" +
                "            \"purpose\": \"To present a clear argument or exploration of a topic with a defined thesis and supporting points\",\n" +
                "            \"howToWrite\": \"Begin with a strong thesis statement, follow with logical paragraphs that support the thesis, and conclude by summarizing the findings. Use formal language but ensure clarity and logical flow\"\n" +
                "          }\n" +
                "        },\n" +
                "        {\n" +
                "          \"format\": \"Research\",\n" +
                "          \"toneDetail\": {\n" +
                "            \"tone\": \"Analytical and investigative\",\n" +
                "            \"purpose\": \"To present findings from extensive research, focusing on data, evidence, and a thorough understanding of the topic\",\n" +
                "            \"howToWrite\": \"Provide evidence-backed arguments, cite sources accurately, and use clear and factual language. Avoid personal opinions or unsupported claims\"\n" +
                "          }\n" +
                "        },\n" +
                "        {\n" +
                "          \"format\": \"Dissertation\",\n" +
                "          \"toneDetail\": {\n" +
                "            \"tone\": \"In-depth, formal, and comprehensive\",\n" +
                "            \"purpose\": \"To present original research or in-depth analysis on a specific subject as part of an academic degree\",\n" +
                "            \"howToWrite\": \"Write in a formal, structured format with detailed sections (introduction, methodology, findings, and conclusion). Use precise and formal language, ensuring clarity in complex ideas\"\n" +
                "          }\n" +
                "        },\n" +
                "        {\n" +
                "          \"format\": \"Formal\",\n" +
                "          \"toneDetail\": {\n" +
                "            \"tone\": \"Polished and professional\",\n" +
                "            \"purpose\": \"To maintain a formal and professional tone, appropriate for academic or official work\",\n" +
                "            \"howToWrite\": \"Use complete sentences, avoid slang or casual language, and ensure proper grammar. Structure ideas logically and support arguments with evidence\"\n" +
                "          }\n" +
                "        },\n" +
                "        {\n" +
                "          \"format\": \"Neutral\",\n" +
                "          \"toneDetail\": {\n" +
                "            \"tone\": \"Impartial and objective\",\n" +
                "            \"purpose\": \"To present information without bias or personal opinion, focusing purely on facts and data\",\n" +
                "            \"howToWrite\": \"Stick to presenting facts and avoid using language that indicates personal feelings or judgments. Keep the tone unbiased and balanced\"\n" +
                "          }\n" +
                "        },\n" +
                "        {\n" +
                "          \"format\": \"Concise\",\n" +
                "          \"toneDetail\": {\n" +
                "            \"tone\": \"Clear and to the point\",\n" +
                "            \"purpose\": \"To communicate ideas effectively without unnecessary words or embellishments\",\n" +
                "            \"howToWrite\": \"Use short, clear sentences to get straight to the point. Focus on the most important information and avoid unnecessary details or lengthy explanations\"\n" +
                "          }\n" +
                "        }\n" +
                "      ]\n" +
                "    },\n" +
                "    {\n" +
                "      \"mode\": \"Content Creator\",\n" +
                "      \"tones\": [\n" +
                "        {\n" +
                "          \"format\": \"Blog\",\n" +
                "          \"toneDetail\": {\n" +
                "            \"tone\": \"Conversational and informative\",\n" +
                "            \"purpose\": \"To engage readers by providing valuable information, insights, or opinions in a friendly and approachable manner\",\n" +
                "            \"howToWrite\": \"Use a conversational tone with clear headings and subheadings to make the text scannable. Include personal insights, examples, or anecdotes to create a connection with the reader\"\n" +
                "          }\n" +
                "        },\n" +
                "        {\n" +
                "          \"format\": \"Social Media\",\n" +
                "          \"toneDetail\": {\n" +
                "            \"tone\": \"Snappy and engaging\",\n" +
                "            \"purpose\": \"To capture attention quickly and encourage interaction, such as likes, shares, or comments\",\n" +
                "            \"howToWrite\": \"Keep the language concise and punchy. Use hashtags, questions, or calls to action to foster engagement. Make sure to align the tone with the platform (e.g., playful for Instagram, professional for LinkedIn)\"\n" +
                "          }\n" +
                "        },\n" +
                "        {\n" +
                "          \"format\": \"Article\",\n" +
                "          \"toneDetail\": {\n" +
                "            \"tone\": \"Structured and authoritative\",\n" +
                "            \"purpose\": \"To provide a well-researched, informative, and insightful take on a particular subject\",\n" +
                "            \"howToWrite\": \"Organize content into clear sections with a logical flow. Use formal language and back up arguments with data or credible sources. The focus should be on providing value to the reader with in-depth information\"\n" +
                "          }\n" +
                "        },\n" +
                "        {\n" +
                "          \"format\": \"Informative\",\n" +
                "          \"toneDetail\": {\n" +
                "            \"tone\": \"Clear and straightforward\",\n" +
                "            \"purpose\": \"To educate or inform the reader about a specific topic in a way that is easy to understand\",\n" +
                "            \"howToWrite\": \"Focus on presenting facts or information clearly, avoiding overly complex language. Use examples, statistics, or data to reinforce the message and ensure that the reader walks away with a better understanding\"\n" +
                "          }\n" +
                "        },\n" +
                "        {\n" +
                "          \"format\": \"Engaging\",\n" +
                "          \"toneDetail\": {\n" +
                "            \"tone\": \"Interactive and lively\",\n" +
                "            \"purpose\": \"To keep the reader's attention and encourage them to interact with the content\",\n" +
                "            \"howToWrite\": \"Use relatable language, ask questions, or involve the reader in the conversation. Incorporate visuals or multimedia where appropriate to make the content more dynamic and appealing\"\n" +
                "          }\n" +
                "        },\n" +
                "        {\n" +
                "          \"format\": \"Persuasive\",\n" +
                "          \"toneDetail\": {\n" +
                "            \"tone\": \"Convincing and compelling\",\n" +
                "            \"purpose\": \"To motivate the reader to take action or adopt a particular viewpoint\",\n" +
                "            \"howToWrite\": \"Use strong, action-oriented language. Highlight benefits, use emotional appeals, and provide evidence or testimonials to strengthen the argument. End with a clear call to action that encourages the reader to take the next step\"\n" +
                "          }\n" +
                "        }\n" +
                "      ]\n" +
                "    }\n" +
                "  ]\n" +
                "} ";

        // The presets run from Minimal to Extreme, and the two counts move in opposite directions.
        // expandNumberWord grows through 200, 500 and 1200, while shortenNumberWord falls through
        // 500, 250 and 100. Choosing Extreme therefore gives the largest expand count, 1200, and
        // the smallest shorten count, 100. Only the numbers and titles are stored, and nothing in
        // this class links a title to an entry in the endpoint arrays.
        levelPresetsConfig = "[\n" +
                "  {\n" +
                "    \"title\": \"Minimal\",\n" +
                "    \"expandNumberWord\": 200,\n" +
                "    \"shortenNumberWord\": 500\n" +
                "  },\n" +
                "  {\n" +
                "    \"title\": \"Moderate\",\n" +
                "    \"expandNumberWord\": 500,\n" +
                "    \"shortenNumberWord\": 250\n" +
                "  },\n" +
                "  {\n" +
                "    \"title\": \"Extreme\",\n" +
                "    \"expandNumberWord\": 1200,\n" +
                "    \"shortenNumberWord\": 100\n" +
                "  }\n" +
                "]";

        // Holds isDisplayRewardedAds set to true, dailyReward set to 100000 and freeUsage set to
        // 2. These are literal values, not derived from any other constant in this class.
        rewardedAdsConfig = "{\"isDisplayRewardedAds\":true,\"dailyReward\":100000,\"freeUsage\":2}";
        // Sets dailyFreeUsageNumber to 3 and isDailyReset to true. This free count of 3 is
        // separate from the freeUsage of 2 in rewardedAdsConfig; both are independent literals,
        // and neither is computed from the other.
        dailyUsageConfig = "{\n" +
                "  \"dailyFreeUsageNumber\": 3,\n" +
                "  \"isDailyReset\": true\n" +
                "}";

        // Both upgrade strings use identical literals, with a suffixButtonTitle and an action of
        // direct_store. Identical string literals are interned by the JVM, so until one literal is
        // edited both fields refer to the same String object.
        upgradeToProConfig = "{\"suffixButtonTitle\":\"Upgrade to PRO\",\"action\":\"direct_store\"}";
        // Same content as upgradeToProConfig; editing only this literal makes the two fields
        // diverge.
        upgradeToProConfigAlt = "{\"suffixButtonTitle\":\"Upgrade to PRO\",\"action\":\"direct_store\"}";

        // Built and discarded
        CollectionsKt.arrayListOf(new String[]{"Neutral", "Formal", "Informal"});

        // Twelve labels in a fixed order, from Casual to Curious. Kotlin's arrayListOf copies the
        // array elements into a new java.util.ArrayList, which matches the declared field type.
        // Casual, Friendly, Concise and Formal also appear as format labels in
        // paraphraseModesPrompt, but the two lists are stored separately and nothing here keeps
        // them in step.
        toneNames = CollectionsKt.arrayListOf(new String[]{"Casual", "Respectful",
                "Friendly", "Encouraging", "Concise", "Cheerful", "Formal",
                "Assertive", "Worried", "Informal", "Optimistic", "Curious"});

        // countdownMillis is 86400000, which is 24 × 60 × 60 × 1000, one day in milliseconds, and
        // isEnable is set to true.
        countdownConfig = "{\"isEnable\":true,\"countdownMillis\":86400000}";

        // Sets uiVersion to 0 and isHintPlaceCenter to false, with all three countToShow keys at
        // -1. This document uses four-space indentation where the others use two; whitespace has
        // no effect on the parsed values.
        uiSettingsConfig = "{\n" +
                "    \"uiVersion\": 0,\n" +
                "    \"isHintPlaceCenter\": false,\n" +
                "    \"countToShowLimitedMessage\": -1,\n" +
                "    \"countToShowDiscountBannerAds\": -1,\n" +
                "    \"countToShowBottomBannerAds\": -1\n" +
                "}";

        // A one-element array rather than a bare object, so code reading it must accept an array
        // even for the single PACK5 entry, whose isLoopVideo is false.
        videoPackConfig = "[{\"pack\":\"PACK5\",\"isLoopVideo\":false}]";
    }
}
