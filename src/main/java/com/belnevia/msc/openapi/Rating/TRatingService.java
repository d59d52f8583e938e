/*
 * Declares the rating call, which adds a score with a review to an item of a given type and
 * returns the stored TRatingRev. AsyncIface is the callback form and Client the blocking one.
 * Client sends the arguments as fields 1 to 4, then reads the reply through
 * MscClient.receiveResult.
 */
package com.belnevia.msc.openapi.Rating;

import com.belnevia.msc.core.client.MscClient;
import com.belnevia.msc.core.ex.AppException;

import org.apache.thrift.protocol.TType;

import java.util.concurrent.Future;

import unnamed.ClientException;
import unnamed.FieldMeta;
import org.apache.thrift.async.AsyncMethodCallback;
import unnamed.Protocol;

/** The rating service: comments (ratings with a review) on the items of a type. */
public class TRatingService {

    public interface AsyncIface {
        Future<TRatingRev> increaseRatingWithRev(String type, String bizId, long score, String content,
                AsyncMethodCallback<TRatingRev> callback) throws ClientException;
    }

    public static class Client extends MscClient {
        private static final FieldMeta TYPE_ARG = new FieldMeta(TType.STRING, 1);
        private static final FieldMeta BIZ_ID_ARG = new FieldMeta(TType.STRING, 2);
        private static final FieldMeta SCORE_ARG = new FieldMeta(TType.I64, 3);
        private static final FieldMeta CONTENT_ARG = new FieldMeta(TType.STRING, 4);

        public Client(Protocol prot) {
            super(prot);
        }

        /**
         * Writes the call name, the non-null arguments and a STOP, then waits for the reply on the
         * same thread. It returns the comment from reply field 0, or null when no struct is there,
         * and throws the AppException sent in field 1.
         */
        public TRatingRev increaseRatingWithRev(String type, String bizId, long score, String content)
                throws AppException {
            sendBegin("increaseRatingWithRev");
            // Null strings are left out, so the service sees those arguments as unset. score is a
            // primitive and is always sent.
            if (type != null) {
                oprot_.writeFieldBegin(TYPE_ARG);
                oprot_.writeString(type);
                oprot_.writeFieldEnd();
            }
            if (bizId != null) {
                oprot_.writeFieldBegin(BIZ_ID_ARG);
                oprot_.writeString(bizId);
                oprot_.writeFieldEnd();
            }
            oprot_.writeFieldBegin(SCORE_ARG);
            oprot_.writeI64(score);
            oprot_.writeFieldEnd();
            if (content != null) {
                oprot_.writeFieldBegin(CONTENT_ARG);
                oprot_.writeString(content);
                oprot_.writeFieldEnd();
            }
            oprot_.writeFieldStop();
            sendEnd();
            // Reads field 0 into a new TRatingRev. A field of another type is skipped and gives
            // null.
            return receiveResult(new ResultReader<TRatingRev>() {
                @Override
                public TRatingRev read(Protocol in, byte type) {
                    return readStruct(in, type, new TRatingRev());
                }
            });
        }
    }
}
