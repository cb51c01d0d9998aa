/*
 * Protobuf parser that builds a long-running Operation message directly from a coded input stream.
 */
package unnamed;

import com.google.longrunning.Operation;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

public final class OperationParser extends AbstractParser {
    @Override
    public final Object parsePartialFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return new Operation(codedInputStream, extensionRegistryLite);
    }
}
