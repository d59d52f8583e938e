/*
 * Holds a record of id, year, term, start and end times as 64-bit integers, and a description
 * text, and converts it to and from tagged fields. write sends each non-null field under its _META
 * header in id order 1 to 6 and ends with a stop marker. read consumes headers until that marker,
 * keeping a value only when both id and wire type match and skipping the rest. Java serialization
 * reuses these methods through a BinaryProtocol on the object stream, turning ProtocolException
 * into IOException. validate has an empty body, so every field may be absent.
 */
package com.belnevia.scc.api.open.calendar;

import org.apache.thrift.protocol.TType;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import unnamed.FieldMeta;
import unnamed.Protocol;
import unnamed.ProtocolException;
import unnamed.ProtocolUtil;
import unnamed.SerializableStruct;
import unnamed.BinaryProtocol;
import org.apache.thrift.transport.TIOStreamTransport;

public class TCalendar implements SerializableStruct
{
  /**
   * Null means absent: write omits null fields, and read never clears a field, so a reused object
   * keeps earlier values for any field the stream lacks.
   */
  private Long id;
  private Integer year;
  private Integer term;
  private Long startTime;
  private Long endTime;
  private String desc;

  private static final long serialVersionUID = 1L;
  // field headers (type, field id), in field id order
  public static FieldMeta[] _META = new FieldMeta[] {
      new FieldMeta(TType.I64, 1), 
      new FieldMeta(TType.I32, 2), 
      new FieldMeta(TType.I32, 3), 
      new FieldMeta(TType.I64, 4), 
      new FieldMeta(TType.I64, 5), 
      new FieldMeta(TType.STRING, 6)}; 
  /**
   * Replaces default deserialization. Only the ProtocolException message survives into the
   * IOException, without the original as its cause.
   */
  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {

    try {
      read(new BinaryProtocol(new TIOStreamTransport(in)));
    } catch (ProtocolException te) {
      throw new IOException(te.getMessage());
    }
  }

  private void writeObject(ObjectOutputStream out) throws IOException {
    try {
      write(new BinaryProtocol(new TIOStreamTransport(out)));
    } catch (ProtocolException te) {
      throw new IOException(te.getMessage());
    }
  }

  public String getDesc() {
    return desc;
  }

  public Long getEndTime() {
    return endTime;
  }

  public Long getId() {
    return id;
  }

  public Long getStartTime() {
    return startTime;
  }

  public Integer getTerm() {
    return term;
  }

  public Integer getYear() {
    return year;
  }

  /**
   * Suppose field 2 arrives typed as I64: the id matches case 2 but the I32 check fails, so the
   * value is skipped and year stays unchanged rather than raising an error.
   */
  public void read(Protocol iprot) throws ProtocolException {

    while (true)
    {
      FieldMeta field = iprot.readFieldBegin();
      if (field.type == TType.STOP) {
        break;
      }

      switch (field.id)
      {
        case 1:
          if (field.type == TType.I64) {
            id = iprot.readI64();
          } else {
            ProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 2:
          if (field.type == TType.I32) {
            year = iprot.readI32();
          } else {
            ProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 3:
          if (field.type == TType.I32) {
            term = iprot.readI32();
          } else {
            ProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 4:
          if (field.type == TType.I64) {
            startTime = iprot.readI64();
          } else {
            ProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 5:
          if (field.type == TType.I64) {
            endTime = iprot.readI64();
          } else {
            ProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 6:
          if (field.type == TType.STRING) {
            desc = iprot.readString();
          } else {
            ProtocolUtil.skip(iprot, field.type);
          }
          break;
        // Any other id is skipped according to its wire type, so unexpected fields are consumed
        // and ignored.
        default:
          ProtocolUtil.skip(iprot, field.type);
      }

      iprot.readFieldEnd();
    }

    validate();
  }

  public void setDesc(String desc) {
    this.desc = desc;
  }

  public void setEndTime(Long endTime) {
    this.endTime = endTime;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public void setStartTime(Long startTime) {
    this.startTime = startTime;
  }

  public void setTerm(Integer term) {
    this.term = term;
  }

  public void setYear(Integer year) {
    this.year = year;
  }

  public void validate()
    throws ProtocolException
  {
  }

  public void write(Protocol oprot)
    throws ProtocolException
  {
    // validate runs before any field is written, so a failure there would leave nothing of this
    // struct in the stream.
    validate();

    if (id != null) {
      oprot.writeFieldBegin(_META[0]);
      oprot.writeI64(id);
      oprot.writeFieldEnd();
    }
    if (year != null) {
      oprot.writeFieldBegin(_META[1]);
      oprot.writeI32(year);
      oprot.writeFieldEnd();
    }
    if (term != null) {
      oprot.writeFieldBegin(_META[2]);
      oprot.writeI32(term);
      oprot.writeFieldEnd();
    }
    if (startTime != null) {
      oprot.writeFieldBegin(_META[3]);
      oprot.writeI64(startTime);
      oprot.writeFieldEnd();
    }
    if (endTime != null) {
      oprot.writeFieldBegin(_META[4]);
      oprot.writeI64(endTime);
      oprot.writeFieldEnd();
    }
    if (desc != null) {
      oprot.writeFieldBegin(_META[5]);
      oprot.writeString(desc);
      oprot.writeFieldEnd();
    }
    // This marker ends the struct even when all six fields are null, letting the reader's loop
    // stop at once.
    oprot.writeFieldStop();
  }
}
