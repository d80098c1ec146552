/*
 * Logger variant that sends each printed entry to a log4j logger at debug level instead of
 * standard error.
 */
package de.allevel.fxl.modeling.log;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;

public class Log4jLogger extends Logger
{
    /**
     * One shared log4j logger, named after ModelPart, serves every instance.
     */
    private static org.apache.log4j.Logger log = org.apache.log4j.Logger
            .getLogger(ModelPart.class);

    public Log4jLogger(DefaultModelPart _Parent)
    {
        super(_Parent);
    }

    /**
     * Builds the same line as LoggerPart.print, for example null: name: text for an entry without
     * a source. It passes the line to debug, so it only shows when log4j has debug enabled for
     * that logger.
     */
    @Override
    protected void print(LogEntry logEntry)
    {
        StringBuffer toPrint = new StringBuffer();
        ModelPart source = logEntry.getSource();
        if (source != null)
        {
            toPrint.append(source.getClass() + "(" + source + "):");
        }
        else
        {
            toPrint.append("null: ");
        }
        toPrint.append(logEntry.getAttributeName());
        toPrint.append(": ");
        toPrint.append(logEntry.getMessage());

        log.debug(toPrint);

    }

}
