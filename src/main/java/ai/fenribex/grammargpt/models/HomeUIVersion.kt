/*
 * Names the home screen UI variants, each tied to a fixed integer value.
 */
package ai.fenribex.grammargpt.models

enum class HomeUIVersion(val value: Int) {
    DEFAULT(0),
    UI_PATCH_TEST_02(2),
    UI_PATCH_TEST_03(3),
    UI_PATCH_TEST_04(4),
    UI_PATCH_TEST_05(5),
    UI_PATCH_TEST_06(6);

}
