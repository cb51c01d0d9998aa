/*
 * Single-method callback that is handed the keyboard paraphrase view binding to act on.
 */
package unnamed;

import ai.fenribex.grammargpt.databinding.KeyboardParaphraseBinding;

// 改写绑定回调接口
public interface ParaphraseBindingCallback {
    void bind(KeyboardParaphraseBinding keyboardParaphraseBinding);
}
