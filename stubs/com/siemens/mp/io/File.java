/*
 * Stand-in for the Siemens phone file API (com.siemens.mp.io.File), which only the phone has.
 * It keeps the files in one folder of this machine, named by the system property
 * "siemens.files" ("files" in the working directory when unset); a file name is a plain name
 * in that folder. Only the members that TextPadRus calls are here.
 */
package com.siemens.mp.io;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;

public class File {
    private final Map<Integer, RandomAccessFile> handles = new HashMap<>();
    private int nextHandle = 0;

    // The emulator loads this class as MIDlet code, where System.getProperty takes one argument.
    private static java.io.File inFolder(String name) {
        String folder = System.getProperty("siemens.files");
        return new java.io.File(folder == null ? "files" : folder, name);
    }

    public int open(String name) {
        try {
            handles.put(nextHandle, new RandomAccessFile(inFolder(name), "r"));
            return nextHandle++;
        } catch (IOException e) {
            return -1;
        }
    }

    public int seek(int fd, int pos) {
        try {
            handles.get(fd).seek(pos);
            return pos;
        } catch (IOException | NullPointerException e) {
            return -1;
        }
    }

    public int length(int fd) {
        try {
            return (int) handles.get(fd).length();
        } catch (IOException | NullPointerException e) {
            return -1;
        }
    }

    public int read(int fd, byte[] buf, int off, int len) {
        try {
            RandomAccessFile file = handles.get(fd);
            int count = 0;
            while (count < len) {
                int n = file.read(buf, off + count, len - count);
                if (n < 0) break;
                count += n;
            }
            return count;
        } catch (IOException | NullPointerException e) {
            return -1;
        }
    }

    public int close(int fd) {
        try {
            handles.remove(fd).close();
            return 0;
        } catch (IOException | NullPointerException e) {
            return -1;
        }
    }

    public static int exists(String name) {
        return inFolder(name).isFile() ? 0 : -1;
    }

    public static int delete(String name) {
        return inFolder(name).delete() ? 0 : -1;
    }
}
