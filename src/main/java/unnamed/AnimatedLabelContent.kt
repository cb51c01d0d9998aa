/*
 * Renders one LabelItem's label as a three-argument callback: each call passes the label, the
 * stored text and background colors, a nested chain of calls built from fixed sizes, and the
 * composer to q42.b.
 */
package unnamed

class AnimatedLabelContent(
    val item: LabelItem,
    val backgroundColor: Long,
    val textColor: Long
) : Function3<Gc, nH, Int, Unit> {
    /**
     * The colors are fixed at construction, so every call draws with the same pair, and scope and
     * p do not change the output.
     */
    override operator fun invoke(scope: Gc, composer: nH, p: Int) {
        q42.b(
            item.label,
            FQ.r(
                FF0.b(
                    Fz1.h(
                        FQ.t(
                            FR1.c(
                                s81.a,
                                1.0f
                            ), 4.0f, 0.0f, 2
                        ), LG1.d(
                            0.0f,
                            0.0f,
                            12f,
                            12f,
                            3
                        )
                    ),
                    backgroundColor,
                    NF0.b
                ), 16f
            ),
            textColor,
            LG0.q(16),
            null,
            Qq0.g,
            Ae1.a,
            0L,
            null,
            null,
            0L,
            0,
            false,
            0,
            0,
            null,
            null,
            composer,
            14180352,
            0,
            261928
        )
    }
}
