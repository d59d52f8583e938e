package com.belnevia.scc.api.open.identity;

import org.apache.thrift.TApplicationException;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TMap;
import org.apache.thrift.protocol.TMessage;
import org.apache.thrift.protocol.TMessageType;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TSet;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.transport.TIOStreamTransport;
import org.apache.thrift.transport.TMemoryBuffer;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Map;

import unnamed.BinaryProtocol;
import unnamed.ClientException;
import unnamed.ServiceException;
import unnamed.StreamTransport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/**
 * The identity service's blocking client on the binary protocol: the call it sends and how it
 * reads a reply, a service error and a failed call.
 */
public class OIdentityServiceTest {

    private final ByteArrayOutputStream sent = new ByteArrayOutputStream();

    private OIdentityService.Client clientReplying(byte[] reply) {
        return new OIdentityService.Client(new BinaryProtocol(
                new StreamTransport(new ByteArrayInputStream(reply), sent)));
    }

    /** getUserAttributes sends the names as a set and returns the reply's map in its order. */
    @Test
    public void userAttributesAreAskedAsASetAndReadAsAMap() throws Exception {
        TMemoryBuffer reply = new TMemoryBuffer(64);
        TProtocol out = new TBinaryProtocol(reply);
        out.writeMessageBegin(new TMessage("getUserAttributes", TMessageType.REPLY, 1));
        out.writeStructBegin(new TStruct("result"));
        out.writeFieldBegin(new TField("success", TType.MAP, (short) 0));
        out.writeMapBegin(new TMap(TType.STRING, TType.STRING, 2));
        out.writeString("RECV_PUSH");
        out.writeString("1");
        out.writeString("RECV_NIGHT_PUSH");
        out.writeString("0");
        out.writeMapEnd();
        out.writeFieldEnd();
        out.writeFieldStop();
        out.writeStructEnd();
        out.writeMessageEnd();

        Map<String, String> result = clientReplying(reply.getArray()).getUserAttributes(
                new LinkedHashSet<>(Arrays.asList("RECV_NIGHT_PUSH", "RECV_PUSH")));

        assertEquals("{RECV_PUSH=1, RECV_NIGHT_PUSH=0}", result.toString());
        TProtocol in = new TBinaryProtocol(new TIOStreamTransport(new ByteArrayInputStream(sent.toByteArray())));
        TMessage call = in.readMessageBegin();
        assertEquals("getUserAttributes", call.name);
        assertEquals(TMessageType.CALL, call.type);
        in.readStructBegin();
        TField names = in.readFieldBegin();
        assertEquals(TType.SET, names.type);
        assertEquals(1, names.id);
        TSet set = in.readSetBegin();
        assertEquals(2, set.size);
        assertEquals("RECV_NIGHT_PUSH", in.readString());
        assertEquals("RECV_PUSH", in.readString());
    }

    /** An error the service sends in field 1 comes out as a ServiceException with its code. */
    @Test
    public void serviceErrorIsThrownWithItsCodeAndMessage() throws Exception {
        TMemoryBuffer reply = new TMemoryBuffer(64);
        TProtocol out = new TBinaryProtocol(reply);
        out.writeMessageBegin(new TMessage("bindUserMobile", TMessageType.REPLY, 1));
        out.writeStructBegin(new TStruct("result"));
        out.writeFieldBegin(new TField("ex", TType.STRUCT, (short) 1));
        out.writeFieldBegin(new TField("code", TType.I32, (short) 1));
        out.writeI32(3802);
        out.writeFieldEnd();
        out.writeFieldBegin(new TField("message", TType.STRING, (short) 2));
        out.writeString("验证码错误");
        out.writeFieldEnd();
        out.writeFieldStop();
        out.writeFieldEnd();
        out.writeFieldStop();
        out.writeMessageEnd();

        try {
            clientReplying(reply.getArray()).bindUserMobile(new unnamed.MobileBinding());
            fail("no error");
        } catch (ServiceException e) {
            assertEquals(3802, e.getCode());
            assertEquals("验证码错误", e.getMessage());
        }
    }

    /** A call the server could not run, or a reply to another call, fails the call. */
    @Test
    public void failedOrMismatchedRepliesFailTheCall() throws Exception {
        TMemoryBuffer reply = new TMemoryBuffer(64);
        TProtocol out = new TBinaryProtocol(reply);
        out.writeMessageBegin(new TMessage("signIn", TMessageType.EXCEPTION, 1));
        new TApplicationException(TApplicationException.UNKNOWN_METHOD, "Invalid method name: 'signIn'").write(out);
        out.writeMessageEnd();
        try {
            clientReplying(reply.getArray()).signIn();
            fail("no error");
        } catch (ClientException e) {
            assertEquals("Invalid method name: 'signIn'", e.getMessage());
        }

        TMemoryBuffer other = new TMemoryBuffer(64);
        out = new TBinaryProtocol(other);
        out.writeMessageBegin(new TMessage("signIn", TMessageType.REPLY, 7));
        out.writeFieldBegin(new TField("success", TType.I64, (short) 0));
        out.writeI64(1L);
        out.writeFieldEnd();
        out.writeFieldStop();
        out.writeMessageEnd();
        try {
            clientReplying(other.getArray()).signIn();
            fail("no error");
        } catch (ClientException e) {
            assertEquals("signIn failed: out of sequence response", e.getMessage());
        }
    }
}
