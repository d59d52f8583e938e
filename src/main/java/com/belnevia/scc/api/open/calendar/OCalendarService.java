/*
 * Client-side stubs for a calendar service that exchange tagged-field messages. Every Client
 * method runs in the same order: sendBegin with the method name, each non-null argument written
 * under its header from _META, writeFieldStop, sendEnd, then receiveBegin and a loop over reply
 * fields until STOP. Reply field 0 carries the result and field 1 a ServiceException, which is
 * thrown; other fields are skipped. Each row of _META serves one method: 0 index, 1 getCalendar, 2
 * saveEvent, 3 deleteEvent, 4 getCalendarEvent, 5 getWeekEvent, 6 getDayEvent, while the empty row
 * 7 is read by no method. Client implements the blocking Iface, and AsyncIface declares the same
 * operations with callbacks and Futures.
 */
package com.belnevia.scc.api.open.calendar;

import org.apache.thrift.protocol.TType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

import unnamed.ServiceException;
import unnamed.FieldMeta;
import unnamed.ListMeta;
import org.apache.thrift.async.AsyncMethodCallback;
import unnamed.Protocol;
import unnamed.ProtocolException;
import unnamed.ProtocolUtil;
import unnamed.ServiceClient;

public class OCalendarService
{
  // argument field headers (type, field id) per service method
  public static FieldMeta[][] _META = new FieldMeta[][] { { new FieldMeta(TType.STRING, 1) }, { new FieldMeta(TType.I32, 1), new FieldMeta(TType.I32, 2) }, { new FieldMeta(TType.I64, 1), new FieldMeta(TType.STRING, 2), new FieldMeta(TType.STRING, 3), new FieldMeta(TType.STRING, 4), new FieldMeta(TType.STRING, 5), new FieldMeta(TType.I32, 6), new FieldMeta(TType.STRING, 7), new FieldMeta(TType.I32, 8) }, { new FieldMeta(TType.I64, 1) }, { new FieldMeta(TType.I64, 1) }, { new FieldMeta(TType.STRING, 1) }, { new FieldMeta(TType.STRING, 1) }, new FieldMeta[0] };

