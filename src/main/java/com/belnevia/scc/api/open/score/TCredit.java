/*
 * Holds one course record and moves it to and from a field-tagged protocol stream. The record has
 * a row id, year, term, course number and name, score, credit, grade point, course type name and a
 * pass flag. The score, credit and grade point are carried as strings, not numbers. read accepts
 * ids 1 to 10 in any order and keeps only fields whose wire type matches. write sends the non-null
 * members in id order and then a stop marker. Java serialization reuses this encoding through a
 * BinaryProtocol.
 */
package com.belnevia.scc.api.open.score;

import org.apache.thrift.protocol.TType;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import unnamed.BinaryProtocol;
import unnamed.FieldMeta;
import unnamed.Protocol;
import unnamed.ProtocolException;
import unnamed.ProtocolUtil;
import org.apache.thrift.transport.TIOStreamTransport;
import unnamed.SerializableStruct;

public class TCredit implements SerializableStruct {
    public static FieldMeta[] _META;
    private static final long serialVersionUID = 1L;

    static {
        // Ten descriptors, with index i holding id i + 1. write pairs index 0 with row_id, 1 with
        // year and 2 with term. Indexes 3 to 8 go with the six strings course_no, course_name,
        // score, course_credit, course_grade_point and course_type_name, and index 9 goes with
        // is_pass.
        TCredit._META = new FieldMeta[]{new FieldMeta(TType.I64, 1), new FieldMeta(TType.I32, 2), new FieldMeta(TType.I32, 3), new FieldMeta(TType.STRING, 4), new FieldMeta(TType.STRING, 5), new FieldMeta(TType.STRING, 6), new FieldMeta(TType.STRING, 7), new FieldMeta(TType.STRING, 8), new FieldMeta(TType.STRING, 9), new FieldMeta(TType.BOOL, 10)};
    }

    /**
     * The members are declared alphabetically, not in id order; only read and write tie each one
     * to its id.
     */
    private String course_credit;
    private String course_grade_point;
    private String course_name;
    private String course_no;
    private String course_type_name;
    /**
     * A boxed Boolean, so a missing pass flag stays null instead of defaulting to false, and it is
     * left out on write.
     */
    private Boolean is_pass;
    private Long row_id;
    private String score;
    private Integer term;
    private Integer year;

    /**
     * Rebuilds the record from the binary protocol encoding; a ProtocolException becomes an
     * IOException that keeps only its message.
     */
    private void readObject(final ObjectInputStream is) throws IOException, ClassNotFoundException {
        try {
            this.read(new BinaryProtocol(new TIOStreamTransport(is)));
        } catch (ProtocolException pe) {
            throw new IOException(pe.getMessage());
        }
    }

    /**
     * Writes the record in the same field-tagged binary form that readObject expects, so the two
     * must stay in step.
     */
    private void writeObject(final ObjectOutputStream os) throws IOException {
        try {
            this.write(new BinaryProtocol(new TIOStreamTransport(os)));
        } catch (ProtocolException pe) {
            throw new IOException(pe.getMessage());
        }
    }

    public String getCourse_credit() {
        return this.course_credit;
    }

    public String getCourse_grade_point() {
        return this.course_grade_point;
    }

    public String getCourse_name() {
        return this.course_name;
    }

    public String getCourse_no() {
        return this.course_no;
    }

    public String getCourse_type_name() {
        return this.course_type_name;
    }

    public Long getRow_id() {
        return this.row_id;
    }

    public String getScore() {
        return this.score;
    }

    public Integer getTerm() {
        return this.term;
    }

    public Integer getYear() {
        return this.year;
    }

    public Boolean isIs_pass() {
        return this.is_pass;
    }

