/*
 * Renders a throwable's full stack trace into a String through an in-memory writer.
 */
package com.galronix.app.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ExceptionUtil {

    public static String getTrace(Throwable e) {

        // If writing fails, the literal text "null" is returned; both writers are closed by
        // try-with-resources.
        String trace = "null";
        try (
                StringWriter stringWriter = new StringWriter();
                PrintWriter printWriter = new PrintWriter(stringWriter);
        ) {
            e.printStackTrace(printWriter);
            trace = stringWriter.getBuffer().toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return trace;
    }
}
