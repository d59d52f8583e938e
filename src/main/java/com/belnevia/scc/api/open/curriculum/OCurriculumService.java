package com.belnevia.scc.api.open.curriculum;

import org.apache.thrift.protocol.TType;

import java.util.concurrent.Future;

import unnamed.FieldMeta;
import unnamed.NewsCallback;
import unnamed.Protocol;
import unnamed.ProtocolException;
import unnamed.ProtocolUtil;
import unnamed.ServiceClient;
import unnamed.ServiceException;

/**
 * Client stub and interfaces of the curriculum service's call for today's courses.
 */
public class OCurriculumService {

    public interface Iface {
        TCoursePage queryTodayCourses() throws ServiceException, ProtocolException;
    }

    public interface AsyncIface {
        Future<TCoursePage> queryTodayCourses(NewsCallback<TCoursePage> callback) throws ProtocolException;
    }

    public static class Client extends ServiceClient implements Iface {

        public Client(Protocol prot) {
            super(prot, prot);
        }

        /**
         * Sends no arguments. Reply field 0 carries the page and field 1 a ServiceException,
         * which is thrown; with neither, the result is null.
         */
        @Override
        public TCoursePage queryTodayCourses() throws ServiceException, ProtocolException {
            sendBegin("queryTodayCourses");
            oprot_.writeFieldStop();
            sendEnd();
            receiveBegin();
            TCoursePage result = null;
            ServiceException error = null;
            while (true) {
                FieldMeta field = iprot_.readFieldBegin();
                if (field.type == TType.STOP) {
                    break;
                }
                if (field.id == 0 && field.type == TType.STRUCT) {
                    result = new TCoursePage();
                    result.read(iprot_);
                } else if (field.id == 1 && field.type == TType.STRUCT) {
                    error = new ServiceException();
                    error.read(iprot_);
                } else {
                    ProtocolUtil.skip(iprot_, field.type);
                }
                iprot_.readFieldEnd();
            }
            receiveEnd();
            if (error != null) {
                throw error;
            }
            return result;
        }
    }
}
