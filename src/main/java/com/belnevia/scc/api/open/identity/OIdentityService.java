/*
 * Client side of an identity service that uses a Thrift-style field protocol. Iface declares the
 * blocking calls, AsyncIface the callback forms, and Client implements Iface by writing a request
 * and then reading its reply. A Client call passes the method name to sendBegin, writes each
 * non-null argument under a field header from that call's row of _META, and ends the request with
 * a field stop and sendEnd. For every call except hitSession, it then reads reply fields between
 * receiveBegin and a STOP header. Reply field 0 holds the result and field 1 a ServiceException,
 * which is decoded and thrown; other fields are skipped. A non-void call whose reply has no usable
 * field 0 returns null, so null means "no result" rather than an error.
 */
package com.belnevia.scc.api.open.identity;

import org.apache.thrift.protocol.TType;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Future;

import unnamed.AccountRegistration;
import unnamed.ClientException;
import unnamed.Credential;
import unnamed.CredentialType;
import unnamed.FieldMeta;
import unnamed.ListMeta;
import unnamed.MapMeta;
import unnamed.MobileBinding;
import org.apache.thrift.async.AsyncMethodCallback;
import unnamed.Protocol;
import unnamed.ProtocolUtil;
import unnamed.ServiceClient;
import unnamed.ServiceException;
import unnamed.SessionInfo;
import unnamed.SessionQuery;
import unnamed.SessionState;
import unnamed.SetMeta;
import unnamed.SignInTime;
import unnamed.TerminalLog;
import unnamed.UserInfo;
import unnamed.UserQuery;
import unnamed.WebAuthInfo;

/**
 * Groups the two interfaces, the Client and the static _META table. The outer class has no
 * instance fields, so _META is the only thing Client objects share through it.
 */
public class OIdentityService {

    /**
     * Blocking contract that Client implements. Arguments are object types, and Client leaves a
     * null argument out of the request instead of writing a placeholder. Results are boxed, so
     * Client can return null when the reply carries no result field. ServiceException is the
     * remote error read from reply field 1; hitSession is the one method that declares only
     * ClientException.
     */
    public interface Iface {

        /**
         * Client sends source as string field 1 from _META row 29 and decodes reply field 0 as a
         * UserInfo struct.
         */
        UserInfo OgetUser(String source) throws ServiceException, ClientException;

        /**
         * The four arguments go out as string fields 1 to 3 and I32 field 4, all from _META row 3.
         * A null accountType drops field 4.
         */
        UserInfo Ologin(String source, String accountId, String accountToken, Integer accountType) throws ServiceException, ClientException;

        /**
         * Client calls this parameter source. Either way it becomes string field 1 from _META row
         * 5, and the result is read back as a string.
         */
        String Ologout(String sessionId) throws ServiceException, ClientException;

        /**
         * The WebAuthInfo argument is written as struct field 1 from _META row 38. A new
         * WebAuthInfo is decoded from reply field 0.
         */
        WebAuthInfo applyAuthWeb(WebAuthInfo source) throws ServiceException, ClientException;

        /**
         * Sent as string field 1 from _META row 2; the result is read back as a string.
         */
        String authorize(String source) throws ServiceException, ClientException;

        /**
         * code is sent as string field 1 from _META row 39. The result is a wire BOOL boxed into
         * Boolean.
         */
        Boolean authorizeToUuid(String code) throws ServiceException, ClientException;

        /**
         * Void call: the MobileBinding goes out as struct field 1 from _META row 43. The reply is
         * read only for a ServiceException.
         */
        void bindUserMobile(MobileBinding source) throws ServiceException, ClientException;

        /**
         * The Credential goes out as struct field 1 from _META row 22. The result comes back as an
         * I64 in reply field 0.
         */
        Long createCredential(Credential source) throws ServiceException, ClientException;

        /**
         * The parameter named ignored is still written, as I64 field 1 from _META row 0, whenever
         * it is non-null. The result is a string.
         */
        String createGuestSession(Long ignored) throws ServiceException, ClientException;

        /**
         * The Credential is sent as struct field 1 from _META row 21, and a Credential struct is
         * read from reply field 0.
         */
        Credential findByVerifyCredential(Credential source) throws ServiceException, ClientException;

        /**
         * Has no arguments, so the request holds only a field stop. The result is a list of
         * SignInTime structs.
         */
        List<SignInTime> getHistorySignInTimes() throws ServiceException, ClientException;

        /**
         * The SessionQuery is struct field 1 from _META row 8. The reply result is a SessionInfo
         * struct.
         */
        SessionInfo getSession(SessionQuery query) throws ServiceException, ClientException;

        /**
         * The names are sent as a string set in field 1 from _META row 9. The result is a
         * string-to-string map that keeps the order of the reply.
         */
        Map<String,String> getSessionAttributes(Set<String> source) throws ServiceException, ClientException;

        /**
         * Has no arguments; reply field 0 is decoded into an OUser.
         */
        OUser getSimpleUser() throws ServiceException, ClientException;

        /**
         * The UserQuery is struct field 1 from _META row 28. The reply is decoded into a UserInfo.
         */
        UserInfo getUser(UserQuery query) throws ServiceException, ClientException;

        /**
         * Same request shape as getSessionAttributes, but the set field comes from _META row 33.
         */
        Map<String,String> getUserAttributes(Set<String> source) throws ServiceException, ClientException;

        /**
         * Has no arguments; reply field 0 is decoded into a MobileBinding.
         */
        MobileBinding getUserMobileBind() throws ServiceException, ClientException;

        /**
         * Has no arguments; reply field 0 is decoded into an OUserRank.
         */
        OUserRank getUserRank() throws ServiceException, ClientException;

        /**
         * Declares no ServiceException because Client's version returns right after sendEnd,
         * before any reply could carry one.
         */
        void hitSession() throws ClientException;

        /**
         * Client calls this parameter source. The Credential is struct field 1 from _META row 27,
         * and the answer is a wire BOOL.
         */
        Boolean isCredentialExists(Credential credential) throws ServiceException, ClientException;

        /**
         * userId is I64 field 1 and source is string field 2, both from _META row 36. Either one
         * is left out when null.
         */
        Boolean isNickNameExists(Long userId, String source) throws ServiceException, ClientException;

        /**
         * Has no arguments. The result map is keyed by CredentialType, decoded from I32 ids, with
         * Credential structs as values.
         */
        Map<CredentialType,Credential> listCredentials() throws ServiceException, ClientException;

        /**
         * Void call: the TerminalLog is struct field 1 from _META row 7.
         */
        void logSessionTerminal(TerminalLog source) throws ServiceException, ClientException;

        /**
         * credential is struct field 1 and userId is I64 field 2, both from _META row 1. The
         * result is a string.
         */
        String login(Credential credential, Long userId) throws ServiceException, ClientException;

        /**
         * Has no arguments and no result; only a ServiceException in the reply changes the
         * outcome.
         */
        void logout() throws ServiceException, ClientException;

        /**
         * The AccountRegistration is struct field 1 from _META row 13. The result is a string.
         */
        String registerAccount(AccountRegistration source) throws ServiceException, ClientException;

        /**
         * The Credential is struct field 1 from _META row 14. The result is a string.
         */
        String registerDefaultAccount(Credential source) throws ServiceException, ClientException;

        /**
         * Void call: the Credential is struct field 1 from _META row 23.
         */
        void removeCredential(Credential source) throws ServiceException, ClientException;

        /**
         * Void call: the names go out as a string set in field 1 from _META row 11.
         */
        void removeSessionAttributes(Set<String> source) throws ServiceException, ClientException;

        /**
         * Void call: the names go out as a string set in field 1 from _META row 35.
         */
        void removeUserAttributes(Set<String> source) throws ServiceException, ClientException;

        /**
         * credential is struct field 1 and newName is string field 2, both from _META row 24.
         */
        void renameCredential(Credential credential, String newName) throws ServiceException, ClientException;

        /**
         * credential is struct field 1 and authToken is string field 2, both from _META row 17.
         * The result is a string.
         */
        String resetCredentialPassword(Credential credential, String authToken) throws ServiceException, ClientException;

        /**
         * credential is struct field 1 and type is I32 field 2, both from _META row 19. A null
         * type leaves field 2 out.
         */
        void sendCredentialVerifyCode(Credential credential, Integer type) throws ServiceException, ClientException;

        /**
         * The map goes out as a string-to-string map in field 1 from _META row 10, in the map's
         * own iteration order.
         */
        void setSessionAttributes(Map<String, String> source) throws ServiceException, ClientException;

        /**
         * Same encoding as setSessionAttributes, using _META row 34.
         */
        void setUserAttributes(Map<String, String> source) throws ServiceException, ClientException;

        /**
         * Has no arguments; the result is a string.
         */
        String signCloudUser() throws ServiceException, ClientException;

        /**
         * Has no arguments; the result is an I64 boxed into Long.
         */
        Long signIn() throws ServiceException, ClientException;

        /**
         * Void call: the MobileBinding is struct field 1 from _META row 44.
         */
        void unbindUserMobile(MobileBinding source) throws ServiceException, ClientException;

        /**
         * oldPassword and newPassword are string fields 1 and 2 from _META row 15. Each is left
         * out when null.
         */
        void updateAccountPassword(String oldPassword, String newPassword) throws ServiceException, ClientException;

        /**
         * Void call: the Credential is struct field 1 from _META row 26.
         */
        void updateCredentialAttributes(Credential source) throws ServiceException, ClientException;

        /**
         * credential, oldPassword and newPassword become field 1 (struct) and fields 2 and 3
         * (strings), all from _META row 16.
         */
        void updateCredentialPassword(Credential credential, String oldPassword, String newPassword) throws ServiceException, ClientException;

        /**
         * Void call: the Credential is struct field 1 from _META row 25.
         */
        void updateCredentialToken(Credential source) throws ServiceException, ClientException;

        /**
         * Void call: the OUser is struct field 1 from _META row 32.
         */
        void updateSimpleUser(OUser source) throws ServiceException, ClientException;

        /**
         * user and query are struct fields 1 and 2 from _META row 31.
         */
        void updateUser(UserInfo user, UserQuery query) throws ServiceException, ClientException;

        /**
         * Has no arguments. The result arrives as an I32 and is turned into a SessionState by
         * fromId.
         */
        SessionState validateSession() throws ServiceException, ClientException;

        /**
         * Void call: the Credential is struct field 1 from _META row 20.
         */
        void verifyCredential(Credential source) throws ServiceException, ClientException;

    }

    /**
     * Callback form of Iface. Each method takes the same arguments plus a trailing AsyncMethodCallback
     * and returns a Future of the same result type, with Future<Void> for void calls. Only
     * ClientException is declared.
     */
    public interface AsyncIface {

        Future<UserInfo> OgetUser(String source, AsyncMethodCallback<UserInfo> callback) throws ClientException;

