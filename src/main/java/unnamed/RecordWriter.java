/*
 * Writes one insets entry by mapping the integer flag to its platform type with InsetsTypes and
 * converting the value with toPlatformInsets before storing both on the inherited builder.
 */
package unnamed;

public class RecordWriter extends InsetsBuilder {
    public RecordWriter() {
        super();
    }

    public RecordWriter(jk2 insets) {
        super(insets);
    }

    @Override  // unnamed.InsetsBuilder
    public void writeEntry(int flag, InsetsValue insetsValue) {
        InsetsHelper.setInsets(this.builder, InsetsTypes.toPlatformType(flag), insetsValue.toPlatformInsets());
    }
}