  public static class Client extends ServiceClient
    implements OCalendarService.Iface
  {
    /**
     * One Protocol serves as both input and output, so request and reply go through the same
     * object. Because each call writes through the shared oprot_ and reads the shared iprot_,
     * calls issued concurrently on one Client would interleave their messages.
     */
    public Client(Protocol prot)
    {
      super(prot, prot);
    }

    /**
     * Reply field 0 carries the result struct (type 12) and field 1 a ServiceException, which is
     * thrown. A reply with neither field, or with one of the wrong type, yields null after
     * receiveEnd.
     */
    @Override
    public TCalendarIndex index(String title) throws ServiceException, ProtocolException
    {
      sendBegin("index");
      // A null title writes no field at all, so the request carries the argument as absent rather
      // than as a value. The same null rule holds for every argument of every method below.
      if (title != null) {
        this.oprot_.writeFieldBegin(OCalendarService._META[0][0]);
        this.oprot_.writeString(title);
        this.oprot_.writeFieldEnd();
      }
      // The stop marker closes the argument list and is written even when no argument was, as
      // getCalendarDate shows.
      this.oprot_.writeFieldStop();
      sendEnd();
      // receiveBegin comes only after sendEnd has finished the request. The loop below then reads
      // reply fields until STOP.
      receiveBegin();

      while (true)
      {
        FieldMeta field = this.iprot_.readFieldBegin();
        if (field.type == TType.STOP) {
          break;
        }
        switch (field.id)
        {
        case 0:
          if (field.type == TType.STRUCT) {
            TCalendarIndex index = new TCalendarIndex();
            index.read(this.iprot_);
            return index;
          }
          ProtocolUtil.skip(this.iprot_, field.type);
          break;
        case 1:
          if (field.type == TType.STRUCT) {
            ServiceException exception = new ServiceException();
            exception.read(this.iprot_);
            throw exception;
          }
          ProtocolUtil.skip(this.iprot_, field.type);
          break;
        default:
          ProtocolUtil.skip(this.iprot_, field.type);
        }

        this.iprot_.readFieldEnd();
      }
      receiveEnd();
      return null;
    }

    /**
     * The request uses _META row 5, a single STRING header with id 1 whose content matches row 0
     * used by index. Reply handling is the same as in index and also yields a TCalendarIndex.
     */
    @Override
    public TCalendarIndex getWeekEvent(String date) throws ServiceException, ProtocolException
    {
      sendBegin("getWeekEvent");
      if (date != null) {
        this.oprot_.writeFieldBegin(OCalendarService._META[5][0]);
        this.oprot_.writeString(date);
        this.oprot_.writeFieldEnd();
      }
      this.oprot_.writeFieldStop();
      sendEnd();
      receiveBegin();

      while (true)
      {
        FieldMeta field = this.iprot_.readFieldBegin();
        if (field.type == TType.STOP) {
          break;
        }
        switch (field.id)
        {
        case 0:
          if (field.type == TType.STRUCT) {
            TCalendarIndex index = new TCalendarIndex();
            index.read(this.iprot_);
            return index;
          }
          ProtocolUtil.skip(this.iprot_, field.type);
          break;
        case 1:
          if (field.type == TType.STRUCT) {
            ServiceException exception = new ServiceException();
            exception.read(this.iprot_);
            throw exception;
          }
          ProtocolUtil.skip(this.iprot_, field.type);
          break;
        default:
          ProtocolUtil.skip(this.iprot_, field.type);
        }

        this.iprot_.readFieldEnd();
      }
      receiveEnd();
      return null;
    }

    @Override
    public TCalendarEvent getCalendarEvent(Long id) throws ServiceException, ProtocolException
    {
      // The id goes out as an I64 under row 4. If reply field 0 is a struct, it is decoded as a
      // TCalendarEvent and returned immediately.
      sendBegin("getCalendarEvent");
      if (id != null) {
        this.oprot_.writeFieldBegin(OCalendarService._META[4][0]);
        this.oprot_.writeI64(id);
        this.oprot_.writeFieldEnd();
      }
      this.oprot_.writeFieldStop();
      sendEnd();
      receiveBegin();

      while (true)
      {
        FieldMeta field = this.iprot_.readFieldBegin();
        if (field.type == TType.STOP) {
          break;
        }
        switch (field.id)
        {
        case 0:
          if (field.type == TType.STRUCT) {
            TCalendarEvent event = new TCalendarEvent();
            event.read(this.iprot_);
            return event;
          }
          ProtocolUtil.skip(this.iprot_, field.type);
          break;
        case 1:
          if (field.type == TType.STRUCT) {
            ServiceException exception = new ServiceException();
            exception.read(this.iprot_);
            throw exception;
          }
          ProtocolUtil.skip(this.iprot_, field.type);
          break;
        default:
          ProtocolUtil.skip(this.iprot_, field.type);
        }

        this.iprot_.readFieldEnd();
      }
      receiveEnd();
      return null;
    }

    /**
     * This call has no result field: the switch lacks case 0, so any field 0 in the reply falls to
     * the default branch and is skipped. The call returns normally after receiveEnd unless field 1
     * carries a ServiceException.
     */
    @Override
    public void deleteEvent(Long id) throws ServiceException, ProtocolException
    {
      sendBegin("deleteEvent");
      if (id != null) {
        this.oprot_.writeFieldBegin(OCalendarService._META[3][0]);
        this.oprot_.writeI64(id);
        this.oprot_.writeFieldEnd();
      }
      this.oprot_.writeFieldStop();
      sendEnd();
      receiveBegin();

      while (true)
      {
        FieldMeta field = this.iprot_.readFieldBegin();
        if (field.type == TType.STOP) {
          break;
        }
        switch (field.id)
        {
        case 1:
          if (field.type == TType.STRUCT) {
            ServiceException exception = new ServiceException();
            exception.read(this.iprot_);
            throw exception;
          }
          ProtocolUtil.skip(this.iprot_, field.type);
          break;
        default:
          ProtocolUtil.skip(this.iprot_, field.type);
        }

        this.iprot_.readFieldEnd();
      }
      receiveEnd();
    }

    /**
     * year and term are sent independently as I32 fields 1 and 2 from row 1. For example, with
     * year set and term null, only field 1 is written, followed by the stop marker.
     */
    @Override
    public TCalendarContent getCalendar(Integer year, Integer term) throws ServiceException, ProtocolException
    {
      sendBegin("getCalendar");
      if (year != null) {
        this.oprot_.writeFieldBegin(OCalendarService._META[1][0]);
        // The Integer is unboxed here, and the null check above keeps that unboxing from throwing
        // NullPointerException.
        this.oprot_.writeI32(year);
        this.oprot_.writeFieldEnd();
      }
      if (term != null) {
        this.oprot_.writeFieldBegin(OCalendarService._META[1][1]);
        this.oprot_.writeI32(term);
        this.oprot_.writeFieldEnd();
      }
      this.oprot_.writeFieldStop();
      sendEnd();
      receiveBegin();

      while (true)
      {
        FieldMeta field = this.iprot_.readFieldBegin();
        if (field.type == TType.STOP) {
          break;
        }
        switch (field.id)
        {
        case 0:
          if (field.type == TType.STRUCT) {
            TCalendarContent content = new TCalendarContent();
            content.read(this.iprot_);
            return content;
          }
          ProtocolUtil.skip(this.iprot_, field.type);
          break;
        case 1:
          if (field.type == TType.STRUCT) {
            ServiceException exception = new ServiceException();
            exception.read(this.iprot_);
            throw exception;
          }
          ProtocolUtil.skip(this.iprot_, field.type);
          break;
        default:
          ProtocolUtil.skip(this.iprot_, field.type);
        }

        this.iprot_.readFieldEnd();
      }
      receiveEnd();
      return null;
    }

    /**
     * Arguments map in parameter order onto field ids 1 to 8 of row 2: id as I64, priority (6) and
     * flag (8) as I32, and the other five as strings. Each is optional on the wire, so passing
     * only id and title sends fields 1 and 2 followed by the stop marker.
     */
    @Override
    public TCalendarEvent saveEvent(Long id, String title, String place, String desc, String remark, Integer priority, String color, Integer flag) throws ServiceException, ProtocolException
    {
      sendBegin("saveEvent");
      if (id != null) {
        this.oprot_.writeFieldBegin(OCalendarService._META[2][0]);
        this.oprot_.writeI64(id);
        this.oprot_.writeFieldEnd();
      }
      if (title != null) {
        this.oprot_.writeFieldBegin(OCalendarService._META[2][1]);
        this.oprot_.writeString(title);
        this.oprot_.writeFieldEnd();
      }
      if (place != null) {
        this.oprot_.writeFieldBegin(OCalendarService._META[2][2]);
        this.oprot_.writeString(place);
        this.oprot_.writeFieldEnd();
      }
      if (desc != null) {
        this.oprot_.writeFieldBegin(OCalendarService._META[2][3]);
        this.oprot_.writeString(desc);
        this.oprot_.writeFieldEnd();
      }
      if (remark != null) {
        this.oprot_.writeFieldBegin(OCalendarService._META[2][4]);
        this.oprot_.writeString(remark);
        this.oprot_.writeFieldEnd();
      }
      if (priority != null) {
        this.oprot_.writeFieldBegin(OCalendarService._META[2][5]);
        this.oprot_.writeI32(priority);
        this.oprot_.writeFieldEnd();
      }
      if (color != null) {
        this.oprot_.writeFieldBegin(OCalendarService._META[2][6]);
        this.oprot_.writeString(color);
        this.oprot_.writeFieldEnd();
      }
      if (flag != null) {
        this.oprot_.writeFieldBegin(OCalendarService._META[2][7]);
        this.oprot_.writeI32(flag);
        this.oprot_.writeFieldEnd();
      }
      this.oprot_.writeFieldStop();
      sendEnd();
      receiveBegin();

      while (true)
      {
        FieldMeta field = this.iprot_.readFieldBegin();
        if (field.type == TType.STOP) {
          break;
        }
        switch (field.id)
        {
        case 0:
          if (field.type == TType.STRUCT) {
            TCalendarEvent event = new TCalendarEvent();
            event.read(this.iprot_);
            return event;
          }
          ProtocolUtil.skip(this.iprot_, field.type);
          break;
        case 1:
          if (field.type == TType.STRUCT) {
            ServiceException exception = new ServiceException();
            exception.read(this.iprot_);
            throw exception;
          }
          ProtocolUtil.skip(this.iprot_, field.type);
          break;
        default:
          ProtocolUtil.skip(this.iprot_, field.type);
        }

        this.iprot_.readFieldEnd();
      }
      receiveEnd();
      return null;
    }

    @Override
    public List<TCalendarEvent> getDayEvent(String title) throws ServiceException, ProtocolException
    {
      // Unlike the other calls, this one expects a LIST rather than a struct in reply field 0.
      sendBegin("getDayEvent");
      if (title != null) {
        this.oprot_.writeFieldBegin(OCalendarService._META[6][0]);
        this.oprot_.writeString(title);
        this.oprot_.writeFieldEnd();
      }
      this.oprot_.writeFieldStop();
      sendEnd();
      receiveBegin();

      while (true)
      {
        FieldMeta field = this.iprot_.readFieldBegin();
        if (field.type == TType.STOP) {
          break;
        }
        switch (field.id)
        {
        case 0:
          if (field.type == TType.LIST) {
            // The list header supplies the element count, which both sizes the ArrayList and
            // bounds the loop; each element is decoded as a TCalendarEvent struct. A count of 0
            // yields an empty list, not null.
            ListMeta _list0 = this.iprot_.readListBegin();
            List<TCalendarEvent> _result = new ArrayList<TCalendarEvent>(_list0.size);

            for (int _i2 = 0; _i2 < _list0.size; _i2++) {
              TCalendarEvent _elem1 = new TCalendarEvent();
              _elem1.read(this.iprot_);
              _result.add(_elem1);
            }
            this.iprot_.readListEnd();
            return _result;
          }
          // A field 0 of any type other than LIST is skipped and the loop continues. Such a reply
          // therefore ends in null after receiveEnd, unless field 1 throws first.
          ProtocolUtil.skip(this.iprot_, field.type);
          break;
        case 1:
          if (field.type == TType.STRUCT) {
            ServiceException exception = new ServiceException();
            exception.read(this.iprot_);
            throw exception;
          }
          ProtocolUtil.skip(this.iprot_, field.type);
          break;
        default:
          ProtocolUtil.skip(this.iprot_, field.type);
        }

        this.iprot_.readFieldEnd();
      }
      receiveEnd();
      return null;
    }

    @Override
    public TCalendarDate getCalendarDate() throws ServiceException, ProtocolException
    {
      sendBegin("getCalendarDate");
      // With no arguments, the request body consists of the stop marker alone.
      this.oprot_.writeFieldStop();
      sendEnd();
      receiveBegin();

      while (true)
      {
        FieldMeta field = this.iprot_.readFieldBegin();
        if (field.type == TType.STOP) {
          break;
        }
        switch (field.id)
        {
        case 0:
          if (field.type == TType.STRUCT) {
            TCalendarDate date = new TCalendarDate();
            date.read(this.iprot_);
            return date;
          }
          ProtocolUtil.skip(this.iprot_, field.type);
          break;
        case 1:
          if (field.type == TType.STRUCT) {
            ServiceException exception = new ServiceException();
            exception.read(this.iprot_);
            throw exception;
          }
          ProtocolUtil.skip(this.iprot_, field.type);
          break;
        default:
          ProtocolUtil.skip(this.iprot_, field.type);
        }

        this.iprot_.readFieldEnd();
      }
      receiveEnd();
      return null;
    }
  }