        Future<UserInfo> Ologin(String source, String accountId, String accountToken, Integer accountType, AsyncMethodCallback<UserInfo> callback) throws ClientException;

        Future<String> Ologout(String sessionId, AsyncMethodCallback<String> callback) throws ClientException;

        Future<WebAuthInfo> applyAuthWeb(WebAuthInfo source, AsyncMethodCallback<WebAuthInfo> callback) throws ClientException;

        Future<String> authorize(String source, AsyncMethodCallback<String> callback) throws ClientException;

        Future<Boolean> authorizeToUuid(String code, AsyncMethodCallback<Boolean> callback) throws ClientException;

        Future<Void> bindUserMobile(MobileBinding source, AsyncMethodCallback<Void> callback) throws ClientException;

        Future<Long> createCredential(Credential source, AsyncMethodCallback<Long> callback) throws ClientException;

        Future<String> createGuestSession(Long ignored, AsyncMethodCallback<String> callback) throws ClientException;

        Future<Credential> findByVerifyCredential(Credential source, AsyncMethodCallback<Credential> callback) throws ClientException;

        Future<List<SignInTime>> getHistorySignInTimes(AsyncMethodCallback<List<SignInTime>> callback) throws ClientException;

        Future<SessionInfo> getSession(SessionQuery query, AsyncMethodCallback<SessionInfo> callback) throws ClientException;

        Future<Map<String,String>> getSessionAttributes(Set<String> source, AsyncMethodCallback<Map<String,String>> callback) throws ClientException;

        Future<OUser> getSimpleUser(AsyncMethodCallback<OUser> callback) throws ClientException;

        Future<UserInfo> getUser(UserQuery query, AsyncMethodCallback<UserInfo> callback) throws ClientException;

        Future<Map<String,String>> getUserAttributes(Set<String> source, AsyncMethodCallback<Map<String,String>> callback) throws ClientException;

        Future<MobileBinding> getUserMobileBind(AsyncMethodCallback<MobileBinding> callback) throws ClientException;

        Future<OUserRank> getUserRank(AsyncMethodCallback<OUserRank> callback) throws ClientException;

        /**
         * Has the same Future<Void> and callback shape as the other void calls, even though the
         * blocking Client version reads no reply.
         */
        Future<Void> hitSession(AsyncMethodCallback<Void> callback) throws ClientException;

        Future<Boolean> isCredentialExists(Credential credential, AsyncMethodCallback<Boolean> callback) throws ClientException;

        Future<Boolean> isNickNameExists(Long userId, String source, AsyncMethodCallback<Boolean> callback) throws ClientException;

        /**
         * The key type must match the blocking listCredentials, whose Client decoding builds a map
         * keyed by CredentialType from I32 ids.
         */
        Future<Map<CredentialType,Credential>> listCredentials(AsyncMethodCallback<Map<CredentialType,Credential>> callback) throws ClientException;

        Future<Void> logSessionTerminal(TerminalLog source, AsyncMethodCallback<Void> callback) throws ClientException;

        Future<String> login(Credential credential, Long userId, AsyncMethodCallback<String> callback) throws ClientException;

        Future<Void> logout(AsyncMethodCallback<Void> callback) throws ClientException;

        Future<String> registerAccount(AccountRegistration source, AsyncMethodCallback<String> callback) throws ClientException;

        Future<String> registerDefaultAccount(Credential source, AsyncMethodCallback<String> callback) throws ClientException;

        Future<Void> removeCredential(Credential source, AsyncMethodCallback<Void> callback) throws ClientException;

        Future<Void> removeSessionAttributes(Set<String> source, AsyncMethodCallback<Void> callback) throws ClientException;

        Future<Void> removeUserAttributes(Set<String> source, AsyncMethodCallback<Void> callback) throws ClientException;

        Future<Void> renameCredential(Credential credential, String newName, AsyncMethodCallback<Void> callback) throws ClientException;

        Future<String> resetCredentialPassword(Credential credential, String authToken, AsyncMethodCallback<String> callback) throws ClientException;

        Future<Void> sendCredentialVerifyCode(Credential credential, Integer type, AsyncMethodCallback<Void> callback) throws ClientException;

        Future<Void> setSessionAttributes(Map<String, String> source, AsyncMethodCallback<Void> callback) throws ClientException;

        Future<Void> setUserAttributes(Map<String, String> source, AsyncMethodCallback<Void> callback) throws ClientException;

        Future<String> signCloudUser(AsyncMethodCallback<String> callback) throws ClientException;

        Future<Long> signIn(AsyncMethodCallback<Long> callback) throws ClientException;

        Future<Void> unbindUserMobile(MobileBinding source, AsyncMethodCallback<Void> callback) throws ClientException;

        Future<Void> updateAccountPassword(String oldPassword, String newPassword, AsyncMethodCallback<Void> callback) throws ClientException;

        Future<Void> updateCredentialAttributes(Credential source, AsyncMethodCallback<Void> callback) throws ClientException;

        Future<Void> updateCredentialPassword(Credential credential, String oldPassword, String newPassword, AsyncMethodCallback<Void> callback) throws ClientException;

        Future<Void> updateCredentialToken(Credential source, AsyncMethodCallback<Void> callback) throws ClientException;

        Future<Void> updateSimpleUser(OUser source, AsyncMethodCallback<Void> callback) throws ClientException;

        Future<Void> updateUser(UserInfo user, UserQuery query, AsyncMethodCallback<Void> callback) throws ClientException;

        Future<SessionState> validateSession(AsyncMethodCallback<SessionState> callback) throws ClientException;

        Future<Void> verifyCredential(Credential source, AsyncMethodCallback<Void> callback) throws ClientException;

    }

    /**
     * Blocking implementation that encodes arguments and decodes replies itself, using the
     * inherited oprot_ and iprot_. It declares no fields of its own, so each call's working data
     * lives in locals and in what ServiceClient holds.
     */
    public static class Client extends ServiceClient implements Iface {

        /**
         * Passes the one Protocol to ServiceClient twice, so a caller supplies a single protocol
         * object for both the writing and the reading side of each call.
         */
        public Client(final Protocol prot) {
            super(prot, prot);
        }

        /**
         * Decodes a UserInfo from reply field 0 and returns it at once. For example, a reply of
         * field 0 (STRUCT) then STOP returns that UserInfo. A reply of only STOP returns null. A
         * reply with field 1 (STRUCT) throws the decoded ServiceException.
         */
        @Override
        public UserInfo OgetUser(String source) throws ServiceException, ClientException {
            // The name given to sendBegin is the only thing in the request that tells calls apart.
            // Several calls send the same header, a string field 1, through different _META rows.
            sendBegin("OgetUser");

            // A null source writes no field at all, so the request holds just the field stop and
            // field 1 is absent on the far side.
            if (source != null) {
                oprot_.writeFieldBegin(_META[29][0]);
                oprot_.writeString(source);
                oprot_.writeFieldEnd();
            }
            // The field stop ends the argument struct and is written whether or not any field came
            // before it.
            oprot_.writeFieldStop();
            sendEnd();

            // The reply is read as a series of field headers. The loop below exits only on STOP, a
            // return or a throw.
            receiveBegin();
            while (true) {
                final FieldMeta schemeField = iprot_.readFieldBegin();
                // A STOP header ends the reply without a result and leads to the null return after
                // receiveEnd.
                if (schemeField.type == TType.STOP) break;
                switch (schemeField.id) {
                    // The result field is accepted only if its wire type is STRUCT, and it is then
                    // returned without reading any further headers.
                    case 0: {
                        if (schemeField.type == TType.STRUCT) {
                            final UserInfo ret = new UserInfo();
                            ret.read(iprot_);
                            return ret;
                        } else {
                            ProtocolUtil.skip(iprot_, schemeField.type);
                            break;
                        }
                    }
                    // Field 1 is the declared remote error. It is read in full into a new
                    // ServiceException before being thrown, so the caller gets the decoded
                    // contents.
                    case 1: {
                        if (schemeField.type == TType.STRUCT) {
                            final ServiceException ex = new ServiceException();
                            ex.read(iprot_);
                            throw ex;
                        } else {
                            ProtocolUtil.skip(iprot_, schemeField.type);
                            break;
                        }
                    }
                    // Unexpected ids are skipped by their wire type, so a reply with extra fields
                    // still decodes.
                    default: {
                        ProtocolUtil.skip(iprot_, schemeField.type);
                    }
                }
                // Closes the field that was just handled or skipped before the next header is
                // read.
                iprot_.readFieldEnd();
            }
            // Reached after STOP only, once the reply has given neither a result nor an exception.
            receiveEnd();
            // Null here means the reply had no usable STRUCT field 0.
            return null;
        }

        /**
         * Returns a UserInfo decoded from reply field 0 exactly as OgetUser does; only the request
         * differs.
         */
        @Override
        public UserInfo Ologin(String source, String accountId, String accountToken, Integer accountType) throws ServiceException, ClientException  {
            sendBegin("Ologin");

            // Each argument has its own null check, so any subset can be sent. For example,
            // Ologin("s", null, "t", 2) writes strings as fields 1 and 3 and I32 2 as field 4,
            // with no field 2.
            if (source != null) {
                oprot_.writeFieldBegin(_META[3][0]);
                oprot_.writeString(source);
                oprot_.writeFieldEnd();
            }

            if (accountId != null) {
                oprot_.writeFieldBegin(_META[3][1]);
                oprot_.writeString(accountId);
                oprot_.writeFieldEnd();
            }

            if (accountToken != null) {
                oprot_.writeFieldBegin(_META[3][2]);
                oprot_.writeString(accountToken);
                oprot_.writeFieldEnd();
            }

            // This check also guards the unboxing inside writeI32, which would throw
            // NullPointerException for a null Integer.
            if (accountType != null) {
                oprot_.writeFieldBegin(_META[3][3]);
                oprot_.writeI32(accountType);
                oprot_.writeFieldEnd();
            }
            oprot_.writeFieldStop();
            sendEnd();

            receiveBegin();
            while (true) {
                final FieldMeta schemeField = iprot_.readFieldBegin();
                if (schemeField.type == TType.STOP) break;
                switch (schemeField.id) {
                    case 0: {
                        if (schemeField.type == TType.STRUCT) {
                            final UserInfo ret = new UserInfo();
                            ret.read(iprot_);
                            return ret;
                        } else {
                            ProtocolUtil.skip(iprot_, schemeField.type);
                            break;
                        }
                    }
                    case 1: {
                        if (schemeField.type == TType.STRUCT) {
                            final ServiceException ex = new ServiceException();
                            ex.read(iprot_);
                            throw ex;
                        } else {
                            ProtocolUtil.skip(iprot_, schemeField.type);
                            break;
                        }
                    }
                    default: {
                        ProtocolUtil.skip(iprot_, schemeField.type);
                    }
                }
                iprot_.readFieldEnd();
            }
            receiveEnd();
            // Null when the reply held neither a STRUCT field 0 nor a ServiceException.
            return null;

        }

