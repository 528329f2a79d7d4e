/*
 * A Timber tree that appends INFO-and-higher messages, each with a local timestamp, to the file
 * from Utils.generateLogFile. log filters by priority and hands off to genrateLog, which writes
 * the entry and then measures the file. When the file exceeds maxSize, countLines and delete
 * together drop its oldest third of lines.
 */
package com.valdelix;

import android.content.Context;
import android.util.Log;

import com.valdelix.utils.Utils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import timber.log.Timber;

public class FileLoggingTree extends Timber.DebugTree {


    String TAG = "FileLoggingTree";
    /**
     * 1024 * 1024 = 1,048,576 bytes; the file is checked against this limit after each write.
     */
    protected int maxSize = 1024 * 1024; // 1 mb
    Context context;

    public FileLoggingTree(Context context) {
        this.context = context;
    }


    @Override
    protected void log(int priority, String tag, String message, Throwable t) {

        // VERBOSE and DEBUG are dropped, and only the message is written, not the Throwable.
        // Because super.log is not called, this tree sends nothing to logcat.
        if (priority >= Log.INFO) {
            genrateLog(tag, message);
        }
    }

    private void genrateLog(String tag, String message) {

        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("E MMM dd yyyy 'at' hh:mm:ss aaa", Locale.getDefault());
            String currentTimeStamp = simpleDateFormat.format(new Date());
            File file = Utils.generateLogFile(context);
            FileWriter fileWriter = new FileWriter(file, true);
            fileWriter.append(currentTimeStamp).append(" : ").append(tag).append(" - ").append(message);

            // Each entry ends with "\r\n\n", so every entry adds two '\n' breaks to the count used
            // for trimming.
            fileWriter.write("\r\n\n");

            fileWriter.flush();
            fileWriter.close();

            if (file.length() > maxSize) {// Rotate log file
                int count = countLines(file.getAbsolutePath());
                delete(file.getAbsolutePath(), 1, count / 3);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("LOG_TAG", "Error while logging into file : " + e);
        }

    }

    /**
     * end is a line count, not a last line number: lines start through start+end-1 are dropped.
     * The whole file is read into memory first, because opening FileWriter without append
     * truncates it.
     */
    private void delete(String file, int start, int end) {
        try {
            BufferedReader br = new BufferedReader(new FileReader(file));
            String line;
            int n = 1;
            StringBuffer inputBuffer = new StringBuffer("");
            while ((line = br.readLine()) != null) {

                if (n < start || n >= start + end) {
                    inputBuffer.append(line + "\n");
                }
                n++;
            }
            if (start + end > n) {
                Log.e("", "End of file reached.");
            }
            br.close();
            FileWriter fileOut = new FileWriter(new File(file));
            fileOut.write(inputBuffer.toString());
            fileOut.close();
        } catch (Exception e) {
            Timber.tag(TAG);
            Timber.e(e);
            Log.e("", "Something went wrong: " + e.getMessage());
        }
    }


    private int countLines(String filename) throws IOException {
        InputStream is = new BufferedInputStream(new FileInputStream(filename));
        try {
            byte[] c = new byte[1024];
            int count = 0;
            int readChars = 0;
            boolean empty = true;
            while ((readChars = is.read(c)) != -1) {
                empty = false;
                for (int i = 0; i < readChars; ++i) {
                    if (c[i] == '\n') {
                        ++count;
                    }
                }
            }
            // Counts '\n' bytes; a non-empty file with no newline counts as 1 line, and an empty
            // file as 0.
            return (count == 0 && !empty) ? 1 : count;
        } finally {
            is.close();
        }
    }
}