  /**
   * Asynchronous counterpart of Iface: each operation takes an AsyncMethodCallback and returns a
   * Future of the result type, using Void for deleteEvent. Unlike Iface, these signatures declare
   * only ProtocolException and not ServiceException.
   */
  public static abstract interface AsyncIface
  {
    public abstract Future<TCalendarIndex> index(String title, AsyncMethodCallback<TCalendarIndex> callback)
      throws ProtocolException;

    public abstract Future<TCalendarIndex> getWeekEvent(String date, AsyncMethodCallback<TCalendarIndex> callback)
      throws ProtocolException;

    public abstract Future<TCalendarEvent> getCalendarEvent(Long id, AsyncMethodCallback<TCalendarEvent> callback)
      throws ProtocolException;

    public abstract Future<Void> deleteEvent(Long id, AsyncMethodCallback<Void> callback)
      throws ProtocolException;

    public abstract Future<TCalendarContent> getCalendar(Integer year, Integer term, AsyncMethodCallback<TCalendarContent> callback)
      throws ProtocolException;

    public abstract Future<TCalendarEvent> saveEvent(Long id, String title, String place, String desc, String remark, Integer priority, String color, Integer flag, AsyncMethodCallback<TCalendarEvent> callback)
      throws ProtocolException;

    public abstract Future<List<TCalendarEvent>> getDayEvent(String title, AsyncMethodCallback<List<TCalendarEvent>> callback)
      throws ProtocolException;

    public abstract Future<TCalendarDate> getCalendarDate(AsyncMethodCallback<TCalendarDate> callback)
      throws ProtocolException;
  }

  /**
   * Blocking contract implemented by Client. Every method declares ServiceException, which Client
   * throws when reply field 1 holds one, and ProtocolException, which the protocol calls may
   * raise.
   */
  public static abstract interface Iface
  {
    public abstract TCalendarIndex index(String title)
      throws ServiceException, ProtocolException;

    public abstract TCalendarIndex getWeekEvent(String date)
      throws ServiceException, ProtocolException;

    public abstract TCalendarEvent getCalendarEvent(Long id)
      throws ServiceException, ProtocolException;

    public abstract void deleteEvent(Long id)
      throws ServiceException, ProtocolException;

    public abstract TCalendarContent getCalendar(Integer year, Integer term)
      throws ServiceException, ProtocolException;

    public abstract TCalendarEvent saveEvent(Long id, String title, String place, String desc, String remark, Integer priority, String color, Integer flag)
      throws ServiceException, ProtocolException;

    public abstract List<TCalendarEvent> getDayEvent(String title)
      throws ServiceException, ProtocolException;

    public abstract TCalendarDate getCalendarDate()
      throws ServiceException, ProtocolException;
  }
}