        /**
         * The result is a string, so case 0 accepts only STRING and returns the value from
         * readString at once.
         */
        @Override
        public String Ologout(String source) throws ServiceException, ClientException {
            sendBegin("Ologout");

            // A null argument is left out rather than sent as an empty string.
            if (source != null) {
                oprot_.writeFieldBegin(_META[5][0]);
                oprot_.writeString(source);
                oprot_.writeFieldEnd();
            }
            oprot_.writeFieldStop();
            sendEnd();

            receiveBegin();
            while (true) {
                final FieldMeta schemeField = iprot_.readFieldBegin();
                if (schemeField.type == TType.STOP) break;
                switch (schemeField.id) {
                    case 0: {
                        if (schemeField.type == TType.STRING) {
                            return iprot_.readString();
                        } else {
                            ProtocolUtil.skip(iprot_, schemeField.type);
                            break;
                        }
                    }
                    case 1: {
                        if (schemeField.type == TType.STRUCT) {
                            final ServiceException ex = new ServiceException();
                            ex.read(iprot_);
                            throw ex;
                        } else {
                            ProtocolUtil.skip(iprot_, schemeField.type);
                            break;
                        }
                    }
                    default: {
                        ProtocolUtil.skip(iprot_, schemeField.type);
                    }
                }
                iprot_.readFieldEnd();
            }
            receiveEnd();
            return null;

        }

        /**
         * Sends a WebAuthInfo and returns a separate, newly decoded WebAuthInfo. The argument
         * object is not filled in from the reply.
         */
        @Override
        public WebAuthInfo applyAuthWeb(WebAuthInfo source) throws ServiceException, ClientException {
            sendBegin("applyAuthWeb");

            if (source != null) {
                oprot_.writeFieldBegin(_META[38][0]);
                // The struct writes its own fields nested inside field 1, and the outer
                // writeFieldEnd then closes field 1.
                source.write(oprot_);
                oprot_.writeFieldEnd();
            }
            oprot_.writeFieldStop();
            sendEnd();

            receiveBegin();
            while (true) {
                final FieldMeta schemeField = iprot_.readFieldBegin();
                if (schemeField.type == TType.STOP) break;
                switch (schemeField.id) {
                    case 0: {
                        if (schemeField.type == TType.STRUCT) {
                            final WebAuthInfo ret = new WebAuthInfo();
                            ret.read(iprot_);
                            return ret;
                        } else {
                            ProtocolUtil.skip(iprot_, schemeField.type);
                            break;
                        }
                    }
                    case 1: {
                        if (schemeField.type == TType.STRUCT) {
                            final ServiceException ex = new ServiceException();
                            ex.read(iprot_);
                            throw ex;
                        } else {
                            ProtocolUtil.skip(iprot_, schemeField.type);
                            break;
                        }
                    }
                    default: {
                        ProtocolUtil.skip(iprot_, schemeField.type);
                    }
                }
                iprot_.readFieldEnd();
            }
            receiveEnd();
            return null;

        }

        /**
         * Sends one string and gets one string back; a reply without a STRING field 0 gives null.
         */
        @Override
        public String authorize(String source) throws ServiceException, ClientException {
            sendBegin("authorize");

            if (source != null) {
                oprot_.writeFieldBegin(_META[2][0]);
                oprot_.writeString(source);
                oprot_.writeFieldEnd();
            }
            oprot_.writeFieldStop();
            sendEnd();

            receiveBegin();
            while (true) {
                final FieldMeta schemeField = iprot_.readFieldBegin();
                if (schemeField.type == TType.STOP) break;
                switch (schemeField.id) {
                    case 0: {
                        if (schemeField.type == TType.STRING) {
                            return iprot_.readString();
                        } else {
                            ProtocolUtil.skip(iprot_, schemeField.type);
                            break;
                        }
                    }
                    case 1: {
                        if (schemeField.type == TType.STRUCT) {
                            final ServiceException ex = new ServiceException();
                            ex.read(iprot_);
                            throw ex;
                        } else {
                            ProtocolUtil.skip(iprot_, schemeField.type);
                            break;
                        }
                    }
                    default: {
                        ProtocolUtil.skip(iprot_, schemeField.type);
                    }
                }
                iprot_.readFieldEnd();
            }
            receiveEnd();
            return null;

        }

        /**
         * Returns a Boolean boxed from readBool, so the caller sees three outcomes: TRUE, FALSE,
         * or null when the reply carried no BOOL field 0.
         */
        @Override
        public Boolean authorizeToUuid(String code) throws ServiceException, ClientException {
            sendBegin("authorizeToUuid");

            if (code != null) {
                oprot_.writeFieldBegin(_META[39][0]);
                oprot_.writeString(code);
                oprot_.writeFieldEnd();
            }
            oprot_.writeFieldStop();
            sendEnd();

            receiveBegin();
            while (true) {
                final FieldMeta schemeField = iprot_.readFieldBegin();
                if (schemeField.type == TType.STOP) break;
                switch (schemeField.id) {
                    case 0: {
                        if (schemeField.type == TType.BOOL) {
                            return iprot_.readBool();
                        } else {
                            ProtocolUtil.skip(iprot_, schemeField.type);
                            break;
                        }
                    }
                    case 1: {
                        if (schemeField.type == TType.STRUCT) {
                            final ServiceException ex = new ServiceException();
                            ex.read(iprot_);
                            throw ex;
                        } else {
                            ProtocolUtil.skip(iprot_, schemeField.type);
                            break;
                        }
                    }
                    default: {
                        ProtocolUtil.skip(iprot_, schemeField.type);
                    }
                }
                iprot_.readFieldEnd();
            }
            receiveEnd();
            return null;

        }

        /**
         * Void call with no case 0 in the reply loop, so a field 0 from the far side falls to
         * default and is skipped.
         */
        @Override
        public void bindUserMobile(MobileBinding source) throws ServiceException, ClientException {
            sendBegin("bindUserMobile");

            if (source != null) {
                oprot_.writeFieldBegin(_META[43][0]);
                source.write(oprot_);
                oprot_.writeFieldEnd();
            }
            oprot_.writeFieldStop();
            sendEnd();

            receiveBegin();
            while (true) {
                final FieldMeta schemeField = iprot_.readFieldBegin();
                if (schemeField.type == TType.STOP) break;
                switch (schemeField.id) {
                    // A STRUCT field 1 is the only reply field that makes this call fail remotely;
                    // it is decoded and thrown.
                    case 1: {
                        if (schemeField.type == TType.STRUCT) {
                            final ServiceException ex = new ServiceException();
                            ex.read(iprot_);
                            throw ex;
                        } else {
                            ProtocolUtil.skip(iprot_, schemeField.type);
                            break;
                        }
                    }
                    default: {
                        ProtocolUtil.skip(iprot_, schemeField.type);
                    }
                }
                iprot_.readFieldEnd();
            }
            // Normal completion: the reply was read to STOP and closed, and nothing is returned.
            receiveEnd();
        }

        /**
         * Reads an I64 field 0 and returns it boxed as Long. A field 0 of any other wire type is
         * skipped and can end in a null return.
         */
        @Override
        public Long createCredential(Credential source) throws ServiceException, ClientException {
            sendBegin("createCredential");

            if (source != null) {
                oprot_.writeFieldBegin(_META[22][0]);
                source.write(oprot_);
                oprot_.writeFieldEnd();
            }
            oprot_.writeFieldStop();
            sendEnd();

            receiveBegin();
            while (true) {
                final FieldMeta schemeField = iprot_.readFieldBegin();
                if (schemeField.type == TType.STOP) break;
                switch (schemeField.id) {
                    case 0: {
                        if (schemeField.type == TType.I64) {
                            // readI64 yields a primitive long, which the return autoboxes to Long.
                            return iprot_.readI64();
                        } else {
                            ProtocolUtil.skip(iprot_, schemeField.type);
                            break;
                        }
                    }
                    case 1: {
                        if (schemeField.type == TType.STRUCT) {
                            final ServiceException ex = new ServiceException();
                            ex.read(iprot_);
                            throw ex;
                        } else {
                            ProtocolUtil.skip(iprot_, schemeField.type);
                            break;
                        }
                    }
                    default: {
                        ProtocolUtil.skip(iprot_, schemeField.type);
                    }
                }
                iprot_.readFieldEnd();
            }
            receiveEnd();
            return null;

        }

        /**
         * The parameter named ignored is written as I64 field 1 whenever it is non-null. Passing
         * null sends an empty argument struct.
         */
        @Override
        public String createGuestSession(Long ignored) throws ServiceException, ClientException {
            sendBegin("createGuestSession");

            if (ignored != null) {
                oprot_.writeFieldBegin(_META[0][0]);
                oprot_.writeI64(ignored);
                oprot_.writeFieldEnd();
            }
            oprot_.writeFieldStop();
            sendEnd();

            receiveBegin();
            while (true) {
                final FieldMeta schemeField = iprot_.readFieldBegin();
                if (schemeField.type == TType.STOP) break;
                switch (schemeField.id) {
                    case 0: {
                        // The first STRING field 0 is returned immediately.
                        if (schemeField.type == TType.STRING) {
                            return iprot_.readString();
                        } else {
                            ProtocolUtil.skip(iprot_, schemeField.type);
                            break;
                        }
                    }
                    case 1: {
                        if (schemeField.type == TType.STRUCT) {
                            final ServiceException ex = new ServiceException();
                            ex.read(iprot_);
                            throw ex;
                        } else {
                            ProtocolUtil.skip(iprot_, schemeField.type);
                            break;
                        }
                    }
                    default: {
                        ProtocolUtil.skip(iprot_, schemeField.type);
                    }
                }
                iprot_.readFieldEnd();
            }
            receiveEnd();
            return null;

        }

        /**
         * Unlike most calls here, this one keeps the result in a local and reads on to STOP, so
         * receiveEnd runs on the success path too.
         */
        @Override
        public Credential findByVerifyCredential(Credential source) throws ServiceException, ClientException {
            sendBegin("findByVerifyCredential");

            if (source != null) {
                oprot_.writeFieldBegin(_META[21][0]);
                source.write(oprot_);
                oprot_.writeFieldEnd();
            }
            oprot_.writeFieldStop();
            sendEnd();

            // Starts as null so that a reply with no STRUCT field 0 returns null.
            Credential result = null;
            receiveBegin();
            while (true) {
                final FieldMeta schemeField = iprot_.readFieldBegin();
                if (schemeField.type == TType.STOP) break;
                switch (schemeField.id) {
                    case 0: {
                        if (schemeField.type == TType.STRUCT) {
                            final Credential ret = new Credential();
                            ret.read(iprot_);
                            // If the reply held two STRUCT field 0 entries, the later one would
                            // replace the earlier one here.
                            result = ret;
                            // This break leaves the switch, not the loop, so control goes to
                            // readFieldEnd and the next header.
                            break;
                        } else {
                            ProtocolUtil.skip(iprot_, schemeField.type);
                            break;
                        }
                    }
                    case 1: {
                        if (schemeField.type == TType.STRUCT) {
                            final ServiceException ex = new ServiceException();
                            ex.read(iprot_);
                            throw ex;
                        } else {
                            ProtocolUtil.skip(iprot_, schemeField.type);
                            break;
                        }
                    }
                    default: {
                        ProtocolUtil.skip(iprot_, schemeField.type);
                    }
                }
                iprot_.readFieldEnd();
            }
            receiveEnd();
            // Either the decoded Credential or null.
            return result;

        }

