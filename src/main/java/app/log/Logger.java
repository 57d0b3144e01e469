/*
 * Per-class logger. print passes the class's simple name and the text to one printer shared by all
 * loggers, and drops messages while no printer is set. report forwards the code and text to
 * ReportSender.
 */
package app.log;

import app.api.model.ReportSender;

public class Logger {

    private Class clazz;
    private static Printer printer;

    public static void setPrinter(Printer p) {
        printer = p;
    }

    public static Logger forClass(Class clazz) {
        return new Logger(clazz);
    }

    private Logger(Class clazz) {
        this.clazz = clazz;
    }

    public void print(String text) {
        if(printer != null)
            printer.onPrint(clazz.getSimpleName(), text);
    }

    public void report(int code, String text) {
        ReportSender.sendReport(code, text);
    }

}
