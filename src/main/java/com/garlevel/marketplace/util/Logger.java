package com.garlevel.marketplace.util;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

/*
 * Logger class for logging messages either in a file or
 * on console. This class has only static
 * methods
 */
public class Logger {
 
	// Logging level for 'Log' messages.  
	public static final int LOGGINGLEVEL_INFO = 1;
	
	// Logging level for 'Error' messages
	public static final int LOGGINGLEVEL_ERROR = 2;

	// Logging level for 'Alert' messages
	public static final int LOGGINGLEVEL_ALERT = 4;

	// Logging level to use all the messages.
	public static final int LOGGINGLEVEL_ALL =
		LOGGINGLEVEL_INFO | LOGGINGLEVEL_ERROR | LOGGINGLEVEL_ALERT;

	// Will log into a file
	public static final int OUTPUTMODE_FILE = 0;
	
	// Will log onto console.
	public static final int OUTPUTMODE_CONSOLE = 1;
	
	// Will not log at all.
	public static final int OUTPUTMODE_DISABLED = 2;
	
	
	// File path for log file
	private static final String FILE_PATH = "/data/log.txt";

	
	
	// Will decide that for what levels messages, logs
	// will be written. Is a bit mask. If you does not want to
	// Log messages of a particular level, just set that
	// bit to 0
	private static int loggingLevel = LOGGINGLEVEL_ALL;
	
	
	// This value will determine that logs will be
	// written to a file, to console or not at all. This can be
	// "OUTPUTMODE_FILE", "OUTPUTMODE_CONSOLE" or "OUTPUTMODE_DISABLED"
	private static int outputMode = OUTPUTMODE_CONSOLE;
	
	// Tag that will be shows before each Log
	private static String loggingTag = "Default";

	public static void setTag(String _loggingTag) {
		loggingTag = _loggingTag;
	}
 
	public static String getTag() {
		return loggingTag;
	}
	
	public static void log(String log) {
		log(loggingTag, log);
	}
	
	public static void error(String log) {
		error(loggingTag, log);
	}
	
	public static void alert(String log) {
		alert(loggingTag, log);
	}
	
	/*
	 * Function for logging a INFO message with given log
	 * In this function, msg will be appended along with
	 * a default prefix then appended message will be 
	 * logged out. Final message will be in the format as
	 * follows,
	 * 
	 * Log:: Device ID=....
	 * 
	 * 
	 * @param msg The value which is to be logged.
	 */
	public static void log(String tag, String msg) {
		// A message is written only when its level bit is set in loggingLevel, e.g. a mask of 3
		// keeps INFO and ERROR but drops ALERT.
		if ( (loggingLevel & LOGGINGLEVEL_INFO) != 0 ) {
			msg = "Log:: " + msg;
			 writeLog(tag, msg);
		}
	}
	
	/*
	 * Function for logging a ERROR message with given log
	 * In this function, msg will be appended along with
	 * a default prefix then appended message will be 
	 * logged out. Final message will be in the format as
	 * follows,
	 * 
	 * Error:: Device ID=....
	 * 
	 * 
	 * @param msg The value which is to be logged.
	 */
	public static void error(String tag, String msg) {
		if ( (loggingLevel & LOGGINGLEVEL_ERROR) != 0 ) {
			msg = "Error:: " + msg;
			 writeLog(tag, msg);
		}
	}

	/*
	 * Function for logging a ALERT message with given log
	 * In this function, msg will be appended along with
	 * a default prefix then appended message will be 
	 * logged out. Final message will be in the format as
	 * follows,
	 * 
	 * Alert:: Device ID=....
	 * 
	 * 
	 * @param msg The value which is to be logged.
	 */
	public static void alert(String tag, String msg) {
		if ( (loggingLevel & LOGGINGLEVEL_ALERT) != 0 ) {
			msg = "Alert:: " + msg;
			 writeLog(tag, msg);
		}
	}

	
	
	/*
	 * This function will set logging level of the
	 * Logger class. After initializing logging level,
	 * corresponding messege type can be logged.
	 * 
	 * @param _loggingLevel the logging level to set 
	 * 
	 */
	public static void setLoggingLevel(int  _loggingLevel) {
		loggingLevel = _loggingLevel;
	}
	
	/*
	 * This function will set the output mode of the 
	 * Logger class. All messages for logging output will
	 * be stored in a file or shown on console depending 
	 * upon the output mode setting.
	 * 
	 * @param _outputMode The mode to set as output mode.
	 */
	public static void setOutputMode(int _outputMode) {
		outputMode = _outputMode;
	}
	
	/*
	 * This function will do the actual logging. Depending
	 * upon the logger output mode, message will get logged
	 * either in a file or on console.
	 * 
	 * @param msg The message to be logged.
	 */
	private static void writeLog(String tag, String msg) {
		// OUTPUTMODE_DISABLED, or any other value, matches neither branch, so the message is
		// dropped.
		if (outputMode == OUTPUTMODE_CONSOLE) {
			writeToConsole(tag, msg);
		} else if (outputMode == OUTPUTMODE_FILE) {
			writeToFile(msg);
		}
	}
	
	
	/*
	 * This function will write the log into a file.
	 * 
	 * @param msg The message to be logged.
	 */
	private static void writeToFile(String msg) {
		 try  {
			 File file = null;
			 try{
				 file = new File(FILE_PATH);
			 } catch (Exception e) {
				writeToConsole("deafult", "Error while writing log to file: " + e.getMessage());	
				e.printStackTrace();
				return;
			}
			 
			 // Each message ends with a newline, in an existing file as in a new one.
			 if(file.exists())
			 {
				 FileOutputStream fileOutPutStream = new FileOutputStream(FILE_PATH, true);
				 msg = msg + "\n";
				 byte[] content = msg.getBytes();
				 fileOutPutStream.write(content);
				 fileOutPutStream.close();
			 }
			 else{
				 file.createNewFile();
				 
				 FileOutputStream fileOutPutStream = new FileOutputStream(FILE_PATH, true);
				 msg = msg + "\n";
				 byte[] content = msg.getBytes();
				 fileOutPutStream.write(content);
				 fileOutPutStream.close();
				 
			 }
		 } catch (Exception e) {
			writeToConsole("deafult", "Error while writing log to file: " + e.getMessage());
			e.printStackTrace();
		}
	}

	
	/*
	 * This function will write the log onto console.
	 * 
	 * @param msg The message to be logged. 
	 */
	private static void writeToConsole( String tag,String msg ) {
		Log.i(tag, msg);
	}
 
	
	/*
	 * This function will clear the log, if call to this
	 * function is made. This is a private function and 
	 * not available for direct use.
	 */
	private static void clear() {
		try {
			File file = new File(FILE_PATH);
			if ( file.exists() ) {
				file.delete();
			}
		}
		catch ( Exception e ) {
			writeToConsole("default", "Error while clearing log: " + e.getMessage());
		}
	}
}