        /**
         * Builds a list of SignInTime structs from a LIST field 0. An empty list on the wire gives
         * an empty ArrayList, not null.
         */
        @Override
        public List<SignInTime> getHistorySignInTimes() throws ServiceException, ClientException {
            sendBegin("getHistorySignInTimes");

            // With no arguments, the request is just the stop marker between sendBegin and
            // sendEnd.
            oprot_.writeFieldStop();
            sendEnd();

            receiveBegin();
            while (true) {
                final FieldMeta schemeField = iprot_.readFieldBegin();
                if (schemeField.type == TType.STOP) break;
                switch (schemeField.id) {
                    case 0: {
                        if (schemeField.type == TType.LIST) {
                            final List<SignInTime> ret;
                            {
                                // The list header supplies the element count, and each element is
                                // read as a SignInTime struct without looking at the element type
                                // the header names.
                                final ListMeta m = iprot_.readListBegin();
                                // Sized from the header to avoid regrowth. For example, m.size 3
                                // allocates capacity 3, and the loop reads three structs.
                                ret = new ArrayList<SignInTime>(m.size);
                                for (int i = 0; i < m.size; i++) {
                                    final SignInTime item;
                                    item = new SignInTime();
                                    item.read(iprot_);
                                    ret.add(item);
                                }
                                // Closes the list before the collected elements are returned.
                                iprot_.readListEnd();
                            }
                            return ret;
                        } else {
                            ProtocolUtil.skip(iprot_, schemeField.type);
                            break;
                        }
                    }
                    case 1: {
                        if (schemeField.type == TType.STRUCT) {
                            final ServiceException ex = new ServiceException();
                            ex.read(iprot_);
                            throw ex;
                        } else {
                            ProtocolUtil.skip(iprot_, schemeField.type);
                            break;
                        }
                    }
                    default: {
                        ProtocolUtil.skip(iprot_, schemeField.type);
                    }
                }
                iprot_.readFieldEnd();
            }
            receiveEnd();
            return null;

        }

        /**
         * Sends a SessionQuery and gets a SessionInfo back, returning early on a STRUCT field 0 as
         * OgetUser does.
         */
        @Override
        public SessionInfo getSession(SessionQuery query) throws ServiceException, ClientException {
            sendBegin("getSession");

            // A null query sends no field, so the far side sees the query as absent.
            if (query != null) {
                oprot_.writeFieldBegin(_META[8][0]);
                query.write(oprot_);
                oprot_.writeFieldEnd();
            }
            oprot_.writeFieldStop();
            sendEnd();

            receiveBegin();
            while (true) {
                final FieldMeta schemeField = iprot_.readFieldBegin();
                if (schemeField.type == TType.STOP) break;
                switch (schemeField.id) {
                    case 0: {
                        if (schemeField.type == TType.STRUCT) {
                            final SessionInfo ret = new SessionInfo();
                            ret.read(iprot_);
                            return ret;
                        } else {
                            ProtocolUtil.skip(iprot_, schemeField.type);
                            break;
                        }
                    }
                    case 1: {
                        if (schemeField.type == TType.STRUCT) {
                            final ServiceException ex = new ServiceException();
                            ex.read(iprot_);
                            throw ex;
                        } else {
                            ProtocolUtil.skip(iprot_, schemeField.type);
                            break;
                        }
                    }
                    default: {
                        ProtocolUtil.skip(iprot_, schemeField.type);
                    }
                }
                iprot_.readFieldEnd();
            }
            receiveEnd();
            return null;

        }

        /**
         * Sends a set of names and returns the string map from reply field 0. Reply order is kept
         * because the result is a LinkedHashMap.
         */
        @Override
        public Map<String,String> getSessionAttributes(Set<String> source) throws ServiceException, ClientException {
            sendBegin("getSessionAttributes");

            if (source != null) {
                oprot_.writeFieldBegin(_META[9][0]);
                {
                    // The header records STRING elements and the set's size at this moment. For
                    // example, {"a","b"} writes size 2 and then the two strings in the set's
                    // iteration order. An empty set still writes a size-0 header.
                    final SetMeta m = new SetMeta(TType.STRING, source.size());
                    oprot_.writeSetBegin(m);
                    // The size in the header was taken before this loop, so the set must not
                    // change between the header and the iteration.
                    for (String name : source) {

                        oprot_.writeString(name);
                    }
                    oprot_.writeSetEnd();
                }
                oprot_.writeFieldEnd();
            }
            oprot_.writeFieldStop();
            sendEnd();

            receiveBegin();
            while (true) {
                final FieldMeta schemeField = iprot_.readFieldBegin();
                if (schemeField.type == TType.STOP) break;
                switch (schemeField.id) {
                    case 0: {
                        if (schemeField.type == TType.MAP) {
                            final Map<String,String> ret;
                            {
                                final MapMeta m = iprot_.readMapBegin();
                                // Capacity m.size * 2 keeps the table under its load factor. For
                                // example, 3 entries request a capacity of 6, which the map rounds
                                // up to a table of 8 with a resize threshold of 6.
                                ret = new LinkedHashMap<String, String>(m.size * 2);
                                for (int i = 0; i < m.size; i++) {
                                    final String key;
                                    final String value;
                                    // Key and value are each read as strings, whatever types the
                                    // map header names.
                                    key = iprot_.readString();
                                    value = iprot_.readString();
                                    // A repeated key overwrites the earlier value, so the map can
                                    // hold fewer entries than m.size.
                                    ret.put(key, value);
                                }
                                iprot_.readMapEnd();
                            }
                            return ret;
                        } else {
                            ProtocolUtil.skip(iprot_, schemeField.type);
                            break;
                        }
                    }
                    case 1: {
                        if (schemeField.type == TType.STRUCT) {
                            final ServiceException ex = new ServiceException();
                            ex.read(iprot_);
                            throw ex;
                        } else {
                            ProtocolUtil.skip(iprot_, schemeField.type);
                            break;
                        }
                    }
                    default: {
                        ProtocolUtil.skip(iprot_, schemeField.type);
                    }
                }
                iprot_.readFieldEnd();
            }
            receiveEnd();
            return null;

        }

        /**
         * Has no arguments; returns the OUser from a STRUCT field 0, or null.
         */
        @Override
        public OUser getSimpleUser() throws ServiceException, ClientException {
            sendBegin("getSimpleUser");

            oprot_.writeFieldStop();
            sendEnd();

            receiveBegin();
            while (true) {
                final FieldMeta schemeField = iprot_.readFieldBegin();
                if (schemeField.type == TType.STOP) break;
                switch (schemeField.id) {
                    case 0: {
                        if (schemeField.type == TType.STRUCT) {
                            final OUser ret = new OUser();
                            ret.read(iprot_);
                            return ret;
                        } else {
                            ProtocolUtil.skip(iprot_, schemeField.type);
                            break;
                        }
                    }
                    case 1: {
                        if (schemeField.type == TType.STRUCT) {
                            final ServiceException ex = new ServiceException();
                            ex.read(iprot_);
                            throw ex;
                        } else {
                            ProtocolUtil.skip(iprot_, schemeField.type);
                            break;
                        }
                    }
                    default: {
                        ProtocolUtil.skip(iprot_, schemeField.type);
                    }
                }
                iprot_.readFieldEnd();
            }
            receiveEnd();
            return null;

        }

        /**
         * Same flow as getSession, with UserQuery out and UserInfo back.
         */
        @Override
        public UserInfo getUser(UserQuery query) throws ServiceException, ClientException {
            sendBegin("getUser");

            if (query != null) {
                oprot_.writeFieldBegin(_META[28][0]);
                query.write(oprot_);
                oprot_.writeFieldEnd();
            }
            oprot_.writeFieldStop();
            sendEnd();

            receiveBegin();
            while (true) {
                final FieldMeta schemeField = iprot_.readFieldBegin();
                if (schemeField.type == TType.STOP) break;
                switch (schemeField.id) {
                    case 0: {
                        if (schemeField.type == TType.STRUCT) {
                            final UserInfo ret = new UserInfo();
                            ret.read(iprot_);
                            return ret;
                        } else {
                            ProtocolUtil.skip(iprot_, schemeField.type);
                            break;
                        }
                    }
                    case 1: {
                        if (schemeField.type == TType.STRUCT) {
                            final ServiceException ex = new ServiceException();
                            ex.read(iprot_);
                            throw ex;
                        } else {
                            ProtocolUtil.skip(iprot_, schemeField.type);
                            break;
                        }
                    }
                    default: {
                        ProtocolUtil.skip(iprot_, schemeField.type);
                    }
                }
                iprot_.readFieldEnd();
            }
            receiveEnd();
            return null;

        }

        /**
         * Sends names as getSessionAttributes does, but stores the decoded map and reads on to
         * STOP before returning it, so receiveEnd runs on success.
         */
        @Override
        public Map<String,String> getUserAttributes(Set<String> source) throws ServiceException, ClientException {
            sendBegin("getUserAttributes");

            if (source != null) {
                // Uses _META row 33 rather than row 9. Both rows describe a SET field 1, so only
                // the method name tells the two calls apart.
                oprot_.writeFieldBegin(_META[33][0]);
                {
                    final SetMeta m = new SetMeta(TType.STRING, source.size());
                    oprot_.writeSetBegin(m);
                    for (String name : source) {

                        oprot_.writeString(name);
                    }
                    oprot_.writeSetEnd();
                }
                oprot_.writeFieldEnd();
            }
            oprot_.writeFieldStop();
            sendEnd();

            // Stays null unless a MAP field 0 arrives.
            Map<String, String> result = null;
            receiveBegin();
            while (true) {
                final FieldMeta schemeField = iprot_.readFieldBegin();
                if (schemeField.type == TType.STOP) break;
                switch (schemeField.id) {
                    case 0: {
                        if (schemeField.type == TType.MAP) {
                            final Map<String,String> ret;
                            {
                                final MapMeta m = iprot_.readMapBegin();
                                // Same sizing rule as getSessionAttributes; for example, m.size 0
                                // requests capacity 0 and yields an empty map rather than null.
                                ret = new LinkedHashMap<String, String>(m.size * 2);
                                for (int i = 0; i < m.size; i++) {
                                    final String key;
                                    final String value;
                                    key = iprot_.readString();
                                    value = iprot_.readString();
                                    ret.put(key, value);
                                }
                                iprot_.readMapEnd();
                            }
                            // A second MAP field 0 in the same reply would replace this one.
                            result = ret;
                            break;
                        } else {
                            ProtocolUtil.skip(iprot_, schemeField.type);
                            break;
                        }
                    }
                    case 1: {
                        if (schemeField.type == TType.STRUCT) {
                            final ServiceException ex = new ServiceException();
                            ex.read(iprot_);
                            throw ex;
                        } else {
                            ProtocolUtil.skip(iprot_, schemeField.type);
                            break;
                        }
                    }
                    default: {
                        ProtocolUtil.skip(iprot_, schemeField.type);
                    }
                }
                iprot_.readFieldEnd();
            }
            receiveEnd();
            // Either the map or null.
            return result;

        }

