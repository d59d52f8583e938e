package unnamed;

import org.apache.thrift.protocol.TField;

/**
 * Field header (wire type, field id) of the generated services; libthrift's TField, built from a
 * type and an int id.
 */
public class FieldMeta extends TField {

    public FieldMeta(byte type, int id) {
        super("", type, (short) id);
    }

    FieldMeta(TField field) {
        super(field.name, field.type, field.id);
    }
}
