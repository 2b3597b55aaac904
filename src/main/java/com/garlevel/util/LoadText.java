package com.garlevel.util;

import com.garlevel.carrace.CarRaceMidlet;
import com.garlevel.gtantra.GTantra;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Vector;

/**
 * Class to load the data from the language file and transalate into strings 
 */
public class LoadText  {


    private static boolean isRTLText = false;
    
    public static boolean isIsRTLText() {
        return isRTLText;
    }

      
 
    
    private StringBuffer textReaderBuffer;

    byte []tmpData;

    /**
     * Loads the Single string from the Language file specified wrt the language file as given by user
     *
     * @param filename - path of the language file
     * @return	string data as requested by user
     */
    public String loadText(String filename, int stringIndex, int languageIndex) {
        String strError = "Error while loading text";
        try {
            // Any language other than index 0 marks the text as right-to-left, and the flag is
            // shared by every caller.
            if(languageIndex==0){
                 isRTLText = false;
             }else{
                 isRTLText = true;
             }

            // Loads the language file and returns one string; on any failure the text "Error while
            // loading text" is returned instead of throwing.
            InputStream is = new ByteArrayInputStream(GTantra.getFileByteData(filename, CarRaceMidlet.getInstance()));
            DataInputStream dis = new DataInputStream(is);
            tmpData = new byte[2];
            textReaderBuffer = new StringBuffer();

            //Identify number of languages and number of strings
            byte lang = (byte) read(dis, 1);
            short strings = (short) read(dis, 2);
            int skip;

            if (lang == 0 || strings == 0) {
                throw new Exception("no languages or text id's are present in the file");
            }

            //Read the lengths of the language names
            byte langNameLengths[] = new byte[lang];
            for (int i = 0; i < lang; i++) {
                langNameLengths[i] = (byte) read(dis, 1);
            }

            //Read the language names
            String langNames[] = new String[lang];
            for (int i = 0; i < lang; i++) {
                langNames[i] = readString(dis, langNameLengths[i] & 0xFF);
            }

            //Get the index of the specified language to be located
            byte langPosIndex = (byte) languageIndex;

            //Save the position of the data offset for each language
            long posn[] = new long[lang];
            for (int i = 0; i < lang; i++) {
                posn[i] = read(dis);
            }
            /*
             * Seek to the position where the lengths of respective text strings
             * are specified
             */
            if (langPosIndex != 0) {
                // Each language has one 2-byte length per string, so language n's table starts n *
                // strings * 2 bytes in. For example, with 10 strings and index 2 that is 40 bytes.
                skip = langPosIndex * strings * 2;
                dis.skip(skip);
            }

            /*
             * Read the lengths of the text strings for specified language
             */
            short len[] = new short[strings];
            for (int i = 0; i < strings; i++) {
                len[i] = (short) read(dis, 2);
            }

            /*
             * Seek again for the Language specific string
             */
            skip = strings * lang * 2 - langPosIndex * strings * 2 - strings * 2;
            if (skip > 0) {
                dis.skip(skip);
            }

            // The per-language offset is counted from the start of the string data, after every
            // length table has been passed.
            if (posn[langPosIndex] > 0) {
                dis.skip(posn[langPosIndex]);
            }

            /*
             * Skip through the string data until the requested string
             */
            for (int i = 0; i < stringIndex; i++) {
                dis.skip(len[i]);
            }

            /*
             * Read the string required by user and return
             */
            strError = readString(dis, len[stringIndex] & 0xFFFF);

            try {
                dis.close();
                is.close();
            } catch (Exception e) {
            }

            //Release resources for next iteration
            tmpData = null;
            textReaderBuffer = null;
        } catch (Exception ex) {
            ex.printStackTrace();

        }

        return strError;
    }