        /**
         * Has no arguments; reply field 0 is decoded into a new MobileBinding.
         */
        @Override
        public MobileBinding getUserMobileBind() throws ServiceException, ClientException {
            sendBegin("getUserMobileBind");

            oprot_.writeFieldStop();
            sendEnd();

            receiveBegin();
            while (true) {
                final FieldMeta schemeField = iprot_.readFieldBegin();
                if (schemeField.type == TType.STOP) break;
                switch (schemeField.id) {
                    case 0: {
                        if (schemeField.type == TType.STRUCT) {
                            final MobileBinding ret = new MobileBinding();
                            ret.read(iprot_);
                            return ret;
                        } else {
                            ProtocolUtil.skip(iprot_, schemeField.type);
                            break;
                        }
                    }
                    case 1: {
                        if (schemeField.type == TType.STRUCT) {
                            final ServiceException ex = new ServiceException();
                            ex.read(iprot_);
                            throw ex;
                        } else {
                            ProtocolUtil.skip(iprot_, schemeField.type);
                            break;
                        }
                    }
                    default: {
                        ProtocolUtil.skip(iprot_, schemeField.type);
                    }
                }
                iprot_.readFieldEnd();
            }
            receiveEnd();
            return null;

        }

        /**
         * Has no arguments; returns an OUserRank, or null.
         */
        @Override
        public OUserRank getUserRank() throws ServiceException, ClientException {
            sendBegin("getUserRank");

            oprot_.writeFieldStop();
            sendEnd();

            receiveBegin();
            while (true) {
                final FieldMeta schemeField = iprot_.readFieldBegin();
                if (schemeField.type == TType.STOP) break;
                switch (schemeField.id) {
                    case 0: {
                        if (schemeField.type == TType.STRUCT) {
                            final OUserRank ret = new OUserRank();
                            ret.read(iprot_);
                            return ret;
                        } else {
                            ProtocolUtil.skip(iprot_, schemeField.type);
                            break;
                        }
                    }
                    case 1: {
                        if (schemeField.type == TType.STRUCT) {
                            final ServiceException ex = new ServiceException();
                            ex.read(iprot_);
                            throw ex;
                        } else {
                            ProtocolUtil.skip(iprot_, schemeField.type);
                            break;
                        }
                    }
                    default: {
                        ProtocolUtil.skip(iprot_, schemeField.type);
                    }
                }
                iprot_.readFieldEnd();
            }
            receiveEnd();
            return null;

        }

        // One-way call: no reply is read.
        @Override
        public void hitSession() throws ClientException {
            // Only the method name and an empty argument struct go out. Without receiveBegin, no
            // result or ServiceException is decoded here.
            sendBegin("hitSession");

            oprot_.writeFieldStop();
            sendEnd();
        }

        /**
         * The parameter is named credential in Iface and source here. It is struct field 1 either
         * way, and the returned Boolean may be null.
         */
        @Override
        public Boolean isCredentialExists(Credential source) throws ServiceException, ClientException {
            sendBegin("isCredentialExists");

            if (source != null) {
                oprot_.writeFieldBegin(_META[27][0]);
                source.write(oprot_);
                oprot_.writeFieldEnd();
            }
            oprot_.writeFieldStop();
            sendEnd();

            receiveBegin();
            while (true) {
                final FieldMeta schemeField = iprot_.readFieldBegin();
                if (schemeField.type == TType.STOP) break;
                switch (schemeField.id) {
                    case 0: {
                        if (schemeField.type == TType.BOOL) {
                            return iprot_.readBool();
                        } else {
                            ProtocolUtil.skip(iprot_, schemeField.type);
                            break;
                        }
                    }
                    case 1: {
                        if (schemeField.type == TType.STRUCT) {
                            final ServiceException ex = new ServiceException();
                            ex.read(iprot_);
                            throw ex;
                        } else {
                            ProtocolUtil.skip(iprot_, schemeField.type);
                            break;
                        }
                    }
                    default: {
                        ProtocolUtil.skip(iprot_, schemeField.type);
                    }
                }
                iprot_.readFieldEnd();
            }
            receiveEnd();
            return null;

        }

        /**
         * Sends two independent optional fields. For example, isNickNameExists(null, "n") writes
         * only string field 2 and leaves out I64 field 1.
         */
        @Override
        public Boolean isNickNameExists(Long userId, String source) throws ServiceException, ClientException {
            sendBegin("isNickNameExists");

            // Guards the unboxing in writeI64 as well as deciding whether field 1 is sent.
            if (userId != null) {
                oprot_.writeFieldBegin(_META[36][0]);
                oprot_.writeI64(userId);
                oprot_.writeFieldEnd();
            }

            if (source != null) {
                oprot_.writeFieldBegin(_META[36][1]);
                oprot_.writeString(source);
                oprot_.writeFieldEnd();
            }
            oprot_.writeFieldStop();
            sendEnd();

            receiveBegin();
            while (true) {
                final FieldMeta schemeField = iprot_.readFieldBegin();
                if (schemeField.type == TType.STOP) break;
                switch (schemeField.id) {
                    case 0: {
                        if (schemeField.type == TType.BOOL) {
                            return iprot_.readBool();
                        } else {
                            ProtocolUtil.skip(iprot_, schemeField.type);
                            break;
                        }
                    }
                    case 1: {
                        if (schemeField.type == TType.STRUCT) {
                            final ServiceException ex = new ServiceException();
                            ex.read(iprot_);
                            throw ex;
                        } else {
                            ProtocolUtil.skip(iprot_, schemeField.type);
                            break;
                        }
                    }
                    default: {
                        ProtocolUtil.skip(iprot_, schemeField.type);
                    }
                }
                iprot_.readFieldEnd();
            }
            receiveEnd();
            return null;

        }

        /**
         * Decodes a map keyed by CredentialType whose entries follow the reply's order, because
         * the map is a LinkedHashMap.
         */
        @Override
        public Map<CredentialType,Credential> listCredentials() throws ServiceException, ClientException {
            sendBegin("listCredentials");

            oprot_.writeFieldStop();
            sendEnd();

            receiveBegin();
            while (true) {
                final FieldMeta schemeField = iprot_.readFieldBegin();
                if (schemeField.type == TType.STOP) break;
                switch (schemeField.id) {
                    case 0: {
                        if (schemeField.type == TType.MAP) {
                            final Map<CredentialType,Credential> ret;
                            {
                                final MapMeta m = iprot_.readMapBegin();
                                // Sized as m.size * 2, like the string maps; for example, 2
                                // entries request a capacity of 4.
                                ret = new LinkedHashMap<CredentialType,Credential>(m.size * 2);
                                for (int i = 0; i < m.size; i++) {
                                    final CredentialType key;
                                    final Credential value;
                                    // Each key arrives as an I32 id and is mapped through
                                    // CredentialType.fromId before use.
                                    key = CredentialType.fromId(iprot_.readI32());
                                    // The value follows its key on the wire and is read as a full
                                    // Credential struct before the next key.
                                    value = new Credential();
                                    value.read(iprot_);
                                    // If two entries produce the same key, the later value wins
                                    // and the map ends up smaller than m.size.
                                    ret.put(key, value);
                                }
                                iprot_.readMapEnd();
                            }
                            return ret;
                        } else {
                            ProtocolUtil.skip(iprot_, schemeField.type);
                            break;
                        }
                    }
                    case 1: {
                        if (schemeField.type == TType.STRUCT) {
                            final ServiceException ex = new ServiceException();
                            ex.read(iprot_);
                            throw ex;
                        } else {
                            ProtocolUtil.skip(iprot_, schemeField.type);
                            break;
                        }
                    }
                    default: {
                        ProtocolUtil.skip(iprot_, schemeField.type);
                    }
                }
                iprot_.readFieldEnd();
            }
            receiveEnd();
            return null;

        }

        /**
         * Void call with a TerminalLog struct as field 1. The only reply field it acts on is a
         * STRUCT field 1, which it throws.
         */
        @Override
        public void logSessionTerminal(TerminalLog source) throws ServiceException, ClientException {
            sendBegin("logSessionTerminal");

            if (source != null) {
                oprot_.writeFieldBegin(_META[7][0]);
                source.write(oprot_);
                oprot_.writeFieldEnd();
            }
            oprot_.writeFieldStop();
            sendEnd();

            receiveBegin();
            while (true) {
                final FieldMeta schemeField = iprot_.readFieldBegin();
                if (schemeField.type == TType.STOP) break;
                switch (schemeField.id) {
                    case 1: {
                        if (schemeField.type == TType.STRUCT) {
                            final ServiceException ex = new ServiceException();
                            ex.read(iprot_);
                            throw ex;
                        } else {
                            ProtocolUtil.skip(iprot_, schemeField.type);
                            break;
                        }
                    }
                    default: {
                        ProtocolUtil.skip(iprot_, schemeField.type);
                    }
                }
                iprot_.readFieldEnd();
            }
            receiveEnd();
        }

        /**
         * Sends a Credential and an optional userId and gets a string back. For example, login(c,
         * 5L) writes struct field 1 and then I64 field 2 holding 5.
         */
        @Override
        public String login(Credential credential, Long userId) throws ServiceException, ClientException {
            sendBegin("login");

            if (credential != null) {
                oprot_.writeFieldBegin(_META[1][0]);
                credential.write(oprot_);
                oprot_.writeFieldEnd();
            }

            // When userId is null, only the credential field is sent.
            if (userId != null) {
                oprot_.writeFieldBegin(_META[1][1]);
                oprot_.writeI64(userId);
                oprot_.writeFieldEnd();
            }
            oprot_.writeFieldStop();
            sendEnd();

            receiveBegin();
            while (true) {
                final FieldMeta schemeField = iprot_.readFieldBegin();
                if (schemeField.type == TType.STOP) break;
                switch (schemeField.id) {
                    case 0: {
                        if (schemeField.type == TType.STRING) {
                            return iprot_.readString();
                        } else {
                            ProtocolUtil.skip(iprot_, schemeField.type);
                            break;
                        }
                    }
                    case 1: {
                        if (schemeField.type == TType.STRUCT) {
                            final ServiceException ex = new ServiceException();
                            ex.read(iprot_);
                            throw ex;
                        } else {
                            ProtocolUtil.skip(iprot_, schemeField.type);
                            break;
                        }
                    }
                    default: {
                        ProtocolUtil.skip(iprot_, schemeField.type);
                    }
                }
                iprot_.readFieldEnd();
            }
            receiveEnd();
            return null;

        }

