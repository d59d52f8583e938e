/*
 * Builds a dynamic proxy for a service's AsyncIface that finds the service's nested Client class
 * and calls its method of the same name. Each call gets its own HTTP transport and Client, runs on
 * a shared thread pool, and closes the transport when done. The result or the exception is posted
 * to the main thread for the callback and is also kept in the returned FutureTask.
 */
package com.belnevia.sdk.model.guice;

import android.os.Handler;
import android.os.Looper;

import com.belnevia.solrifen.campus.config.HttpUrlManger;

import org.apache.thrift.transport.THttpClient;
import org.apache.thrift.transport.TTransportException;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

import unnamed.ApiManager;
import unnamed.BinaryProtocol;
import unnamed.ClientException;
import org.apache.thrift.async.AsyncMethodCallback;
import unnamed.Protocol;

/**
 * A service's AsyncIface made from its blocking Client: each call (the Client's arguments plus a
 * callback) runs the Client's method on a background thread, over HTTP to the service's address on
 * the server ("<server>/" + the service name with a small first letter, e.g. /oIdentityService),
 * and the callback hears the result or the failure on the main thread. The call carries the
 * session in the SessionToken header, as the app's other requests do. The call's Future gives the
 * result too.
 */
final class ServiceProxy {
    /**
     * Cached pool: a thread is created when none is idle, so concurrent calls run in parallel
     * rather than queueing.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ServiceProxy() {
    }

    static Object create(final Class<?> service, Class<?> asyncIface) throws ReflectiveOperationException {
        // Requires a nested class named Client with a constructor taking a Protocol; otherwise a
        // ReflectiveOperationException reaches the caller of create.
        final Class<?> clientClass = Class.forName(service.getName() + "$Client", true, service.getClassLoader());
        final Constructor<?> constructor = clientClass.getConstructor(Protocol.class);
        return Proxy.newProxyInstance(asyncIface.getClassLoader(), new Class<?>[]{asyncIface}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                // equals, hashCode and toString are answered here rather than starting a service
                // call; toString gives, for example, "OEmailService.AsyncIface".
                if (method.getDeclaringClass() == Object.class) {
                    switch (method.getName()) {
                        case "equals":
                            return proxy == args[0];
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        default:
                            return service.getSimpleName() + ".AsyncIface";
                    }
                }
                // The callback is the last parameter, and the rest are the Client's arguments.
                // Example: bundUserMailAccount(account, callback) has two parameters, so n is 1,
                // callArgs is [account], and blocking is Client.bundUserMailAccount(TMailAccount).
                int n = method.getParameterTypes().length - 1;
                @SuppressWarnings("unchecked")
                final AsyncMethodCallback<Object> callback = (AsyncMethodCallback<Object>) args[n];
                final Object[] callArgs = Arrays.copyOf(args, n);
                final Method blocking = clientClass.getMethod(method.getName(),
                        Arrays.copyOf(method.getParameterTypes(), n));
                FutureTask<Object> task = new FutureTask<>(new Callable<Object>() {
                    @Override
                    public Object call() throws Exception {
                        try {
                            final Object result = invokeClient(constructor, blocking, callArgs, service);
                            MAIN.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onComplete(result);
                                }
                            });
                            return result;
                        } catch (final Exception e) {
                            MAIN.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onError(e);
                                }
                            });
                            // Rethrown so that the FutureTask also records the failure, and get
                            // then throws it wrapped in an ExecutionException.
                            throw e;
                        }
                    }
                });
                EXECUTOR.execute(task);
                // This FutureTask is the Future that the AsyncIface method returns.
                return task;
            }
        });
    }

    private static Object invokeClient(Constructor<?> constructor, Method blocking, Object[] args, Class<?> service)
            throws Exception {
        THttpClient transport;
        try {
            // A TTransportException from setting up the transport becomes a ClientException, which
            // then reaches the callback's onError.
            transport = new THttpClient(address(service));
            transport.setCustomHeader("SessionToken", ApiManager.getSessionToken());
        } catch (TTransportException e) {
            throw new ClientException(e.getMessage());
        }
        try {
            Object client = constructor.newInstance(new BinaryProtocol(transport));
            return blocking.invoke(client, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof Exception) {
                throw (Exception) cause;
            }
            throw new ClientException(String.valueOf(cause));
        } finally {
            // Each call owns its transport, so closing it here never cuts another call's
            // connection.
            transport.close();
        }
    }

    static String address(Class<?> service) {
        String name = service.getSimpleName();
        // Example: for OEmailService, the text "oEmailService" is appended directly to the base
        // URL.
        return HttpUrlManger.appOpenBasisUrl() + Character.toLowerCase(name.charAt(0)) + name.substring(1);
    }
}
