/*
 * Encodes the link attached to a group message. It has setters and write but no reader, so it only
 * goes out. write emits title as field 1 and url as field 2 when each is non-null, then a stop
 * marker that ends the nested struct.
 */
package com.belnevia.msc.openapi.gmessage;

import java.io.Serializable;
import org.apache.thrift.protocol.TType;
import unnamed.FieldMeta;
import unnamed.Protocol;

/**
 * A link attached to a group message: its title and address.
 */
public class TLink implements Serializable {
    private static final long serialVersionUID = 1L;
    private static final FieldMeta TITLE_FIELD = new FieldMeta(TType.STRING, 1);
    private static final FieldMeta URL_FIELD = new FieldMeta(TType.STRING, 2);

    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void write(Protocol oprot) {
        // Leaving both fields null still writes the stop marker, which gives an empty nested
        // struct.
        if (title != null) {
            oprot.writeFieldBegin(TITLE_FIELD);
            oprot.writeString(title);
            oprot.writeFieldEnd();
        }
        if (url != null) {
            oprot.writeFieldBegin(URL_FIELD);
            oprot.writeString(url);
            oprot.writeFieldEnd();
        }
        oprot.writeFieldStop();
    }
}