        /**
         * Has no arguments and no result, but the reply is still read to STOP so that a
         * ServiceException in field 1 can be thrown.
         */
        @Override
        public void logout() throws ServiceException, ClientException {
            sendBegin("logout");

            oprot_.writeFieldStop();
            sendEnd();

            receiveBegin();
            while (true) {
                final FieldMeta schemeField = iprot_.readFieldBegin();
                if (schemeField.type == TType.STOP) break;
                switch (schemeField.id) {
                    case 1: {
                        if (schemeField.type == TType.STRUCT) {
                            final ServiceException ex = new ServiceException();
                            ex.read(iprot_);
                            throw ex;
                        } else {
                            ProtocolUtil.skip(iprot_, schemeField.type);
                            break;
                        }
                    }
                    default: {
                        ProtocolUtil.skip(iprot_, schemeField.type);
                    }
                }
                iprot_.readFieldEnd();
            }
            receiveEnd();
        }

        /**
         * Sends an AccountRegistration struct and gets a string back, or null if the reply has no
         * STRING field 0.
         */
        @Override
        public String registerAccount(AccountRegistration source) throws ServiceException, ClientException {
            sendBegin("registerAccount");

            if (source != null) {
                oprot_.writeFieldBegin(_META[13][0]);
                source.write(oprot_);
                oprot_.writeFieldEnd();
            }
            oprot_.writeFieldStop();
            sendEnd();

            receiveBegin();
            while (true) {
                final FieldMeta schemeField = iprot_.readFieldBegin();
                if (schemeField.type == TType.STOP) break;
                switch (schemeField.id) {
                    case 0: {
                        if (schemeField.type == TType.STRING) {
                            return iprot_.readString();
                        } else {
                            ProtocolUtil.skip(iprot_, schemeField.type);
                            break;
                        }
                    }
                    case 1: {
                        if (schemeField.type == TType.STRUCT) {
                            final ServiceException ex = new ServiceException();
                            ex.read(iprot_);
                            throw ex;
                        } else {
                            ProtocolUtil.skip(iprot_, schemeField.type);
                            break;
                        }
                    }
                    default: {
                        ProtocolUtil.skip(iprot_, schemeField.type);
                    }
                }
                iprot_.readFieldEnd();
            }
            receiveEnd();
            return null;

        }

        /**
         * Sends a Credential struct under _META row 14 and gets a string back. Otherwise it
         * follows registerAccount step for step.
         */
        @Override
        public String registerDefaultAccount(Credential source) throws ServiceException, ClientException {
            sendBegin("registerDefaultAccount");

            if (source != null) {
                oprot_.writeFieldBegin(_META[14][0]);
                source.write(oprot_);
                oprot_.writeFieldEnd();
            }
            oprot_.writeFieldStop();
            sendEnd();

            receiveBegin();
            while (true) {
                final FieldMeta schemeField = iprot_.readFieldBegin();
                if (schemeField.type == TType.STOP) break;
                switch (schemeField.id) {
                    case 0: {
                        if (schemeField.type == TType.STRING) {
                            return iprot_.readString();
                        } else {
                            ProtocolUtil.skip(iprot_, schemeField.type);
                            break;
                        }
                    }
                    case 1: {
                        if (schemeField.type == TType.STRUCT) {
                            final ServiceException ex = new ServiceException();
                            ex.read(iprot_);
                            throw ex;
                        } else {
                            ProtocolUtil.skip(iprot_, schemeField.type);
                            break;
                        }
                    }
                    default: {
                        ProtocolUtil.skip(iprot_, schemeField.type);
                    }
                }
                iprot_.readFieldEnd();
            }
            receiveEnd();
            return null;

        }

        /**
         * Void call: sends the Credential and checks the reply only for a ServiceException.
         */
        @Override
        public void removeCredential(Credential source) throws ServiceException, ClientException {
            sendBegin("removeCredential");

            if (source != null) {
                oprot_.writeFieldBegin(_META[23][0]);
                source.write(oprot_);
                oprot_.writeFieldEnd();
            }
            oprot_.writeFieldStop();
            sendEnd();

            receiveBegin();
            while (true) {
                final FieldMeta schemeField = iprot_.readFieldBegin();
                if (schemeField.type == TType.STOP) break;
                switch (schemeField.id) {
                    case 1: {
                        if (schemeField.type == TType.STRUCT) {
                            final ServiceException ex = new ServiceException();
                            ex.read(iprot_);
                            throw ex;
                        } else {
                            ProtocolUtil.skip(iprot_, schemeField.type);
                            break;
                        }
                    }
                    default: {
                        ProtocolUtil.skip(iprot_, schemeField.type);
                    }
                }
                iprot_.readFieldEnd();
            }
            receiveEnd();
        }

        /**
         * Sends a string set as getSessionAttributes does but expects no result. An empty set is
         * still sent as a size-0 set.
         */
        @Override
        public void removeSessionAttributes(Set<String> source) throws ServiceException, ClientException {
            sendBegin("removeSessionAttributes");

            if (source != null) {
                oprot_.writeFieldBegin(_META[11][0]);
                {
                    // The set header's size comes from source.size(). For example, three names
                    // write a size-3 header followed by three strings.
                    final SetMeta m = new SetMeta(TType.STRING, source.size());
                    oprot_.writeSetBegin(m);
                    for (String name : source) {

                        oprot_.writeString(name);
                    }
                    oprot_.writeSetEnd();
                }
                oprot_.writeFieldEnd();
            }
            oprot_.writeFieldStop();
            sendEnd();

            receiveBegin();
            while (true) {
                final FieldMeta schemeField = iprot_.readFieldBegin();
                if (schemeField.type == TType.STOP) break;
                switch (schemeField.id) {
                    case 1: {
                        if (schemeField.type == TType.STRUCT) {
                            final ServiceException ex = new ServiceException();
                            ex.read(iprot_);
                            throw ex;
                        } else {
                            ProtocolUtil.skip(iprot_, schemeField.type);
                            break;
                        }
                    }
                    default: {
                        ProtocolUtil.skip(iprot_, schemeField.type);
                    }
                }
                iprot_.readFieldEnd();
            }
            receiveEnd();
        }

        /**
         * Same encoding as removeSessionAttributes, differing only in the method name and _META
         * row 35.
         */
        @Override
        public void removeUserAttributes(Set<String> source) throws ServiceException, ClientException {
            sendBegin("removeUserAttributes");

            if (source != null) {
                oprot_.writeFieldBegin(_META[35][0]);
                {
                    final SetMeta m = new SetMeta(TType.STRING, source.size());
                    oprot_.writeSetBegin(m);
                    for (String name : source) {

                        oprot_.writeString(name);
                    }
                    oprot_.writeSetEnd();
                }
                oprot_.writeFieldEnd();
            }
            oprot_.writeFieldStop();
            sendEnd();

            receiveBegin();
            while (true) {
                final FieldMeta schemeField = iprot_.readFieldBegin();
                if (schemeField.type == TType.STOP) break;
                switch (schemeField.id) {
                    case 1: {
                        if (schemeField.type == TType.STRUCT) {
                            final ServiceException ex = new ServiceException();
                            ex.read(iprot_);
                            throw ex;
                        } else {
                            ProtocolUtil.skip(iprot_, schemeField.type);
                            break;
                        }
                    }
                    default: {
                        ProtocolUtil.skip(iprot_, schemeField.type);
                    }
                }
                iprot_.readFieldEnd();
            }
            receiveEnd();
        }

        /**
         * The credential and the new name are separate optional fields 1 and 2. A null newName
         * sends the credential alone.
         */
        @Override
        public void renameCredential(Credential credential, String newName) throws ServiceException, ClientException {
            sendBegin("renameCredential");

            if (credential != null) {
                oprot_.writeFieldBegin(_META[24][0]);
                credential.write(oprot_);
                oprot_.writeFieldEnd();
            }

            if (newName != null) {
                oprot_.writeFieldBegin(_META[24][1]);
                oprot_.writeString(newName);
                oprot_.writeFieldEnd();
            }
            oprot_.writeFieldStop();
            sendEnd();

            receiveBegin();
            while (true) {
                final FieldMeta schemeField = iprot_.readFieldBegin();
                if (schemeField.type == TType.STOP) break;
                switch (schemeField.id) {
                    case 1: {
                        if (schemeField.type == TType.STRUCT) {
                            final ServiceException ex = new ServiceException();
                            ex.read(iprot_);
                            throw ex;
                        } else {
                            ProtocolUtil.skip(iprot_, schemeField.type);
                            break;
                        }
                    }
                    default: {
                        ProtocolUtil.skip(iprot_, schemeField.type);
                    }
                }
                iprot_.readFieldEnd();
            }
            receiveEnd();
        }

        /**
         * Stores the STRING field 0 and reads on to STOP, as findByVerifyCredential does. The
         * result is that string or null.
         */
        @Override
        public String resetCredentialPassword(Credential credential, String authToken) throws ServiceException, ClientException {
            sendBegin("resetCredentialPassword");

            if (credential != null) {
                oprot_.writeFieldBegin(_META[17][0]);
                credential.write(oprot_);
                oprot_.writeFieldEnd();
            }

            // A null authToken leaves out field 2, independently of whether the credential field
            // was written.
            if (authToken != null) {
                oprot_.writeFieldBegin(_META[17][1]);
                oprot_.writeString(authToken);
                oprot_.writeFieldEnd();
            }
            oprot_.writeFieldStop();
            sendEnd();

            String result = null;
            receiveBegin();
            while (true) {
                final FieldMeta schemeField = iprot_.readFieldBegin();
                if (schemeField.type == TType.STOP) break;
                switch (schemeField.id) {
                    case 0: {
                        if (schemeField.type == TType.STRING) {
                            // Assigning instead of returning lets the loop reach STOP and
                            // receiveEnd. A later STRING field 0 would overwrite this value.
                            result = iprot_.readString();
                            break;
                        } else {
                            ProtocolUtil.skip(iprot_, schemeField.type);
                            break;
                        }
                    }
                    case 1: {
                        if (schemeField.type == TType.STRUCT) {
                            final ServiceException ex = new ServiceException();
                            ex.read(iprot_);
                            throw ex;
                        } else {
                            ProtocolUtil.skip(iprot_, schemeField.type);
                            break;
                        }
                    }
                    default: {
                        ProtocolUtil.skip(iprot_, schemeField.type);
                    }
                }
                iprot_.readFieldEnd();
            }
            receiveEnd();
            return result;

        }