    /**
     * Loads the all the strings from the Language file specified wrt the language file as given by user
     *
     * @param resultVector - receives all strings for the particular language
     * @param filename - path of the language file
     */
    public void loadText(Vector resultVector, String filename, int languageIndex) {
        try {
            if(languageIndex==0){
                 isRTLText = false;
             }else{
                 isRTLText = true;
             }

            InputStream is = new ByteArrayInputStream(GTantra.getFileByteData(filename, CarRaceMidlet.getInstance()));
            DataInputStream dis = new DataInputStream(is);
            tmpData = new byte[2];
            textReaderBuffer = new StringBuffer();

            //Identify number of languages and number of strings
            byte lang = (byte) read(dis, 1);
            short strings = (short) read(dis, 2);
            int skip;

            if (lang == 0 || strings == 0) {
                throw new Exception("no languages or text id's are present in the file");
            }

            //Read the lengths of the language names
            byte langNameLengths[] = new byte[lang];
            for (int i = 0; i < lang; i++) {
                langNameLengths[i] = (byte) read(dis, 1);
            }

            //Read the language names
            String langNames[] = new String[lang];
            for (int i = 0; i < lang; i++) {
                langNames[i] = readString(dis, langNameLengths[i] & 0xFF);
            }

            //Get the index of the specified language to be located
            byte langPosIndex = (byte) languageIndex;

            //Save the position of the data offset for each language
            long posn[] = new long[lang];
            for (int i = 0; i < lang; i++) {
                posn[i] = read(dis);
            }
            /*
             * Seek to the position where the lengths of respective text strings
             * are specified
             */
            if (langPosIndex != 0) {
                skip = langPosIndex * strings * 2;
                dis.skip(skip);
            }

            /*
             * Read the lengths of the text strings for specified language
             */
            short len[] = new short[strings];
            for (int i = 0; i < strings; i++) {
                len[i] = (short) read(dis, 2);
            }

            /*
             * Seek again for the Language specific string
             */
            skip = strings * lang * 2 - langPosIndex * strings * 2 - strings * 2;
            if (skip > 0) {
                dis.skip(skip);
            }

            if (posn[langPosIndex] > 0) {
                dis.skip(posn[langPosIndex]);
            }

            /*
             * Read every string of the language
             */
            for (int i = 0; i < strings; i++) {
                resultVector.addElement(readString(dis, len[i] & 0xFFFF));
            }

            is.close();
            dis.close();

            //Release resources for next iteration
            tmpData = null;
            textReaderBuffer = null;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns the index of the item mentioned as per the array
     *
     * @param group - Array from which index has to be returned
     * @param inputStr - String to get the index for
     * @return index of group holding the specified string
     */
    private int getLanguageIndex(String group[], String inputStr) {
        // A null or empty name gives -1 without scanning the array.
        if (inputStr != null && inputStr.length() != 0) {

            for (int itemIndex = 0; itemIndex < group.length; itemIndex++) {
                if (inputStr.toLowerCase().equals(group[itemIndex].toLowerCase())) {
                    return itemIndex;
                }
            }
        }
        return -1;
    }

    /**
     * Returns a string value from the file being read
     *
     * @param sin - InputStream
     * @param strLen - length of the string to be read
     * @return String read from the file
     * @throws Exception
     */
    private String readString(DataInputStream sin, int strLen) throws Exception {
        // The buffer is reused across strings, so it is emptied before each read.
        if (textReaderBuffer.length() > 0) {
            textReaderBuffer.delete(0, textReaderBuffer.length());
        }

        //Read two bytes per char (little endian) until strLen is reached
        for (int i = 0; i < strLen; i += 2) {
            // Each character is two little-endian bytes, so strLen is a byte count and an odd
            // length still reads a full final pair.
            sin.read(tmpData);
            textReaderBuffer.append((char) (((tmpData[1] & 0xFF) << 8) + (tmpData[0] & 0xFF)));
        }
        return textReaderBuffer.toString();
    }

    /**
     * Returns the index of the item mentioned as per the array
     *
     * @param group - Array from which index has to be returned
     * @param inputStr - String to get the index for
     * @return index of group holding the specified string
     */
    public int getItemIndex(String group[], String inputStr) {
        // The match ignores case; a null inputStr throws.
        for (int itemIndex = 0; itemIndex < group.length; itemIndex++) {
            if (group[itemIndex].toLowerCase().equals(inputStr.toLowerCase())) {
                return itemIndex;
            }
        }
        return -1;
    }

    /**
     * Assembles a little-endian value of the given number of bytes. For example, bytes 0x34 0x12
     * give 0x1234.
     */
    private int read(InputStream is, int bytes) throws Exception {
        int n = 0;
        for (int i = 0; i < bytes; i++) {
            int r = (is.read() & 0xFF);
            n += (r << (i * 8));
        }
        return n;
    }

    /**
     * The shift is done on an int, so bytes beyond the fourth wrap around instead of reaching the
     * high half of the long.
     */
    private long read(InputStream is) throws Exception {
        long n = 0;
        for (int i = 0; i < 8; i++) {
            n += ((is.read() & 0xFF) << (i * 8));
        }
        return n;
    }
}
