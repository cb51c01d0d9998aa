package com.android.ngram_text_prediction;

public final class R {
    private R() {
    }
}