        /**
         * credential and type are optional fields 1 and 2, and nothing is returned.
         */
        @Override
        public void sendCredentialVerifyCode(Credential credential, Integer type) throws ServiceException, ClientException {
            sendBegin("sendCredentialVerifyCode");

            if (credential != null) {
                oprot_.writeFieldBegin(_META[19][0]);
                credential.write(oprot_);
                oprot_.writeFieldEnd();
            }

            // Guards the Integer unboxing inside writeI32.
            if (type != null) {
                oprot_.writeFieldBegin(_META[19][1]);
                oprot_.writeI32(type);
                oprot_.writeFieldEnd();
            }
            oprot_.writeFieldStop();
            sendEnd();

            receiveBegin();
            while (true) {
                final FieldMeta schemeField = iprot_.readFieldBegin();
                if (schemeField.type == TType.STOP) break;
                switch (schemeField.id) {
                    case 1: {
                        if (schemeField.type == TType.STRUCT) {
                            final ServiceException ex = new ServiceException();
                            ex.read(iprot_);
                            throw ex;
                        } else {
                            ProtocolUtil.skip(iprot_, schemeField.type);
                            break;
                        }
                    }
                    default: {
                        ProtocolUtil.skip(iprot_, schemeField.type);
                    }
                }
                iprot_.readFieldEnd();
            }
            receiveEnd();
        }

        /**
         * Sends a string map and returns nothing. An empty map is still written as a map header
         * with size 0.
         */
        @Override
        public void setSessionAttributes(Map<String, String> source) throws ServiceException, ClientException {
            sendBegin("setSessionAttributes");

            if (source != null) {
                oprot_.writeFieldBegin(_META[10][0]);
                {
                    // The header names STRING for both keys and values, plus the entry count. For
                    // example, {"k":"v"} writes size 1 followed by "k" and "v".
                    final MapMeta m = new MapMeta(TType.STRING, TType.STRING, source.size());
                    oprot_.writeMapBegin(m);
                    // Writes the key before the value for each entry, the same key-then-value
                    // order that the map readers in this class use.
                    for (Map.Entry<? extends String, ? extends String> entry : source.entrySet()) {

                        oprot_.writeString(entry.getKey());

                        oprot_.writeString(entry.getValue());
                    }
                    oprot_.writeMapEnd();
                }
                oprot_.writeFieldEnd();
            }
            oprot_.writeFieldStop();
            sendEnd();

            receiveBegin();
            while (true) {
                final FieldMeta schemeField = iprot_.readFieldBegin();
                if (schemeField.type == TType.STOP) break;
                switch (schemeField.id) {
                    case 1: {
                        if (schemeField.type == TType.STRUCT) {
                            final ServiceException ex = new ServiceException();
                            ex.read(iprot_);
                            throw ex;
                        } else {
                            ProtocolUtil.skip(iprot_, schemeField.type);
                            break;
                        }
                    }
                    default: {
                        ProtocolUtil.skip(iprot_, schemeField.type);
                    }
                }
                iprot_.readFieldEnd();
            }
            receiveEnd();
        }

        /**
         * Same encoding as setSessionAttributes, under _META row 34.
         */
        @Override
        public void setUserAttributes(Map<String, String> source) throws ServiceException, ClientException {
            sendBegin("setUserAttributes");

            if (source != null) {
                oprot_.writeFieldBegin(_META[34][0]);
                {
                    final MapMeta m = new MapMeta(TType.STRING, TType.STRING, source.size());
                    oprot_.writeMapBegin(m);
                    for (Map.Entry<? extends String, ? extends String> entry : source.entrySet()) {

                        oprot_.writeString(entry.getKey());

                        oprot_.writeString(entry.getValue());
                    }
                    oprot_.writeMapEnd();
                }
                oprot_.writeFieldEnd();
            }
            oprot_.writeFieldStop();
            sendEnd();

            receiveBegin();
            while (true) {
                final FieldMeta schemeField = iprot_.readFieldBegin();
                if (schemeField.type == TType.STOP) break;
                switch (schemeField.id) {
                    case 1: {
                        if (schemeField.type == TType.STRUCT) {
                            final ServiceException ex = new ServiceException();
                            ex.read(iprot_);
                            throw ex;
                        } else {
                            ProtocolUtil.skip(iprot_, schemeField.type);
                            break;
                        }
                    }
                    default: {
                        ProtocolUtil.skip(iprot_, schemeField.type);
                    }
                }
                iprot_.readFieldEnd();
            }
            receiveEnd();
        }

        /**
         * Has no arguments; returns the STRING field 0 at once, or null.
         */
        @Override
        public String signCloudUser() throws ServiceException, ClientException {
            sendBegin("signCloudUser");

            oprot_.writeFieldStop();
            sendEnd();

            receiveBegin();
            while (true) {
                final FieldMeta schemeField = iprot_.readFieldBegin();
                if (schemeField.type == TType.STOP) break;
                switch (schemeField.id) {
                    case 0: {
                        if (schemeField.type == TType.STRING) {
                            return iprot_.readString();
                        } else {
                            ProtocolUtil.skip(iprot_, schemeField.type);
                            break;
                        }
                    }
                    case 1: {
                        if (schemeField.type == TType.STRUCT) {
                            final ServiceException ex = new ServiceException();
                            ex.read(iprot_);
                            throw ex;
                        } else {
                            ProtocolUtil.skip(iprot_, schemeField.type);
                            break;
                        }
                    }
                    default: {
                        ProtocolUtil.skip(iprot_, schemeField.type);
                    }
                }
                iprot_.readFieldEnd();
            }
            receiveEnd();
            return null;

        }

        /**
         * Has no arguments; returns the I64 field 0 boxed as Long, or null if the reply has none.
         */
        @Override
        public Long signIn() throws ServiceException, ClientException {
            sendBegin("signIn");

            oprot_.writeFieldStop();
            sendEnd();

            receiveBegin();
            while (true) {
                final FieldMeta schemeField = iprot_.readFieldBegin();
                if (schemeField.type == TType.STOP) break;
                switch (schemeField.id) {
                    case 0: {
                        if (schemeField.type == TType.I64) {
                            return iprot_.readI64();
                        } else {
                            ProtocolUtil.skip(iprot_, schemeField.type);
                            break;
                        }
                    }
                    case 1: {
                        if (schemeField.type == TType.STRUCT) {
                            final ServiceException ex = new ServiceException();
                            ex.read(iprot_);
                            throw ex;
                        } else {
                            ProtocolUtil.skip(iprot_, schemeField.type);
                            break;
                        }
                    }
                    default: {
                        ProtocolUtil.skip(iprot_, schemeField.type);
                    }
                }
                iprot_.readFieldEnd();
            }
            receiveEnd();
            return null;

        }

        /**
         * Mirror of bindUserMobile, using _META row 44 instead of 43.
         */
        @Override
        public void unbindUserMobile(MobileBinding source) throws ServiceException, ClientException {
            sendBegin("unbindUserMobile");

            if (source != null) {
                oprot_.writeFieldBegin(_META[44][0]);
                source.write(oprot_);
                oprot_.writeFieldEnd();
            }
            oprot_.writeFieldStop();
            sendEnd();

            receiveBegin();
            while (true) {
                final FieldMeta schemeField = iprot_.readFieldBegin();
                if (schemeField.type == TType.STOP) break;
                switch (schemeField.id) {
                    case 1: {
                        if (schemeField.type == TType.STRUCT) {
                            final ServiceException ex = new ServiceException();
                            ex.read(iprot_);
                            throw ex;
                        } else {
                            ProtocolUtil.skip(iprot_, schemeField.type);
                            break;
                        }
                    }
                    default: {
                        ProtocolUtil.skip(iprot_, schemeField.type);
                    }
                }
                iprot_.readFieldEnd();
            }
            receiveEnd();
        }

        /**
         * Sends two optional string fields. With both non-null, field 1 is written and then field
         * 2; a null oldPassword sends field 2 alone.
         */
        @Override
        public void updateAccountPassword(String oldPassword, String newPassword) throws ServiceException, ClientException {
            sendBegin("updateAccountPassword");

            if (oldPassword != null) {
                oprot_.writeFieldBegin(_META[15][0]);
                oprot_.writeString(oldPassword);
                oprot_.writeFieldEnd();
            }

            if (newPassword != null) {
                oprot_.writeFieldBegin(_META[15][1]);
                oprot_.writeString(newPassword);
                oprot_.writeFieldEnd();
            }
            oprot_.writeFieldStop();
            sendEnd();

            receiveBegin();
            while (true) {
                final FieldMeta schemeField = iprot_.readFieldBegin();
                if (schemeField.type == TType.STOP) break;
                switch (schemeField.id) {
                    case 1: {
                        if (schemeField.type == TType.STRUCT) {
                            final ServiceException ex = new ServiceException();
                            ex.read(iprot_);
                            throw ex;
                        } else {
                            ProtocolUtil.skip(iprot_, schemeField.type);
                            break;
                        }
                    }
                    default: {
                        ProtocolUtil.skip(iprot_, schemeField.type);
                    }
                }
                iprot_.readFieldEnd();
            }
            receiveEnd();
        }

        /**
         * Sends the Credential as struct field 1 under _META row 26 and returns no result.
         */
        @Override
        public void updateCredentialAttributes(Credential source) throws ServiceException, ClientException {
            sendBegin("updateCredentialAttributes");

            if (source != null) {
                oprot_.writeFieldBegin(_META[26][0]);
                source.write(oprot_);
                oprot_.writeFieldEnd();
            }
            oprot_.writeFieldStop();
            sendEnd();

            receiveBegin();
            while (true) {
                final FieldMeta schemeField = iprot_.readFieldBegin();
                if (schemeField.type == TType.STOP) break;
                switch (schemeField.id) {
                    case 1: {
                        if (schemeField.type == TType.STRUCT) {
                            final ServiceException ex = new ServiceException();
                            ex.read(iprot_);
                            throw ex;
                        } else {
                            ProtocolUtil.skip(iprot_, schemeField.type);
                            break;
                        }
                    }
                    default: {
                        ProtocolUtil.skip(iprot_, schemeField.type);
                    }
                }
                iprot_.readFieldEnd();
            }
            receiveEnd();
        }

