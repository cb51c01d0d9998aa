/*
 * A protobuf-lite builder for DocumentMessage. Each setter first calls copyOnWrite and then writes
 * the values map, the name or the update time through DocumentMessage's static helpers.
 */
package unnamed;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Timestamp;

import java.util.Map;

public final class ConfigBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public final void putAllValues(Map map) {
        copyOnWrite();
        // putAll merges into the existing map: keys that are already present take the new values,
        // and other keys are kept.
        DocumentMessage.mutableValuesMap((DocumentMessage) this.instance).putAll(map);
    }

    public final void setName(String name) {
        copyOnWrite();
        DocumentMessage.assignName((DocumentMessage) this.instance, name);
    }

    public final void setUpdateTime(Timestamp timestamp) {
        copyOnWrite();
        DocumentMessage.assignUpdateTime((DocumentMessage) this.instance, timestamp);
    }

    public ConfigBuilder(GeneratedMessageLite generatedMessageLite) {
        super(generatedMessageLite);
    }

}
