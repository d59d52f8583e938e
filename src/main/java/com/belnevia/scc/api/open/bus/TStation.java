/*
 * Holds one station record (numeric id, name, two coordinates and an arrival time text) and
 * converts it to and from a stream of tagged fields. write emits each non-null field under its
 * header from _META and then a stop marker. read loops over incoming headers until that stop
 * marker, storing a value only when both field id and wire type match and skipping everything
 * else. Java serialization runs through the same pair via a BinaryProtocol over the object stream.
 * validate runs after read and before write, and its body is empty, so no field is required.
 */
package com.belnevia.scc.api.open.bus;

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

public class TStation implements SerializableStruct {
  /**
   * Fields are boxed so that null means absent. write leaves null fields out, and read assigns
   * only the fields present in the stream, so reading into a reused object keeps earlier values
   * for any field the stream omits.
   */
  private Long id;
  private String stationName;
  private Double longtitude;
  private Double latitude;
  private String arrivalTime;

  /**
   * readObject and writeObject below replace default serialization of these fields and encode them
   * with the binary protocol instead.
   */
  private static final long serialVersionUID = 1L;
  // field headers (type, field id), in field id order
  public static FieldMeta[] _META = new FieldMeta[] {
      new FieldMeta(TType.I64, 1), 
      new FieldMeta(TType.STRING, 2), 
      new FieldMeta(TType.DOUBLE, 3), 
      new FieldMeta(TType.DOUBLE, 4), 
      new FieldMeta(TType.STRING, 5)}; 
  /**
   * Only the message of a ProtocolException is carried into the IOException; the original
   * exception is not attached as its cause.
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

  public String getArrivalTime() {
    return arrivalTime;
  }

  public Long getId() {
    return id;
  }

  public Double getLatitude() {
    return latitude;
  }

  public Double getLongtitude() {
    return longtitude;
  }

  public String getStationName() {
    return stationName;
  }

  /**
   * Suppose field 3 arrives typed as STRING: the id matches case 3 but the DOUBLE check fails, so
   * the value is skipped and longtitude keeps its previous value instead of raising an error.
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
          if (field.type == TType.STRING) {
            stationName = iprot.readString();
          } else {
            ProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 3:
          if (field.type == TType.DOUBLE) {
            longtitude = iprot.readDouble();
          } else {
            ProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 4:
          if (field.type == TType.DOUBLE) {
            latitude = iprot.readDouble();
          } else {
            ProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 5:
          if (field.type == TType.STRING) {
            arrivalTime = iprot.readString();
          } else {
            ProtocolUtil.skip(iprot, field.type);
          }
          break;
        // Ids outside 1 to 5 are skipped according to their wire type, so extra fields in the
        // stream are consumed and ignored.
        default:
          ProtocolUtil.skip(iprot, field.type);
      }

      // Each field, whether matched or skipped, is closed before the next header is read.
      iprot.readFieldEnd();
    }

    validate();
  }

  public void setArrivalTime(String arrivalTime)
  {
    this.arrivalTime = arrivalTime;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public void setLatitude(Double latitude) {
    this.latitude = latitude;
  }

  public void setLongtitude(Double longtitude) {
    this.longtitude = longtitude;
  }

  public void setStationName(String stationName) {
    this.stationName = stationName;
  }

  public void validate()
    throws ProtocolException
  {
  }

  public void write(Protocol oprot)
    throws ProtocolException
  {
    validate();

    if (id != null) {
      oprot.writeFieldBegin(_META[0]);
      oprot.writeI64(id);
      oprot.writeFieldEnd();
    }
    if (stationName != null) {
      oprot.writeFieldBegin(_META[1]);
      oprot.writeString(stationName);
      oprot.writeFieldEnd();
    }
    if (longtitude != null) {
      oprot.writeFieldBegin(_META[2]);
      oprot.writeDouble(longtitude);
      oprot.writeFieldEnd();
    }
    if (latitude != null) {
      oprot.writeFieldBegin(_META[3]);
      oprot.writeDouble(latitude);
      oprot.writeFieldEnd();
    }
    if (arrivalTime != null) {
      oprot.writeFieldBegin(_META[4]);
      oprot.writeString(arrivalTime);
      oprot.writeFieldEnd();
    }
    // The stop marker is written even when every field is null, so an empty station encodes as
    // just this marker and the reader's loop ends at once.
    oprot.writeFieldStop();
  }
}