        /**
         * Writes three optional fields in the order 1, 2, 3 from _META row 16. The reply is read
         * only for a ServiceException.
         */
        @Override
        public void updateCredentialPassword(Credential credential, String oldPassword, String newPassword) throws ServiceException, ClientException {
            sendBegin("updateCredentialPassword");

            if (credential != null) {
                oprot_.writeFieldBegin(_META[16][0]);
                credential.write(oprot_);
                oprot_.writeFieldEnd();
            }

            if (oldPassword != null) {
                oprot_.writeFieldBegin(_META[16][1]);
                oprot_.writeString(oldPassword);
                oprot_.writeFieldEnd();
            }

            if (newPassword != null) {
                oprot_.writeFieldBegin(_META[16][2]);
                oprot_.writeString(newPassword);
                oprot_.writeFieldEnd();
            }
            oprot_.writeFieldStop();
            sendEnd();

            receiveBegin();
            while (true) {
                final FieldMeta schemeField = iprot_.readFieldBegin();
                if (schemeField.type == TType.STOP) break;
                switch (schemeField.id) {
                    case 1: {
                        if (schemeField.type == TType.STRUCT) {
                            final ServiceException ex = new ServiceException();
                            ex.read(iprot_);
                            throw ex;
                        } else {
                            ProtocolUtil.skip(iprot_, schemeField.type);
                            break;
                        }
                    }
                    default: {
                        ProtocolUtil.skip(iprot_, schemeField.type);
                    }
                }
                iprot_.readFieldEnd();
            }
            receiveEnd();
        }

        /**
         * Sends a Credential struct under _META row 25 and returns no result.
         */
        @Override
        public void updateCredentialToken(Credential source) throws ServiceException, ClientException {
            sendBegin("updateCredentialToken");

            if (source != null) {
                oprot_.writeFieldBegin(_META[25][0]);
                source.write(oprot_);
                oprot_.writeFieldEnd();
            }
            oprot_.writeFieldStop();
            sendEnd();

            receiveBegin();
            while (true) {
                final FieldMeta schemeField = iprot_.readFieldBegin();
                if (schemeField.type == TType.STOP) break;
                switch (schemeField.id) {
                    case 1: {
                        if (schemeField.type == TType.STRUCT) {
                            final ServiceException ex = new ServiceException();
                            ex.read(iprot_);
                            throw ex;
                        } else {
                            ProtocolUtil.skip(iprot_, schemeField.type);
                            break;
                        }
                    }
                    default: {
                        ProtocolUtil.skip(iprot_, schemeField.type);
                    }
                }
                iprot_.readFieldEnd();
            }
            receiveEnd();
        }

        /**
         * Sends an OUser struct under _META row 32 and returns no result.
         */
        @Override
        public void updateSimpleUser(OUser source) throws ServiceException, ClientException {
            sendBegin("updateSimpleUser");

            if (source != null) {
                oprot_.writeFieldBegin(_META[32][0]);
                source.write(oprot_);
                oprot_.writeFieldEnd();
            }
            oprot_.writeFieldStop();
            sendEnd();

            receiveBegin();
            while (true) {
                final FieldMeta schemeField = iprot_.readFieldBegin();
                if (schemeField.type == TType.STOP) break;
                switch (schemeField.id) {
                    case 1: {
                        if (schemeField.type == TType.STRUCT) {
                            final ServiceException ex = new ServiceException();
                            ex.read(iprot_);
                            throw ex;
                        } else {
                            ProtocolUtil.skip(iprot_, schemeField.type);
                            break;
                        }
                    }
                    default: {
                        ProtocolUtil.skip(iprot_, schemeField.type);
                    }
                }
                iprot_.readFieldEnd();
            }
            receiveEnd();
        }

        /**
         * Sends two struct fields, user as 1 and query as 2, dropping each one when it is null.
         * Both entries in _META row 31 are STRUCT.
         */
        @Override
        public void updateUser(UserInfo user, UserQuery query) throws ServiceException, ClientException {
            sendBegin("updateUser");

            if (user != null) {
                oprot_.writeFieldBegin(_META[31][0]);
                user.write(oprot_);
                oprot_.writeFieldEnd();
            }

            if (query != null) {
                oprot_.writeFieldBegin(_META[31][1]);
                query.write(oprot_);
                oprot_.writeFieldEnd();
            }
            oprot_.writeFieldStop();
            sendEnd();

            receiveBegin();
            while (true) {
                final FieldMeta schemeField = iprot_.readFieldBegin();
                if (schemeField.type == TType.STOP) break;
                switch (schemeField.id) {
                    case 1: {
                        if (schemeField.type == TType.STRUCT) {
                            final ServiceException ex = new ServiceException();
                            ex.read(iprot_);
                            throw ex;
                        } else {
                            ProtocolUtil.skip(iprot_, schemeField.type);
                            break;
                        }
                    }
                    default: {
                        ProtocolUtil.skip(iprot_, schemeField.type);
                    }
                }
                iprot_.readFieldEnd();
            }
            receiveEnd();
        }

        /**
         * Reads an I32 field 0, maps it through SessionState.fromId and returns at once. Without
         * an I32 field 0 the result is null.
         */
        @Override
        public SessionState validateSession() throws ServiceException, ClientException {
            sendBegin("validateSession");

            oprot_.writeFieldStop();
            sendEnd();

            receiveBegin();
            while (true) {
                final FieldMeta schemeField = iprot_.readFieldBegin();
                if (schemeField.type == TType.STOP) break;
                switch (schemeField.id) {
                    case 0: {
                        if (schemeField.type == TType.I32) {
                            // The raw number is not returned; what an unlisted id produces is
                            // decided by fromId.
                            return SessionState.fromId(iprot_.readI32());
                        } else {
                            ProtocolUtil.skip(iprot_, schemeField.type);
                            break;
                        }
                    }
                    case 1: {
                        if (schemeField.type == TType.STRUCT) {
                            final ServiceException ex = new ServiceException();
                            ex.read(iprot_);
                            throw ex;
                        } else {
                            ProtocolUtil.skip(iprot_, schemeField.type);
                            break;
                        }
                    }
                    default: {
                        ProtocolUtil.skip(iprot_, schemeField.type);
                    }
                }
                iprot_.readFieldEnd();
            }
            receiveEnd();
            return null;

        }

        /**
         * Sends a Credential struct under _META row 20. Success is a reply that reaches STOP with
         * no STRUCT field 1.
         */
        @Override
        public void verifyCredential(Credential source) throws ServiceException, ClientException {
            sendBegin("verifyCredential");

            if (source != null) {
                oprot_.writeFieldBegin(_META[20][0]);
                source.write(oprot_);
                oprot_.writeFieldEnd();
            }
            oprot_.writeFieldStop();
            sendEnd();

            receiveBegin();
            while (true) {
                final FieldMeta schemeField = iprot_.readFieldBegin();
                if (schemeField.type == TType.STOP) break;
                switch (schemeField.id) {
                    case 1: {
                        if (schemeField.type == TType.STRUCT) {
                            final ServiceException ex = new ServiceException();
                            ex.read(iprot_);
                            throw ex;
                        } else {
                            ProtocolUtil.skip(iprot_, schemeField.type);
                            break;
                        }
                    }
                    default: {
                        ProtocolUtil.skip(iprot_, schemeField.type);
                    }
                }
                iprot_.readFieldEnd();
            }
            receiveEnd();
        }

    }

    // Argument field headers (wire type, field id) for each call.
    public static FieldMeta[][] _META = new FieldMeta[][] {
        new FieldMeta[] {new FieldMeta(TType.I64, 1)},
        new FieldMeta[] {new FieldMeta(TType.STRUCT, 1),new FieldMeta(TType.I64, 2)},
        new FieldMeta[] {new FieldMeta(TType.STRING, 1)},
        new FieldMeta[] {new FieldMeta(TType.STRING, 1),new FieldMeta(TType.STRING, 2),new FieldMeta(TType.STRING, 3),new FieldMeta(TType.I32, 4)},
        new FieldMeta[] {},
        new FieldMeta[] {new FieldMeta(TType.STRING, 1)},
        new FieldMeta[] {},
        new FieldMeta[] {new FieldMeta(TType.STRUCT, 1)},
        new FieldMeta[] {new FieldMeta(TType.STRUCT, 1)},
        new FieldMeta[] {new FieldMeta(TType.SET, 1)},
        new FieldMeta[] {new FieldMeta(TType.MAP, 1)},
        new FieldMeta[] {new FieldMeta(TType.SET, 1)},
        new FieldMeta[] {},
        new FieldMeta[] {new FieldMeta(TType.STRUCT, 1)},
        new FieldMeta[] {new FieldMeta(TType.STRUCT, 1)},
        new FieldMeta[] {new FieldMeta(TType.STRING, 1),new FieldMeta(TType.STRING, 2)},
        new FieldMeta[] {new FieldMeta(TType.STRUCT, 1),new FieldMeta(TType.STRING, 2),new FieldMeta(TType.STRING, 3)},
        new FieldMeta[] {new FieldMeta(TType.STRUCT, 1),new FieldMeta(TType.STRING, 2)},
        new FieldMeta[] {},
        new FieldMeta[] {new FieldMeta(TType.STRUCT, 1),new FieldMeta(TType.I32, 2)},
        new FieldMeta[] {new FieldMeta(TType.STRUCT, 1)},
        new FieldMeta[] {new FieldMeta(TType.STRUCT, 1)},
        new FieldMeta[] {new FieldMeta(TType.STRUCT, 1)},
        new FieldMeta[] {new FieldMeta(TType.STRUCT, 1)},
        new FieldMeta[] {new FieldMeta(TType.STRUCT, 1),new FieldMeta(TType.STRING, 2)},
        new FieldMeta[] {new FieldMeta(TType.STRUCT, 1)},
        new FieldMeta[] {new FieldMeta(TType.STRUCT, 1)},
        new FieldMeta[] {new FieldMeta(TType.STRUCT, 1)},
        new FieldMeta[] {new FieldMeta(TType.STRUCT, 1)},
        new FieldMeta[] {new FieldMeta(TType.STRING, 1)},
        new FieldMeta[] {},
        new FieldMeta[] {new FieldMeta(TType.STRUCT, 1),new FieldMeta(TType.STRUCT, 2)},
        new FieldMeta[] {new FieldMeta(TType.STRUCT, 1)},
        new FieldMeta[] {new FieldMeta(TType.SET, 1)},
        new FieldMeta[] {new FieldMeta(TType.MAP, 1)},
        new FieldMeta[] {new FieldMeta(TType.SET, 1)},
        new FieldMeta[] {new FieldMeta(TType.I64, 1),new FieldMeta(TType.STRING, 2)},
        new FieldMeta[] {},
        new FieldMeta[] {new FieldMeta(TType.STRUCT, 1)},
        new FieldMeta[] {new FieldMeta(TType.STRING, 1)},
        new FieldMeta[] {},
        new FieldMeta[] {},
        new FieldMeta[] {},
        new FieldMeta[] {new FieldMeta(TType.STRUCT, 1)},
        new FieldMeta[] {new FieldMeta(TType.STRUCT, 1)},
        new FieldMeta[] {},
    };

}