    /**
     * An id seen twice keeps its last value. A field with the wrong wire type is skipped; year
     * sent as I64, for example, leaves year as it was. read does not reset the members, so reading
     * into a used instance mixes old and new values.
     */
    public void read(final Protocol _iprot) throws ProtocolException {
        while (true) {
            final FieldMeta _field = _iprot.readFieldBegin();
            if (_field.type == TType.STOP) {
                break;
            }
            switch (_field.id) {
                case 1: {
                    if (_field.type == TType.I64) {
                        this.row_id = _iprot.readI64();
                        break;
                    }
                    ProtocolUtil.skip(_iprot, _field.type);
                    break;
                }
                case 2: {
                    if (_field.type == TType.I32) {
                        this.year = _iprot.readI32();
                        break;
                    }
                    ProtocolUtil.skip(_iprot, _field.type);
                    break;
                }
                case 3: {
                    if (_field.type == TType.I32) {
                        this.term = _iprot.readI32();
                        break;
                    }
                    ProtocolUtil.skip(_iprot, _field.type);
                    break;
                }
                case 4: {
                    if (_field.type == TType.STRING) {
                        this.course_no = _iprot.readString();
                        break;
                    }
                    ProtocolUtil.skip(_iprot, _field.type);
                    break;
                }
                case 5: {
                    if (_field.type == TType.STRING) {
                        this.course_name = _iprot.readString();
                        break;
                    }
                    ProtocolUtil.skip(_iprot, _field.type);
                    break;
                }
                case 6: {
                    if (_field.type == TType.STRING) {
                        // score is read as plain text, and whatever the sender wrote passes
                        // through unparsed.
                        this.score = _iprot.readString();
                        break;
                    }
                    ProtocolUtil.skip(_iprot, _field.type);
                    break;
                }
                case 7: {
                    if (_field.type == TType.STRING) {
                        this.course_credit = _iprot.readString();
                        break;
                    }
                    ProtocolUtil.skip(_iprot, _field.type);
                    break;
                }
                case 8: {
                    if (_field.type == TType.STRING) {
                        this.course_grade_point = _iprot.readString();
                        break;
                    }
                    ProtocolUtil.skip(_iprot, _field.type);
                    break;
                }
                case 9: {
                    if (_field.type == TType.STRING) {
                        this.course_type_name = _iprot.readString();
                        break;
                    }
                    ProtocolUtil.skip(_iprot, _field.type);
                    break;
                }
                case 10: {
                    if (_field.type == TType.BOOL) {
                        // The pass flag is accepted only as BOOL; a numeric 0 or 1 under id 10
                        // would be skipped.
                        this.is_pass = _iprot.readBool();
                        break;
                    }
                    ProtocolUtil.skip(_iprot, _field.type);
                    break;
                }
                // Ids above 10 or below 1 are skipped whole, including any nested content, so
                // reading stays aligned with the stream.
                default: {
                    ProtocolUtil.skip(_iprot, _field.type);
                    break;
                }
            }
            _iprot.readFieldEnd();
        }
        // validate has an empty body, so no member is required after reading.
        this.validate();
    }

    /**
     * The setters store the value as given, including null, and a null then drops that field from
     * write's output.
     */
    public void setCourse_credit(final String courseCredit) {
        this.course_credit = courseCredit;
    }

    public void setCourse_grade_point(final String courseGradePoint) {
        this.course_grade_point = courseGradePoint;
    }

    public void setCourse_name(final String courseName) {
        this.course_name = courseName;
    }

    public void setCourse_no(final String courseNo) {
        this.course_no = courseNo;
    }

    public void setCourse_type_name(final String courseTypeName) {
        this.course_type_name = courseTypeName;
    }

    public void setIs_pass(final Boolean isPass) {
        this.is_pass = isPass;
    }

    public void setRow_id(final Long rowId) {
        this.row_id = rowId;
    }

    public void setScore(final String score) {
        this.score = score;
    }

    public void setTerm(final Integer term) {
        this.term = term;
    }

    public void setYear(final Integer year) {
        this.year = year;
    }

    public void validate() throws ProtocolException {
    }

    /**
     * validate runs first. The blocks below follow ids 1 to 10, which match the _META index order
     * plus one.
     */
    public void write(final Protocol _oprot) throws ProtocolException {
        this.validate();
        if (this.row_id != null) {
            _oprot.writeFieldBegin(TCredit._META[0]);
            _oprot.writeI64(this.row_id);
            _oprot.writeFieldEnd();
        }
        if (this.year != null) {
            _oprot.writeFieldBegin(TCredit._META[1]);
            _oprot.writeI32(this.year);
            _oprot.writeFieldEnd();
        }
        if (this.term != null) {
            _oprot.writeFieldBegin(TCredit._META[2]);
            _oprot.writeI32(this.term);
            _oprot.writeFieldEnd();
        }
        if (this.course_no != null) {
            _oprot.writeFieldBegin(TCredit._META[3]);
            _oprot.writeString(this.course_no);
            _oprot.writeFieldEnd();
        }
        if (this.course_name != null) {
            _oprot.writeFieldBegin(TCredit._META[4]);
            _oprot.writeString(this.course_name);
            _oprot.writeFieldEnd();
        }
        if (this.score != null) {
            _oprot.writeFieldBegin(TCredit._META[5]);
            _oprot.writeString(this.score);
            _oprot.writeFieldEnd();
        }
        if (this.course_credit != null) {
            _oprot.writeFieldBegin(TCredit._META[6]);
            _oprot.writeString(this.course_credit);
            _oprot.writeFieldEnd();
        }
        if (this.course_grade_point != null) {
            _oprot.writeFieldBegin(TCredit._META[7]);
            _oprot.writeString(this.course_grade_point);
            _oprot.writeFieldEnd();
        }
        if (this.course_type_name != null) {
            _oprot.writeFieldBegin(TCredit._META[8]);
            _oprot.writeString(this.course_type_name);
            _oprot.writeFieldEnd();
        }
        if (this.is_pass != null) {
            _oprot.writeFieldBegin(TCredit._META[9]);
            // Written as a protocol BOOL, which read accepts back under id 10.
            _oprot.writeBool(this.is_pass);
            _oprot.writeFieldEnd();
        }
        // The stop marker ends the record, so a reader looping on field headers stops here even if
        // all ten members are null.
        _oprot.writeFieldStop();
    }
}
