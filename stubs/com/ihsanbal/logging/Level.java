// Stand-in for com.ihsanbal.logging.Level of the LoggingInterceptor library (not served by any registry).
package com.ihsanbal.logging;

public enum Level {
    NONE, BASIC, HEADERS, BODY
}
