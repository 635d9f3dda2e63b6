package gsontypes;

import java.lang.reflect.Type;

import org.joda.time.DateTime;

/** Stand-in for gson-jodatime's type constants. */
public class JodaTypes {
    public static final Type DATE_TIME = DateTime.class;
}
