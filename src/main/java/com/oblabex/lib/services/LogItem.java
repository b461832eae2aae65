/*
 * Holds a log message, a numeric ID that stays 0 until setID is called, and the time of
 * construction. toString renders the message and then, on a new line, that time as HH:mm:ss dd-MM.
 */
package com.oblabex.lib.services;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class LogItem {
    private long mID;
    private Calendar mLogDate;
    private String mMessage;

    /**
     * This is static and shared by every LogItem. SimpleDateFormat is not thread-safe, so
     * toString formats under its lock.
     */
    static final SimpleDateFormat mDateFormat = new SimpleDateFormat("HH:mm:ss dd-MM");

    public LogItem(String message)
    {
        mMessage = message;
        // The time is taken when the item is created; setLogDate can replace it later.
        mLogDate = Calendar.getInstance();
    }

    public long getID()
    {
        return mID;
    }

    public void setID(long ID)
    {
        mID = ID;
    }

    public String getMessage()
    {
        return mMessage;
    }

    public void setMessage(String message)
    {
        mMessage = message;
    }

    public Calendar getLogDate()
    {
        return mLogDate;
    }

    public void setLogDate(Calendar logDate)
    {
        mLogDate = logDate;
    }

    public String toString()
    {
        synchronized (mDateFormat) {
            return mMessage+"\n"+mDateFormat.format(mLogDate.getTime());
        }
    }
}
