// Stand-in for LoggingInterceptor (com.ihsanbal.logging): how much of a call is logged.
package com.ihsanbal.logging;

public enum Level {
    NONE, BASIC, HEADERS, BODY
}
