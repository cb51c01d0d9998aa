package unnamed;

/**
 * Node type with one method that attaches it to a Compose UI node.
 */
public interface NodeAttachable extends NodeBase {
    void attach(androidx.compose.ui.node.i node);
}
